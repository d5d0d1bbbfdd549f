package com.galrinia.formulario.util.msg;

import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Frame shared by the message dialogs of this package, laid out as FormConfirmacaoMsg: a shadow
 * panel with a blue rounded title, a white centre holding the message and a footer with the
 * buttons. The dialog is modal and undecorated.
 */
abstract class JanelaMensagem extends JDialog {

    /**
     * Protected so subclasses can add fields to centro and buttons to rodape.
     */
    protected final PanelRound titulo = new PanelRound();
    protected final JLabel txtTitulo = new JLabel();
    protected final JPanel centro = new JPanel(new BorderLayout());
    protected final JLabel txtMensagem = new JLabel();
    protected final PanelRound rodape = new PanelRound();

    protected JanelaMensagem(Window parent, String tituloJanela, String mensagem) {
        // Blocks every other window of the application until this dialog is closed.
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        // Must come before the translucent setBackground below; on a decorated window that call
        // throws.
        setUndecorated(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(tituloJanela);

        EPanelShadow principal = new EPanelShadow();
        principal.setBackground(new Color(204, 204, 204));
        principal.setForeground(new Color(204, 204, 204));
        principal.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setLayout(new BorderLayout());

        titulo.setBackground(new Color(43, 131, 201));
        titulo.setPreferredSize(new Dimension(50, 50));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new BorderLayout());
        txtTitulo.setFont(new Font("Segoe UI Semibold", Font.PLAIN, 18));
        txtTitulo.setForeground(Color.WHITE);
        txtTitulo.setHorizontalAlignment(SwingConstants.CENTER);
        txtTitulo.setText(tituloJanela);
        titulo.add(txtTitulo, BorderLayout.CENTER);
        principal.add(titulo, BorderLayout.NORTH);

        centro.setBackground(Color.WHITE);
        centro.setBorder(BorderFactory.createEmptyBorder(15, 20, 10, 20));
        txtMensagem.setFont(new Font("Segoe UI Semibold", Font.BOLD, 16));
        txtMensagem.setForeground(new Color(102, 102, 102));
        txtMensagem.setHorizontalAlignment(SwingConstants.CENTER);
        txtMensagem.setText(html(mensagem));
        centro.add(txtMensagem, BorderLayout.CENTER);
        principal.add(centro, BorderLayout.CENTER);

        rodape.setBackground(Color.WHITE);
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setBorder(BorderFactory.createEmptyBorder(5, 10, 15, 10));
        rodape.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 0));
        principal.add(rodape, BorderLayout.SOUTH);

        getContentPane().add(principal, BorderLayout.CENTER);
        setBackground(new Color(0, 0, 0, 0));
    }

    /**
     * Wraps the message in html so the label breaks long text; a message that already comes in
     * html tags is unwrapped first.
     */
    static String html(String mensagem) {
        // A null message is shown as an empty one.
        String texto = mensagem == null ? "" : mensagem;
        String minusculo = texto.trim().toLowerCase();
        // The check ignores case and surrounding spaces, so "<HTML>Oi</HTML>" is unwrapped as
        // well.
        if (minusculo.startsWith("<html>") && minusculo.endsWith("</html>")) {
            texto = texto.trim();
            // 6 and 7 are the lengths of "<html>" and "</html>"; "<html>Oi</html>" gives "Oi".
            texto = texto.substring(6, texto.length() - 7);
        }
        // The fixed 340px width makes the label wrap long messages.
        return "<html><div style='text-align:center;width:340px'>" + texto + "</div></html>";
    }

    /**
     * FlowLayout puts buttons left to right in the order this is called.
     */
    protected SJButtonFlat botao(String texto, Color fundo, Runnable acao) {
        SJButtonFlat bt = new SJButtonFlat();
        bt.setText(texto);
        bt.setBackground(fundo);
        bt.setForeground(Color.WHITE);
        bt.setFont(new Font("Segoe UI Semibold", Font.PLAIN, 18));
        bt.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        bt.setPreferredSize(new Dimension(160, 40));
        bt.addActionListener(e -> acao.run());
        rodape.add(bt);
        return bt;
    }

    /** Binds a key, in any focused part of the dialog, to an action. */
    protected void tecla(int codigo, Runnable acao) {
        // The action name comes from the key code, so binding the same key again replaces the
        // earlier action.
        String nome = "tecla" + codigo;
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(codigo, 0), nome);
        getRootPane().getActionMap().put(nome, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                acao.run();
            }
        });
    }

    /** Shows the modal dialog centred; returns once it is closed. */
    protected void exibirModal() {
        pack();
        setLocationRelativeTo(getOwner());
        // Bound here rather than in the constructor, so every subclass gets Escape without binding
        // it itself.
        tecla(KeyEvent.VK_ESCAPE, this::cancelar);
        // For a modal dialog this returns only after it is disposed.
        setVisible(true);
    }

    /** Escape closes as the negative answer does. */
    protected abstract void cancelar();

    /**
     * Builds and shows a dialog on the Swing thread and hands back its answer. From another
     * thread the caller waits until the dialog is closed.
     */
    static <T> T naTela(Supplier<T> tarefa) {
        if (SwingUtilities.isEventDispatchThread()) {
            // On the Swing thread the task runs directly; modal setVisible keeps events running
            // meanwhile.
            return tarefa.get();
        }
        AtomicReference<T> resposta = new AtomicReference<>();
        try {
            SwingUtilities.invokeAndWait(() -> resposta.set(tarefa.get()));
        } catch (InterruptedException e) {
            // The interrupt flag is restored, and the answer read below may not have been set.
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            // Runtime exceptions thrown by the task reach the caller unwrapped.
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        }
        return resposta.get();
    }
}

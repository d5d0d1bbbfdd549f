package com.galrinia.formulario.util.msg;

import com.galrinia.formulario.componente.panelborda.EPanelShadow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * "Please wait" dialog shown while a routine runs. exibir and fechar may be called from any
 * thread and never block the caller: the dialog is shown and hidden on the Swing thread, in call
 * order, and a call to fechar made before the dialog came up keeps it from showing at all.
 */
public class FormRotina extends javax.swing.JDialog {

    private static final String MENSAGEM_PADRAO = "Aguarde, processando...";
    private static FormRotina formulario;

    /**
     * Written from any thread and read by the tasks queued on the Swing thread; whichever of
     * exibir or fechar was called last decides.
     */
    private volatile boolean exibindo;
    /**
     * Read when the queued task runs, so the last text given is the one shown.
     */
    private volatile String mensagem = MENSAGEM_PADRAO;
    private JLabel txtMensagem;

    public FormRotina(Window parent, boolean modal) {
        // True makes the dialog block input to every other window while it is up.
        super(parent, modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
        initComponents();
        setBackground(new Color(0, 0, 0, 0));
    }

    /** The shared modal instance. */
    public static synchronized FormRotina getInstancia() {
        if (formulario == null) {
            formulario = new FormRotina(null, true);
        }
        return formulario;
    }

    private void initComponents() {
        EPanelShadow principal = new EPanelShadow();
        JPanel centro = new JPanel();
        txtMensagem = new JLabel();
        JProgressBar progresso = new JProgressBar();

        // The user cannot close it; only fechar hides it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Aguarde");
        setUndecorated(true);

        principal.setBackground(new Color(204, 204, 204));
        principal.setForeground(new Color(204, 204, 204));
        principal.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setLayout(new BorderLayout());

        centro.setBackground(Color.WHITE);
        centro.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        centro.setLayout(new BorderLayout(0, 15));

        txtMensagem.setFont(new Font("Segoe UI Semibold", Font.PLAIN, 16));
        txtMensagem.setForeground(new Color(102, 102, 102));
        txtMensagem.setHorizontalAlignment(SwingConstants.CENTER);
        txtMensagem.setPreferredSize(new Dimension(380, 40));
        txtMensagem.setText(mensagem);
        centro.add(txtMensagem, BorderLayout.CENTER);

        progresso.setIndeterminate(true);
        progresso.setForeground(new Color(43, 131, 201));
        progresso.setPreferredSize(new Dimension(380, 6));
        progresso.setBorderPainted(false);
        centro.add(progresso, BorderLayout.SOUTH);

        principal.add(centro, BorderLayout.CENTER);
        getContentPane().add(principal, BorderLayout.CENTER);
        pack();
    }

    /** Shows the dialog with the last message given. */
    public void exibir() {
        exibir(null);
    }

    /** Shows the dialog, or updates its message when it is already up. */
    public void exibir(String texto) {
        if (texto != null) {
            mensagem = texto;
        }
        exibindo = true;
        SwingUtilities.invokeLater(() -> {
            // Updated even when the dialog is already up, so a new text replaces the current one.
            txtMensagem.setText(mensagem);
            // Checked again on the Swing thread: a fechar made after this call but before this
            // task ran cancels the showing.
            if (exibindo && !isVisible()) {
                setLocationRelativeTo(getOwner());
                // For a modal dialog this returns only once fechar hides it; the calls queued
                // meanwhile keep running.
                super.setVisible(true);
            }
        });
    }

    public void fechar() {
        exibindo = false;
        SwingUtilities.invokeLater(() -> {
            // A later exibir sets exibindo again, and the dialog then stays up.
            if (!exibindo && isVisible()) {
                // super, because setVisible here only queues another fechar.
                super.setVisible(false);
            }
        });
    }

    /** Same as exibir() and fechar(), so callers of setVisible never block either. */
    @Override
    public void setVisible(boolean b) {
        if (b) {
            exibir();
        } else {
            fechar();
        }
    }
}

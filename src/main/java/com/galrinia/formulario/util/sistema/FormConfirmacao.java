/*
 * Shows a modal, undecorated confirmation dialog with a message and two buttons, and reports which
 * button closed it. Callers use the static getInstancia, which builds a fresh dialog over the
 * given owner and blocks until the dialog is disposed. The constructor binds keys so that S, 1,
 * numpad 1 and Enter on the confirm button press it, while Escape, N, 2, numpad 2 and Enter on the
 * cancel button press the other one. Each button handler writes the shared static result and
 * disposes the window, and getInstancia then reads that result.
 */
package com.galrinia.formulario.util.sistema;

import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Optional;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * Being a JDialog built with a modal flag is what lets getInstancia wait inside setVisible until
 * one of the buttons, or the window close, disposes it.
 */
public class FormConfirmacao extends JDialog {

    /**
     * Holds the last button pressed and is reset to false before each showing. If the dialog is
     * closed without a button, false is returned.
     */
    private static Boolean retorno = Boolean.FALSE;
    private JDialog janela;
    /**
     * Holds the most recently shown dialog so the next getInstancia call can dispose it before
     * creating a replacement.
     */
    private static FormConfirmacao formTela;
    private SJButtonFlat btNao;
    private SJButtonFlat btSim;
    private JPanel centro;
    private JLabel jLabel2;
    private EPanelShadow principal;
    private PanelRound rodape;
    private PanelRound titulo;
    private JLabel txtMensagem;


    /**
     * Creates new form FormConfirmacao
     */
    public FormConfirmacao(String texto, Dialog tela) {
        // Passing true makes the dialog modal for its owner, so input to the owner is blocked
        // while it is open.
        super(tela, true);
        initComponents();
        // A null text falls back to a fixed default question; any other text is shown upper-cased,
        // e.g. "excluir item?" becomes "EXCLUIR ITEM?".
        txtMensagem.setText(texto != null ? texto.toUpperCase() : "CONFIRMA A OPERAÇÃO ?");
        // An alpha of 0 gives the undecorated window a fully transparent background, so only the
        // painted panels inside it are visible.
        this.setBackground(new Color(0, 0, 0, 0));
        btSim.grabFocus();
        //ESC ao pressionar
        final KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // Escape maps to doClick on the cancel button rather than a plain dispose, so it runs the
        // same handler and stores false explicitly.
        final Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                btNao.doClick();
            }
        };
        // WHEN_IN_FOCUSED_WINDOW makes these shortcuts fire whichever component inside the dialog
        // has focus. Each key is linked to its Action through the shared action-map name given
        // here.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);
        //S ao pressionar
        final KeyStroke sKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_S, 0, false);
        final Action sAction = new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                btSim.doClick();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(sKeyStroke, "S");
        getRootPane().getActionMap().put("S", sAction);
        final KeyStroke nKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_N, 0, false);
        final Action nAction = new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                btNao.doClick();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(nKeyStroke, "N");
        getRootPane().getActionMap().put("N", nAction);
        // Seta para a direita
        final KeyStroke setaproxKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0, false);
        final Action setaproxAction = new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // The right arrow only moves focus to the confirm button and does not press it.
                // Enter, handled by the button's key listener, is then needed to confirm.
                btSim.requestFocus();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(setaproxKeyStroke, "VK_RIGHT");
        getRootPane().getActionMap().put("VK_RIGHT", setaproxAction);
        // Seta para a esquerda
        final KeyStroke setaanteriorKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0, false);
        final Action setaanteriorAction = new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // The left arrow only moves focus to the cancel button, which Enter then presses.
                btNao.requestFocus();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(setaanteriorKeyStroke, "VK_LEFT");
        getRootPane().getActionMap().put("VK_LEFT", setaanteriorAction);
        // A plain key listener only sees keys while this button itself has focus, so Enter presses
        // whichever of the two buttons is currently focused.
        btNao.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    btNao.doClick();
                }
            }

        });

        btSim.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    btSim.doClick();
                }
            }

        });

        // Botões numéricos
        final KeyStroke VK_1_KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_1, 0, false);
        final Action VK_1_Action = new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                btSim.doClick();
            }
        };
        // The number keys mirror the button labels "1-CONFIRMAR" and "2-CANCELAR", and the numpad
        // bindings below repeat them for the keypad codes.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(VK_1_KeyStroke, "VK_1");
        getRootPane().getActionMap().put("VK_1", VK_1_Action);
        final KeyStroke VK_2_KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_2, 0, false);
        final Action VK_2_Action = new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                btNao.doClick();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(VK_2_KeyStroke, "VK_2");
        getRootPane().getActionMap().put("VK_2", VK_2_Action);
        final KeyStroke VK_NUMPAD1_KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD1, 0, false);
        final Action VK_NUMPAD1_Action = new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                btSim.doClick();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(VK_NUMPAD1_KeyStroke, "VK_NUMPAD1");
        getRootPane().getActionMap().put("VK_NUMPAD1", VK_NUMPAD1_Action);
        final KeyStroke VK_NUMPAD2_KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD2, 0, false);
        final Action VK_NUMPAD2_Action = new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                btNao.doClick();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(VK_NUMPAD2_KeyStroke, "VK_NUMPAD2");
        getRootPane().getActionMap().put("VK_NUMPAD2", VK_NUMPAD2_Action);

    }

    /**
     * The returned Optional wraps the static result. In the shown code it is only ever assigned
     * true or false, so a caller gets true only when the confirm path ran.
     */
    public static Optional<Boolean> getInstancia(String texto, JDialog tela) {
        // Every call builds a new instance, so the message and owner are always those of the
        // current call.
        if (formTela != null) {
            // Disposing the previous instance releases its native window resources before the
            // static reference is overwritten.
            formTela.dispose();
        }
        formTela = new FormConfirmacao(texto, tela);
        // The dialog is centered over the current caller's window on every call.
        formTela.setLocationRelativeTo(tela);
        // The reset happens after construction and before showing, so a result left over from an
        // earlier dialog cannot leak into this call. Closing without a button therefore yields
        // false.
        retorno = Boolean.FALSE;
        // For a modal dialog this call does not return until the dialog is disposed by a button
        // handler or the close operation. Only then is the result read on the next line.
        formTela.setVisible(true);
        // ofNullable is used although the shown code never sets the result to null; the caller
        // still receives an Optional to unwrap.
        return Optional.ofNullable(retorno);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        principal = new EPanelShadow();
        titulo = new PanelRound();
        jLabel2 = new JLabel();
        centro = new JPanel();
        txtMensagem = new JLabel();
        rodape = new PanelRound();
        btSim = new SJButtonFlat();
        btNao = new SJButtonFlat();

        // On close the window is disposed, which releases the blocked setVisible in getInstancia.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Liberação");
        // Maximum, minimum, preferred and current size are all set to 740 by 279, which fixes the
        // dialog size even after the pack call at the end.
        setMaximumSize(new java.awt.Dimension(740, 279));
        setMinimumSize(new java.awt.Dimension(740, 279));
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(740, 279));
        setSize(new java.awt.Dimension(740, 279));

        // The 6-pixel empty border keeps the three inner panels inset from the edge of the shadow
        // panel.
        principal.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        // Only the title's top corners and, further down, the footer's bottom corners are rounded,
        // so together the three stacked panels form one rounded card.
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new BorderLayout());

        jLabel2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36)); // NOI18N
        jLabel2.setForeground(new java.awt.Color(255, 255, 255));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("CONFIRMAÇÃO");
        titulo.add(jLabel2, BorderLayout.CENTER);

        principal.add(titulo, BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setLayout(new BorderLayout());

        txtMensagem.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36)); // NOI18N
        txtMensagem.setHorizontalAlignment(SwingConstants.CENTER);
        // This placeholder text is replaced by the constructor right after initComponents returns.
        txtMensagem.setText("IMPRIMIR");
        centro.add(txtMensagem, BorderLayout.CENTER);

        principal.add(centro, BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);

        btSim.setBackground(new java.awt.Color(43, 131, 201));
        btSim.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btSim.setForeground(new java.awt.Color(255, 255, 255));
        btSim.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
        btSim.setText("1-CONFIRMAR");
        btSim.setFont(new java.awt.Font("Segoe UI Semibold", 1, 36)); // NOI18N
        // Both buttons get the same 350 by 54 preferred size, so they come out equally wide in the
        // footer.
        btSim.setPreferredSize(new Dimension(350, 54));
        // Clicks and every doClick made by the key bindings all go through this listener, so the
        // confirm result is set in one place.
        btSim.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btSimActionPerformed(evt);
            }
        });
        rodape.add(btSim);

        btNao.setBackground(new java.awt.Color(255, 102, 102));
        btNao.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btNao.setForeground(new java.awt.Color(255, 255, 255));
        btNao.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_emergency_exit_36px.png"))); // NOI18N
        btNao.setText("2-CANCELAR");
        btNao.setFont(new java.awt.Font("Segoe UI Semibold", 1, 36)); // NOI18N
        btNao.setPreferredSize(new Dimension(350, 54));
        btNao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btNaoActionPerformed(evt);
            }
        });
        rodape.add(btNao);

        // The title, message and button panels stack top to bottom through the BorderLayout
        // regions NORTH, CENTER and SOUTH.
        principal.add(rodape, BorderLayout.SOUTH);

        getContentPane().add(principal, BorderLayout.CENTER);

        // Packing sizes the window from its preferred size, which was fixed above, so the dialog
        // keeps its 740 by 279 size.
        pack();
    }// </editor-fold>                        

    private void btSimActionPerformed(java.awt.event.ActionEvent evt) {
        // The result is static and shared, so it must be set before disposing; the waiting
        // getInstancia reads it as soon as setVisible returns.
        retorno = true;
        fecharFormulario();
    }

    private void btNaoActionPerformed(java.awt.event.ActionEvent evt) {
        // The result is stored explicitly as false, so the cancel button, Escape, N, 2 and numpad
        // 2 all give the same answer as closing without a choice.
        retorno = false;
        fecharFormulario();
    }

    private void fecharFormulario() {
        // Disposing the window is what ends the modal wait in getInstancia. Hiding it with
        // setVisible(false) would end the wait as well but keep the window's resources.
        this.dispose();
    }
}

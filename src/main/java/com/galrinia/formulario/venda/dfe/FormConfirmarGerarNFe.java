/*
 * Undecorated dialog that asks whether a full-page NF-e should be generated for the current
 * operation. Confirming closes the dialog and then calls confirmarGerarNFe on the Pagamento given
 * at creation, while cancelling only closes it. Each choice can be made by button click, by Enter
 * on the focused button, or by window-level keys: S, 1 and numpad 1 confirm, while N, 2, numpad 2
 * and ESC cancel. The left and right arrows move focus between the two buttons. getInstancia keeps
 * one instance in a static field until it is closed.
 */
package com.galrinia.formulario.venda.dfe;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.interfaces.Pagamento;
import com.galrinia.util.IconeSistema;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class FormConfirmarGerarNFe extends JDialog {

    private JDialog janela;
    /**
     * Shared instance used by getInstancia; set back to null whenever the dialog closes.
     */
    private static FormConfirmarGerarNFe formLiberacao;
    public static Boolean operacao = Boolean.FALSE;
    /**
     * Receiver of the confirmation; it is fixed when the instance is built and is only called
     * after the user confirms.
     */
    private Pagamento pagamento;

    private SJButtonFlat btNao;
    private SJButtonFlat btSim;
    private JPanel centro;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private EPanelShadow principal;
    private PanelRound rodape;
    private PanelRound titulo;

    public FormConfirmarGerarNFe(Pagamento pagamento) {
        this.pagamento = pagamento;
        // pagamento is stored before the components and key bindings are set up, so every confirm
        // path sees it.
        initComponents();
        setBackground(new Color(0, 0, 0, 0));
        // The company setting picks which button starts focused, which decides what a plain Enter
        // does when the dialog opens.
        if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarFocoBotaoDeConfirmarNFCe()) {
            btSim.grabFocus();
        } else {
            btNao.grabFocus();
        }
        setIconImage(new IconeSistema().iconeDoSistema());
        // Every binding below uses the root pane's WHEN_IN_FOCUSED_WINDOW map with no modifiers,
        // so the keys work from any focused component but not with Shift or Ctrl held.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fecharFormulario();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);
        // S confirms, like the "1-CONFIRMAR" button.
        KeyStroke sKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_S, 0, false);
        Action sAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                confirmarEmissaoDaNFe();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(sKeyStroke, "VK_S");
        getRootPane().getActionMap().put("VK_S", sAction);
        // N cancels, with the same effect as ESC.
        KeyStroke nKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_N, 0, false);
        Action nAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fecharFormulario();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(nKeyStroke, "VK_N");
        getRootPane().getActionMap().put("VK_N", nAction);
        // The right arrow always focuses the confirm button and the left arrow the cancel button,
        // whichever one has focus now.
        KeyStroke setaProximoKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0, false);
        Action setaProximoAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btSim.requestFocus();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(setaProximoKeyStroke, "VK_RIGHT");
        getRootPane().getActionMap().put("VK_RIGHT", setaProximoAction);
        KeyStroke setaAnteriorKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0, false);
        Action setaAnteriorAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btNao.requestFocus();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(setaAnteriorKeyStroke, "VK_LEFT");
        getRootPane().getActionMap().put("VK_LEFT", setaAnteriorAction);
        // Buttons react to Enter only through these listeners, and only while that button has
        // focus.
        btNao.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    fecharFormulario();
                }
            }
        });
        btSim.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    confirmarEmissaoDaNFe();
                }
            }
        });
        // The digit keys match the numbers printed on the buttons: 1 confirms and 2 cancels, on
        // the main row and on the numeric keypad.
        KeyStroke VK_1_KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_1, 0, false);
        Action VK_1_Action = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                confirmarEmissaoDaNFe();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(VK_1_KeyStroke, "VK_1");
        getRootPane().getActionMap().put("VK_1", VK_1_Action);
        KeyStroke VK_2_KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_2, 0, false);
        Action VK_2_Action = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fecharFormulario();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(VK_2_KeyStroke, "VK_2");
        getRootPane().getActionMap().put("VK_2", VK_2_Action);
        KeyStroke VK_NUMPAD1_KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD1, 0, false);
        Action VK_NUMPAD1_Action = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                confirmarEmissaoDaNFe();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(VK_NUMPAD1_KeyStroke, "VK_NUMPAD1");
        getRootPane().getActionMap().put("VK_NUMPAD1", VK_NUMPAD1_Action);
        KeyStroke VK_NUMPAD2_KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD2, 0, false);
        Action VK_NUMPAD2_Action = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fecharFormulario();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(VK_NUMPAD2_KeyStroke, "VK_NUMPAD2");
        getRootPane().getActionMap().put("VK_NUMPAD2", VK_NUMPAD2_Action);
    }

    /**
     * The argument is used only when no instance exists; while a dialog is still open, later calls
     * get it back with its original Pagamento.
     */
    public static FormConfirmarGerarNFe getInstancia(Pagamento pagamento) {
        if (formLiberacao == null) {
            formLiberacao = new FormConfirmarGerarNFe(pagamento);
        }
        return formLiberacao;
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        principal = new EPanelShadow();
        titulo = new PanelRound();
        jLabel2 = new JLabel();
        centro = new JPanel();
        jLabel1 = new JLabel();
        rodape = new PanelRound();
        btSim = new SJButtonFlat();
        btNao = new SJButtonFlat();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("CONFIRMAÇÃO");
        // The minimum size is larger than the size set below, so after pack the window is at least
        // 834x302.
        setMinimumSize(new Dimension(834, 302));
        setUndecorated(true);
        setSize(new Dimension(744, 242));

        principal.setBackground(new Color(204, 204, 204));
        principal.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new Color(204, 204, 204));
        principal.setLayout(new BorderLayout());

        titulo.setBackground(new Color(43, 131, 201));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new BorderLayout());

        jLabel2.setFont(new Font("Segoe UI Semibold", 0, 36)); // NOI18N
        jLabel2.setForeground(new Color(255, 255, 255));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("CONFIRMAÇÃO");
        titulo.add(jLabel2, BorderLayout.CENTER);

        principal.add(titulo, BorderLayout.NORTH);

        centro.setBackground(new Color(255, 255, 255));
        centro.setLayout(new BorderLayout());

        jLabel1.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("GERAR  NOTA FISCAL 55(NF-e FOLHA A4) DA OPERAÇÃO ?");
        centro.add(jLabel1, BorderLayout.CENTER);

        principal.add(centro, BorderLayout.CENTER);

        rodape.setBackground(new Color(255, 255, 255));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);

        // Confirm button is added to the footer before the cancel button, which places it on the
        // left.
        btSim.setBackground(new Color(43, 131, 201));
        btSim.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btSim.setForeground(new Color(255, 255, 255));
        btSim.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
        btSim.setText("1-CONFIRMAR");
        btSim.setFont(new Font("Segoe UI Semibold", 1, 36)); // NOI18N
        btSim.setPreferredSize(new Dimension(350, 54));
        btSim.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btSimActionPerformed(evt);
            }
        });
        rodape.add(btSim);

        btNao.setBackground(new Color(255, 102, 102));
        btNao.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btNao.setForeground(new Color(255, 255, 255));
        btNao.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_emergency_exit_36px.png"))); // NOI18N
        btNao.setText("2-CANCELAR");
        btNao.setFont(new Font("Segoe UI Semibold", 1, 36)); // NOI18N
        btNao.setPreferredSize(new Dimension(350, 54));
        btNao.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btNaoActionPerformed(evt);
            }
        });
        rodape.add(btNao);
        principal.add(rodape, BorderLayout.SOUTH);

        getContentPane().add(principal, BorderLayout.CENTER);

        pack();
    }

    private void btSimActionPerformed(java.awt.event.ActionEvent evt) {
        confirmarEmissaoDaNFe();
    }

    private void btNaoActionPerformed(java.awt.event.ActionEvent evt) {
        fecharFormulario();
    }

    /**
     * Clearing the static field lets the next getInstancia build a new dialog with the Pagamento
     * given then.
     */
    private void fecharFormulario() {
        janela = null;
        formLiberacao = null;
        dispose();
    }

    /**
     * The dialog is closed and its instance cleared before the callback runs, so the callback can
     * request a new confirmation through getInstancia without getting back this disposed dialog.
     */
    private void confirmarEmissaoDaNFe() {
        this.fecharFormulario();
        pagamento.confirmarGerarNFe();
    }

}

/*
 * Asks whether to issue and print the NFC-e for a payment and reports the answer to the Pagamento
 * given at construction. Each yes path (button click, Enter on btSim, S, 1, numpad 1) goes through
 * gerarNFCeNFe, which closes the dialog and then calls pagamento.iniciarEmissaoNFCe. Each no path
 * (button click, Enter on btNao, N, 2, numpad 2, Escape, window close) goes through
 * cancelarEmissao, which closes and then calls pagamento.cancelarEmissaoNFCe. The arrow keys only
 * move focus. One static instance is kept by getInstancia and cleared on every close, so each
 * later request builds a new dialog.
 */
package com.galrinia.formulario.venda.impressao;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.interfaces.Pagamento;
import com.galrinia.util.IconeSistema;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public class FormConfirmarImpressaoNFCe extends javax.swing.JDialog {

    private JDialog janela;
    /**
     * Instance shared through getInstancia and set back to null by fecharFormulario, so a closed
     * dialog is not handed out again.
     */
    private static FormConfirmarImpressaoNFCe formulario;
    /**
     * Receives the user's answer. It is fixed at construction, so an instance reused by
     * getInstancia keeps the payment of the call that created it.
     */
    private Pagamento pagamento;

    /**
     * Cria o formulario de confirmacao da impressao da NFC-e.
     *
     * @param pagamento pagamento avisado da emissao ou do cancelamento
     */
    public FormConfirmarImpressaoNFCe(Pagamento pagamento) {
        this.pagamento = pagamento;
        initComponents();
        // Transparent background for the undecorated dialog, so only the rounded panels draw its
        // outline.
        setBackground(new Color(0, 0, 0, 0));

        //Definir o Foco Inicial Conforme a Configuração
        if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarFocoBotaoDeConfirmarNFCe()) {
            // The configuration chooses the starting focus, and so whether a bare Enter starts the
            // emission or cancels it.
            btSim.grabFocus();
        } else {
            btNao.grabFocus();
        }
        setIconImage(new IconeSistema().iconeDoSistema());

        //Atalho Para Fechar o Formulario 
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // Escape is a real cancel here: the payment is told through cancelarEmissaoNFCe, not just
        // left with the dialog closed.
        Action escapeAction = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                cancelarEmissao();
            }
        };
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        this.getRootPane().getActionMap().put("ESCAPE", escapeAction);
        // The system window-close is a cancel too, taking the same path as Escape.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                cancelarEmissao();
            }
        });

        //Atalho da Funcao Tecla S - Gerar Fiscal
        KeyStroke sKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_S, 0, false);
        // S starts the emission. gerarNFCeNFe closes the dialog itself, so no separate close call
        // follows.
        Action sAction = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                gerarNFCeNFe();
            }
        };
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(sKeyStroke, "S");
        this.getRootPane().getActionMap().put("S", sAction);

        //Atalho da Funcao Tecla N - Cancelar Emissao
        KeyStroke nKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_N, 0, false);
        // N cancels in the same way as Escape and the cancel button.
        Action nAction = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                cancelarEmissao();
            }
        };
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(nKeyStroke, "N");
        this.getRootPane().getActionMap().put("N", nAction);

        //Atalho de Navegar Entre Botões
        KeyStroke setaProximoKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0, false);
        // Right always focuses btSim and Left always btNao. Pressing the same arrow again keeps
        // focus where it is.
        Action setaProximoAction = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btSim.requestFocus();
            }
        };
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(setaProximoKeyStroke, "RIGHT");
        this.getRootPane().getActionMap().put("RIGHT", setaProximoAction);

        //Atalho de Navegar Entre Botões
        KeyStroke setaAnteriorKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0, false);
        Action setaAnteriorAction = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btNao.requestFocus();
            }
        };
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(setaAnteriorKeyStroke, "LEFT");
        this.getRootPane().getActionMap().put("LEFT", setaAnteriorAction);

        //Pressionar o Enter no Botão Cancelar
        this.btNao.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // 10 is KeyEvent.VK_ENTER. It is seen only while btNao has focus, and there it
                // cancels the emission.
                if (e.getKeyCode() == 10) {
                    cancelarEmissao();
                }
            }
        });

        //Pressionar o Enter no Botão Sim
        this.btSim.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Enter on the focused yes button starts the emission, the same as a click.
                if (e.getKeyCode() == 10) {
                    gerarNFCeNFe();
                }
            }
        });

        //Atalho da Tecla 1
        KeyStroke VK_1_KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_1, 0, false);
        // Key 1 and numpad 1 start the emission, matching the "1-" label prefix. Keys 2 and numpad
        // 2 below cancel, matching "2-".
        Action VK_1_Action = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                gerarNFCeNFe();
            }
        };
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(VK_1_KeyStroke, "VK_1");
        this.getRootPane().getActionMap().put("VK_1", VK_1_Action);

        //Atalho da Tecla 2
        KeyStroke VK_2_KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_2, 0, false);
        Action VK_2_Action = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                cancelarEmissao();
            }
        };
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(VK_2_KeyStroke, "VK_2");
        this.getRootPane().getActionMap().put("VK_2", VK_2_Action);

        //Atalho da Tecla NUMPAD 1
        KeyStroke VK_NUMPAD1_KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD1, 0, false);
        Action VK_NUMPAD1_Action = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                gerarNFCeNFe();
            }
        };
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(VK_NUMPAD1_KeyStroke, "VK_NUMPAD1");
        this.getRootPane().getActionMap().put("VK_NUMPAD1", VK_NUMPAD1_Action);

        //Atalho da Tecla NUMPAD 2
        KeyStroke VK_NUMPAD2_KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD2, 0, false);
        Action VK_NUMPAD2_Action = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                cancelarEmissao();
            }
        };
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(VK_NUMPAD2_KeyStroke, "VK_NUMPAD2");
        this.getRootPane().getActionMap().put("VK_NUMPAD2", VK_NUMPAD2_Action);
    }

    /**
     * The argument is used only when no instance exists. If a dialog from an earlier call has not
     * been closed, that dialog is returned with its original payment and this one is ignored.
     */
    public static FormConfirmarImpressaoNFCe getInstancia(Pagamento pagamento) {
        if (formulario == null) {
            formulario = new FormConfirmarImpressaoNFCe(pagamento);
        }
        return formulario;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        principal = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        titulo = new com.galrinia.formulario.componente.panelborda.PanelRound();
        jLabel2 = new javax.swing.JLabel();
        centro = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();
        btSim = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btNao = new com.galrinia.formulario.componente.botao.SJButtonFlat();

        // On a system close request, the windowClosing listener from the constructor runs
        // cancelarEmissao before this default dispose. So a window close still reaches
        // pagamento.cancelarEmissaoNFCe.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Liberação");
        // The minimum is larger than the size set below. A Window enlarges any smaller size to its
        // minimum, so the dialog is at least 834x302.
        setMinimumSize(new java.awt.Dimension(834, 302));
        setUndecorated(true);
        setSize(new java.awt.Dimension(744, 242));

        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        jLabel2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36)); // NOI18N
        jLabel2.setForeground(new java.awt.Color(255, 255, 255));
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel2.setText("CONFIRMAÇÃO");
        titulo.add(jLabel2, java.awt.BorderLayout.CENTER);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setLayout(new java.awt.BorderLayout());

        jLabel1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36)); // NOI18N
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("IMPRIMIR  NFC-e DA OPERAÇÃO ?");
        centro.add(jLabel1, java.awt.BorderLayout.CENTER);

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);

        btSim.setBackground(new java.awt.Color(43, 131, 201));
        btSim.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btSim.setForeground(new java.awt.Color(255, 255, 255));
        // A missing icon resource makes getResource return null, and the ImageIcon constructor
        // then throws while the dialog is being built.
        btSim.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
        btSim.setText("1-IMPRIMIR");
        btSim.setFont(new java.awt.Font("Segoe UI Semibold", 1, 36)); // NOI18N
        btSim.setPreferredSize(new java.awt.Dimension(350, 54));
        btSim.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btSimActionPerformed(evt);
            }
        });
        rodape.add(btSim);

        btNao.setBackground(new java.awt.Color(255, 102, 102));
        btNao.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btNao.setForeground(new java.awt.Color(255, 255, 255));
        btNao.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_emergency_exit_36px.png"))); // NOI18N
        btNao.setText("2-CANCELAR");
        btNao.setFont(new java.awt.Font("Segoe UI Semibold", 1, 36)); // NOI18N
        btNao.setPreferredSize(new java.awt.Dimension(350, 54));
        btNao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btNaoActionPerformed(evt);
            }
        });
        rodape.add(btNao);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        // pack applies the children's preferred sizes, with the minimum size above as a floor.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * A click on yes takes the same path as S, 1, numpad 1 and Enter on this button.
     */
    private void btSimActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btSimActionPerformed
        gerarNFCeNFe();
    }//GEN-LAST:event_btSimActionPerformed

    private void btNaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btNaoActionPerformed
        // A click on no takes the same cancel path as Escape, N, 2, numpad 2, Enter on this button
        // and the window close.
        cancelarEmissao();
    }//GEN-LAST:event_btNaoActionPerformed

    /**
     * Closes before notifying, so the dialog and the static instance are gone before the payment
     * reacts. If the payment asks getInstancia again, it gets a new dialog rather than this
     * disposed one.
     */
    private void cancelarEmissao() {
        fecharFormulario();
        pagamento.cancelarEmissaoNFCe();
    }

    /**
     * Only clears the shared instance and disposes; nothing is printed and no drawer is opened
     * here. A second dispose, as on the window-close path, has no further effect.
     */
    private void fecharFormulario() {
        janela = null;
        formulario = null;
        dispose();
    }

    /**
     * Same order as cancelarEmissao: close first, then hand control to the payment so it can start
     * the NFC-e emission.
     */
    private void gerarNFCeNFe() {
        fecharFormulario();
        pagamento.iniciarEmissaoNFCe();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galrinia.formulario.componente.botao.SJButtonFlat btNao;
    /**
     * Yes button. Whether it starts with focus depends on the NFC-e confirmation flag read in the
     * constructor.
     */
    private com.galrinia.formulario.componente.botao.SJButtonFlat btSim;
    private javax.swing.JPanel centro;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow principal;
    private com.galrinia.formulario.componente.panelborda.PanelRound rodape;
    private com.galrinia.formulario.componente.panelborda.PanelRound titulo;
    // End of variables declaration//GEN-END:variables
}

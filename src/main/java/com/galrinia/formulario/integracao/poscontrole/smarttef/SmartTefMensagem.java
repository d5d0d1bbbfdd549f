package com.galrinia.formulario.integracao.poscontrole.smarttef;

import com.galrinia.util.ErpUtil;

import java.awt.Color;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * Modal yes/no question of the Smart TEF flow. Build it with monta, call simNao(), set the title
 * and the message, then call get(), which blocks until a button or a key disposes the dialog and
 * returns CONFIRMAR for Sim, or CANCELAR for Não, ESC and closing the window.
 */
public final class SmartTefMensagem extends javax.swing.JDialog {

    public static final int CANCELAR = -1;
    public static final int CONFIRMAR = 0;

    /**
     * Starts as CANCELAR, so closing the window without a button reports a cancel.
     */
    private int retorno = CANCELAR;

    public static SmartTefMensagem monta(JDialog parent) {
        return new SmartTefMensagem(parent, true);
    }

    /**
     * Shows the Sim and Não buttons.
     */
    public SmartTefMensagem simNao() {
        btSim.setVisible(true);
        btNao.setVisible(true);
        return this;
    }

    public SmartTefMensagem setTitulo(String titulo) {
        jlTitulo.setText(titulo);
        return this;
    }

    /**
     * The "<html>" prefix lets long messages wrap inside the label.
     */
    public SmartTefMensagem setMensagem(String mensagem) {
        jlMensagem.setText("<html>" + mensagem);
        return this;
    }

    /**
     * Blocks because monta always creates the dialog as modal.
     */
    public int get() {
        setVisible(true);
        return retorno;
    }

    public SmartTefMensagem(java.awt.Dialog parent, boolean modal) {
        super(parent, modal);
        initComponents();

        // Fully transparent background, so the rounded corners of the undecorated window are not
        // drawn over a rectangle.
        setBackground(new Color(0, 0, 0, 0));

        super.setLocationRelativeTo(null);

        // ENTER answers Sim, ESC cancels, whichever child has focus.
        ErpUtil.findComponents(this.getRootPane().getContentPane(), JComponent.class)
                .forEach(c
                        -> {
                    c.addKeyListener(new java.awt.event.KeyAdapter() {
                        @Override
                        public void keyPressed(KeyEvent evt) {
                            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                                cancelar();
                            } else if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                                btSim.doClick();
                            }
                        }
                    });
                }
                );
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        principal = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        titulo = new com.galrinia.formulario.componente.panelborda.PanelRound();
        jlTitulo = new javax.swing.JLabel();
        centro = new javax.swing.JPanel();
        jlMensagem = new javax.swing.JLabel();
        rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();
        btNao = new com.galrinia.formulario.componente.botao.BotaoLink();
        btSim = new com.galrinia.formulario.componente.botao.BotaoLink();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Smart TEF");
        setMinimumSize(new java.awt.Dimension(478, 278));
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(478, 278));

        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setPreferredSize(new java.awt.Dimension(40, 40));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        jlTitulo.setFont(new java.awt.Font("Segoe UI", 0, 18)); // NOI18N
        jlTitulo.setForeground(new java.awt.Color(255, 255, 255));
        jlTitulo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jlTitulo.setText("MENSAGEM");
        titulo.add(jlTitulo, java.awt.BorderLayout.CENTER);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 15, 10, 15));
        centro.setLayout(new java.awt.BorderLayout());

        jlMensagem.setFont(new java.awt.Font("Segoe UI", 0, 18)); // NOI18N
        jlMensagem.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        centro.add(jlMensagem, java.awt.BorderLayout.CENTER);

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);

        btNao.setBackground(new java.awt.Color(234, 32, 39));
        btNao.setForeground(new java.awt.Color(234, 32, 39));
        btNao.setText("Não");
        btNao.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btNao.setPreferredSize(new java.awt.Dimension(150, 30));
        btNao.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btNao.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        btNao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btNaoActionPerformed(evt);
            }
        });
        rodape.add(btNao);

        btSim.setBackground(new java.awt.Color(0, 148, 50));
        btSim.setForeground(new java.awt.Color(0, 148, 50));
        btSim.setText("Sim (ENTER)");
        btSim.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btSim.setPreferredSize(new java.awt.Dimension(150, 30));
        btSim.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btSim.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        btSim.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btSimActionPerformed(evt);
            }
        });
        rodape.add(btSim);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btNaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btNaoActionPerformed
        responder(CANCELAR);
    }//GEN-LAST:event_btNaoActionPerformed

    private void btSimActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btSimActionPerformed
        responder(CONFIRMAR);
    }//GEN-LAST:event_btSimActionPerformed

    /**
     * Sets retorno before dispose(), which is what get() reads once the modal loop ends.
     */
    private void responder(int resposta) {
        retorno = resposta;
        this.dispose();
    }

    private void cancelar() {
        responder(CANCELAR);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galrinia.formulario.componente.botao.BotaoLink btNao;
    private com.galrinia.formulario.componente.botao.BotaoLink btSim;
    private javax.swing.JPanel centro;
    private javax.swing.JLabel jlMensagem;
    private javax.swing.JLabel jlTitulo;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow principal;
    private com.galrinia.formulario.componente.panelborda.PanelRound rodape;
    private com.galrinia.formulario.componente.panelborda.PanelRound titulo;
    // End of variables declaration//GEN-END:variables
}

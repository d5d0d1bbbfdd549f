/*
 * Shows a modal dialog that asks for a customer name and returns it upper-cased, or empty when
 * cancelled. getInstancia fills the field with a suggested name, blocks in setVisible until the
 * dialog closes, then drops the instance so the next call builds a fresh one. The confirm and
 * cancel handlers write the static identificacao and both close through fechar. Enter and F5 route
 * to confirm, while Escape and the title-bar close button route to cancel, each through doClick so
 * there is one path per outcome.
 */
package com.galrinia.formulario.venda.util;

import com.galrinia.util.ErpUtil;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Optional;

import javax.swing.JComponent;
import javax.swing.JDialog;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FormVendaIdentificarCliente extends JDialog {

    private static final Logger log = LoggerFactory.getLogger(FormVendaIdentificarCliente.class);
    
    /**
     * Current dialog; set to null after each use, so every call constructs a new one.
     */
    private static FormVendaIdentificarCliente form;
    /**
     * Outcome shared between the button handlers and getInstancia: the trimmed upper-case name
     * after confirm, null after cancel. It is not cleared before showing, so a close that bypasses
     * both buttons leaves the last stored outcome.
     */
    private static String identificacao = null;

    public FormVendaIdentificarCliente(Window parent, boolean modal) {
        super(parent);
        super.setModalityType(modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);

        initComponents();

        // Transparent background so the rounded panels' corners show; valid only because
        // initComponents already made the window undecorated.
        this.setBackground(new Color(0, 0, 0, 0));

        // Adds an Escape listener (key code 27) to each component ErpUtil.findComponents returns
        // for the content pane, so cancel works wherever focus is. It clicks the button rather
        // than calling the handler, which keeps one cancel path.
        ErpUtil.findComponents(this.getRootPane().getContentPane(), JComponent.class)
                .forEach(c -> c.addKeyListener(new KeyAdapter() {

                    @Override
                    public void keyPressed(KeyEvent evt) {
                        if (evt.getKeyCode() == 27) {
                            btCancelar.doClick();
                        }
                    }
                }));

        // A second pass adds an F5 listener (key code 116) the same way, so each found component
        // ends up with two extra key listeners, one per shortcut.
        ErpUtil.findComponents(this.getRootPane().getContentPane(), JComponent.class)
                .forEach(c -> c.addKeyListener(new KeyAdapter() {

                    @Override
                    public void keyPressed(KeyEvent evt) {
                        if (evt.getKeyCode() == 116) {
                            btConfirmar.doClick();
                        }
                    }
                }));
    }

    /**
     * Returns Optional.empty() after cancel and the entered name otherwise. For example,
     * confirming with " maria  " returns Optional.of("MARIA").
     */
    public static Optional<String> getInstancia(Window tela, String nomeCliente) {
        if (form == null) {
            form = new FormVendaIdentificarCliente(tela, true);
        }
        form.setLocationRelativeTo(tela);
        // Pre-fills the field with the name supplied by the caller; the window-activated handler
        // then selects it so typing replaces it.
        form.txtNome.setText(nomeCliente);
        // Blocks here because the dialog is application-modal; control returns once fechar
        // disposes it.
        form.setVisible(true);
        
        // Discarding the instance means the next call builds a new dialog placed relative to
        // whichever window it receives.
        form = null;
        
        return Optional.ofNullable(identificacao);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        principal1 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        titulo = new com.galrinia.formulario.componente.panelborda.PanelRound();
        lbMensagem5 = new javax.swing.JLabel();
        btFecharJanela = new javax.swing.JButton();
        centro = new javax.swing.JPanel();
        jLabel32 = new javax.swing.JLabel();
        panelCodigo13 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtNome = new com.galrinia.formulario.componente.textfield.ETextField();
        rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();
        btCancelar = new com.galrinia.formulario.componente.botao.BotaoLink();
        btConfirmar = new com.galrinia.formulario.componente.botao.SJButtonFlat();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Liberação");
        // Maximum, minimum and preferred sizes are all 331x246, so pack() below yields that fixed
        // size.
        setMaximumSize(new java.awt.Dimension(331, 246));
        setMinimumSize(new java.awt.Dimension(331, 246));
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(331, 246));
        // Each time the window is activated, focus goes back to the name field with its text
        // selected.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated(evt);
            }
        });

        principal1.setBackground(new java.awt.Color(204, 204, 204));
        principal1.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal1.setForeground(new java.awt.Color(204, 204, 204));
        principal1.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setPreferredSize(new java.awt.Dimension(50, 50));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        lbMensagem5.setBackground(new java.awt.Color(255, 255, 255));
        lbMensagem5.setFont(new java.awt.Font("Segoe UI Semibold", 1, 24)); // NOI18N
        lbMensagem5.setForeground(new java.awt.Color(255, 255, 255));
        lbMensagem5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbMensagem5.setText("IDENTIFICAÇÃO");
        lbMensagem5.setPreferredSize(new java.awt.Dimension(400, 50));
        titulo.add(lbMensagem5, java.awt.BorderLayout.CENTER);

        // The icon is loaded from the classpath; getResource returns null if the image is absent,
        // and the ImageIcon constructor fails on it.
        btFecharJanela.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/closable.png"))); // NOI18N
        btFecharJanela.setBorder(null);
        btFecharJanela.setBorderPainted(false);
        btFecharJanela.setContentAreaFilled(false);
        btFecharJanela.setFocusable(false);
        btFecharJanela.setPreferredSize(new java.awt.Dimension(50, 50));
        btFecharJanela.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btFecharJanelaActionPerformed(evt);
            }
        });
        titulo.add(btFecharJanela, java.awt.BorderLayout.EAST);

        principal1.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        centro.setMaximumSize(new java.awt.Dimension(534, 522));
        centro.setMinimumSize(new java.awt.Dimension(534, 522));
        centro.setPreferredSize(new java.awt.Dimension(534, 522));
        centro.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel32.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel32.setText("INFORME O NOME DO CLIENTE");
        centro.add(jLabel32, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 10, 280, 30));

        panelCodigo13.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo13.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo13.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo13.setLayout(new java.awt.BorderLayout());

        txtNome.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtNome.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtNome.setOpaque(false);
        txtNome.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNomeKeyPressed(evt);
            }
        });
        panelCodigo13.add(txtNome, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo13, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 40, 280, 80));

        principal1.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setPreferredSize(new java.awt.Dimension(50, 50));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);

        btCancelar.setBackground(new java.awt.Color(234, 32, 39));
        btCancelar.setForeground(new java.awt.Color(234, 32, 39));
        btCancelar.setText("Cancelar (ESC)");
        btCancelar.setPreferredSize(new java.awt.Dimension(150, 30));
        btCancelar.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btCancelar.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        btCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btCancelarActionPerformed(evt);
            }
        });
        rodape.add(btCancelar);

        btConfirmar.setBackground(new java.awt.Color(51, 51, 51));
        btConfirmar.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btConfirmar.setForeground(new java.awt.Color(255, 255, 255));
        btConfirmar.setText("CONFIRMAR | F5");
        btConfirmar.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        btConfirmar.setPreferredSize(new java.awt.Dimension(150, 35));
        btConfirmar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btConfirmarActionPerformed(evt);
            }
        });
        rodape.add(btConfirmar);

        principal1.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal1, java.awt.BorderLayout.CENTER);

        // Sizes the dialog from the preferred sizes rather than an explicit setSize.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void formWindowActivated(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowActivated
        txtNome.grabFocus();
        txtNome.selectAll();
    }//GEN-LAST:event_formWindowActivated

    private void btFecharJanelaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btFecharJanelaActionPerformed
        // Routes the title-bar close button through the cancel button so it also stores null.
        btCancelar.doClick();
    }//GEN-LAST:event_btFecharJanelaActionPerformed

    private void btConfirmarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btConfirmarActionPerformed
        // Trim comes before upper-casing, and toUpperCase uses the default locale. A blank field
        // yields an empty string, not null, so the caller receives Optional.of("").
        identificacao = txtNome.getText().trim().toUpperCase();
        fechar();
    }//GEN-LAST:event_btConfirmarActionPerformed

    private void btCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btCancelarActionPerformed
        // Null here is what makes getInstancia return an empty Optional.
        identificacao = null;
        fechar();
    }//GEN-LAST:event_btCancelarActionPerformed

    private void txtNomeKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNomeKeyPressed
        // Enter in the name field confirms in the same way as F5 or the button.
        if ((KeyEvent.VK_ENTER == evt.getKeyCode())) {
            btConfirmar.doClick();
        }
    }//GEN-LAST:event_txtNomeKeyPressed

    private void fechar() {
        // The text is cleared before disposal so nothing from this dialog carries over if the
        // instance were shown again.
        txtNome.setText("");
        this.dispose();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galrinia.formulario.componente.botao.BotaoLink btCancelar;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btConfirmar;
    private javax.swing.JButton btFecharJanela;
    private javax.swing.JPanel centro;
    private javax.swing.JLabel jLabel32;
    /**
     * Static, so each new dialog, which getInstancia builds on every call, replaces it with its
     * own title label.
     */
    public static javax.swing.JLabel lbMensagem5;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo13;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow principal1;
    private com.galrinia.formulario.componente.panelborda.PanelRound rodape;
    private com.galrinia.formulario.componente.panelborda.PanelRound titulo;
    private com.galrinia.formulario.componente.textfield.ETextField txtNome;
    // End of variables declaration//GEN-END:variables
}

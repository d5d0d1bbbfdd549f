/*
 * Modal dialog that asks how much cashback to use, capped at a maximum, and returns the amount to
 * the caller. The constructor stores the caller's starting value in the static valor and prefills
 * the field with valorMaximo. getInstancia shows the dialog, waits until it is disposed and
 * returns valor. Enter in the field parses the text, then either stores it in valor and closes, or
 * shows a message and resets the field to the maximum. Escape and the close button dispose without
 * changing valor.
 */
package com.galrinia.formulario.integracao.opencashback;

import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.util.CalculosUtils;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.ErpUtil;
import com.galrinia.util.MensagemUtil;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.Optional;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FormRetornaValorCashBackUsar extends javax.swing.JDialog {

    private static final Logger log = LoggerFactory.getLogger(FormRetornaValorCashBackUsar.class);

    private JDialog janela;
    /**
     * Set only while getInstancia shows a dialog and cleared afterwards, so every call constructs
     * a new dialog.
     */
    private static FormRetornaValorCashBackUsar form;
    /**
     * Static result slot: it starts as the value passed to the constructor and is replaced only
     * when Enter accepts a typed amount.
     */
    private static BigDecimal valor;
    /**
     * Per-instance cap used in three places: the label text, the initial field text and the check
     * on Enter.
     */
    private final BigDecimal valorMaximo;
 
    private JButton btFechar;

    private JPanel centro;
    /**
     * Static and reassigned by each construction in initComponents.
     */
    public static JLabel lbMensagem5;
    private EPanelShadow panelCodigo;
    private EPanelShadow principal;
    private PanelRound rodape;
    private PanelRound titulo;
    private JLabel txtPrecoVenda01;
    /**
     * Static; each new dialog replaces the reference, and txtValorKeyPressed reads the current
     * one.
     */
    public static JFormattedTextField txtValor;
    
    public FormRetornaValorCashBackUsar(java.awt.Window parent, BigDecimal valor, BigDecimal valorMaximo, boolean modal) {
        super(parent);
        super.setModalityType(modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
        // Written before the UI is built; this is the value getInstancia returns if the dialog
        // closes without an accepted Enter.
        FormRetornaValorCashBackUsar.valor = valor;
        this.valorMaximo = valorMaximo;
        initComponents();
        
        setBackground(new java.awt.Color(0,0,0,0));
     
        // The label shows the cap formatted as currency by CampoUtil.
        txtPrecoVenda01.setText("VALOR (Valor Máx. é de ("+CampoUtil.converteBigDecimal2StringMoedaReal(valorMaximo)+")"); 
        // The field starts with the maximum, not with valor, so pressing Enter straight away
        // submits the maximum. This overwrites the "0,00" text set in initComponents.
        txtValor.setText(CampoUtil.converteBigDecimal2StringExato(valorMaximo));

        // Focus and selection let the user type over the prefilled maximum.
        txtValor.grabFocus();
        txtValor.selectAll();

        //eventos de teclas...
        ErpUtil.findComponents(getRootPane().getContentPane(), JComponent.class)
            .forEach(c -> c.addKeyListener(new KeyAdapter(){
                // Escape in any of the found components clicks the close button, disposing the
                // dialog and leaving valor unchanged.
                @Override public void keyPressed(KeyEvent evt) {
                if(evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    btFechar.doClick();
                }}
        }));
    }

    /**
     * A null owner centers the dialog on the screen through setLocationRelativeTo.
     */
    public static Optional<BigDecimal> getInstancia(BigDecimal valor, BigDecimal valorMaximo) {
        return getInstancia(null, valor, valorMaximo);
    }
   
    public static Optional<BigDecimal> getInstancia(Window tela, BigDecimal valorDeCashBack, BigDecimal valorMaximo) {
        // valor is not cleared here; the constructor sets it, and since form was reset by the
        // previous call, a new dialog is built each time.
        if (form == null) {
            form = new FormRetornaValorCashBackUsar(tela, valorDeCashBack, valorMaximo, true);
        }
        form.setLocationRelativeTo(tela);
        // Blocks until the dialog is disposed by fechar or by the window close.
        form.setVisible(true);
        form = null;
        
        // Empty only when valor is null at this point, for example when a null valorDeCashBack was
        // passed and no amount was accepted.
        return Optional.ofNullable(valor);
    }
    
    /**
     * Builds a shadow panel with a rounded blue title bar (label and close button) and a center
     * BorderLayout with the value label on top and the yellow value field filling the rest. The
     * dialog size is fixed at 427 by 239.
     */
    private void initComponents() {

        principal = new EPanelShadow();
        titulo = new com.galrinia.formulario.componente.panelborda.PanelRound();
        lbMensagem5 = new javax.swing.JLabel();
        btFechar = new javax.swing.JButton();
        centro = new javax.swing.JPanel();
        panelCodigo = new EPanelShadow();
        txtValor = new javax.swing.JFormattedTextField();
        txtPrecoVenda01 = new javax.swing.JLabel();
        rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();

        // Disposing on close ends the blocking setVisible call in getInstancia.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Liberação");
        setMaximumSize(new java.awt.Dimension(427, 239));
        setMinimumSize(new java.awt.Dimension(427, 239));
        // Undecorated so the rounded title panel is the only title bar and the transparent
        // background from the constructor is allowed.
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(427, 239));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated(evt);
            }
        });

        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43,131,201));
        titulo.setPreferredSize(new java.awt.Dimension(50, 50));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        lbMensagem5.setBackground(new java.awt.Color(255, 255, 255));
        lbMensagem5.setFont(new java.awt.Font("Segoe UI Semibold", 1, 24)); // NOI18N
        lbMensagem5.setForeground(new java.awt.Color(255, 255, 255));
        lbMensagem5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbMensagem5.setText("<html>VALOR DE USO EM CASHBACK");
        lbMensagem5.setPreferredSize(new java.awt.Dimension(400, 50));
        titulo.add(lbMensagem5, java.awt.BorderLayout.CENTER);

        btFechar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/closable.png"))); // NOI18N
        btFechar.setBorder(null);
        btFechar.setBorderPainted(false);
        btFechar.setContentAreaFilled(false);
        btFechar.setFocusable(false);
        btFechar.setPreferredSize(new java.awt.Dimension(50, 50));
        btFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btFecharActionPerformed(evt);
            }
        });
        titulo.add(btFechar, java.awt.BorderLayout.EAST);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        centro.setMaximumSize(new java.awt.Dimension(534, 522));
        centro.setMinimumSize(new java.awt.Dimension(534, 522));
        centro.setPreferredSize(new java.awt.Dimension(534, 522));
        centro.setLayout(new java.awt.BorderLayout());

        panelCodigo.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo.setLayout(new java.awt.BorderLayout());

        txtValor.setBackground(new java.awt.Color(255, 255, 204));
        txtValor.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        txtValor.setForeground(new java.awt.Color(0, 0, 0));
        txtValor.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        txtValor.setText("0,00");
        txtValor.setFont(new java.awt.Font("Segoe UI Semibold", 0, 54)); // NOI18N
        // Wired to an empty handler; Enter is handled by the key listener registered next.
        txtValor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtValorActionPerformed(evt);
            }
        });
        txtValor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtValorKeyPressed(evt);
            }
        });
        panelCodigo.add(txtValor, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo, java.awt.BorderLayout.CENTER);

        txtPrecoVenda01.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtPrecoVenda01.setForeground(new java.awt.Color(102, 102, 102));
        txtPrecoVenda01.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        txtPrecoVenda01.setText("VALOR");
        centro.add(txtPrecoVenda01, java.awt.BorderLayout.NORTH);

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setPreferredSize(new java.awt.Dimension(20, 20));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new java.awt.BorderLayout());
        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void formWindowActivated(java.awt.event.WindowEvent evt){//GEN-FIRST:event_formWindowActivated
        
    }//GEN-LAST:event_formWindowActivated

    /**
     * Receives the field's action event but does nothing.
     */
    private void txtValorActionPerformed(java.awt.event.ActionEvent evt){//GEN-FIRST:event_txtValorActionPerformed
        
    }//GEN-LAST:event_txtValorActionPerformed

    /**
     * Enter parses the text and closes only when the value does not exceed valorMaximo. For a max
     * of 50,00, typing 60,00 shows a message and resets the field to 50,00. valor is only set when
     * the typed value is accepted, so if the user then closes with Escape, the original valor is
     * returned.
     */
    private void txtValorKeyPressed(java.awt.event.KeyEvent evt){//GEN-FIRST:event_txtValorKeyPressed
       if(evt.getKeyCode() == KeyEvent.VK_ENTER){
           // The trimmed text is parsed by CampoUtil.DF2Extado, and the result is what gets
           // compared with the cap and possibly stored.
           BigDecimal digitado = CampoUtil.DF2Extado(txtValor.getText().trim());
           if (CalculosUtils.isMaior(digitado, valorMaximo)) {
                MensagemUtil.mensagemGrande("Valor máximo permitido de uso para essa compra é de "+CampoUtil.converteBigDecimal2String(valorMaximo));
                // Resets the field to the cap using converteBigDecimal2String, a different
                // formatter from the one used for the initial prefill; the dialog stays open for
                // another try.
                txtValor.setText(CampoUtil.converteBigDecimal2String(valorMaximo));
                txtValor.requestFocus();
                txtValor.selectAll();
           } else {
                // Stored before closing so getInstancia, once it resumes after dispose, reads the
                // accepted amount.
                valor = digitado;
                fechar();
           }
       }
    }//GEN-LAST:event_txtValorKeyPressed

    private void btFecharActionPerformed(java.awt.event.ActionEvent evt){//GEN-FIRST:event_btFecharActionPerformed
        fechar();
    }//GEN-LAST:event_btFecharActionPerformed

    /**
     * dispose releases the window and lets the blocked setVisible in getInstancia return.
     */
    private void fechar(){
        dispose();
    }
    
}

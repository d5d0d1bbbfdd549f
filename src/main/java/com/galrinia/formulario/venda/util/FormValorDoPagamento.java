/*
 * Shows a modal dialog that asks for a payment amount and hands the typed value back to the
 * caller. getInstancia builds one shared dialog on first use, resets the field and the static
 * valor, then blocks in setVisible until the dialog is disposed. Pressing Enter in txtValor parses
 * the field into valor and asks for confirmation; only a confirmed value survives the dispose.
 * Escape and the close button dispose without touching valor, so the caller gets zero. All state
 * is static, so calls must not overlap.
 */
package com.galrinia.formulario.venda.util;

import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.interfaces.TelaDeVendas;
import com.galrinia.modelo.Venda;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.PintaComponentUtil;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.Optional;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class FormValorDoPagamento extends javax.swing.JDialog {

    private JDialog janela;
    /**
     * Single shared dialog created on the first getInstancia call and reused afterwards; it is
     * never reset to null, so later calls ignore the passed window when building it.
     */
    private static FormValorDoPagamento formulario;
    private TelaDeVendas tela;
    public Venda vendaFechamento;
    /**
     * Result slot shared between the key handler and getInstancia; static so it can still be read
     * after the instance is disposed.
     */
    private static BigDecimal valor = BigDecimal.ZERO;

    public FormValorDoPagamento(Window parent, boolean modal) {

        super(parent);
        super.setModalityType(modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);

        initComponents();

        // A fully transparent background lets the rounded title and footer panels show their
        // corners. AWT only accepts a translucent background on an undecorated window, so this
        // must stay after initComponents, which calls setUndecorated(true).
        this.setBackground(new Color(0, 0, 0, 0));
        PintaComponentUtil.pintarBF(titulo);
        PintaComponentUtil.pintarFg(txtTitulo);

        // Escape is bound on the root pane for WHEN_IN_FOCUSED_WINDOW, so it closes the dialog
        // whichever child has focus; valor is left as it is, normally the zero set by
        // getInstancia.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        };
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        this.getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // Deferred to the event queue so the focus request runs after construction has finished
        // instead of against a dialog that is not yet shown.
        SwingUtilities.invokeLater(() -> {
            txtValor.grabFocus();
            txtValor.selectAll();
        });
    }

    /**
     * Returns the confirmed amount, or zero when the user leaves via Escape or the button. For
     * example, typing 12,50 and confirming gives Optional.of(12.50).
     */
    public static Optional<BigDecimal> getInstancia(Window tela) {
        if (formulario == null) {
            formulario = new FormValorDoPagamento(tela, true);
        }

        // Clears the previous call's result and text before showing, because the reused dialog
        // keeps both from the last time.
        valor = BigDecimal.ZERO;
        formulario.txtValor.setText("0,00");
        formulario.txtValor.grabFocus();
        formulario.txtValor.selectAll();
        formulario.setLocationRelativeTo(tela);
        // The dialog is modal, so this call blocks until dispose() is called by the Enter
        // confirmation, Escape or the exit button.
        formulario.setVisible(true);
        return Optional.ofNullable(valor);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        principal = new EPanelShadow();
        titulo = new com.galrinia.formulario.componente.panelborda.PanelRound();
        txtTitulo = new javax.swing.JLabel();
        centro = new javax.swing.JPanel();
        panelLancamento = new javax.swing.JPanel();
        lbMensagem1 = new javax.swing.JLabel();
        panelCodigo = new EPanelShadow();
        txtValor = new javax.swing.JFormattedTextField();
        rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();
        btAbandonar = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("FECHAMENTO DE VENDAS");
        setMinimumSize(new java.awt.Dimension(430, 247));
        // This runs after the constructor's setModalityType, so the dialog ends up
        // application-modal even when the modal argument is false.
        setModal(true);
        setUndecorated(true);
        setSize(new java.awt.Dimension(430, 247));

        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(51, 51, 51));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        txtTitulo.setBackground(new java.awt.Color(255, 255, 255));
        txtTitulo.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtTitulo.setForeground(new java.awt.Color(255, 255, 255));
        txtTitulo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtTitulo.setText("VALOR DO PAGAMENTO");
        txtTitulo.setPreferredSize(new java.awt.Dimension(400, 50));
        titulo.add(txtTitulo, java.awt.BorderLayout.CENTER);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setLayout(new java.awt.BorderLayout());

        panelLancamento.setBackground(new java.awt.Color(255, 255, 255));
        panelLancamento.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        lbMensagem1.setBackground(new java.awt.Color(255, 255, 255));
        lbMensagem1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        lbMensagem1.setForeground(new java.awt.Color(0, 0, 0));
        lbMensagem1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lbMensagem1.setText("Valor do pagamento");
        panelLancamento.add(lbMensagem1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 10, 245, -1));

        panelCodigo.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo.setLayout(new java.awt.BorderLayout());

        txtValor.setBackground(new java.awt.Color(255, 255, 204));
        txtValor.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        txtValor.setForeground(new java.awt.Color(0, 0, 0));
        txtValor.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        txtValor.setText("0,00");
        txtValor.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36)); // NOI18N
        txtValor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtValorActionPerformed(evt);
            }
        });
        // All real input handling hangs on keyPressed; the action listener above routes to an
        // empty method.
        txtValor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtValorKeyPressed(evt);
            }
        });
        panelCodigo.add(txtValor, java.awt.BorderLayout.CENTER);

        panelLancamento.add(panelCodigo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 390, 70));

        centro.add(panelLancamento, java.awt.BorderLayout.CENTER);

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 102, 102));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new java.awt.BorderLayout());

        btAbandonar.setBackground(new java.awt.Color(255, 102, 102));
        btAbandonar.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btAbandonar.setForeground(new java.awt.Color(255, 255, 255));
        btAbandonar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_emergency_exit_36px.png"))); // NOI18N
        btAbandonar.setText("FECHAR JANELA");
        btAbandonar.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        btAbandonar.setOpaque(false);
        btAbandonar.setPreferredSize(new java.awt.Dimension(200, 40));
        btAbandonar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btAbandonarActionPerformed(evt);
            }
        });
        rodape.add(btAbandonar, java.awt.BorderLayout.CENTER);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        setSize(new java.awt.Dimension(430, 247));
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    private void txtValorKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtValorKeyPressed
        // Key code 10 is Enter.
        if (evt.getKeyCode() == 10) {
            // The field text is converted by CampoUtil, and the result is shown back to the user
            // formatted as currency in the confirmation prompt.
            valor = CampoUtil.retornaBigDecimalFormatado(txtValor);
            if (MensagemUtil.confirmacao("Confirma o lançamento do valor de " + CampoUtil.converteBigDecimal2StringMoedaReal(valor) + " ?")) {
                // Disposing unblocks getInstancia, which then returns the value just stored in
                // valor.
                this.dispose();

            } else {
                // On refusal the amount is zeroed and the field reset and selected so the user can
                // type again straight away; the dialog stays open.
                valor = BigDecimal.ZERO;
                txtValor.setText("0,00");
                txtValor.grabFocus();
                txtValor.selectAll();
            }
        }
    }//GEN-LAST:event_txtValorKeyPressed

    private void txtValorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtValorActionPerformed

    }//GEN-LAST:event_txtValorActionPerformed

    private void btAbandonarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btAbandonarActionPerformed
        // Leaves valor untouched, so after the reset in getInstancia the caller receives zero.
        this.dispose();
    }//GEN-LAST:event_btAbandonarActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btAbandonar;
    private javax.swing.JPanel centro;
    /**
     * Static, so every construction overwrites it with the newest dialog's label.
     */
    public static javax.swing.JLabel lbMensagem1;
    private javax.swing.JPanel panelLancamento;
    private EPanelShadow panelCodigo;
    private EPanelShadow principal;
    private com.galrinia.formulario.componente.panelborda.PanelRound rodape;
    private com.galrinia.formulario.componente.panelborda.PanelRound titulo;
    public static javax.swing.JLabel txtTitulo;
    public javax.swing.JFormattedTextField txtValor;
    // End of variables declaration//GEN-END:variables
}

/*
 * Shows a small modal, undecorated dialog where the operator types an amount and, after pressing
 * Enter and confirming, builds a SmartTefTransacao and hands it to the TransacionaSmartTef given
 * at creation. One dialog is kept in a static field: getInstancia builds it on first use, and
 * fecharFormulario clears that field and disposes the window, so the next request starts fresh.
 * Escape and the footer button both go through fecharFormulario. receber disposes the dialog
 * before it passes the transaction on, so the handler runs with this window already gone.
 */
package com.galrinia.formulario.integracao.smarttef;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.interfaces.TransacionaSmartTef;
import com.galrinia.modelo.SmartTefTransacao;
import com.galrinia.util.CalculosUtils;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.DataUtil;
import com.galrinia.util.MensagemUtil;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class FormSmartTefAvulso extends JDialog {

    private JDialog janela;
    /**
     * Shared instance returned by getInstancia; it stays set until fecharFormulario nulls it, so
     * only one amount dialog exists between openings.
     */
    private static FormSmartTefAvulso formFormaPagamento;
    /**
     * Receiver of the finished transaction; receber calls it once per accepted amount, and it is
     * never replaced after construction.
     */
    private TransacionaSmartTef transacionaSmartTef;

    public FormSmartTefAvulso(TransacionaSmartTef transacionaSmartTef) {

        initComponents();
        this.transacionaSmartTef = transacionaSmartTef;
        // A fully transparent background is allowed here only because initComponents has already
        // made the dialog undecorated; decorated windows reject non-opaque backgrounds. With it,
        // the rounded corners of the inner panels show through instead of a rectangular frame.
        setBackground(new Color(0, 0, 0, 0));
        // Captura a tecla ESC para fechar o formulário
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                fecharFormulario();
            }
        };
        // Binding on WHEN_IN_FOCUSED_WINDOW makes Escape close the dialog whichever child has
        // focus, including the amount field.
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        this.getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // Deferred to the event queue so it runs after construction, once the field can take
        // focus; selecting all means the first keystroke replaces the default text instead of
        // appending to it.
        SwingUtilities.invokeLater(() -> {
            txtValorPago.grabFocus();
            txtValorPago.selectAll();
        });
    }

    /**
     * Lazy singleton: the handler argument is used only when a new dialog is built, so a later
     * call with a different handler still returns the existing dialog bound to the first one until
     * fecharFormulario resets the field.
     */
    public static FormSmartTefAvulso getInstancia(TransacionaSmartTef transacionaSmartTef) {
        if (formFormaPagamento == null) {
            formFormaPagamento = new FormSmartTefAvulso(transacionaSmartTef);
        }
        return formFormaPagamento;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        principal = new EPanelShadow();
        titulo = new PanelRound();
        lbMensagem5 = new javax.swing.JLabel();
        centro = new javax.swing.JPanel();
        panelLancamento = new javax.swing.JPanel();
        panelCodigo = new EPanelShadow();
        txtValorPago = new javax.swing.JFormattedTextField();
        lbMensagem2 = new javax.swing.JLabel();
        rodape = new PanelRound();
        btAbandonar = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("FECHAMENTO DE VENDAS");
        setMaximumSize(new java.awt.Dimension(430, 234));
        setMinimumSize(new java.awt.Dimension(430, 234));
        // Modal and undecorated: showing the dialog blocks input to other windows, and the title
        // set above is never drawn because there is no frame.
        setModal(true);
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(430, 234));
        setSize(new java.awt.Dimension(430, 234));

        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        lbMensagem5.setBackground(new java.awt.Color(255, 255, 255));
        lbMensagem5.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        lbMensagem5.setForeground(new java.awt.Color(255, 255, 255));
        lbMensagem5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbMensagem5.setText("SMART TEF | AVULSO");
        lbMensagem5.setPreferredSize(new java.awt.Dimension(400, 50));
        titulo.add(lbMensagem5, java.awt.BorderLayout.CENTER);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setLayout(new java.awt.BorderLayout());

        panelLancamento.setBackground(new java.awt.Color(255, 255, 255));
        panelLancamento.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        panelCodigo.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo.setLayout(new java.awt.BorderLayout());

        txtValorPago.setBackground(new java.awt.Color(255, 255, 204));
        txtValorPago.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        txtValorPago.setForeground(new java.awt.Color(0, 0, 0));
        txtValorPago.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        // Starting text for the amount; the focus code in the constructor selects it so typing
        // overwrites it.
        txtValorPago.setText("0,00");
        txtValorPago.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36)); // NOI18N
        txtValorPago.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtValorPagoKeyPressed(evt);
            }
        });
        panelCodigo.add(txtValorPago, java.awt.BorderLayout.CENTER);

        panelLancamento.add(panelCodigo, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 40, 380, 70));

        lbMensagem2.setBackground(new java.awt.Color(255, 255, 255));
        lbMensagem2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        lbMensagem2.setForeground(new java.awt.Color(0, 0, 0));
        lbMensagem2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lbMensagem2.setText("Valor pago");
        panelLancamento.add(lbMensagem2, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 5, 250, 30));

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

        setSize(new java.awt.Dimension(430, 234));
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Enter alone does nothing until the operator confirms; declining leaves the typed value in
     * place for editing.
     */
    private void txtValorPagoKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (MensagemUtil.confirmacao("Deseja realmente receber este valor?")) {
                receber();
            }
        }
    }

    private void btAbandonarActionPerformed(java.awt.event.ActionEvent evt) {
        fecharFormulario();
    }

    /**
     * Public so other code can close the dialog; clearing the static field here is what lets
     * getInstancia build a new dialog next time.
     */
    public void fecharFormulario() {
        this.janela = null;
        formFormaPagamento = null;
        this.dispose();
    }

    /**
     * Reads the typed amount and, when it is positive, builds and dispatches a transaction;
     * otherwise it shows an error and the dialog stays open for another try.
     */
    private void receber() {
        // CampoUtil.DF2 turns the formatted field text into the BigDecimal that becomes the
        // transaction value.
        BigDecimal valor = CampoUtil.DF2(txtValorPago);
        if (CalculosUtils.isPositivo(valor)) {
            // Closed before the transaction is created and dispatched, so the modal window is
            // disposed and the static instance cleared even if the handler runs long.
            fecharFormulario();
            SmartTefTransacao transacao = new SmartTefTransacao();
            // The coupon number comes from the current date and time through DataUtil.asTEFCupom,
            // so two amounts entered at different moments get different coupons.
            transacao.setNumeroCupom(DataUtil.asTEFCupom(LocalDateTime.now()));
            transacao.setCliente("TRANSAÇÃO AVULSA");
            // The cpf property is filled with the authenticated user's name, read from the static
            // field on FormPrincipal.
            transacao.setCpf(FormPrincipal.USUARIO_AUTENTICADO.getNome());
            transacao.setParcelas(0);
            transacao.setPaintAmout(1);
            transacao.setValor(valor);
            // Control passes to the handler from the constructor; in the registry screen this is
            // its transacionaTef overload for SmartTefTransacao.
            transacionaSmartTef.transacionaTef(transacao);
        } else {
            MensagemUtil.mensagemGrande("Valor inválido");
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btAbandonar;
    private javax.swing.JPanel centro;
    public static javax.swing.JLabel lbMensagem2;
    public static javax.swing.JLabel lbMensagem5;
    private EPanelShadow panelCodigo;
    private javax.swing.JPanel panelLancamento;
    private EPanelShadow principal;
    private PanelRound rodape;
    private PanelRound titulo;
    /**
     * Static, so every instance shares it and it points at the field of whichever dialog ran
     * initComponents last.
     */
    public static javax.swing.JFormattedTextField txtValorPago;
    // End of variables declaration//GEN-END:variables
}

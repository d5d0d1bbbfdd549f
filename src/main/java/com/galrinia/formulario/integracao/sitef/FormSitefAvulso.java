/*
 * Shows a modal, undecorated dialog for a standalone SiTEF charge: the user picks debit, credit or
 * Pix and types an amount. Enter in the operation combo moves focus to the amount field. Enter
 * there asks for confirmation and then calls receber. receber parses the amount and maps the combo
 * index to a Funcoes value, then builds a TefTransacao. It resets and closes the dialog and hands
 * the transaction to the TransacionaSmartTef callback. A static cache keeps one dialog. Closing
 * resets the fields but keeps the cache, so the same dialog is reused.
 */
package com.galrinia.formulario.integracao.sitef;

import com.galrinia.integracao.tef.sitef.enums.Funcoes;

import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.ui.SJComboboxUI;
import com.galrinia.interfaces.TransacionaSmartTef;
import com.galrinia.modelo.TefTransacao;
import com.galrinia.util.CalculosUtils;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.MensagemUtil;

import componentes.UJComboBox;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class FormSitefAvulso extends JDialog {

    private JDialog janela;
    /**
     * Cached dialog returned by getInstancia; fecharFormulario does not clear it, so later calls
     * reuse this instance and its original callback.
     */
    private static FormSitefAvulso formFormaPagamento;

    /**
     * Callback that receives the built transaction at the end of receber; it is fixed when the
     * dialog is constructed.
     */
    private TransacionaSmartTef transacionaSmartTef;

    public FormSitefAvulso(TransacionaSmartTef transacionaSmartTef) {
        initComponents();

        this.transacionaSmartTef = transacionaSmartTef;

        // Transparent window background, allowed because initComponents has already made the
        // dialog undecorated.
        setBackground(new Color(0, 0, 0, 0));

        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fecharFormulario();
            }
        };

        // Escape is bound for the whole focused window and closes through fecharFormulario, so the
        // fields are reset just as with the footer button.
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        this.getRootPane().getActionMap().put("ESCAPE", escapeAction);
        // Queued with invokeLater so it runs on the event thread after construction; a modal
        // setVisible(true) keeps pumping events, so the task can run once the dialog is on screen.
        SwingUtilities.invokeLater(() -> { //Sempre que abre a janela foca no valor pago
            txtValorPago.grabFocus();
            txtValorPago.selectAll();
        });

    }

    /**
     * The argument is used only when nothing is cached; later calls return the existing dialog
     * with its first callback and ignore the one passed.
     */
    public static FormSitefAvulso getInstancia(TransacionaSmartTef transacionaSmartTef) {
        if (formFormaPagamento == null) {
            formFormaPagamento = new FormSitefAvulso(transacionaSmartTef);
        }
        return formFormaPagamento;
    }


    private void initComponents() {

        principal = new EPanelShadow();
        titulo = new PanelRound();
        lbMensagem5 = new JLabel();
        centro = new JPanel();
        panelLancamento = new JPanel();
        panelCodigo = new EPanelShadow();
        txtValorPago = new JFormattedTextField();
        lbMensagem2 = new JLabel();
        panelCodigo1 = new EPanelShadow();
        txtTipo = new UJComboBox();
        jLabel19 = new JLabel();
        rodape = new PanelRound();
        btAbandonar = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("FECHAMENTO DE VENDAS");
        setMaximumSize(new java.awt.Dimension(430, 298));
        setMinimumSize(new java.awt.Dimension(430, 298));
        // Modal, so setVisible(true) blocks its caller until dispose runs in fecharFormulario.
        setModal(true);
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(430, 298));
        setSize(new java.awt.Dimension(430, 298));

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
        lbMensagem5.setText("SITEF | AVULSO");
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
        txtValorPago.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        txtValorPago.setText("0,00");
        txtValorPago.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36)); // NOI18N
        txtValorPago.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtValorPagoKeyPressed(evt);
            }
        });
        panelCodigo.add(txtValorPago, java.awt.BorderLayout.CENTER);

        // AbsoluteConstraints take x, y, width and height. Top to bottom: "Operação" label at y 0,
        // combo panel at y 20, "Valor pago" label at y 90, amount panel at y 110 with height 70.
        panelLancamento.add(panelCodigo, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 110, 380, 70));

        lbMensagem2.setBackground(new java.awt.Color(255, 255, 255));
        lbMensagem2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        lbMensagem2.setForeground(new java.awt.Color(0, 0, 0));
        lbMensagem2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lbMensagem2.setText("Valor pago");
        panelLancamento.add(lbMensagem2, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 90, 250, 20));

        panelCodigo1.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo1.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo1.setLayout(new java.awt.BorderLayout());

        txtTipo.setUI(new SJComboboxUI());
        txtTipo.setBackground(new java.awt.Color(255, 255, 204));
        // Item order must match the index switch in receber: 0 gives debit, 1 credit and 2 Pix.
        txtTipo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Cartão de Débito", "Cartão de Crédito", "Pix" }));
        txtTipo.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtTipo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtTipoKeyPressed(evt);
            }
        });
        panelCodigo1.add(txtTipo, java.awt.BorderLayout.PAGE_END);

        panelLancamento.add(panelCodigo1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, 380, 60));

        jLabel19.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel19.setText("Operação");
        panelLancamento.add(jLabel19, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 0, 270, 20));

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

        setSize(new java.awt.Dimension(430, 298));
        // Passing null centres the dialog on the screen.
        setLocationRelativeTo(null);
    }










    /**
     * Only Enter reacts. A declined confirmation leaves the typed amount in place and the dialog
     * open.
     */
    private void txtValorPagoKeyPressed(KeyEvent evt) {                                        
        if(evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if(MensagemUtil.confirmacao("Deseja realmente receber este valor?")) {
                receber();
            }
        }
    }


    private void btAbandonarActionPerformed(java.awt.event.ActionEvent evt) {                                            


        fecharFormulario();
    }                                           

    /**
     * Enter in the operation combo moves focus to the amount and selects its text, so typing
     * replaces it, for example the default 0,00.
     */
    private void txtTipoKeyPressed(java.awt.event.KeyEvent evt) {                                   
        if(evt.getKeyCode()==KeyEvent.VK_ENTER){


            txtValorPago.grabFocus();
            txtValorPago.selectAll();

        }
    }                                  

    /**
     * Puts the combo back on its first item and the amount on 0,00 before dispose, so the cached
     * dialog opens clean next time. The static instance is kept.
     */
    public void fecharFormulario() {

        txtTipo.setSelectedIndex(0);
        txtValorPago.setText("0,00");

        dispose();

    }

    /**
     * Reads the amount, rejects it unless CalculosUtils.isPositivo accepts it, and picks the
     * Funcoes value from the combo index. It then fills a TefTransacao and closes the dialog
     * before passing the transaction on.
     */
    private void receber() {

        BigDecimal valor = CampoUtil.DF2(txtValorPago);

        if (CalculosUtils.isPositivo(valor)) {

            // Stays only if the index is outside 0–2, for example -1 when nothing is selected.
            Funcoes funcao=Funcoes.PAGAMENTO_GENERICO;


            // For example, choosing "Pix" gives index 2 and so VENDA_CARTEIRA_DIGITAL, sent with
            // the amount read above.
            switch (txtTipo.getSelectedIndex()) {

                case 0:

                    funcao=Funcoes.DEBITO;

                    break;
                case 1:

                    funcao=Funcoes.CREDITO;

                    break;
                case 2:

                    funcao=Funcoes.VENDA_CARTEIRA_DIGITAL;

                    break;

            }


            var transacao = new TefTransacao();
            transacao.popular(funcao, valor);

            // Must follow the reads of valor and funcao because it resets both fields; the dialog
            // is already hidden when transacionaTef runs.
            fecharFormulario();

            transacionaSmartTef.transacionaTef(transacao);

        } else {

            // On a rejected amount the dialog stays open with the entered value, so the user can
            // correct it.
            MensagemUtil.mensagemGrande("Valor inválido");

        }

    }

    // Variables declaration - do not modify
    public static javax.swing.JLabel lbMensagem2;
    public static javax.swing.JLabel lbMensagem5;
    private javax.swing.JButton btAbandonar;
    private javax.swing.JPanel centro;
    private javax.swing.JLabel jLabel19;
    private EPanelShadow panelCodigo1;
    private javax.swing.JPanel panelLancamento;
    private EPanelShadow principal;
    private PanelRound rodape;
    private PanelRound titulo;
    private UJComboBox txtTipo;
    /**
     * Public and static, and reassigned by each construction; getInstancia keeps construction to
     * once while its instance is cached.
     */
    public static javax.swing.JFormattedTextField txtValorPago;
    private EPanelShadow panelCodigo;
    // End of variables declaration
}

/*
 * Modal dialog for adding a surcharge to the sale being closed, entered either as an amount in
 * reais or as a percentage of the sale total. The percentage path works out the amount from the
 * sale total, writes it into the amount field and then runs the amount path. The amount path reads
 * that field, removes item surcharges from the sale held by the payment form's shared instance,
 * and hands the amount, this dialog's vendaFechamento and the screen from informarTela to the
 * gourmet surcharge service. One instance is shared through getInstancia and discarded by
 * fecharFormulario, so the next call builds a fresh dialog.
 */
package com.galrinia.formulario.venda.acrescimos;

import com.galrinia.formulario.componente.customizado.SJTecladoVirtual;
import com.galrinia.formulario.venda.pagamento.FormPagamento;
import com.galrinia.interfaces.TelaDeVendas;
import com.galrinia.modelo.Venda;
import com.galrinia.servico.venda.VendaAplicaAcrescimoPeDaNotaGourmet;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.IconeSistema;
import com.galrinia.util.MensagemUtil;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Callers are expected to set the public vendaFechamento field and call informarTela before the
 * user confirms a value, since both are passed straight into the surcharge calculation.
 */
public class FormAcrescimo extends javax.swing.JDialog {

    private JDialog janela;
    /**
     * The single instance handed out by getInstancia; fecharFormulario sets it back to null so a
     * closed dialog is never reused.
     */
    private static FormAcrescimo formFormaPagamento;
    /**
     * Screen passed to the surcharge service on every application; it stays null until
     * informarTela is called.
     */
    private TelaDeVendas tela;
    
    /**
     * Sale whose total drives the percentage calculation and which receives the surcharge; it is
     * assigned from outside and cleared on close.
     */
    public Venda vendaFechamento;

    public FormAcrescimo() {
        initComponents();

        // A fully transparent background on the undecorated window lets the rounded corners of the
        // title and footer panels show without a rectangular backdrop.
        setBackground(new Color(0, 0, 0, 0));

        // Attaches the on-screen keyboard to the amount field and its button; the callback runs
        // the same amount path as pressing Enter in the field.
        SJTecladoVirtual.build(new JFrame(), txtValorDescontoValor, 4, btTeclado, true, () -> {
            aplicarDesconto();
        });
        
        // Same wiring for the percentage field, whose callback runs the percentage path instead.
        SJTecladoVirtual.build(new JFrame(), txtValorDescontoPorcentagem, 4, btTecladoPorcentagem, true, () -> {
            aplicarDescontoPorcentagem();
        });
        

        setIconImage(new IconeSistema().iconeDoSistema());

        // Escape is bound at window level (WHEN_IN_FOCUSED_WINDOW), so it closes the dialog
        // whichever field has focus and goes through fecharFormulario, which also resets the
        // shared instance.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fecharFormulario();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // Queued on the event thread so it runs after the constructor returns; selecting the text
        // means the first typed digit replaces the initial 0,00.
        SwingUtilities.invokeLater(() -> {
            txtValorDescontoPorcentagem.grabFocus();
            txtValorDescontoPorcentagem.selectAll();
        });
    }

     /**
      * Builds the dialog on first call and then returns the same object until fecharFormulario
      * clears the static field, so values left in its fields and vendaFechamento carry over
      * between calls in that span.
      */
     public static FormAcrescimo getInstancia() {
        if (formFormaPagamento == null) {
            formFormaPagamento = new FormAcrescimo();
        }
        return formFormaPagamento;
    }
    
    public void informarTela(TelaDeVendas tela) {
        this.tela = tela;
    }

@SuppressWarnings("unchecked")
private void initComponents() {

    principal = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
    titulo = new com.galrinia.formulario.componente.panelborda.PanelRound();
    lbMensagem5 = new javax.swing.JLabel();
    centro = new javax.swing.JPanel();
    panelLancamento = new javax.swing.JPanel();
    lbMensagem1 = new javax.swing.JLabel();
    btTeclado = new com.galrinia.formulario.componente.botao.SJButtonFlat();
    panelCodigo = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
    txtValorDescontoValor = new javax.swing.JFormattedTextField();

    panelCodigo1 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
    txtValorDescontoPorcentagem = new javax.swing.JFormattedTextField();
     lbMensagem2 = new javax.swing.JLabel();
    btTecladoPorcentagem = new com.galrinia.formulario.componente.botao.SJButtonFlat();
    
    rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();
    btAbandonar = new javax.swing.JButton();

    // Configuração principal da janela
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("FECHAMENTO DE VENDAS");
    setMinimumSize(new java.awt.Dimension(430, 223));
    // Modal, so setVisible blocks the caller until the dialog is disposed.
    setModal(true);
    setUndecorated(true);
    // This first size is replaced at the end of the method by 430x318, which makes room for the
    // second input row.
    setSize(new java.awt.Dimension(430, 223));

    // Configuração do painel principal
    principal.setBackground(new java.awt.Color(204, 204, 204));
    principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
    principal.setForeground(new java.awt.Color(204, 204, 204));
    principal.setLayout(new java.awt.BorderLayout());

    // Configuração do título
    titulo.setBackground(new java.awt.Color(43, 131, 201));
    titulo.setRoundTopLeft(20);
    titulo.setRoundTopRight(20);
    titulo.setLayout(new java.awt.BorderLayout());

    lbMensagem5.setBackground(new java.awt.Color(255, 255, 255));
    lbMensagem5.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24));
    lbMensagem5.setForeground(new java.awt.Color(255, 255, 255));
    lbMensagem5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    lbMensagem5.setText("VALOR DE ACRÉSCIMOS");
    lbMensagem5.setPreferredSize(new java.awt.Dimension(400, 50));
    titulo.add(lbMensagem5, java.awt.BorderLayout.CENTER);

    principal.add(titulo, java.awt.BorderLayout.NORTH);

    // Painel central
    centro.setBackground(new java.awt.Color(255, 255, 255));
    centro.setLayout(new java.awt.BorderLayout());

    panelLancamento.setBackground(new java.awt.Color(255, 255, 255));
    // Absolute coordinates place the amount row at y 40 and the percentage row at y 140, each with
    // its keyboard button to the right at x 340.
    panelLancamento.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    lbMensagem1.setBackground(new java.awt.Color(255, 255, 255));
    lbMensagem1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18));
    lbMensagem1.setForeground(new java.awt.Color(0, 0, 0));
    lbMensagem1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    lbMensagem1.setText("ACRÉSCIMOS R$");
    panelLancamento.add(lbMensagem1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 10, 245, -1));

    btTeclado.setBorder(BorderFactory.createMatteBorder(0, 2, 0, 0, new java.awt.Color(204, 204, 204)));
    btTeclado.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_keyboard_36px_1.png")));
    btTeclado.setMaximumSize(new java.awt.Dimension(52, 52));
    btTeclado.setMinimumSize(new java.awt.Dimension(52, 52));
    btTeclado.setPreferredSize(new java.awt.Dimension(52, 52));
    btTeclado.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            btTecladoActionPerformed(evt);
        }
    });
    panelLancamento.add(btTeclado, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 50, 70, 50));

    panelCodigo.setBackground(new java.awt.Color(255, 255, 204));
    panelCodigo.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panelCodigo.setForeground(new java.awt.Color(255, 255, 204));
    panelCodigo.setLayout(new java.awt.BorderLayout());

    txtValorDescontoValor.setBackground(new java.awt.Color(255, 255, 204));
    txtValorDescontoValor.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
    txtValorDescontoValor.setForeground(new java.awt.Color(0, 0, 0));
    txtValorDescontoValor.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    // Starts with a comma decimal separator; CampoUtil.DF3 reads this field when the amount is
    // applied.
    txtValorDescontoValor.setText("0,00");
    txtValorDescontoValor.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36));
    txtValorDescontoValor.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            txtValorDescontoValorActionPerformed(evt);
        }
    });
    txtValorDescontoValor.addKeyListener(new java.awt.event.KeyAdapter() {
        public void keyPressed(java.awt.event.KeyEvent evt) {
            txtValorDescontoValorKeyPressed(evt);
        }
    });
    panelCodigo.add(txtValorDescontoValor, java.awt.BorderLayout.CENTER);

    panelLancamento.add(panelCodigo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 320, 70));

    panelCodigo1.setBackground(new java.awt.Color(255, 255, 204));
    panelCodigo1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panelCodigo1.setForeground(new java.awt.Color(255, 255, 204));
    panelCodigo1.setLayout(new java.awt.BorderLayout());

    txtValorDescontoPorcentagem.setBackground(new java.awt.Color(255, 255, 204));
    txtValorDescontoPorcentagem.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
    txtValorDescontoPorcentagem.setForeground(new java.awt.Color(0, 0, 0));
    txtValorDescontoPorcentagem.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    // Also comma-formatted; retornaValorCampo turns the comma into a dot before BigDecimal parses
    // it.
    txtValorDescontoPorcentagem.setText("0,00");
    txtValorDescontoPorcentagem.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36));
    txtValorDescontoPorcentagem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            txtValorDescontoPorcentagemActionPerformed(evt);
        }
    });
    txtValorDescontoPorcentagem.addKeyListener(new java.awt.event.KeyAdapter() {
        public void keyPressed(java.awt.event.KeyEvent evt) {
            txtValorDescontoPorcentagemKeyPressed(evt);
        }
    });
    panelCodigo1.add(txtValorDescontoPorcentagem, java.awt.BorderLayout.CENTER);

    panelLancamento.add(panelCodigo1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 140, 320, 70));


    lbMensagem2.setBackground(new java.awt.Color(255, 255, 255));
    lbMensagem2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18));
    lbMensagem2.setForeground(new java.awt.Color(0, 0, 0));
    lbMensagem2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    lbMensagem2.setText("ACRÉSCIMOS %");
    panelLancamento.add(lbMensagem2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 110, 245, -1));

    btTecladoPorcentagem.setBorder(BorderFactory.createMatteBorder(0, 2, 0, 0, new java.awt.Color(204, 204, 204)));
    btTecladoPorcentagem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_keyboard_36px_1.png")));
    btTecladoPorcentagem.setMaximumSize(new java.awt.Dimension(52, 52));
    btTecladoPorcentagem.setMinimumSize(new java.awt.Dimension(52, 52));
    btTecladoPorcentagem.setPreferredSize(new java.awt.Dimension(52, 52));
    btTecladoPorcentagem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            btTecladoPorcentagemActionPerformed(evt);
        }
    });
    panelLancamento.add(btTecladoPorcentagem, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 150, 70, 50));

    centro.add(panelLancamento, java.awt.BorderLayout.CENTER);
    principal.add(centro, java.awt.BorderLayout.CENTER);

    // Configuração do rodapé
    rodape.setBackground(new java.awt.Color(255, 102, 102));
    rodape.setRoundBottomLeft(20);
    rodape.setRoundBottomRight(20);
    rodape.setLayout(new java.awt.BorderLayout());

    // Configuração do botão Abandonar
    btAbandonar.setBackground(new java.awt.Color(255, 102, 102));
    btAbandonar.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18));
    btAbandonar.setForeground(new java.awt.Color(255, 255, 255));
    btAbandonar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_emergency_exit_36px.png")));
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

    // Adiciona o painel principal à janela
    getContentPane().add(principal, java.awt.BorderLayout.CENTER);
    setSize(new java.awt.Dimension(430, 318));
    // A null argument centers the dialog on the screen.
    setLocationRelativeTo(null);

}

    /**
     * Enter applies the amount; the empty action handler below leaves this key listener as the
     * only keyboard trigger for the amount field.
     */
    private void txtValorDescontoValorKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            aplicarDesconto();
        }

    }

    private void txtValorDescontoValorActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void btTecladoActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void txtValorDescontoPorcentagemActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Enter converts the percentage to an amount and applies it.
     */
    private void txtValorDescontoPorcentagemKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            aplicarDescontoPorcentagem();
        }
    }

    private void btTecladoPorcentagemActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Closes through the same routine as Escape, so the shared instance is reset either way.
     */
    private void btAbandonarActionPerformed(java.awt.event.ActionEvent evt) {
       fecharFormulario();
    }

    /**
     * Centers the given dialog, forces it to be modal, raises it and shows it; because it is
     * modal, setVisible does not return until that dialog is closed.
     */
    public void chamarFormDialog(JDialog formulario) {
        formulario.setLocationRelativeTo(null);
        formulario.setModal(true);
        formulario.toFront();
        formulario.setVisible(true);
    }

    /**
     * Clearing the static field makes the next getInstancia build a new dialog; dispose then
     * releases this window's native resources.
     */
    public void fecharFormulario() {
        janela = null;
        formFormaPagamento = null;
        vendaFechamento = null;
        dispose();
    }

    /**
     * Shared by Enter, the virtual keyboard callback and the percentage path, so every way of
     * entering a surcharge ends here.
     */
    private void aplicarDesconto() {
        try {
            // If reading the field raises NumberFormatException, the catch below shows a message
            // and reselects the field, and no surcharge items are removed, because the removal
            // comes after this line.
            BigDecimal valor = CampoUtil.DF3(txtValorDescontoValor);
            // Existing item surcharges are removed from the sale held by FormPagamento's shared
            // instance before the new value is applied to this dialog's vendaFechamento.
            FormPagamento.getInstancia().vendaFechamento.removerAcrescimoItens();
           VendaAplicaAcrescimoPeDaNotaGourmet.aplicar(vendaFechamento, valor, tela);
        } catch (NumberFormatException e) {
            // Focus goes back to the amount field with its text selected, so the user can retype
            // the value at once.
            MensagemUtil.mensagemGrande("Informe um valor correto!");
            txtValorDescontoValor.grabFocus();
            txtValorDescontoValor.selectAll();
        }
    }

    /**
     * Example: total 33.33 and percentage "12,5" become 12.5; 33.33 × 12.5 = 416.625 at scale 3,
     * and dividing by 100 with RoundingMode.DOWN keeps scale 3, giving 4.166. Any further digits
     * are cut off rather than rounded.
     */
    private void aplicarDescontoPorcentagem() {
        var porcentagem = new BigDecimal(retornaValorCampo(txtValorDescontoPorcentagem));
        // divide(divisor, RoundingMode) keeps the scale of the product, so the result has as many
        // decimals as the total and the percentage together.
        var valor = vendaFechamento.getValorTotal().multiply(porcentagem).divide(BigDecimal.valueOf(100), RoundingMode.DOWN);
        // The computed amount is written into the amount field because aplicarDesconto reads its
        // value from that field, not from this variable.
        txtValorDescontoValor.setText(CampoUtil.DF2Extado(valor));
        aplicarDesconto();
        // After applying, focus returns to the percentage field so another percentage can be typed
        // right away.
        txtValorDescontoPorcentagem.grabFocus();
        txtValorDescontoPorcentagem.selectAll();
    }

    /**
     * Converts a comma decimal to dot notation for BigDecimal, for example "12,5" to "12.5"; an
     * empty field gives "0.0", which produces a zero surcharge.
     */
    public String retornaValorCampo(JFormattedTextField text) {
        if (text.getText().length() > 0) {
            return text.getText().replace(",", ".").trim();
        } else {
            return "0.0";
        }
    }
    

    private javax.swing.JButton btAbandonar;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btTeclado, btTecladoPorcentagem;
    private javax.swing.JPanel centro;
    public static javax.swing.JLabel lbMensagem1, lbMensagem2, lbMensagem5;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo, panelCodigo1;
    private javax.swing.JPanel panelLancamento;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow principal;
    private com.galrinia.formulario.componente.panelborda.PanelRound rodape;
    private com.galrinia.formulario.componente.panelborda.PanelRound titulo;
    /**
     * These fields are static but are reassigned in initComponents, so after a new dialog is built
     * they point to that dialog's fields.
     */
    public static javax.swing.JFormattedTextField txtValorDescontoPorcentagem,  txtValorDescontoValor;
}

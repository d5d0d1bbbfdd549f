/*
 * Modal, undecorated dialog that takes a discount for one sale item, either as an amount in the
 * upper field or as a percentage in the lower one, applied when Enter is pressed in that field. A
 * percentage is turned into an amount from the item's total and written into the amount field. It
 * then goes down the same amount path, which parses the field and hands the item, the amount, this
 * dialog and the sales screen to VendaAplicaDescontoItem. getInstancia keeps one instance in a
 * static field. The caller sets vendaProduto and calls informarTela before use, and closing clears
 * the instance and item and returns focus to the sales screen.
 */
package com.galrinia.formulario.venda.desconto;

import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.interfaces.TelaDeDesconto;
import com.galrinia.interfaces.TelaDeVendas;
import com.galrinia.modelo.VendaProduto;
import com.galrinia.servico.venda.VendaAplicaDescontoItem;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.MensagemUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Optional;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class FormDescontoPorItem extends JDialog implements TelaDeDesconto{
    
    private JDialog janela;
    /**
     * Single shared instance handed out by getInstancia; fecharFormulario sets it back to null so
     * the next request builds a new dialog with fresh fields.
     */
    private static FormDescontoPorItem formulario;
    
    /**
     * Sales screen given through informarTela; it is passed to the discount service and gets focus
     * back on close, so it must be set before the dialog is shown.
     */
    private TelaDeVendas tela;
    
    /**
     * Item being discounted, set directly by the caller; its total is the base for percentage
     * discounts and it is cleared on close.
     */
    public VendaProduto vendaProduto;
    
    private JButton btAbandonar;
    private JPanel centro;
    /**
     * These labels and the two text fields are static, so each new instance replaces them and they
     * always refer to the most recently built dialog.
     */
    public static JLabel lbMensagem1;
    public static JLabel lbMensagem2;
    public static JLabel lbMensagem5;
    private EPanelShadow panelCodigo;
    private EPanelShadow panelCodigo1;
    private JPanel panelLancamento;
    private EPanelShadow principal;
    private PanelRound rodape;
    private PanelRound titulo;
    public static JFormattedTextField txtValorDescontoPorcentagem;
    public static JFormattedTextField txtValorDescontoValor;
    
    public FormDescontoPorItem() {
        initComponents();
        // A translucent background is only allowed on an undecorated window, so this must come
        // after initComponents has called setUndecorated(true).
        setBackground(new Color(0, 0, 0, 0));
        /**
         * ação tecla ESC
         */
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fecharFormulario();
            }
        };
        // Bound at window level so ESC closes the dialog whichever field currently has focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);
        // Queued on the event thread so focus and selection are applied after the constructor
        // finishes, letting the user type over the "0,00" amount straight away.
        SwingUtilities.invokeLater(() -> {
            txtValorDescontoValor.grabFocus();
            txtValorDescontoValor.selectAll();
        });
    }
    
    /**
     * Lazy creation: repeated calls return the same dialog until it is closed.
     */
    public static FormDescontoPorItem getInstancia() {
        if (formulario == null) {
            formulario = new FormDescontoPorItem();
        }
        return formulario;
    }
    
    public void informarTela(TelaDeVendas tela) {
        this.tela = tela;
    }
    
    @SuppressWarnings("unchecked")
    private void initComponents() {
        
        principal = new EPanelShadow();
        titulo = new PanelRound();
        lbMensagem5 = new JLabel();
        centro = new JPanel();
        panelLancamento = new JPanel();
        lbMensagem1 = new JLabel();
        panelCodigo = new EPanelShadow();
        txtValorDescontoValor = new JFormattedTextField();
        panelCodigo1 = new EPanelShadow();
        txtValorDescontoPorcentagem = new JFormattedTextField();
        lbMensagem2 = new JLabel();
        rodape = new PanelRound();
        btAbandonar = new JButton();
        
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("FECHAMENTO DE VENDAS");
        // Fixed 351x318 size matches the absolute positions used for the fields inside
        // panelLancamento.
        setMaximumSize(new Dimension(351, 318));
        setMinimumSize(new Dimension(351, 318));
        // Modal, so setVisible(true) blocks the caller until the dialog is disposed.
        setModal(true);
        setUndecorated(true);
        setPreferredSize(new Dimension(351, 318));
        setSize(new Dimension(351, 318));
        
        principal.setBackground(new Color(204, 204, 204));
        principal.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new Color(204, 204, 204));
        principal.setLayout(new java.awt.BorderLayout());
        
        titulo.setBackground(new Color(43, 131, 201));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());
        
        lbMensagem5.setBackground(new Color(255, 255, 255));
        lbMensagem5.setFont(new Font("Segoe UI Semibold", 0, 24)); // NOI18N
        lbMensagem5.setForeground(new Color(255, 255, 255));
        lbMensagem5.setHorizontalAlignment(SwingConstants.CENTER);
        lbMensagem5.setText("VALOR DE DESCONTO");
        lbMensagem5.setPreferredSize(new Dimension(400, 50));
        titulo.add(lbMensagem5, BorderLayout.CENTER);
        
        principal.add(titulo, BorderLayout.NORTH);
        
        centro.setBackground(new Color(255, 255, 255));
        centro.setLayout(new java.awt.BorderLayout());
        
        panelLancamento.setBackground(new Color(255, 255, 255));
        panelLancamento.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        
        lbMensagem1.setBackground(new Color(255, 255, 255));
        lbMensagem1.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        lbMensagem1.setForeground(new Color(0, 0, 0));
        lbMensagem1.setHorizontalAlignment(SwingConstants.LEFT);
        lbMensagem1.setText("Desconto R$");
        panelLancamento.add(lbMensagem1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 10, 245, -1));
        
        panelCodigo.setBackground(new Color(255, 255, 204));
        panelCodigo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo.setForeground(new Color(255, 255, 204));
        panelCodigo.setLayout(new java.awt.BorderLayout());
        
        txtValorDescontoValor.setBackground(new Color(255, 255, 204));
        txtValorDescontoValor.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        txtValorDescontoValor.setForeground(new Color(0, 0, 0));
        txtValorDescontoValor.setHorizontalAlignment(SwingConstants.LEFT);
        // Starts with a comma decimal separator; retornaValorCampo converts it to a dot before
        // parsing.
        txtValorDescontoValor.setText("0,00");
        txtValorDescontoValor.setFont(new Font("Segoe UI Semibold", 0, 36)); // NOI18N
        txtValorDescontoValor.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtValorDescontoValorKeyPressed(evt);
            }
        });
        panelCodigo.add(txtValorDescontoValor, BorderLayout.CENTER);
        
        panelLancamento.add(panelCodigo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 320, 70));
        
        panelCodigo1.setBackground(new Color(255, 255, 204));
        panelCodigo1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo1.setForeground(new Color(255, 255, 204));
        panelCodigo1.setLayout(new java.awt.BorderLayout());
        
        txtValorDescontoPorcentagem.setBackground(new Color(255, 255, 204));
        txtValorDescontoPorcentagem.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        txtValorDescontoPorcentagem.setForeground(new Color(0, 0, 0));
        txtValorDescontoPorcentagem.setHorizontalAlignment(SwingConstants.LEFT);
        txtValorDescontoPorcentagem.setText("0,00");
        txtValorDescontoPorcentagem.setFont(new Font("Segoe UI Semibold", 0, 36)); // NOI18N
        txtValorDescontoPorcentagem.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtValorDescontoPorcentagemKeyPressed(evt);
            }
        });
        panelCodigo1.add(txtValorDescontoPorcentagem, BorderLayout.CENTER);
        
        panelLancamento.add(panelCodigo1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 140, 320, 70));
        
        lbMensagem2.setBackground(new Color(255, 255, 255));
        lbMensagem2.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        lbMensagem2.setForeground(new Color(0, 0, 0));
        lbMensagem2.setHorizontalAlignment(SwingConstants.LEFT);
        lbMensagem2.setText("Desconto %");
        panelLancamento.add(lbMensagem2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 110, 245, -1));
        
        centro.add(panelLancamento, BorderLayout.CENTER);
        
        principal.add(centro, BorderLayout.CENTER);
        
        rodape.setBackground(new Color(255, 102, 102));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new java.awt.BorderLayout());
        
        btAbandonar.setBackground(new Color(255, 102, 102));
        btAbandonar.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btAbandonar.setForeground(new Color(255, 255, 255));
        btAbandonar.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_emergency_exit_36px.png"))); // NOI18N
        btAbandonar.setText("FECHAR JANELA");
        btAbandonar.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        btAbandonar.setOpaque(false);
        btAbandonar.setPreferredSize(new Dimension(200, 40));
        btAbandonar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btAbandonarActionPerformed(evt);
            }
        });
        rodape.add(btAbandonar, BorderLayout.CENTER);
        
        principal.add(rodape, BorderLayout.SOUTH);
        
        getContentPane().add(principal, BorderLayout.CENTER);
        
        setSize(new Dimension(351, 318));
        setLocationRelativeTo(null);
    }
    
    private void txtValorDescontoValorKeyPressed(KeyEvent evt) {
        // Key code 10 is KeyEvent.VK_ENTER, so only Enter applies the amount.
        if (evt.getKeyCode() == 10) {
            aplicarDesconto();
        }
    }
    
    private void txtValorDescontoPorcentagemKeyPressed(KeyEvent evt) {
        // Same Enter check, but this path first converts the percentage into an amount.
        if (evt.getKeyCode() == 10) {
            aplicarDescontoPorcentagem();
        }
    }
    
    private void btAbandonarActionPerformed(ActionEvent evt) {
        fecharFormulario();
    }
    
    /**
     * Works on the dialog passed in, not on this one; the parameter hides the static field of the
     * same name.
     */
    public void chamarFormDialog(JDialog formulario) {
        formulario.setLocationRelativeTo(null);
        formulario.setModal(true);
        formulario.toFront();
        formulario.setVisible(true);
    }
    
    /**
     * The static instance is cleared before dispose so a later getInstancia cannot return this
     * disposed dialog; tela must already be set because focus is handed back to it last.
     */
    public void fecharFormulario() {
        janela = null;
        formulario = null;
        vendaProduto = null;
        dispose();
        tela.focoNoCampoCodigo();
    }
    
    private void aplicarDesconto() {
        try {
            // A text such as "abc" or "1.2.3" makes BigDecimal throw NumberFormatException, which
            // shows the message and reselects the field so the user can retype.
            BigDecimal valor = Optional.ofNullable(new BigDecimal(retornaValorCampo(txtValorDescontoValor))).orElse(BigDecimal.ZERO);
            // The service receives this dialog as the TelaDeDesconto together with the item, the
            // parsed amount and the sales screen.
            VendaAplicaDescontoItem.aplicarDesconto(this, vendaProduto, valor, tela);
        } catch (NumberFormatException e) {
            MensagemUtil.mensagemGrande("Informe um valor correto!");
            txtValorDescontoValor.grabFocus();
            txtValorDescontoValor.selectAll();
        }
    }
    
    private void aplicarDescontoPorcentagem() {
        BigDecimal porcentagem = new BigDecimal(retornaValorCampo(txtValorDescontoPorcentagem));
        // The result keeps the combined scale of total and percentage, with extra digits cut off
        // by RoundingMode.DOWN. Example: total 33.33 and "10" give 333.30 / 100 = 3.33. With
        // "12.5" the product is 416.625 and the result is 4.166.
        BigDecimal valor = vendaProduto.getTotal().multiply(porcentagem).divide(BigDecimal.valueOf(100), RoundingMode.DOWN);
        // The computed amount is written into the amount field so aplicarDesconto parses and
        // applies it exactly as if the user had typed it.
        txtValorDescontoValor.setText(CampoUtil.DF2Extado(valor));
        aplicarDesconto();
        // Focus returns to the percentage field so another percentage can be typed and applied at
        // once.
        txtValorDescontoPorcentagem.grabFocus();
        txtValorDescontoPorcentagem.selectAll();
    }
    
    /**
     * Turns field text into a string BigDecimal can parse: " 12,50" becomes "12.50", and an empty
     * field becomes "0.0". Only commas are replaced, so any other character still reaches the
     * parser.
     */
    public String retornaValorCampo(JFormattedTextField text) {
        if (text.getText().length() > 0) {
            return text.getText().replace(",", ".").trim();
        }
        return "0.0";
    }
    
    @Override
    public void fechar() {
        this.fecharFormulario();
        tela.focoNoCampoCodigo();
    }
    
}

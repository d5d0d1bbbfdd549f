/*
 * Dialog that records a surcharge for one sale item, typed either as an amount or as a percentage
 * of the item total. Enter in the amount field parses the amount and passes it, with vendaProduto
 * and the sale screen, to VendaAplicaAcrescimoItem. Enter in the percentage field first turns the
 * percentage into an amount, writes it into the amount field, then runs the same amount path.
 * Callers get the shared instance from getInstancia, set vendaProduto and call informarTela before
 * showing it. Escape or the footer button closes it, clears the shared instance and item, and
 * returns focus to the sale screen's code field.
 */
package com.galrinia.formulario.venda.acrescimos;

import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.interfaces.TelaDeDesconto;
import com.galrinia.interfaces.TelaDeVendas;
import com.galrinia.modelo.VendaProduto;
import com.galrinia.servico.venda.VendaAplicaAcrescimoItem;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.notification.NotifyManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Implementing TelaDeDesconto lets this dialog be passed as the first argument of
 * VendaAplicaAcrescimoItem.aplicar, and gives it fechar as the interface's closing hook.
 */
public class FormAcrescimoPorItem extends JDialog implements TelaDeDesconto {

    private JDialog janela;
    /**
     * Shared instance handed out by getInstancia; fecharFormulario sets it to null, so the next
     * call builds a new dialog.
     */
    private static FormAcrescimoPorItem formulario;
    /**
     * Sale screen set by informarTela. It must be non-null before the dialog closes, because every
     * close path calls focoNoCampoCodigo on it.
     */
    private TelaDeVendas tela;
    /**
     * Item the surcharge applies to. The caller sets it before Enter is pressed, the percentage
     * path reads its total, and it is cleared on close.
     */
    public VendaProduto vendaProduto;

    public FormAcrescimoPorItem() {
        initComponents();
        // A background with alpha 0 means only what the content panels paint shows on this
        // undecorated window.
        this.setBackground(new Color(0, 0, 0, 0));

        // Escape is bound on the root pane with WHEN_IN_FOCUSED_WINDOW, so it closes the dialog
        // whichever field has focus.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fecharFormulario();
            }
        };
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        this.getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // Queued on the event thread so it runs after construction; selecting all lets the first
        // typed digit replace the 0,00 placeholder.
        SwingUtilities.invokeLater(() -> {
            txtValorDescontoValor.grabFocus();
            txtValorDescontoValor.selectAll();
        });

    }

    /**
     * Lazily creates the shared dialog but neither shows it nor resets its fields, so the caller
     * sets vendaProduto and calls informarTela before making it visible.
     */
    public static FormAcrescimoPorItem getInstancia() {
        if (formulario == null) {
            formulario = new FormAcrescimoPorItem();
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
        lbMensagem5 = new javax.swing.JLabel();
        centro = new javax.swing.JPanel();
        panelLancamento = new javax.swing.JPanel();
        lbMensagem1 = new javax.swing.JLabel();
        panelCodigo = new EPanelShadow();
        txtValorDescontoValor = new javax.swing.JFormattedTextField();
        panelCodigo1 = new EPanelShadow();
        txtValorDescontoPorcentagem = new javax.swing.JFormattedTextField();
        lbMensagem2 = new javax.swing.JLabel();
        rodape = new PanelRound();
        btAbandonar = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("FECHAMENTO DE VENDAS");
        setMinimumSize(new java.awt.Dimension(430, 223));
        // Modal, so the caller's setVisible(true) blocks until fecharFormulario disposes the
        // dialog.
        setModal(true);
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(356, 323));
        setSize(new java.awt.Dimension(356, 323));

        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new BorderLayout());

        lbMensagem5.setBackground(new java.awt.Color(255, 255, 255));
        lbMensagem5.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        lbMensagem5.setForeground(new java.awt.Color(255, 255, 255));
        lbMensagem5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbMensagem5.setText("VALOR DE ACRÉSCIMOS");
        lbMensagem5.setPreferredSize(new java.awt.Dimension(400, 50));
        titulo.add(lbMensagem5, BorderLayout.CENTER);

        principal.add(titulo, BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setLayout(new java.awt.BorderLayout());

        panelLancamento.setBackground(new java.awt.Color(255, 255, 255));
        panelLancamento.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        lbMensagem1.setBackground(new java.awt.Color(255, 255, 255));
        lbMensagem1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        lbMensagem1.setForeground(new java.awt.Color(0, 0, 0));
        lbMensagem1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lbMensagem1.setText("ACRÉSCIMOS R$");
        panelLancamento.add(lbMensagem1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 10, 245, -1));

        panelCodigo.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo.setLayout(new java.awt.BorderLayout());

        txtValorDescontoValor.setBackground(new java.awt.Color(255, 255, 204));
        txtValorDescontoValor.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        txtValorDescontoValor.setForeground(new java.awt.Color(0, 0, 0));
        txtValorDescontoValor.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        txtValorDescontoValor.setText("0,00");
        txtValorDescontoValor.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36)); // NOI18N
        // Only key presses are handled and there is no apply button, so pressing Enter here is the
        // only way to apply a typed amount.
        txtValorDescontoValor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtValorDescontoValorKeyPressed(evt);
            }
        });
        panelCodigo.add(txtValorDescontoValor, BorderLayout.CENTER);

        panelLancamento.add(panelCodigo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 320, 70));

        panelCodigo1.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo1.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo1.setLayout(new java.awt.BorderLayout());

        txtValorDescontoPorcentagem.setBackground(new java.awt.Color(255, 255, 204));
        txtValorDescontoPorcentagem.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        txtValorDescontoPorcentagem.setForeground(new java.awt.Color(0, 0, 0));
        txtValorDescontoPorcentagem.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        // Starts at 0,00; retornaValorCampo swaps the comma for a dot before BigDecimal parses
        // this text.
        txtValorDescontoPorcentagem.setText("0,00");
        txtValorDescontoPorcentagem.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36)); // NOI18N
        txtValorDescontoPorcentagem.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtValorDescontoPorcentagemKeyPressed(evt);
            }
        });
        panelCodigo1.add(txtValorDescontoPorcentagem, BorderLayout.CENTER);

        panelLancamento.add(panelCodigo1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 140, 320, 70));

        lbMensagem2.setBackground(new java.awt.Color(255, 255, 255));
        lbMensagem2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        lbMensagem2.setForeground(new java.awt.Color(0, 0, 0));
        lbMensagem2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lbMensagem2.setText("ACRÉSCIMOS %");
        panelLancamento.add(lbMensagem2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 110, 245, -1));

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
        rodape.add(btAbandonar, BorderLayout.CENTER);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        setSize(new java.awt.Dimension(356, 323));
        setLocationRelativeTo(null);
    }

    private void txtValorDescontoValorKeyPressed(java.awt.event.KeyEvent evt) {
        // Key code 10 is Enter (KeyEvent.VK_ENTER); other keys just edit the field.
        if (evt.getKeyCode() == 10) {
            aplicarDesconto();
        }
    }

    private void txtValorDescontoPorcentagemKeyPressed(java.awt.event.KeyEvent evt) {
        // Same Enter check, but this path converts the percentage to an amount before applying it.
        if (evt.getKeyCode() == 10) {
            aplicarDescontoPorcentagem();
        }
    }

    private void btAbandonarActionPerformed(java.awt.event.ActionEvent evt) {
        fecharFormulario();
    }

    /**
     * Shared close path for Escape, the footer button and fechar.
     */
    private void fecharFormulario() {
        janela = null;
        // Clearing the static reference makes getInstancia build a fresh dialog next time, so no
        // item or field text from this showing carries over.
        formulario = null;
        vendaProduto = null;

        // Disposing ends the modal loop, so the caller's setVisible(true) returns.
        this.dispose();
        // Needs informarTela to have been called; if tela is null this throws after the dialog is
        // already disposed.
        this.tela.focoNoCampoCodigo();
    }

    /**
     * Applies whatever is in the amount field, whether typed directly or written by
     * aplicarDescontoPorcentagem.
     */
    private void aplicarDesconto() {
        try {
            BigDecimal valor = CampoUtil.DF3(txtValorDescontoValor);
            VendaAplicaAcrescimoItem.aplicar(this, vendaProduto, valor, tela);
        } catch (NumberFormatException e) {
            NotifyManager.aviso(this, "Informe um valor correto!");
            txtValorDescontoValor.grabFocus();
            txtValorDescontoValor.selectAll();
        }
    }

    private javax.swing.JButton btAbandonar;
    private javax.swing.JPanel centro;
    /**
     * The labels and both input fields are static, so each new dialog's initComponents repoints
     * them at its own components.
     */
    public static javax.swing.JLabel lbMensagem1;
    public static javax.swing.JLabel lbMensagem2;
    public static javax.swing.JLabel lbMensagem5;
    private EPanelShadow panelCodigo;
    private EPanelShadow panelCodigo1;
    private javax.swing.JPanel panelLancamento;
    private EPanelShadow principal;
    private PanelRound rodape;
    private PanelRound titulo;
    public static javax.swing.JFormattedTextField txtValorDescontoPorcentagem;
    public static javax.swing.JFormattedTextField txtValorDescontoValor;

    /**
     * Converts a percentage of the item total into an amount, then applies it through the amount
     * path.
     */
    private void aplicarDescontoPorcentagem() {
        // An empty field becomes 0.0, and "5,5" becomes "5.5" before parsing.
        BigDecimal porcentagem = new BigDecimal(retornaValorCampo(txtValorDescontoPorcentagem));
        // divide with a rounding mode keeps the scale of the product and truncates toward zero.
        // For example, 33.33 times 10 is 333.30, and 333.30 / 100 gives 3.33, dropping the third
        // decimal.
        BigDecimal valor = vendaProduto.getTotal().multiply(porcentagem).divide(BigDecimal.valueOf(100), RoundingMode.DOWN);
        // The computed amount is shown in the amount field, and aplicarDesconto parses it back
        // from there exactly as if it had been typed.
        txtValorDescontoValor.setText(CampoUtil.DF2Extado(valor));
        aplicarDesconto();

        // Focus comes back to the percentage field so another percentage can be typed at once.
        // This also happens after a parse warning has moved focus to the amount field.
        txtValorDescontoPorcentagem.grabFocus();
        txtValorDescontoPorcentagem.selectAll();
    }

    /**
     * Turns commas into dots and trims spaces so the comma-decimal text shown in the fields
     * becomes parseable by BigDecimal; an empty field yields "0.0".
     */
    public String retornaValorCampo(JFormattedTextField text) {
        if (text.getText().length() > 0) {
            return text.getText().replace(",", ".").trim();
        }
        return "0.0";
    }

    /**
     * Closing hook from TelaDeDesconto. fecharFormulario already asks the sale screen for focus,
     * so on this path that request is made twice.
     */
    @Override
    public void fechar() {
        fecharFormulario();
        this.tela.focoNoCampoCodigo();
    }
}

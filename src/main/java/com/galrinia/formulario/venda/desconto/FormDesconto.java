/*
 * Runs a modal, borderless Swing dialog where the operator types a sale discount either as a
 * currency amount or as a percentage, then applies it to the sale in vendaFechamento. The
 * percentage path turns the percentage into an amount of the sale total and writes it into the
 * amount field. It then goes through the same aplicarDesconto path as a typed amount.
 * aplicarDesconto clears item discounts on the sale FormPagamento's instance holds, then passes
 * this dialog's sale, the amount and the screen from informarTela to
 * VendaAplicaDescontoPeDaNotaGourmet. One shared instance lives in a static field that
 * fecharFormulario clears, and vendaFechamento must be assigned before the percentage field is
 * used, because its total is read directly.
 */
package com.galrinia.formulario.venda.desconto;

import com.galrinia.formulario.componente.customizado.SJTecladoVirtual;
import com.galrinia.formulario.venda.pagamento.FormPagamento;
import com.galrinia.interfaces.TelaDeVendas;
import com.galrinia.modelo.Venda;
import com.galrinia.servico.venda.VendaAplicaDescontoPeDaNotaGourmet;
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
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class FormDesconto extends javax.swing.JDialog {
    private JDialog janela;

    /**
     * Shared instance handed out by getInstancia; fecharFormulario sets it back to null, so a
     * disposed dialog is not returned again and the next call builds a new one.
     */
    private static FormDesconto formFormaPagamento = null;

    /**
     * Sales screen handed to the discount service; stays null until informarTela is called.
     */
    private TelaDeVendas tela;
    /**
     * Sale being discounted, assigned directly by callers since it is public; the percentage path
     * reads its total and fecharFormulario clears it.
     */
    public Venda vendaFechamento;

    /**
     * Getter para o singleton
     *
     * @return
     */
    public static FormDesconto getInstancia() {
        // Lazy creation with no synchronization, so callers should reach this from a single thread
        // such as the Swing event thread.
        if (formFormaPagamento == null) {
            formFormaPagamento = new FormDesconto();
        }
        return formFormaPagamento;
    }

    public void informarTela(TelaDeVendas tela) {
        this.tela = tela;
    }
    
    /**
     * Public, so instances built here directly are not stored in the shared static field that
     * getInstancia uses.
     */
    public FormDesconto() {
        initComponents();
        // A fully transparent background on the borderless window lets the rounded corners of the
        // title and footer panels show instead of a square frame.
        setBackground(new Color(0, 0, 0, 0));

        // Attaches the virtual keyboard to the amount field and its button; its callback runs the
        // same aplicarDesconto that Enter triggers.
        SJTecladoVirtual.build(new JFrame(), this.txtValorDescontoValor, 4, btTeclado, true, () -> {
            aplicarDesconto();
        });

        // Same wiring for the percentage field, whose callback runs the percentage path instead.
        SJTecladoVirtual.build(new JFrame(), this.txtValorDescontoPorcentagem, 4, btTecladoPorcentagem, true, () -> {
            aplicarDescontoPorcentagem();
        });

        setIconImage(new IconeSistema().iconeDoSistema());

        // Configurar tecla ESC para fechar a janela
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fecharFormulario();
            }
        };

        // WHEN_IN_FOCUSED_WINDOW makes Escape close the dialog whichever field currently holds
        // focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // Deferred to the event queue so the focus request runs after construction finishes; the
        // text is selected so typing replaces the initial 0,00.
        SwingUtilities.invokeLater(() -> {
            txtValorDescontoPorcentagem.grabFocus();
            txtValorDescontoPorcentagem.selectAll();
        });
    }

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

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("FECHAMENTO DE VENDAS");
        setMinimumSize(new java.awt.Dimension(430, 223));
        // Modal, so making the dialog visible blocks the caller until it closes; being
        // undecorated, it closes only through the footer button, Escape or fecharFormulario.
        setModal(true);
        setUndecorated(true);
        setSize(new java.awt.Dimension(430, 223));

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
        lbMensagem5.setText("VALOR DE DESCONTO");
        lbMensagem5.setPreferredSize(new java.awt.Dimension(400, 50));
        titulo.add(lbMensagem5, java.awt.BorderLayout.CENTER);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setLayout(new java.awt.BorderLayout());

        panelLancamento.setBackground(new java.awt.Color(255, 255, 255));
        // AbsoluteLayout places each component at fixed pixel coordinates, so moving or resizing
        // anything means editing its AbsoluteConstraints.
        panelLancamento.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        lbMensagem1.setBackground(new java.awt.Color(255, 255, 255));
        lbMensagem1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        lbMensagem1.setForeground(new java.awt.Color(0, 0, 0));
        lbMensagem1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lbMensagem1.setText("DESCONTO R$");
        panelLancamento.add(lbMensagem1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 10, 245, -1));

        btTeclado.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 2, 0, 0, new java.awt.Color(204, 204, 204)));
        btTeclado.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_keyboard_36px_1.png"))); // NOI18N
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
        txtValorDescontoValor.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        // Starts with a comma decimal separator; retornaValorCampo turns commas into dots before
        // BigDecimal parsing.
        txtValorDescontoValor.setText("0,00");
        txtValorDescontoValor.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36)); // NOI18N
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
        txtValorDescontoPorcentagem.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        txtValorDescontoPorcentagem.setText("0,00");
        txtValorDescontoPorcentagem.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36)); // NOI18N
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
        lbMensagem2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        lbMensagem2.setForeground(new java.awt.Color(0, 0, 0));
        lbMensagem2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lbMensagem2.setText("DESCONTO %");
        panelLancamento.add(lbMensagem2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 110, 245, -1));

        btTecladoPorcentagem.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 2, 0, 0, new java.awt.Color(204, 204, 204)));
        btTecladoPorcentagem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_keyboard_36px_1.png"))); // NOI18N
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

        // This final size replaces the 430x223 set earlier, while the minimum size stays 223
        // pixels high; setLocationRelativeTo(null) centres the dialog on the screen.
        setSize(new java.awt.Dimension(430, 318));
        setLocationRelativeTo(null);
    }

    /**
     * Enter in the amount field applies the typed amount, the same action as the virtual keyboard
     * callback.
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
     * Enter in the percentage field converts the percentage to an amount and applies it.
     */
    private void txtValorDescontoPorcentagemKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            aplicarDescontoPorcentagem();
        }
    }

    private void btTecladoPorcentagemActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Takes the same closing path as Escape.
     */
    private void btAbandonarActionPerformed(java.awt.event.ActionEvent evt) {
        fecharFormulario();
    }

    /**
     * Metodo resposavel por destruir todos os objetos ligados este formulario
     */
    public void fecharFormulario() {
        // Clearing the static field before dispose means getInstancia builds a fresh dialog next
        // time instead of returning this disposed one.
        janela = null;
        formFormaPagamento = null;
        vendaFechamento = null;
        dispose();
    }

    /**
     * Only NumberFormatException is caught: the operator gets a message and the amount field is
     * refocused with its text selected, while any other exception leaves the method.
     */
    private void aplicarDesconto() {

        try {
            BigDecimal valor = CampoUtil.DF3(txtValorDescontoValor);
            // Runs before the service call, so item-level discounts on the sale held by
            // FormPagamento are removed before the amount is applied to this dialog's
            // vendaFechamento.
            FormPagamento.getInstancia().vendaFechamento.removerDescontoItens();
            VendaAplicaDescontoPeDaNotaGourmet.aplicarDesconto(vendaFechamento, valor, tela);
        } catch (NumberFormatException e) {
            MensagemUtil.mensagemGrande("Informe um valor correto!");
            txtValorDescontoValor.grabFocus();
            txtValorDescontoValor.selectAll();
        }
    }

    private void aplicarDescontoPorcentagem() {
        // Parsing happens outside any try block, so text BigDecimal cannot read throws
        // NumberFormatException out of this method; for example 1.234,5 becomes 1.234.5 after the
        // comma swap.
        BigDecimal porcentagem = new BigDecimal(this.retornaValorCampo(txtValorDescontoPorcentagem));

        // divide keeps the product's scale and truncates. With a total of 150.00 and 10, 150.00*10
        // = 1500.00 and /100 gives 15.00. With a total of 33.33 and 7.5, 249.975 becomes 2.499 and
        // not 2.50.
        BigDecimal valor = vendaFechamento.getValorTotal().multiply(porcentagem).divide(BigDecimal.valueOf(100), RoundingMode.DOWN);
        // Writing the computed amount into the amount field lets aplicarDesconto reread it, so
        // both fields show matching values and share the amount path's parsing and error handling.
        this.txtValorDescontoValor.setText(CampoUtil.DF2Extado(valor));
        aplicarDesconto();

        // Runs after aplicarDesconto, so focus returns to the percentage field even when a parse
        // error had moved it to the amount field.
        txtValorDescontoPorcentagem.grabFocus();
        txtValorDescontoPorcentagem.selectAll();
    }

    /**
     * Only an empty field yields 0.0; otherwise commas become dots and the text is trimmed, so
     * 12,5 becomes 12.5, while a field holding only spaces becomes an empty string that BigDecimal
     * rejects.
     */
    public String retornaValorCampo(JFormattedTextField text) {
        if (text.getText().length() > 0) {
            return text.getText().replace(",", ".").trim();
        } else {
            return "0.0";
        }
    }

    private javax.swing.JButton btAbandonar;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btTeclado;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btTecladoPorcentagem;
    private javax.swing.JPanel centro;
    /**
     * These labels are static, so each construction replaces the references; the class then points
     * at the labels of the most recently built dialog.
     */
    public static javax.swing.JLabel lbMensagem1;
    public static javax.swing.JLabel lbMensagem2;
    public static javax.swing.JLabel lbMensagem5;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo1;
    private javax.swing.JPanel panelLancamento;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow principal;
    private com.galrinia.formulario.componente.panelborda.PanelRound rodape;
    private com.galrinia.formulario.componente.panelborda.PanelRound titulo;
    /**
     * Static, so each new dialog overwrites these fields, and the keyboard callbacks and key
     * handlers of every instance read whichever fields the latest construction stored.
     */
    public static javax.swing.JFormattedTextField txtValorDescontoPorcentagem;
    public static javax.swing.JFormattedTextField txtValorDescontoValor;
}

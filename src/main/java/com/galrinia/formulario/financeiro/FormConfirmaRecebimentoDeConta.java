/*
 * Asks for the payment type and amount of a receivable, closes itself, and passes both values back
 * to the TelaContaReceber it was built with. Instances come from getInstancia, which keeps one
 * dialog in a static slot until fecharFormulario clears it. Escape, the window close and FECHAR
 * JANELA all go through that method. After construction, a queued task loads the payment types
 * from TipoPagamentoRepository and moves focus to the amount. Enter on the type list moves to the
 * amount, and Enter on the amount asks for confirmation before receber runs. informarValor lets
 * the caller preset the amount.
 */
package com.galrinia.formulario.financeiro;

import com.galrinia.formulario.componente.combobox.SJComboboxUI;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.interfaces.TelaContaReceber;
import com.galrinia.modelo.TipoPagamento;
import com.galrinia.repositorio.TipoPagamentoRepository;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.MensagemUtil;

import componentes.UJComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;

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

public class FormConfirmaRecebimentoDeConta extends javax.swing.JDialog {

    private JDialog janela;
    /**
     * The single live dialog. fecharFormulario resets it, so a later getInstancia builds a new
     * one.
     */
    private static FormConfirmaRecebimentoDeConta formFormaPagamento;
    /**
     * The callback target, fixed at construction. receber hands it the chosen type and amount.
     */
    private final TelaContaReceber tela;

    private TipoPagamentoRepository repository = new TipoPagamentoRepository();

    private JButton btAbandonar;
    private JPanel centro;
    /**
     * These static fields are reassigned by every initComponents call, so after each construction
     * they refer to the newest dialog's components.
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
    private UJComboBox txtTipoPagamento;
    public static JFormattedTextField txtValorPago;

    /**
     * initComponents runs before setBackground because a background with alpha 0 is accepted only
     * once setUndecorated(true) has been applied, and that call is made inside initComponents.
     */
    public FormConfirmaRecebimentoDeConta(TelaContaReceber tela) {
        initComponents();
        this.tela = tela;
        setBackground(new Color(0, 0, 0, 0));
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fecharFormulario();
            }
        };
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        this.getRootPane().getActionMap().put("ESCAPE", escapeAction);
        // The system window-close takes the same path as Escape, so the slot is cleared.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                fecharFormulario();
            }
        });

        // Queued on the event thread, so the types are loaded and focus is placed after
        // construction returns. selectAll makes the first keystroke replace the initial 0,00.
        SwingUtilities.invokeLater(() -> {
            listarTipos();
            txtValorPago.grabFocus();
            txtValorPago.selectAll();
        });
    }

    private void listarTipos() {
        // Items are added in the order the repository returns them, so that query's ordering is
        // the order shown in the list.
        for (TipoPagamento tipo : repository.findAllOrderByOrdemExibirAndNomeAndReceberConta()) {
            txtTipoPagamento.addItem(tipo);
        }
    }

    /**
     * The tela argument is used only when no dialog exists. While one is open, the existing dialog
     * and its original tela are returned, and the new argument is ignored.
     */
    public static FormConfirmaRecebimentoDeConta getInstancia(TelaContaReceber tela) {
        if (formFormaPagamento == null) {
            formFormaPagamento = new FormConfirmaRecebimentoDeConta(tela);
        }
        return formFormaPagamento;
    }

    private void initComponents() {
        principal = new EPanelShadow();
        titulo = new PanelRound();
        lbMensagem5 = new JLabel();
        centro = new JPanel();
        panelLancamento = new JPanel();
        lbMensagem1 = new JLabel();
        panelCodigo = new EPanelShadow();
        txtValorPago = new JFormattedTextField();
        panelCodigo1 = new EPanelShadow();
        txtTipoPagamento = new UJComboBox();
        lbMensagem2 = new JLabel();
        rodape = new PanelRound();
        btAbandonar = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("FECHAMENTO DE VENDAS");
        setMaximumSize(new Dimension(430, 318));
        setMinimumSize(new Dimension(430, 318));
        // The dialog is modal, so the setVisible call that shows it blocks its caller until the
        // dialog is disposed.
        setModal(true);
        setUndecorated(true);
        setPreferredSize(new Dimension(430, 318));
        setSize(new Dimension(430, 318));

        principal.setBackground(new Color(204, 204, 204));
        principal.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new Color(204, 204, 204));
        principal.setLayout(new BorderLayout());

        titulo.setBackground(new Color(43, 131, 201));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new BorderLayout());

        lbMensagem5.setBackground(new Color(255, 255, 255));
        lbMensagem5.setFont(new Font("Segoe UI Semibold", 0, 24)); // NOI18N
        lbMensagem5.setForeground(new Color(255, 255, 255));
        lbMensagem5.setHorizontalAlignment(SwingConstants.CENTER);
        lbMensagem5.setText("CONFIRMA RECEBIMENTO");
        lbMensagem5.setPreferredSize(new Dimension(400, 50));
        titulo.add(lbMensagem5, BorderLayout.CENTER);

        principal.add(titulo, BorderLayout.NORTH);

        centro.setBackground(new Color(255, 255, 255));
        centro.setLayout(new BorderLayout());

        panelLancamento.setBackground(new Color(255, 255, 255));
        panelLancamento.setLayout(new AbsoluteLayout());

        lbMensagem1.setBackground(new Color(255, 255, 255));
        lbMensagem1.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        lbMensagem1.setForeground(new Color(0, 0, 0));
        lbMensagem1.setHorizontalAlignment(SwingConstants.LEFT);
        lbMensagem1.setText("Tipo do pagamento");
        panelLancamento.add(lbMensagem1, new AbsoluteConstraints(30, 0, 250, 30));

        panelCodigo.setBackground(new Color(255, 255, 204));
        panelCodigo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo.setForeground(new Color(255, 255, 204));
        panelCodigo.setLayout(new BorderLayout());

        txtValorPago.setBackground(new Color(255, 255, 204));
        txtValorPago.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        txtValorPago.setForeground(new Color(0, 0, 0));
        txtValorPago.setHorizontalAlignment(SwingConstants.LEFT);
        txtValorPago.setText("0,00");
        txtValorPago.setFont(new Font("Segoe UI Semibold", 0, 36)); // NOI18N
        txtValorPago.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtValorPagoKeyPressed(evt);
            }
        });
        panelCodigo.add(txtValorPago, BorderLayout.CENTER);

        panelLancamento.add(panelCodigo, new AbsoluteConstraints(20, 130, 380, 70));

        panelCodigo1.setBackground(new Color(255, 255, 204));
        panelCodigo1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo1.setForeground(new Color(255, 255, 204));
        panelCodigo1.setLayout(new BorderLayout());

        txtTipoPagamento.setUI(new SJComboboxUI());
        txtTipoPagamento.setBackground(new Color(255, 255, 204));
        txtTipoPagamento.setFont(new Font("Segoe UI Semibold", 0, 36)); // NOI18N
        txtTipoPagamento.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtTipoPagamentoKeyPressed(evt);
            }
        });
        panelCodigo1.add(txtTipoPagamento, BorderLayout.CENTER);

        panelLancamento.add(panelCodigo1, new AbsoluteConstraints(20, 30, 380, 70));

        lbMensagem2.setBackground(new Color(255, 255, 255));
        lbMensagem2.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        lbMensagem2.setForeground(new Color(0, 0, 0));
        lbMensagem2.setHorizontalAlignment(SwingConstants.LEFT);
        lbMensagem2.setText("Valor pago");
        panelLancamento.add(lbMensagem2, new AbsoluteConstraints(30, 100, 250, -1));

        centro.add(panelLancamento, BorderLayout.CENTER);

        principal.add(centro, BorderLayout.CENTER);

        rodape.setBackground(new Color(255, 102, 102));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new BorderLayout());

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
            public void actionPerformed(ActionEvent evt) {
                btAbandonarActionPerformed(evt);
            }
        });
        rodape.add(btAbandonar, BorderLayout.CENTER);

        principal.add(rodape, BorderLayout.SOUTH);

        getContentPane().add(principal, BorderLayout.CENTER);

        setSize(new Dimension(430, 318));
        setLocationRelativeTo(null);
    }

    private void txtValorPagoKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // Declining the confirmation keeps the dialog open with the amount unchanged.
            if (MensagemUtil.confirmacao("Deseja realmente receber este valor?")) {
                receber();
            }
        }
    }

    private void btAbandonarActionPerformed(ActionEvent evt) {
        fecharFormulario();
    }

    private void txtTipoPagamentoKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // Enter on the type list moves to the amount with its text selected, so the next
            // digits overwrite it.
            txtValorPago.grabFocus();
            txtValorPago.selectAll();
        }
    }

    /**
     * Every exit in this class uses this method. Dropping the static slot lets getInstancia create
     * a fresh dialog, and dispose ends the modal wait of the code that showed it.
     */
    public void fecharFormulario() {
        this.janela = null;
        formFormaPagamento = null;
        this.dispose();
    }

    /**
     * The type and amount are read before fecharFormulario, then the dialog is disposed and
     * tela.receber is called with them. The callback therefore runs with this dialog already
     * closed, still inside the Enter key handler on the event thread.
     */
    private void receber() {
        TipoPagamento tipo = (TipoPagamento) txtTipoPagamento.getSelectedItem();
        BigDecimal valor = CampoUtil.DF2(txtValorPago);
        fecharFormulario();
        tela.receber(tipo, valor);
    }

    /**
     * Writes the given amount into the field, formatted by CampoUtil.DF2View, and selects it.
     * Enter then accepts the preset amount, and typing replaces it.
     */
    public void informarValor(BigDecimal valor) {
        txtValorPago.setText(CampoUtil.DF2View(valor));
        txtValorPago.grabFocus();
        txtValorPago.selectAll();
    }

}

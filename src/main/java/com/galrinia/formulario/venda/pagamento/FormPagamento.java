/*
 * Runs the payment step of closing a sale: it shows the sale's totals, collects payments into
 * vendaFechamento, and then finishes the sale either as an order or as a sale with fiscal document
 * emission and sync. A caller gets the shared instance from getInstancia. It passes the sales
 * screen through informarTelaDeVenda and the sale through informarDesconto, then builds the
 * buttons with exibirTipossPagamento; vendaFechamento starts null. Each amount goes from
 * txtTipoPagamento and txtValorPago through pegaPagamentoSelecionado into a LancarPagamento
 * worker. The worker's done step closes the sale once payments cover the net value.
 */
package com.galrinia.formulario.venda.pagamento;

import com.galrinia.dto.tef.TefComprovante;
import com.galrinia.dto.venda.PagamentoSelecaoGourmet;
import com.galrinia.dto.venda.PagamentoVendaDTO;
import com.galrinia.enuns.EstadoVenda;
import com.galrinia.enuns.FormaPagamentoNFe;
import com.galrinia.enuns.TipoLiberacao;
import com.galrinia.enuns.TipoVenda;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.customizado.SJTecladoVirtual;
import com.galrinia.formulario.componente.scrolbar.ModernScrollBarUI;
import com.galrinia.formulario.componente.scrolbar.SJGridBagLayoutUtil;
import com.galrinia.formulario.componente.textfield.SJTextFieldPlaceholder;
import com.galrinia.formulario.util.msg.PopMessage;
import com.galrinia.formulario.venda.acrescimos.FormAcrescimo;
import com.galrinia.formulario.venda.desconto.FormDesconto;
import com.galrinia.formulario.venda.dfe.FormConfirmarGerarNFe;
import com.galrinia.formulario.venda.impressao.FormConfirmarImpressaoNFCe;
import com.galrinia.formulario.venda.pdv.gourmet.FormGourmet;
import com.galrinia.formulario.venda.pdv.mercado.FrenteDeCaixaPDV;
import com.galrinia.integracao.mercadopago.service.MercadoPagoTefService;
import com.galrinia.integracao.poscontrole.SmartTEFPosControleServiceConsultarPagamento;
import com.galrinia.integracao.poscontrole.SmartTefEnviarTransacao;
import com.galrinia.integracao.smartnfe.service.SmartNFeConsultarConvenio;
import com.galrinia.integracao.smartnfe.service.SmartNFeConsultarCupomTroca;
import com.galrinia.integracao.smartnfe.service.SmartNFeConsultarSaldoClienteSmartNFe;
import com.galrinia.integracao.smartnfe.service.SmartNFeEnviaVendaFechada;
import com.galrinia.integracao.smartnfe.service.SmartNFeEnviarOrcamentoDireto;
import com.galrinia.interfaces.FinalizaVenda;
import com.galrinia.interfaces.Pagamento;
import com.galrinia.interfaces.TelaDeVendas;
import com.galrinia.modelo.NFe;
import com.galrinia.modelo.TipoPagamento;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaPagamento;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.repositorio.TipoPagamentoRepository;
import com.galrinia.repositorio.VendaRepository;
import com.galrinia.servico.nfe.emissao.contingencia.CriarNFeContingencia;
import com.galrinia.servico.nfe.emissao.normal.CriarNFe;
import com.galrinia.servico.sistema.LogLiberacaoService;
import com.galrinia.servico.tef.TefImprimirComprovante;
import com.galrinia.servico.venda.FinalizadorDeOrcamento;
import com.galrinia.servico.venda.FinalizadorDeVenda;
import com.galrinia.servico.venda.VendaAplicaAcrescimoPagamentos;
import com.galrinia.util.CalculosUtils;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.DialogLayerUtil;
import com.galrinia.util.EthernetUtil;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.RemoveTipoPagamentoVenda;
import com.galrinia.util.TextFieldLimit;
import com.galrinia.util.ValidaPagamentoExistenteVenda;
import com.galrinia.util.cellrenderer.MoedaComSimboloCellRenderMedia;
import com.galrinia.util.cellrenderer.MyCellRendererLetraMedia;
import com.galrinia.util.notification.NotifyManager;
import com.towel.el.annotation.AnnotationResolver;
import com.towel.swing.table.ObjectTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.HeadlessException;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.TableCellRenderer;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements the Pagamento callbacks (informarTelaDeVenda, confirmarGerarNFe, iniciarEmissaoNFCe,
 * cancelarEmissaoNFCe, focoPagamentoSelecionado, focoSelecaoPagamento, processarValorPagamento,
 * removerPagamentos). Other screens and the payment buttons call back into this dialog through
 * them. The static formulario field keeps at most one instance alive at a time.
 */
public class FormPagamento extends javax.swing.JDialog implements Pagamento {

    private static final Logger log = LoggerFactory.getLogger(FormPagamento.class);
    /**
     * Payment button the operator last picked. It is set by selecionarPagamento, setarValorBotao
     * and focoPagamentoSelecionado, each time to a non-null button, so once set it stays set for
     * the life of this instance. processandoSelecaoPagamento reads it to pick the type whose
     * remaining amount goes into the value field.
     */
    private PagamentoSelecaoGourmet pagamentoSelecionado;
    /**
     * Fee calculator for the chosen payment type, built from the sale's remaining amount when a
     * type is focused. LancarPagamento reads its total fee when the typed value is not less than
     * the remaining amount. For partial values the worker replaces it with one built from the
     * typed value.
     */
    private PagamentoVendaDTO pagamentoVendaDTO;
    /**
     * Set by finalizaVenda when the receipt was printed because of the always-print setting.
     * cancelarEmissaoNFCe checks it so the receipt is not printed a second time in that case.
     */
    private boolean IMPRESSO_CUPOM = false;
    private final VendaRepository repository;
    private final NFeRepository nFeRepository;
    private TelaDeVendas telaDeVendas;
    /**
     * False while a LancarPagamento worker is running, from the start of doInBackground until
     * done. fecharJanela does nothing while it is false, so ESC or the close buttons cannot tear
     * down the sale mid-post.
     */
    private boolean podeFechar = true;
    /**
     * Both counters start at 0. pegaPagamentoSelecionado and LancarPagamento.finaliza accept a
     * zero-value payment only when they are equal, that is when every item is a bonus item.
     */
    private long quantidadeItensBonificacao = 0;
    private long quantidadeItens = 0;
    private FinalizaVenda finalizadorDeVenda = null;
    private FinalizaVenda finalizadorOrcamento = null;

    /**
     * Last child dialog opened from here: the NF-e question, the NFC-e confirmation, the discount
     * or the surcharge dialog. It is set to null when the sale ends.
     */
    private JDialog janela;
    /**
     * Singleton instance handed out by getInstancia. sairDaTela, encerrarProcessandoDaVenda and
     * fecharFormulario set it back to null, so the next getInstancia call builds a fresh dialog
     * with reloaded payment types.
     */
    private static FormPagamento formulario;
    /**
     * The sale being closed. It is null until informarDesconto assigns it and is set back to null
     * on exit. Almost every method dereferences it, so informarDesconto must run first.
     */
    public Venda vendaFechamento;
    private final AnnotationResolver resolver;
    private final ObjectTableModel<VendaPagamento> tableModel;
    private ValidaPagamentoExistenteVenda validaPagamentoExistenteVenda;
    private RemoveTipoPagamentoVenda removeTipoPagamentoVenda;
    /**
     * Sale type captured in informarDesconto. sairDaTela hands it back to the sales screen so
     * processarVenda can re-render the sale in the mode it came in with.
     */
    public TipoVenda TIPO_VENDA_OPERACAO ;
    
    /**
     * Every payment type, loaded once per instance in display order. retornaTipo matches shortcuts
     * against it. Index 0 is the default type when the company setting allows an empty shortcut,
     * and exibirTipossPagamento builds one button per type that has its shortcut enabled.
     */
    private List<TipoPagamento> pagamentos = null;
    private TipoPagamentoRepository tipoPagamentoRepository = null;

    private SJTecladoVirtual tecladoVirtual;

    public FormPagamento() {
        this(null, true);
    }

    /**
     * Builds the dialog. initComponents must run first because every later step configures
     * components it creates. The payment types are read from the repository here, once, so types
     * added later appear only after a new instance is built.
     */
    public FormPagamento(Window parent, boolean modal) {
        super(parent);
        // Maps the boolean to a modality: APPLICATION_MODAL blocks the other windows of the
        // application, while MODELESS leaves them usable.
        super.setModalityType(modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        vendaFechamento = null;
        initComponents();
        // Replaces the title set in initComponents. The dialog is undecorated, so no title bar
        // shows either value.
        setTitle("PesquisaTiposDePagamentoTelaDeVendas");
        repository = new VendaRepository();
        nFeRepository = new NFeRepository();

        // A fully transparent background (alpha 0) lets the rounded shadow panel define the
        // visible shape of the undecorated window.
        setBackground(new Color(0, 0, 0, 0));

        PopMessage.build("Aplicar Descontos", 1, btDesconto, true);
        PopMessage.build("Aplicar Acréscimos", 1, btAcrescimos, true);

        // The on-screen keyboard edits txtValorPago. Its callback submits the value through
        // processarValorPagamento, the same path as pressing Enter in the field.
        tecladoVirtual = SJTecladoVirtual.build(txtValorPago, 1, jbCalculadora, true, () -> {
            processarValorPagamento();
        });

        // Both finalizers are created with null and used by fecharVenda. A return value of 1 from
        // their fechar method is what lets finalizaVenda run.
        finalizadorDeVenda = new FinalizadorDeVenda(null);
        finalizadorOrcamento = new FinalizadorDeOrcamento(null);

        tipoPagamentoRepository = new TipoPagamentoRepository();

        pagamentos = tipoPagamentoRepository.getAllOrderByOrdemExibir();

        validaPagamentoExistenteVenda = new ValidaPagamentoExistenteVenda();
        removeTipoPagamentoVenda = new RemoveTipoPagamentoVenda();

        resolver = new AnnotationResolver(VendaPagamento.class);
        // The column spec lists bean path and header pairs separated by commas. Each row is a
        // VendaPagamento, showing its payment type id, the payment type name and the received
        // amount.
        tableModel = new ObjectTableModel<>(resolver, "tipoPagamento.id:Id,tipoPagamento.nome:Pagamento,recebido:Valor");
        tbPagamentos.setRowHeight(30);
        TableCellRenderer renderer = new MyCellRendererLetraMedia();
        TableCellRenderer moedaRenderer = new MoedaComSimboloCellRenderMedia();
        tbPagamentos.setDefaultRenderer(Long.class, renderer);
        tbPagamentos.setDefaultRenderer(Object.class, renderer);
        // BigDecimal cells (the received amount) get the currency renderer. Long ids and every
        // other object use the plain text renderer.
        tbPagamentos.setDefaultRenderer(BigDecimal.class, moedaRenderer);
        tbPagamentos.setModel(tableModel);
//        tamanho das colunas
        tbPagamentos.getColumnModel().getColumn(0).setPreferredWidth(40);
        tbPagamentos.getColumnModel().getColumn(1).setPreferredWidth(120);
        tbPagamentos.getColumnModel().getColumn(2).setPreferredWidth(100);

//        SAIR DA TELA
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // ESC tries to close through fecharJanela, then asks the sales screen to show its total
        // again. That refresh also runs when the close is refused or cancelled.
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fecharJanela();
                telaDeVendas.informarTotalVenda();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

//        DESCONTO
        KeyStroke f2KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0, false);
        Action f2Action = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {

                // When the logged-in user's group cannot grant discounts, ChamarDialog.permissao
                // asks for another user. If that user's group has the right, the release is logged
                // as DESCONTO_VENDA and the discount screen opens; otherwise nothing happens.
                if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getVendaLiberarDesconto()) {
                    chamarTelaDesconto();
                } else {
                    ChamarDialog.permissao();
                    if (FormPrincipal.USUARIO_PERMISSAO.getGrupo().getVendaLiberarDesconto()) {
                        LogLiberacaoService.registrar(TipoLiberacao.DESCONTO_VENDA, FormPrincipal.USUARIO_PERMISSAO);
                        chamarTelaDesconto();
                    }
                }
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(f2KeyStroke, "VK_F2");
        getRootPane().getActionMap().put("VK_F2", f2Action);

//        FECHAR VENDA 
        KeyStroke f5KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, false);
        Action f5Action = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // F5 closes only when payments already cover the net value. With a net of 87.35,
                // payments of 50.00 are ignored, while payments of 100.00 call fecharVenda.
                if (vendaFechamento.somaPagamento()
                        .compareTo(vendaFechamento.getValorLiquido()) >= 0) {
                    fecharVenda();
                }
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(f5KeyStroke, "VK_F5");
        getRootPane().getActionMap().put("VK_F5", f5Action);

//        PEDIDO / DELIVERY
        KeyStroke f10KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0, false);
        // F10 toggles the sale between an order or delivery and a regular sale through
        // marcarDelivery.
        Action f10Action = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                marcarDelivery();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(f10KeyStroke, "VK_F10");
        getRootPane().getActionMap().put("VK_F10", f10Action);

        // Starts with zero and the caret at the start. processandoSelecaoPagamento treats a
        // non-positive value as empty and fills in the remaining amount.
        txtValorPago.setText("0");
        txtValorPago.setSelectionStart(0);

        tbPagamentos.getParent().setBackground(new Color(255, 255, 255));
        // The table header and the scroll pane column header are removed so only the rows show
        // under the panel title.
        tbPagamentos.setTableHeader(null);
        scrollPanelPagamentos.setColumnHeader(null);

        // Deferred to the event queue so the focus request happens after the dialog is realized;
        // requesting it during construction would not take effect.
        SwingUtilities.invokeLater(() -> {
            txtTipoPagamento.setText("");
            txtTipoPagamento.requestFocus();
            txtTipoPagamento.selectAll();
        });

        scrolPane.getVerticalScrollBar().setUI(new ModernScrollBarUI());
        scrolPane.getHorizontalScrollBar().setUI(new ModernScrollBarUI());

    }

    /**
     * Discounts are accepted only while no payment is posted. Otherwise the operator is told to
     * remove payments first and the value field is refilled with the remaining amount.
     */
    private void chamarTelaDesconto() {
        if (tableModel.getData().isEmpty()) {
            processarDesconto();
        } else {
            MensagemUtil.mensagemGrande("Não é permitido conceder desconto após informar pagamentos\nRemova os pagamentos lançados para poder conceder descontos.");
            focoCampoTipoPagamento();
        }

    }

    /**
     * Same rule as chamarTelaDesconto, applied to surcharges: any posted payment blocks the
     * surcharge screen.
     */
    private void chamarTelaAcrescimos() {
        if (tableModel.getData().isEmpty()) {
            processarAcrescimos();
        } else {
            MensagemUtil.mensagemGrande("Não é permitido conceder acréscimos após informar pagamentos\nRemova os pagamentos lançados para poder conceder acréscimos.");
            focoCampoTipoPagamento();
        }

    }

    /**
     * Entry point for every close request. It is ignored while a payment is being posted. With the
     * company TEF setting on, a close is refused if any posted payment is TEF, has an
     * authorization code or is smart TEF.
     */
    private void fecharJanela() {
        if (podeFechar) {
            if (FormPrincipal.EMPRESA_CONFIGURACAO.getVendaAtivarTef()) {
                // With TEF on, the window won't close when any posted payment is TEF, has an
                // authorization code, or is smart TEF. An empty list always lets the window close.
                if (!tableModel.isEmpty() && tableModel.getData()
                        .stream()
                        .anyMatch(tp -> tp.getTipoPagamento()
                        .getVendaAtivarTef()
                        || StringUtils.isNotBlank(tp.getCodigoAutorizacao())
                        || tp.isSmart_tef())) {
                    MensagemUtil.mensagemGrande("Existem pagamentos com transação TEF lançadados, favor remover para sair da tela");
                    txtValorPago.grabFocus();
                    txtValorPago.selectAll();
                } else {
                    sairDaTela();
                }
            } else {
                sairDaTela();
            }
        }
    }

    /**
     * Asks for confirmation before leaving. On OK it sets the payment-fee surcharge back to zero,
     * sends the sale back to the sales screen in its original mode, clears the singleton and the
     * sale, and disposes the window.
     */
    private void sairDaTela() {
        if (MensagemUtil.mensagemConfirmacao("Confirma o fechamento da Tela ? <br/>Descontos e acréscimos devem ser relançados.<br/>Caso seja uma venda derivada de orçamento, deve-se buscar novamente!") == JOptionPane.OK_OPTION) {
            //resetar acréscimos 
            VendaAplicaAcrescimoPagamentos.aplicar(vendaFechamento, BigDecimal.ZERO, telaDeVendas);
            //rederizar valor tela de vendas 
            telaDeVendas.processarVenda(vendaFechamento,TIPO_VENDA_OPERACAO);
            formulario = null;
            vendaFechamento = null;
            dispose();
        }
    }

    /**
     * Lazily creates the shared dialog with the given owner and registers it with DialogLayerUtil
     * only on creation. Later calls return the same instance and ignore the parent they receive.
     */
    public static FormPagamento getInstancia(Window parent) {
        if (formulario == null) {
            formulario = new FormPagamento(parent, true);
            DialogLayerUtil.registrar(parent, formulario, "FormPagamento");
        }
        return formulario;
    }

    /**
     * Parameterless variant: it creates the instance without an owner and without layer
     * registration, and otherwise returns the existing one.
     */
    public static FormPagamento getInstancia() {
        if (formulario == null) {
            formulario = new FormPagamento();
        }
        return formulario;
    }

    /**
     * Builds the widget tree. On the left are the payment type buttons and the shortcut and value
     * entry. On the right are the posted payments table, a three-by-three grid of quick amounts,
     * the sale total, the change and the client. At the bottom sit the remove and cancel buttons.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        menuTipoPagamento = new javax.swing.JPopupMenu();
        menuItemRemoverPagamento = new javax.swing.JMenuItem();
        menuItemReimprimirTEF = new javax.swing.JMenuItem();
        menuJanela = new javax.swing.JPopupMenu();
        menuFecharOrcamento = new javax.swing.JMenuItem();
        principal = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        panelCentral = new javax.swing.JPanel();
        panelEsquerda = new javax.swing.JPanel();
        penalTiposPagamento = new javax.swing.JPanel();
        panelTitulo = new com.galrinia.formulario.componente.panelborda.PanelRound();
        jLabel3 = new javax.swing.JLabel();
        scrolPane = new javax.swing.JScrollPane();
        panelPagamentos = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        jPanel20 = new javax.swing.JPanel();
        txtTipoPagamento = new javax.swing.JTextField();
        jPanel6 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        txtValorPago = new com.galrinia.formulario.componente.textfield.SJTextFieldPlaceholder();
        btLancarPagamento = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        jbCalculadora = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        panelEsquerdaCentral = new javax.swing.JPanel();
        panelEsquerdaCentraltitulo = new javax.swing.JPanel();
        panelEsquerdaCentralTituloTitulo = new com.galrinia.formulario.componente.panelborda.PanelRound();
        txtDescricao = new javax.swing.JLabel();
        btFechar1 = new javax.swing.JButton();
        panelEsquerdaCentralTituloCentro = new javax.swing.JPanel();
        scrollPanelPagamentos = new javax.swing.JScrollPane();
        tbPagamentos = new javax.swing.JTable();
        panelEsuqedaCentralRodape = new javax.swing.JPanel();
        jPanel21 = new javax.swing.JPanel();
        jPanel22 = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        jPanel23 = new javax.swing.JPanel();
        btValor5 = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btValor10 = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btValor20 = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btValor30 = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btValor40 = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btValor50 = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btValor100 = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btValor150 = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btValor200 = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        jPanel27 = new javax.swing.JPanel();
        jPanel28 = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();
        jPanel29 = new javax.swing.JPanel();
        jPanel30 = new javax.swing.JPanel();
        lbNomeCliente = new javax.swing.JLabel();
        txtCreditoCliente = new javax.swing.JLabel();
        jPanel31 = new javax.swing.JPanel();
        jPanel32 = new javax.swing.JPanel();
        jLabel10 = new javax.swing.JLabel();
        jPanel33 = new javax.swing.JPanel();
        jPanel35 = new javax.swing.JPanel();
        txtTotal = new javax.swing.JLabel();
        panelAcrescimos = new javax.swing.JPanel();
        txtDescontos = new javax.swing.JLabel();
        txtAcrescimos = new javax.swing.JLabel();
        txtTotalLiquido = new javax.swing.JLabel();
        jPanel36 = new javax.swing.JPanel();
        jPanel37 = new javax.swing.JPanel();
        jLabel11 = new javax.swing.JLabel();
        jPanel38 = new javax.swing.JPanel();
        jPanel39 = new javax.swing.JPanel();
        lbTroco = new javax.swing.JLabel();
        btDesconto = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btDelivery = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btAcrescimos = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        panelRodape = new javax.swing.JPanel();
        panelTitulo1 = new com.galrinia.formulario.componente.panelborda.PanelRound();
        btSim = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btNao = new com.galrinia.formulario.componente.botao.SJButtonFlat();

        // The popup menu attached to the payments table offers removal and TEF receipt reprint for
        // the selected row.
        menuItemRemoverPagamento.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        menuItemRemoverPagamento.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/fluent/icons8_remove_24px.png"))); // NOI18N
        menuItemRemoverPagamento.setText("Remover pagamento");
        menuItemRemoverPagamento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemRemoverPagamentoActionPerformed(evt);
            }
        });
        menuTipoPagamento.add(menuItemRemoverPagamento);

        menuItemReimprimirTEF.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        menuItemReimprimirTEF.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_print_24px_1.png"))); // NOI18N
        menuItemReimprimirTEF.setText("Reimprimir comprovante do Tef");
        menuItemReimprimirTEF.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemReimprimirTEFActionPerformed(evt);
            }
        });
        menuTipoPagamento.add(menuItemReimprimirTEF);

        menuFecharOrcamento.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuFecharOrcamento.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_bubble_24px_3.png"))); // NOI18N
        // menuFecharOrcamento lives in menuJanela, whose action toggles the order or delivery mode
        // like F10.
        menuFecharOrcamento.setText("Fechar venda como orçamento");
        menuFecharOrcamento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuFecharOrcamentoActionPerformed(evt);
            }
        });
        menuJanela.add(menuFecharOrcamento);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("FECHAMENTO DE VENDAS");
        setMinimumSize(new java.awt.Dimension(805, 684));
        setModal(true);
        setUndecorated(true);
        setSize(new java.awt.Dimension(805, 684));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });
        getContentPane().setLayout(new java.awt.BorderLayout(5, 5));

        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new java.awt.BorderLayout());

        panelCentral.setBackground(new java.awt.Color(255, 255, 255));
        panelCentral.setOpaque(false);
        panelCentral.setLayout(new java.awt.BorderLayout());

        panelEsquerda.setBackground(new java.awt.Color(255, 255, 255));
        panelEsquerda.setMinimumSize(new java.awt.Dimension(120, 131));
        panelEsquerda.setOpaque(false);
        panelEsquerda.setPreferredSize(new java.awt.Dimension(350, 350));
        panelEsquerda.setLayout(new java.awt.BorderLayout());

        penalTiposPagamento.setBackground(new java.awt.Color(255, 255, 255));
        penalTiposPagamento.setOpaque(false);
        penalTiposPagamento.setLayout(new java.awt.BorderLayout(10, 10));

        panelTitulo.setBackground(new java.awt.Color(43, 131, 201));
        panelTitulo.setMinimumSize(new java.awt.Dimension(50, 50));
        panelTitulo.setPreferredSize(new java.awt.Dimension(50, 50));
        panelTitulo.setRoundTopLeft(20);
        panelTitulo.setLayout(new java.awt.BorderLayout());

        jLabel3.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel3.setForeground(new java.awt.Color(255, 255, 255));
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel3.setText("TIPOS DE PAGAMENTOS");
        panelTitulo.add(jLabel3, java.awt.BorderLayout.CENTER);

        penalTiposPagamento.add(panelTitulo, java.awt.BorderLayout.NORTH);

        scrolPane.setBorder(null);
        scrolPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrolPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scrolPane.setAutoscrolls(true);

        panelPagamentos.setBackground(new java.awt.Color(246, 246, 246));
        panelPagamentos.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panelPagamentos.setName(""); // NOI18N
        panelPagamentos.setLayout(new java.awt.GridBagLayout());
        scrolPane.setViewportView(panelPagamentos);

        penalTiposPagamento.add(scrolPane, java.awt.BorderLayout.CENTER);

        panelEsquerda.add(penalTiposPagamento, java.awt.BorderLayout.CENTER);

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 5, 0, 0));
        jPanel1.setPreferredSize(new java.awt.Dimension(111, 111));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel3.setBackground(new java.awt.Color(43, 131, 201));
        jPanel3.setPreferredSize(new java.awt.Dimension(41, 41));
        jPanel3.setLayout(new java.awt.BorderLayout());

        jLabel2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel2.setForeground(new java.awt.Color(255, 255, 255));
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel2.setText("Seleção do tipo de pagamento");
        jPanel3.add(jLabel2, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel3, java.awt.BorderLayout.NORTH);

        jPanel4.setLayout(new java.awt.BorderLayout());

        jPanel20.setBackground(new java.awt.Color(255, 255, 255));
        jPanel20.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(43, 131, 201)), javax.swing.BorderFactory.createEmptyBorder(5, 0, 5, 0)));
        jPanel20.setLayout(new java.awt.BorderLayout(15, 0));

        txtTipoPagamento.setDocument(new TextFieldLimit(3, true));
        txtTipoPagamento.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtTipoPagamento.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtTipoPagamento.setText("0");
        txtTipoPagamento.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 0, 1, new java.awt.Color(51, 102, 255)));
        txtTipoPagamento.setOpaque(false);
        txtTipoPagamento.setPreferredSize(new java.awt.Dimension(50, 50));
        txtTipoPagamento.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtTipoPagamentoKeyPressed(evt);
            }
        });
        jPanel20.add(txtTipoPagamento, java.awt.BorderLayout.WEST);

        jPanel6.setOpaque(false);
        jPanel6.setLayout(new java.awt.BorderLayout(2, 0));

        jPanel7.setOpaque(false);
        jPanel7.setLayout(new java.awt.BorderLayout());

        txtValorPago.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 1, 5, 5));
        txtValorPago.setAlignmentX(0.6F);
        txtValorPago.setDisabledTextColor(new java.awt.Color(190, 190, 190));
        txtValorPago.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtValorPago.setMargin(new java.awt.Insets(5, 10, 5, 5));
        txtValorPago.setOpaque(false);
        txtValorPago.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtValorPagoKeyPressed(evt);
            }
        });
        jPanel7.add(txtValorPago, java.awt.BorderLayout.CENTER);

        btLancarPagamento.setBackground(new java.awt.Color(43, 131, 201));
        btLancarPagamento.setForeground(new java.awt.Color(255, 255, 255));
        btLancarPagamento.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
        btLancarPagamento.setToolTipText("");
        btLancarPagamento.setFont(new java.awt.Font("Segoe UI", 1, 12)); // NOI18N
        btLancarPagamento.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        btLancarPagamento.setPreferredSize(new java.awt.Dimension(70, 70));
        btLancarPagamento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btLancarPagamentoActionPerformed(evt);
            }
        });
        jPanel7.add(btLancarPagamento, java.awt.BorderLayout.EAST);

        jPanel6.add(jPanel7, java.awt.BorderLayout.CENTER);

        jbCalculadora.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 2, 0, 0, new java.awt.Color(204, 204, 204)));
        jbCalculadora.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_keyboard_36px_1.png"))); // NOI18N
        jbCalculadora.setMaximumSize(new java.awt.Dimension(52, 52));
        jbCalculadora.setMinimumSize(new java.awt.Dimension(52, 52));
        jbCalculadora.setPreferredSize(new java.awt.Dimension(52, 52));
        jbCalculadora.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbCalculadoraActionPerformed(evt);
            }
        });
        jPanel6.add(jbCalculadora, java.awt.BorderLayout.EAST);

        jPanel20.add(jPanel6, java.awt.BorderLayout.CENTER);

        jPanel4.add(jPanel20, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel4, java.awt.BorderLayout.CENTER);

        panelEsquerda.add(jPanel1, java.awt.BorderLayout.SOUTH);

        panelCentral.add(panelEsquerda, java.awt.BorderLayout.WEST);

        panelEsquerdaCentral.setOpaque(false);
        panelEsquerdaCentral.setLayout(new java.awt.BorderLayout());

        panelEsquerdaCentraltitulo.setOpaque(false);
        panelEsquerdaCentraltitulo.setPreferredSize(new java.awt.Dimension(390, 300));
        panelEsquerdaCentraltitulo.setLayout(new java.awt.BorderLayout(10, 0));

        panelEsquerdaCentralTituloTitulo.setBackground(new java.awt.Color(43, 131, 201));
        panelEsquerdaCentralTituloTitulo.setMinimumSize(new java.awt.Dimension(50, 50));
        panelEsquerdaCentralTituloTitulo.setPreferredSize(new java.awt.Dimension(50, 50));
        panelEsquerdaCentralTituloTitulo.setRoundTopRight(20);
        panelEsquerdaCentralTituloTitulo.setLayout(new java.awt.BorderLayout());

        txtDescricao.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtDescricao.setForeground(new java.awt.Color(255, 255, 255));
        txtDescricao.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtDescricao.setText("PAGAMENTOS REGISTRADOS");
        txtDescricao.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 1, 0, 0, new java.awt.Color(255, 255, 255)));
        panelEsquerdaCentralTituloTitulo.add(txtDescricao, java.awt.BorderLayout.CENTER);

        btFechar1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_close_20px.png"))); // NOI18N
        btFechar1.setBorder(null);
        btFechar1.setBorderPainted(false);
        btFechar1.setContentAreaFilled(false);
        btFechar1.setFocusable(false);
        btFechar1.setPreferredSize(new java.awt.Dimension(50, 50));
        btFechar1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btFechar1ActionPerformed(evt);
            }
        });
        panelEsquerdaCentralTituloTitulo.add(btFechar1, java.awt.BorderLayout.EAST);

        panelEsquerdaCentraltitulo.add(panelEsquerdaCentralTituloTitulo, java.awt.BorderLayout.NORTH);

        panelEsquerdaCentralTituloCentro.setPreferredSize(new java.awt.Dimension(350, 350));
        panelEsquerdaCentralTituloCentro.setLayout(new java.awt.BorderLayout(10, 0));

        scrollPanelPagamentos.setBackground(new java.awt.Color(0, 0, 0, 0));
        scrollPanelPagamentos.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));

        tbPagamentos.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        tbPagamentos.setFont(new java.awt.Font("Tahoma Mono", 0, 24)); // NOI18N
        // Placeholder model only. The constructor replaces it with the ObjectTableModel of
        // VendaPagamento rows.
        tbPagamentos.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null},
                
            },
            new String [] {
                "Title 1", "Title 2"
            }
        ));
        tbPagamentos.setComponentPopupMenu(menuTipoPagamento);
        tbPagamentos.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tbPagamentosMouseClicked(evt);
            }
        });
        tbPagamentos.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tbPagamentosKeyPressed(evt);
            }
        });
        scrollPanelPagamentos.setViewportView(tbPagamentos);

        panelEsquerdaCentralTituloCentro.add(scrollPanelPagamentos, java.awt.BorderLayout.CENTER);

        panelEsquerdaCentraltitulo.add(panelEsquerdaCentralTituloCentro, java.awt.BorderLayout.CENTER);

        panelEsquerdaCentral.add(panelEsquerdaCentraltitulo, java.awt.BorderLayout.NORTH);

        panelEsuqedaCentralRodape.setBackground(new java.awt.Color(255, 255, 255));
        panelEsuqedaCentralRodape.setPreferredSize(new java.awt.Dimension(100, 100));
        // AbsoluteLayout positions the footer panels by fixed x, y, width and height, so resizing
        // the dialog does not move them.
        panelEsuqedaCentralRodape.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel21.setOpaque(false);
        jPanel21.setLayout(new java.awt.BorderLayout());

        jPanel22.setBackground(new java.awt.Color(43, 131, 201));
        jPanel22.setPreferredSize(new java.awt.Dimension(40, 40));
        jPanel22.setLayout(new java.awt.BorderLayout());

        jLabel8.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel8.setForeground(new java.awt.Color(255, 255, 255));
        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel8.setText("Acréscimos/Descontos");
        jPanel22.add(jLabel8, java.awt.BorderLayout.CENTER);

        jPanel21.add(jPanel22, java.awt.BorderLayout.NORTH);

        jPanel23.setBorder(javax.swing.BorderFactory.createEmptyBorder(3, 3, 3, 3));
        jPanel23.setOpaque(false);
        // Holds the nine quick-amount buttons. Each one's text is the amount setarValorBotao
        // writes, for example "20" becomes "20,00".
        jPanel23.setLayout(new java.awt.GridLayout(3, 3, 8, 8));

        btValor5.setBackground(new java.awt.Color(43, 131, 201));
        btValor5.setForeground(new java.awt.Color(255, 255, 255));
        btValor5.setText("5");
        btValor5.setFont(new java.awt.Font("Segoe UI Semibold", 1, 36)); // NOI18N
        btValor5.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btValor5.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btValor5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btValor5ActionPerformed(evt);
            }
        });
        jPanel23.add(btValor5);

        btValor10.setBackground(new java.awt.Color(43, 131, 201));
        btValor10.setForeground(new java.awt.Color(255, 255, 255));
        btValor10.setText("10");
        btValor10.setFont(new java.awt.Font("Segoe UI Semibold", 1, 36)); // NOI18N
        btValor10.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btValor10.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btValor10.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btValor10ActionPerformed(evt);
            }
        });
        jPanel23.add(btValor10);

        btValor20.setBackground(new java.awt.Color(43, 131, 201));
        btValor20.setForeground(new java.awt.Color(255, 255, 255));
        btValor20.setText("20");
        btValor20.setFont(new java.awt.Font("Segoe UI Semibold", 1, 36)); // NOI18N
        btValor20.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btValor20.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btValor20.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btValor20ActionPerformed(evt);
            }
        });
        jPanel23.add(btValor20);

        btValor30.setBackground(new java.awt.Color(43, 131, 201));
        btValor30.setForeground(new java.awt.Color(255, 255, 255));
        btValor30.setText("30");
        btValor30.setFont(new java.awt.Font("Segoe UI Semibold", 1, 36)); // NOI18N
        btValor30.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btValor30.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btValor30.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btValor30ActionPerformed(evt);
            }
        });
        jPanel23.add(btValor30);

        btValor40.setBackground(new java.awt.Color(43, 131, 201));
        btValor40.setForeground(new java.awt.Color(255, 255, 255));
        btValor40.setText("40");
        btValor40.setFont(new java.awt.Font("Segoe UI Semibold", 1, 36)); // NOI18N
        btValor40.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btValor40.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btValor40.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btValor40ActionPerformed(evt);
            }
        });
        jPanel23.add(btValor40);

        btValor50.setBackground(new java.awt.Color(43, 131, 201));
        btValor50.setForeground(new java.awt.Color(255, 255, 255));
        btValor50.setText("50");
        btValor50.setFont(new java.awt.Font("Segoe UI Semibold", 1, 36)); // NOI18N
        btValor50.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btValor50.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btValor50.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btValor50ActionPerformed(evt);
            }
        });
        jPanel23.add(btValor50);

        btValor100.setBackground(new java.awt.Color(43, 131, 201));
        btValor100.setForeground(new java.awt.Color(255, 255, 255));
        btValor100.setText("100");
        btValor100.setFont(new java.awt.Font("Segoe UI Semibold", 1, 36)); // NOI18N
        btValor100.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btValor100.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btValor100.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btValor100ActionPerformed(evt);
            }
        });
        jPanel23.add(btValor100);

        btValor150.setBackground(new java.awt.Color(43, 131, 201));
        btValor150.setForeground(new java.awt.Color(255, 255, 255));
        btValor150.setText("150");
        btValor150.setFont(new java.awt.Font("Segoe UI Semibold", 1, 36)); // NOI18N
        btValor150.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btValor150.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btValor150.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btValor150ActionPerformed(evt);
            }
        });
        jPanel23.add(btValor150);

        btValor200.setBackground(new java.awt.Color(43, 131, 201));
        btValor200.setForeground(new java.awt.Color(255, 255, 255));
        btValor200.setText("200");
        btValor200.setFont(new java.awt.Font("Segoe UI Semibold", 1, 36)); // NOI18N
        btValor200.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btValor200.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btValor200.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btValor200ActionPerformed(evt);
            }
        });
        jPanel23.add(btValor200);

        jPanel21.add(jPanel23, java.awt.BorderLayout.CENTER);

        panelEsuqedaCentralRodape.add(jPanel21, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 250, 250));

        jPanel27.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(43, 131, 201)));
        jPanel27.setLayout(new java.awt.BorderLayout());

        jPanel28.setBackground(new java.awt.Color(43, 131, 201));
        jPanel28.setPreferredSize(new java.awt.Dimension(40, 40));
        jPanel28.setLayout(new java.awt.BorderLayout());

        jLabel9.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel9.setForeground(new java.awt.Color(255, 255, 255));
        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel9.setText("Cliente da venda");
        jLabel9.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 10, 1, 1));
        jPanel28.add(jLabel9, java.awt.BorderLayout.CENTER);

        jPanel27.add(jPanel28, java.awt.BorderLayout.NORTH);

        jPanel29.setLayout(new java.awt.BorderLayout());

        jPanel30.setBackground(new java.awt.Color(246, 246, 246));
        jPanel30.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel30.setLayout(new java.awt.GridLayout(2, 0));

        lbNomeCliente.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        lbNomeCliente.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lbNomeCliente.setText("CONSUMIDOR FINAL");
        jPanel30.add(lbNomeCliente);

        txtCreditoCliente.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtCreditoCliente.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jPanel30.add(txtCreditoCliente);

        jPanel29.add(jPanel30, java.awt.BorderLayout.CENTER);

        jPanel27.add(jPanel29, java.awt.BorderLayout.CENTER);

        panelEsuqedaCentralRodape.add(jPanel27, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 220, 190, 90));

        jPanel31.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(43, 131, 201)));
        jPanel31.setLayout(new java.awt.BorderLayout());

        jPanel32.setBackground(new java.awt.Color(43, 131, 201));
        jPanel32.setPreferredSize(new java.awt.Dimension(39, 39));
        jPanel32.setLayout(new java.awt.BorderLayout());

        jLabel10.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel10.setForeground(new java.awt.Color(255, 255, 255));
        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel10.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_full_shopping_basket_36px.png"))); // NOI18N
        jLabel10.setText("Valor total da venda");
        jLabel10.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 15));
        jPanel32.add(jLabel10, java.awt.BorderLayout.CENTER);

        jPanel31.add(jPanel32, java.awt.BorderLayout.NORTH);

        jPanel33.setLayout(new java.awt.BorderLayout());

        jPanel35.setBackground(new java.awt.Color(246, 246, 246));
        jPanel35.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel35.setLayout(new java.awt.GridLayout(3, 0));

        txtTotal.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtTotal.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtTotal.setText("0,00");
        jPanel35.add(txtTotal);

        panelAcrescimos.setOpaque(false);
        panelAcrescimos.setPreferredSize(new java.awt.Dimension(110, 110));
        panelAcrescimos.setLayout(new java.awt.GridLayout(2, 0));

        txtDescontos.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtDescontos.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtDescontos.setText("0,00");
        panelAcrescimos.add(txtDescontos);

        txtAcrescimos.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtAcrescimos.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtAcrescimos.setText("0,00");
        txtAcrescimos.setPreferredSize(new java.awt.Dimension(90, 90));
        panelAcrescimos.add(txtAcrescimos);

        jPanel35.add(panelAcrescimos);

        txtTotalLiquido.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtTotalLiquido.setForeground(new java.awt.Color(109, 33, 79));
        txtTotalLiquido.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtTotalLiquido.setText("0,00");
        jPanel35.add(txtTotalLiquido);

        jPanel33.add(jPanel35, java.awt.BorderLayout.CENTER);

        jPanel31.add(jPanel33, java.awt.BorderLayout.CENTER);

        panelEsuqedaCentralRodape.add(jPanel31, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 0, 190, 140));

        jPanel36.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(43, 131, 201)));
        jPanel36.setLayout(new java.awt.BorderLayout());

        jPanel37.setBackground(new java.awt.Color(43, 131, 201));
        jPanel37.setPreferredSize(new java.awt.Dimension(40, 40));
        jPanel37.setLayout(new java.awt.BorderLayout());

        jLabel11.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel11.setForeground(new java.awt.Color(255, 255, 255));
        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel11.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_money_bag_rupee_36px.png"))); // NOI18N
        jLabel11.setText("Total do troco");
        jLabel11.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 15));
        jPanel37.add(jLabel11, java.awt.BorderLayout.CENTER);

        jPanel36.add(jPanel37, java.awt.BorderLayout.NORTH);

        jPanel38.setLayout(new java.awt.BorderLayout());

        jPanel39.setBackground(new java.awt.Color(246, 246, 246));
        jPanel39.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel39.setLayout(new java.awt.GridLayout(1, 0));

        lbTroco.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        lbTroco.setForeground(new java.awt.Color(0, 51, 51));
        lbTroco.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lbTroco.setText("0,00");
        jPanel39.add(lbTroco);

        jPanel38.add(jPanel39, java.awt.BorderLayout.CENTER);

        jPanel36.add(jPanel38, java.awt.BorderLayout.CENTER);

        panelEsuqedaCentralRodape.add(jPanel36, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 140, 190, 80));

        btDesconto.setBackground(new java.awt.Color(102, 102, 102));
        btDesconto.setForeground(new java.awt.Color(255, 255, 255));
        btDesconto.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x48/seta_baixa.png"))); // NOI18N
        btDesconto.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        btDesconto.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btDesconto.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btDesconto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btDescontoActionPerformed(evt);
            }
        });
        panelEsuqedaCentralRodape.add(btDesconto, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 260, 60, 50));

        btDelivery.setBackground(new java.awt.Color(102, 102, 102));
        btDelivery.setForeground(new java.awt.Color(255, 255, 255));
        btDelivery.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_motorcycle_delivery_single_box_36px.png"))); // NOI18N
        btDelivery.setFont(new java.awt.Font("Segoe UI Semibold", 1, 24)); // NOI18N
        btDelivery.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btDelivery.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btDelivery.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btDeliveryActionPerformed(evt);
            }
        });
        panelEsuqedaCentralRodape.add(btDelivery, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 260, 80, 50));

        btAcrescimos.setBackground(new java.awt.Color(102, 102, 102));
        btAcrescimos.setForeground(new java.awt.Color(255, 255, 255));
        btAcrescimos.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x48/seta_cima.png"))); // NOI18N
        btAcrescimos.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        btAcrescimos.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btAcrescimos.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btAcrescimos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btAcrescimosActionPerformed(evt);
            }
        });
        panelEsuqedaCentralRodape.add(btAcrescimos, new org.netbeans.lib.awtextra.AbsoluteConstraints(75, 260, 60, 50));

        panelEsquerdaCentral.add(panelEsuqedaCentralRodape, java.awt.BorderLayout.CENTER);

        panelCentral.add(panelEsquerdaCentral, java.awt.BorderLayout.CENTER);

        principal.add(panelCentral, java.awt.BorderLayout.CENTER);

        panelRodape.setOpaque(false);
        panelRodape.setPreferredSize(new java.awt.Dimension(60, 60));
        panelRodape.setLayout(new java.awt.BorderLayout());

        panelTitulo1.setBackground(new java.awt.Color(255, 255, 255));
        panelTitulo1.setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 10, 2, 10));
        panelTitulo1.setMinimumSize(new java.awt.Dimension(50, 50));
        panelTitulo1.setPreferredSize(new java.awt.Dimension(50, 50));
        panelTitulo1.setRoundBottomLeft(20);
        panelTitulo1.setRoundBottomRight(20);

        btSim.setBackground(new java.awt.Color(43, 131, 201));
        btSim.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btSim.setForeground(new java.awt.Color(255, 255, 255));
        btSim.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_delete_36px.png"))); // NOI18N
        btSim.setText("REMOVER PAGAMENTO");
        btSim.setFont(new java.awt.Font("Segoe UI Semibold", 1, 24)); // NOI18N
        btSim.setPreferredSize(new java.awt.Dimension(350, 45));
        btSim.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btSimActionPerformed(evt);
            }
        });
        panelTitulo1.add(btSim);

        btNao.setBackground(new java.awt.Color(255, 102, 102));
        btNao.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btNao.setForeground(new java.awt.Color(255, 255, 255));
        btNao.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_emergency_exit_36px.png"))); // NOI18N
        // btNao asks to leave the payment screen; btSim removes the selected payment.
        btNao.setText("2-CANCELAR");
        btNao.setFont(new java.awt.Font("Segoe UI Semibold", 1, 24)); // NOI18N
        btNao.setPreferredSize(new java.awt.Dimension(350, 45));
        btNao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btNaoActionPerformed(evt);
            }
        });
        panelTitulo1.add(btNao);

        panelRodape.add(panelTitulo1, java.awt.BorderLayout.CENTER);

        principal.add(panelRodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        setSize(new java.awt.Dimension(805, 684));
        setLocationRelativeTo(null);
    }

    /**
     * With a type it posts the payment. Without one it closes the sale if payments cover the net
     * value. The paid sum is truncated to three decimals, while the net value uses the company's
     * NFC-e item rounding mode. For example, a paid 9.9999 becomes 9.999, which does not reach a
     * net of 10.000.
     */
    private void processarPagamento(TipoPagamento tipoPagamento) {
        if (tipoPagamento != null) {
            processarPagamentoDaVenda(tipoPagamento);
        } else if (vendaFechamento.somaPagamento()
                .setScale(3, RoundingMode.DOWN)
                .compareTo(vendaFechamento.getValorLiquido().setScale(3,
                        FormPrincipal.EMPRESA.getNFCeConfiguracao().getArredondamentovProdItemNFe())) >= 0) {
            fecharVenda();
        }
    }

    /**
     * Fills the value field with the amount still owed when the field is not positive or the
     * shortcut field is blank. The type comes from the selected button, or from the first type
     * when the company allows an empty shortcut. Without either it returns without changing
     * anything.
     */
    public void processandoSelecaoPagamento() {
        TipoPagamento pagamento = null;
        if (pagamentoSelecionado == null) {
            if (FormPrincipal.EMPRESA_CONFIGURACAO
                    .getVendaPegarPrimeiroPagamentoQuandoForVazio()) {
                pagamento = pagamentos.get(0);
            }
        } else {
            pagamento = pagamentoSelecionado.getPagamento();
        }

        if (pagamento == null) {
            return;
        }

        if (!CalculosUtils.isPositivo(txtValorPago)
                || txtTipoPagamento.getText().trim().isEmpty()) {

            PagamentoVendaDTO dto = new PagamentoVendaDTO(pagamento,
                    vendaFechamento.valorRestantePagamento());

            // The remaining amount is scaled to two decimals with the company rounding mode and
            // shown with a comma. Under HALF_UP, 37.455 shows as 37,46.
            txtValorPago.setText(String.valueOf(dto
                    .getTotal().setScale(2, FormPrincipal.EMPRESA.getNFCeConfiguracao().getArredondamentovProdItemNFe())).replace(".", ","));
        }

    }
    private void tbPagamentosMouseClicked(java.awt.event.MouseEvent evt) {
    }

    private void menuItemRemoverPagamentoActionPerformed(java.awt.event.ActionEvent evt) {
        removerPagamento();
    }

    private void menuFecharOrcamentoActionPerformed(java.awt.event.ActionEvent evt) {
        marcarDelivery();
    }

    private void tbPagamentosKeyPressed(java.awt.event.KeyEvent evt) {
        // 127 is the Delete key code (KeyEvent.VK_DELETE).
        if (evt.getKeyCode() == 127) {
            if (MensagemUtil.mensagemConfirmacao("Remover pagamento ?") == JOptionPane.OK_OPTION) {
                removerPagamento();
            }
        }
    }

    /**
     * Enter with a shortcut selects the matching button. selecionarPagamento throws when nothing
     * matches and no earlier selection exists, and then the focus lines below do not run. An empty
     * shortcut falls back to the remaining-amount prefill.
     */
    private void txtTipoPagamentoKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (!txtTipoPagamento.getText().isEmpty()) {
                selecionarPagamento(txtTipoPagamento.getText());
            } else {
                processandoSelecaoPagamento();
            }
            txtValorPago.selectAll();
            txtValorPago.requestFocus();
        }
    }

    private void formWindowOpened(java.awt.event.WindowEvent evt) {
        txtTipoPagamento.grabFocus();
        txtTipoPagamento.selectAll();
    }

    private void menuItemReimprimirTEFActionPerformed(java.awt.event.ActionEvent evt) {
        reimprimirTef();
    }

    private void jbCalculadoraActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Posts the typed value. With a shortcut present, the matching button is selected first; if
     * that throws, processarValorPagamento is not reached.
     */
    private void btLancarPagamentoActionPerformed(java.awt.event.ActionEvent evt) {
        if (!txtTipoPagamento.getText().isEmpty()) {
            selecionarPagamento(txtTipoPagamento.getText());
            processarValorPagamento();
        } else {
            processarValorPagamento();
        }
    }

    private void txtValorPagoKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            processarValorPagamento();
        }
    }

    /**
     * All nine quick-amount buttons share setarValorBotao, which reads the amount from the clicked
     * button's own text.
     */
    private void btValor5ActionPerformed(java.awt.event.ActionEvent evt) {
        setarValorBotao(evt);
    }

    private void btValor10ActionPerformed(java.awt.event.ActionEvent evt) {
        setarValorBotao(evt);
    }

    private void btValor20ActionPerformed(java.awt.event.ActionEvent evt) {
        setarValorBotao(evt);
    }

    private void btValor30ActionPerformed(java.awt.event.ActionEvent evt) {
        setarValorBotao(evt);
    }

    private void btValor40ActionPerformed(java.awt.event.ActionEvent evt) {
        setarValorBotao(evt);
    }

    private void btValor50ActionPerformed(java.awt.event.ActionEvent evt) {
        setarValorBotao(evt);
    }

    private void btValor100ActionPerformed(java.awt.event.ActionEvent evt) {
        setarValorBotao(evt);
    }

    private void btValor150ActionPerformed(java.awt.event.ActionEvent evt) {
        setarValorBotao(evt);
    }

    private void btValor200ActionPerformed(java.awt.event.ActionEvent evt) {
        setarValorBotao(evt);
    }

    /**
     * Same permission flow as F2: the logged-in group is checked first, then an authorizing user,
     * logged as DESCONTO_VENDA.
     */
    private void btDescontoActionPerformed(java.awt.event.ActionEvent evt) {
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getVendaLiberarDesconto()) {
            chamarTelaDesconto();
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO.getGrupo().getVendaLiberarDesconto()) {
                LogLiberacaoService.registrar(TipoLiberacao.DESCONTO_VENDA, FormPrincipal.USUARIO_PERMISSAO);
                chamarTelaDesconto();
            }
        }
    }

    private void btDeliveryActionPerformed(java.awt.event.ActionEvent evt) {
        marcarDelivery();
    }

    private void btSimActionPerformed(java.awt.event.ActionEvent evt) {
        removerPagamento();
    }

    /**
     * Asks whether to leave, then goes through fecharJanela, which asks again in sairDaTela.
     * Declining returns focus to the shortcut field.
     */
    private void btNaoActionPerformed(java.awt.event.ActionEvent evt) {
        if (MensagemUtil.confirmacao("SAIR DA TELA DE PAGAMENTOS ?")) {
            fecharJanela();
        } else {
            txtTipoPagamento.selectAll();
            txtTipoPagamento.requestFocus();
        }
    }

    private void txtValorPagoFocusGained(java.awt.event.FocusEvent evt) {
        txtValorPago.selectAll();
    }

    /**
     * Surcharges are gated by the same getVendaLiberarDesconto group flag as discounts. Only the
     * log entry type differs: ACRESCIMO_VENDA.
     */
    private void btAcrescimosActionPerformed(java.awt.event.ActionEvent evt) {
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getVendaLiberarDesconto()) {
            chamarTelaAcrescimos();
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO.getGrupo().getVendaLiberarDesconto()) {
                LogLiberacaoService.registrar(TipoLiberacao.ACRESCIMO_VENDA, FormPrincipal.USUARIO_PERMISSAO);
                chamarTelaAcrescimos();
            }
        }
    }

    /**
     * Confirms and then closes through fecharJanela, so the TEF and in-progress checks still
     * apply.
     */
    private void btFechar1ActionPerformed(java.awt.event.ActionEvent evt) {
        if (MensagemUtil.confirmacao("Sair sem justificar o cancelamento ?")) {
            fecharJanela();
        }
    }

    /* 
     ***************************************************************
     Verifica o tipo de pagamento selecionado uma e valida formulario
     * for selecionado
     ***************************************************************
     */
    public TipoPagamento pegaPagamentoSelecionado() {
        // Returns the type to post, or null to let the caller try closing the sale. A positive
        // value always resolves a type through retornaTipo. A zero value resolves one only when
        // every item is a bonus item and no payment is posted yet. If retornaTipo throws, the
        // warning is shown and an empty new TipoPagamento is returned, not null. Text that
        // BigDecimal cannot parse throws NumberFormatException from the first line.
        if (new BigDecimal(retornaValorCampo(txtValorPago)).compareTo(BigDecimal.ZERO) == 1) {
            TipoPagamento tp = new TipoPagamento();
            try {
                tp = retornaTipo();
            } catch (Exception ex) {
                NotifyManager.aviso(this, ex.getMessage());
            }

            return tp;
        } else {
            if (quantidadeItens == quantidadeItensBonificacao) {
                if (tableModel.getData().isEmpty()) {
                    TipoPagamento tp = new TipoPagamento();
                    try {
                        tp = retornaTipo();
                    } catch (Exception ex) {
                        NotifyManager.aviso(this, ex.getMessage());
                    }

                    return tp;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    private void calcularTroco() {
        // Change is paid minus net. Paid 100.00 against a net of 87.35 gives 12.65, shown in blue
        // as 12,65 with "TROCO". Paid 50.00 gives -37.35, shown in red with "FALTA". The sales
        // screen gets the same text through informarTroco.
        BigDecimal troco = vendaFechamento
                .somaPagamento()
                .subtract(vendaFechamento.getValorLiquido());

        if (CalculosUtils.isPositivo(troco)) {
            lbTroco.setForeground(new Color(0, 0, 255));
            lbTroco.setText(troco.setScale(2, RoundingMode.HALF_UP).toString().replace(".", ","));
            telaDeVendas.informarTroco("TROCO " + CampoUtil.converteBigDecimal2StringMoedaReal(troco));
        } else {
            lbTroco.setForeground(Color.RED);
            lbTroco.setText(troco.setScale(2, RoundingMode.HALF_UP).toString().replace(".", ","));
            telaDeVendas.informarTroco("FALTA " + CampoUtil.converteBigDecimal2StringMoedaReal(troco));
        }
    }

    /* 
     ***************************************************************
     Limpa todos os campos do formulario de fechamento de venda
     ***************************************************************
     */
    public void limparFormulario() {
        // Resets only the net, change and value displays; the sale and the payments table are left
        // as they are.
        txtTotalLiquido.setText("0,00");
        lbTroco.setText("0,00");
        txtValorPago.setText("0,00");
    }

    /* 
     ***************************************************************
     Desabilita a edicao do valor pago
     ***************************************************************
     */
    public void desabilitaTexto() {
        // Makes the value field read-only. Nothing in this class makes it editable again.
        txtValorPago.setEditable(false);
    }

    /* 
     ***************************************************************
     Fecha a venda como orcamento ou venda, se houver pagamento
     ***************************************************************
     */
    public void fecharVenda() {
        // Needs at least one payment, otherwise it shows a message. Discounts, surcharges and
        // totals are recomputed before finishing, so the finalizer sees current values. Orders go
        // to finalizadorOrcamento. Sales may first show the NF-e question dialog and then go to
        // finalizadorDeVenda. finalizaVenda runs only when fechar returns 1. Any exception is only
        // logged and the dialog stays open.
        try {
            if (!vendaFechamento.getVendaPagamentoList().isEmpty()) {

                vendaFechamento.calcularDescontoDosProdutos();
                vendaFechamento.calcularAcrescimosDosProdutos();
                vendaFechamento.totalizaVenda();

                if (vendaFechamento.isOrcamento()) {
                    if (finalizadorOrcamento.fechar(getInstancia(), vendaFechamento, repository) == 1) {
                        finalizaVenda();
                    }
                } else {
                    // The NF-e question runs before the sale finalizer, so any flag it sets
                    // through confirmarGerarNFe is already on the sale when fechar runs.
                    if (FormPrincipal.EMPRESA_CONFIGURACAO.isVenda_perguntar_emissao_nfe()) {
                        janela = FormConfirmarGerarNFe.getInstancia(this);
                        ChamarDialog.chamar(janela);
                    }

                    if (finalizadorDeVenda.fechar(getInstancia(), vendaFechamento, repository) == 1) {
                        finalizaVenda();
                    }
                }

            } else {
                MensagemUtil.mensagemGrande("Informe no mínimo uma forma de pagamento :)");
            }
        } catch (Exception ex) {
            log.error("Erro ao fechar a venda", ex);
        }
    }

    /* 
     ***************************************************************
     Retorna o valor do campo no formato decimal com ponto
     ***************************************************************
     */
    public String retornaValorCampo(SJTextFieldPlaceholder text) {
        // Turns the Brazilian decimal comma into a dot for BigDecimal, so "12,50" becomes "12.50".
        // An empty field gives "0.0", which parses to zero.
        if (text.getText().length() > 0) {
            return text.getText().replace(",", ".").trim();
        } else {
            return "0.0";
        }
    }

    /**
     * Adciona valor automatico
     *
     * @param tipoPagamento
     */
    public void adcionaTipoPagamento(TipoPagamento tipoPagamento) {

        // Rounds the typed value to cents, so "10,005" becomes 10.01. A positive value is posted
        // at once. A zero value with an empty shortcut is first replaced by the remaining amount,
        // then posted. Any other zero input only shows a warning.
        BigDecimal valorPago = new BigDecimal(retornaValorCampo(txtValorPago)).setScale(2, RoundingMode.HALF_UP);

        if (valorPago.compareTo(BigDecimal.ZERO) > 0) {
            finalizarLancamentoDoPagamento(valorPago, tipoPagamento);
        } else if (txtTipoPagamento.getText().trim().isEmpty()) {
            processandoSelecaoPagamento();
            valorPago = new BigDecimal(retornaValorCampo(txtValorPago)).setScale(2, RoundingMode.HALF_UP);
            finalizarLancamentoDoPagamento(valorPago, tipoPagamento);
        } else {
            NotifyManager.aviso(this, "Informe um valor válido!");
        }
    }

    /**
     * Finaliza o lançamento do pagamento
     *
     * @param valorPago
     * @param tipoPagamento
     * @throws HeadlessException
     */
    private void finalizarLancamentoDoPagamento(BigDecimal valorPago, TipoPagamento tipoPagamento) throws HeadlessException {

        // The payment is posted asynchronously: this returns as soon as the worker starts, and the
        // closing check happens later in its done step.
        LancarPagamento lancarPagamento = new LancarPagamento(valorPago, tipoPagamento);
        lancarPagamento.execute();

    }

    /**
     * With a shortcut typed, the button's amount is written and posted immediately. Without one,
     * the first button in the panel is selected and the amount is only written, so the operator
     * still confirms. An empty panel shows a message instead. The cast assumes the panel holds
     * only PagamentoSelecaoGourmet components.
     */
    private void setarValorBotao(ActionEvent evt) {

        if (txtTipoPagamento.getText().trim().length() > 0) {
            lancarValorAutomatico(evt);
            processarValorPagamento();
        } else {
            List<Component> comp = Arrays.asList(panelPagamentos.getComponents());
            if (!comp.isEmpty()) {
                PagamentoSelecaoGourmet tp = (PagamentoSelecaoGourmet) comp.get(0);
                tp.informaPagamento();
                pagamentoSelecionado = tp;
                lancarValorAutomatico(evt);
            } else {
                MensagemUtil.mensagemGrande("INFORME O TIPO DE PAGAMENTO");
                focoCampoTipoPagamento();
            }
        }

    }

    private void lancarValorAutomatico(ActionEvent evt) {
        // The clicked button's text is taken as whole reais, so "50" is written as "50,00".
        JButton botao = (JButton) evt.getSource();
        txtValorPago.setText(botao.getText().trim() + ",00");
        txtValorPago.requestFocus();
        txtValorPago.selectAll();
    }

    @Override
    public void informarTelaDeVenda(TelaDeVendas telaDeVendas) {
        this.telaDeVendas = telaDeVendas;
    }

    /**
     * Posts one payment. doInBackground runs off the event thread: it locks the entry fields,
     * builds the VendaPagamento, applies the fee surcharge, and routes TEF, store credit and
     * exchange coupon cases. finaliza adds the payment to the sale, either directly or from an
     * async callback. done runs on the event thread, unlocks the fields and closes the sale when
     * it is fully paid.
     */
    class LancarPagamento extends SwingWorker<Void, Void> {

        private BigDecimal valorPago;
        private final TipoPagamento tipoPagamento;

        public LancarPagamento(BigDecimal valorPago, TipoPagamento tipoPagamento) {
            this.valorPago = valorPago;
            this.tipoPagamento = tipoPagamento;
        }

        @Override
        protected Void doInBackground() throws Exception {
            // Disabling entry and clearing podeFechar keeps a second post or a window close from
            // starting while this one is in progress.
            liberarLancamento(false);
            podeFechar = false;
            txtValorPago.setEnabled(false);
            txtTipoPagamento.setEnabled(false);
            VendaPagamento vp = new VendaPagamento();
           
            // Change is computed against the remaining amount, not the net total. A value of
            // 100.00 with 87.35 still owed records a change of 12.65. A short payment records zero
            // change instead of a negative one.
            BigDecimal troco = valorPago
                    .subtract(vendaFechamento
                            .valorRestantePagamento());

            if (CalculosUtils.isPositivo(troco)) {
                vp.setTroco(troco);
            } else {
                vp.setTroco(BigDecimal.ZERO);
            }

            vp.setTipoPagamento(tipoPagamento);
            try {
                // Fee-charging types add a surcharge to the whole sale. For a partial value, the
                // fee is computed on the typed value; otherwise the DTO built when the type was
                // focused is used. The surcharge passed on is the sum of the fees already posted
                // plus this one. Posted fees of 1.50 plus a new 2.00 apply 3.50 in total, not
                // 2.00.
                if (tipoPagamento.isCobrarTaxa()) {
                    vp.setTaxaJurosPagamento(tipoPagamento.getTaxa());
                    if (CalculosUtils.isMenor(valorPago, vendaFechamento.valorRestantePagamento())) {
                        pagamentoVendaDTO = new PagamentoVendaDTO(tipoPagamento, valorPago);
                        vp.setValor_taxa_pagamentos(pagamentoVendaDTO.getTotalDeTaxa());
                        BigDecimal taxasLancadas = vendaFechamento.getVendaPagamentoList()
                                .stream()
                                .map(VendaPagamento::getValor_taxa_pagamentos)
                                .reduce(BigDecimal.ZERO, BigDecimal::add);
                        taxasLancadas = taxasLancadas.add(vp.getValor_taxa_pagamentos());
                        VendaAplicaAcrescimoPagamentos.aplicar(vendaFechamento, taxasLancadas, telaDeVendas);

                    } else {
                        vp.setValor_taxa_pagamentos(pagamentoVendaDTO.getTotalDeTaxa());
                        BigDecimal taxasLancadas = vendaFechamento.getVendaPagamentoList()
                                .stream()
                                .map(VendaPagamento::getValor_taxa_pagamentos)
                                .reduce(BigDecimal.ZERO, BigDecimal::add);
                        taxasLancadas = taxasLancadas.add(vp.getValor_taxa_pagamentos());
                        VendaAplicaAcrescimoPagamentos.aplicar(vendaFechamento, taxasLancadas, telaDeVendas);
                    }
                }
                // With the company setting and the type both flagged isTef_mercado_pago, a regular
                // sale is saved if needed and handed to MercadoPagoTefService, which calls
                // finaliza through the callback. An order skips the transaction and goes through
                // adcionaTipoPagamento, which reads the value field again and starts another
                // worker.
                if (FormPrincipal.EMPRESA_CONFIGURACAO.isUsar_tef_mercado_pago()
                        && tipoPagamento.isTef_mercado_pago()) {
                    vp.setRecebido(valorPago);
                    if (!vendaFechamento.isOrcamento()) {
                        verificaTef(vp);
                        MercadoPagoTefService.criarTransacao(getInstancia(), vp, () -> finaliza(vp));
                    } else {
                        adcionaTipoPagamento(tipoPagamento);
                    }
                    txtValorPago.setText("0,00");
                    txtValorPago.selectAll();
                } else {
                    vp.setRecebido(valorPago);
                    // Pagamento em crédito deve validar o cliente.
                    if (tipoPagamento.getFormaPagamento().getFormaNFe().equals(FormaPagamentoNFe.CREDITO_LOJA)) {
                        // Store-credit payments are checked against the remote balance only for
                        // sales in state FECHADA with the API enabled. The check needs a client
                        // and a reachable network, and any failure shows a message without
                        // posting. In every other state the payment is posted directly.
                        if (vendaFechamento.getEstadoVenda().equals(EstadoVenda.FECHADA)
                                && FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi()) {
                            if (vendaFechamento.getCliente() != null) {
                                if (EthernetUtil.conexaoGoogle()) {
                                    if (SmartNFeConsultarSaldoClienteSmartNFe.consultar(vendaFechamento.getCliente().getIdApi(), valorPago)) {
                                        finaliza(vp);
                                    } else {
                                        MensagemUtil.mensagemGrande("Cliente sem limite de compra!");
                                    }
                                } else {
                                    MensagemUtil.mensagemGrande("Pagamento em crédito loja, sem comunicação com internet para consultar o cliente!");
                                }
                            } else {
                                MensagemUtil.mensagemGrande("Informe um cliente para inserir esse tipo de pagamento");
                            }
                        } else {
                            finaliza(vp);
                        }
                    } else if (tipoPagamento.getPagamentoVendaDevolucao()) {
                        // Exchange coupon payments, under the same FECHADA and API condition, need
                        // the network. SmartNFeConsultarCupomTroca then calls
                        // executarFuncaoFinaliza, which posts the coupon amount actually used.
                        if (vendaFechamento.getEstadoVenda().equals(EstadoVenda.FECHADA)
                                && FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi()) {
                            if (EthernetUtil.conexaoGoogle()) {
                                SmartNFeConsultarCupomTroca
                                        .consultar(getInstancia(), vp, valorPago, () -> executarFuncaoFinaliza(vp));
                            } else {
                                NotifyManager.aviso(getInstancia(), "Pagamento de com consulta de troca, você está sem conexão com a internet, desso modo, não podemos usar o pagamento!");
                            }
                        } else {
                            finaliza(vp);
                        }

                    } else {
                        finaliza(vp);
                    }
                }
            } catch (Exception e) {
                log.error("Erro ao processar pagamento", e);
            } finally {
                // Re-enables the entry fields even when the routing throws. podeFechar is only
                // restored later in done.
                liberarLancamento(true);
            }
            return null;
        }

        private void executarFuncaoFinaliza(VendaPagamento vp) {
            // The amount posted becomes the coupon's used value. A typed 50.00 with a coupon
            // covering 30.00 posts 30.00.
            valorPago = vp.getValor_usado_cupom_troca();
            finaliza(vp);
        }

        private void finaliza(VendaPagamento vp) {
            // A positive amount saves the sale when TEF is involved, then adds the payment to it.
            // A zero amount is added only when every item is a bonus item; otherwise nothing is
            // posted. In every case the change, the table and the button labels are refreshed
            // afterwards.
            if (valorPago.compareTo(BigDecimal.ZERO) > 0) {
                try {
                    verificaTef(vp);
                    vendaFechamento.processaPagamento(getInstancia(), valorPago, vp);
                } catch (Exception e) {
                    log.error("Erro ao processar pagamento", e);
                }
            } else if (quantidadeItens == quantidadeItensBonificacao) {
                vp.setTipoPagamento(tipoPagamento);
                try {
                    verificaTef(vp);
                    vendaFechamento.processaPagamento(getInstancia(), valorPago, vp);
                    NotifyManager.sucesso((Window) telaDeVendas, "Pagamento adicionado..");
                } catch (Exception e) {
                    log.error("Erro ao processar pagamento", e);
                }
            }
            calcularTroco();
            listarPagamentos();
            atualizarPagamentos();

        }

        @Override
        protected void done() {
            podeFechar = true;
            txtTipoPagamento.setEnabled(true);
            txtValorPago.setEnabled(true);
            txtTipoPagamento.setEnabled(true);
            txtTipoPagamento.grabFocus();
            txtTipoPagamento.selectAll();
            if (vendaFechamento.somaPagamento()
                    .setScale(2, RoundingMode.DOWN)
                    .compareTo(vendaFechamento.getValorLiquido().setScale(2, RoundingMode.DOWN)) >= 0) {
                fecharVenda();
            }
        }

    }

    /* 
     ***************************************************************
     Finaliza a venda
     ***************************************************************
     */
    public void finalizaVenda() {

        // Runs after a finalizer accepts the sale. For sales, it decides on printing and NFC-e
        // emission, then syncs with the API when the sale needs it. For orders, it syncs the order
        // only when configured. Both paths end in encerrarProcessandoDaVenda, which disposes this
        // dialog.
        IMPRESSO_CUPOM = false;

        NotifyManager.sucesso((Window) telaDeVendas, "Venda fechada...");

        if (!vendaFechamento.isOrcamento()) {

            // The NFC-e branch applies only when the sale is not marked for NF-e and the company
            // emits NFC-e. The receipt may be printed first under the always-print setting, and
            // IMPRESSO_CUPOM records that.
            if (!vendaFechamento.isEmitir_nfe() && FormPrincipal.EMPRESA.isEmiteNFCe()) {
                if (FormPrincipal.EMPRESA_CONFIGURACAO.isImprimir_sempre_comprovante_cupom()) {
                    vendaFechamento.imprimirComprovante(true);
                    IMPRESSO_CUPOM = true;
                }
                // se sistema não gerar NFC-e em todas as vendas, somente nos pagamento de cartão, 
                // apresentar caixa de dialog para usuário emitir NFC-e ou não..   
                if (!FormPrincipal.EMPRESA
                        .getNFCeConfiguracao().isGerarNfceDeTodasVendas()
                        && vendaFechamento
                                .getVendaPagamentoList()
                                .stream()
                                .filter(p -> p
                                        .getTipoPagamento()
                                        .getGerarNFCeNoPDV()).count() <= 0) {
                    // Realiza emissão de NFCe para todas as vendas portanto não apresentam a tele de confirmação...

                    if (FormPrincipal.EMPRESA.getNFCeConfiguracao().isGerarNfceDeTodasVendas()) {
                        // Reached when the all-sales setting is off and no payment type has
                        // getGerarNFCeNoPDV set. Here the operator is asked through
                        // FormConfirmarImpressaoNFCe, which leads back to iniciarEmissaoNFCe or
                        // cancelarEmissaoNFCe.
                        iniciarEmissaoNFCe();
                    } else {
                        // Exibe tela de confirm para emissao de NFCe
                        janela = FormConfirmarImpressaoNFCe.getInstancia(this);
                        ChamarDialog.chamar(janela);
                    }

                } else {
                    // Emission starts without asking when the company emits for every sale, or
                    // when at least one payment type requires NFC-e at the point of sale.
                    iniciarEmissaoNFCe();
                }
            } else {
                // Sales marked for NF-e, or made by a company without NFC-e, only get the receipt
                // printed here.
                vendaFechamento.imprimirComprovante(true);
            }

            // Sync to the API happens only when it is enabled and the sale is NF-e, store credit
            // to synchronize, has an integration UUID, or is a service order; a null service-order
            // flag counts as false. For credit sales with a UUID, the agreement is also looked up
            // after sending.
            if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi()
                    && (vendaFechamento.isEmitir_nfe()
                    || vendaFechamento.vendaCreditoSincronizar()
                    || StringUtils.isNotBlank(vendaFechamento.getUuidIntegracao())
                    || Optional.ofNullable(vendaFechamento.getOrdemServico()).orElse(false))) {
                if (EthernetUtil.conexaoGoogle()) {
                    VendaRepository vendaRepository = new VendaRepository();
                    SmartNFeEnviaVendaFechada.enviar(vendaFechamento, vendaRepository);
                    if (vendaFechamento.vendaCredito() && StringUtils.isNotBlank(vendaFechamento.getUuidIntegracao())) {
                        SmartNFeConsultarConvenio.consultar((Window) telaDeVendas, vendaFechamento.getUuidIntegracao());
                    }
                } else {
                    NotifyManager.aviso((Window) telaDeVendas, "Sem comunicação com internet, não é possível sincronizar esse documento no momento!");
                }
            }

        } else {// e orcamento sincronizado
            // Orders are sent only when order sync is on and sync is not limited to closed sales.
            // Without a network, a warning is shown and the order is not retried from here.
            if (FormPrincipal.EMPRESA_CONFIGURACAO.sincronizarOrcamento()
                    && !FormPrincipal.EMPRESA_CONFIGURACAO.isSincronizarSomenteVenda()) {
                if (EthernetUtil.conexaoGoogle()) {
                    SmartNFeEnviarOrcamentoDireto.enviar(vendaFechamento);
                } else {
                    NotifyManager.aviso((Window) telaDeVendas, "Sem comunicação com internet, não é possível sincronizar esse documento no momento!");
                }
            } else {
                log.info("Orçamento não sincronizado, configuração para sincronizar somente vendas fechadas");
            }
        }
        encerrarProcessandoDaVenda();

    }

    /**
     * Tears the sale down on the sales screen, disposes this dialog and clears janela and the
     * singleton, so the next sale gets a new instance.
     */
    private void encerrarProcessandoDaVenda() {
        // formulario pagamento limpa a venda
        telaDeVendas.limparTela();
        // renderizar venda vazia na tela de vendas 
        telaDeVendas.limparVendaCaixaAndamento();
        telaDeVendas.resetarUltimaVendaCancelada();
        //remerover valor praticado
        telaDeVendas.limparPrecoPraticado();
        
        //remerover valor praticado
        telaDeVendas.limparPrecoPraticado();
        // final janela
        dispose();
        // instancia nula
        janela = null;
        formulario = null;
    }

    /**
     * @return the jlTotalPamento
     */
    public static JLabel getJlTotalPamento() {
        // lbTroco is static, so this returns the change label of whichever instance built it last.
        return lbTroco;
    }

    /**
     * @param jlTotalPamento the jlTotalPamento to set
     */
    public static void setJlTotalPamento(JLabel jlTotalPamento) {
        // Replaces the shared static change label; later calcularTroco calls on any instance write
        // to the new label.
        lbTroco = jlTotalPamento;
    }

    /**
     * @return the jlTotalVenda
     */
    public static JLabel getJlTotalVenda() {
        // Returns the shared static net-value label.
        return txtTotalLiquido;
    }

    /**
     * @param jlTotalVenda the jlTotalVenda to set
     */
    public static void setJlTotalVenda(JLabel jlTotalVenda) {
        // Replaces the shared static net-value label used by informarDesconto, processarValores
        // and removerPagamentos.
        txtTotalLiquido = jlTotalVenda;
    }

    /* 
     ***************************************************************
     Exibe o nome do cliente da venda
     ***************************************************************
     */
    public void setaDadosClienteVenda() {

        // Requires a client on the sale. informarDesconto calls it only when getVendaComCliente is
        // true.
        lbNomeCliente.setText(vendaFechamento.getCliente().getRazaoSocial());
        lbNomeCliente.setVisible(true);
    }

    /**
     * Marks the sale for NF-e and clears the NFC-e confirmation. finalizaVenda then skips the
     * NFC-e branch and just prints the receipt.
     */
    @Override
    public void confirmarGerarNFe() {
        // usuario confirma emissão de NF-e 
        vendaFechamento.setEmitir_nfe(true);
        // indica que NFC-e deve ser finalizada mesmo a venda sendo convertida para DF-e
        vendaFechamento.setConfirmado_emitir_nfce(false);

    }

    /**
     * Emits only when the service-order flag is present and false; a null flag or a service order
     * shows a warning. With a network and the contingency setting off, normal emission runs, using
     * the market PDV or the gourmet screen as owner depending on the mode. Otherwise contingency
     * emission runs.
     */
    @Override
    public void iniciarEmissaoNFCe() {
        if (vendaFechamento.getOrdemServico() != null && !vendaFechamento.getOrdemServico()) {
            // usuario confirma emissao de NFC-e 
            vendaFechamento.setConfirmado_emitir_nfce(true);
            NotifyManager.sucesso((Window) telaDeVendas, "Emitindo NF-e/NFC-e");

            NFe nfe = new NFe();
            if (EthernetUtil.conexaoGoogle()
                    && !FormPrincipal.EMPRESA.getConfigNFCe().getNfceEmitirEmContingencia()) {

                CriarNFe criarNFe = new CriarNFe(FormPrincipal.EMPRESA_CONFIGURACAO.getModoMercado() ? FrenteDeCaixaPDV.getInstancia() : FormGourmet.getInstancia(), true, nfe, vendaFechamento, repository, nFeRepository);
                criarNFe.criar();
            } else {
                CriarNFeContingencia criarNFe = new CriarNFeContingencia(true, nfe, vendaFechamento, repository, nFeRepository);
                criarNFe.criar();
            }
        } else {
            NotifyManager.aviso((Window) telaDeVendas, "Não é possível emitir NFC-e para ordem de serviço!");
        }

    }

    /**
     * The receipt is printed unless it was already printed under the always-print setting. With
     * always-print on and IMPRESSO_CUPOM true it is skipped; every other combination prints.
     */
    @Override
    public void cancelarEmissaoNFCe() {
        // usuario não deseja criar NFCe 
        vendaFechamento.setConfirmado_emitir_nfce(false);
        if (!FormPrincipal.EMPRESA_CONFIGURACAO.isImprimir_sempre_comprovante_cupom() || !IMPRESSO_CUPOM) {
            vendaFechamento.imprimirComprovante(true);
        }

    }

    /**
     * Callback from a payment button: it records the button, shows its shortcut, builds the fee
     * DTO from the remaining amount and prefills that amount in the value field.
     */
    @Override
    public void focoPagamentoSelecionado(PagamentoSelecaoGourmet pagamento) {
        txtTipoPagamento.setText(pagamento.getPagamento().getAtalhoTecla());
        pagamentoSelecionado = pagamento;
        pagamentoVendaDTO = new PagamentoVendaDTO(pagamento.getPagamento(),
                vendaFechamento.valorRestantePagamento());
        processandoSelecaoPagamento();
        txtValorPago.selectAll();
        txtValorPago.requestFocus();
    }

    /**
     * Same as focoPagamentoSelecionado for a bare type, except pagamentoSelecionado is left
     * unchanged, so the prefill uses the earlier selected button or the default type.
     */
    @Override
    public void focoSelecaoPagamento(TipoPagamento pagamento) {
        txtTipoPagamento.setText(pagamento.getAtalhoTecla());
        pagamentoVendaDTO = new PagamentoVendaDTO(pagamento, vendaFechamento.valorRestantePagamento());
        processandoSelecaoPagamento();
        txtValorPago.selectAll();
        txtValorPago.requestFocus();
    }

    public void listarPagamentos() {
        // The table shows the sale's own payment list, so it reflects changes made by
        // processaPagamento or removerPagamento once this is called again.
        tableModel.setData(vendaFechamento.getVendaPagamentoList());
    }

    public void fecharFormulario() {
        // Discards the dialog and the sale without resetting surcharges or touching the sales
        // screen, unlike sairDaTela.
        janela = null;
        formulario = null;
        vendaFechamento = null;
        dispose();
    }

    private void removerPagamento() {
        // Removes the selected table row after confirmation and returns focus to the value field.
        if (MensagemUtil.mensagemConfirmacao("Remover o pagamento selecionado ?") == JOptionPane.OK_OPTION) {
            VendaPagamento vendaPagamento = (VendaPagamento) tableModel
                    .getValue(tbPagamentos.getSelectedRow());
            confirmarRemocaoPagamento(vendaPagamento);
            txtValorPago.grabFocus();
            txtValorPago.selectAll();
        }
    }

    /**
     * Public variant that removes a given payment after the same confirmation.
     */
    public void removerPagamento(VendaPagamento vendaPagamento) {
        if (MensagemUtil.mensagemConfirmacao("Remover o pagamento selecionado ?") == JOptionPane.OK_OPTION) {
            confirmarRemocaoPagamento(vendaPagamento);
            txtValorPago.grabFocus();
            txtValorPago.selectAll();
        }
    }

    private void confirmarRemocaoPagamento(VendaPagamento vendaPagamento) {
        // After removal, the fee surcharge is recomputed from the payments that remain. With fees
        // of 1.50 and 2.00, removing the 2.00 one leaves a surcharge of 1.50. The change, the
        // button labels, the table and the net label are then refreshed.
        vendaFechamento.removerPagamento(vendaPagamento);
        log.info("Pagamento removido: " + vendaPagamento.getTipoPagamento().getNome());
        
        // Atualizar acrescimo a partir do juros dos pagamentos
            BigDecimal jurosDosPagamentos = vendaFechamento.getVendaPagamentoList()
                    .stream()
                    .map(VendaPagamento::getValor_taxa_pagamentos)
                    .reduce(BigDecimal.ZERO, BigDecimal::add);
        log.info("Juros dos pagamentos é {}", jurosDosPagamentos);
        VendaAplicaAcrescimoPagamentos.aplicar(vendaFechamento, jurosDosPagamentos, telaDeVendas);
            
        NotifyManager.sucesso((Window) telaDeVendas, "Pagamento removido...");
        calcularTroco();
        atualizarPagamentos();
        listarPagamentos();
        
        processarValores();

    }

    /**
     * Shows the sale's net value as currency. It expects the sale to be totalized already, as
     * confirmarRemocaoPagamento's reapplied surcharge does.
     */
    public void processarValores() {
//         venda ja deve estar totalizada nesse momento. 
        txtTotalLiquido.setText(CampoUtil.converteBigDecimal2StringMoedaReal(
                vendaFechamento.getValorLiquido()
                                
        ));
    }

    private void processarPagamentoDaVenda(TipoPagamento tipoPagamento) {

        // Smart TEF through POS control, used when the type calls it or a transaction already
        // exists on the sale, may only join payments that are all exchange returns. Any other
        // posted payment blocks it.
        if (FormPrincipal.EMPRESA.getPosControle().isPosControleAtivo()
                && (tipoPagamento.isChamar_smart_tef()
                || vendaFechamento.isPagamento_smart_tef_criado())) {
            if (!tableModel.getData().isEmpty()
                    && !tableModel.getData().stream().allMatch(p -> p.getTipoPagamento().getPagamentoVendaDevolucao())) {
                NotifyManager.aviso(getInstancia(), "Tipo de pagamento não pode ser lançado com outros pagamento, remova todos!");
            } else {
                // A regular sale with a transaction already created polls it; otherwise a new one
                // is sent to the POS. Either way the table is refreshed through listarPagamentos
                // when the service calls back. Orders post like any payment.
                if (!vendaFechamento.isOrcamento()) {
                    if (vendaFechamento.isPagamento_smart_tef_criado()) {
                        SmartTEFPosControleServiceConsultarPagamento
                                .inicializaTef(this, vendaFechamento, this::listarPagamentos);
                    } else {
                        SmartTefEnviarTransacao.enviarParaPos(vendaFechamento, this, this::listarPagamentos);
                    }
                } else {
                    adcionaTipoPagamento(tipoPagamento);
                }
                // The value field is cleared right after the hand-off, before the worker or the
                // POS has finished.
                txtValorPago.setText("0,00");
                txtValorPago.selectAll();
            }
        } else {
            // Any other type posts through adcionaTipoPagamento, which starts the LancarPagamento
            // worker.
            adcionaTipoPagamento(tipoPagamento);
            txtValorPago.setText("0,00");
            txtValorPago.selectAll();
        }
    }

    /**
     * Processa o pagamento atual, seja em dinheiro ou qualquer outro meio de
     * pagamento
     */
    @Override
    public void processarValorPagamento() {
        // venda deve estar totalizada e aplicados os acrecismo e descontos 
        vendaFechamento.totalizaItens();

        // Items are totalized first so the comparisons use current values. A resolved type is
        // posted. Without one, the sale closes if the paid sum reaches totalVendaTotalizada, both
        // truncated to three decimals. Otherwise focus goes back to the shortcut field.
        TipoPagamento tipoPagamento = pegaPagamentoSelecionado();
        if (tipoPagamento != null) {
            processarPagamento(tipoPagamento);
        } else if (vendaFechamento.somaPagamento()
                .setScale(3, RoundingMode.DOWN)
                .compareTo(vendaFechamento
                        .totalVendaTotalizada().setScale(3, RoundingMode.DOWN)) >= 0) {
            fecharVenda();
        } else {
            txtTipoPagamento.grabFocus();
            txtTipoPagamento.selectAll();
        }

    }

    /**
     * Prefills the remaining amount before clearing the shortcut, so processandoSelecaoPagamento
     * still sees the old shortcut text when it decides.
     */
    private void focoCampoTipoPagamento() {
        processandoSelecaoPagamento();
        txtTipoPagamento.setText("");
        txtTipoPagamento.requestFocus();
        txtTipoPagamento.selectAll();
    }

    @Override
    public void removerPagamentos() {
        // Drops all payments at once without recomputing the fee surcharge. The existing comment
        // says setValorTotal re-applies the same total so the sale re-totalizes.
        vendaFechamento.setVendaPagamentoList(new ArrayList<>());
//        util utilitário totalizar o valor da venda
//        sempre deve estar atualizado.
        vendaFechamento.setValorTotal(vendaFechamento.getValorTotal());
        // The value field gets the whole remaining amount, rounded HALF_UP to cents.
        txtValorPago.setText(vendaFechamento.valorRestantePagamento()
                .setScale(2, RoundingMode.HALF_UP)
                .toString().replace(".", ","));

        // Net equals total plus surcharge minus discount, truncated to cents. For example, 100 +
        // 3.456 − 10 = 93.456, shown as 93,45.
        txtTotalLiquido.setText(vendaFechamento.getValorTotal()
                .add(vendaFechamento.getValorAcrescimo())
                .subtract(vendaFechamento.getValorDesconto())
                .setScale(2, RoundingMode.DOWN)
                .toString()
                .replace(".", ","));

        txtValorPago.grabFocus();
        txtValorPago.selectAll();
        calcularTroco();
        listarPagamentos();

    }

    public void processarDesconto() {
        // Blocked for delivery orders when the company does not allow discounts on orders.
        // Otherwise the discount dialog opens only for a positive total, sharing this sale object
        // so its changes apply directly.
        if (!FormPrincipal.EMPRESA_CONFIGURACAO
                .getLancar_desconto_orcamento()
                && vendaFechamento.getModoDeliver()
                && vendaFechamento.getTipoVenda().equals(TipoVenda.ORCAMENTO)) {
            MensagemUtil.mensagemGrande("Venda em orçamento/delivery<br/>"
                    + "Volte a venda para modelo normal aplica o desconto/acréscimos e depois lança como orçamento/delivery novamente.");
        } else if (CalculosUtils.isPositivo(vendaFechamento.getValorTotal())) {
            // FormDesconto is a singleton; it receives the sales screen and the same sale object
            // before it is shown.
            janela = FormDesconto.getInstancia();
            FormDesconto.getInstancia().informarTela(telaDeVendas);
            FormDesconto.getInstancia().vendaFechamento = vendaFechamento;
            ChamarDialog.chamar(janela);
        }
    }

    public void processarAcrescimos() {
        // Same rules as processarDesconto, for the surcharge dialog.
        if (!FormPrincipal.EMPRESA_CONFIGURACAO
                .getLancar_desconto_orcamento()
                && vendaFechamento.getModoDeliver()
                && vendaFechamento.getTipoVenda().equals(TipoVenda.ORCAMENTO)) {
            MensagemUtil.mensagemGrande("Venda em orçamento/delivery<br/>"
                    + "Volte a venda para modelo normal aplica o desconto/acréscimos e depois lança como orçamento/delivery novamente.");
        } else if (CalculosUtils.isPositivo(vendaFechamento.getValorTotal())) {
            janela = FormAcrescimo.getInstancia();
            FormAcrescimo.getInstancia().informarTela(telaDeVendas);
            FormAcrescimo.getInstancia().vendaFechamento = vendaFechamento;
            ChamarDialog.chamar(janela);
        }
    }

    public void exibirTipossPagamento() {
        // The layout size counts every type, including those whose shortcut is off. For example,
        // 10 types with 6 shortcuts still use the more-than-8 constraints. Each call appends new
        // buttons without clearing the panel.
        long totalItens = pagamentos.size();
        pagamentos.stream().filter(TipoPagamento::getAtivarAtalhoTecla).forEach(pag -> {

            GridBagConstraints c = totalItens > 8
                    ? SJGridBagLayoutUtil
                            .getGridBagConstraints(panelPagamentos.getComponentCount(), 0, 1)
                    : SJGridBagLayoutUtil
                            .getGridBagConstraints(panelPagamentos.getComponentCount(), 0);
            // Each button shows a description built from the amount still owed, and
            // atualizarPagamentos refreshes it after each change.
            PagamentoSelecaoGourmet txtPagamento = new PagamentoSelecaoGourmet(this, pag, totalItens);
            PagamentoVendaDTO dtoPagamento = new PagamentoVendaDTO(pag, vendaFechamento.valorRestantePagamento());
            txtPagamento.atualizarPagamento(dtoPagamento.getDescricao());
            panelPagamentos.add(txtPagamento, c);
        });
        panelPagamentos.revalidate();
        panelPagamentos.repaint();
        txtTipoPagamento.requestFocus();
        txtTipoPagamento.selectAll();
    }

    private void atualizarPagamentos() {
        // Rebuilds each button's label from the current remaining amount. The cast expects every
        // component in the panel to be a PagamentoSelecaoGourmet.
        Arrays.stream(panelPagamentos.getComponents()).forEach(c -> {
            PagamentoSelecaoGourmet txtPagamento = (PagamentoSelecaoGourmet) c;
            PagamentoVendaDTO dtoPagamento = new PagamentoVendaDTO(txtPagamento.getPagamento(),
                    vendaFechamento.valorRestantePagamento());
            txtPagamento.atualizarPagamento(dtoPagamento.getDescricao());
        });
        panelPagamentos.revalidate();
        panelPagamentos.repaint();
        txtTipoPagamento.requestFocus();
        txtTipoPagamento.selectAll();
    }

    private TipoPagamento retornaTipo() {

        TipoPagamento tipo = null;
        // A typed shortcut is matched case-insensitively after trimming, against types in display
        // order; the first match wins. No match shows a message and returns null.
        if (!txtTipoPagamento.getText().trim().isEmpty()) {
            for (TipoPagamento tp : pagamentos) {
                if (tp.getAtalhoTecla().equalsIgnoreCase(txtTipoPagamento.getText().trim())) {
                    tipo = tp;
                    break;
                }
            }
            if (tipo == null) {
                MensagemUtil.mensagemGrande("Informe um pagamento válido");
                txtTipoPagamento.requestFocus();
                txtTipoPagamento.selectAll();
            }
            return tipo;
        }

        // A blank shortcut yields the first type only when the company setting allows it, and null
        // otherwise.
        if (FormPrincipal.EMPRESA_CONFIGURACAO
                .getVendaPegarPrimeiroPagamentoQuandoForVazio()) {
            tipo = pagamentos.get(0);
            if (tipo == null) {
                txtTipoPagamento.requestFocus();
                txtTipoPagamento.selectAll();
            }
        }

        return tipo;

    }

    public void informarDesconto(Venda venda) {
        log.info("Exibindo venda na tela de pagamentos");
        // Entry point that loads the sale into the dialog. The closing date is stamped here, so
        // reopening the dialog restamps it. The displayed net value is total plus general
        // surcharges minus general discounts: 120 + 5 − 10 shows 115.
        vendaFechamento = venda;
        vendaFechamento.setDataFechamento(new Date());

        BigDecimal totalCalculado = vendaFechamento
                .getValorTotal()
                .add(vendaFechamento.acrescimosGerais())
                .subtract(vendaFechamento.descontosGerias());

        txtTotalLiquido.setText(CampoUtil.converteBigDecimal2StringMoedaReal(
                totalCalculado
        ));

        if (!vendaFechamento.getVendaPagamentoList().isEmpty()) {
            listarPagamentos();
        }

        if (vendaFechamento.getVendaComCliente()) {
            setaDadosClienteVenda();
        }
        txtTotal.setText("Total " + CampoUtil.converteBigDecimal2StringMoedaReal(
                vendaFechamento.getValorTotal()));

        txtDescontos.setText("Desconto " + CampoUtil.converteBigDecimal2StringMoedaReal(
                vendaFechamento.descontosGerias()));

        txtAcrescimos.setText("Acréscimos " + CampoUtil.converteBigDecimal2StringMoedaReal(
                vendaFechamento.acrescimosGerais()));
        
        // Remembers the type the sale arrived with, for sairDaTela to restore.
        TIPO_VENDA_OPERACAO = vendaFechamento.getTipoVenda();
        
    }

    private void reimprimirTef() {
        // Prints both TEF receipt copies of the selected row, first copy then second, only for TEF
        // payment types. Otherwise a message explains why nothing is printed.
        if (vendaFechamento != null) {
            VendaPagamento vendaPagamento = (VendaPagamento) tableModel
                    .getValue(tbPagamentos.getSelectedRow());

            if (vendaPagamento != null) {

                if (vendaPagamento.getTipoPagamento().getVendaAtivarTef()) {

                    TefComprovante dto = new TefComprovante();
                    dto.setTitulo("TEF IMPRESSAO 1-VIA");
                    dto.setConteudo(vendaPagamento.getImpressao1Via());

                    TefImprimirComprovante.imprimir(dto);

                    TefComprovante dto2 = new TefComprovante();
                    dto2.setTitulo("TEF IMPRESSAO 2-VIA");
                    dto2.setConteudo(vendaPagamento.getImpressao2Via());

                    TefImprimirComprovante.imprimir(dto2);

                    txtValorPago.grabFocus();
                    txtValorPago.selectAll();
                } else {
                    MensagemUtil.mensagemGrande("Pagamento não é do tipo TEF");
                }
            } else {
                MensagemUtil.mensagemGrande("Selecione um registro para reimprimir");
            }
        }
    }

    /**
     * Turns the sale into a point-of-sale order and, when configured, marks it as delivery. The
     * header text shows the mode. The value field is then refilled with the remaining amount.
     */
    public void registrarEntrega() {
        txtDescricao.setText("FINALIZANDO ORÇAMENTO");
        vendaFechamento.fecharComoOrcamentoPDV();
        if (FormPrincipal.EMPRESA_CONFIGURACAO.isMarcar_orcamento_como_delivery()) {
            vendaFechamento.marcarComoDelivery();
        }
        focoCampoTipoPagamento();
    }

    /**
     * Reverses registrarEntrega, restoring the header and the sale mode.
     */
    private void desregistrarEntrega() {
        txtDescricao.setText("PAGAMENTOS REGISTRADOS");
        vendaFechamento.removerFecharComoOrcamentoPDV();
        if (FormPrincipal.EMPRESA_CONFIGURACAO.isMarcar_orcamento_como_delivery()) {
            vendaFechamento.desmarcarComoDelivery();
        }
        focoCampoTipoPagamento();
    }

    private void marcarDelivery() {
        // Only terminals allowed local orders can toggle, and users in a seller group are refused.
        // An existing delivery order is offered conversion back to a sale; otherwise the operator
        // is offered creating one.
        if (FormPrincipal.EMPRESA_CONFIGURACAO.getPermitirOrcamentoLocal()) {
            if (!FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getVendedor()) {

                if (vendaFechamento.getModoDeliver()) {
                    if (MensagemUtil.confirmacao("Converter Pedido para Venda  ?")) {
                        desregistrarEntrega();
                        NotifyManager.sucesso((Window) telaDeVendas, "Convertido pedido para venda...");
                    }
                } else {
                    if (MensagemUtil.confirmacao("Criar um pedido de venda ?")) {
                        registrarEntrega();
                        NotifyManager.sucesso((Window) telaDeVendas, "Criando pedido de venda");
                    }

                }
            } else {
                MensagemUtil.mensagemGrande("Usuário vendedor, fechamento só de orçamento permitido!");
                focoCampoTipoPagamento();
            }
        } else {
            NotifyManager.aviso("Operação não permitida nesse terminal, foi notificado o supervisor!");
        }

    }

    private void verificaTef(VendaPagamento vp) {
        boolean positivo = false;
        // A payment counts as TEF when either its own flag and the matching company setting apply:
        // isTef_mercado_pago, or getVendaAtivarTef.
        positivo = ((vp.getTipoPagamento().isTef_mercado_pago()
                && FormPrincipal.EMPRESA_CONFIGURACAO.isUsar_tef_mercado_pago()));
        if (!positivo) {
            positivo = ((vp.getTipoPagamento().getVendaAtivarTef()
                    && FormPrincipal.EMPRESA_CONFIGURACAO.getVendaAtivarTef()));
        }
        //salva se tef estiver ativa e nao salvar ainda
        if (positivo && vendaFechamento.getId() == null) {
            // The sale is saved only when it is TEF and has no id yet, so repeated calls for later
            // payments do not save it again.
            repository.salvar(vendaFechamento);
        }
    }

    /**
     * Toggles the shortcut field, the value field and the post button together. When locking,
     * focus is moved to the value field.
     */
    private void liberarLancamento(boolean sim) {
        txtTipoPagamento.setEnabled(sim);
        txtValorPago.setEnabled(sim);
        btLancarPagamento.setEnabled(sim);
        if (!sim) {
            txtValorPago.grabFocus();
            txtValorPago.selectAll();
        }
    }

    private void selecionarPagamento(String atalho) {
        // Selects the first button whose shortcut matches case-insensitively. If none matches and
        // no button was selected before, it warns and throws a RuntimeException so callers stop.
        // An earlier selection is kept when the new shortcut matches nothing.
        Arrays.stream(panelPagamentos.getComponents())
                .filter(c -> c instanceof PagamentoSelecaoGourmet)
                .map(c -> (PagamentoSelecaoGourmet) c)
                .filter(p -> p.getPagamento().getAtalhoTecla().equalsIgnoreCase(atalho))
                .findFirst().ifPresent(p -> {
                    pagamentoSelecionado = p;
                    p.informaPagamento();
                    txtValorPago.grabFocus();
                    txtValorPago.selectAll();
                });
        if(pagamentoSelecionado == null){
            NotifyManager.aviso(this,"Pagamento informado não é valido..");
            txtValorPago.grabFocus();
            txtValorPago.selectAll();
            throw new RuntimeException("Pagamento informado não é válido..");
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galrinia.formulario.componente.botao.SJButtonFlat btAcrescimos;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btDelivery;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btDesconto;
    private javax.swing.JButton btFechar1;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btValor5;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btValor10;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btValor20;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btValor30;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btValor40;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btValor50;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btValor100;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btValor150;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btValor200;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btLancarPagamento;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btNao;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btSim;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel20;
    private javax.swing.JPanel jPanel21;
    private javax.swing.JPanel jPanel22;
    private javax.swing.JPanel jPanel23;
    private javax.swing.JPanel jPanel27;
    private javax.swing.JPanel jPanel28;
    private javax.swing.JPanel jPanel29;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel30;
    private javax.swing.JPanel jPanel31;
    private javax.swing.JPanel jPanel32;
    private javax.swing.JPanel jPanel33;
    private javax.swing.JPanel jPanel35;
    private javax.swing.JPanel jPanel36;
    private javax.swing.JPanel jPanel37;
    private javax.swing.JPanel jPanel38;
    private javax.swing.JPanel jPanel39;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private com.galrinia.formulario.componente.botao.SJButtonFlat jbCalculadora;
    /**
     * These labels are public static, so every instance and outside code share the same
     * components; the static setters above can replace them.
     */
    public static javax.swing.JLabel lbNomeCliente;
    public static javax.swing.JLabel lbTroco;
    private javax.swing.JMenuItem menuFecharOrcamento;
    private javax.swing.JMenuItem menuItemReimprimirTEF;
    private javax.swing.JMenuItem menuItemRemoverPagamento;
    private javax.swing.JPopupMenu menuJanela;
    private javax.swing.JPopupMenu menuTipoPagamento;
    private javax.swing.JPanel panelAcrescimos;
    private javax.swing.JPanel panelCentral;
    private javax.swing.JPanel panelEsquerda;
    private javax.swing.JPanel panelEsquerdaCentral;
    private javax.swing.JPanel panelEsquerdaCentralTituloCentro;
    private com.galrinia.formulario.componente.panelborda.PanelRound panelEsquerdaCentralTituloTitulo;
    private javax.swing.JPanel panelEsquerdaCentraltitulo;
    private javax.swing.JPanel panelEsuqedaCentralRodape;
    private javax.swing.JPanel panelPagamentos;
    private javax.swing.JPanel panelRodape;
    private com.galrinia.formulario.componente.panelborda.PanelRound panelTitulo;
    private com.galrinia.formulario.componente.panelborda.PanelRound panelTitulo1;
    private javax.swing.JPanel penalTiposPagamento;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow principal;
    private javax.swing.JScrollPane scrolPane;
    private javax.swing.JScrollPane scrollPanelPagamentos;
    private javax.swing.JTable tbPagamentos;
    public static javax.swing.JLabel txtAcrescimos;
    public static javax.swing.JLabel txtCreditoCliente;
    public static javax.swing.JLabel txtDescontos;
    private javax.swing.JLabel txtDescricao;
    public javax.swing.JTextField txtTipoPagamento;
    public static javax.swing.JLabel txtTotal;
    public static javax.swing.JLabel txtTotalLiquido;
    public com.galrinia.formulario.componente.textfield.SJTextFieldPlaceholder txtValorPago;
    // End of variables declaration//GEN-END:variables
}

/*
 * Swing dialog that lists sales records, filters them by code, cash register, customer name or
 * payment type, and acts on the selected row. The actions show the row's payments, cancel the
 * sale, print or view receipts and tickets, and recreate or consult NFC-e documents. Each listing
 * path hands a list of Venda to somaValoresFiltradas, which fills the three total fields and
 * prepares each record's document number, and then to tableModel, which feeds tbRegistros. Row
 * actions read the selected row of tbRegistros, often reload the sale by id, and run inside
 * SwingWorkers while the shared FormRotina is shown, then closed.
 */
package com.galrinia.formulario.venda;

import com.galrinia.dto.tef.TefComprovante;
import com.galrinia.enuns.EstadoNFe;
import com.galrinia.enuns.EstadoVenda;
import com.galrinia.enuns.FormaPagamentoNFe;
import com.galrinia.enuns.TipoLiberacao;
import com.galrinia.enuns.TipoVenda;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.combobox.SJComboboxUI;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.scrolbar.ScrollUIUtil;
import com.galrinia.formulario.componente.table.TableCustom;
import com.galrinia.formulario.componente.table.TableHeader;
import com.galrinia.formulario.nfe.FormNFCeEmitidas;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.smartnfe.service.SmartNFeConsultarConvenio;
import com.galrinia.integracao.smartnfe.service.SmartNFeImprimirContratoCompraVenda;
import com.galrinia.modelo.Caixa;
import com.galrinia.modelo.NFe;
import com.galrinia.modelo.TipoPagamento;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaPagamento;
import com.galrinia.modelo.VendaProduto;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.repositorio.VendaPagamentoRepository;
import com.galrinia.repositorio.VendaRepository;
import com.galrinia.repositorio.filtro.VendaFiltro;
import com.galrinia.repositorio.filtro.VendaPagamentoFiltro;
import com.galrinia.servico.nfe.emissao.contingencia.RecriarNFeContingencia;
import com.galrinia.servico.nfe.emissao.normal.RecriarNFe;
import com.galrinia.servico.sistema.LogLiberacaoService;
import com.galrinia.servico.tef.TefImprimirComprovante;
import com.galrinia.servico.venda.CancelarVenda;
import com.galrinia.servico.venda.VendaBuscarPorId;
import com.galrinia.servico.venda.VendaCriarJasper;
import com.galrinia.servico.venda.VendaCriarJasperTicketTroca;
import com.galrinia.servico.venda.VendaImprimirComprovante;
import com.galrinia.servico.venda.VendaImprimirFicha;
import com.galrinia.servico.venda.VendaTicketImpressoraProducao;
import com.galrinia.servico.venda.VendaTipoPagamentoPDV;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.EthernetUtil;
import com.galrinia.util.GuiUtils;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.TextFieldLimit;
import com.galrinia.util.VendaButtonImprimir;
import com.galrinia.util.cellrenderer.StripedCellRenderer;
import com.galrinia.util.cellrenderer.componente.SelecaoCollum;
import com.galrinia.util.notification.NotifyManager;
import com.towel.el.annotation.AnnotationResolver;
import com.towel.swing.table.ObjectTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Only one live instance is meant to exist: callers obtain it through getInstancia, and the static
 * formulario reference is cleared on close so that the next call builds a fresh dialog. The
 * constructor builds the widgets with initComponents first, because every later step (models,
 * renderers, key bindings, the first load) touches fields that initComponents creates.
 */
public class FormRegistrosDeVenda extends javax.swing.JDialog {

    private static final Logger log = LogManager.getLogger(FormRegistrosDeVenda.class);
    /**
     * FormRotina instance shown with exibir and closed with fechar around lengthy work. It is
     * assigned lazily, and the first assignment happens in setarVendasDia during construction.
     * Several workers below call it without a null check and rely on that assignment having
     * already run.
     */
    private FormRotina rotina;
    /**
     * Holds the sale reloaded from the repository by pegaVendaSelecionada. It is reset to null by
     * limparCampos and at the start of each pegaVendaSelecionada call.
     */
    private Venda vendaSelecionadaImpressao;
    /**
     * Accumulators rewritten by somaValoresFiltradas on every listing. They are instance fields
     * rather than locals because the forEach lambdas add to them, and Java lambdas cannot reassign
     * a captured local variable.
     */
    private BigDecimal totalGeral = BigDecimal.ZERO;
    private BigDecimal totalAvista = BigDecimal.ZERO;
    private BigDecimal totalCredito = BigDecimal.ZERO;
    /**
     * Separate totals that only limparCampos resets to zero; nothing else in this class adds to
     * them.
     */
    BigDecimal totalVendasCreditos = BigDecimal.ZERO;
    BigDecimal totalVendasAvista = BigDecimal.ZERO;
    /**
     * Shared filter object. It is replaced by getFiltro and by the listarVendasSemCliente,
     * listarVendasComCliente and listarOrcamentos methods, so it always reflects the most recent
     * of those queries.
     */
    VendaFiltro filtro;
    /**
     * Holds the FormNFCeEmitidas dialog once consultarNFCeDeVenda has run. It is passed as the
     * parent to the SmartNFe calls, and it is nulled when this dialog closes.
     */
    private JDialog janela;
    /**
     * Static singleton slot used by getInstancia. fecharJanela and formWindowClosed set it back to
     * null, so a closed dialog is never handed out again.
     */
    private static FormRegistrosDeVenda formulario;
    private VendaPagamentoRepository vendaPagamentoRepository;
    private VendaRepository repository;

    private final AnnotationResolver resolver = new AnnotationResolver(Venda.class);
    /**
     * ObjectTableModel descriptor with comma-separated field:Header pairs, 11 columns in all,
     * indexed 0 to 10. The constructor's width settings, setColEditable calls, SelecaoCollum
     * renderer and print-button column all address these indexes. Reordering or inserting a pair
     * shifts every one of them. caixa.id reads the nested id of the sale's cash register.
     */
    private final ObjectTableModel<Venda> tableModel = new ObjectTableModel<>(resolver, "selecionado:Selecionar,estadoVenda:Estado Venda,numeroDoc:Código,dataVenda:Data,usuario:Usuário,id:**,ultimaNFCeEmitida:NFC-e,nomeCliente:Cliente,valorTotal:Vlt Total,valorLiquido:Tot. Líquido,caixa.id:Cx");

    private final AnnotationResolver resolverVendaPagamento = new AnnotationResolver(VendaPagamento.class);
    /**
     * Four-column model for the payments of the sale chosen in tbRegistros. The constructor's
     * widths for tbRegistrosPag use indexes 0 to 3 of this list.
     */
    private final ObjectTableModel<VendaPagamento> tableModelVendaPagamento = new ObjectTableModel<>(resolverVendaPagamento, "tipoPagamento.nome:Tipo de Pagamento,valor:Valor,recebido:Recebido,troco:Troco");

    private BotaoLink btCancelaVenda;
    private BotaoLink btConsultarNFCe;
    private BotaoLink btCupomFechamento;
    private BotaoLink btFecharJanela;
    private BotaoLink btLimparFiltros;
    private SJButtonFlat btFiltrarPorTipoPagamento;
    private BotaoLink btRecriarNFCe;
    private BotaoLink btSangria;
    private BotaoLink btSuprimento;
    private BotaoLink btVendasCanceladas;
    private JPanel centro;
    private JLabel jLabel2;
    private JLabel jLabel27;
    private JLabel jLabel28;
    private JLabel jLabel74;
    private JLabel jLabel75;
    private JLabel jLabel76;
    private JLabel jLabel77;
    private JLabel jLabel78;
    private JLabel jLabel79;
    private JLabel jLabel80;
    private JPanel jPanel1;
    private JPopupMenu.Separator jSeparator1;
    private JPanel jpFiltro;
    private JPanel jpFiltro1;
    private JMenuItem menuItemImprimirContratoCompraVenda;
    private JMenuItem menuItemReimprimirCupomTroca;
    private JMenuItem menuItemReimprimirDuplicata;
    private JMenuItem menuItemReimprimirFichas;
    private JMenuItem menuItemReimprimirFichasDeProducao;
    private JMenuItem menuItemReimprimirTicketTroca;
    private JPopupMenu menuRegistros;
    private EPanelShadow panelCodigo10;
    private EPanelShadow panelCodigo11;
    private EPanelShadow panelCodigo12;
    private EPanelShadow panelCodigo13;
    private EPanelShadow panelCodigo14;
    private EPanelShadow panelCodigo15;
    private EPanelShadow panelCodigo16;
    private EPanelShadow panelCodigo17;
    private EPanelShadow panelCodigo18;
    private EPanelShadow panelCodigo19;
    private EPanelShadow panelCodigo20;
    private EPanelShadow panelCodigo21;
    private EPanelShadow panelCodigo8;
    private EPanelShadow panelCodigo9;
    private EPanelShadow panelRegistroCaixas;
    private EPanelShadow panelRegistroCaixas1;
    private EPanelShadow panelRegistroCaixas2;
    private EPanelShadow principal;
    private PanelRound rodape;
    private JScrollPane scrollTable;
    private JScrollPane scrollTablePag;
    private TableCustom tbRegistros;
    private TableCustom tbRegistrosPag;
    private PanelRound titulo;
    private JTextField txtFiltroCaixa;
    private JTextField txtFiltroCodigo;
    private JTextField txtFiltroNomeCliente;
    private JComboBox<TipoPagamento> txtFiltroTipoPagamento;
    private JTextField txtTotalAvista;
    private JTextField txtTotalCredito;
    private JTextField txtTotalFechada;

    /**
     * Construction order matters: widgets, then models and renderers, then key and window
     * bindings, then the asynchronous load of today's sales. The payment-type combo is filled
     * last.
     */
    public FormRegistrosDeVenda() {
        log.info("Iniciando janela de registros de vendas");
        initComponents();
        // A background with alpha 0 is only accepted by AWT for undecorated windows. This works
        // because initComponents has already called setUndecorated(true); calling it after the
        // dialog became displayable, or on a decorated dialog, would raise an exception.
        setBackground(new Color(0, 0, 0, 0));
        // The three reprint menu items are shown or hidden once, from the company configuration
        // read at construction. A configuration change needs a new instance to take effect.
        menuItemReimprimirFichas.setVisible(FormPrincipal.EMPRESA_CONFIGURACAO.isImprimir_ficha_de_itens());
        menuItemReimprimirTicketTroca.setVisible(FormPrincipal.EMPRESA_CONFIGURACAO.isVendaImprimirTicketTroca());
        menuItemReimprimirFichasDeProducao.setVisible(FormPrincipal.EMPRESA_CONFIGURACAO.isVendaImprimirFichaProducao());

        // Repositories are created per dialog instance and reused by every listing, filter and row
        // action below.
        this.repository = new VendaRepository();
        this.vendaPagamentoRepository = new VendaPagamentoRepository();
        this.filtro = new VendaFiltro();

        // One renderer instance is shared by both tables as their default Object renderer.
        StripedCellRenderer renderer = new StripedCellRenderer(16);

        // Replaces the empty DefaultTableModel that initComponents installed, so column indexes 0
        // to 10 exist from here on.
        tbRegistros.setModel(tableModel);
        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbRegistros.setRowHeight(40);
        tbRegistros.getTableHeader().setReorderingAllowed(false);
        // Header renderer that draws each header cell as a TableHeader. Only the Código and
        // Cliente columns are centered, located by header text through getColumn, so renaming
        // those headers in the descriptor silently drops the centering.
        tbRegistros.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column) {
                TableHeader h = new TableHeader(value + "");
                // getColumn returns -1 for a missing header, which never equals a real column
                // index, so a missing header just leaves every column uncentered.
                if (column == getColumn("Código") || column == getColumn("Cliente")) {
                    h.setHorizontalAlignment(SwingConstants.CENTER);
                }
                return h;
            }
        });

        tbRegistros.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tbRegistros.setDefaultRenderer(Object.class, renderer);
        // Only preselects the first row when the model already holds rows. The rows from
        // setarVendasDia arrive later through a worker, so this does not select them.
        if (tbRegistros.getRowCount() > 0) {
            tbRegistros.changeSelection(0, 0, false, false);
        }

        // Preferred widths for the 11 columns, in descriptor order: Selecionar, Estado Venda,
        // Código, Data, Usuário, **, NFC-e, Cliente, Vlt Total, Tot. Líquido, Cx. With
        // AUTO_RESIZE_OFF these widths are kept as set and the scroll pane scrolls horizontally
        // instead of squeezing them.
        tbRegistros.getColumnModel().getColumn(0).setPreferredWidth(30);
        tbRegistros.getColumnModel().getColumn(1).setPreferredWidth(30);
        tbRegistros.getColumnModel().getColumn(2).setPreferredWidth(80);
        tbRegistros.getColumnModel().getColumn(3).setPreferredWidth(150);
        tbRegistros.getColumnModel().getColumn(4).setPreferredWidth(100);
        tbRegistros.getColumnModel().getColumn(5).setPreferredWidth(30);
        tbRegistros.getColumnModel().getColumn(6).setPreferredWidth(60);
        tbRegistros.getColumnModel().getColumn(7).setPreferredWidth(227);
        tbRegistros.getColumnModel().getColumn(8).setPreferredWidth(120);
        tbRegistros.getColumnModel().getColumn(9).setPreferredWidth(110);
        tbRegistros.getColumnModel().getColumn(10).setPreferredWidth(30);

        ScrollUIUtil.aplicarScrollBarUI(scrollTable);

        // Columns 0 and 5 are the only editable ones. Column 0 edits Venda.selecionado, which
        // removerTodosRegistrosDaTabela reads and selecionarTodosRegistrosListados sets. Column 5
        // is the id column headed **, and VendaButtonImprimir is attached to it.
        tableModel.setColEditable(0, true);
        tableModel.setColEditable(5, true);
        // A click on the column 5 cell prints the currently selected row's receipt through
        // imprimirCupomPDV, the non-exchange variant.
        new VendaButtonImprimir(tbRegistros, 5, e -> {
            imprimirCupomPDV();
        });

        // Column 0 gets its own SelecaoCollum renderer, overriding the striped default set just
        // above.
        tbRegistros.getColumnModel().getColumn(0).setCellRenderer(new SelecaoCollum());

        tbRegistrosPag.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbRegistrosPag.setDefaultRenderer(Object.class, renderer);
        // The payments table gets its model after the renderer is set; its column width calls
        // below need this model's four columns to exist.
        tbRegistrosPag.setModel(tableModelVendaPagamento);
        if (tbRegistrosPag.getRowCount() > 0) {
            tbRegistrosPag.changeSelection(0, 0, false, false);
        }

        tbRegistrosPag.getColumnModel().getColumn(0).setPreferredWidth(200);
        tbRegistrosPag.getColumnModel().getColumn(1).setPreferredWidth(100);
        tbRegistrosPag.getColumnModel().getColumn(2).setPreferredWidth(100);
        tbRegistrosPag.getColumnModel().getColumn(3).setPreferredWidth(75);

        tbRegistrosPag.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tbRegistrosPag.setRowHeight(25);
        tbRegistrosPag.getTableHeader().setReorderingAllowed(false);
        // Header renderer for the payments table. getColumn always searches tbRegistros, not
        // tbRegistrosPag, so the index it compares against comes from the sales table's columns.
        tbRegistrosPag.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column) {
                TableHeader h = new TableHeader(value + "");
                if (column == getColumn("Código")) {
                    h.setHorizontalAlignment(SwingConstants.CENTER);
                }
                return h;
            }
        });

        ScrollUIUtil.aplicarScrollBarUI(scrollTablePag);

        // ESC para sair da tela de consulta
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // ESC is bound on the root pane with WHEN_IN_FOCUSED_WINDOW, so it closes the dialog
        // whichever child component has focus, including the filter text fields.
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                log.info("Fechando janela de registros de vendas");
                fecharJanela();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // Closing through the window system runs fecharJanela, which clears the static references
        // and disposes. The windowClosed listener in initComponents clears them again once
        // disposal finishes.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                log.info("Fechando janela de registros de vendas");
                fecharJanela();
            }
        });

        // Starts the first load asynchronously and, as a side effect, assigns rotina, which later
        // workers use directly.
        setarVendasDia();
        txtFiltroNomeCliente.grabFocus();
        // Reloads the payment-type combo. Its first entry is treated as "no filter" by
        // btFiltrarPorTipoPagamentoActionPerformed and limparFiltros.
        buscarTipoPagamento();
    }

    /**
     * Clears both static and instance references before dispose, so getInstancia builds a new
     * dialog next time instead of returning a disposed one.
     */
    public void fecharJanela() {
        janela = null;
        formulario = null;
        dispose();
    }

    /**
     * Lazy singleton: the first call constructs the dialog, which also triggers the initial load
     * of today's sales. Later calls return the same object until fecharJanela or a window close
     * resets formulario.
     */
    public static FormRegistrosDeVenda getInstancia() {
        if (formulario == null) {
            formulario = new FormRegistrosDeVenda();
        }
        return formulario;
    }

    /**
     * Creates and lays out every widget and wires each listener to its handler method. The tables
     * receive empty placeholder models here; the constructor replaces them with the
     * ObjectTableModels.
     */
    private void initComponents() {

        menuRegistros = new JPopupMenu();
        menuItemReimprimirDuplicata = new JMenuItem();
        menuItemImprimirContratoCompraVenda = new JMenuItem();
        menuItemReimprimirTicketTroca = new JMenuItem();
        menuItemReimprimirCupomTroca = new JMenuItem();
        jSeparator1 = new JPopupMenu.Separator();
        menuItemReimprimirFichas = new JMenuItem();
        menuItemReimprimirFichasDeProducao = new JMenuItem();
        principal = new EPanelShadow();
        titulo = new PanelRound();
        jLabel2 = new JLabel();
        centro = new JPanel();
        jPanel1 = new JPanel();
        panelRegistroCaixas = new EPanelShadow();
        jpFiltro = new JPanel();
        panelCodigo8 = new EPanelShadow();
        jLabel74 = new JLabel();
        panelCodigo11 = new EPanelShadow();
        txtFiltroCodigo = new JTextField();
        panelCodigo9 = new EPanelShadow();
        jLabel75 = new JLabel();
        panelCodigo12 = new EPanelShadow();
        txtFiltroCaixa = new JTextField();
        panelCodigo10 = new EPanelShadow();
        jLabel76 = new JLabel();
        panelCodigo13 = new EPanelShadow();
        txtFiltroNomeCliente = new JTextField();
        panelCodigo14 = new EPanelShadow();
        jLabel77 = new JLabel();
        panelCodigo15 = new EPanelShadow();
        txtFiltroTipoPagamento = new JComboBox<>();
        btFiltrarPorTipoPagamento = new SJButtonFlat();
        scrollTable = new JScrollPane();
        tbRegistros = new TableCustom();
        panelRegistroCaixas1 = new EPanelShadow();
        jLabel27 = new JLabel();
        scrollTablePag = new JScrollPane();
        tbRegistrosPag = new TableCustom();
        panelRegistroCaixas2 = new EPanelShadow();
        jLabel28 = new JLabel();
        jpFiltro1 = new JPanel();
        panelCodigo16 = new EPanelShadow();
        jLabel78 = new JLabel();
        panelCodigo17 = new EPanelShadow();
        txtTotalFechada = new JTextField();
        panelCodigo18 = new EPanelShadow();
        jLabel79 = new JLabel();
        panelCodigo19 = new EPanelShadow();
        txtTotalAvista = new JTextField();
        panelCodigo20 = new EPanelShadow();
        jLabel80 = new JLabel();
        panelCodigo21 = new EPanelShadow();
        txtTotalCredito = new JTextField();
        rodape = new PanelRound();
        btFecharJanela = new BotaoLink();
        btVendasCanceladas = new BotaoLink();
        btSuprimento = new BotaoLink();
        btSangria = new BotaoLink();
        btCupomFechamento = new BotaoLink();
        btCancelaVenda = new BotaoLink();
        btLimparFiltros = new BotaoLink();
        btRecriarNFCe = new BotaoLink();
        btConsultarNFCe = new BotaoLink();

        // Popup menu entries for the sales table. Each one delegates to a handler that works on
        // the selected row of tbRegistros.
        menuItemReimprimirDuplicata.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemReimprimirDuplicata.setText("Reimprimir duplicata");
        menuItemReimprimirDuplicata.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                menuItemReimprimirDuplicataActionPerformed(evt);
            }
        });
        menuRegistros.add(menuItemReimprimirDuplicata);

        menuItemImprimirContratoCompraVenda.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemImprimirContratoCompraVenda.setText("Imprimir contrato de compra e venda");
        menuItemImprimirContratoCompraVenda.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                menuItemImprimirContratoCompraVendaActionPerformed(evt);
            }
        });
        menuRegistros.add(menuItemImprimirContratoCompraVenda);

        menuItemReimprimirTicketTroca.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemReimprimirTicketTroca.setText("Reimprimir ticket de troca da venda");
        menuItemReimprimirTicketTroca.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                menuItemReimprimirTicketTrocaActionPerformed(evt);
            }
        });
        menuRegistros.add(menuItemReimprimirTicketTroca);

        menuItemReimprimirCupomTroca.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemReimprimirCupomTroca.setText("Reimprimir cupom de troca");
        menuItemReimprimirCupomTroca.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                menuItemReimprimirCupomTrocaActionPerformed(evt);
            }
        });
        menuRegistros.add(menuItemReimprimirCupomTroca);

        // The separator splits the document reprints above from the ficha reprints below, whose
        // visibility depends on configuration.
        menuRegistros.add(jSeparator1);

        menuItemReimprimirFichas.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemReimprimirFichas.setText("Reimprimir fichas");
        menuItemReimprimirFichas.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                menuItemReimprimirFichasActionPerformed(evt);
            }
        });
        menuRegistros.add(menuItemReimprimirFichas);

        menuItemReimprimirFichasDeProducao.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemReimprimirFichasDeProducao.setText("Reimprimir fichas de produção");
        menuItemReimprimirFichasDeProducao.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                menuItemReimprimirFichasDeProducaoActionPerformed(evt);
            }
        });
        menuRegistros.add(menuItemReimprimirFichasDeProducao);

        // Disposing on close, together with the windowClosed listener registered next, makes
        // formWindowClosed clear the singleton references.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Lista de vendas realizadas");
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        // The minimum size covers the absolute-positioned content: the main panels span 950 by 590
        // pixels, plus the title and footer bars.
        setMinimumSize(new Dimension(968, 690));
        // Must stay undecorated: the constructor sets a fully transparent background, which AWT
        // only allows on undecorated windows.
        setUndecorated(true);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        principal.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new Color(204, 204, 204));
        principal.setLayout(new BorderLayout());

        titulo.setBackground(new Color(43, 131, 201));
        titulo.setPreferredSize(new Dimension(40, 40));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new BorderLayout());

        jLabel2.setFont(new Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jLabel2.setForeground(new Color(255, 255, 255));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("VENDAS REGISTRADAS");
        titulo.add(jLabel2, BorderLayout.CENTER);

        principal.add(titulo, BorderLayout.NORTH);

        centro.setBackground(new Color(255, 255, 255));
        centro.setLayout(new BorderLayout());

        jPanel1.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jPanel1.setOpaque(false);
        jPanel1.setPreferredSize(new Dimension(200, 90));
        // AbsoluteLayout pins each child at fixed pixel coordinates, so the panels below do not
        // stretch when the dialog is resized.
        jPanel1.setLayout(new AbsoluteLayout());

        panelRegistroCaixas.setBackground(new Color(237, 235, 235));
        panelRegistroCaixas.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelRegistroCaixas.setForeground(new Color(237, 235, 235));
        panelRegistroCaixas.setLayout(new BorderLayout());

        jpFiltro.setOpaque(false);
        jpFiltro.setLayout(new AbsoluteLayout());

        panelCodigo8.setBackground(new Color(255, 255, 204));
        panelCodigo8.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo8.setForeground(new Color(255, 255, 204));
        panelCodigo8.setLayout(new BorderLayout(5, 0));

        jLabel74.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel74.setText("   Código | Nº V/O");
        panelCodigo8.add(jLabel74, BorderLayout.PAGE_START);

        panelCodigo11.setBackground(new Color(204, 204, 204));
        panelCodigo11.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo11.setForeground(new Color(204, 204, 204));
        panelCodigo11.setPreferredSize(new Dimension(75, 75));
        panelCodigo11.setLayout(new BorderLayout());

        txtFiltroCodigo.setBackground(new Color(204, 204, 204));
        txtFiltroCodigo.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtFiltroCodigo.setBorder(null);
        txtFiltroCodigo.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtFiltroCodigoKeyPressed(evt);
            }
        });
        panelCodigo11.add(txtFiltroCodigo, BorderLayout.CENTER);

        panelCodigo8.add(panelCodigo11, BorderLayout.CENTER);

        // The filter row uses fixed x offsets: code at 10 (width 160), cash register at 170 (150),
        // customer at 320 (280), payment type at 600 (320). Its last box ends at x 920, inside the
        // 940-wide panel that holds it.
        jpFiltro.add(panelCodigo8, new AbsoluteConstraints(10, 5, 160, 90));

        panelCodigo9.setBackground(new Color(255, 255, 204));
        panelCodigo9.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo9.setForeground(new Color(255, 255, 204));
        panelCodigo9.setLayout(new BorderLayout(5, 0));

        jLabel75.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel75.setText("   Caixa");
        panelCodigo9.add(jLabel75, BorderLayout.PAGE_START);

        panelCodigo12.setBackground(new Color(204, 204, 204));
        panelCodigo12.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo12.setForeground(new Color(204, 204, 204));
        panelCodigo12.setPreferredSize(new Dimension(75, 75));
        panelCodigo12.setLayout(new BorderLayout());

        // The cash register filter field gets a TextFieldLimit document; its content is read later
        // by CampoUtil.converteLong in filtrarPorCaixa.
        txtFiltroCaixa.setDocument(new TextFieldLimit(10, true));
        txtFiltroCaixa.setBackground(new Color(204, 204, 204));
        txtFiltroCaixa.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtFiltroCaixa.setBorder(null);
        // The action listener, which fires on Enter in a JTextField, calls an empty handler.
        // Filtering by cash register is triggered from keyPressed instead.
        txtFiltroCaixa.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtFiltroCaixaActionPerformed(evt);
            }
        });
        txtFiltroCaixa.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtFiltroCaixaKeyPressed(evt);
            }
        });
        panelCodigo12.add(txtFiltroCaixa, BorderLayout.CENTER);

        panelCodigo9.add(panelCodigo12, BorderLayout.CENTER);

        jpFiltro.add(panelCodigo9, new AbsoluteConstraints(170, 5, 150, 90));

        panelCodigo10.setBackground(new Color(255, 255, 204));
        panelCodigo10.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo10.setForeground(new Color(255, 255, 204));
        panelCodigo10.setLayout(new BorderLayout(5, 0));

        jLabel76.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel76.setText("   Nome do cliente");
        panelCodigo10.add(jLabel76, BorderLayout.PAGE_START);

        panelCodigo13.setBackground(new Color(204, 204, 204));
        panelCodigo13.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo13.setForeground(new Color(204, 204, 204));
        panelCodigo13.setPreferredSize(new Dimension(75, 75));
        panelCodigo13.setLayout(new BorderLayout());

        txtFiltroNomeCliente.setBackground(new Color(204, 204, 204));
        txtFiltroNomeCliente.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtFiltroNomeCliente.setBorder(null);
        txtFiltroNomeCliente.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtFiltroNomeClienteActionPerformed(evt);
            }
        });
        txtFiltroNomeCliente.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtFiltroNomeClienteKeyPressed(evt);
            }
        });
        panelCodigo13.add(txtFiltroNomeCliente, BorderLayout.CENTER);

        panelCodigo10.add(panelCodigo13, BorderLayout.CENTER);

        jpFiltro.add(panelCodigo10, new AbsoluteConstraints(320, 5, 280, 90));

        panelCodigo14.setBackground(new Color(255, 255, 204));
        panelCodigo14.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo14.setForeground(new Color(255, 255, 204));
        panelCodigo14.setLayout(new BorderLayout(5, 0));

        jLabel77.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel77.setText("   Tipo de pagamento");
        panelCodigo14.add(jLabel77, BorderLayout.PAGE_START);

        panelCodigo15.setBackground(new Color(204, 204, 204));
        panelCodigo15.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo15.setForeground(new Color(204, 204, 204));
        panelCodigo15.setPreferredSize(new Dimension(75, 75));
        panelCodigo15.setLayout(new BorderLayout());

        // The combo is left empty here; buscarTipoPagamento fills it at the end of the
        // constructor.
        txtFiltroTipoPagamento.setUI(new SJComboboxUI());
        txtFiltroTipoPagamento.setBackground(new Color(204, 204, 204));
        txtFiltroTipoPagamento.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtFiltroTipoPagamento.setAutoscrolls(true);

        panelCodigo15.add(txtFiltroTipoPagamento, BorderLayout.CENTER);

        panelCodigo14.add(panelCodigo15, BorderLayout.CENTER);

        btFiltrarPorTipoPagamento.setBackground(new Color(43, 131, 201));
        btFiltrarPorTipoPagamento.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btFiltrarPorTipoPagamento.setForeground(new Color(255, 255, 255));
        btFiltrarPorTipoPagamento.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_checked_checkbox_24px.png"))); // NOI18N
        btFiltrarPorTipoPagamento.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btFiltrarPorTipoPagamento.setPreferredSize(new Dimension(45, 20));
        btFiltrarPorTipoPagamento.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btFiltrarPorTipoPagamentoActionPerformed(evt);
            }
        });
        // The check button next to the combo is the only trigger for the payment-type filter;
        // changing the combo's selection alone does not filter.
        panelCodigo14.add(btFiltrarPorTipoPagamento, BorderLayout.LINE_END);

        jpFiltro.add(panelCodigo14, new AbsoluteConstraints(600, 5, 320, 90));

        panelRegistroCaixas.add(jpFiltro, BorderLayout.PAGE_START);

        scrollTable.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

        tbRegistros.setBorder(null);
        // Placeholder model with no rows and no columns. The constructor swaps in tableModel
        // before any column is addressed.
        tbRegistros.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        // Right-clicking the table opens menuRegistros, whose actions use the table's current
        // selection rather than the row under the pointer.
        tbRegistros.setComponentPopupMenu(menuRegistros);
        // Only double clicks load the payments of the selected sale, through
        // pegarVendaSelecionada.
        tbRegistros.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                tbRegistrosMouseClicked(evt);
            }
        });
        scrollTable.setViewportView(tbRegistros);

        panelRegistroCaixas.add(scrollTable, BorderLayout.CENTER);

        // Sales panel at (10,10), 940 by 420. The payments panel below starts at y 440 with a
        // 10-pixel gap, and the totals panel sits beside it at x 410.
        jPanel1.add(panelRegistroCaixas, new AbsoluteConstraints(10, 10, 940, 420));

        panelRegistroCaixas1.setBackground(new Color(237, 235, 235));
        panelRegistroCaixas1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelRegistroCaixas1.setForeground(new Color(237, 235, 235));
        panelRegistroCaixas1.setLayout(new BorderLayout());

        jLabel27.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel27.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel27.setText("PAGAMENTOS DO REGISTRO SELECIONADO");
        jLabel27.setHorizontalTextPosition(SwingConstants.CENTER);
        panelRegistroCaixas1.add(jLabel27, BorderLayout.NORTH);

        scrollTablePag.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

        tbRegistrosPag.setBorder(null);
        tbRegistrosPag.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        scrollTablePag.setViewportView(tbRegistrosPag);

        panelRegistroCaixas1.add(scrollTablePag, BorderLayout.CENTER);

        jPanel1.add(panelRegistroCaixas1, new AbsoluteConstraints(10, 440, 400, 150));

        panelRegistroCaixas2.setBackground(new Color(237, 235, 235));
        panelRegistroCaixas2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelRegistroCaixas2.setForeground(new Color(237, 235, 235));
        panelRegistroCaixas2.setLayout(new BorderLayout());

        jLabel28.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel28.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel28.setText("TOTALIZADORES DOS REGISTROS");
        jLabel28.setHorizontalTextPosition(SwingConstants.CENTER);
        panelRegistroCaixas2.add(jLabel28, BorderLayout.NORTH);

        jpFiltro1.setOpaque(false);

        panelCodigo16.setBackground(new Color(59, 59, 152));
        panelCodigo16.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo16.setForeground(new Color(59, 59, 152));
        panelCodigo16.setPreferredSize(new Dimension(165, 90));
        panelCodigo16.setLayout(new BorderLayout(5, 0));

        jLabel78.setFont(new Font("Segoe UI Semibold", 0, 16)); // NOI18N
        jLabel78.setForeground(new Color(255, 255, 255));
        jLabel78.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel78.setText("   Total");
        panelCodigo16.add(jLabel78, BorderLayout.PAGE_START);

        panelCodigo17.setBackground(new Color(255, 255, 255));
        panelCodigo17.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo17.setForeground(new Color(255, 255, 255));
        panelCodigo17.setPreferredSize(new Dimension(75, 75));
        panelCodigo17.setLayout(new BorderLayout());

        // The three total fields are read-only and start as "0,00". somaValoresFiltradas replaces
        // their text on every listing.
        txtTotalFechada.setEditable(false);
        txtTotalFechada.setBackground(new Color(255, 255, 255));
        txtTotalFechada.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtTotalFechada.setHorizontalAlignment(SwingConstants.CENTER);
        txtTotalFechada.setText("0,00");
        txtTotalFechada.setBorder(null);
        panelCodigo17.add(txtTotalFechada, BorderLayout.CENTER);

        panelCodigo16.add(panelCodigo17, BorderLayout.CENTER);

        // jpFiltro1 keeps JPanel's default layout, so the three 165-pixel total boxes are placed
        // side by side in insertion order: Total, Avista, Crediário.
        jpFiltro1.add(panelCodigo16);

        panelCodigo18.setBackground(new Color(88, 177, 159));
        panelCodigo18.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo18.setForeground(new Color(88, 177, 159));
        panelCodigo18.setPreferredSize(new Dimension(165, 90));
        panelCodigo18.setLayout(new BorderLayout(5, 0));

        jLabel79.setFont(new Font("Segoe UI Semibold", 0, 16)); // NOI18N
        jLabel79.setForeground(new Color(255, 255, 255));
        jLabel79.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel79.setText("Avista");
        panelCodigo18.add(jLabel79, BorderLayout.PAGE_START);

        panelCodigo19.setBackground(new Color(255, 255, 255));
        panelCodigo19.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo19.setForeground(new Color(255, 255, 255));
        panelCodigo19.setPreferredSize(new Dimension(75, 75));
        panelCodigo19.setLayout(new BorderLayout());

        txtTotalAvista.setEditable(false);
        txtTotalAvista.setBackground(new Color(255, 255, 255));
        txtTotalAvista.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtTotalAvista.setHorizontalAlignment(SwingConstants.CENTER);
        txtTotalAvista.setText("0,00");
        txtTotalAvista.setBorder(null);
        panelCodigo19.add(txtTotalAvista, BorderLayout.CENTER);

        panelCodigo18.add(panelCodigo19, BorderLayout.CENTER);

        jpFiltro1.add(panelCodigo18);

        panelCodigo20.setBackground(new Color(253, 114, 114));
        panelCodigo20.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo20.setForeground(new Color(253, 114, 114));
        panelCodigo20.setPreferredSize(new Dimension(165, 90));
        panelCodigo20.setLayout(new BorderLayout(5, 0));

        jLabel80.setFont(new Font("Segoe UI Semibold", 0, 16)); // NOI18N
        jLabel80.setForeground(new Color(255, 255, 255));
        jLabel80.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel80.setText("Crediário");
        panelCodigo20.add(jLabel80, BorderLayout.PAGE_START);

        panelCodigo21.setBackground(new Color(255, 255, 255));
        panelCodigo21.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo21.setForeground(new Color(255, 255, 255));
        panelCodigo21.setPreferredSize(new Dimension(75, 75));
        panelCodigo21.setLayout(new BorderLayout());

        txtTotalCredito.setEditable(false);
        txtTotalCredito.setBackground(new Color(255, 255, 255));
        txtTotalCredito.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtTotalCredito.setHorizontalAlignment(SwingConstants.CENTER);
        txtTotalCredito.setText("0,00");
        txtTotalCredito.setBorder(null);
        panelCodigo21.add(txtTotalCredito, BorderLayout.CENTER);

        panelCodigo20.add(panelCodigo21, BorderLayout.CENTER);

        jpFiltro1.add(panelCodigo20);

        panelRegistroCaixas2.add(jpFiltro1, BorderLayout.CENTER);

        jPanel1.add(panelRegistroCaixas2, new AbsoluteConstraints(410, 440, 540, 150));

        centro.add(jPanel1, BorderLayout.CENTER);

        principal.add(centro, BorderLayout.CENTER);

        rodape.setBackground(new Color(255, 255, 255));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);

        btFecharJanela.setBackground(new Color(204, 204, 204));
        btFecharJanela.setForeground(new Color(131, 149, 167));
        btFecharJanela.setText("Fechar janela");
        btFecharJanela.setFont(new Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btFecharJanela.setPreferredSize(new Dimension(100, 35));
        btFecharJanela.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btFecharJanelaActionPerformed(evt);
            }
        });
        rodape.add(btFecharJanela);

        btVendasCanceladas.setBackground(new Color(204, 204, 204));
        btVendasCanceladas.setForeground(new Color(255, 51, 51));
        btVendasCanceladas.setText("Canceladas");
        btVendasCanceladas.setFont(new Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btVendasCanceladas.setPreferredSize(new Dimension(70, 35));
        btVendasCanceladas.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btVendasCanceladasActionPerformed(evt);
            }
        });
        rodape.add(btVendasCanceladas);

        // btSuprimento is labeled "Vendas do Dia" and, through its handler, reloads today's sales.
        btSuprimento.setBackground(new Color(204, 204, 204));
        btSuprimento.setForeground(new Color(24, 44, 97));
        btSuprimento.setText("Vendas do Dia");
        btSuprimento.setFont(new Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btSuprimento.setPreferredSize(new Dimension(100, 35));
        btSuprimento.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btSuprimentoActionPerformed(evt);
            }
        });
        rodape.add(btSuprimento);

        // btSangria is labeled "Só Orçamentos" and, through its handler, lists the records
        // returned by listarOrcamentos.
        btSangria.setBackground(new Color(204, 204, 204));
        btSangria.setForeground(new Color(109, 33, 79));
        btSangria.setText("Só Orçamentos");
        btSangria.setFont(new Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btSangria.setPreferredSize(new Dimension(100, 35));
        btSangria.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btSangriaActionPerformed(evt);
            }
        });
        rodape.add(btSangria);

        // The "Imprimir" button goes to visualizarCupomPDV, which previews the receipt and creates
        // the delivery ticket rather than printing directly.
        btCupomFechamento.setBackground(new Color(204, 204, 204));
        btCupomFechamento.setForeground(new Color(252, 66, 123));
        btCupomFechamento.setText("Imprimir");
        btCupomFechamento.setFont(new Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btCupomFechamento.setPreferredSize(new Dimension(60, 35));
        btCupomFechamento.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btCupomFechamentoActionPerformed(evt);
            }
        });
        rodape.add(btCupomFechamento);

        btCancelaVenda.setBackground(new Color(204, 204, 204));
        btCancelaVenda.setForeground(new Color(59, 59, 152));
        btCancelaVenda.setText("Cancelar Venda");
        btCancelaVenda.setFont(new Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btCancelaVenda.setPreferredSize(new Dimension(110, 35));
        btCancelaVenda.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btCancelaVendaActionPerformed(evt);
            }
        });
        rodape.add(btCancelaVenda);

        btLimparFiltros.setBackground(new Color(88, 177, 159));
        btLimparFiltros.setForeground(new Color(88, 177, 159));
        btLimparFiltros.setText("Limpar filtros");
        btLimparFiltros.setFont(new Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btLimparFiltros.setPreferredSize(new Dimension(100, 35));
        btLimparFiltros.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btLimparFiltrosActionPerformed(evt);
            }
        });
        rodape.add(btLimparFiltros);

        btRecriarNFCe.setBackground(new Color(204, 204, 204));
        btRecriarNFCe.setForeground(new Color(59, 59, 152));
        btRecriarNFCe.setText("Recriar NFC-e");
        btRecriarNFCe.setFont(new Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btRecriarNFCe.setPreferredSize(new Dimension(100, 35));
        btRecriarNFCe.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btRecriarNFCeActionPerformed(evt);
            }
        });
        rodape.add(btRecriarNFCe);

        btConsultarNFCe.setBackground(new Color(190, 46, 221));
        btConsultarNFCe.setForeground(new Color(190, 46, 221));
        btConsultarNFCe.setText("Consultar NFC-e");
        btConsultarNFCe.setFont(new Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btConsultarNFCe.setPreferredSize(new Dimension(130, 35));
        btConsultarNFCe.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btConsultarNFCeActionPerformed(evt);
            }
        });
        rodape.add(btConsultarNFCe);

        principal.add(rodape, BorderLayout.SOUTH);

        getContentPane().add(principal, BorderLayout.CENTER);

        // pack sizes the dialog from its children's preferred sizes, bounded below by the minimum
        // size set above.
        pack();
    }

    /**
     * Enter in the customer field runs a fresh repository query by name. It ignores the code, cash
     * register and payment-type fields.
     */
    private void txtFiltroNomeClienteKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            filtrarPorCliente();
        }
    }

    /**
     * Runs after dispose. It clears the same references as fecharJanela, so closing through
     * DISPOSE_ON_CLOSE also releases the singleton.
     */
    private void formWindowClosed(WindowEvent evt) {
        janela = null;
        formulario = null;
    }

    /**
     * Enter in the code field searches by code, coupon number or quote number through
     * filtrarPorCodigo.
     */
    private void txtFiltroCodigoKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            filtrarPorCodigo();
        }
    }

    private void txtFiltroCaixaKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            filtrarPorCaixa();
        }
    }

    /**
     * The footer button asks for confirmation, unlike ESC and the window close button, which close
     * immediately.
     */
    private void btFecharJanelaActionPerformed(ActionEvent evt) {
        if (MensagemUtil.confirmacao("Fechar janela ? ")) {
            fecharJanela();
        }
    }

    private void btSuprimentoActionPerformed(ActionEvent evt) {
        setarVendasDia();
    }

    private void btSangriaActionPerformed(ActionEvent evt) {
        setarOrcamento();
    }

    private void btCupomFechamentoActionPerformed(ActionEvent evt) {
        visualizarCupomPDV();
    }

    /**
     * Two permission paths. A user whose group allows cancelling goes straight to confirmation.
     * Otherwise ChamarDialog.permissao is shown and the group of FormPrincipal.USUARIO_PERMISSAO
     * decides; a granted release is logged as CANCELAR_VENDA before the confirmation. cancelar
     * then applies its own check through cancelarVenda() on the same users.
     */
    private void btCancelaVendaActionPerformed(ActionEvent evt) {
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getVendaCancelar()) {
            if (MensagemUtil.confirmacao("Cancelar venda ? ")) {
                cancelar();
            }
        } else {
            ChamarDialog.permissao();
            // Read after the permission dialog returns; it depends on that dialog having set
            // FormPrincipal.USUARIO_PERMISSAO.
            if (FormPrincipal.USUARIO_PERMISSAO.getGrupo().getVendaCancelar()) {
                //ok...tem autorização
                LogLiberacaoService.registrar(TipoLiberacao.CANCELAR_VENDA, FormPrincipal.USUARIO_PERMISSAO);
                if (MensagemUtil.confirmacao("Cancelar venda ? ")) {
                    cancelar();
                }
            } else {
                MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
            }
        }
    }

    private void txtFiltroCaixaActionPerformed(ActionEvent evt) {

    }

    private void txtFiltroNomeClienteActionPerformed(ActionEvent evt) {

    }

    /**
     * Index 0 of the combo is the no-filter entry, so selecting it, or having an empty combo
     * (index -1), shows a message instead of querying.
     */
    private void btFiltrarPorTipoPagamentoActionPerformed(ActionEvent evt) {
        if (txtFiltroTipoPagamento.getSelectedIndex() > 0) {
            filtrarPorTipoPagamento();
        } else {
            MensagemUtil.mensagemGrande("Selecione um vendedor ou a forma de pagamento");
        }
    }

    /**
     * The click count is checked so that single clicks, which change the selection, do not trigger
     * a payments load.
     */
    private void tbRegistrosMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            pegarVendaSelecionada();
        }
    }

    private void btLimparFiltrosActionPerformed(ActionEvent evt) {
        limparFiltros();
    }

    private void btRecriarNFCeActionPerformed(ActionEvent evt) {
        recriarNFCe();
    }

    private void btVendasCanceladasActionPerformed(ActionEvent evt) {
        setarVendasCanceladas();
    }

    private void btConsultarNFCeActionPerformed(ActionEvent evt) {
        consultarNFCeDeVenda();
    }

    /**
     * Reprinting an exchange receipt is gated by the master password prompt and passes troca=true
     * to imprimirCupomPDV.
     */
    private void menuItemReimprimirCupomTrocaActionPerformed(ActionEvent evt) {
        if (MensagemUtil.senhaMestre()) {
            imprimirCupomPDV(true);
        }
    }

    private void menuItemReimprimirDuplicataActionPerformed(ActionEvent evt) {
        if (MensagemUtil.confirmacao("Reimprimir duplicata do documento ?")) {
            reimprimirDuplicata();
        }
    }

    private void menuItemImprimirContratoCompraVendaActionPerformed(ActionEvent evt) {
        if (MensagemUtil.confirmacao("Imprimir contrato de compra e venda do registro ?")) {
            imprimirContrato();
        }
    }

    /**
     * Requires full-access users. Without access the permission dialog is shown and, if the
     * releasing user also has full access, the release is logged as REIMPRESSAO. If neither has
     * it, nothing happens and no message is shown.
     */
    private void menuItemReimprimirFichasActionPerformed(ActionEvent evt) {
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
            reimprimirFichas();
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                //ok...tem autorização
                LogLiberacaoService.registrar(TipoLiberacao.REIMPRESSAO, FormPrincipal.USUARIO_PERMISSAO);
                reimprimirFichas();
            }
        }
    }

    private void menuItemReimprimirFichasDeProducaoActionPerformed(ActionEvent evt) {
        reimprimirFichasProducao();
    }

    private void menuItemReimprimirTicketTrocaActionPerformed(ActionEvent evt) {
        imprimirCupomDeTroca();
    }

    //*************METODOS PUBLICOS*****************************************************************
    public void setarListaPagamentosVenda(Venda venda) {
        // Queries payments by sale through the repository rather than using the sale's own payment
        // list, so the table shows the stored payments even for a Venda object taken straight from
        // tableModel.
        List<VendaPagamento> pagamentos = vendaPagamentoRepository.porVenda(venda);
        tableModelVendaPagamento.setData(pagamentos);
    }

    /**
     * Synchronous variant of loading. It shows rotina, runs listar with the current filter fields,
     * totals and fills the table, then closes rotina, all on the calling thread.
     */
    public void setarVendas() {
        if (rotina == null) {
            rotina = FormRotina.getInstancia();
        }
        rotina.exibir();
        List<Venda> vendas = listar();
        somaValoresFiltradas(vendas);
        tableModel.setData(vendas);
        rotina.fechar();
    }

    /**
     * Lets another component hand in an already-built list. The totals are recomputed for it
     * before it replaces the table rows.
     */
    public void filtrarVendas(List<Venda> vendas) {
        somaValoresFiltradas(vendas);
        tableModel.setData(vendas);
    }

    /**
     * Lists cancelled sales synchronously. Their state is never FECHADA, so all three totals end
     * up zero.
     */
    public void setarVendasCanceladas() {
        List<Venda> canceladas = listarCanceladas();
        somaValoresFiltradas(canceladas);
        tableModel.setData(canceladas);
        txtFiltroNomeCliente.grabFocus();
    }

    /**
     * Asynchronous load of today's sales. doInBackground shows rotina and fetches; done closes
     * rotina and, only when a list was obtained, fills totals and rows. Every successful cancel or
     * undo calls this to refresh, which replaces whatever filter was active with today's list.
     */
    public void setarVendasDia() {
        if (rotina == null) {
            rotina = FormRotina.getInstancia();
        }
        SwingWorker worker = new SwingWorker<Void, Void>() {
            private List<Venda> vendas;

            @Override
            protected Void doInBackground() {
                try {
                    // If exibir or the fetch throws, vendas stays null and done leaves the
                    // previous rows and totals untouched. listarVendasDoDia itself returns an
                    // empty list on a repository error, which clears the table.
                    rotina.exibir();
                    vendas = listarVendasDoDia();
                } catch (Exception e) {
                    log.error("Erro ao listar vendas do dia", e);
                }
                return null;
            }

            @Override
            protected void done() {
                // rotina is closed before the table is filled, so it disappears even when filling
                // throws.
                rotina.fechar();
                try {
                    if (vendas != null) {
                        somaValoresFiltradas(vendas);
                        tableModel.setData(vendas);
                        txtFiltroNomeCliente.grabFocus();
                    }
                } catch (Exception e) {
                    log.error("Erro ao listar vendas do dia", e);
                }
            }
        };
        worker.execute();
    }

    /**
     * Runs two queries for the same list: one for the totals and one for the rows. Both use a new
     * filter that excludes ANDAMENTO sales and keeps only sales without a customer.
     */
    public void setarVendasSemCliente() {
        somaValoresFiltradas(listarVendasSemCliente());
        tableModel.setData(listarVendasSemCliente());
        txtFiltroNomeCliente.grabFocus();
    }

    /**
     * Same pattern as setarVendasSemCliente, with comCliente set to TRUE: two queries, one for the
     * totals and one for the rows.
     */
    public void setarVendasComCliente() {
        somaValoresFiltradas(listarVendasComCliente());
        tableModel.setData(listarVendasComCliente());
        txtFiltroNomeCliente.grabFocus();
    }

    /**
     * Lists ANDAMENTO records using two calls to listarOrcamentos, one for the totals and one for
     * the table.
     */
    public void setarOrcamentos() {
        somaValoresFiltradas(listarOrcamentos());
        tableModel.setData(listarOrcamentos());
        txtFiltroNomeCliente.grabFocus();
    }

    /**
     * Builds the filter from getFiltro (customer text, limit 100), adds the code field as an id
     * when present, excludes the ORCAMENTO sale type and raises the limit to 200. Example: code
     * field " 42 " gives id 42. A non-numeric code throws NumberFormatException before the try
     * block, so it reaches the caller instead of being logged.
     */
    public List<Venda> listar() {
        List<Venda> list = new ArrayList<>();
        filtro = getFiltro();
        if (txtFiltroCodigo.getText().trim().length() > 0) {
            filtro.setId(Long.parseLong(txtFiltroCodigo.getText().trim()));
        }
        filtro.setTipoVendaDiferente(TipoVenda.ORCAMENTO);
        try {
            // Overrides the 100 set by getFiltro, so this listing asks for up to 200 records.
            filtro.setQuantidadeRegistros(200);
            // On a repository error the exception is logged and the empty list created above is
            // returned, so the table is cleared rather than left stale.
            list = repository.filtrados(filtro);
        } catch (Exception e) {
            log.error("Erro ao listar vendas", e);
        }
        return list;
    }

    /**
     * Lists every payment of one cash register. Repository errors are logged and yield an empty
     * list.
     */
    public List<VendaPagamento> listarVendasPagamentos(Caixa caixa) {
        List<VendaPagamento> list = new ArrayList<>();
        VendaPagamentoFiltro filtroVP = new VendaPagamentoFiltro();
        filtroVP.setCaixa(caixa);
        try {
            list = vendaPagamentoRepository.filtrados(filtroVP);
        } catch (Exception e) {
            log.error("Erro ao listar vendas pagamentos", e);
        }
        return list;
    }

    /**
     * Delegates the date logic entirely to repository.vendasDoDia. An error returns an empty list,
     * which setarVendasDia then shows as an empty table with zero totals.
     */
    public List<Venda> listarVendasDoDia() {
        List<Venda> registros = new ArrayList<>();
        try {
            registros = repository.vendasDoDia();
        } catch (Exception e) {
            log.error("Erro ao listar vendas do dia", e);
        }
        return registros;
    }

    /**
     * Replaces the shared filtro with one excluding ANDAMENTO records and requiring no customer.
     * Any query failure returns an empty list.
     */
    public List<Venda> listarVendasSemCliente() {
        List<Venda> list = new ArrayList<>();
        filtro = new VendaFiltro();
        filtro.setEstadoVendaDiferente(EstadoVenda.ANDAMENTO);
        filtro.setComCliente(Boolean.FALSE);
        try {
            list = repository.filtrados(filtro);
        } catch (Exception e) {
            log.error("Erro ao listar vendas sem cliente", e);
        }
        return list;
    }

    public List<Venda> listarVendasComCliente() {
        List<Venda> list = new ArrayList<>();
        filtro = new VendaFiltro();
        filtro.setEstadoVendaDiferente(EstadoVenda.ANDAMENTO);
        filtro.setComCliente(Boolean.TRUE);
        try {
            list = repository.filtrados(filtro);
        } catch (Exception e) {
            log.error("Erro ao listar vendas com cliente", e);
        }
        return list;
    }

    /**
     * Selects by estadoVenda ANDAMENTO. This is what the footer's "Só Orçamentos" button and
     * setarOrcamentos list.
     */
    public List<Venda> listarOrcamentos() {
        List<Venda> list = new ArrayList<>();
        filtro = new VendaFiltro();
        filtro.setEstadoVenda(EstadoVenda.ANDAMENTO);
        try {
            list = repository.filtrados(filtro);
        } catch (Exception e) {
            log.error("Erro ao listar orçamentos", e);
        }
        return list;
    }

    /**
     * Uses a local filter that shadows the field, so unlike the sibling methods it leaves the
     * shared filtro unchanged; the filter has no criteria set.
     */
    public List<Venda> listarPropostas() {
        List<Venda> list = new ArrayList<>();
        VendaFiltro filtro = new VendaFiltro();
        try {
            list = repository.filtrados(filtro);
        } catch (Exception e) {
            log.error("Erro ao listar propostas", e);
        }
        return list;
    }

    /**
     * Cancelled records come from a dedicated repository query, not from a VendaFiltro.
     */
    public List<Venda> listarCanceladas() {
        List<Venda> list = new ArrayList<>();
        try {
            list = repository.canceladas();
        } catch (Exception e) {
            log.error("Erro ao listar vendas canceladas", e);
        }
        return list;
    }

    /**
     * Each call discards the previous shared filter and creates one with a 100-record limit and
     * the trimmed customer text as description. An empty customer field sets an empty description.
     */
    public VendaFiltro getFiltro() {
        filtro = new VendaFiltro();
        filtro.setQuantidadeRegistros(100);
        filtro.setDescricao(txtFiltroNomeCliente.getText().trim());
        return filtro;
    }

    /**
     * Returns the sale's own product list. An exception while reading it is logged and turned into
     * an empty list.
     */
    public List<VendaProduto> listarProdutosVenda(Venda venda) {
        List<VendaProduto> list = new ArrayList<>();
        try {
            list = venda.getProdutos();
        } catch (Exception e) {
            log.error("Erro ao listar produtos da venda", e);
        }
        return list;
    }

    /**
     * Returns the sale's own payment list. An exception while reading it is logged and turned into
     * an empty list.
     */
    public List<VendaPagamento> listarPagamentosVenda(Venda venda) {
        List<VendaPagamento> list = new ArrayList<>();
        try {
            list = venda.getVendaPagamentoList();
        } catch (Exception e) {
            log.error("Erro ao listar pagamentos da venda", e);
        }
        return list;
    }

    //*************METODOS PRIVADOS*****************************************************************
    private void somaValoresFiltradas(List<Venda> vendas) {
        // The fields show "R$ 0,00" first. If a stream below throws, for example on a sale whose
        // state is null, the fields keep that text while the totals may be partly updated.
        txtTotalFechada.setText("R$ 0,00");
        txtTotalAvista.setText("R$ 0,00");
        txtTotalCredito.setText("R$ 0,00");

        // All three accumulators restart at zero, so totals never carry over between listings.
        totalGeral = BigDecimal.ZERO;
        totalAvista = BigDecimal.ZERO;
        totalCredito = BigDecimal.ZERO;

        // totais fechados
        totalGeral = vendas.stream()
                .filter(v -> v.getEstadoVenda().equals(EstadoVenda.FECHADA))
                .map(Venda::getValorLiquido)
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        // avista
        vendas.stream()
                .filter(v -> v.getEstadoVenda().equals(EstadoVenda.FECHADA))
                .forEach(v -> {
                    // Only FECHADA sales count. Each payment whose form maps to something other
                    // than CREDITO_LOJA adds its valor to totalAvista. Example: a closed sale with
                    // payments 50 in cash and 30 in store credit adds 50 here and 30 to
                    // totalCredito below, while a cancelled sale adds nothing anywhere.
                    v.getVendaPagamentoList().stream()
                            .filter(vp -> !vp.getTipoPagamento().getFormaPagamento().getFormaNFe().equals(FormaPagamentoNFe.CREDITO_LOJA))
                            .forEach(vp -> {
                                totalAvista = totalAvista.add(vp.getValor());
                            });
                });

        // creditos
        vendas.stream()
                .filter(v -> v.getEstadoVenda().equals(EstadoVenda.FECHADA))
                .forEach(v -> {
                    // Mirror of the previous loop with the condition inverted, so each payment of
                    // a closed sale lands in exactly one of the two totals. totalGeral comes from
                    // valorLiquido instead, so the Total box need not equal Avista plus Crediário.
                    v.getVendaPagamentoList().stream()
                            .filter(vp -> vp.getTipoPagamento().getFormaPagamento().getFormaNFe().equals(FormaPagamentoNFe.CREDITO_LOJA))
                            .forEach(vp -> {
                                totalCredito = totalCredito.add(vp.getValor());
                            });
                });

        // Formatting goes through CampoUtil's currency conversion, which replaces the "R$ 0,00"
        // placeholders set at the start.
        txtTotalFechada.setText(CampoUtil.converteBigDecimal2StringMoedaReal(totalGeral));
        txtTotalAvista.setText(CampoUtil.converteBigDecimal2StringMoedaReal(totalAvista));
        txtTotalCredito.setText(CampoUtil.converteBigDecimal2StringMoedaReal(totalCredito));

        // Preencher número do doc
        vendas.forEach((Venda v) -> v.preencherNumeroDoc());

    }

    /**
     * Public variant that reloads the selected sale by id from the repository, stores it in
     * vendaSelecionadaImpressao, loads its payments and scrolls the row into view, all
     * synchronously between exibir and fechar. With no selection it does nothing.
     */
    public void pegaVendaSelecionada() {
        if (!nenhumRegistroSelecionado()) {
            if (rotina == null) {
                rotina = FormRotina.getInstancia();
            }
            rotina.exibir();
            vendaSelecionadaImpressao = null;
            int vwSelected = tbRegistros.getSelectedRow();
            // The table row only supplies the id; the sale used afterwards is the fresh repository
            // copy.
            Venda venda = this.repository.peloId(((Venda) this.tableModel.getValue(vwSelected)).getId());
            vendaSelecionadaImpressao = venda;
            setaDadosVenda(venda);
            GuiUtils.selectAndScroll(tbRegistros, vwSelected);
            rotina.fechar();
        }
    }

    /**
     * Currently only fills the payments table, through setarPagamentoVenda and
     * setarListaPagamentosVenda.
     */
    public void setaDadosVenda(Venda venda) {
        setarPagamentoVenda(venda);
    }

    /**
     * Limpar os campos de totais e infos sobre o recebimento de venda
     */
    private void limparCampos() {
        // Resets the selection-related state and empties the payments table; the sales table and
        // the three total fields are untouched.
        vendaSelecionadaImpressao = null;
        totalVendasAvista = BigDecimal.ZERO;
        totalVendasCreditos = BigDecimal.ZERO;
        tableModelVendaPagamento.clear();
    }

    /**
     * Monta infos da tabela de pagamentos
     */
    private void setarPagamentoVenda(Venda venda) {
        setarListaPagamentosVenda(venda);
    }

    /**
     * Cancelar uma venda
     */
    private void cancelar() {
        // Cancellation is only attempted for FECHADA sales. CANCELADA, ANDAMENTO and any other
        // state each get their own message, and an empty selection gets a message too.
        if (!nenhumRegistroSelecionado()) {
            int vwSelected = tbRegistros.getSelectedRow();
            Venda venda = this.tableModel.getValue(vwSelected);
            if (venda.getEstadoVenda().equals(EstadoVenda.FECHADA)) {
                boolean permiteCancelar = false;
                // Uses the user's cancelarVenda() check. Without it, the permission dialog is
                // shown and a granted release is logged as CANCELAR_VENDA before continuing.
                if (FormPrincipal.USUARIO_AUTENTICADO.cancelarVenda()) {
                    permiteCancelar = true;
                } else {
                    ChamarDialog.permissao();
                    if (FormPrincipal.USUARIO_PERMISSAO.cancelarVenda()) {
                        //ok...tem autorização
                        LogLiberacaoService.registrar(TipoLiberacao.CANCELAR_VENDA, FormPrincipal.USUARIO_PERMISSAO);
                        permiteCancelar = true;
                    }
                }
                if (permiteCancelar) {
                    // When an authorized or pending NFC-e exists, the sale is only cancelled if
                    // the company configuration allows it. Otherwise the operator is told to
                    // cancel the NFC-e first. With no such NFC-e the sale goes straight to
                    // processing.
                    if (existeNFeAutorizadaOuPendente(venda.getId())) {
                        if (FormPrincipal.EMPRESA_CONFIGURACAO.isPermitirCancelarVendaComNfceAutorizada()) {
                            if (venda.getEstadoVenda().equals(EstadoVenda.FECHADA)) {
                                if (permiteCancelar) {
                                    processarCancalamentoDaVenda();
                                } else {
                                    MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
                                }
                            }
                        } else {
                            MensagemUtil.mensagemGrande("Existem NFC-e Autorizadas para essa venda, não pode ser cancelada, favor cancelar primeiro a NFC-e");
                        }
                    } else {
                        if (permiteCancelar) {
                            processarCancalamentoDaVenda();
                        } else {
                            MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
                        }
                    }
                } else {
                    // Reached when neither the logged user nor the releasing user may cancel; the
                    // notice is attached to this dialog.
                    NotifyManager.aviso(this, "Sem permissão para cancelar uma venda...");
                }
            } else if (venda.getEstadoVenda().equals(EstadoVenda.CANCELADA)) {
                // Already cancelled sales are reported without any repository call.
                MensagemUtil.mensagemGrande(" A venda já foi cancelada");
            } else if (venda.getEstadoVenda().equals(EstadoVenda.ANDAMENTO)) {
                // ANDAMENTO records are quotes in progress and must be finished before they can be
                // cancelled.
                MensagemUtil.mensagemGrande(" O registro está como [" + venda.getEstadoVenda().toString() + "] não pode ser cancelado"
                        + "<br/>Deve ser finalizado esse orçamento");
            } else {
                MensagemUtil.mensagemGrande(" A venda está como [" + venda.getEstadoVenda().toString() + "] não pode ser cancelada");
            }
        } else {
            MensagemUtil.mensagemGrande("Não existe nenhuma venda selecionada para o cancelamento");
        }
    }

    public void processarCancelamentoVenda(String justificativa) throws HeadlessException {
        try {
            int vwSelected = tbRegistros.getSelectedRow();
            Venda venda = this.tableModel.getValue(vwSelected);
            if (!venda.getEstadoVenda().equals(EstadoVenda.CANCELADA)) {
                VendaBuscarPorId vendaBuscarPorId = new VendaBuscarPorId();
                vendaBuscarPorId.buscar(venda.getId());
            } else {
                MensagemUtil.mensagemGrande("A venda informada já está cancelada!");
            }
        } catch (Exception ex) {
            log.error("Erro ao cancelar venda", ex);
            MensagemUtil.mensagemGrande(ex.getMessage());
        }
    }

    /**
     * Reloads the selected sale by id and, if it is found and not already cancelled, passes it
     * with rotina to CancelarVenda. A true result refreshes the list with today's sales. rotina is
     * closed on every path, including the exception path, which also shows the exception message.
     */
    public void processarCancalamentoDaVenda() throws HeadlessException {
        try {
            if (rotina == null) {
                rotina = FormRotina.getInstancia();
            }
            rotina.exibir();
            int vwSelected = tbRegistros.getSelectedRow();
            Venda venda = this.tableModel.getValue(vwSelected);
            // The state is checked on the table's copy; the cancel itself works on the fresh copy
            // loaded below.
            if (!venda.getEstadoVenda().equals(EstadoVenda.CANCELADA)) {
                VendaBuscarPorId vendaBuscarPorId = new VendaBuscarPorId();
                Optional<Venda> vendaRegistro = vendaBuscarPorId.buscar(venda.getId());
                if (vendaRegistro.isPresent()) {
                    CancelarVenda cancelarVenda = new CancelarVenda();
                    // The refresh only happens when cancelar reports success. A false result
                    // leaves the table as it was, including the old state of the row.
                    if (cancelarVenda.cancelar(vendaRegistro.get(), rotina)) {
                        setarVendasDia();//Refresh na consulta
                    }
                }
                rotina.fechar();
            } else {
                rotina.fechar();
                MensagemUtil.mensagemGrande("A venda informada já está cancelada!");
            }
        } catch (Exception ex) {
            rotina.fechar();
            log.error("Erro ao cancelar venda", ex);
            MensagemUtil.mensagemGrande(ex.getMessage());
        }
    }

    /**
     * Reverses a cancellation for the selected CANCELADA sale after confirmation, refreshing to
     * today's sales on success. It calls rotina.exibir directly, so it needs rotina to have been
     * assigned by an earlier load.
     */
    private void desfazerCancelamento() {
        if (!nenhumRegistroSelecionado()) {
            if (MensagemUtil.confirmacao("Confirma essa operação ?")) {
                try {
                    rotina.exibir();
                    int vwSelected = tbRegistros.getSelectedRow();
                    Venda venda = this.tableModel.getValue(vwSelected);
                    if (venda.getEstadoVenda().equals(EstadoVenda.CANCELADA)) {
                        VendaBuscarPorId vendaBuscarPorId = new VendaBuscarPorId();
                        Optional<Venda> vendaRegistro = vendaBuscarPorId.buscar(venda.getId());
                        if (vendaRegistro.isPresent()) {
                            CancelarVenda cancelarVenda = new CancelarVenda();
                            // CancelarVenda.desfazerCancelamento receives the repository copy, not
                            // the table row, and its boolean result decides whether the list is
                            // refreshed.
                            if (cancelarVenda.desfazerCancelamento(vendaRegistro.get())) {
                                setarVendasDia();//Refresh na consulta
                            }
                        }
                        rotina.fechar();
                    } else {
                        MensagemUtil.mensagemGrande("Venda não está cancelada [" + venda.getEstadoVenda().toString() + "]");
                    }
                } catch (Exception ex) {
                    log.error("Erro ao desfazer cancelamento", ex);
                    MensagemUtil.mensagemGrande(ex.getMessage());
                }
            }
        } else {
            MensagemUtil.mensagemGrande("Não existe nenhuma venda selecionada para a remoção de cancelamento");
        }
    }

    //Retorna true se tiver vazio
    private boolean nenhumRegistroSelecionado() {
        // True when tbRegistros has no selected row; almost every row action checks this before
        // reading getSelectedRow, which returns -1 when nothing is selected.
        ListSelectionModel selecao = tbRegistros.getSelectionModel();
        return selecao.isSelectionEmpty();
    }

    //Retorna true se tiver vazio
    private boolean nenhumRegistroPagamentoSelecionado() {
        // Same check for the payments table, used before reading a payment row in reimprimirTef.
        ListSelectionModel selecao = tbRegistrosPag.getSelectionModel();
        return selecao.isSelectionEmpty();
    }

    /**
     * Loads ANDAMENTO records once and uses that single list for both the totals and the table.
     */
    private void setarOrcamento() {
        List<Venda> registros = new ArrayList<>();
        registros = listarOrcamentos();
        somaValoresFiltradas(registros);
        tableModel.setData(registros);
        txtFiltroNomeCliente.grabFocus();
    }

    /**
     * Default print path used by the print-button column: a normal receipt, not an exchange
     * receipt.
     */
    private void imprimirCupomPDV() {
        imprimirCupomPDV(false);
    }

    /**
     * Asks for confirmation with this dialog as parent, then prints the exchange ticket in a
     * worker, but only for FECHADA sales; other states get a notice. done closes rotina, which
     * relies on it having been assigned by an earlier load.
     */
    private void imprimirCupomDeTroca() {
        if (!nenhumRegistroSelecionado()) {
            log.info("%c{10} Imprimindo registro de ticket troca selecionado");
            if (!MensagemUtil.confirmacaoDlg(formulario, "Imprimir ticket de troca ?")) {
                return;
            }
            final SwingWorker worker = new SwingWorker<Void, Void>() {
                @Override
                protected Void doInBackground() throws Exception {
                    int vwSelected = tbRegistros.getSelectedRow();
                    Venda venda = tableModel.getValue(vwSelected);
                    // The state is read from the table's copy of the sale, which may be older than
                    // the stored record if another process changed it.
                    if (venda.getEstadoVenda().equals(EstadoVenda.FECHADA)) {

                        log.info("Imprimindo ticket de troca...");
                        // The first argument is passed as null; VendaCriarJasperTicketTroca
                        // receives only the sale.
                        VendaCriarJasperTicketTroca.imprimir(null, venda);
                    } else {
                        NotifyManager.aviso(formulario, "Venda não está fechada, não pode ser impressa ticket de troca");
                    }
                    return null;
                }

                @Override
                protected void done() {
                    rotina.fechar();
                }
            };
            worker.execute();
        } else {
            NotifyManager.aviso(formulario, "Selecione algum registro por gentileza :)");
        }
    }

    /**
     * Reloads the selected sale by id and prints its receipt, passing troca through to
     * VendaImprimirComprovante. The row is read inside the worker, so it uses whatever is selected
     * when the background task starts.
     */
    private void imprimirCupomPDV(boolean troca) {
        if (!nenhumRegistroSelecionado()) {
            log.info("%c{10} Imprimindo registro selecionado");

            final SwingWorker worker = new SwingWorker<Void, Void>() {
                @Override
                protected Void doInBackground() throws Exception {
                    int vwSelected = tbRegistros.getSelectedRow();
                    Venda venda = tableModel.getValue(vwSelected);

                    VendaBuscarPorId vendaBuscarPorId = new VendaBuscarPorId();
                    // Optional.get throws when no sale has that id. The SwingWorker keeps that
                    // exception and done only closes rotina, so the operator sees no message.
                    Venda vendaRegistro = vendaBuscarPorId.buscar(venda.getId()).get();
                    VendaImprimirComprovante.imprimir(vendaRegistro, troca);
                    return null;
                }

                @Override
                protected void done() {
                    rotina.fechar();
                }
            };
            worker.execute();
        } else {
            MensagemUtil.mensagemGrande("Selecione algum registro por gentileza :)");
        }
    }

    /**
     * Same reload as imprimirCupomPDV, but it previews the receipt and then creates the delivery
     * ticket, in that order, for the reloaded sale.
     */
    private void visualizarCupomPDV() {
        if (!nenhumRegistroSelecionado()) {
            log.info("%c{10} Imprimindo registro selecionado");

            final SwingWorker worker = new SwingWorker<Void, Void>() {
                @Override
                protected Void doInBackground() throws Exception {
                    int vwSelected = tbRegistros.getSelectedRow();
                    Venda venda = tableModel.getValue(vwSelected);

                    VendaBuscarPorId vendaBuscarPorId = new VendaBuscarPorId();
                    Venda vendaRegistro = vendaBuscarPorId.buscar(venda.getId()).get();

                    VendaImprimirComprovante.visualizar(vendaRegistro);
                    VendaCriarJasper.criarTicketEntrega(vendaRegistro, false);
                    return null;
                }

                @Override
                protected void done() {
                    rotina.fechar();
                }
            };
            worker.execute();
        } else {
            MensagemUtil.mensagemGrande("Selecione algum registro por gentileza :)");
        }
    }

    /**
     * Clears the combo before refilling it, so calling it again does not duplicate entries. The
     * fill helper puts a null entry first, which index 0 represents.
     */
    private void buscarTipoPagamento() {
        txtFiltroTipoPagamento.removeAllItems();
        VendaTipoPagamentoPDV.pesquisarTiposPagamentoGeralPrimeiroNuloOrdenado(txtFiltroTipoPagamento);
    }

    /**
     * Deletes selected records that are neither FECHADA nor CANCELADA, provided the user's group
     * may cancel sales. The confirmation text warns that the operation cannot be undone.
     */
    public void removerTodosRegistrosDaTabela() {
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getVendaCancelar()) {
            if (MensagemUtil.confirmacao("<font size=\"36\" face=\"verdana\" color=\"red\">*** CUIDADO ***</font><br/>Confirma finalizar todos os registros pendentes/andamento abaixo ?<br/><font face=\"verdana\" color=\"red\">Esse processo não tem como ser desfeito!</font><br/>")) {
                // Iterates over a copy of the model's data because tableModel.remove runs inside
                // the loop. At most the first 5 selected rows in table order are considered.
                // Example: with 8 selected rows, rows 6 to 8 stay untouched even if they qualify.
                new ArrayList<>(tableModel.getData())
                        .stream()
                        .filter(v -> v.getSelecionado())
                        .limit(5)
                        .forEach(v -> {
                            // FECHADA and CANCELADA records are skipped silently. ANDAMENTO and
                            // ABERTA ones are deleted in the repository and removed from the
                            // table. Any other state gets a message naming the id, and the loop
                            // goes on.
                            if (!v.getEstadoVenda().equals(EstadoVenda.FECHADA) && !v.getEstadoVenda().equals(EstadoVenda.CANCELADA)) {
                                if (v.getEstadoVenda().equals(EstadoVenda.ANDAMENTO) || v.getEstadoVenda().equals(EstadoVenda.ABERTA)) {
                                    //removendo registro...
                                    repository.excluir(v.getId());
                                    // Removes the row from the model right after the repository
                                    // delete, so the table stays in step with what was deleted.
                                    tableModel.remove(v);
                                    tableModel.fireTableDataChanged();
                                } else {
                                    MensagemUtil.mensagemGrande("Registro " + v.getId() + " não é possível remover, seguiremos para o próximo.");
                                }
                            }
                        });
            }
        } else {
            MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
        }
    }

    //seleciona todos os registros para operacada em massa
    private void selecionarTodosRegistrosListados() {
        // Marks every listed record as selected, so the next removerTodosRegistrosDaTabela call
        // would consider the first 5 rows of the table.
        tableModel.getData().stream().forEach((v) -> {
            v.setSelecionado(true);
        });
        tableModel.fireTableDataChanged();
    }

    /**
     * Reprints both TEF slips of the selected payment, first via 1 and then via 2, each as its own
     * TefComprovante. This only happens when the payment's sale is FECHADA and its payment type
     * has TEF enabled; without a selected payment nothing happens.
     */
    private void reimprimirTef() {
        if (!nenhumRegistroPagamentoSelecionado()) {
            int vwSelected = tbRegistrosPag.getSelectedRow();
            VendaPagamento pagamento = this.tableModelVendaPagamento.getValue(vwSelected);
            if (pagamento != null && pagamento.getVenda().getEstadoVenda().equals(EstadoVenda.FECHADA)) {
                if (pagamento != null) {
                    // A non-TEF payment type gets a message; a sale that is not FECHADA gets none.
                    if (pagamento.getTipoPagamento().getVendaAtivarTef()) {
                        TefComprovante dto = new TefComprovante();
                        dto.setTitulo("TEF IMPRESSAO 1-VIA");
                        dto.setConteudo(pagamento.getImpressao1Via());
                        TefImprimirComprovante.imprimir(dto);

                        TefComprovante dto2 = new TefComprovante();
                        dto2.setTitulo("TEF IMPRESSAO 2-VIA");
                        dto2.setConteudo(pagamento.getImpressao2Via());
                        TefImprimirComprovante.imprimir(dto2);
                    } else {
                        MensagemUtil.mensagemGrande("Pagamento não é do tipo TEF");
                    }
                }
            }
        }
    }

    //retorna a coluna em tabela via header
    private int getColumn(String columnName) {
        // Searches tbRegistros only, whichever table's header renderer calls it. getColumnIndex
        // throws IllegalArgumentException for an unknown header, and the catch turns that into -1.
        int index = -1;
        try {
            index = tbRegistros.getColumnModel().getColumnIndex(columnName);
        } catch (Exception e) {
            // Ignore
        }
        return index;
    }

    /**
     * No duplo clique vamos retornar os dados da venda selecionada
     */
    private void pegarVendaSelecionada() {
        // Double-click path that loads the payments of the row's own Venda object, without
        // reloading the sale and without setting vendaSelecionadaImpressao, unlike
        // pegaVendaSelecionada. With no selection it shows a message.
        if (!nenhumRegistroSelecionado()) {
            final SwingWorker worker = new SwingWorker<Void, Void>() {
                @Override
                protected Void doInBackground() {
                    try {
                        rotina.exibir();
                        int vwSelected = tbRegistros.getSelectedRow();
                        // The row index is read inside the background task, so it reflects the
                        // selection when the worker starts rather than at the moment of the double
                        // click.
                        Venda venda = tableModel.getValue(vwSelected);
                        setaDadosVenda(venda);
                    } catch (Exception e) {
                        log.error("Erro ao pegar venda selecionada", e);
                    }
                    return null;
                }

                @Override
                protected void done() {
                    rotina.fechar();
                }
            };
            worker.execute();
        } else {
            MensagemUtil.mensagemGrande("Selecione algum registro por gentileza :)");
        }
    }

    /**
     * Replaces the table with the records whose code, coupon number or quote number matches the
     * trimmed code text. It recomputes the totals, then refocuses the field and selects its text
     * so the next code can be typed over it.
     */
    private void filtrarPorCodigo() {
        SwingWorker worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                try {
                    rotina.exibir();
                    // This filter ignores the other filter fields and the 200-record limit used by
                    // listar; the query is entirely the repository's.
                    List<Venda> registros = repository.findByCodigoOrNumeroCupomOrNumeroOrcamento(txtFiltroCodigo.getText().trim());
                    somaValoresFiltradas(registros);
                    tableModel.setData(registros);
                    txtFiltroCodigo.grabFocus();
                    txtFiltroCodigo.selectAll();
                } catch (Exception e) {
                    log.error("Erro ao filtrar por código", e);
                }
                return null;
            }

            @Override
            protected void done() {
                rotina.fechar();
            }
        };
        worker.execute();
    }

    /**
     * Filters by cash register id. CampoUtil.converteLong reads the text field. Any exception,
     * including from the conversion, is only logged, and the table keeps its previous rows.
     */
    private void filtrarPorCaixa() {
        SwingWorker worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                try {
                    rotina.exibir();
                    List<Venda> registros = repository.findByCaixa(CampoUtil.converteLong(txtFiltroCaixa));
                    somaValoresFiltradas(registros);
                    tableModel.setData(registros);
                    txtFiltroCaixa.grabFocus();
                    txtFiltroCaixa.selectAll();
                } catch (Exception e) {
                    log.error("Erro ao filtrar por caixa", e);
                }
                return null;
            }

            @Override
            protected void done() {
                rotina.fechar();
            }
        };
        worker.execute();
    }

    /**
     * Filters by the trimmed customer text with a dedicated repository query, not through
     * getFiltro's description field.
     */
    private void filtrarPorCliente() {
        SwingWorker worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                try {
                    rotina.exibir();
                    List<Venda> registros = repository.findByCliente(txtFiltroNomeCliente.getText().trim());
                    somaValoresFiltradas(registros);
                    tableModel.setData(registros);
                    txtFiltroNomeCliente.grabFocus();
                    txtFiltroNomeCliente.selectAll();
                } catch (Exception e) {
                    log.error("Erro ao filtrar por cliente", e);
                }
                return null;
            }

            @Override
            protected void done() {
                rotina.fechar();
            }
        };
        worker.execute();
    }

    /**
     * Passes the selected TipoPagamento to the repository. The button handler guarantees index >
     * 0, so the null first entry never reaches this query from the UI.
     */
    private void filtrarPorTipoPagamento() {
        SwingWorker worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                try {
                    rotina.exibir();
                    List<Venda> registros = repository.findByTipoPagamento((TipoPagamento) txtFiltroTipoPagamento.getSelectedItem());
                    somaValoresFiltradas(registros);
                    tableModel.setData(registros);
                    // Focus returns to the customer field, not to the combo, after filtering by
                    // payment type.
                    txtFiltroNomeCliente.grabFocus();
                    txtFiltroNomeCliente.selectAll();
                } catch (Exception e) {
                    log.error("Erro ao filtrar por tipo pagamento", e);
                }
                return null;
            }

            @Override
            protected void done() {
                rotina.fechar();
            }
        };
        worker.execute();
    }

    /**
     * Empties the three text filters, resets the combo to its no-filter entry and reloads today's
     * sales.
     */
    private void limparFiltros() {
        txtFiltroCaixa.setText(null);
        txtFiltroCodigo.setText(null);
        txtFiltroNomeCliente.setText(null);
        // setSelectedIndex(0) needs at least one item; buscarTipoPagamento's null first entry
        // provides it.
        txtFiltroTipoPagamento.setSelectedIndex(0);//Limpar filtro
        // The reload is asynchronous, so the focus calls below run before the new rows arrive.
        setarVendasDia();
        txtFiltroNomeCliente.selectAll();
        txtFiltroNomeCliente.grabFocus();
    }

    /**
     * Recreates an NFC-e for the selected sale after three checks in order: the sale must not be
     * marked for NF-e, must have no service order, and must pass permitirGerarVariasNFCe. With no
     * selection it does nothing.
     */
    private void recriarNFCe() {
        if (!nenhumRegistroSelecionado()) {
            int vwSelected = tbRegistros.getSelectedRow();
            Venda venda = this.tableModel.getValue(vwSelected);

            //Se a venda está marcado para emitir NF-e não pode gerar NFC-e
            if (venda.isEmitir_nfe()) {// verifica se a venda é nfe
                // A sale flagged for NF-e never gets an NFC-e from this screen.
                NotifyManager.aviso(getInstancia(), "Venda marcada para gerar NF-e, não pode ser gerado NFC-e!");
            } else {

                //Se existir serviço lançado não pode gerar NFC-e
                if (venda.getOrdemServico()) {// verifica se a venda tem serviços lançados
                    MensagemUtil.mensagemGrande("Existem serviços lançado na venda, não pode ser gerado um NFC-e!");
                } else {
                    // Blocks a new NFC-e when one is already authorized or pending, unless the
                    // company allows several per sale.
                    if (permitirGerarVariasNFCe(venda.getId())) {
                        NFe nfe = new NFe();
                        // Connectivity is tested through EthernetUtil before choosing the emission
                        // path.
                        boolean conexaoInternet = EthernetUtil.conexaoGoogle();
                        // Normal emission needs both connectivity and contingency not forced in
                        // the NFC-e configuration. Otherwise contingency is used. Example: online
                        // but with contingency enabled shows "Ativado contingência!", while
                        // offline shows "Sem internet".
                        if (conexaoInternet && !FormPrincipal.EMPRESA.getConfigNFCe().getNfceEmitirEmContingencia()) {
                            RecriarNFe recriarNFe = new RecriarNFe(getInstancia(), nfe, venda);
                            recriarNFe.criar();
                        } else {
                            NotifyManager.aviso("NFC-e criada em contingência...<br/>" + (!conexaoInternet ? "Sem internet" : "Ativado contingência!"));
                            // The contingency path receives the shared FormRotina instance
                            // directly; the normal path receives this dialog through getInstancia.
                            RecriarNFeContingencia recriarNFeContingencia = new RecriarNFeContingencia(nfe, venda, FormRotina.getInstancia());
                            recriarNFeContingencia.criar();
                        }
                    } else {
                        //Existe algum registro autorizado ou pendente
                        MensagemUtil.mensagemGrande("Já existem NFC-e Autorizados/Pendentes para essa venda!");
                    }
                }
            }
        }
    }

    /**
     * Verifica a configuração no cadastro da empresa sobre "permitir gerar
     * varias notas por venda".
     *
     * Se a empresa permitir, retorna true sem restrição nenhuma.
     *
     * Caso contrário, só permite gerar se não existir nenhuma NFC-e
     * autorizada ou pendente para a venda.
     */
    private boolean permitirGerarVariasNFCe(Long id) {
        // A company setting that allows several NFC-e per sale skips the repository lookup
        // entirely.
        if (FormPrincipal.EMPRESA_CONFIGURACAO.getPermitirVariasNFCeDeVenda()) {
            return true;
        } else {
            return !existeNFeAutorizadaOuPendente(id);
        }
    }

    /**
     * Verifica se a venda possui alguma nota autorizada ou pendente
     */
    private boolean existeNFeAutorizadaOuPendente(Long id) {
        // Loads every NFe linked to the sale id and reports whether any is AUTHORIZED or PENDENTE.
        // Example: states [AUTORIZADA, any other] give true, an empty list gives false.
        NFeRepository nFeRepository = new NFeRepository();
        List<NFe> registros = nFeRepository.findByIdVenda(id);
        return registros.stream().filter(n -> n.getEstado().equals(EstadoNFe.AUTORIZADA)
                || n.getEstado().equals(EstadoNFe.PENDENTE)).count() > 0;
    }

    /**
     * Opens the NFC-e list filtered by the selected sale. It shows rotina with a message and
     * disables the button while the lookup runs, and restores both in finally whether or not the
     * lookup fails. With no selection nothing opens and no message is shown.
     */
    private void consultarNFCeDeVenda() {
        final SwingWorker worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                if (rotina == null) {
                    rotina = FormRotina.getInstancia();
                }
                rotina.exibir("Consultando NFC-e da venda...");
                try {
                    btConsultarNFCe.setEnabled(false);
                    if (!nenhumRegistroSelecionado()) {
                        int vwSelected = tbRegistros.getSelectedRow();
                        Venda venda = tableModel.getValue(vwSelected);
                        // Stores the FormNFCeEmitidas instance in janela, which the duplicate and
                        // contract reprints later pass as their parent.
                        janela = FormNFCeEmitidas.getInstancia();
                        FormNFCeEmitidas.getInstancia().consultarPorVenda(venda.getId());
                        ChamarDialog.chamar(janela);
                    }
                } catch (Exception e) {
                    log.error("Erro ao consultar NFC-e da venda", e);
                } finally {
                    // Closing here and again in done means rotina.fechar runs twice per
                    // consultation.
                    rotina.fechar();
                    btConsultarNFCe.setEnabled(true);
                }
                return null;
            }

            @Override
            protected void done() {
                rotina.fechar();
            }
        };
        worker.execute();
    }

    /**
     * Prints the duplicate of a FECHADA sale through SmartNFeConsultarConvenio, using the sale's
     * integration UUID. Other states, or a blank UUID, only produce a notice.
     */
    private void reimprimirDuplicata() {
        if (!nenhumRegistroSelecionado()) {
            log.info("%c{10} Imprimindo duplicatada registro selecionado");
            final SwingWorker worker = new SwingWorker<Void, Void>() {
                @Override
                protected Void doInBackground() throws Exception {
                    int vwSelected = tbRegistros.getSelectedRow();
                    Venda venda = tableModel.getValue(vwSelected);
                    if (venda.getEstadoVenda().equals(EstadoVenda.FECHADA)) {
                        // StringUtils.isNotBlank treats null, empty and whitespace-only UUIDs
                        // alike, all reported as "not synchronized yet".
                        if (StringUtils.isNotBlank(venda.getUuidIntegracao())) {
                            SmartNFeConsultarConvenio.consultar(janela, venda.getUuidIntegracao());
                        } else {
                            NotifyManager.aviso(getInstancia(), "Documento ainda não sincronizado...");
                        }
                    } else {
                        NotifyManager.aviso(getInstancia(), "Documento " + venda.getEstadoVenda() + ", não pode ser impresso a duplicata");
                    }
                    return null;
                }

                @Override
                protected void done() {
                    rotina.fechar();
                }
            };
            worker.execute();
        } else {
            NotifyManager.aviso(getInstancia(), "Selecione algum registro por gentileza :)");
        }
    }

    /**
     * Same gating as reimprimirDuplicata, but it calls SmartNFeImprimirContratoCompraVenda. rotina
     * is shown only on the FECHADA path and closed in done on every path.
     */
    private void imprimirContrato() {
        if (!nenhumRegistroSelecionado()) {
            log.info("%c{10} Imprimindo contraro de compra e venda registro selecionado");
            final SwingWorker worker = new SwingWorker<Void, Void>() {
                @Override
                protected Void doInBackground() throws Exception {
                    int vwSelected = tbRegistros.getSelectedRow();
                    Venda venda = tableModel.getValue(vwSelected);
                    if (venda.getEstadoVenda().equals(EstadoVenda.FECHADA)) {
                        // This worker assigns rotina itself when it is null, so it does not depend
                        // on an earlier load having set it.
                        if (rotina == null) {
                            rotina = FormRotina.getInstancia();
                        }
                        rotina.exibir();
                        if (StringUtils.isNotBlank(venda.getUuidIntegracao())) {
                            SmartNFeImprimirContratoCompraVenda.consultar(janela, venda.getUuidIntegracao());
                        } else {
                            NotifyManager.aviso(getInstancia(), "Documento ainda não sincronizado...");
                        }
                    } else {
                        NotifyManager.aviso(getInstancia(), "Documento " + venda.getEstadoVenda() + ", não pode ser impresso o contrato");
                    }
                    return null;
                }

                @Override
                protected void done() {
                    rotina.fechar();
                }
            };
            worker.execute();
        } else {
            NotifyManager.aviso(getInstancia(), "Selecione algum registro por gentileza :)");
        }
    }

    /**
     * Shows rotina and passes the selected row's Venda, as held in the table without reloading, to
     * VendaImprimirFicha.processar with true as the second argument.
     */
    private void reimprimirFichas() {
        if (!nenhumRegistroSelecionado()) {
            log.info("%c{10} Imprimindo fichas do registro selecionado");
            final SwingWorker worker = new SwingWorker<Void, Void>() {
                @Override
                protected Void doInBackground() throws Exception {
                    if (rotina == null) {
                        rotina = FormRotina.getInstancia();
                    }
                    rotina.exibir();
                    int vwSelected = tbRegistros.getSelectedRow();
                    Venda venda = tableModel.getValue(vwSelected);
                    VendaImprimirFicha.processar(venda, true);
                    return null;
                }

                @Override
                protected void done() {
                    rotina.fechar();
                }
            };
            worker.execute();
        } else {
            NotifyManager.aviso(getInstancia(), "Selecione algum registro por gentileza :)");
        }
    }

    /**
     * Prints production tickets for the selected row's Venda, passing the singleton as the first
     * argument. getInstancia builds a new dialog if this one has already been closed by the time
     * the worker runs.
     */
    private void reimprimirFichasProducao() {
        if (!nenhumRegistroSelecionado()) {
            log.info("%c{10} Imprimindo fichas de producao do registro selecionado");
            final SwingWorker worker = new SwingWorker<Void, Void>() {
                @Override
                protected Void doInBackground() throws Exception {
                    if (rotina == null) {
                        rotina = FormRotina.getInstancia();
                    }
                    rotina.exibir();
                    int vwSelected = tbRegistros.getSelectedRow();
                    Venda venda = tableModel.getValue(vwSelected);
                    VendaTicketImpressoraProducao.imprimir(FormRegistrosDeVenda.getInstancia(), venda);
                    return null;
                }

                @Override
                protected void done() {
                    rotina.fechar();
                }
            };
            worker.execute();
        } else {
            NotifyManager.aviso(getInstancia(), "Selecione algum registro por gentileza :)");
        }
    }

}

/*
 * Undecorated Swing dialog that lists cash-register sessions (Caixa) and shows, for the one the
 * user picks, its supplies, withdrawals and closed-sale payments in tabs. Filters on the left feed
 * either getFiltro, which listar and setarCaixas use, or one of the buscarPor methods; each of
 * these replaces the rows of tableModel. A single left click on a caixa row stores it in the caixa
 * field, empties the payment caches and refreshes the totals labels. Switching tabs then runs
 * setarDados, which loads that tab's rows for the stored caixa. getInstancia keeps one instance in
 * a static field, and every close path clears that field.
 */
package com.galrinia.formulario.financeiro;

import com.galrinia.controller.CaixaController;
import com.galrinia.dto.caixa.CaixaTotalizadoSQLNativo;
import com.galrinia.enuns.EstadoVenda;
import com.galrinia.enuns.FormaPagamentoNFe;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.datepiker.D2DatePicker;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.scrolbar.ScrollUIUtil;
import com.galrinia.formulario.componente.table.TableHeader;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.smartnfe.service.SmartNFeEnviaFechamentoDeCaixa;
import com.galrinia.modelo.Caixa;
import com.galrinia.modelo.CaixaSangria;
import com.galrinia.modelo.CaixaSuprimento;
import com.galrinia.modelo.TipoPagamento;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaPagamento;
import com.galrinia.repositorio.CaixaRepository;
import com.galrinia.repositorio.CaixaSangriaRepository;
import com.galrinia.repositorio.CaixaSuprimentoRepository;
import com.galrinia.repositorio.TipoPagamentoRepository;
import com.galrinia.repositorio.VendaPagamentoRepository;
import com.galrinia.repositorio.VendaRepository;
import com.galrinia.repositorio.filtro.CaixaFiltro;
import com.galrinia.servico.caixa.CaixaFechamentoFormalBobina;
import com.galrinia.servico.caixa.CaixaImprimirComprovante;
import com.galrinia.servico.caixa.CaixaReabrirCaixaFechado;
import com.galrinia.servico.caixa.CaixaTotalizarNativo;
import com.galrinia.servico.caixa.ExcluirSangriaDoCaixa;
import com.galrinia.servico.caixa.ExcluirSuprimentoDoCaixa;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.TextFieldLimit;
import com.galrinia.util.cellrenderer.StripedCellRenderer;
import com.galrinia.util.erro.ErroERPUtil;
import com.galrinia.util.notification.NotifyManager;
import com.towel.el.annotation.AnnotationResolver;
import com.towel.swing.table.ObjectTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FormRegistrosDeCaixa extends JDialog {

    private static final Logger log = LoggerFactory.getLogger(FormRegistrosDeCaixa.class);
    /**
     * Caixa whose suprimentos, sangrias and sales the tabs load. It is set by a single left click
     * in tbRegistrosMouseClicked and by abrirCupomFechamento. Arrow keys or a programmatic
     * selection do not set it, so it can differ from the row currently highlighted in tbRegistros.
     */
    private Caixa caixa;
    /**
     * Holds the FormCaixa dialog opened by a double click on a caixa row; fecharFormulario sets it
     * back to null when this dialog closes.
     */
    private JDialog janela;
    /**
     * Progress routine that exibirRotina shows and fecharRotina hides; both helpers check for null
     * first, so while it is unset they do nothing.
     */
    private FormRotina rotina;

    /**
     * Rebuilt from the form widgets on every getFiltro call, so it only ever holds the most
     * recently built filter.
     */
    private CaixaFiltro filtro;
    /**
     * Single shared dialog handed out by getInstancia. fecharFormulario and the Escape action set
     * it to null, so the next getInstancia call constructs a new dialog and queries the database
     * again.
     */
    private static FormRegistrosDeCaixa formGerenciadorCaixa;
    private CaixaRepository caixaRepository;
    private CaixaSangriaRepository caixaSangriaRepository;

    private CaixaSuprimentoRepository caixaSuprimentoRepository;
    private VendaPagamentoRepository vpRepository;
    private TipoPagamentoRepository tipoPagamentoRepository;
    private VendaRepository vendaRepository;
    /**
     * Sales of the chosen caixa, loaded lazily by listarVendas. tbRegistrosMouseClicked replaces
     * it with a new empty list on each single click, so the next load queries the newly chosen
     * caixa.
     */
    private List<Venda> vendas = new ArrayList<>();
    /**
     * Per-caixa cache of payment rows shared by the listarVendas* methods and
     * filtrarRegistrosListados. It is reloaded while empty, so a caixa with no payments is
     * queried again on every use, and filtrarRegistrosListados also reloads it for another caixa.
     */
    private List<VendaPagamento> vendasPagamentoPorCaixa = new ArrayList<>();
    /**
     * Caixa whose payments filtrarRegistrosListados last loaded into vendasPagamentoPorCaixa.
     */
    private Caixa caixaDoCachePagamentos;

    private CaixaController caixaController;

    private AnnotationResolver resolver = new AnnotationResolver(Caixa.class);
    /**
     * Each comma-separated entry pairs a Caixa property with the header text after the colon. The
     * order fixes column indexes 0 to 3, and the constructor's setPreferredWidth calls and the
     * getColumn("Código") lookup depend on that order.
     */
    private final ObjectTableModel<Caixa> tableModel
            = new ObjectTableModel<>(resolver,
                    "id:Código,"
                    + "valorAbertura:Vlr Abertura,"
                    + "dtAbertura:Abertura,"
                    + "dtFechamento:Fechamento"
            );

    private AnnotationResolver resolverVendas = new AnnotationResolver(Venda.class);
    /**
     * Sale rows filled by setarVendas; dotted paths such as clienteVenda.nome and usuario.nome
     * read through the Venda's associated objects.
     */
    private final ObjectTableModel<Venda> tableModelVendas
            = new ObjectTableModel<>(resolverVendas,
                    "estadoVenda,estadoVenda:estadoVenda,"
                    + "id:Código,"
                    + "clienteVenda.nome:Cliente,"
                    + "valorTotal:Total,"
                    + "dataVenda:Data,"
                    + "usuario.nome:Usuário"
            );

    private AnnotationResolver resolverRegistrosFiltrados = new AnnotationResolver(VendaPagamento.class);
    /**
     * Rows of the Filtro de registros tab, filled only by filtrarRegistrosListados. Paths starting
     * with venda. read the payment's sale. The six entries line up with the six widths the
     * constructor sets, so adding a column also needs a width.
     */
    private final ObjectTableModel<VendaPagamento> tableModelRegistrosFiltrados
            = new ObjectTableModel<>(resolverRegistrosFiltrados,
                    "venda.id:Código,"
                    + "tipoPagamento.nome:Pagamento,"
                    + "venda.clienteVenda.nome:Cliente,"
                    + "valor:Valor,"
                    + "venda.dataVenda:Data,"
                    + "venda.usuario.nome:Usuário"
            );

    private AnnotationResolver resolverSangrias = new AnnotationResolver(CaixaSangria.class);
    /**
     * Four columns whose order matches the four widths set on tbSangria in the constructor;
     * listarSangrias fills the rows.
     */
    private final ObjectTableModel<CaixaSangria> tableModelSangrias
            = new ObjectTableModel<>(resolverSangrias,
                    "id:Código,"
                    + "descricao:Descrição,"
                    + "valor:Valor,"
                    + "dataCriacao:Data"
            );

    private AnnotationResolver resolverSuprimentos = new AnnotationResolver(CaixaSuprimento.class);
    /**
     * Same four-column layout as the sangria model, filled by listarSuprimentos and matched by the
     * widths set on tbSuprimentos.
     */
    private final ObjectTableModel<CaixaSuprimento> tableModelSuprimentos
            = new ObjectTableModel<>(resolverSuprimentos,
                    "id:Código,"
                    + "descricao:Descrição,"
                    + "valor:Valor,"
                    + "dataCriacao:Data"
            );

    private BotaoLink btCupomFechamento;
    private BotaoLink btFiltrarRegistros;
    private BotaoLink btFecharJanela;
    private BotaoLink btLimparFiltros;
    private SJButtonFlat btNovo1;
    private SJButtonFlat btBuscarPorId;
    private SJButtonFlat btBuscarPorStatus;
    private SJButtonFlat btBuscarPorDataAbertura;
    private BotaoLink btSincronizar;
    private JPanel centro;
    private JComboBox<String> jComboBox1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel73;
    private JLabel jLabel74;
    private JLabel jLabel75;
    private JLabel jLabel76;
    private JMenuItem menuItemCupomFechamento;
    private JMenuItem menuItemImprimirSangria;
    private JMenuItem menuItemImprimirSuprimento;
    private JMenuItem menuItemReabrirCaixa;
    private JMenuItem menuItemRemoverSangria;
    private JMenuItem menuItemRemoverSuprimento;
    private JPopupMenu menuTabelaCaixa;
    private JPopupMenu menuTabelaSangria;
    private JPopupMenu menuTabelaSuprimento;
    private JTabbedPane painelCaixas;
    private JPanel panelCaixa;
    private EPanelShadow panelCodigo11;
    private EPanelShadow panelCodigo7;
    private EPanelShadow panelCodigo8;
    private JPanel panelFiltroDeVendas;
    private JPanel panelFiltroPanelRegistroDeVendas;
    private EPanelShadow panelFiltros;
    private EPanelShadow panelRegistroCaixas;
    private JPanel panelRodapeCaixa;
    private JPanel panelSangria;
    private JPanel panelSuprimentos;
    private EPanelShadow principal;
    public PanelRound rodape;
    private JScrollPane scrolPaneRegistros;
    private JScrollPane scrollSangrias;
    private JScrollPane scrollSuprimento;
    private JScrollPane scrollTable;
    private JTable tbRegistros;
    private JTable tbRegistrosFiltrados;
    private JTable tbSangria;
    private JTable tbSuprimentos;
    private PanelRound titulo;
    private JTextField txtCodigo;
    private D2DatePicker txtDataAbertura;
    private D2DatePicker txtDataFechamento;
    private JComboBox<String> txtEstado;
    private JRadioButton txtFiltroDataParametro;
    private JComboBox<TipoPagamento> txtTipoPagamento;
    private JLabel txtTotalRegistros;
    private JLabel txtTotalSangrias;
    private JLabel txtTotalSuprimentos;

    /**
     * Creates the widgets and the repositories, loads a first caixa list, then wires each table to
     * its ObjectTableModel with fixed widths, a shared striped renderer and a header renderer.
     * Finally it binds Escape, adds the close listener and fills the payment-type combo.
     */
    public FormRegistrosDeCaixa() {
        // initComponents must run first, because every widget field used below, such as
        // tbRegistros and txtTipoPagamento, is created there.
        initComponents();
        // An alpha of 0 makes the window background transparent. Java allows a translucent
        // background only on an undecorated window, and setUndecorated(true) already ran inside
        // initComponents; on a decorated dialog this call throws IllegalComponentStateException.
        setBackground(new Color(0, 0, 0, 0));
        caixaController = new CaixaController();
        vpRepository = new VendaPagamentoRepository();
        caixaRepository = new CaixaRepository();
        caixaSangriaRepository = new CaixaSangriaRepository();
        caixaSuprimentoRepository = new CaixaSuprimentoRepository();
        vendaRepository = new VendaRepository();
        tipoPagamentoRepository = new TipoPagamentoRepository();

        // CAIXAS
        tableModel.setData(listar());
        // With auto-resize off, the preferred widths below are kept exactly. The scroll pane
        // scrolls horizontally once their sum is wider than the viewport.
        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // One renderer instance is shared by all four tables.
        StripedCellRenderer renderer = new StripedCellRenderer(14);

        tbRegistros.setDefaultRenderer(Object.class, renderer);
        // Replacing the placeholder DefaultTableModel from initComponents makes column indexes 0
        // to 3 below refer to id, valorAbertura, dtAbertura and dtFechamento.
        tbRegistros.setModel(tableModel);
        tbRegistros.getColumnModel().getColumn(0).setPreferredWidth(80);
        tbRegistros.getColumnModel().getColumn(1).setPreferredWidth(120);
        tbRegistros.getColumnModel().getColumn(2).setPreferredWidth(140);
        tbRegistros.getColumnModel().getColumn(3).setPreferredWidth(140);
        tbRegistros.setRowHeight(25);
        tbRegistros.getTableHeader().setReorderingAllowed(false);
        // The header renderer builds a new TableHeader label for every header cell it paints. Only
        // the column whose index equals getColumn("Código") is centred; the other headers keep
        // TableHeader's default alignment.
        tbRegistros.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
                // Concatenating with an empty string turns a null header value into the text null
                // instead of throwing.
                TableHeader h = new TableHeader(value + "");

                if (column == getColumn("Código")) {
                    h.setHorizontalAlignment(JLabel.CENTER);
                }
                return h;
            }
        });
        // Selects the first row when the initial load returned any rows. changeSelection does not
        // go through tbRegistrosMouseClicked, so the caixa field stays unset until the user clicks
        // a row.
        if (tbRegistros.getRowCount() > 0) {
            tbRegistros.changeSelection(0, 0, false, false);
        }
        ScrollUIUtil.aplicarScrollBarUI(scrollTable);

        // Vendas
        tbRegistrosFiltrados.setDefaultRenderer(Object.class, renderer);
        // Payment table of the Filtro de registros tab; it stays empty until the Filtrar registros
        // button runs filtrarRegistrosListados.
        tbRegistrosFiltrados.setModel(tableModelRegistrosFiltrados);
        tbRegistrosFiltrados.getColumnModel().getColumn(0).setPreferredWidth(100);
        tbRegistrosFiltrados.getColumnModel().getColumn(1).setPreferredWidth(200);
        tbRegistrosFiltrados.getColumnModel().getColumn(2).setPreferredWidth(300);
        tbRegistrosFiltrados.getColumnModel().getColumn(3).setPreferredWidth(100);
        tbRegistrosFiltrados.getColumnModel().getColumn(4).setPreferredWidth(250);
        tbRegistrosFiltrados.getColumnModel().getColumn(5).setPreferredWidth(200);
        tbRegistrosFiltrados.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbRegistrosFiltrados.setRowHeight(40);
        tbRegistrosFiltrados.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
                TableHeader h = new TableHeader(value + "");

                if (column == getColumn("Código")) {
                    h.setHorizontalAlignment(JLabel.CENTER);
                }
                return h;
            }
        });
        if (tbRegistrosFiltrados.getRowCount() > 0) {
            tbRegistrosFiltrados.changeSelection(0, 0, false, false);
        }
        ScrollUIUtil.aplicarScrollBarUI(scrolPaneRegistros);

        //SUPRIMENTOS
        tbSuprimentos.setDefaultRenderer(Object.class, renderer);
        // The four widths follow tableModelSuprimentos' column order; the rows come from
        // listarSuprimentos when the Suprimentos tab is selected.
        tbSuprimentos.setModel(tableModelSuprimentos);
        tbSuprimentos.getColumnModel().getColumn(0).setPreferredWidth(100);
        tbSuprimentos.getColumnModel().getColumn(1).setPreferredWidth(300);
        tbSuprimentos.getColumnModel().getColumn(2).setPreferredWidth(110);
        tbSuprimentos.getColumnModel().getColumn(3).setPreferredWidth(200);
        tbSuprimentos.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbSuprimentos.setRowHeight(40);
        tbSuprimentos.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
                TableHeader h = new TableHeader(value + "");

                if (column == getColumn("Código")) {
                    h.setHorizontalAlignment(JLabel.CENTER);
                }
                return h;
            }
        });
        if (tbSuprimentos.getRowCount() > 0) {
            tbSuprimentos.changeSelection(0, 0, false, false);
        }
        ScrollUIUtil.aplicarScrollBarUI(scrollSuprimento);

        //SANGRIAS
        tbSangria.setDefaultRenderer(Object.class, renderer);
        // Same setup as the suprimentos table; the rows come from listarSangrias when the Sangrias
        // tab is selected.
        tbSangria.setModel(tableModelSangrias);
        tbSangria.getColumnModel().getColumn(0).setPreferredWidth(100);
        tbSangria.getColumnModel().getColumn(1).setPreferredWidth(300);
        tbSangria.getColumnModel().getColumn(2).setPreferredWidth(110);
        tbSangria.getColumnModel().getColumn(3).setPreferredWidth(200);
        tbSangria.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbSangria.setRowHeight(40);
        tbSangria.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
                TableHeader h = new TableHeader(value + "");

                if (column == getColumn("Código")) {
                    h.setHorizontalAlignment(JLabel.CENTER);
                }
                return h;
            }
        });
        if (tbSangria.getRowCount() > 0) {
            tbSangria.changeSelection(0, 0, false, false);
        }
        ScrollUIUtil.aplicarScrollBarUI(scrollSangrias);

        // Escape is bound on the root pane with WHEN_IN_FOCUSED_WINDOW, so it closes the dialog
        // whichever child component has the focus.
        final KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        final Action escapeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // CHAMA O EVENTO FECHAR
                formGerenciadorCaixa = null;
                dispose();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // windowClosing fires only on close requests that come from the window system. dispose()
        // does not fire it, so the button and Escape paths clear the static field themselves.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                fecharFormulario();
            }
        });
        // Filled once, in the order getAllOrderByOrdemExibir returns. removeAllItems first drops
        // anything the combo already held.
        txtTipoPagamento.removeAllItems();
        tipoPagamentoRepository.getAllOrderByOrdemExibir().stream()
                .forEach(tipoPagamento -> {
                    txtTipoPagamento.addItem(tipoPagamento);
                });

        // Queued on the event thread, so it runs after the constructor returns. limparCampos first
        // empties the code and date fields, then setarCaixas reloads in a SwingWorker. The order
        // matters because getFiltro reads those fields when the worker runs.
        SwingUtilities.invokeLater(() -> {
            limparCampos();
            setarCaixas();
        });
    }

    /**
     * Disposes the dialog and drops both the FormCaixa reference and the static instance, so a
     * later getInstancia builds a fresh dialog with freshly loaded data.
     */
    public void fecharFormulario() {
        janela = null;
        formGerenciadorCaixa = null;
        dispose();
    }

    /**
     * The first call, or the first call after a close, runs the constructor, which queries the
     * database; later calls return the same dialog with its current filters, selection and caches.
     * The null check has no locking, so callers need to stay on one thread, such as the event
     * thread.
     */
    public static FormRegistrosDeCaixa getInstancia() {
        if (formGerenciadorCaixa == null) {
            formGerenciadorCaixa = new FormRegistrosDeCaixa();
        }
        return formGerenciadorCaixa;
    }

    /**
     * Creates and lays out every widget and registers listeners that forward to the handler
     * methods below; it reads no data. Tabs are added in the order Caixa, Suprimentos, Sangrias,
     * Filtro de registros, which gives the indexes 0 to 3 that setarDados switches on.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initComponents() {

        menuTabelaCaixa = new JPopupMenu();
        menuItemReabrirCaixa = new JMenuItem();
        menuItemCupomFechamento = new JMenuItem();
        menuTabelaSuprimento = new JPopupMenu();
        menuItemImprimirSuprimento = new JMenuItem();
        menuItemRemoverSuprimento = new JMenuItem();
        menuTabelaSangria = new JPopupMenu();
        menuItemImprimirSangria = new JMenuItem();
        menuItemRemoverSangria = new JMenuItem();
        jComboBox1 = new JComboBox<>();
        principal = new EPanelShadow();
        titulo = new PanelRound();
        jLabel11 = new JLabel();
        centro = new JPanel();
        painelCaixas = new JTabbedPane();
        panelCaixa = new JPanel();
        panelRegistroCaixas = new EPanelShadow();
        scrollTable = new JScrollPane();
        tbRegistros = new JTable();
        jLabel25 = new JLabel();
        panelRodapeCaixa = new JPanel();
        btSincronizar = new BotaoLink();
        panelFiltros = new EPanelShadow();
        panelCodigo8 = new EPanelShadow();
        jLabel74 = new JLabel();
        btBuscarPorId = new SJButtonFlat();
        panelCodigo11 = new EPanelShadow();
        txtCodigo = new JTextField();
        panelCodigo7 = new EPanelShadow();
        jLabel75 = new JLabel();
        btBuscarPorStatus = new SJButtonFlat();
        txtEstado = new JComboBox<>();
        txtDataAbertura = new D2DatePicker();
        txtDataFechamento = new D2DatePicker();
        jLabel73 = new JLabel();
        jLabel76 = new JLabel();
        btBuscarPorDataAbertura = new SJButtonFlat();
        btNovo1 = new SJButtonFlat();
        jLabel26 = new JLabel();
        btLimparFiltros = new BotaoLink();
        txtFiltroDataParametro = new JRadioButton();
        panelSuprimentos = new JPanel();
        scrollSuprimento = new JScrollPane();
        tbSuprimentos = new JTable();
        txtTotalSuprimentos = new JLabel();
        panelSangria = new JPanel();
        scrollSangrias = new JScrollPane();
        tbSangria = new JTable();
        txtTotalSangrias = new JLabel();
        panelFiltroDeVendas = new JPanel();
        scrolPaneRegistros = new JScrollPane();
        tbRegistrosFiltrados = new JTable();
        txtTotalRegistros = new JLabel();
        panelFiltroPanelRegistroDeVendas = new JPanel();
        btFiltrarRegistros = new BotaoLink();
        jLabel10 = new JLabel();
        txtTipoPagamento = new JComboBox<>();
        rodape = new PanelRound();
        btFecharJanela = new BotaoLink();
        btCupomFechamento = new BotaoLink();

        // Items of the caixa table's right-click menu act on tbRegistros.getSelectedRow(). A right
        // click does not change a JTable's selection, so they use the row last chosen with the
        // left button.
        menuItemReabrirCaixa.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_bubble_24px.png"))); // NOI18N
        menuItemReabrirCaixa.setText("Reabrir o caixa");
        menuItemReabrirCaixa.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        menuItemReabrirCaixa.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                menuItemReabrirCaixaActionPerformed(evt);
            }
        });
        menuTabelaCaixa.add(menuItemReabrirCaixa);

        menuItemCupomFechamento.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/fluent/icons8_tips_24px.png"))); // NOI18N
        menuItemCupomFechamento.setText("Cupom de fechamento");
        menuItemCupomFechamento.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        menuItemCupomFechamento.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                menuItemCupomFechamentoActionPerformed(evt);
            }
        });
        menuTabelaCaixa.add(menuItemCupomFechamento);

        // Suprimento menu items likewise use the row last selected with a left click in
        // tbSuprimentos.
        menuItemImprimirSuprimento.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_print_24px_1.png"))); // NOI18N
        menuItemImprimirSuprimento.setText("Imprimir comprovante");
        menuItemImprimirSuprimento.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        menuItemImprimirSuprimento.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                menuItemImprimirSuprimentoActionPerformed(evt);
            }
        });
        menuTabelaSuprimento.add(menuItemImprimirSuprimento);

        menuItemRemoverSuprimento.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_bubble_24px_3.png"))); // NOI18N
        menuItemRemoverSuprimento.setText("Remover suprimento selecionado");
        menuItemRemoverSuprimento.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        menuItemRemoverSuprimento.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                menuItemRemoverSuprimentoActionPerformed(evt);
            }
        });
        menuTabelaSuprimento.add(menuItemRemoverSuprimento);

        menuItemImprimirSangria.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_print_24px_1.png"))); // NOI18N
        menuItemImprimirSangria.setText("Imprimir comprovante");
        menuItemImprimirSangria.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        menuItemImprimirSangria.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                menuItemImprimirSangriaActionPerformed(evt);
            }
        });
        menuTabelaSangria.add(menuItemImprimirSangria);

        menuItemRemoverSangria.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_bubble_24px_3.png"))); // NOI18N
        menuItemRemoverSangria.setText("Remover sangria selecionado");
        menuItemRemoverSangria.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        menuItemRemoverSangria.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                menuItemRemoverSangriaActionPerformed(evt);
            }
        });
        menuTabelaSangria.add(menuItemRemoverSangria);

        jComboBox1.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        // DISPOSE_ON_CLOSE frees the window on a close request, and the windowClosing listener
        // added in the constructor also clears the static instance through fecharFormulario.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("MOVIMENTAÇÃO DOS CAIXAS");
        // With no title bar, the title text is shown by jLabel11 in the titulo panel, and the
        // dialog closes through the Fechar janela button or Escape.
        setUndecorated(true);

        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setMinimumSize(new java.awt.Dimension(800, 600));
        principal.setPreferredSize(new java.awt.Dimension(800, 600));
        principal.setLayout(new BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setPreferredSize(new java.awt.Dimension(60, 60));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new BorderLayout());

        jLabel11.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel11.setText("MONITOR DE CAIXA");
        jLabel11.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jLabel11.setForeground(new java.awt.Color(255, 255, 255));
        titulo.add(jLabel11, BorderLayout.CENTER);

        principal.add(titulo, BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setLayout(new BorderLayout());

        painelCaixas.setUI(new com.galrinia.formulario.componente.panel.paneltab.D2TabbedPaneUI());
        painelCaixas.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        // The listener is registered before any tab exists. Adding the first tab selects index 0
        // and fires a change event, so setarDados already runs inside initComponents; index 0
        // matches no case, and the routine helpers skip a null rotina.
        painelCaixas.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                painelCaixasStateChanged(evt);
            }
        });

        panelCaixa.setBackground(new java.awt.Color(255, 255, 255));
        // AbsoluteLayout places children at fixed pixel x, y, width and height given by each
        // AbsoluteConstraints, so this tab does not reflow when the window size changes; a width
        // or height of -1 uses the child's preferred size.
        panelCaixa.setLayout(new AbsoluteLayout());

        panelRegistroCaixas.setBackground(new java.awt.Color(237, 235, 235));
        panelRegistroCaixas.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelRegistroCaixas.setForeground(new java.awt.Color(237, 235, 235));
        panelRegistroCaixas.setLayout(new BorderLayout());

        scrollTable.setViewportBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        scrollTable.setBorder(null);

        tbRegistros.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        // Empty placeholder model; the constructor swaps in tableModel before the dialog is shown.
        tbRegistros.setModel(new DefaultTableModel(
                new Object [][] {

                },
                new String [] {

                }
        ));
        tbRegistros.setComponentPopupMenu(menuTabelaCaixa);
        // A single left click picks the caixa for the other tabs and the totals labels; a double
        // click opens it in FormCaixa.
        tbRegistros.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tbRegistrosMouseClicked(evt);
            }
        });
        scrollTable.setViewportView(tbRegistros);

        panelRegistroCaixas.add(scrollTable, BorderLayout.CENTER);

        jLabel25.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel25.setText("REGISTROS DE CAIXAS");
        jLabel25.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel25.setHorizontalTextPosition(SwingConstants.CENTER);
        panelRegistroCaixas.add(jLabel25, BorderLayout.NORTH);

        panelRodapeCaixa.setOpaque(false);
        panelRodapeCaixa.setPreferredSize(new Dimension(30, 30));

        btSincronizar.setBackground(new Color(204, 204, 204));
        btSincronizar.setForeground(new Color(24, 44, 97));
        btSincronizar.setText("Sincronizar");
        btSincronizar.setFont(new Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btSincronizar.setPreferredSize(new Dimension(100, 25));
        btSincronizar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btSincronizarActionPerformed(evt);
            }
        });
        panelRodapeCaixa.add(btSincronizar);

        panelRegistroCaixas.add(panelRodapeCaixa, BorderLayout.PAGE_END);

        panelCaixa.add(panelRegistroCaixas, new AbsoluteConstraints(300, 10, 520, 430));

        panelFiltros.setBackground(new Color(237, 235, 235));
        panelFiltros.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelFiltros.setForeground(new Color(237, 235, 235));
        panelFiltros.setPreferredSize(new Dimension(75, 75));
        panelFiltros.setLayout(new AbsoluteLayout());

        panelCodigo8.setBackground(new Color(255, 255, 204));
        panelCodigo8.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo8.setForeground(new Color(255, 255, 204));
        panelCodigo8.setLayout(new BorderLayout(5, 0));

        jLabel74.setText("   Código");
        jLabel74.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        panelCodigo8.add(jLabel74, BorderLayout.PAGE_START);

        btBuscarPorId.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_checked_checkbox_24px.png"))); // NOI18N
        btBuscarPorId.setBackground(new Color(43, 131, 201));
        btBuscarPorId.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btBuscarPorId.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btBuscarPorId.setForeground(new Color(255, 255, 255));
        btBuscarPorId.setPreferredSize(new Dimension(45, 25));
        btBuscarPorId.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btBuscarPorIdActionPerformed(evt);
            }
        });
        panelCodigo8.add(btBuscarPorId, BorderLayout.LINE_END);

        panelCodigo11.setBackground(new Color(88, 177, 159));
        panelCodigo11.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo11.setForeground(new Color(88, 177, 159));
        panelCodigo11.setPreferredSize(new Dimension(75, 75));
        panelCodigo11.setLayout(new BorderLayout());

        txtCodigo.setDocument(new TextFieldLimit(8, true));
        txtCodigo.setBackground(new Color(88, 177, 159));
        txtCodigo.setBorder(null);
        txtCodigo.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        panelCodigo11.add(txtCodigo, BorderLayout.CENTER);

        panelCodigo8.add(panelCodigo11, BorderLayout.CENTER);

        panelFiltros.add(panelCodigo8, new AbsoluteConstraints(10, 30, 260, 80));

        panelCodigo7.setBackground(new Color(255, 255, 204));
        panelCodigo7.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo7.setForeground(new Color(255, 255, 204));
        panelCodigo7.setLayout(new BorderLayout(5, 0));

        jLabel75.setText("Estado");
        jLabel75.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        panelCodigo7.add(jLabel75, BorderLayout.NORTH);

        btBuscarPorStatus.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_checked_checkbox_24px.png"))); // NOI18N
        btBuscarPorStatus.setBackground(new Color(43, 131, 201));
        btBuscarPorStatus.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btBuscarPorStatus.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btBuscarPorStatus.setForeground(new Color(255, 255, 255));
        btBuscarPorStatus.setPreferredSize(new Dimension(45, 25));
        btBuscarPorStatus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btBuscarPorStatusActionPerformed(evt);
            }
        });
        panelCodigo7.add(btBuscarPorStatus, BorderLayout.LINE_END);

        txtEstado.setUI(new com.galrinia.formulario.componente.combobox.SJComboboxUI());
        // Index 0 is ABERTO and index 1 is FECHADO. getFiltro compares the text and
        // buscarPorStatus compares the index, so both rely on this order.
        txtEstado.setModel(new DefaultComboBoxModel<>(new String[] { "ABERTO", "FECHADO" }));
        txtEstado.setBackground(new Color(255, 255, 204));
        txtEstado.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        panelCodigo7.add(txtEstado, BorderLayout.CENTER);

        panelFiltros.add(panelCodigo7, new AbsoluteConstraints(10, 110, 260, 80));
        panelFiltros.add(txtDataAbertura, new AbsoluteConstraints(20, 250, 180, -1));
        panelFiltros.add(txtDataFechamento, new AbsoluteConstraints(20, 310, 180, -1));

        jLabel73.setText("FECHAMENTO");
        jLabel73.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        panelFiltros.add(jLabel73, new AbsoluteConstraints(30, 290, 160, -1));

        jLabel76.setText("ABERTURA");
        jLabel76.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        panelFiltros.add(jLabel76, new AbsoluteConstraints(30, 230, 150, -1));

        btBuscarPorDataAbertura.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_checked_checkbox_24px.png"))); // NOI18N
        btBuscarPorDataAbertura.setBackground(new Color(43, 131, 201));
        btBuscarPorDataAbertura.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btBuscarPorDataAbertura.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btBuscarPorDataAbertura.setForeground(new Color(255, 255, 255));
        btBuscarPorDataAbertura.setPreferredSize(new Dimension(30, 30));
        btBuscarPorDataAbertura.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btBuscarPorDataAberturaActionPerformed(evt);
            }
        });
        panelFiltros.add(btBuscarPorDataAbertura, new AbsoluteConstraints(210, 250, 50, 30));

        // This button sits beside the FECHAMENTO picker and runs buscarPorDataFechamento.
        btNovo1.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_checked_checkbox_24px.png"))); // NOI18N
        btNovo1.setBackground(new Color(43, 131, 201));
        btNovo1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btNovo1.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btNovo1.setForeground(new Color(255, 255, 255));
        btNovo1.setPreferredSize(new Dimension(30, 30));
        btNovo1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btNovo1ActionPerformed(evt);
            }
        });
        panelFiltros.add(btNovo1, new AbsoluteConstraints(210, 310, 50, 30));

        jLabel26.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel26.setText("FILTROS");
        jLabel26.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel26.setHorizontalTextPosition(SwingConstants.CENTER);
        panelFiltros.add(jLabel26, new AbsoluteConstraints(10, 10, 140, -1));

        btLimparFiltros.setText("Limpar Filtros");
        btLimparFiltros.setBackground(new Color(204, 204, 204));
        btLimparFiltros.setFont(new Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btLimparFiltros.setForeground(new Color(24, 44, 97));
        btLimparFiltros.setPreferredSize(new Dimension(100, 35));
        btLimparFiltros.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btLimparFiltrosActionPerformed(evt);
            }
        });
        panelFiltros.add(btLimparFiltros, new AbsoluteConstraints(20, 350, 250, 30));

        // When selected, both date searches call the repository's exact-date methods; when clear,
        // they call the MenorIgual variants.
        txtFiltroDataParametro.setText("Filtrar por data >=");
        panelFiltros.add(txtFiltroDataParametro, new AbsoluteConstraints(20, 200, -1, -1));

        panelCaixa.add(panelFiltros, new AbsoluteConstraints(10, 10, 280, 430));

        // Tab indexes follow the addTab order, and setarDados maps index 1 to suprimentos and 2 to
        // sangrias. Inserting or reordering tabs therefore means updating that switch.
        painelCaixas.addTab("Caixa", panelCaixa);

        panelSuprimentos.setLayout(new BorderLayout());

        // Placeholder rows and titles; the constructor replaces this model with
        // tableModelSuprimentos.
        tbSuprimentos.setModel(new DefaultTableModel(
                new Object [][] {
                        {null, null, null, null},
                        {null, null, null, null},
                        {null, null, null, null},
                        {null, null, null, null}
                },
                new String [] {
                        "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        tbSuprimentos.setComponentPopupMenu(menuTabelaSuprimento);
        tbSuprimentos.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tbSuprimentosMouseClicked(evt);
            }
        });
        scrollSuprimento.setViewportView(tbSuprimentos);

        panelSuprimentos.add(scrollSuprimento, BorderLayout.PAGE_START);

        txtTotalSuprimentos.setHorizontalAlignment(SwingConstants.CENTER);
        // Start text only: totalizar replaces it with the caixa's supplies total, and limparCampos
        // with 0,00.
        txtTotalSuprimentos.setText("TOTAL R$ 0,00");
        txtTotalSuprimentos.setFont(new Font("Tahoma", 0, 18));// NOI18N
        txtTotalSuprimentos.setForeground(new Color(204, 0, 0));
        panelSuprimentos.add(txtTotalSuprimentos, BorderLayout.CENTER);

        painelCaixas.addTab("Suprimentos", panelSuprimentos);

        panelSangria.setLayout(new BorderLayout());

        tbSangria.setModel(new DefaultTableModel(
                new Object [][] {
                        {null, null, null, null},
                        {null, null, null, null},
                        {null, null, null, null},
                        {null, null, null, null}
                },
                new String [] {
                        "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        tbSangria.setComponentPopupMenu(menuTabelaSangria);
        tbSangria.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tbSangriaMouseClicked(evt);
            }
        });
        scrollSangrias.setViewportView(tbSangria);

        panelSangria.add(scrollSangrias, BorderLayout.PAGE_START);

        txtTotalSangrias.setHorizontalAlignment(SwingConstants.CENTER);
        txtTotalSangrias.setText("TOTAL R$ 0,00");
        txtTotalSangrias.setFont(new Font("Tahoma", 0, 18));// NOI18N
        txtTotalSangrias.setForeground(new Color(204, 0, 0));
        panelSangria.add(txtTotalSangrias, BorderLayout.CENTER);

        painelCaixas.addTab("Sangrias", panelSangria);

        panelFiltroDeVendas.setLayout(new BorderLayout(20, 20));

        scrolPaneRegistros.setAutoscrolls(true);

        tbRegistrosFiltrados.setModel(new DefaultTableModel(
                new Object [][] {
                        {null, null, null, null},
                        {null, null, null, null},
                        {null, null, null, null},
                        {null, null, null, null}
                },
                new String [] {
                        "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        tbRegistrosFiltrados.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tbRegistrosFiltradosMouseClicked(evt);
            }
        });
        scrolPaneRegistros.setViewportView(tbRegistrosFiltrados);

        panelFiltroDeVendas.add(scrolPaneRegistros, BorderLayout.CENTER);

        txtTotalRegistros.setHorizontalAlignment(SwingConstants.CENTER);
        txtTotalRegistros.setText("TOTAL R$ 0,00");
        txtTotalRegistros.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtTotalRegistros.setForeground(new Color(43, 131, 201));
        panelFiltroDeVendas.add(txtTotalRegistros, BorderLayout.SOUTH);

        panelFiltroPanelRegistroDeVendas.setLayout(new AbsoluteLayout());

        btFiltrarRegistros.setBackground(new Color(204, 204, 204));
        btFiltrarRegistros.setForeground(new Color(43, 131, 201));
        btFiltrarRegistros.setText("Filtrar registros");
        btFiltrarRegistros.setFont(new Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btFiltrarRegistros.setPreferredSize(new Dimension(200, 35));
        btFiltrarRegistros.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btFiltrarRegistrosActionPerformed(evt);
            }
        });
        panelFiltroPanelRegistroDeVendas.add(btFiltrarRegistros, new AbsoluteConstraints(280, 25, 120, 35));

        jLabel10.setText("Tipo de pagamento");
        jLabel10.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        panelFiltroPanelRegistroDeVendas.add(jLabel10, new AbsoluteConstraints(10, 0, -1, -1));

        txtTipoPagamento.setUI(new com.galrinia.formulario.componente.combobox.SJComboboxUI());
        txtTipoPagamento.setBackground(new Color(255, 255, 204));
        txtTipoPagamento.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        panelFiltroPanelRegistroDeVendas.add(txtTipoPagamento, new AbsoluteConstraints(10, 20, 280, 40));

        panelFiltroDeVendas.add(panelFiltroPanelRegistroDeVendas, BorderLayout.NORTH);

        // Index 3 in setarDados' switch. This tab's own table is filled by the Filtrar registros
        // button, not by the tab change.
        painelCaixas.addTab("Filtro de registros", panelFiltroDeVendas);

        centro.add(painelCaixas, BorderLayout.CENTER);

        principal.add(centro, BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setPreferredSize(new java.awt.Dimension(40, 40));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        // Alignment value 1 is FlowLayout.CENTER, with a 15 px horizontal gap between the footer
        // buttons and no vertical gap.
        rodape.setLayout(new FlowLayout(1, 15, 0));

        btFecharJanela.setText("Fechar janela");
        btFecharJanela.setBackground(new Color(204, 204, 204));
        btFecharJanela.setFont(new Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btFecharJanela.setForeground(new Color(131, 149, 167));
        btFecharJanela.setPreferredSize(new Dimension(100, 35));
        btFecharJanela.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btFecharJanelaActionPerformed(evt);
            }
        });
        rodape.add(btFecharJanela);

        btCupomFechamento.setText("Imprimir fechamento");
        btCupomFechamento.setBackground(new Color(204, 204, 204));
        btCupomFechamento.setFont(new Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btCupomFechamento.setForeground(new Color(252, 66, 123));
        btCupomFechamento.setPreferredSize(new Dimension(200, 35));
        btCupomFechamento.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btCupomFechamentoActionPerformed(evt);
            }
        });
        rodape.add(btCupomFechamento);

        principal.add(rodape, BorderLayout.SOUTH);

        getContentPane().add(principal, BorderLayout.CENTER);

        // pack sizes the dialog from the preferred sizes, here driven by principal's preferred
        // size of 800 by 600.
        pack();
    }

    /**
     * Reacts to left clicks only. Swing delivers a double click as a clickCount 1 event followed
     * by a clickCount 2 event. A double click therefore first runs the single-click branch, which
     * picks the caixa and totals it, and then opens that caixa in FormCaixa.
     */
    private void tbRegistrosMouseClicked(MouseEvent evt) {
        // Testing BUTTON1_MASK in the modifiers keeps right clicks out, so they only open the
        // popup menu.
        if ((evt.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
            exibirRotina();
            if (evt.getClickCount() == 1) {
                // No row sorter is installed, so the view row returned here can index tableModel
                // directly; adding a sorter would need convertRowIndexToModel.
                int vwSelected = tbRegistros.getSelectedRow();
                if (vwSelected > -1) {
                    Caixa caixaSelecionado = tableModel.getValue(vwSelected);
                    // New empty lists make listarVendas and the payment helpers query again, since
                    // they reload only while their list is empty; without this reset they would
                    // keep serving the previous caixa's rows.
                    vendas = new ArrayList<>();
                    vendasPagamentoPorCaixa = new ArrayList<>();
                    caixa = caixaSelecionado;
                    // totalizar reads the caixa field, so the field is assigned on the line
                    // before.
                    totalizar();
                    fecharRotina();
                } else {
                    // This branch runs only when vwSelected is -1, so the message always ends in
                    // -1.
                    MensagemUtil.mensagemGrande("Não existem caixa selecionado " + vwSelected);
                }
            } else if (evt.getClickCount() == 2) {
                int vwSelected = tbRegistros.getSelectedRow();
                if (vwSelected > -1) {
                    Caixa caixaSelecionado = tableModel.getValue(vwSelected);
                    // The same FormCaixa instance is kept in janela, given the caixa with the flag
                    // true, and has its footer blocked before ChamarDialog shows it.
                    janela = FormCaixa.getInstancia();
                    FormCaixa.getInstancia().setarCaixa(caixaSelecionado, true);
                    FormCaixa.getInstancia().bloquearRodape();
                    ChamarDialog.chamar(janela);
                } else {
                    MensagemUtil.mensagemGrande("Não existem caixa selecionado " + vwSelected);
                }
            }
        }
    }

    private void menuItemCupomFechamentoActionPerformed(ActionEvent evt) {
        abrirCupomFechamento();
    }

    private void tbSuprimentosMouseClicked(MouseEvent evt) {
    }

    /**
     * Asks for confirmation first. It then refuses when the suprimento's caixa has estado false,
     * which getFiltro's ABERTO/FECHADO mapping treats as closed. Deletion is handed to
     * ExcluirSuprimentoDoCaixa; this method leaves tableModelSuprimentos alone, and
     * removerSuprimento is the public method that drops a row from it.
     */
    private void menuItemRemoverSuprimentoActionPerformed(ActionEvent evt) {
        int vwSelected = tbSuprimentos.getSelectedRow();
        if (vwSelected > -1) {
            if (MensagemUtil.confirmacao("Confirma essa operação ?")) {
                CaixaSuprimento suprimento = (CaixaSuprimento) tableModelSuprimentos.getValue(vwSelected);

                if (!suprimento.getCaixa().getEstado()) {
                    NotifyManager.aviso(FormRegistrosDeCaixa.getInstancia(), "Caixa fechado, não pode remover registros..");
                    return;
                }
                ExcluirSuprimentoDoCaixa excluidor = new ExcluirSuprimentoDoCaixa();
                excluidor.excluirSuprimento(suprimento);
            }
        } else {
            NotifyManager.aviso("Selecione um registro!");
        }
    }

    /**
     * Same confirm, closed-caixa check and delegation as the suprimento removal, using
     * ExcluirSangriaDoCaixa; sangriaRemover is the public method that drops the row from
     * tableModelSangrias.
     */
    private void menuItemRemoverSangriaActionPerformed(ActionEvent evt) {
        int vwSelected = tbSangria.getSelectedRow();
        if (vwSelected > -1) {
            if (MensagemUtil.confirmacao("Confirma essa operação ?")) {
                CaixaSangria sangria = (CaixaSangria) tableModelSangrias.getValue(vwSelected);

                if (!sangria.getCaixa().getEstado()) {
                    NotifyManager.aviso(FormRegistrosDeCaixa.getInstancia(), "Caixa fechado, não pode remover registros..");
                    return;
                }

                ExcluirSangriaDoCaixa excluidor = new ExcluirSangriaDoCaixa();
                excluidor.excluir(sangria);
            }
        } else {
            NotifyManager.aviso("Selecione um registro!");
        }
    }

    private void tbSangriaMouseClicked(MouseEvent evt) {
    }

    private void menuItemImprimirSuprimentoActionPerformed(ActionEvent evt) {
        imprimirComprovanteSuprimento();
    }

    private void menuItemImprimirSangriaActionPerformed(ActionEvent evt) {
        imprimirComprovanteSangria();
    }

    private void menuItemReabrirCaixaActionPerformed(ActionEvent evt) {
        reabrirCaixar();
    }

    private void tbRegistrosFiltradosMouseClicked(MouseEvent evt) {
    }

    /**
     * Every tab switch goes through setarDados, so returning to Suprimentos or Sangrias queries
     * the repository again each time.
     */
    private void painelCaixasStateChanged(ChangeEvent evt) {
        setarDados();
    }

    private void btFecharJanelaActionPerformed(ActionEvent evt) {
        fecharFormulario();
    }

    private void btCupomFechamentoActionPerformed(ActionEvent evt) {
        abrirCupomFechamento();
    }

    private void btNovo1ActionPerformed(ActionEvent evt) {
        buscarPorDataFechamento();
    }

    private void btBuscarPorStatusActionPerformed(ActionEvent evt) {
        buscarPorStatus();
    }

    private void btBuscarPorDataAberturaActionPerformed(ActionEvent evt) {
        buscarPorDataAbertura();
    }

    private void btLimparFiltrosActionPerformed(ActionEvent evt) {
        limparFiltros();
    }

    private void btFiltrarRegistrosActionPerformed(ActionEvent evt) {
        filtrarRegistrosListados();
    }

    private void btBuscarPorIdActionPerformed(ActionEvent evt) {
        buscarPorId();
    }

    private void btSincronizarActionPerformed(ActionEvent evt) {
        sincronizarCaixa();
    }

    /**
     * listar runs in doInBackground. done runs on the event thread after doInBackground ends,
     * whether or not it threw, so the routine is always closed. listar catches its own exceptions,
     * so a failed query leaves an empty table.
     */
    public void setarCaixas() {
        SwingWorker worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                exibirRotina();
                tableModel.setData(listar());
                return null;
            }

            @Override
            protected void done() {
                fecharRotina();
            }
        };
        worker.execute();
    }

    /**
     * Replaces all rows of tableModelVendas with the given list.
     */
    public void setarVendas(List<Venda> vendas) {
        tableModelVendas.setData(vendas);
    }

    public void setarSuprimentos(List<CaixaSuprimento> suprimentos) {
        tableModelSuprimentos.setData(suprimentos);
    }

    public void setarSangrias(List<CaixaSangria> sangrias) {
        tableModelSangrias.setData(sangrias);
    }

    /**
     * Builds a new CaixaFiltro from the form on each call. Example: code 42 with FECHADO selected
     * gives id 42 and estado FALSE, and an empty code leaves id unset. Dates are passed as the
     * pickers return them. A non-numeric code makes Long.parseLong throw NumberFormatException;
     * listar catches it and returns an empty list.
     */
    public CaixaFiltro getFiltro() {
        filtro = new CaixaFiltro();

        filtro.setDataAberturaInicial(txtDataAbertura.getDate());
        filtro.setDataFechamentoInicial(txtDataFechamento.getDate());

        if (txtCodigo.getText().length() > 0) {
            filtro.setId(Long.parseLong(txtCodigo.getText()));
        }
        // Only the exact text ABERTO maps to TRUE, and the one other item, FECHADO, maps to FALSE,
        // so the filter always carries a state.
        if (txtEstado.getSelectedItem().toString().equals("ABERTO")) {
            filtro.setEstado(Boolean.TRUE);
        } else {
            filtro.setEstado(Boolean.FALSE);
        }

        return filtro;
    }

    /**
     * Creates a new repository on every call, then queries with the current getFiltro. Any
     * exception, including a bad code in txtCodigo, is logged and the empty starting list is
     * returned.
     */
    public List<Caixa> listar() {
        caixaRepository = new CaixaRepository();
        List<Caixa> list = new ArrayList<>();
        try {
            list = caixaRepository.filtrados(getFiltro());
        } catch (Exception e) {
            log.error("Erro ao listar caixas", e);
        }
        return list;
    }

    /**
     * Clears the code and both dates but leaves txtEstado as it is, unlike limparFiltros. The
     * totals labels get the bare text 0,00, without the TOTAL R$ prefix used at startup.
     */
    public void limparCampos() {
        txtCodigo.setText(null);
        txtDataAbertura.setDate(null);
        txtDataFechamento.setDate(null);
        txtDataFechamento.setDate(null);
        txtTotalSuprimentos.setText("0,00");
        txtTotalSangrias.setText("0,00");
    }

    /**
     * Permission rule: when the company setting isFechar_caixa_sem_impressao is false, any user
     * can open the closing receipt; when it is true, only a user whose group has getAcessoTotal
     * true can. Both allowed branches also store the row in the caixa field, so later tab loads
     * use that caixa while the payment caches stay as they were.
     */
    private void abrirCupomFechamento() {
        int vwSelected = tbRegistros.getSelectedRow();
        if (vwSelected > -1) {
            if (!FormPrincipal.EMPRESA_CONFIGURACAO.isFechar_caixa_sem_impressao()) {
                caixa = (Caixa) tableModel.getValue(vwSelected);
                CaixaFechamentoFormalBobina.exibir(caixa);
            } else if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
                caixa = (Caixa) tableModel.getValue(vwSelected);
                CaixaFechamentoFormalBobina.exibir(caixa);
            } else {
                NotifyManager.aviso(FormRegistrosDeCaixa.getInstancia(), "Impressão do fechamento não permitida");
            }
        } else {
            MensagemUtil.mensagemGrande("Não existem caixa selecionado ");
        }
    }

    /**
     * Chooses the loader by the selected tab's position: 1 loads suprimentos, 2 sangrias and 3
     * sales for the caixa field, and index 0, the Caixa tab, matches no case, so only the routine
     * is shown and hidden.
     */
    private void setarDados() {
        exibirRotina();
        switch (painelCaixas.getSelectedIndex()) {
            case 1:
                listarSuprimentos();
                break;
            case 2:
                listarSangrias();
                break;
            case 3:
                listarVendas();
                break;
            case 4:
                listarVendasDinheiro();
                break;
            case 5:
                listarVendasCartao();
                break;
            case 6:
                listarVendasCheque();
                break;
            case 7:
                listarVendasCredito();
                break;
            case 8:
                listarVendasOutros();
                break;
            case 10:
                txtTotalRegistros.setText("Total dos registros R$ 0,00");
                tableModelRegistrosFiltrados.clear();
                break;
        }
        fecharRotina();
    }

    /**
     * Queries the sangrias of the caixa field on every call and shows them; no cache is kept.
     */
    private void listarSangrias() {
        List<CaixaSangria> sangrias = caixaSangriaRepository.sangriasPorCaixa(caixa);
        setarSangrias(sangrias);
    }

    /**
     * Same as listarSangrias for suprimentos: queried anew on every call for the caixa field.
     */
    private void listarSuprimentos() {
        List<CaixaSuprimento> suprimentos = caixaSuprimentoRepository.suprimentosPorCaixa(caixa);
        setarSuprimentos(suprimentos);
    }

    /**
     * Loads only while vendas is empty, so repeat visits reuse the list, and a caixa with no sales
     * is queried again on every visit.
     */
    private void listarVendas() {
        if (vendas.isEmpty()) {
            vendas = vendaRepository.porCaixaFechada(caixa);
        }
        setarVendas(vendas);
    }

    /**
     * Fills the shared payment cache if it is empty, then keeps payments whose form of payment
     * maps to FormaPagamentoNFe.DINHEIRO and whose sale is FECHADA. The vp != null test runs
     * first, so null entries never reach the getters.
     */
    private void listarVendasDinheiro() {
        if (vendasPagamentoPorCaixa.isEmpty()) {
            vendasPagamentoPorCaixa = vpRepository.vendasPagamentosPorCaixaNativo(caixa);
        }
        List<VendaPagamento> lista = vendasPagamentoPorCaixa.stream()
                .filter(vp -> vp != null && vp.getTipoPagamento().getFormaPagamento().getFormaNFe().equals(FormaPagamentoNFe.DINHEIRO) && vp.getVenda().getEstadoVenda().equals(EstadoVenda.FECHADA))
                .collect(Collectors.toList());
    }

    /**
     * Counts both card forms. For example, a CARTAO_DE_DEBITO payment on a FECHADA sale is kept,
     * while the same payment on a sale in any other state is dropped.
     */
    private void listarVendasCartao() {
        if (vendasPagamentoPorCaixa.isEmpty()) {
            vendasPagamentoPorCaixa = vpRepository.vendasPagamentosPorCaixaNativo(caixa);
        }
        List<VendaPagamento> lista = vendasPagamentoPorCaixa.stream()
                .filter(vp -> vp != null && (vp.getTipoPagamento().getFormaPagamento().getFormaNFe().equals(FormaPagamentoNFe.CARTAO_DE_CREDITO) || vp.getTipoPagamento().getFormaPagamento().getFormaNFe().equals(FormaPagamentoNFe.CARTAO_DE_DEBITO)) && vp.getVenda().getEstadoVenda().equals(EstadoVenda.FECHADA))
                .collect(Collectors.toList());
    }

    /**
     * Same cache-then-filter steps as the cash variant, matching FormaPagamentoNFe.CHEQUE on
     * FECHADA sales.
     */
    private void listarVendasCheque() {
        if (vendasPagamentoPorCaixa.isEmpty()) {
            vendasPagamentoPorCaixa = vpRepository.vendasPagamentosPorCaixaNativo(caixa);
        }
        List<VendaPagamento> lista = vendasPagamentoPorCaixa.stream()
                .filter(vp -> vp != null && vp.getTipoPagamento().getFormaPagamento().getFormaNFe().equals(FormaPagamentoNFe.CHEQUE) && vp.getVenda().getEstadoVenda().equals(EstadoVenda.FECHADA))
                .collect(Collectors.toList());
    }

    /**
     * Same cache-then-filter steps, matching FormaPagamentoNFe.CREDITO_LOJA on FECHADA sales.
     */
    private void listarVendasCredito() {
        if (vendasPagamentoPorCaixa.isEmpty()) {
            vendasPagamentoPorCaixa = vpRepository.vendasPagamentosPorCaixaNativo(caixa);
        }
        List<VendaPagamento> lista = vendasPagamentoPorCaixa.stream()
                .filter(vp -> vp != null && vp.getTipoPagamento().getFormaPagamento().getFormaNFe().equals(FormaPagamentoNFe.CREDITO_LOJA) && vp.getVenda().getEstadoVenda().equals(EstadoVenda.FECHADA))
                .collect(Collectors.toList());
    }

    /**
     * Same cache-then-filter steps, matching FormaPagamentoNFe.OUTROS on FECHADA sales.
     */
    private void listarVendasOutros() {
        if (vendasPagamentoPorCaixa.isEmpty()) {
            vendasPagamentoPorCaixa = vpRepository.vendasPagamentosPorCaixaNativo(caixa);
        }
        List<VendaPagamento> lista = vendasPagamentoPorCaixa.stream()
                .filter(vp -> vp != null && vp.getTipoPagamento().getFormaPagamento().getFormaNFe().equals(FormaPagamentoNFe.OUTROS) && vp.getVenda().getEstadoVenda().equals(EstadoVenda.FECHADA))
                .collect(Collectors.toList());
    }

    /**
     * The totals come from CaixaTotalizarNativo.contabilizar by caixa id, not from the rows in the
     * tabs, so the labels fill in even if those tabs were never opened. The caixa field must be
     * set before this runs, or getId fails on null.
     */
    private void totalizar() {
        exibirRotina();
        CaixaTotalizadoSQLNativo caixaTotalizador = CaixaTotalizarNativo.contabilizar(caixa.getId());
        txtTotalSangrias.setText("TOTAL SANGRIAS R$ " + CampoUtil.converteBigDecimal2String(caixaTotalizador.getTotalSangrias()));
        txtTotalSuprimentos.setText("TOTAL SUPRIMENTOS R$ " + CampoUtil.converteBigDecimal2String(caixaTotalizador.getTotalSuprimentos()));
        fecharRotina();
    }

    /**
     * A yes to the preview question calls visualizar, and a no calls imprimir. The flag passed is
     * false here and true in imprimirComprovanteSangria.
     */
    private void imprimirComprovanteSuprimento() {
        int vwSelected = tbSuprimentos.getSelectedRow();
        if (vwSelected > -1) {
            CaixaSuprimento registro = (CaixaSuprimento) tableModelSuprimentos.getValue(vwSelected);
            if (MensagemUtil.confirmacao("Visualizar comprovante antes da impressão ?")) {
                CaixaImprimirComprovante.visualizar(registro, false);
            } else {
                CaixaImprimirComprovante.imprimir(registro, false);
            }
        } else {
            MensagemUtil.mensagemGrande("Não existem registros selecionado " + vwSelected);
        }
    }

    /**
     * Same preview-or-print choice as for suprimentos, passing true with the sangria record.
     */
    private void imprimirComprovanteSangria() {
        int vwSelected = tbSangria.getSelectedRow();
        if (vwSelected > -1) {
            CaixaSangria registro = (CaixaSangria) tableModelSangrias.getValue(vwSelected);
            if (MensagemUtil.confirmacao("Visualizar comprovante antes da impressão ?")) {
                CaixaImprimirComprovante.visualizar(registro, true);
            } else {
                CaixaImprimirComprovante.imprimir(registro, true);
            }
        } else {
            MensagemUtil.mensagemGrande("Não existem registros selecionado " + vwSelected);
        }
    }

    /**
     * The local caixa hides the field, so reopening leaves the caixa field, the caches and the
     * totals labels untouched. The rows are not reloaded here.
     */
    private void reabrirCaixar() {
        int vwSelected = tbRegistros.getSelectedRow();
        if (vwSelected > -1) {
            Caixa caixa = (Caixa) tableModel.getValue(vwSelected);
            CaixaReabrirCaixaFechado.reabrir(caixa);
        } else {
            MensagemUtil.mensagemGrande("Selecione um caixa");
        }
    }

    /**
     * Runs on a SwingWorker: doInBackground reads the selected caixa row and payment type and
     * returns the matching payments, and done puts them in the table and sums them. Matching
     * compares the FormaPagamentoNFe of the chosen TipoPagamento, so payments under another
     * TipoPagamento with the same NF-e form also appear. Only FECHADA sales count.
     */
    private void filtrarRegistrosListados() {
        SwingWorker worker = new SwingWorker<List<VendaPagamento>, Void>() {
            @Override
            protected List<VendaPagamento> doInBackground() throws Exception {
                exibirRotina();
                int vwSelected = tbRegistros.getSelectedRow();
                List<VendaPagamento> registros = new ArrayList<>();
                // With no caixa row selected, the empty list goes to done, which empties the table
                // and shows a zero total.
                if (vwSelected > -1) {
                    Caixa caixa = (Caixa) tableModel.getValue(vwSelected);
                    // Reuses the cache only when it is filled and was loaded for this same caixa
                    // row, so any change of selection reloads it.
                    if (vendasPagamentoPorCaixa.isEmpty() || caixa != caixaDoCachePagamentos) {
                        vendasPagamentoPorCaixa = vpRepository.vendasPagamentosPorCaixaNativo(caixa);
                        caixaDoCachePagamentos = caixa;
                    }
                    TipoPagamento filtro = (TipoPagamento) txtTipoPagamento.getSelectedItem();
                    // getSelectedItem is null when the combo has no items; the result then stays
                    // empty.
                    if (filtro != null) {
                        registros = vendasPagamentoPorCaixa.stream()
                                .filter(vp -> vp != null && vp.getTipoPagamento().getFormaPagamento().getFormaNFe().equals(filtro.getFormaPagamento().getFormaNFe()) && vp.getVenda().getEstadoVenda().equals(EstadoVenda.FECHADA))
                                .collect(Collectors.toList());
                    }
                }
                return registros;
            }

            @Override
            protected void done() {
                try {
                    List<VendaPagamento> registros = get();
                    tableModelRegistrosFiltrados.setData(registros);
                    // The sum starts at BigDecimal.ZERO, so an empty list gives 0. For example,
                    // values 10.00 and 5.50 give 15.50, which converteBigDecimal2StringMoedaReal
                    // formats for the label.
                    BigDecimal total = registros.stream()
                            .map(VendaPagamento::getValor)
                            .reduce(BigDecimal.ZERO, BigDecimal::add);
                    txtTotalRegistros.setText("TOTAL DOS REGISTROS " + CampoUtil.converteBigDecimal2StringMoedaReal(total));
                    fecharRotina();
                } catch (InterruptedException | ExecutionException ex) {
                    fecharRotina();
                    ErroERPUtil erroERPUtil = new ErroERPUtil();
                    erroERPUtil.gravar(ex);
                }
            }
        };
        worker.execute();
    }

    /**
     * Looks the name up in tbRegistros' column model, whichever table's header is being painted.
     * getColumnIndex throws IllegalArgumentException for an unknown name; the catch turns that
     * into -1, which matches no column. All four models list Código first, so the lookup returns
     * 0.
     */
    private int getColumn(String columnName) {
        int index = -1;
        try {
            index = tbRegistros.getColumnModel().getColumnIndex(columnName);
        } catch (Exception e) {
        }
        return index;
    }

    /**
     * Ignores getFiltro: only the code field is used, and the result replaces the whole caixa
     * table.
     */
    private void buscarPorId() {
        tableModel.setData(caixaRepository.findAllById(CampoUtil.converteLong(txtCodigo)));
    }

    /**
     * Index 0 (ABERTO) passes true and index 1 (FECHADO) passes false, the same mapping getFiltro
     * uses.
     */
    private void buscarPorStatus() {
        tableModel.setData(caixaRepository.findAllByStatus(txtEstado.getSelectedIndex() == 0));
    }

    /**
     * Uses the ABERTURA picker only. With txtFiltroDataParametro selected it calls
     * findAllByDataAbertura, otherwise findAllByDataAberturaMenorIgual.
     */
    private void buscarPorDataAbertura() {
        tableModel.setData(txtFiltroDataParametro.isSelected() ? caixaRepository.findAllByDataAbertura(txtDataAbertura.getDate()) : caixaRepository.findAllByDataAberturaMenorIgual(txtDataAbertura.getDate()));
    }

    /**
     * Same choice as buscarPorDataAbertura but on the FECHAMENTO picker; the btNovo1 button
     * reaches it.
     */
    private void buscarPorDataFechamento() {
        tableModel.setData(txtFiltroDataParametro.isSelected() ? caixaRepository.findAllByDataFechamento(txtDataFechamento.getDate()) : caixaRepository.findAllByDataFechamentoMenorIgual(txtDataFechamento.getDate()));
    }

    /**
     * Resets every filter, with estado back to ABERTO, then loads findAllTop10Fechado instead of
     * running getFiltro, so the rows shown come from that repository call rather than from the
     * cleared widgets.
     */
    private void limparFiltros() {
        txtCodigo.setText("");
        txtEstado.setSelectedIndex(0);
        txtDataAbertura.setDate(null);
        txtDataFechamento.setDate(null);

        tableModel.setData(caixaRepository.findAllTop10Fechado());

    }

    /**
     * Both routine helpers skip a null rotina, so any loader can call them whether or not a
     * routine has been assigned.
     */
    private void exibirRotina() {
        if (rotina != null) {
            rotina.exibir();
        }
    }

    private void fecharRotina() {
        if (rotina != null) {
            rotina.fechar();
        }
    }

    /**
     * Uses its own FormRotina from FormRotina.getInstancia rather than the rotina field. For caixa
     * id 15 it shows Sincronizando caixa 15 aguarde..., then builds SmartNFeEnviaFechamentoDeCaixa
     * with the id, true and that routine, and calls execute.
     */
    private void sincronizarCaixa() {
        int vwSelected = tbRegistros.getSelectedRow();
        if (vwSelected > -1) {
            if (MensagemUtil.confirmacao("Confirma a sincronização do caixa ?")) {
                Caixa caixa = tableModel.getValue(vwSelected);
                FormRotina rotina = FormRotina.getInstancia();
                rotina.exibir("Sincronizando caixa " + caixa.getId() + " aguarde...");
                SmartNFeEnviaFechamentoDeCaixa sincronizador = new SmartNFeEnviaFechamentoDeCaixa(caixa.getId(), true, rotina);
                sincronizador.execute();
            }
        } else {
            NotifyManager.aviso(FormRegistrosDeCaixa.getInstancia(), "Selecione um caixa");
        }
    }

    /**
     * Drops the given sangria from the Sangrias tab model without a new query; the totals labels
     * keep their previous values.
     */
    public void sangriaRemover(CaixaSangria sangria) {
        tableModelSangrias.remove(sangria);
    }

    /**
     * Drops the given suprimento from the Suprimentos tab model without a new query; the totals
     * labels keep their previous values.
     */
    public void removerSuprimento(CaixaSuprimento suprimento) {
        tableModelSuprimentos.remove(suprimento);
    }

    /**
     * Fires a full data-changed event so the caixa rows repaint from the Caixa objects already in
     * the model. No query runs, so rows added or removed in the database only appear after a new
     * search.
     */
    public void atualizarTabela() {
        tableModel.fireTableDataChanged();
    }
}

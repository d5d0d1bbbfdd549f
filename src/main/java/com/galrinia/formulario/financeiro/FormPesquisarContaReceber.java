/*
 * A modal, undecorated dialog for settling a customer's receivable accounts. The operator picks a
 * customer, fetches that customer's open accounts from a remote service into a checkbox table,
 * ticks rows and starts a receipt. A single shared instance lives in a static field; getInstancia
 * creates it and fecharJanela clears it, so reopening after a close builds a fresh dialog. Child
 * dialogs report back through the two callbacks: setarDadosDoCliente brings the customer and
 * receber brings the payment type and amount. Fetching and settling run on SwingWorker threads,
 * and the footer totals are rewritten only by somarContas.
 */
package com.galrinia.formulario.financeiro;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.label.ELabel;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.scrolbar.ModernScrollBarUI;
import com.galrinia.formulario.componente.scrolbar.ScrollUIUtil;
import com.galrinia.formulario.componente.table.TableHeader;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.formulario.venda.pdv.gourmet.pesquisa.FormPesquisarCliente;
import com.galrinia.integracao.poscontrole.SmartTEFPosControleContaReceberService;
import com.galrinia.integracao.smartnfe.dto.ContaReceberSmartNFe;
import com.galrinia.integracao.smartnfe.exception.SmartNFeApiExcecao;
import com.galrinia.integracao.smartnfe.service.SmartNFeConfirmarContasReceber;
import com.galrinia.integracao.smartnfe.service.SmartNFeConsultarContasReceber;
import com.galrinia.integracao.tef.sitef.operacao.TefTranscaoContaReceber;
import com.galrinia.interfaces.PesquisaCliente;
import com.galrinia.interfaces.TelaContaReceber;
import com.galrinia.modelo.CaixaContaReceber;
import com.galrinia.modelo.Cliente;
import com.galrinia.modelo.TipoPagamento;
import com.galrinia.repositorio.CaixaContaReceberRepository;
import com.galrinia.repositorio.ClienteRepository;
import com.galrinia.repositorio.VendaRepository;
import com.galrinia.servico.financeiro.contareceber.ContaReceberComprovanteBobina;
import com.galrinia.servico.financeiro.contareceber.ContaReceberQuitacao;
import com.galrinia.util.CalculosUtils;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.DialogLayerUtil;
import com.galrinia.util.cellrenderer.StripedCellRenderer;
import com.galrinia.util.cellrenderer.TableCollum;
import com.galrinia.util.cellrenderer.componente.SelecaoCollum;
import com.galrinia.util.notification.NotifyManager;
import com.towel.el.annotation.AnnotationResolver;
import com.towel.swing.table.ObjectTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements PesquisaCliente so the customer search dialog can hand back its choice, and
 * TelaContaReceber so the payment confirmation dialog and the selection renderer can reach receber
 * and somar.
 */
public class FormPesquisarContaReceber extends JDialog
        implements PesquisaCliente, TelaContaReceber {

    private static final Logger log = LoggerFactory.getLogger(FormPesquisarContaReceber.class);

    private final VendaRepository repository;
    private final ClienteRepository clienteRepository;
    /**
     * Persists the finished CaixaContaReceber in confirmarRecebimento, only after the remote
     * confirmation call has returned without throwing.
     */
    private final CaixaContaReceberRepository caixaContaReceberRepository;
    /**
     * Selected customer: null until setarDadosDoCliente runs and null again after the eraser
     * button. consultarRegistros refuses to run while it is null, and its getIdApi value is the
     * key sent to the remote query.
     */
    private Cliente cliente;

    /**
     * Reads the annotations of ContaReceberSmartNFe so the model below can map each property name
     * in its column spec to the row object's getters and setters.
     */
    private final AnnotationResolver resolver = new AnnotationResolver(ContaReceberSmartNFe.class);

    /**
     * Each comma-separated "property:header" pair becomes one column in the order written, so
     * column 0 is selecionada and column 8 is descricao. The width and editability calls in the
     * constructor index columns by this order. HTML headers give two-line titles. Row selection is
     * kept in each row object's selecionada flag, not in the JTable's own selection.
     */
    private final ObjectTableModel<ContaReceberSmartNFe> tableModel = new ObjectTableModel<>(
            resolver,
            "selecionada:Selecionar," +
                    "id:Núm.," +
                    "textoParcela:<html>Número<br/>da parcela</html>," +
                    "dataVencimento:Vencimento," +
                    "valor:<html>Valor<br/>da conta</html>," +
                    "valorJuros:<html>Valor dos<br/>juros</html>," +
                    "valorMulta:<html>Valor da<br/>multa</html>," +
                    "valorTotal:<html>Valor<br/>total</html>," +
                    "descricao:<html>Descrição<br/>da conta</html>"
    );

    /**
     * Shared instance returned by both getInstancia methods. It is reset to null only in
     * fecharJanela.
     */
    private static FormPesquisarContaReceber formulario;

    /**
     * Most recent child dialog opened from here, either the customer search or the payment
     * confirmation. It is cleared on close.
     */
    private JDialog janela;

    private SJButtonFlat btBuscarCliente, btConsultar;

    private BotaoLink btSelecionarTodas, btLimparSelecao, btLimparClienteSelecionado;

    private SJButtonFlat btReceber;

    private JButton jButton1;

    private JLabel jLabel5;

    private JPanel jPanel2, norte, panelCentro, panelFiltro, panelPedidosEnviados, panelTabela;

    private EPanelShadow panelCliente, panelTotalDasContas, panelTotalSelecionadas, panelTotalVencidas, principal;

    private PanelRound rodape, rodapeCentro, titulo;

    private JScrollPane scrollTableNuvem;

    private JTable tbRegistros;

    /**
     * Static and reassigned by initComponents on every construction, so it refers to the name
     * field of the most recently built dialog.
     */
    public static JTextField txtNomeCliente;

    private JLabel txtTituloGeral;

    private ELabel txtTituloNomeCliente;

    private JLabel txtTituloSelecionadas, txtTituloVencidas;

    private JLabel txtTotalGeral, txtTotalSelecionadas, txtTotalVencidas;

    /**
     * Builds a modal dialog with no owner window.
     */
    public FormPesquisarContaReceber() {
        this(null, true);
    }

    /**
     * initComponents must run first, because every later line configures btConsultar, tbRegistros
     * or scrollTableNuvem, and those are created there.
     */
    public FormPesquisarContaReceber(Window parent, boolean modal) {
        super(parent);
        super.setModalityType(modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);

        initComponents();

        log.info("Iniciando tela de pesquisa de contas a receber");

        // The fetch button is shown only when the company configuration enables the API. Without
        // it the dialog cannot load any rows.
        btConsultar.setVisible(FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi());

        this.repository = new VendaRepository();
        this.clienteRepository = new ClienteRepository();
        this.caixaContaReceberRepository = new CaixaContaReceberRepository();

        // A translucent window background is only accepted on an undecorated window.
        // initComponents calls setUndecorated(true) before this line, which makes the call valid
        // and lets the rounded corners of the panels show through.
        this.setBackground(new Color(0, 0, 0, 0));

        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // ESC goes through fecharJanela rather than a plain dispose, so the shared instance is
        // reset as well.
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fecharJanela();
            }
        };

        // Associa a tecla ESC com a ação definida
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        this.getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // Cria um KeyStroke para F5
        KeyStroke f5KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, false);
        Action f5Action = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
            }
        };

        // Associa a tecla F5 com a ação definida
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(f5KeyStroke, "F5");
        this.getRootPane().getActionMap().put("F5", f5Action);

        // Cria um KeyStroke para a tecla F4
        KeyStroke escapeKeyStrokeF4 = KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0, false);
        // F4 does the same as the Buscar button. It opens the customer search with the shared
        // instance as the PesquisaCliente that will receive the chosen customer.
        Action escapeActionF4 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                janela = FormPesquisarCliente.getInstancia(getInstancia());
                ChamarDialog.chamar(janela);
            }
        };

        // Associa a tecla F4 com a ação definida
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStrokeF4, "VK_F4");
        this.getRootPane().getActionMap().put("VK_F4", escapeActionF4);

        // Becomes the renderer for every column whose class resolves to Object. Column 0 is given
        // its own renderer further down.
        StripedCellRenderer renderer = new StripedCellRenderer(16);
        tbRegistros.setDefaultRenderer(Object.class, renderer);

        // With auto-resize off, the preferred widths set below are used as given:
        // 40+60+100+5×90+300 = 950 px. A horizontal scrollbar appears whenever the viewport is
        // narrower than that.
        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbRegistros.setRowHeight(30);
        tbRegistros.getTableHeader().setReorderingAllowed(false);
        // Builds a new TableHeader label on every call from value + "". Only the column that
        // TableCollum.getColumn finds under the header "Código" is centred; the others keep
        // TableHeader's own alignment.
        tbRegistros.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table,
                                                           Object value,
                                                           boolean isSelected,
                                                           boolean hasFocus,
                                                           int row,
                                                           int column) {
                TableHeader h = new TableHeader(value + "");
                if (column == TableCollum.getColumn(tbRegistros, "Código")) {
                    h.setHorizontalAlignment(JLabel.CENTER);
                }
                return h;
            }
        });

        scrollTableNuvem.getVerticalScrollBar().setUI(new ModernScrollBarUI());
        scrollTableNuvem.getHorizontalScrollBar().setUI(new ModernScrollBarUI());

        // Replaces the empty placeholder model from initComponents. This must come before the
        // width calls, because JTable rebuilds its column model from the new model and would
        // discard any widths set earlier.
        tbRegistros.setModel(tableModel);

        // Widths are set by index and follow the property order of the tableModel spec: selection,
        // number, installment, due date, value, interest, fine, total, description.
        tbRegistros.getColumnModel().getColumn(0).setPreferredWidth(40);
        tbRegistros.getColumnModel().getColumn(1).setPreferredWidth(60);
        tbRegistros.getColumnModel().getColumn(2).setPreferredWidth(100);
        tbRegistros.getColumnModel().getColumn(3).setPreferredWidth(90);
        tbRegistros.getColumnModel().getColumn(4).setPreferredWidth(90);
        tbRegistros.getColumnModel().getColumn(5).setPreferredWidth(90);
        tbRegistros.getColumnModel().getColumn(6).setPreferredWidth(90);
        tbRegistros.getColumnModel().getColumn(7).setPreferredWidth(90);
        tbRegistros.getColumnModel().getColumn(8).setPreferredWidth(300);

        // Only the selection column is editable. Toggling a checkbox writes selecionada back into
        // the row object through the model.
        tableModel.setColEditable(0, true);

        // The selection renderer is given this dialog instance.
        tbRegistros.getColumnModel().getColumn(0).setCellRenderer(new SelecaoCollum(FormPesquisarContaReceber.this));

        ScrollUIUtil.aplicarScrollBarUI(scrollTableNuvem);
    }

    /**
     * Both references are cleared before dispose. Otherwise the next getInstancia call would
     * return the disposed dialog instead of building a new one.
     */
    private void fecharJanela() {
        janela = null;
        formulario = null;
        dispose();
    }

    /**
     * Creates the modal dialog lazily. parent is used only on that first creation, and only then
     * is the dialog registered with DialogLayerUtil under its fixed key. Later calls return the
     * existing instance unchanged, whatever parent they pass.
     */
    public static FormPesquisarContaReceber getInstancia(Window parent) {
        if (formulario == null) {
            formulario = new FormPesquisarContaReceber(parent, true);

            if (parent != null) {
                DialogLayerUtil.registrar(parent, formulario, "FormPesquisarContaReceber");
            }
        }
        return formulario;
    }

    /**
     * Used by the callbacks to get the dialog as an owner or notification target. If no instance
     * exists yet, it builds one with no owner and skips the DialogLayerUtil registration.
     */
    public static FormPesquisarContaReceber getInstancia() {
        if (formulario == null) {
            formulario = new FormPesquisarContaReceber();
        }
        return formulario;
    }

    /**
     * Lays out a title bar, a filter strip with the customer panel and fetch button, the table
     * with select-all and clear links, and a footer with three total cards and the receive button.
     * The window is fixed at 1002×646 through equal minimum, maximum and preferred sizes plus
     * setBounds.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        principal = new EPanelShadow();
        titulo = new PanelRound();
        norte = new JPanel();
        jLabel5 = new JLabel();
        jButton1 = new JButton();
        panelCentro = new JPanel();
        panelPedidosEnviados = new JPanel();
        panelFiltro = new JPanel();
        btConsultar = new SJButtonFlat();
        panelCliente = new EPanelShadow();
        jPanel2 = new JPanel();
        btBuscarCliente = new SJButtonFlat();
        txtNomeCliente = new JTextField();
        btLimparClienteSelecionado = new BotaoLink();
        txtTituloNomeCliente = new ELabel();
        panelTabela = new JPanel();
        scrollTableNuvem = new JScrollPane();
        tbRegistros = new JTable();
        rodapeCentro = new PanelRound();
        btSelecionarTodas = new BotaoLink();
        btLimparSelecao = new BotaoLink();
        rodape = new PanelRound();
        btReceber = new SJButtonFlat();
        panelTotalDasContas = new EPanelShadow();
        txtTituloGeral = new JLabel();
        txtTotalGeral = new JLabel();
        panelTotalSelecionadas = new EPanelShadow();
        txtTituloSelecionadas = new JLabel();
        txtTotalSelecionadas = new JLabel();
        panelTotalVencidas = new EPanelShadow();
        txtTituloVencidas = new JLabel();
        txtTotalVencidas = new JLabel();

        // Window close requests are ignored. The dialog closes only through the close button or
        // ESC, and both route through fecharJanela.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("BUSCA DE ORÇAMENTOS");
        setMaximumSize(new Dimension(1002, 646));
        setMinimumSize(new Dimension(1002, 646));
        // Must be set before the window is first displayed. The transparent background set in the
        // constructor also depends on it.
        setUndecorated(true);
        setPreferredSize(new Dimension(1002, 646));
        setResizable(false);

        principal.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new Color(204, 204, 204));
        principal.setLayout(new BorderLayout());

        titulo.setBackground(new Color(43, 131, 201));
        titulo.setPreferredSize(new Dimension(50, 50));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new BorderLayout());

        norte.setBackground(new Color(245, 245, 245));
        norte.setOpaque(false);
        norte.setPreferredSize(new Dimension(50, 50));
        norte.setLayout(new BorderLayout());

        jLabel5.setFont(new Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jLabel5.setForeground(new Color(255, 255, 255));
        jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel5.setText("BAIXA DE CONTAS RECEBER");
        norte.add(jLabel5, BorderLayout.CENTER);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_close_20px.png"))); // NOI18N
        jButton1.setBorder(null);
        jButton1.setBorderPainted(false);
        jButton1.setContentAreaFilled(false);
        jButton1.setFocusable(false);
        jButton1.setPreferredSize(new Dimension(50, 50));
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        norte.add(jButton1, BorderLayout.EAST);

        titulo.add(norte, BorderLayout.PAGE_START);

        principal.add(titulo, BorderLayout.NORTH);

        panelCentro.setBackground(new Color(245, 245, 245));
        panelCentro.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCentro.setLayout(new BorderLayout());

        panelPedidosEnviados.setLayout(new BorderLayout());

        panelFiltro.setBackground(new Color(245, 245, 245));
        panelFiltro.setPreferredSize(new Dimension(75, 75));
        panelFiltro.setLayout(new AbsoluteLayout());

        btConsultar.setBackground(new Color(102, 102, 102));
        btConsultar.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        btConsultar.setForeground(new Color(255, 255, 255));
        btConsultar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_sign_up_in_calendar_20px.png"))); // NOI18N
        btConsultar.setText("BUSCAR CONTAS A RECEBER");
        btConsultar.setFont(new Font("Segoe UI Semibold", 1, 18)); // NOI18N
        btConsultar.setMaximumSize(new Dimension(52, 52));
        btConsultar.setMinimumSize(new Dimension(52, 52));
        btConsultar.setPreferredSize(new Dimension(50, 50));
        btConsultar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btConsultarActionPerformed(evt);
            }
        });
        // AbsoluteConstraints are x, y, width and height in pixels. The customer panel spans x 10
        // to 580, so the fetch button starts just after it at 590.
        panelFiltro.add(btConsultar, new AbsoluteConstraints(590, 20, 360, 50));

        panelCliente.setBackground(new Color(255, 255, 204));
        panelCliente.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCliente.setForeground(new Color(255, 255, 204));
        panelCliente.setLayout(new BorderLayout());

        jPanel2.setBackground(new Color(255, 255, 204));
        jPanel2.setLayout(new FlowLayout(FlowLayout.CENTER, 3, 3));

        btBuscarCliente.setBackground(new Color(43, 131, 201));
        btBuscarCliente.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btBuscarCliente.setForeground(new Color(255, 255, 255));
        btBuscarCliente.setText("Buscar");
        btBuscarCliente.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btBuscarCliente.setPreferredSize(new Dimension(70, 25));
        btBuscarCliente.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btBuscarClienteActionPerformed(evt);
            }
        });
        jPanel2.add(btBuscarCliente);

        panelCliente.add(jPanel2, BorderLayout.EAST);

        // Read-only. The name is written only by setarDadosDoCliente and cleared by the eraser
        // button.
        txtNomeCliente.setEditable(false);
        txtNomeCliente.setBackground(new Color(255, 255, 204));
        txtNomeCliente.setFont(new Font("Segoe UI Semibold", 0, 16)); // NOI18N
        txtNomeCliente.setBorder(null);
        panelCliente.add(txtNomeCliente, BorderLayout.CENTER);

        btLimparClienteSelecionado.setBackground(new Color(204, 204, 204));
        btLimparClienteSelecionado.setForeground(new Color(245, 59, 87));
        btLimparClienteSelecionado.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_eraser_tool_24px.png"))); // NOI18N
        btLimparClienteSelecionado.setFont(new Font("Segoe UI Semibold", 0, 16)); // NOI18N
        btLimparClienteSelecionado.setPreferredSize(new Dimension(30, 30));
        btLimparClienteSelecionado.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btLimparClienteSelecionadoActionPerformed(evt);
            }
        });
        panelCliente.add(btLimparClienteSelecionado, BorderLayout.WEST);

        panelFiltro.add(panelCliente, new AbsoluteConstraints(10, 20, 570, 50));

        txtTituloNomeCliente.setText("Nome do cliente");
        txtTituloNomeCliente.setFont(new Font("Segoe UI Semibold", 0, 18));
        txtTituloNomeCliente.setRequiredShow(true);
        panelFiltro.add(txtTituloNomeCliente, new AbsoluteConstraints(20, 0, 220, 20));

        panelPedidosEnviados.add(panelFiltro, BorderLayout.NORTH);

        panelTabela.setOpaque(false);
        panelTabela.setLayout(new BorderLayout());

        scrollTableNuvem.setBackground(new Color(245, 245, 245));
        scrollTableNuvem.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

        tbRegistros.setFont(new Font("Tahoma", 0, 16));
        // Empty placeholder model, replaced by tableModel in the constructor.
        tbRegistros.setModel(new DefaultTableModel(new Object[][] {}, new String[] {}));
        tbRegistros.setGridColor(new Color(245, 245, 245));
        tbRegistros.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tbRegistrosMouseClicked(evt);
            }
        });
        tbRegistros.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                tbRegistrosKeyPressed(evt);
            }
        });
        scrollTableNuvem.setViewportView(tbRegistros);

        panelTabela.add(scrollTableNuvem, BorderLayout.CENTER);

        rodapeCentro.setBackground(new Color(245, 245, 245));
        rodapeCentro.setPreferredSize(new Dimension(30, 30));
        rodapeCentro.setRoundBottomLeft(20);
        rodapeCentro.setRoundBottomRight(20);
        rodapeCentro.setLayout(new FlowLayout(FlowLayout.LEFT));

        btSelecionarTodas.setBackground(new Color(204, 204, 204));
        btSelecionarTodas.setForeground(new Color(60, 64, 198));
        btSelecionarTodas.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_content_24px.png"))); // NOI18N
        btSelecionarTodas.setText("Selecionar todas");
        btSelecionarTodas.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btSelecionarTodas.setPreferredSize(new Dimension(150, 20));
        btSelecionarTodas.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btSelecionarTodasActionPerformed(evt);
            }
        });
        rodapeCentro.add(btSelecionarTodas);

        btLimparSelecao.setBackground(new Color(204, 204, 204));
        btLimparSelecao.setForeground(new Color(60, 64, 198));
        btLimparSelecao.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_broom_24px_3.png"))); // NOI18N
        btLimparSelecao.setText("Limpar seleção");
        btLimparSelecao.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btLimparSelecao.setPreferredSize(new Dimension(150, 20));
        btLimparSelecao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btLimparSelecaoActionPerformed(evt);
            }
        });
        rodapeCentro.add(btLimparSelecao);

        // rodapeCentro sits in the NORTH slot, so the select-all and clear links appear above the
        // table.
        panelTabela.add(rodapeCentro, BorderLayout.NORTH);

        panelPedidosEnviados.add(panelTabela, BorderLayout.CENTER);

        panelCentro.add(panelPedidosEnviados, BorderLayout.CENTER);

        principal.add(panelCentro, BorderLayout.CENTER);

        rodape.setBackground(new Color(245, 245, 245));
        rodape.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        rodape.setPreferredSize(new Dimension(80, 80));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new AbsoluteLayout());

        btReceber.setBackground(new Color(43, 131, 201));
        btReceber.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btReceber.setForeground(new Color(255, 255, 255));
        btReceber.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
        btReceber.setText("RECEBER REGISTROS");
        btReceber.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btReceber.setPreferredSize(new Dimension(250, 50));
        btReceber.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btReceberActionPerformed(evt);
            }
        });
        // A height of -1 makes AbsoluteLayout use the button's preferred height of 50.
        rodape.add(btReceber, new AbsoluteConstraints(660, 10, 310, -1));

        panelTotalDasContas.setBackground(new Color(130, 88, 159));
        panelTotalDasContas.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelTotalDasContas.setForeground(new Color(130, 88, 159));
        panelTotalDasContas.setMinimumSize(new Dimension(133, 50));
        panelTotalDasContas.setPreferredSize(new Dimension(150, 55));
        panelTotalDasContas.setLayout(new BorderLayout());

        txtTituloGeral.setBackground(new Color(255, 255, 255));
        txtTituloGeral.setFont(new Font("Segoe UI Semibold", 0, 14));
        txtTituloGeral.setForeground(new Color(255, 255, 255));
        txtTituloGeral.setHorizontalAlignment(SwingConstants.LEFT);
        txtTituloGeral.setText("Total geral");
        panelTotalDasContas.add(txtTituloGeral, BorderLayout.NORTH);

        txtTotalGeral.setBackground(new Color(255, 255, 255));
        txtTotalGeral.setFont(new Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtTotalGeral.setForeground(new Color(255, 255, 255));
        txtTotalGeral.setText("0,00");
        panelTotalDasContas.add(txtTotalGeral, BorderLayout.CENTER);

        // The footer cards are placed by x position: total geral at 10–230, vencidas at 230–440
        // and selecionadas at 440–650. The receive button follows at 660, so the screen order
        // differs from the order the cards are added.
        rodape.add(panelTotalDasContas, new AbsoluteConstraints(10, 0, 220, 70));

        panelTotalSelecionadas.setBackground(new Color(59, 59, 152));
        panelTotalSelecionadas.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelTotalSelecionadas.setForeground(new Color(59, 59, 152));
        panelTotalSelecionadas.setMinimumSize(new Dimension(133, 50));
        panelTotalSelecionadas.setPreferredSize(new Dimension(150, 55));
        panelTotalSelecionadas.setLayout(new BorderLayout());

        txtTituloSelecionadas.setBackground(new Color(255, 255, 255));
        txtTituloSelecionadas.setFont(new Font("Segoe UI Semibold", 0, 14));
        txtTituloSelecionadas.setForeground(new Color(255, 255, 255));
        txtTituloSelecionadas.setHorizontalAlignment(SwingConstants.LEFT);
        txtTituloSelecionadas.setText("Total selecionadas");
        panelTotalSelecionadas.add(txtTituloSelecionadas, BorderLayout.NORTH);

        txtTotalSelecionadas.setBackground(new Color(255, 255, 255));
        txtTotalSelecionadas.setFont(new Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtTotalSelecionadas.setForeground(new Color(255, 255, 255));
        txtTotalSelecionadas.setText("0,00");
        panelTotalSelecionadas.add(txtTotalSelecionadas, BorderLayout.CENTER);

        rodape.add(panelTotalSelecionadas, new AbsoluteConstraints(440, 0, 210, 70));

        panelTotalVencidas.setBackground(new Color(253, 114, 114));
        panelTotalVencidas.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelTotalVencidas.setForeground(new Color(253, 114, 114));
        panelTotalVencidas.setMinimumSize(new Dimension(133, 50));
        panelTotalVencidas.setPreferredSize(new Dimension(150, 55));
        panelTotalVencidas.setLayout(new BorderLayout());

        txtTituloVencidas.setBackground(new Color(255, 255, 255));
        txtTituloVencidas.setFont(new Font("Segoe UI Semibold", 0, 14));
        txtTituloVencidas.setForeground(new Color(255, 255, 255));
        txtTituloVencidas.setHorizontalAlignment(SwingConstants.LEFT);
        txtTituloVencidas.setText("Total das vencidas");
        panelTotalVencidas.add(txtTituloVencidas, BorderLayout.NORTH);

        txtTotalVencidas.setBackground(new Color(255, 255, 255));
        txtTotalVencidas.setFont(new Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtTotalVencidas.setForeground(new Color(255, 255, 255));
        txtTotalVencidas.setText("0,00");
        panelTotalVencidas.add(txtTotalVencidas, BorderLayout.CENTER);

        rodape.add(panelTotalVencidas, new AbsoluteConstraints(230, 0, 210, 70));

        principal.add(rodape, BorderLayout.SOUTH);

        getContentPane().add(principal, BorderLayout.CENTER);

        setBounds(0, 0, 1002, 646);
    }

    private void tbRegistrosMouseClicked(MouseEvent evt) {
    }

    private void tbRegistrosKeyPressed(KeyEvent evt) {

    }

    private void btConsultarActionPerformed(ActionEvent evt) {
        consultarRegistros();
    }

    private void btReceberActionPerformed(ActionEvent evt) {
        receberContas();
    }

    /**
     * Opens the customer search with the shared instance as the receiver of setarDadosDoCliente,
     * and keeps the dialog in janela.
     */
    private void btBuscarClienteActionPerformed(ActionEvent evt) {
        janela = FormPesquisarCliente.
                getInstancia(getInstancia());
        ChamarDialog.chamar(janela);


    }

    private void jButton1ActionPerformed(ActionEvent evt) {
        fecharJanela();
    }

    private void btSelecionarTodasActionPerformed(ActionEvent evt) {
        selecionarTodosRegistros(true);
    }

    private void btLimparSelecaoActionPerformed(ActionEvent evt) {
        selecionarTodosRegistros(false);
    }

    /**
     * Only the customer is cleared. Rows and totals from an earlier fetch stay in the table, and a
     * new fetch needs a new customer.
     */
    private void btLimparClienteSelecionadoActionPerformed(ActionEvent evt) {
        cliente = null;
        txtNomeCliente.setText("");
    }

    /**
     * Returns early with a warning when no customer is chosen. Otherwise the remote query runs on
     * a SwingWorker background thread. btConsultar is disabled for the duration and re-enabled in
     * finally, whether the query succeeds or throws.
     */
    private void consultarRegistros() {
        if (cliente == null) {
            NotifyManager.aviso(getInstancia(), "Selecione um cliente para consultar os registros");
            log.info("Selecione um cliente para consultar os registros");
            return;
        }

        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                // The progress dialog is shown before the remote call and closed in finally, and
                // also in catch, on every path.
                FormRotina rotina = FormRotina.
                        getInstancia();

                try {
                    log.info("Consultando registros...");
                    btConsultar.setEnabled(false);
                    rotina.exibir("Consultando registros...");

                    // cliente is read at this moment on the background thread. If the customer
                    // changes while the query is running, the new selection does not affect this
                    // query.
                    List<ContaReceberSmartNFe> registros = SmartNFeConsultarContasReceber.
                            consultar(cliente.getIdApi());

                    // On a null or empty result the table and the totals are reset to empty.
                    if (registros != null && !registros.isEmpty()) {
                        NotifyManager.sucesso(getInstancia(), " Registros localizados ( " + registros.size() + " )");
                        log.info("Registros localizados ( " + registros.size() + " )");

                        // Replaces every row with the fetched list and recomputes all three totals
                        // from it. The selecionada flags come as the fetched objects carry them,
                        // so the selected total reflects those flags.
                        tableModel.setData(registros);
                        somarContas(registros);

                        // Keeps the progress dialog open one more second before finally closes it.
                        TimeUnit.SECONDS.
                                sleep(1);
                    }
                    else {
                        tableModel.setData(new ArrayList<>());
                        somarContas(Collections.emptyList());

                        NotifyManager.aviso(getInstancia(), "Nenhum registro localizado...");
                        log.info("Nenhum registro localizado...");

                        TimeUnit.SECONDS.
                                sleep(1);
                    }
                }
                catch (Exception e) {
                    rotina.
                            fechar();

                    log.error("Erro ao consultar contas a receber em nuvem", e);
                    NotifyManager.aviso(e.getMessage());
                }
                finally {
                    btConsultar.setEnabled(true);
                    rotina.
                            fechar();
                }

                return null;
            }
        };

        worker.execute();
    }

    /**
     * Seta os dados do cliente.
     *
     *
     * @param cliente O cliente
     */
    @Override
    public void setarDadosDoCliente(Cliente cliente) {
        log.info("Setando dados do cliente...");
        this.cliente = cliente;
        txtNomeCliente.setText(cliente.getNomeFantasia());
    }

    /**
     * Soma o total das contas.
     *
     *
     * @param registros A lista de contas
     */
    private void somarContas(List<ContaReceberSmartNFe> registros) {
        log.info("Somando contas...");
        txtTotalGeral.setText(CampoUtil.converteBigDecimal2StringMoedaReal(registros
                .stream()
                .map(ContaReceberSmartNFe::getValorTotal)
                .reduce(BigDecimal::add)
                .orElse(null)));

        txtTotalVencidas.setText(CampoUtil.converteBigDecimal2StringMoedaReal(registros
                .stream()
                .filter(ContaReceberSmartNFe::vencida)
                .map(ContaReceberSmartNFe::getValorTotal)
                .reduce(BigDecimal::add)
                .orElse(null)));

        txtTotalSelecionadas.setText(CampoUtil.converteBigDecimal2StringMoedaReal(registros
                .stream()
                .filter(ContaReceberSmartNFe::isSelecionada)
                .map(ContaReceberSmartNFe::getValorTotal)
                .reduce(BigDecimal::add)
                .orElse(null)));
    }

    /**
     * Seleciona/desmarca todos os registros.
     *
     * @param selecionar true para selecionar, false para desmarcar
     */
    private void selecionarTodosRegistros(boolean selecionar) {
        log.info("Selecionando todos os registros");

        tableModel.getData().forEach(c -> c.setSelecionada(selecionar));
        tableModel.fireTableDataChanged();
        somar();

        log.info("Registros " + (selecionar ? "selecionados" : "desmarcados") + " com sucesso");
    }

    /**
     * Recebe as contas selecionadas.
     */
    private void receberContas() {
        log.info("Recebendo contas...");

        if (tableModel.getData().stream().noneMatch(ContaReceberSmartNFe::isSelecionada)) {
            NotifyManager.aviso(getInstancia(), "Selecione ao menos uma conta para receber");
            log.info("Selecione ao menos uma conta para receber");

            return;
        }

        BigDecimal valor = tableModel.getData().stream()
                .filter(ContaReceberSmartNFe::isSelecionada)
                .map(ContaReceberSmartNFe::getValorTotal)
                .reduce(BigDecimal::add)
                .orElse(null);

        // informarValor is called on the instance that getInstancia(this) returns, and this
        // happens before chamar displays janela. The chosen payment type and amount reach this
        // dialog through receber, the TelaContaReceber entry point.
        janela = FormConfirmaRecebimentoDeConta.getInstancia(this);
        FormConfirmaRecebimentoDeConta.getInstancia(this).informarValor(valor);

        ChamarDialog.chamar(janela);

    }

    /**
     * Soma os totais das contas da tabela.
     */
    @Override
    public void somar() {
        somarContas(tableModel.getData());
        log.info("Contas somadas com sucesso");
    }

    @Override
    public void receber(TipoPagamento tipo, BigDecimal valor) {
        log.info("Recebendo contas...");

        if (tipo == null) {
            NotifyManager.aviso(getInstancia(), "Selecione um tipo de pagamento para receber as contas");
            log.info("Selecione um tipo de pagamento para receber as contas");

            return;
        }

        if (!CalculosUtils.isPositivo(valor)) {
            NotifyManager.aviso(getInstancia(), "Informe um valor para receber as contas");
            log.info("Informe um valor para receber as contas");

            return;
        }

        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                FormRotina rotina = FormRotina.
                        getInstancia();

                try {
                    rotina.exibir("Recebendo contas...");

                    log.info("Recebendo contas...");
                    // The receive button stays disabled until the finally block below, so a second
                    // settlement cannot start while this one is running.
                    btReceber.setEnabled(false);

                    TimeUnit.SECONDS.sleep(1);
                    log.info("Quintando contas...");

                    // Takes a snapshot of the selected rows at this moment. All later steps use
                    // this list, not the live table.
                    List<ContaReceberSmartNFe> contas = tableModel.getData()
                            .stream()
                            .filter(ContaReceberSmartNFe::isSelecionada)
                            .collect(Collectors.toList());

                    log.info("Contas a receber selecionadas: " + contas.size());

                    // The receipt record holds the current cash register, the entered amount,
                    // today's date and the payment type. The card steps below receive this same
                    // object, and afterwards its isAutorizado is read.
                    CaixaContaReceber caixaContaReceber = new CaixaContaReceber();
                    caixaContaReceber.setCaixa(FormPrincipal.CAIXA);
                    caixaContaReceber.setValor(valor);
                    caixaContaReceber.setDataRecebimento(LocalDate.now());
                    caixaContaReceber.setTipoPagamento(tipo);

                    //Se for TEF Pos Controle
                    if (FormPrincipal.EMPRESA.getPosControle().isPosControleAtivo() && tipo.isChamar_smart_tef()) {
                        rotina.fechar();
                        SmartTEFPosControleContaReceberService.inicializaTef(getInstancia(), caixaContaReceber);

                        if (caixaContaReceber.isAutorizado()) {
                            confirmarRecebimento(caixaContaReceber, contas, valor, rotina);
                        }
                        else {
                            NotifyManager.aviso(getInstancia(), "Transação não autorizada");
                        }
                    }
                    //Se for TEF SiTEF
                    else if (FormPrincipal.EMPRESA_CONFIGURACAO.getVendaAtivarTef() && tipo.isTef_sitef()) {
                        rotina.fechar();
                        TefTranscaoContaReceber.transacionar(getInstancia(),  caixaContaReceber);

                        if (caixaContaReceber.isAutorizado()) {
                            confirmarRecebimento(caixaContaReceber, contas, valor, rotina);
                        }
                        else {
                            NotifyManager.aviso(getInstancia(), "Transação não autorizada");
                        }
                    }
                    else {
                        confirmarRecebimento(caixaContaReceber, contas, valor, rotina);
                    }
                }
                catch (Exception e) {
                    rotina.
                            fechar();

                    log.error("Erro ao receber contas", e);
                    NotifyManager.aviso(e.getMessage());
                }
                finally {
                    // Only the button is restored here. On the success path, confirmarRecebimento
                    // closes the progress dialog itself.
                    btReceber.setEnabled(true);
                }

                return null;
            }
        };

        worker.execute();
    }

    /**
     * The steps run in a fixed order: settle, attach to the receipt, confirm remotely, save
     * locally, drop rows, refresh totals, notify, then output the receipt. Because the remote
     * confirmation comes before the local save, a failure there leaves nothing saved and the rows
     * still in the table. SmartNFeApiExcecao propagates to the catch block in receber.
     */
    private void confirmarRecebimento(CaixaContaReceber caixaContaReceber,
                                      List<ContaReceberSmartNFe> contas,
                                      BigDecimal valor, FormRotina rotina) throws SmartNFeApiExcecao {

        log.info("Recebendo contas...");
        // Only the accounts returned here are treated as settled for valor. They are the ones
        // recorded on the receipt and removed from the table.
        List<ContaReceberSmartNFe> contasQuitadas = ContaReceberQuitacao.
                quitar(contas, valor);

        // Each settled account is attached to the receipt record, so the remote confirmation and
        // the local save both carry the full list.
        contasQuitadas.forEach(caixaContaReceber::adicionarRecebimento);

        log.info("Contas quitadas com sucesso");
        rotina.exibir("Registrando o recebimento em nuvem...");

        SmartNFeConfirmarContasReceber.confirmar(caixaContaReceber);
        caixaContaReceberRepository.salvar(caixaContaReceber);

        log.info("Caixa de contas a receber salva com sucesso");

        // Removes exactly the returned list. Rows that were selected but not returned by quitar
        // stay in the table and stay selected.
        tableModel.remove(contasQuitadas);
        log.info("Contas removidas da tabela com sucesso");

        // The totals labels are recalculated from the remaining rows after the removal.
        tableModel.fireTableDataChanged();
        somar();
        log.info("Tabela atualizada com sucesso");

        rotina.
                fechar();

        NotifyManager.sucesso(getInstancia(), "Contas recebidas com sucesso");
        log.info("Contas recebidas com sucesso");

        // The progress dialog is reopened for the receipt step and passed into it. The
        // configuration flag decides whether the receipt is printed or only shown on screen.
        rotina.exibir("Imprimindo comprovante...");

        if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarImpressao()) {
            ContaReceberComprovanteBobina.imprimir(caixaContaReceber, rotina);
        }
        else {
            ContaReceberComprovanteBobina.exibir(caixaContaReceber, rotina);
        }
    }

}

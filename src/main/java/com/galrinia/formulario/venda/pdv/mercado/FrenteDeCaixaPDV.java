package com.galrinia.formulario.venda.pdv.mercado;

import com.galrinia.enuns.TipoLiberacao;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.CalcUtil;
import com.galrinia.formulario.componente.SJTextFieldPlaceholder;
import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.scrolbar.ScrollUIUtil;
import com.galrinia.formulario.componente.tabela.SJPainelTableProdutoTitulo;
import com.galrinia.formulario.componente.tabela.SJTable;
import com.galrinia.formulario.componente.tabela.SJTableCell;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.formulario.util.msg.PopMessage;
import com.galrinia.formulario.venda.pdv.consulta.FormBuscaPreco;
import com.galrinia.integracao.smartnfe.dto.EstoqueFilialDTO;
import com.galrinia.interfaces.PesquisaCliente;
import com.galrinia.interfaces.PesquisaProduto;
import com.galrinia.interfaces.PesquisaVenda;
import com.galrinia.interfaces.TelaDeVendas;
import com.galrinia.modelo.Produto;
import com.galrinia.modelo.Venda;
import com.galrinia.repositorio.ProdutoRepository;
import com.galrinia.repositorio.VendaCaixaAndamentoRepository;
import com.galrinia.repositorio.VendaRepository;
import com.galrinia.servico.sistema.LogLiberacaoService;
import com.galrinia.servico.venda.VendaCaixaAndamentoUtil;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.ErpUtil;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.TocaAudio;
import com.galrinia.util.notification.NotifyManager;
import com.towel.el.annotation.AnnotationResolver;
import com.towel.swing.table.ObjectTableModel;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FrenteDeCaixaPDV extends JDialog implements PesquisaProduto, PesquisaCliente, PesquisaVenda, TelaDeVendas {
    private static final Logger log = LoggerFactory.getLogger(FrenteDeCaixaPDV.class);
    private AnnotationResolver resolverProdutoBusca = new AnnotationResolver(Produto.class);
    private final ObjectTableModel<Produto> tableModelProdutoBusca;
    private AnnotationResolver resolverProdutoEstoque = new AnnotationResolver(EstoqueFilialDTO.class);
    private final ObjectTableModel<EstoqueFilialDTO> tableModelProdutoEstoque;
    private Produto produtoSelecionado;
    private VendaCaixaAndamentoRepository vendaCaixaAndamentoRepository;
    /**
     * Single shared instance handed out by getInstancia. confirmarSairDaTela resets it to null, so
     * the next getInstancia call builds a fresh screen instead of reusing the disposed dialog.
     */
    private static FrenteDeCaixaPDV formFrenteDeCaixaPDV;
    /**
     * Holds the mouse offset inside jbDrag from the press until the drag ends. It is static, so
     * all instances share it, which is harmless only while one screen exists at a time.
     */
    private static final Point point = new Point();
    private SwingWorker worker;
    private FormRotina rotina;
    /**
     * Public static flag shared across the application, not per screen instance.
     */
    public static boolean ULTIMA_VENDA_CANCELADA = false;
    private VendaRepository vendaRepository;
    private TocaAudio tocaAudio = new TocaAudio();
    private JDialog janela;
    public Venda vendaOperacao;
    private ProdutoRepository repository;
    private CardLayout clSidebarVenda;


    public FrenteDeCaixaPDV() {
        initComponents();
        // Attaches the hover message to the reprint button; this needs the button created by
        // initComponents first.
        PopMessage.build("Reimprimir Último cupom", 1, this.btReimprimirUltimoCupom, true);
        this.tableModelProdutoBusca = new ObjectTableModel(this.resolverProdutoBusca, "codigoInterno:Código,descricao:Descrição,precoVenda:R$ Venda");
        this.tableModelProdutoEstoque = new ObjectTableModel(this.resolverProdutoEstoque, "filial:Filial,estoqueAtual:Estoque");
        this.repository = new ProdutoRepository();
        this.vendaRepository = new VendaRepository();
        // The SmartTEF payment removal entries are shown only when the company's POS control is
        // active.
        this.menuItemRemoverPagamentoSmartTEF.setVisible(FormPrincipal.EMPRESA.getPosControle().isPosControleAtivo());
        this.menuItemRemoverPagamentoSmartTEFLocal.setVisible(FormPrincipal.EMPRESA.getPosControle().isPosControleAtivo());
        this.panelVendedor.setVisible(FormPrincipal.EMPRESA_CONFIGURACAO.getVendaInformarVendedorAoFinalizar());
        this.vendaCaixaAndamentoRepository = new VendaCaixaAndamentoRepository();
        this.jlVersaoSistema.setText(FormPrincipal.getInstancia().VERSAO_SISTEMA);
        this.jlOperador.setText(FormPrincipal.USUARIO_AUTENTICADO.getNome());
        // This requires jPanelTableProducts to use a CardLayout. Any other layout throws
        // ClassCastException here.
        this.clSidebarVenda = (CardLayout) this.jPanelTableProducts.getLayout();
        this.jbDrag.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                FrenteDeCaixaPDV.point.x = e.getX();
                FrenteDeCaixaPDV.point.y = e.getY();
            }
        });
        this.jbDrag.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent e) {
                Point p = FrenteDeCaixaPDV.this.getLocation();
                // Moves the dialog by how far the pointer moved relative to where it was pressed.
                // For example, a press at (10,5) followed by a drag event at (30,8) shifts the
                // window by (+20,+3).
                FrenteDeCaixaPDV.this.setLocation(p.x + e.getX() - FrenteDeCaixaPDV.point.x, p.y + e.getY() - FrenteDeCaixaPDV.point.y);
            }
        });
        // The dialog covers the whole screen size, not the usable area; setSidebarTamanho uses the
        // maximum window bounds instead.
        this.d = Toolkit.getDefaultToolkit().getScreenSize();
        setSize(this.d.width, this.d.height);
        setLocationRelativeTo(null);
        this.jlRemoverCliente.setVisible(false);
        this.btRemoverVendedor.setVisible(false);
        // Called after initComponents because it reads jpSidebar's current size.
        setSidebarTamanho(40);
        this.txtCodigo.setPlaceholder("PASSE O CÓDIGO DO ITEM");
        SJTableCell cellRendererEditor = new SJTableCell();
        this.tbItensLancados.setDefaultRenderer(Object.class, cellRendererEditor);
        this.tbItensLancados.setDefaultEditor(Object.class, cellRendererEditor);
        // The cast relies on tbItensLancados being backed by a DefaultTableModel.
        this.table = (DefaultTableModel) this.tbItensLancados.getModel();
        this.tbItensLancados.removerHeader();
        ScrollUIUtil.aplicarScrollBarUI(this.scrollTableItens);
        // Selects the first cell up front so that navigation starts at the top of the item list.
        this.tbItensLancados.changeSelection(0, 0, false, false);
        // Key code 27 is Escape. Input map 2 is WHEN_IN_FOCUSED_WINDOW, so the shortcut fires
        // whichever child component has focus.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(27, 0, false);
        Action escapeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                FrenteDeCaixaPDV.this.fecharJanela();
            }
        };
        this.getRootPane().getInputMap(2).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);
        KeyStroke escapeKeyStrokeF1 = KeyStroke.getKeyStroke(112, 0, false);
        Action escapeActionF1 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Resuming an in-progress sale is only allowed while the item table is empty, so a
                // sale already being entered is not overwritten.
                if (FrenteDeCaixaPDV.this.tbItensLancados.getRowCount() > 0) {
                    NotifyManager.aviso(FrenteDeCaixaPDV.formFrenteDeCaixaPDV, "Existe uma venda/orçamento em andamento, favor finalizar para dar continuidade.");
                } else {
                    FrenteDeCaixaPDV.this.chamarVendasAndamento();
                }
            }
        };
        this.getRootPane().getInputMap(2).put(escapeKeyStrokeF1, "VK_F1");
        getRootPane().getActionMap().put("VK_F1", escapeActionF1);
        KeyStroke escapeKeyStrokeF2 = KeyStroke.getKeyStroke(113, 0, false);
        Action escapeActionF2 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                FrenteDeCaixaPDV.this.informarPagamento();
            }
        };
        this.getRootPane().getInputMap(2).put(escapeKeyStrokeF2, "VK_F2");
        getRootPane().getActionMap().put("VK_F2", escapeActionF2);
        KeyStroke escapeKeyStrokeF3 = KeyStroke.getKeyStroke(114, 0, false);
        Action escapeActionF3 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                FrenteDeCaixaPDV.this.cancelarVenda();
            }
        };
        this.getRootPane().getInputMap(2).put(escapeKeyStrokeF3, "VK_F3");
        getRootPane().getActionMap().put("VK_F3", escapeActionF3);
        KeyStroke escapeKeyStrokeF4 = KeyStroke.getKeyStroke(115, 0, false);
        Action escapeActionF4 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                FrenteDeCaixaPDV.this.buscarClienteDaVenda();
            }
        };
        this.getRootPane().getInputMap(2).put(escapeKeyStrokeF4, "VK_F4");
        getRootPane().getActionMap().put("VK_F4", escapeActionF4);
        KeyStroke escapeKeyStrokeF5 = KeyStroke.getKeyStroke(116, 0, false);
        Action escapeActionF5 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                FrenteDeCaixaPDV.this.buscarProdutoPDV();
            }
        };
        this.getRootPane().getInputMap(2).put(escapeKeyStrokeF5, "VK_F5");
        getRootPane().getActionMap().put("VK_F5", escapeActionF5);
        KeyStroke escapeKeyStrokeF6 = KeyStroke.getKeyStroke(117, 0, false);
        Action escapeActionF6 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                FrenteDeCaixaPDV.this.consultarProdutos();
            }
        };
        this.getRootPane().getInputMap(2).put(escapeKeyStrokeF6, "VK_F6");
        getRootPane().getActionMap().put("VK_F6", escapeActionF6);
        KeyStroke escapeKeyStrokeF7 = KeyStroke.getKeyStroke(118, 0, false);
        Action escapeActionF7 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                FrenteDeCaixaPDV.this.exibirObservacao();
            }
        };
        this.getRootPane().getInputMap(2).put(escapeKeyStrokeF7, "VK_F7");
        getRootPane().getActionMap().put("VK_F7", escapeActionF7);
        KeyStroke escapeKeyStrokeF8 = KeyStroke.getKeyStroke(119, 0, false);
        Action escapeActionF8 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // F8 does nothing when the company is not set to ask for a seller. This matches
                // panelVendedor, which is hidden under the same setting.
                if (FormPrincipal.EMPRESA_CONFIGURACAO.getVendaInformarVendedorAoFinalizar()) {
                    FrenteDeCaixaPDV.this.pesquisarVendedor();
                }
            }
        };
        this.getRootPane().getInputMap(2).put(escapeKeyStrokeF8, "VK_F8");
        getRootPane().getActionMap().put("VK_F8", escapeActionF8);
        // F9 is handled by a key listener on every component of the screen
        ErpUtil.findComponents(getRootPane().getContentPane(), JComponent.class).forEach(c -> c.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == 120) {
                    FrenteDeCaixaPDV.this.informarMultiPrecoPreferencial();
                }
            }
        }));
        KeyStroke escapeKeyStrokeF10 = KeyStroke.getKeyStroke(121, 0, false);
        Action escapeActionF10 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                FrenteDeCaixaPDV.this.abrirGaveta();
            }
        };
        this.getRootPane().getInputMap(2).put(escapeKeyStrokeF10, "VK_F10");
        getRootPane().getActionMap().put("VK_F10", escapeActionF10);
        KeyStroke escapeKeyStrokeF12 = KeyStroke.getKeyStroke(123, 0, false);
        Action escapeActionF12 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                FrenteDeCaixaPDV.this.chamarCaixa();
            }
        };
        this.getRootPane().getInputMap(2).put(escapeKeyStrokeF12, "VK_F12");
        getRootPane().getActionMap().put("VK_F12", escapeActionF12);
        // Key code 19 is the Pause/Break key.
        KeyStroke KeyStroke_PAUSE = KeyStroke.getKeyStroke(19, 0, false);
        Action Action_PAUSE = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                FrenteDeCaixaPDV.this.pausarVenda();
            }
        };
        getRootPane().getInputMap(2).put(KeyStroke_PAUSE, "VK_PAUSE");
        this.getRootPane().getActionMap().put("VK_PAUSE", Action_PAUSE);
        // Refreshes the clock label once per second. javax.swing.Timer runs the listener on the
        // event thread, so touching the label directly is allowed.
        ActionListener horaDecorrida = e -> {
            SimpleDateFormat formato = new SimpleDateFormat("EEEE, d' de 'MMMM' de 'yyyy HH:mm:ss");

            this.jlHora.setText(formato.format(new Date()));
        };
        Timer timer = new Timer(1000, horaDecorrida);
        timer.start();
        // Deferred until after the constructor returns, so the greeting, logo check and
        // in-progress sale check run once the dialog is fully built.
        SwingUtilities.invokeLater(() -> {
            this.txtDescricao.setText("SEJA BEM-VINDO!");
            verificaLogoMarcaPersonalizada();
            verificaVendaAndamento();
        });
        montaTabelaProduto();
    }

    /**
     * Opens the shared price lookup dialog and then returns focus to the item code field, so
     * scanning can continue.
     */
    private void consultarProdutos() {
        this.janela = FormBuscaPreco.getInstancia();
        ChamarDialog.chamar(this.janela);
        focoNoCampoCodigo();
    }

    private void confirmarSairDaTela() {
        if (MensagemUtil.confirmacao("Fechar janela de vendas ?")) {
            // The saved in-progress sale is cleared only when that feature is enabled. Closing the
            // screen therefore discards any items saved through it.
            if (FormPrincipal.EMPRESA_CONFIGURACAO.getVendaGravarVendaCaixaAndamento()) {
                VendaCaixaAndamentoUtil.limpar(this.vendaCaixaAndamentoRepository);
            }
            this.janela = null;
            formFrenteDeCaixaPDV = null;
            dispose();
        }
    }

    private void fecharJanela() {
        // Closing is immediate when nothing has been entered or the logged-in user's group may
        // cancel sales. Otherwise a permission dialog collects another user, and that user's
        // release is logged before the confirmation is shown.
        if (this.tbItensLancados.getRowCount() == 0 || FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getVendaCancelar()) {
            confirmarSairDaTela();
        } else {
            ChamarDialog.permissao();
            // USUARIO_PERMISSAO is read after ChamarDialog.permissao returns, so the dialog must
            // have finished before this check.
            if (FormPrincipal.USUARIO_PERMISSAO.getGrupo().getVendaCancelar()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_VENDA, FormPrincipal.USUARIO_PERMISSAO);
                confirmarSairDaTela();
            }
        }
    }

    /**
     * Lazily creates the shared screen. There is no synchronization, so this should only be called
     * from the Swing event thread.
     */
    public static FrenteDeCaixaPDV getInstancia() {
        if (formFrenteDeCaixaPDV == null) {
            formFrenteDeCaixaPDV = new FrenteDeCaixaPDV();
        }
        return formFrenteDeCaixaPDV;
    }

    /**
     * The new preferred width comes from CalcUtil.getValor applied to the argument and the usable
     * screen width. The height is copied from the sidebar's current size, which can be 0 when this
     * runs before the dialog is laid out.
     */
    private void setSidebarTamanho(int percentual) {
        Dimension dimencao = this.jpSidebar.getSize();
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        Rectangle screenRect = ge.getMaximumWindowBounds();
        int width = screenRect.width;
        BigDecimal widthPercent = CalcUtil.getValor(new BigDecimal(percentual), new BigDecimal(width));
        this.jpSidebar.setPreferredSize(new Dimension(widthPercent.intValue(), dimencao.height));
    }

    public static int SIDEBAR_WIDTH;
    private boolean isMiniWindow = false;
    private Dimension d;
    private DefaultTableModel table;
    private boolean filtroExpandido = false;
    private JLabel Logotipo;
    private BotaoLink btCaixa;
    private BotaoLink btCancelarVenda;
    private BotaoLink btCliente;
    private BotaoLink btConsultar;
    private BotaoLink btGaveta;
    private BotaoLink btIdentificarCliente;
    private SJButtonFlat btObservacao;
    private SJButtonFlat btObservacao1;
    private BotaoLink btPagamento;
    private BotaoLink btPausarVenda;
    private BotaoLink btProdutos;
    private BotaoLink btReimprimirUltimoCupom;
    private BotaoLink btRemoverItem;
    private JLabel btRemoverVendedor;
    private BotaoLink btSair;
    private SJButtonFlat btSairLancaItem;
    private SJButtonFlat btSairLancaItem1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel12;
    private JPanel jPanel13;
    private JPanel jPanel14;
    private JPanel jPanel15;
    private JPanel jPanel16;
    private JPanel jPanel17;
    private JPanel jPanel18;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JPanel jPanelTableProducts;
    private JPanel jPanelTotais;
    private JScrollPane jScrollPane2;
    private JPopupMenu.Separator jSeparator1;
    private JPopupMenu.Separator jSeparator2;
    private JPopupMenu.Separator jSeparator3;
    private JButton jbDrag;
    private JButton jbExpand;
    private JLabel jlHora;
    private JLabel jlObsF2;
    private JLabel jlOperador;
    public static JLabel jlQtdItens;
    private JLabel jlRemoverCliente;
    private JLabel jlVersaoSistema;
    private JPanel jpCenter;
    public static JPanel jpConsumidor;
    private JPanel jpImage;
    private JPanel jpImagemOuObs;
    private JPanel jpMain;
    private JPanel jpNorth;
    private JPanel jpObs;
    private JPanel jpPesquisaProduto;
    private JPanel jpProdutos;
    private JPanel jpSidebar;
    private JPanel jpSouth;
    private JPanel jpTelaProduto;
    private JMenuItem menuItemAplicarAcrescimo;
    private JMenuItem menuItemAplicarDesconto;
    private JMenuItem menuItemConsultaEstoque;
    private JMenuItem menuItemConsultarUltimaDuplicata;
    private JMenuItem menuItemDevolverCondifional;
    private JMenuItem menuItemExibirVendasPausadas;
    private JMenuItem menuItemImprimir;
    private JMenuItem menuItemRealizarTroca;
    private JMenuItem menuItemRemover;
    private JMenuItem menuItemRemoverPagamentoSmartTEF;
    private JMenuItem menuItemRemoverPagamentoSmartTEFLocal;
    private JPopupMenu menuPopUPPdv;
    private JPopupMenu menuPopUPPesquisaProduto;
    private JPopupMenu menuTbItensLancados;
    private JPanel panelAguardandoVenda;
    private JPanel panelCardImgProd;
    private JPanel panelCardLogo;
    private JPanel panelCarregando;
    private JPanel panelCentro;
    private JPanel panelConfirmarItem;
    private EPanelShadow panelDadosEstoque;
    private JPanel panelDevolverCondicional;
    private JPanel panelEstoqueProduto;
    private JPanel panelIniciarVenda;
    private JPanel panelPesquisaProduto;
    private EPanelShadow panelQuantidadeLancada1;
    private EPanelShadow panelQuantidadeLancada2;
    private EPanelShadow panelQuantidadeLancada3;
    private EPanelShadow panelQuantidadeLancada4;
    private EPanelShadow panelQuantidadeLancada5;
    private EPanelShadow panelQuantidadeLancada6;
    private EPanelShadow panelQuantidadeLancada7;
    private EPanelShadow panelQuantidadeLancada8;
    private EPanelShadow panelQuantidadeLancada9;
    private EPanelShadow panelTxtCodigo;
    private EPanelShadow panelTxtCodigo1;
    private EPanelShadow panelTxtCodigo2;
    private EPanelShadow panelTxtCodigo3;
    private JPanel panelVendedor;
    private SJPainelTableProdutoTitulo sJPainelTableProdutoTitulo1;
    private JScrollPane scrollTable;
    private JScrollPane scrollTableEstoque;
    private JScrollPane scrollTableItens;
    private SJTable tbItensLancados;
    private SJTable tbRegistrosEstoque;
    private SJTable tbRegistrosProdutos;
    private SJTextFieldPlaceholder txtCodigo;
    public com.galrinia.formulario.componente.textfield.SJTextFieldPlaceholder txtCodigoItemCondicional;
    private JLabel txtDescricao;
    public static JLabel txtDescricaoItem;
    public static JLabel txtDescricaoItem1;
    private JLabel txtImgProduto;
    private JLabel txtLogoMarca;
    public static JLabel txtNomeCliente;
    public static JTextArea txtObservacao;
    public com.galrinia.formulario.componente.textfield.SJTextFieldPlaceholder txtQuantidade;
    public com.galrinia.formulario.componente.textfield.SJTextFieldPlaceholder txtQuantidadeItem;
    public static JLabel txtTotalDescontos;
    private JLabel txtTotalItem;
    public com.galrinia.formulario.componente.textfield.SJTextFieldPlaceholder txtValorItem;
    public static JLabel txtValorTotal;
    public static JLabel txtVendedor;
}

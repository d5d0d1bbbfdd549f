/*
 * Runs a full-screen point-of-sale checkout dialog for supermarket-style selling, kept as one
 * shared instance through getInstancia. The cashier types or scans into txtCodigo. Enter sends the
 * text to a direct code lookup, a name search shown in the sidebar table, or a loose-item search,
 * and each product found becomes a VendaProduto row in the one-column item table and in the
 * in-memory Venda held by vendaOperacao. That sale is created lazily by abreVenda and wiped by
 * limparTela. Each launched line is also written to a recovery store that is replayed on the next
 * start when the company setting asks for it. Function keys bound in the constructor drive
 * payment, cancellation, client, seller and cash-register actions, and several of them fall back
 * to a supervisor override whose grant is logged.
 */
package com.galrinia.formulario.venda.pdv.mercado;

import com.formdev.flatlaf.util.Animator;
import com.galrinia.enuns.EstadoVenda;
import com.galrinia.enuns.TipoLiberacao;
import com.galrinia.enuns.TipoVenda;
import com.galrinia.exception.NegocioException;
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
import com.galrinia.formulario.componente.table.TableHeader;
import com.galrinia.formulario.financeiro.FormCaixa;
import com.galrinia.formulario.util.cliente.FormIdentificarClientePdv;
import com.galrinia.formulario.util.condicional.FormDevolveCondicional;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.formulario.util.msg.PopMessage;
import com.galrinia.formulario.util.produto.FormMontaCombo;
import com.galrinia.formulario.util.produto.FormSelecionaMultiprecoPreferencial;
import com.galrinia.formulario.venda.acrescimos.FormAcrescimoPorItem;
import com.galrinia.formulario.venda.cliente.FormeIdentificarCliente;
import com.galrinia.formulario.venda.desconto.FormDescontoPorItem;
import com.galrinia.formulario.venda.pdv.consulta.FormBuscaPreco;
import com.galrinia.formulario.venda.pdv.gourmet.pesquisa.FormPesquisaProduto;
import com.galrinia.formulario.venda.pdv.gourmet.pesquisa.FormPesquisarCliente;
import com.galrinia.formulario.venda.pdv.gourmet.pesquisa.FormPesquisarOrcamento;
import com.galrinia.formulario.venda.pdv.gourmet.pesquisa.FormPesquisarVendasPausadas;
import com.galrinia.formulario.venda.vendedor.FormPesquisarVendedor;
import com.galrinia.integracao.poscontrole.SmartTEFPosControleServiceOrcamento;
import com.galrinia.integracao.poscontrole.SmartTefEnviarTransacao;
import com.galrinia.integracao.smartnfe.dto.EstoqueFilialDTO;
import com.galrinia.integracao.smartnfe.dto.EstoqueFilialResponse;
import com.galrinia.integracao.smartnfe.dto.VendaSmartNFe;
import com.galrinia.integracao.smartnfe.exception.SmartNFeApiExcecao;
import com.galrinia.integracao.smartnfe.service.SmartNFeCancelarPreVenda;
import com.galrinia.integracao.smartnfe.service.SmartNFeConsultarEstoque;
import com.galrinia.integracao.smartnfe.service.SmartNFeConsultarVendaParaTrocaPorNumero;
import com.galrinia.interfaces.PesquisaCliente;
import com.galrinia.interfaces.PesquisaProduto;
import com.galrinia.interfaces.PesquisaVenda;
import com.galrinia.interfaces.TelaDeVendas;
import com.galrinia.interfaces.TotalizaOperacao;
import com.galrinia.modelo.Cliente;
import com.galrinia.modelo.ClienteVenda;
import com.galrinia.modelo.Produto;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaCaixaAndamento;
import com.galrinia.modelo.VendaProduto;
import com.galrinia.modelo.Vendedor;
import com.galrinia.repositorio.ProdutoRepository;
import com.galrinia.repositorio.VendaCaixaAndamentoRepository;
import com.galrinia.repositorio.VendaRepository;
import com.galrinia.servico.financeiro.carne.ConsultarCarneUltimaVenda;
import com.galrinia.servico.produto.RetornaProdutoPorCodigo;
import com.galrinia.servico.sistema.LogLiberacaoService;
import com.galrinia.servico.venda.CapturaPesoBalancaGourmet;
import com.galrinia.servico.venda.OperacaoComAcrescimoDesconto;
import com.galrinia.servico.venda.OperacaoComAcrescimoSemDesconto;
import com.galrinia.servico.venda.OperacaoComDescontoSemAcrescimo;
import com.galrinia.servico.venda.VendaBuscarProdutoGourmet;
import com.galrinia.servico.venda.VendaCaixaAndamentoUtil;
import com.galrinia.servico.venda.VendaImprimirComprovante;
import com.galrinia.servico.venda.VendaInformarPagamento;
import com.galrinia.servico.venda.VendaReimprimirUltimoCupom;
import com.galrinia.servico.venda.VendaValidaLancamentoPdv;
import com.galrinia.servico.venda.VendaValidarValorDoCaixa;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.ErpUtil;
import com.galrinia.util.FormatterUtil;
import com.galrinia.util.InserirImagemJLabel;
import com.galrinia.util.ManipularFile;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.PathAplicacao;
import com.galrinia.util.TocaAudio;
import com.galrinia.util.VerificaArquivo;
import com.galrinia.util.cellrenderer.StripedCellRenderer;
import com.galrinia.util.cellrenderer.TableCollum;
import com.galrinia.util.notification.NotifyManager;
import com.towel.el.annotation.AnnotationResolver;
import com.towel.swing.table.ObjectTableModel;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CancellationException;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FrenteDeCaixaPDV - Tela principal do PDV
 * Implementa PesquisaProduto, PesquisaCliente, PesquisaVenda e TelaDeVendas
 */
public class FrenteDeCaixaPDV extends JDialog implements PesquisaProduto, PesquisaCliente, PesquisaVenda, TelaDeVendas {
    private static final Logger log = LoggerFactory.getLogger(FrenteDeCaixaPDV.class);
    /**
     * Resolves the Produto columns named in the constructor's column spec for the name-search
     * results table.
     */
    private AnnotationResolver resolverProdutoBusca = new AnnotationResolver(Produto.class);
    /**
     * Rows of the product name search. It is filled by buscarProdutosPorNome and read back by row
     * index in confirmarProduto and consultarEstoque.
     */
    private final ObjectTableModel<Produto> tableModelProdutoBusca;
    private AnnotationResolver resolverProdutoEstoque = new AnnotationResolver(EstoqueFilialDTO.class);
    /**
     * Per-branch stock rows returned by the remote stock query and shown in the collapsible panel
     * under the search results.
     */
    private final ObjectTableModel<EstoqueFilialDTO> tableModelProdutoEstoque;
    /**
     * Product picked in the search table and waiting in the confirm-item card. It is set by
     * confirmarProduto, read by confirmarValorDoItem and lancarItemSelecionado, and cleared to
     * null once launched.
     */
    private Produto produtoSelecionado;
    /**
     * Store of the lines launched in the current sale, keyed by cupom sequence. It lets a sale
     * lost by a crash or forced close be replayed by verificaVendaAndamento.
     */
    private VendaCaixaAndamentoRepository vendaCaixaAndamentoRepository;
    /**
     * The single screen instance. It is set to null by confirmarSairDaTela and fecharJanelaDireto
     * so that the next getInstancia call builds a fresh dialog.
     */
    private static FrenteDeCaixaPDV formFrenteDeCaixaPDV;
    /**
     * Mouse position inside the drag button when the press began. The drag listener subtracts it
     * to move the window by the pointer's travel.
     */
    private static final Point point = new Point();
    /**
     * Last background job started by testarBalanca. validarWorker cancels it if it is still
     * running before a new one replaces it.
     */
    private SwingWorker worker;
    /**
     * Shared progress dialog. It stays null until validarRotina fetches it, so fecharRotina and
     * the calls that pass it to ChamarDialog.chamar must accept null.
     */
    private FormRotina rotina;
    /**
     * Public static flag that other screens can read. Here it is only set back to false, by
     * resetarUltimaVendaCancelada.
     */
    public static boolean ULTIMA_VENDA_CANCELADA = false;
    private VendaRepository vendaRepository;
    private TocaAudio tocaAudio = new TocaAudio();
    /**
     * Last dialog opened from this screen. It is overwritten by each launcher and nulled when the
     * screen closes.
     */
    private JDialog janela;
    /**
     * Variavel usada para informar a venda sendo operada em memoria
     */
    public Venda vendaOperacao;
    /**
     * Product repository, used for the name search and handed to the combo builder dialog.
     */
    private ProdutoRepository repository;
    /**
     * Card layout of jPanelTableProducts. It switches between the "panelAguardandoVenda" waiting
     * banner and the "iniciar" item table.
     */
    private CardLayout clSidebarVenda;
    /**
     * The title panel and the clock label under the names FormAlterarCorSistema reads.
     */
    public EPanelShadow panelTitulo;
    public JLabel txtDataHora;


    /**
     * The components must exist before the rest runs, so initComponents comes first and everything
     * after it only wires behaviour onto the built tree. Deferred work is queued with invokeLater
     * so it runs after construction returns.
     */
    public FrenteDeCaixaPDV() {
        initComponents();
        // Aliases the title panel and clock label under the public names read by other screens.
        // These assignments must follow initComponents or they would copy nulls.
        this.panelTitulo = this.panelQuantidadeLancada3;
        this.txtDataHora = this.jlHora;
        PopMessage.build("Reimprimir Último cupom", 1, this.btReimprimirUltimoCupom, true);
        // Each "property:Header" pair becomes one column, giving three columns: code, description
        // and sale price. The column width code later addresses them by index 0 to 2.
        this.tableModelProdutoBusca = new ObjectTableModel(this.resolverProdutoBusca, "codigoInterno:Código,descricao:Descrição,precoVenda:R$ Venda");
        // Two columns, branch then stock. tamanhoColulasTabelaEstoque sizes them by index 0 and 1.
        this.tableModelProdutoEstoque = new ObjectTableModel(this.resolverProdutoEstoque, "filial:Filial,estoqueAtual:Estoque");
        this.repository = new ProdutoRepository();
        this.vendaRepository = new VendaRepository();
        // Both TEF cancel entries in the popup menu appear only when the company's POS-control
        // integration is active.
        this.menuItemRemoverPagamentoSmartTEF.setVisible(FormPrincipal.EMPRESA.getPosControle().isPosControleAtivo());
        this.menuItemRemoverPagamentoSmartTEFLocal.setVisible(FormPrincipal.EMPRESA.getPosControle().isPosControleAtivo());
        // The seller box shows only when the company requires a seller at checkout. F8 checks the
        // same setting before opening the seller search.
        this.panelVendedor.setVisible(FormPrincipal.EMPRESA_CONFIGURACAO.getVendaInformarVendedorAoFinalizar());
        this.vendaCaixaAndamentoRepository = new VendaCaixaAndamentoRepository();
        this.jlVersaoSistema.setText(FormPrincipal.getInstancia().VERSAO_SISTEMA);
        this.jlOperador.setText(FormPrincipal.USUARIO_AUTENTICADO.getNome());
        // The cast holds because initComponents gives jPanelTableProducts a CardLayout. Changing
        // that layout would break this line at start-up.
        this.clSidebarVenda = (CardLayout) this.jPanelTableProducts.getLayout();
        this.jbDrag.addMouseListener(new MouseAdapter() {
            // Records where in the drag button the press happened. For example, a press at (10, 5)
            // followed by a drag to (30, 8) moves the window by (+20, +3).
            public void mousePressed(MouseEvent e) {
                FrenteDeCaixaPDV.point.x = e.getX();
                FrenteDeCaixaPDV.point.y = e.getY();
            }
        });
        this.jbDrag.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent e) {
                // The window moves by the pointer's offset from the recorded press point, which
                // keeps the grab point under the cursor.
                Point p = FrenteDeCaixaPDV.this.getLocation();
                FrenteDeCaixaPDV.this.setLocation(p.x + e.getX() - FrenteDeCaixaPDV.point.x, p.y + e.getY() - FrenteDeCaixaPDV.point.y);
            }
        });
        // The screen size is kept in d, so tamanhoTela returns the full screen width even after
        // jbExpand shrinks the window.
        this.d = Toolkit.getDefaultToolkit().getScreenSize();
        setSize(this.d.width, this.d.height);
        setLocationRelativeTo(null);
        this.jlRemoverCliente.setVisible(false);
        this.btRemoverVendedor.setVisible(false);
        // Passes 40 and the usable screen width to CalcUtil.getValor. The integer part of the
        // result becomes the sidebar's preferred width, and the current height is kept.
        setSidebarTamanho(40);
        this.txtCodigo.setPlaceholder("PASSE O CÓDIGO DO ITEM");
        // One SJTableCell instance serves as both renderer and editor for every column of the item
        // table, which holds a whole VendaProduto per cell.
        SJTableCell cellRendererEditor = new SJTableCell();
        this.tbItensLancados.setDefaultRenderer(Object.class, cellRendererEditor);
        this.tbItensLancados.setDefaultEditor(Object.class, cellRendererEditor);
        // The model cast relies on initComponents installing a DefaultTableModel. Every row added
        // later carries a single VendaProduto in column 0.
        this.table = (DefaultTableModel) this.tbItensLancados.getModel();
        this.tbItensLancados.removerHeader();
        ScrollUIUtil.aplicarScrollBarUI(this.scrollTableItens);
        // Runs while the table is still empty, so it only sets the initial lead selection.
        this.tbItensLancados.changeSelection(0, 0, false, false);
        // Key code 27 is Escape. It routes through fecharJanela, so leaving with items on screen
        // needs the cancel permission.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(27, 0, false);
        Action escapeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                FrenteDeCaixaPDV.this.fecharJanela();
            }
        };
        // Input map 2 is WHEN_IN_FOCUSED_WINDOW, so these shortcuts fire whichever field inside
        // the dialog holds focus.
        this.getRootPane().getInputMap(2).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);
        KeyStroke escapeKeyStrokeF1 = KeyStroke.getKeyStroke(112, 0, false);
        Action escapeActionF1 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // F1 opens the saved-quote search only on an empty item table, so a sale on screen
                // cannot be overwritten by loading a quote.
                if (FrenteDeCaixaPDV.this.tbItensLancados.getRowCount() > 0) {
                    NotifyManager.aviso(FrenteDeCaixaPDV.formFrenteDeCaixaPDV, "Existe uma venda/orçamento em andamento, favor finalizar para dar continuidade.");
                } else {
                    FrenteDeCaixaPDV.this.chamarVendasAndamento();
                }
            }
        };
        this.getRootPane().getInputMap(2).put(escapeKeyStrokeF1, "VK_F1");
        getRootPane().getActionMap().put("VK_F1", escapeActionF1);
        // F2 (code 113) goes to informarPagamento, which does nothing while no sale is open.
        KeyStroke escapeKeyStrokeF2 = KeyStroke.getKeyStroke(113, 0, false);
        Action escapeActionF2 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                FrenteDeCaixaPDV.this.informarPagamento();
            }
        };
        this.getRootPane().getInputMap(2).put(escapeKeyStrokeF2, "VK_F2");
        getRootPane().getActionMap().put("VK_F2", escapeActionF2);
        // F3 (code 114) cancels the sale on screen after the permission and confirmation checks in
        // cancelarVenda.
        KeyStroke escapeKeyStrokeF3 = KeyStroke.getKeyStroke(114, 0, false);
        Action escapeActionF3 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                FrenteDeCaixaPDV.this.cancelarVenda();
            }
        };
        this.getRootPane().getInputMap(2).put(escapeKeyStrokeF3, "VK_F3");
        getRootPane().getActionMap().put("VK_F3", escapeActionF3);
        // F4 (code 115) opens the client search, creating a sale first if none exists.
        KeyStroke escapeKeyStrokeF4 = KeyStroke.getKeyStroke(115, 0, false);
        Action escapeActionF4 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                FrenteDeCaixaPDV.this.buscarClienteDaVenda();
            }
        };
        this.getRootPane().getInputMap(2).put(escapeKeyStrokeF4, "VK_F4");
        getRootPane().getActionMap().put("VK_F4", escapeActionF4);
        // F5 (code 116) opens the product search dialog unless the current sale is locked against
        // new items.
        KeyStroke escapeKeyStrokeF5 = KeyStroke.getKeyStroke(116, 0, false);
        Action escapeActionF5 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                FrenteDeCaixaPDV.this.buscarProdutoPDV();
            }
        };
        this.getRootPane().getInputMap(2).put(escapeKeyStrokeF5, "VK_F5");
        getRootPane().getActionMap().put("VK_F5", escapeActionF5);
        // F6 (code 117) opens the price lookup dialog.
        KeyStroke escapeKeyStrokeF6 = KeyStroke.getKeyStroke(117, 0, false);
        Action escapeActionF6 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                FrenteDeCaixaPDV.this.consultarProdutos();
            }
        };
        this.getRootPane().getInputMap(2).put(escapeKeyStrokeF6, "VK_F6");
        getRootPane().getActionMap().put("VK_F6", escapeActionF6);
        // F7 (code 118) toggles between the observation card and the image card.
        KeyStroke escapeKeyStrokeF7 = KeyStroke.getKeyStroke(118, 0, false);
        Action escapeActionF7 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                FrenteDeCaixaPDV.this.exibirObservacao();
            }
        };
        this.getRootPane().getInputMap(2).put(escapeKeyStrokeF7, "VK_F7");
        getRootPane().getActionMap().put("VK_F7", escapeActionF7);
        // F8 (code 119) is ignored unless the company asks for a seller at checkout.
        KeyStroke escapeKeyStrokeF8 = KeyStroke.getKeyStroke(119, 0, false);
        Action escapeActionF8 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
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
        // F10 (code 121) opens the cash drawer, subject to the full-access check in abrirGaveta.
        KeyStroke escapeKeyStrokeF10 = KeyStroke.getKeyStroke(121, 0, false);
        Action escapeActionF10 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                FrenteDeCaixaPDV.this.abrirGaveta();
            }
        };
        this.getRootPane().getInputMap(2).put(escapeKeyStrokeF10, "VK_F10");
        getRootPane().getActionMap().put("VK_F10", escapeActionF10);
        // F12 (code 123) opens the cash-register screen, which sellers are refused.
        KeyStroke escapeKeyStrokeF12 = KeyStroke.getKeyStroke(123, 0, false);
        Action escapeActionF12 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                FrenteDeCaixaPDV.this.chamarCaixa();
            }
        };
        this.getRootPane().getInputMap(2).put(escapeKeyStrokeF12, "VK_F12");
        getRootPane().getActionMap().put("VK_F12", escapeActionF12);
        // The Pause key (code 19) either parks the current sale or brings back the oldest parked
        // one.
        KeyStroke KeyStroke_PAUSE = KeyStroke.getKeyStroke(19, 0, false);
        Action Action_PAUSE = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                FrenteDeCaixaPDV.this.pausarVenda();
            }
        };
        getRootPane().getInputMap(2).put(KeyStroke_PAUSE, "VK_PAUSE");
        this.getRootPane().getActionMap().put("VK_PAUSE", Action_PAUSE);
        // A new formatter is built on every tick. It shows weekday, day, month name, year and time
        // in the default locale.
        ActionListener horaDecorrida = e -> {
            SimpleDateFormat formato = new SimpleDateFormat("EEEE, d' de 'MMMM' de 'yyyy HH:mm:ss");

            this.jlHora.setText(formato.format(new Date()));
        };
        // Fires every 1000 ms on the event thread, so the clock label can be updated without
        // handing off.
        Timer timer = new Timer(1000, horaDecorrida);
        timer.start();
        // Runs after the constructor returns. The logo code reads the label size, and when that
        // size is still zero it falls back to defaults. The recovery check can then prompt over
        // the opened screen.
        SwingUtilities.invokeLater(() -> {
            this.txtDescricao.setText("SEJA BEM-VINDO!");
            verificaLogoMarcaPersonalizada();
            verificaVendaAndamento();
        });
        // Installs the object table models and key actions on the search and stock tables. It must
        // run before the window opens, because formWindowOpened sizes those columns.
        montaTabelaProduto();
    }

    /**
     * Opens the price lookup and puts the cursor back in the code field afterwards.
     */
    private void consultarProdutos() {
        this.janela = FormBuscaPreco.getInstancia();
        ChamarDialog.chamar(this.janela);
        focoNoCampoCodigo();
    }

    /**
     * Discards the recovery store only when the company keeps one, so a confirmed exit leaves no
     * "lost sale" to offer on the next start.
     */
    private void confirmarSairDaTela() {
        if (MensagemUtil.confirmacao("Fechar janela de vendas ?")) {
            if (FormPrincipal.EMPRESA_CONFIGURACAO.getVendaGravarVendaCaixaAndamento()) {
                VendaCaixaAndamentoUtil.limpar(this.vendaCaixaAndamentoRepository);
            }
            this.janela = null;
            // Clearing the static instance before dispose makes the next getInstancia build a new
            // screen instead of reusing a disposed one.
            formFrenteDeCaixaPDV = null;
            dispose();
        }
    }

    /**
     * Exit needs no extra right when the table is empty. With items on screen the cashier's group
     * must allow cancelling a sale; otherwise a supervisor prompt runs, and its grant is logged
     * before the exit confirmation.
     */
    private void fecharJanela() {
        if (this.tbItensLancados.getRowCount() == 0 || FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getVendaCancelar()) {
            confirmarSairDaTela();
        } else {
            ChamarDialog.permissao();
            // Reads the group of the user filled in by the supervisor prompt. Without that grant
            // the method returns silently and the screen stays open.
            if (FormPrincipal.USUARIO_PERMISSAO.getGrupo().getVendaCancelar()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_VENDA, FormPrincipal.USUARIO_PERMISSAO);
                confirmarSairDaTela();
            }
        }
    }

    /**
     * Lazy single instance. Several callbacks and static helpers rely on getting this same object
     * back.
     */
    public static FrenteDeCaixaPDV getInstancia() {
        if (formFrenteDeCaixaPDV == null) {
            formFrenteDeCaixaPDV = new FrenteDeCaixaPDV();
        }
        return formFrenteDeCaixaPDV;
    }

    /**
     * Only the width comes from the computation. The height is whatever the sidebar already has
     * when this runs, during construction.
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
    /**
     * Toggled by jbExpand. It is false while the dialog covers the whole usable screen.
     */
    private boolean isMiniWindow = false;
    private Dimension d;
    private DefaultTableModel table;
    /**
     * True while the stock panel under the search results is expanded. Selecting or confirming a
     * row collapses it first.
     */
    private boolean filtroExpandido = false;
    private JLabel Logotipo;
    private BotaoLink btCaixa;
    private BotaoLink btCancelarVenda;
    private BotaoLink btCliente;
    private BotaoLink btConsultar;
    private BotaoLink btGaveta;
    private BotaoLink btIdentificarCliente;
    private SJButtonFlat btObservacao;
    private SJButtonFlat btDevolver;
    private BotaoLink btPagamento;
    private BotaoLink btPausarVenda;
    private BotaoLink btProdutos;
    private BotaoLink btReimprimirUltimoCupom;
    private BotaoLink btRemoverItem;
    private JLabel btRemoverVendedor;
    private BotaoLink btSair;
    private SJButtonFlat btSairLancaItem;
    private SJButtonFlat btSairDevolucao;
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
    public JPanel jpMain;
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
    public EPanelShadow panelTxtCodigo;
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
    public JLabel txtDescricao;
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

    /**
     * Monta os componentes da tela e registra os seus listeners.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Three popup menus are built here: general actions on the centre area, item actions on
        // the item table, and a stock query on the search results.
        menuPopUPPdv = new JPopupMenu();
        menuItemDevolverCondifional = new JMenuItem();
        menuItemConsultarUltimaDuplicata = new JMenuItem();
        jSeparator1 = new JPopupMenu.Separator();
        menuItemImprimir = new JMenuItem();
        menuItemRemoverPagamentoSmartTEF = new JMenuItem();
        menuItemRemoverPagamentoSmartTEFLocal = new JMenuItem();
        jSeparator3 = new JPopupMenu.Separator();
        menuItemExibirVendasPausadas = new JMenuItem();
        menuItemRealizarTroca = new JMenuItem();
        menuTbItensLancados = new JPopupMenu();
        menuItemAplicarDesconto = new JMenuItem();
        menuItemAplicarAcrescimo = new JMenuItem();
        jSeparator2 = new JPopupMenu.Separator();
        menuItemRemover = new JMenuItem();
        menuPopUPPesquisaProduto = new JPopupMenu();
        menuItemConsultaEstoque = new JMenuItem();
        jpMain = new JPanel();
        jpNorth = new JPanel();
        jPanel8 = new JPanel();
        jlHora = new JLabel();
        Logotipo = new JLabel();
        jlVersaoSistema = new JLabel();
        jlOperador = new JLabel();
        jLabel1 = new JLabel();
        jPanel5 = new JPanel();
        jbDrag = new JButton();
        jbExpand = new JButton();
        jpCenter = new JPanel();
        jpTelaProduto = new JPanel();
        panelQuantidadeLancada3 = new EPanelShadow();
        txtDescricao = new JLabel();
        jpSidebar = new JPanel();
        jPanel1 = new JPanel();
        jpImagemOuObs = new JPanel();
        jpImage = new JPanel();
        panelCardLogo = new JPanel();
        txtLogoMarca = new JLabel();
        panelCardImgProd = new JPanel();
        panelTxtCodigo3 = new EPanelShadow();
        jLabel16 = new JLabel();
        txtImgProduto = new JLabel();
        jpObs = new JPanel();
        jLabel11 = new JLabel();
        panelTxtCodigo1 = new EPanelShadow();
        jScrollPane2 = new JScrollPane();
        txtObservacao = new JTextArea();
        panelPesquisaProduto = new JPanel();
        panelCentro = new JPanel();
        scrollTable = new JScrollPane();
        tbRegistrosProdutos = new SJTable();
        panelEstoqueProduto = new JPanel();
        panelCarregando = new JPanel();
        jLabel15 = new JLabel();
        panelDadosEstoque = new EPanelShadow();
        scrollTableEstoque = new JScrollPane();
        tbRegistrosEstoque = new SJTable();
        panelConfirmarItem = new JPanel();
        panelQuantidadeLancada4 = new EPanelShadow();
        jPanel11 = new JPanel();
        panelQuantidadeLancada5 = new EPanelShadow();
        txtQuantidadeItem = new com.galrinia.formulario.componente.textfield.SJTextFieldPlaceholder();
        jLabel9 = new JLabel();
        panelQuantidadeLancada6 = new EPanelShadow();
        txtValorItem = new com.galrinia.formulario.componente.textfield.SJTextFieldPlaceholder();
        jLabel10 = new JLabel();
        jPanel12 = new JPanel();
        txtDescricaoItem = new JLabel();
        jPanel14 = new JPanel();
        btObservacao = new SJButtonFlat();
        btSairLancaItem = new SJButtonFlat();
        jPanel2 = new JPanel();
        panelQuantidadeLancada7 = new EPanelShadow();
        jLabel13 = new JLabel();
        txtTotalItem = new JLabel();
        panelDevolverCondicional = new JPanel();
        panelQuantidadeLancada8 = new EPanelShadow();
        jPanel16 = new JPanel();
        panelQuantidadeLancada9 = new EPanelShadow();
        txtCodigoItemCondicional = new com.galrinia.formulario.componente.textfield.SJTextFieldPlaceholder();
        jLabel14 = new JLabel();
        jPanel17 = new JPanel();
        txtDescricaoItem1 = new JLabel();
        jPanel18 = new JPanel();
        btDevolver = new SJButtonFlat();
        btSairDevolucao = new SJButtonFlat();
        jPanel3 = new JPanel();
        jpPesquisaProduto = new JPanel();
        panelTxtCodigo = new EPanelShadow();
        txtCodigo = new SJTextFieldPlaceholder();
        jPanel4 = new JPanel();
        panelQuantidadeLancada1 = new EPanelShadow();
        txtQuantidade = new com.galrinia.formulario.componente.textfield.SJTextFieldPlaceholder();
        jpConsumidor = new JPanel();
        jPanel7 = new JPanel();
        txtNomeCliente = new JLabel();
        jLabel3 = new JLabel();
        jlRemoverCliente = new JLabel();
        panelVendedor = new JPanel();
        txtVendedor = new JLabel();
        jLabel7 = new JLabel();
        btRemoverVendedor = new JLabel();
        jpProdutos = new JPanel();
        jPanel6 = new JPanel();
        jlObsF2 = new JLabel();
        jPanelTableProducts = new JPanel();
        panelAguardandoVenda = new JPanel();
        jLabel6 = new JLabel();
        jLabel8 = new JLabel();
        panelIniciarVenda = new JPanel();
        panelTxtCodigo2 = new EPanelShadow();
        scrollTableItens = new JScrollPane();
        tbItensLancados = new SJTable();
        jPanel9 = new JPanel();
        sJPainelTableProdutoTitulo1 = new SJPainelTableProdutoTitulo();
        jPanelTotais = new JPanel();
        jPanel10 = new JPanel();
        jPanel13 = new JPanel();
        jPanel15 = new JPanel();
        jLabel12 = new JLabel();
        txtTotalDescontos = new JLabel();
        jlQtdItens = new JLabel();
        jLabel5 = new JLabel();
        panelQuantidadeLancada2 = new EPanelShadow();
        jLabel4 = new JLabel();
        txtValorTotal = new JLabel();
        jpSouth = new JPanel();
        btPausarVenda = new BotaoLink();
        btPagamento = new BotaoLink();
        btReimprimirUltimoCupom = new BotaoLink();
        btCancelarVenda = new BotaoLink();
        btCliente = new BotaoLink();
        btProdutos = new BotaoLink();
        btConsultar = new BotaoLink();
        btGaveta = new BotaoLink();
        btCaixa = new BotaoLink();
        btIdentificarCliente = new BotaoLink();
        btRemoverItem = new BotaoLink();
        btSair = new BotaoLink();

        menuItemDevolverCondifional.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        menuItemDevolverCondifional.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_purchase_order_15px.png"))); // NOI18N
        menuItemDevolverCondifional.setText("Devolver condicional");
        menuItemDevolverCondifional.addActionListener(this::menuItemDevolverCondifionalActionPerformed);
        menuPopUPPdv.add(menuItemDevolverCondifional);

        menuItemConsultarUltimaDuplicata.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        menuItemConsultarUltimaDuplicata.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_search_20px.png"))); // NOI18N
        menuItemConsultarUltimaDuplicata.setText("Consultar última duplicata");
        menuItemConsultarUltimaDuplicata.addActionListener(this::menuItemConsultarUltimaDuplicataActionPerformed);
        menuPopUPPdv.add(menuItemConsultarUltimaDuplicata);
        menuPopUPPdv.add(jSeparator1);

        menuItemImprimir.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        menuItemImprimir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_cheque_20px.png"))); // NOI18N
        menuItemImprimir.setText("Visualizar impressão");
        menuItemImprimir.addActionListener(this::menuItemImprimirActionPerformed);
        menuPopUPPdv.add(menuItemImprimir);

        menuItemRemoverPagamentoSmartTEF.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        menuItemRemoverPagamentoSmartTEF.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_cancel_24px_2.png"))); // NOI18N
        // Shown or hidden by the constructor according to the POS-control setting, together with
        // the local reset entry below.
        menuItemRemoverPagamentoSmartTEF.setText("Cancelar transação enviada ao Smart_TEF");
        menuItemRemoverPagamentoSmartTEF.addActionListener(this::menuItemRemoverPagamentoSmartTEFActionPerformed);
        menuPopUPPdv.add(menuItemRemoverPagamentoSmartTEF);

        menuItemRemoverPagamentoSmartTEFLocal.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        menuItemRemoverPagamentoSmartTEFLocal.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_unavailable_24px.png"))); // NOI18N
        menuItemRemoverPagamentoSmartTEFLocal.setText("Resetar transação Local Smart_TEF");
        menuItemRemoverPagamentoSmartTEFLocal.addActionListener(this::menuItemRemoverPagamentoSmartTEFLocalActionPerformed);
        menuPopUPPdv.add(menuItemRemoverPagamentoSmartTEFLocal);
        menuPopUPPdv.add(jSeparator3);

        menuItemExibirVendasPausadas.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        menuItemExibirVendasPausadas.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_search_20px.png"))); // NOI18N
        menuItemExibirVendasPausadas.setText("Exibir vendas pausadas");
        menuItemExibirVendasPausadas.addActionListener(this::menuItemExibirVendasPausadasActionPerformed);
        menuPopUPPdv.add(menuItemExibirVendasPausadas);

        menuItemRealizarTroca.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        menuItemRealizarTroca.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/fluent/icons8_buy_for_coins_24px.png"))); // NOI18N
        menuItemRealizarTroca.setText("Realizar troca");
        menuItemRealizarTroca.addActionListener(this::menuItemRealizarTrocaActionPerformed);
        menuPopUPPdv.add(menuItemRealizarTroca);

        menuItemAplicarDesconto.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        menuItemAplicarDesconto.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_discount_24px_1.png"))); // NOI18N
        menuItemAplicarDesconto.setText("Aplicar desconto");
        menuItemAplicarDesconto.addActionListener(this::menuItemAplicarDescontoActionPerformed);
        menuTbItensLancados.add(menuItemAplicarDesconto);

        menuItemAplicarAcrescimo.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        menuItemAplicarAcrescimo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_calculator_20px.png"))); // NOI18N
        menuItemAplicarAcrescimo.setText("Aplicar acréscimos");
        menuItemAplicarAcrescimo.addActionListener(this::menuItemAplicarAcrescimoActionPerformed);
        menuTbItensLancados.add(menuItemAplicarAcrescimo);
        menuTbItensLancados.add(jSeparator2);

        menuItemRemover.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        menuItemRemover.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_eraser_24px.png"))); // NOI18N
        menuItemRemover.setText("Remover o item selecionado");
        menuItemRemover.addActionListener(this::menuItemRemoverActionPerformed);
        menuTbItensLancados.add(menuItemRemover);

        menuItemConsultaEstoque.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        menuItemConsultaEstoque.setText("Consultar estoque");
        menuItemConsultaEstoque.addActionListener(this::menuItemConsultaEstoqueActionPerformed);
        menuPopUPPesquisaProduto.add(menuItemConsultaEstoque);

        // Undecorated, so the window has no title bar and is moved by the drag button and resized
        // by jbExpand. Closing disposes it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setUndecorated(true);
        // Column widths are set when the window opens, since they depend on the real panel widths.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jpMain.setBackground(new java.awt.Color(236, 236, 236));
        jpMain.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        jpMain.setMinimumSize(new java.awt.Dimension(900, 500));
        jpMain.setLayout(new java.awt.BorderLayout());

        jpNorth.setBackground(new java.awt.Color(255, 255, 255));
        jpNorth.setLayout(new java.awt.BorderLayout());

        jPanel8.setBackground(new java.awt.Color(255, 255, 255));
        jPanel8.setMinimumSize(new java.awt.Dimension(770, 50));
        jPanel8.setOpaque(false);
        jPanel8.setPreferredSize(new java.awt.Dimension(770, 30));

        jlHora.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jlHora.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jlHora.setText("Dia feira, 0 de mês de 2022 00:00:00");
        jlHora.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 15));

        Logotipo.setFont(new java.awt.Font("Segoe UI Symbol", 0, 36)); // NOI18N
        Logotipo.setForeground(new java.awt.Color(240, 240, 240));
        Logotipo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        Logotipo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_computers_connecting_20px.png"))); // NOI18N

        jlVersaoSistema.setBackground(new java.awt.Color(255, 255, 255));
        jlVersaoSistema.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        jlVersaoSistema.setText("GalriNia v3.0.0.0 - Frente de Caixa (PDV)");

        jlOperador.setBackground(new java.awt.Color(255, 255, 255));
        jlOperador.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        jlOperador.setForeground(new java.awt.Color(13, 134, 202));
        jlOperador.setText("1 -ADMIN");

        jLabel1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        jLabel1.setText("Operador:");

        javax.swing.GroupLayout jPanel8Layout = new javax.swing.GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addComponent(Logotipo, javax.swing.GroupLayout.PREFERRED_SIZE, 36, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlVersaoSistema, javax.swing.GroupLayout.PREFERRED_SIZE, 258, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 56, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlOperador, javax.swing.GroupLayout.PREFERRED_SIZE, 134, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlHora, javax.swing.GroupLayout.DEFAULT_SIZE, 456, Short.MAX_VALUE))
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(Logotipo, javax.swing.GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addGroup(jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel8Layout.createSequentialGroup()
                        .addGap(1, 1, 1)
                        .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(jlVersaoSistema, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jlOperador, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jlHora, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );

        jpNorth.add(jPanel8, java.awt.BorderLayout.CENTER);

        jPanel5.setBackground(new java.awt.Color(255, 255, 255));
        jPanel5.setPreferredSize(new java.awt.Dimension(65, 30));
        jPanel5.setLayout(new java.awt.GridLayout(1, 0));

        jbDrag.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_drag_20px.png"))); // NOI18N
        jbDrag.setBorder(null);
        jbDrag.setBorderPainted(false);
        jbDrag.setContentAreaFilled(false);
        jbDrag.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jbDrag.setFocusPainted(false);
        jbDrag.setFocusable(false);
        jPanel5.add(jbDrag);

        jbExpand.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_expand_20px.png"))); // NOI18N
        jbExpand.setBorder(null);
        jbExpand.setBorderPainted(false);
        jbExpand.setContentAreaFilled(false);
        jbExpand.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jbExpand.setFocusPainted(false);
        jbExpand.setFocusable(false);
        jbExpand.addActionListener(this::jbExpandActionPerformed);
        jPanel5.add(jbExpand);

        jpNorth.add(jPanel5, java.awt.BorderLayout.EAST);

        jpMain.add(jpNorth, java.awt.BorderLayout.NORTH);

        jpCenter.setBackground(new java.awt.Color(245, 245, 245));
        // Right-clicking anywhere on the centre area opens the general actions menu, including
        // conditional return, last instalment booklet and parked sales.
        jpCenter.setComponentPopupMenu(menuPopUPPdv);
        jpCenter.setLayout(new java.awt.BorderLayout());

        jpTelaProduto.setBackground(new java.awt.Color(13, 134, 202));
        jpTelaProduto.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jpTelaProduto.setMinimumSize(new java.awt.Dimension(600, 115));
        jpTelaProduto.setOpaque(false);
        jpTelaProduto.setPreferredSize(new java.awt.Dimension(1500, 90));
        jpTelaProduto.setLayout(new java.awt.GridLayout(1, 0));

        panelQuantidadeLancada3.setBackground(new java.awt.Color(13, 134, 202));
        panelQuantidadeLancada3.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelQuantidadeLancada3.setForeground(new java.awt.Color(13, 134, 202));
        panelQuantidadeLancada3.setPreferredSize(new java.awt.Dimension(150, 70));
        panelQuantidadeLancada3.setLayout(new java.awt.BorderLayout());

        txtDescricao.setFont(new java.awt.Font("Segoe UI Historic", 1, 48)); // NOI18N
        txtDescricao.setForeground(new java.awt.Color(255, 255, 255));
        txtDescricao.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtDescricao.setText("SEJA BEM-VINDO!");
        panelQuantidadeLancada3.add(txtDescricao, java.awt.BorderLayout.CENTER);

        jpTelaProduto.add(panelQuantidadeLancada3);

        jpCenter.add(jpTelaProduto, java.awt.BorderLayout.NORTH);

        jpSidebar.setOpaque(false);
        jpSidebar.setPreferredSize(new java.awt.Dimension(450, 280));
        jpSidebar.setLayout(new java.awt.BorderLayout());

        jPanel1.setPreferredSize(new java.awt.Dimension(350, 123));

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        jpSidebar.add(jPanel1, java.awt.BorderLayout.NORTH);

        jpImagemOuObs.setOpaque(false);
        jpImagemOuObs.setPreferredSize(new java.awt.Dimension(300, 200));
        // The sidebar body switches between the cards "imagem", "observacao", "cardBuscaProduto",
        // "cardConfirmarItem" and "cardDevolverCondicional" through showCard.
        jpImagemOuObs.setLayout(new java.awt.CardLayout());

        jpImage.setBorder(javax.swing.BorderFactory.createEmptyBorder(15, 15, 15, 15));
        jpImage.setOpaque(false);
        // Nested card layout inside "imagem", switching between the store logo and the last item's
        // photo.
        jpImage.setLayout(new java.awt.CardLayout());

        panelCardLogo.setOpaque(false);
        panelCardLogo.setLayout(new java.awt.BorderLayout());

        txtLogoMarca.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtLogoMarca.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        txtLogoMarca.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        txtLogoMarca.setPreferredSize(new java.awt.Dimension(300, 300));
        panelCardLogo.add(txtLogoMarca, java.awt.BorderLayout.CENTER);

        jpImage.add(panelCardLogo, "cardImgLogo");

        panelCardImgProd.setOpaque(false);
        panelCardImgProd.setLayout(new java.awt.BorderLayout());

        panelTxtCodigo3.setBackground(new java.awt.Color(255, 255, 255));
        panelTxtCodigo3.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelTxtCodigo3.setForeground(new java.awt.Color(255, 255, 255));
        panelTxtCodigo3.setPreferredSize(new java.awt.Dimension(150, 70));
        panelTxtCodigo3.setLayout(new java.awt.BorderLayout());

        jLabel16.setBackground(new java.awt.Color(12, 76, 110));
        jLabel16.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel16.setForeground(new java.awt.Color(17, 112, 162));
        jLabel16.setText("Foto do item");
        panelTxtCodigo3.add(jLabel16, java.awt.BorderLayout.NORTH);

        txtImgProduto.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtImgProduto.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        txtImgProduto.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        panelTxtCodigo3.add(txtImgProduto, java.awt.BorderLayout.CENTER);

        panelCardImgProd.add(panelTxtCodigo3, java.awt.BorderLayout.CENTER);

        jpImage.add(panelCardImgProd, "cardImgProduto");

        jpImagemOuObs.add(jpImage, "imagem");

        jpObs.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jpObs.setOpaque(false);
        jpObs.setLayout(new java.awt.BorderLayout());

        jLabel11.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jLabel11.setForeground(new java.awt.Color(17, 112, 162));
        jLabel11.setText("Observações:");
        jpObs.add(jLabel11, java.awt.BorderLayout.NORTH);

        panelTxtCodigo1.setBackground(new java.awt.Color(255, 255, 255));
        panelTxtCodigo1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelTxtCodigo1.setForeground(new java.awt.Color(255, 255, 255));
        panelTxtCodigo1.setPreferredSize(new java.awt.Dimension(150, 70));
        panelTxtCodigo1.setLayout(new java.awt.BorderLayout());

        jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(3, 3, 3, 3));
        jScrollPane2.setOpaque(false);

        txtObservacao.setColumns(14);
        txtObservacao.setFont(new java.awt.Font("Calibri", 0, 36)); // NOI18N
        txtObservacao.setLineWrap(true);
        txtObservacao.setRows(4);
        txtObservacao.setWrapStyleWord(true);
        txtObservacao.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtObservacaoKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtObservacaoKeyTyped(evt);
            }
        });
        jScrollPane2.setViewportView(txtObservacao);

        panelTxtCodigo1.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jpObs.add(panelTxtCodigo1, java.awt.BorderLayout.CENTER);

        jpImagemOuObs.add(jpObs, "observacao");

        panelPesquisaProduto.setOpaque(false);
        panelPesquisaProduto.setLayout(new java.awt.BorderLayout());

        panelCentro.setBackground(new java.awt.Color(245, 245, 245));
        panelCentro.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        panelCentro.setLayout(new java.awt.BorderLayout());

        scrollTable.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        scrollTable.setOpaque(false);

        // Empty placeholder model. montaTabelaProduto replaces it with the product search model
        // before use.
        tbRegistrosProdutos.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        tbRegistrosProdutos.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        tbRegistrosProdutos.setComponentPopupMenu(menuPopUPPesquisaProduto);
        tbRegistrosProdutos.setOpaque(false);
        tbRegistrosProdutos.setSelectionBackground(new java.awt.Color(252, 66, 123));
        tbRegistrosProdutos.setShowHorizontalLines(false);
        tbRegistrosProdutos.setShowVerticalLines(false);
        scrollTable.setViewportView(tbRegistrosProdutos);

        panelCentro.add(scrollTable, java.awt.BorderLayout.CENTER);

        panelPesquisaProduto.add(panelCentro, java.awt.BorderLayout.CENTER);

        panelEstoqueProduto.setOpaque(false);
        // Starts at zero height so the stock area is hidden until exibirConsultaDeEstoque animates
        // it open.
        panelEstoqueProduto.setPreferredSize(new java.awt.Dimension(0, 0));
        // Switches between the loading spinner and the stock table while the remote query runs.
        panelEstoqueProduto.setLayout(new java.awt.CardLayout());

        panelCarregando.setOpaque(false);
        panelCarregando.setLayout(new java.awt.BorderLayout());

        jLabel15.setBackground(new java.awt.Color(12, 76, 110));
        jLabel15.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jLabel15.setForeground(new java.awt.Color(17, 112, 162));
        jLabel15.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel15.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/gif/atualizando.gif"))); // NOI18N
        jLabel15.setText("Consultando estoque");
        panelCarregando.add(jLabel15, java.awt.BorderLayout.CENTER);

        panelEstoqueProduto.add(panelCarregando, "cardEstoqueCarregando");

        panelDadosEstoque.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelDadosEstoque.setForeground(new java.awt.Color(238, 238, 238));
        panelDadosEstoque.setPreferredSize(new java.awt.Dimension(0, 0));
        panelDadosEstoque.setLayout(new java.awt.BorderLayout());

        scrollTableEstoque.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        scrollTableEstoque.setOpaque(false);
        scrollTableEstoque.setPreferredSize(new java.awt.Dimension(200, 200));

        tbRegistrosEstoque.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        tbRegistrosEstoque.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        tbRegistrosEstoque.setOpaque(false);
        tbRegistrosEstoque.setSelectionBackground(new java.awt.Color(252, 66, 123));
        tbRegistrosEstoque.setShowHorizontalLines(false);
        tbRegistrosEstoque.setShowVerticalLines(false);
        scrollTableEstoque.setViewportView(tbRegistrosEstoque);

        panelDadosEstoque.add(scrollTableEstoque, java.awt.BorderLayout.CENTER);

        panelEstoqueProduto.add(panelDadosEstoque, "cardEstoqueDados");

        panelPesquisaProduto.add(panelEstoqueProduto, java.awt.BorderLayout.SOUTH);

        jpImagemOuObs.add(panelPesquisaProduto, "cardBuscaProduto");

        panelConfirmarItem.setOpaque(false);
        panelConfirmarItem.setLayout(new java.awt.BorderLayout());

        panelQuantidadeLancada4.setBackground(new java.awt.Color(13, 134, 202));
        panelQuantidadeLancada4.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        panelQuantidadeLancada4.setForeground(new java.awt.Color(13, 134, 202));
        panelQuantidadeLancada4.setPreferredSize(new java.awt.Dimension(200, 200));
        panelQuantidadeLancada4.setLayout(new java.awt.BorderLayout(5, 5));

        jPanel11.setOpaque(false);
        jPanel11.setLayout(new java.awt.GridLayout(1, 0));

        panelQuantidadeLancada5.setBackground(new java.awt.Color(255, 255, 255));
        panelQuantidadeLancada5.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelQuantidadeLancada5.setForeground(new java.awt.Color(255, 255, 255));
        panelQuantidadeLancada5.setPreferredSize(new java.awt.Dimension(150, 70));
        panelQuantidadeLancada5.setLayout(new java.awt.BorderLayout());

        txtQuantidadeItem.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtQuantidadeItem.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // Quantity and price fields use a comma as decimal separator. Their key filters only let
        // digits and commas through.
        txtQuantidadeItem.setText("1,00");
        txtQuantidadeItem.setAlignmentX(0.6F);
        txtQuantidadeItem.setDisabledTextColor(new java.awt.Color(190, 190, 190));
        txtQuantidadeItem.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtQuantidadeItem.setMargin(new java.awt.Insets(5, 10, 5, 5));
        txtQuantidadeItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtQuantidadeItemActionPerformed(evt);
            }
        });
        txtQuantidadeItem.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtQuantidadeItemKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtQuantidadeItemKeyTyped(evt);
            }
        });
        panelQuantidadeLancada5.add(txtQuantidadeItem, java.awt.BorderLayout.CENTER);

        jLabel9.setBackground(new java.awt.Color(12, 76, 110));
        jLabel9.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel9.setForeground(new java.awt.Color(17, 112, 162));
        jLabel9.setText("Quantidade");
        panelQuantidadeLancada5.add(jLabel9, java.awt.BorderLayout.PAGE_START);

        jPanel11.add(panelQuantidadeLancada5);

        panelQuantidadeLancada6.setBackground(new java.awt.Color(255, 255, 255));
        panelQuantidadeLancada6.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelQuantidadeLancada6.setForeground(new java.awt.Color(255, 255, 255));
        panelQuantidadeLancada6.setPreferredSize(new java.awt.Dimension(150, 70));
        panelQuantidadeLancada6.setLayout(new java.awt.BorderLayout());

        txtValorItem.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtValorItem.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        txtValorItem.setText("1,00");
        txtValorItem.setAlignmentX(0.6F);
        txtValorItem.setDisabledTextColor(new java.awt.Color(190, 190, 190));
        txtValorItem.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtValorItem.setMargin(new java.awt.Insets(5, 10, 5, 5));
        txtValorItem.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtValorItemKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtValorItemKeyTyped(evt);
            }
        });
        panelQuantidadeLancada6.add(txtValorItem, java.awt.BorderLayout.CENTER);

        jLabel10.setBackground(new java.awt.Color(12, 76, 110));
        jLabel10.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel10.setForeground(new java.awt.Color(17, 112, 162));
        jLabel10.setText("Preço da unidade");
        panelQuantidadeLancada6.add(jLabel10, java.awt.BorderLayout.PAGE_START);

        jPanel11.add(panelQuantidadeLancada6);

        panelQuantidadeLancada4.add(jPanel11, java.awt.BorderLayout.CENTER);

        jPanel12.setOpaque(false);
        jPanel12.setPreferredSize(new java.awt.Dimension(40, 40));
        jPanel12.setLayout(new java.awt.GridLayout(1, 0, 10, 0));

        txtDescricaoItem.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtDescricaoItem.setForeground(new java.awt.Color(255, 255, 255));
        txtDescricaoItem.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        txtDescricaoItem.setText("PRODUTO X Y Z");
        jPanel12.add(txtDescricaoItem);

        panelQuantidadeLancada4.add(jPanel12, java.awt.BorderLayout.NORTH);

        jPanel14.setOpaque(false);
        jPanel14.setLayout(new java.awt.GridLayout(1, 0, 20, 0));

        btObservacao.setBackground(new java.awt.Color(43, 131, 201));
        btObservacao.setBorder(javax.swing.BorderFactory.createEmptyBorder(3, 3, 3, 3));
        btObservacao.setForeground(new java.awt.Color(255, 255, 255));
        btObservacao.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_note_36px.png"))); // NOI18N
        // Despite its field name, this button launches the confirmed item through
        // confirmarValorDoItem.
        btObservacao.setText("LANÇAR ITEM");
        btObservacao.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        btObservacao.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btObservacao.setPreferredSize(new java.awt.Dimension(30, 30));
        btObservacao.addActionListener(this::btObservacaoActionPerformed);
        jPanel14.add(btObservacao);

        btSairLancaItem.setBackground(new java.awt.Color(43, 131, 201));
        btSairLancaItem.setBorder(javax.swing.BorderFactory.createEmptyBorder(3, 3, 3, 3));
        btSairLancaItem.setForeground(new java.awt.Color(255, 255, 255));
        btSairLancaItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_enter_key_36px.png"))); // NOI18N
        btSairLancaItem.setText("SAIR");
        btSairLancaItem.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        btSairLancaItem.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btSairLancaItem.setPreferredSize(new java.awt.Dimension(30, 30));
        btSairLancaItem.addActionListener(this::btSairLancaItemActionPerformed);
        jPanel14.add(btSairLancaItem);

        panelQuantidadeLancada4.add(jPanel14, java.awt.BorderLayout.SOUTH);

        panelConfirmarItem.add(panelQuantidadeLancada4, java.awt.BorderLayout.PAGE_START);

        jPanel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jPanel2.setMinimumSize(new java.awt.Dimension(150, 150));
        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new java.awt.Dimension(150, 150));
        jPanel2.setLayout(new java.awt.BorderLayout());

        panelQuantidadeLancada7.setBackground(new java.awt.Color(13, 134, 202));
        panelQuantidadeLancada7.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        panelQuantidadeLancada7.setForeground(new java.awt.Color(13, 134, 202));
        panelQuantidadeLancada7.setPreferredSize(new java.awt.Dimension(225, 225));
        panelQuantidadeLancada7.setLayout(new java.awt.BorderLayout());

        jLabel13.setFont(new java.awt.Font("Segoe UI Historic", 1, 36)); // NOI18N
        jLabel13.setForeground(new java.awt.Color(255, 255, 255));
        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel13.setText("TOTAL");
        panelQuantidadeLancada7.add(jLabel13, java.awt.BorderLayout.NORTH);

        txtTotalItem.setFont(new java.awt.Font("Segoe UI Semibold", 0, 48)); // NOI18N
        txtTotalItem.setForeground(new java.awt.Color(255, 255, 255));
        txtTotalItem.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        txtTotalItem.setText("R$ 0,00");
        txtTotalItem.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelQuantidadeLancada7.add(txtTotalItem, java.awt.BorderLayout.CENTER);

        jPanel2.add(panelQuantidadeLancada7, java.awt.BorderLayout.NORTH);

        panelConfirmarItem.add(jPanel2, java.awt.BorderLayout.CENTER);

        jpImagemOuObs.add(panelConfirmarItem, "cardConfirmarItem");

        panelDevolverCondicional.setOpaque(false);
        panelDevolverCondicional.setLayout(new java.awt.BorderLayout());

        panelQuantidadeLancada8.setBackground(new java.awt.Color(13, 134, 202));
        panelQuantidadeLancada8.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        panelQuantidadeLancada8.setForeground(new java.awt.Color(13, 134, 202));
        panelQuantidadeLancada8.setPreferredSize(new java.awt.Dimension(200, 200));
        panelQuantidadeLancada8.setLayout(new java.awt.BorderLayout(5, 5));

        jPanel16.setOpaque(false);
        jPanel16.setLayout(new java.awt.GridLayout(1, 0));

        panelQuantidadeLancada9.setBackground(new java.awt.Color(255, 255, 255));
        panelQuantidadeLancada9.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelQuantidadeLancada9.setForeground(new java.awt.Color(255, 255, 255));
        panelQuantidadeLancada9.setPreferredSize(new java.awt.Dimension(150, 70));
        panelQuantidadeLancada9.setLayout(new java.awt.BorderLayout());

        txtCodigoItemCondicional.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtCodigoItemCondicional.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        txtCodigoItemCondicional.setAlignmentX(0.6F);
        txtCodigoItemCondicional.setDisabledTextColor(new java.awt.Color(190, 190, 190));
        txtCodigoItemCondicional.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtCodigoItemCondicional.setMargin(new java.awt.Insets(5, 10, 5, 5));
        txtCodigoItemCondicional.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtCodigoItemCondicionalActionPerformed(evt);
            }
        });
        txtCodigoItemCondicional.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCodigoItemCondicionalKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtCodigoItemCondicionalKeyTyped(evt);
            }
        });
        panelQuantidadeLancada9.add(txtCodigoItemCondicional, java.awt.BorderLayout.CENTER);

        jLabel14.setBackground(new java.awt.Color(12, 76, 110));
        jLabel14.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel14.setForeground(new java.awt.Color(17, 112, 162));
        jLabel14.setText("LEIA OU DIGITE O CÓDIGO");
        panelQuantidadeLancada9.add(jLabel14, java.awt.BorderLayout.PAGE_START);

        jPanel16.add(panelQuantidadeLancada9);

        panelQuantidadeLancada8.add(jPanel16, java.awt.BorderLayout.CENTER);

        jPanel17.setOpaque(false);
        jPanel17.setPreferredSize(new java.awt.Dimension(40, 40));
        jPanel17.setLayout(new java.awt.GridLayout(1, 0, 10, 0));

        txtDescricaoItem1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtDescricaoItem1.setForeground(new java.awt.Color(255, 255, 255));
        txtDescricaoItem1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        txtDescricaoItem1.setText("CÓDIGO DO ITEM");
        jPanel17.add(txtDescricaoItem1);

        panelQuantidadeLancada8.add(jPanel17, java.awt.BorderLayout.NORTH);

        jPanel18.setOpaque(false);
        jPanel18.setLayout(new java.awt.GridLayout(1, 0, 20, 0));

        btDevolver.setBackground(new java.awt.Color(43, 131, 201));
        btDevolver.setBorder(javax.swing.BorderFactory.createEmptyBorder(3, 3, 3, 3));
        btDevolver.setForeground(new java.awt.Color(255, 255, 255));
        btDevolver.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_note_36px.png"))); // NOI18N
        btDevolver.setText("DEVOLVER");
        btDevolver.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        btDevolver.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btDevolver.setPreferredSize(new java.awt.Dimension(30, 30));
        btDevolver.addActionListener(this::btDevolverActionPerformed);
        jPanel18.add(btDevolver);

        btSairDevolucao.setBackground(new java.awt.Color(43, 131, 201));
        btSairDevolucao.setBorder(javax.swing.BorderFactory.createEmptyBorder(3, 3, 3, 3));
        btSairDevolucao.setForeground(new java.awt.Color(255, 255, 255));
        btSairDevolucao.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_enter_key_36px.png"))); // NOI18N
        btSairDevolucao.setText("SAIR");
        btSairDevolucao.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        btSairDevolucao.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btSairDevolucao.setPreferredSize(new java.awt.Dimension(30, 30));
        btSairDevolucao.addActionListener(this::btSairDevolucaoActionPerformed);
        jPanel18.add(btSairDevolucao);

        panelQuantidadeLancada8.add(jPanel18, java.awt.BorderLayout.SOUTH);

        panelDevolverCondicional.add(panelQuantidadeLancada8, java.awt.BorderLayout.PAGE_START);

        jpImagemOuObs.add(panelDevolverCondicional, "cardDevolverCondicional");

        jpSidebar.add(jpImagemOuObs, java.awt.BorderLayout.CENTER);

        jPanel3.setBackground(new java.awt.Color(255, 255, 255));
        jPanel3.setOpaque(false);

        jpPesquisaProduto.setBackground(new java.awt.Color(255, 255, 255));
        jpPesquisaProduto.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jpPesquisaProduto.setMinimumSize(new java.awt.Dimension(285, 50));
        jpPesquisaProduto.setOpaque(false);
        jpPesquisaProduto.setPreferredSize(new java.awt.Dimension(285, 50));
        jpPesquisaProduto.setLayout(new java.awt.BorderLayout());

        panelTxtCodigo.setBackground(new java.awt.Color(255, 255, 255));
        panelTxtCodigo.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelTxtCodigo.setForeground(new java.awt.Color(255, 255, 255));
        panelTxtCodigo.setPreferredSize(new java.awt.Dimension(150, 70));
        panelTxtCodigo.setLayout(new java.awt.BorderLayout());

        txtCodigo.setBorder(null);
        txtCodigo.setFont(new java.awt.Font("Arial", 0, 24)); // NOI18N
        // Only keyPressed is handled, so Enter and Delete in the code field are caught before any
        // typed character handling.
        txtCodigo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCodigoKeyPressed(evt);
            }
        });
        panelTxtCodigo.add(txtCodigo, java.awt.BorderLayout.CENTER);

        jpPesquisaProduto.add(panelTxtCodigo, java.awt.BorderLayout.CENTER);

        jPanel4.setOpaque(false);
        jPanel4.setLayout(new java.awt.BorderLayout());

        panelQuantidadeLancada1.setBackground(new java.awt.Color(255, 255, 255));
        panelQuantidadeLancada1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelQuantidadeLancada1.setForeground(new java.awt.Color(255, 255, 255));
        panelQuantidadeLancada1.setPreferredSize(new java.awt.Dimension(150, 70));
        panelQuantidadeLancada1.setLayout(new java.awt.BorderLayout());

        txtQuantidade.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtQuantidade.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtQuantidade.setText("1,00");
        txtQuantidade.setAlignmentX(0.6F);
        txtQuantidade.setDisabledTextColor(new java.awt.Color(190, 190, 190));
        txtQuantidade.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36)); // NOI18N
        txtQuantidade.setMargin(new java.awt.Insets(5, 10, 5, 5));
        txtQuantidade.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtQuantidadeFocusGained(evt);
            }
        });
        txtQuantidade.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
                txtQuantidadeMouseWheelMoved(evt);
            }
        });
        txtQuantidade.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtQuantidadeActionPerformed(evt);
            }
        });
        txtQuantidade.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtQuantidadeKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtQuantidadeKeyTyped(evt);
            }
        });
        panelQuantidadeLancada1.add(txtQuantidade, java.awt.BorderLayout.CENTER);

        jPanel4.add(panelQuantidadeLancada1, java.awt.BorderLayout.CENTER);

        jpPesquisaProduto.add(jPanel4, java.awt.BorderLayout.EAST);

        jpConsumidor.setBackground(new java.awt.Color(255, 255, 255));
        jpConsumidor.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 2, 0, new java.awt.Color(204, 204, 204)));
        jpConsumidor.setMaximumSize(new java.awt.Dimension(281, 55));
        jpConsumidor.setMinimumSize(new java.awt.Dimension(281, 55));
        jpConsumidor.setOpaque(false);
        jpConsumidor.setPreferredSize(new java.awt.Dimension(281, 45));
        // Two equal cells side by side: client on the left and seller on the right. The seller
        // cell may be hidden by the constructor.
        jpConsumidor.setLayout(new java.awt.GridLayout(1, 2, 2, 5));

        jPanel7.setOpaque(false);
        jPanel7.setLayout(new java.awt.BorderLayout());

        txtNomeCliente.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtNomeCliente.setText("CONSUMIDOR FINAL");
        jPanel7.add(txtNomeCliente, java.awt.BorderLayout.CENTER);

        jLabel3.setBackground(new java.awt.Color(12, 76, 110));
        jLabel3.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel3.setForeground(new java.awt.Color(17, 112, 162));
        jLabel3.setText("Cliente (F4):");
        jPanel7.add(jLabel3, java.awt.BorderLayout.PAGE_START);

        jlRemoverCliente.setForeground(new java.awt.Color(204, 204, 204));
        jlRemoverCliente.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jlRemoverCliente.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_minus_15px.png"))); // NOI18N
        jlRemoverCliente.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jlRemoverCliente.setPreferredSize(new java.awt.Dimension(20, 15));
        jlRemoverCliente.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jlRemoverClienteMousePressed(evt);
            }
        });
        jPanel7.add(jlRemoverCliente, java.awt.BorderLayout.WEST);

        jpConsumidor.add(jPanel7);

        panelVendedor.setOpaque(false);
        panelVendedor.setLayout(new java.awt.BorderLayout());

        txtVendedor.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtVendedor.setText("VENDEDOR");
        panelVendedor.add(txtVendedor, java.awt.BorderLayout.CENTER);

        jLabel7.setBackground(new java.awt.Color(12, 76, 110));
        jLabel7.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel7.setForeground(new java.awt.Color(17, 112, 162));
        jLabel7.setText("Vendedor (F8):");
        panelVendedor.add(jLabel7, java.awt.BorderLayout.PAGE_START);

        btRemoverVendedor.setForeground(new java.awt.Color(204, 204, 204));
        btRemoverVendedor.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        btRemoverVendedor.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_minus_15px.png"))); // NOI18N
        btRemoverVendedor.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        btRemoverVendedor.setPreferredSize(new java.awt.Dimension(20, 15));
        btRemoverVendedor.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                btRemoverVendedorMousePressed(evt);
            }
        });
        panelVendedor.add(btRemoverVendedor, java.awt.BorderLayout.WEST);

        jpConsumidor.add(panelVendedor);

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jpPesquisaProduto, javax.swing.GroupLayout.DEFAULT_SIZE, 426, Short.MAX_VALUE)
                    .addComponent(jpConsumidor, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jpConsumidor, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jpPesquisaProduto, javax.swing.GroupLayout.PREFERRED_SIZE, 71, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jpSidebar.add(jPanel3, java.awt.BorderLayout.NORTH);

        jpCenter.add(jpSidebar, java.awt.BorderLayout.WEST);

        jpProdutos.setOpaque(false);
        jpProdutos.setLayout(new java.awt.BorderLayout());

        jPanel6.setOpaque(false);
        jPanel6.setPreferredSize(new java.awt.Dimension(671, 30));

        java.awt.FlowLayout flowLayout1 = new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 20, 2);
        flowLayout1.setAlignOnBaseline(true);
        jPanel6.setLayout(flowLayout1);

        jlObsF2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jlObsF2.setForeground(new java.awt.Color(17, 112, 162));
        jlObsF2.setText("Observações (F7)");
        jlObsF2.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jlObsF2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jlObsF2MousePressed(evt);
            }
        });
        jPanel6.add(jlObsF2);

        jpProdutos.add(jPanel6, java.awt.BorderLayout.NORTH);

        jPanelTableProducts.setOpaque(false);
        jPanelTableProducts.setPreferredSize(new java.awt.Dimension(1386, 500));
        // Card host for the waiting banner and the item table. clSidebarVenda drives it.
        jPanelTableProducts.setLayout(new java.awt.CardLayout());

        panelAguardandoVenda.setOpaque(false);
        panelAguardandoVenda.setLayout(new java.awt.GridLayout(2, 0));

        jLabel6.setFont(new java.awt.Font("Segoe UI Semibold", 0, 85)); // NOI18N
        jLabel6.setForeground(new java.awt.Color(17, 112, 162));
        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel6.setText("CAIXA ABERTO");
        jLabel6.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        jLabel6.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        panelAguardandoVenda.add(jLabel6);

        jLabel8.setFont(new java.awt.Font("Segoe UI Semibold", 0, 85)); // NOI18N
        jLabel8.setForeground(new java.awt.Color(17, 112, 162));
        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel8.setText("PASSE O ITEM");
        jLabel8.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        panelAguardandoVenda.add(jLabel8);

        jPanelTableProducts.add(panelAguardandoVenda, "panelAguardandoVenda");

        panelIniciarVenda.setOpaque(false);
        panelIniciarVenda.setLayout(new java.awt.BorderLayout());

        panelTxtCodigo2.setBackground(new java.awt.Color(250, 252, 252));
        panelTxtCodigo2.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 10, 20, 10));
        panelTxtCodigo2.setForeground(new java.awt.Color(250, 252, 252));
        panelTxtCodigo2.setPreferredSize(new java.awt.Dimension(150, 70));
        panelTxtCodigo2.setLayout(new java.awt.BorderLayout());

        scrollTableItens.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        scrollTableItens.setOpaque(false);

        tbItensLancados.setBackground(new java.awt.Color(237, 238, 246));
        tbItensLancados.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        // One column whose cells hold a whole VendaProduto, drawn by SJTableCell. The header is
        // removed in the constructor, so the column title never shows.
        tbItensLancados.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Title 1"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false
            };

            // Every cell reports itself non-editable, so the editor installed in the constructor
            // is never activated by a click.
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tbItensLancados.setComponentPopupMenu(menuTbItensLancados);
        tbItensLancados.setGridColor(new java.awt.Color(255, 255, 255));
        tbItensLancados.setRowHeight(35);
        tbItensLancados.setSelectionBackground(new java.awt.Color(13, 134, 202));
        tbItensLancados.setSelectionForeground(new java.awt.Color(255, 255, 255));
        tbItensLancados.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tbItensLancadosKeyPressed(evt);
            }
        });
        scrollTableItens.setViewportView(tbItensLancados);

        panelTxtCodigo2.add(scrollTableItens, java.awt.BorderLayout.CENTER);

        jPanel9.setOpaque(false);
        jPanel9.setPreferredSize(new java.awt.Dimension(30, 30));
        jPanel9.setLayout(new java.awt.BorderLayout());
        jPanel9.add(sJPainelTableProdutoTitulo1, java.awt.BorderLayout.CENTER);

        panelTxtCodigo2.add(jPanel9, java.awt.BorderLayout.NORTH);

        panelIniciarVenda.add(panelTxtCodigo2, java.awt.BorderLayout.CENTER);

        jPanelTableProducts.add(panelIniciarVenda, "iniciar");

        jpProdutos.add(jPanelTableProducts, java.awt.BorderLayout.CENTER);

        jPanelTotais.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 5, 0));
        jPanelTotais.setMinimumSize(new java.awt.Dimension(1200, 100));
        jPanelTotais.setOpaque(false);
        jPanelTotais.setPreferredSize(new java.awt.Dimension(1200, 140));
        jPanelTotais.setRequestFocusEnabled(false);
        jPanelTotais.setLayout(new java.awt.BorderLayout());

        jPanel10.setMinimumSize(new java.awt.Dimension(438, 30));
        jPanel10.setOpaque(false);
        jPanel10.setLayout(new java.awt.BorderLayout());

        jPanel13.setBorder(javax.swing.BorderFactory.createEmptyBorder(15, 15, 15, 15));
        jPanel13.setOpaque(false);
        jPanel13.setPreferredSize(new java.awt.Dimension(438, 30));
        jPanel13.setLayout(new java.awt.BorderLayout());

        jPanel15.setOpaque(false);
        jPanel15.setPreferredSize(new java.awt.Dimension(300, 300));
        jPanel15.setLayout(new java.awt.BorderLayout());

        jLabel12.setFont(new java.awt.Font("Segoe UI Symbol", 1, 18)); // NOI18N
        jLabel12.setForeground(new java.awt.Color(17, 112, 162));
        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel12.setText("Desconto(s) : ");
        jPanel15.add(jLabel12, java.awt.BorderLayout.WEST);

        txtTotalDescontos.setFont(new java.awt.Font("Segoe UI Symbol", 1, 18)); // NOI18N
        txtTotalDescontos.setText("0");
        txtTotalDescontos.setPreferredSize(new java.awt.Dimension(50, 50));
        jPanel15.add(txtTotalDescontos, java.awt.BorderLayout.CENTER);

        jPanel13.add(jPanel15, java.awt.BorderLayout.WEST);

        jlQtdItens.setFont(new java.awt.Font("Segoe UI Symbol", 1, 18)); // NOI18N
        jlQtdItens.setText("0");
        jlQtdItens.setPreferredSize(new java.awt.Dimension(50, 50));
        jPanel13.add(jlQtdItens, java.awt.BorderLayout.EAST);

        jLabel5.setFont(new java.awt.Font("Segoe UI Symbol", 1, 18)); // NOI18N
        jLabel5.setForeground(new java.awt.Color(17, 112, 162));
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Item(ns): ");
        jPanel13.add(jLabel5, java.awt.BorderLayout.CENTER);

        jPanel10.add(jPanel13, java.awt.BorderLayout.CENTER);

        jPanelTotais.add(jPanel10, java.awt.BorderLayout.CENTER);

        panelQuantidadeLancada2.setBackground(new java.awt.Color(13, 134, 202));
        panelQuantidadeLancada2.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelQuantidadeLancada2.setForeground(new java.awt.Color(13, 134, 202));
        panelQuantidadeLancada2.setPreferredSize(new java.awt.Dimension(150, 70));
        panelQuantidadeLancada2.setLayout(new java.awt.GridLayout(1, 0));

        jLabel4.setFont(new java.awt.Font("Segoe UI Historic", 1, 36)); // NOI18N
        jLabel4.setForeground(new java.awt.Color(255, 255, 255));
        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("TOTAL");
        panelQuantidadeLancada2.add(jLabel4);

        txtValorTotal.setFont(new java.awt.Font("Segoe UI Historic", 1, 48)); // NOI18N
        txtValorTotal.setForeground(new java.awt.Color(255, 255, 255));
        txtValorTotal.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtValorTotal.setText("R$ 0,00");
        panelQuantidadeLancada2.add(txtValorTotal);

        jPanelTotais.add(panelQuantidadeLancada2, java.awt.BorderLayout.SOUTH);

        jpProdutos.add(jPanelTotais, java.awt.BorderLayout.SOUTH);

        jpCenter.add(jpProdutos, java.awt.BorderLayout.CENTER);

        jpMain.add(jpCenter, java.awt.BorderLayout.CENTER);

        jpSouth.setBackground(new java.awt.Color(245, 245, 245));
        jpSouth.setPreferredSize(new java.awt.Dimension(40, 40));
        // GridLayout with a fixed row count of 1 derives the column count from the number of
        // buttons added. All twelve buttons therefore share one row even though 7 columns are
        // requested.
        jpSouth.setLayout(new java.awt.GridLayout(1, 7, 3, 3));

        btPausarVenda.setBackground(new java.awt.Color(13, 134, 202));
        btPausarVenda.setForeground(new java.awt.Color(131, 149, 167));
        btPausarVenda.setText("PAUSE-Pausar");
        btPausarVenda.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btPausarVenda.setPreferredSize(new java.awt.Dimension(130, 40));
        btPausarVenda.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        btPausarVenda.addActionListener(this::btPausarVendaActionPerformed);
        jpSouth.add(btPausarVenda);

        btPagamento.setBackground(new java.awt.Color(13, 134, 202));
        btPagamento.setForeground(new java.awt.Color(131, 149, 167));
        btPagamento.setText("F2-Pagamento");
        btPagamento.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btPagamento.setPreferredSize(new java.awt.Dimension(130, 40));
        btPagamento.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        btPagamento.addActionListener(this::btPagamentoActionPerformed);
        jpSouth.add(btPagamento);

        btReimprimirUltimoCupom.setBackground(new java.awt.Color(13, 134, 202));
        btReimprimirUltimoCupom.setForeground(new java.awt.Color(131, 149, 167));
        btReimprimirUltimoCupom.setText("Reimprimir");
        btReimprimirUltimoCupom.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btReimprimirUltimoCupom.setPreferredSize(new java.awt.Dimension(130, 40));
        btReimprimirUltimoCupom.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        btReimprimirUltimoCupom.addActionListener(this::btReimprimirUltimoCupomActionPerformed);
        jpSouth.add(btReimprimirUltimoCupom);

        btCancelarVenda.setBackground(new java.awt.Color(13, 134, 202));
        btCancelarVenda.setForeground(new java.awt.Color(131, 149, 167));
        btCancelarVenda.setText("F3-Canc. Venda");
        btCancelarVenda.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btCancelarVenda.setPreferredSize(new java.awt.Dimension(130, 40));
        btCancelarVenda.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        btCancelarVenda.addActionListener(this::btCancelarVendaActionPerformed);
        jpSouth.add(btCancelarVenda);

        btCliente.setBackground(new java.awt.Color(13, 134, 202));
        btCliente.setForeground(new java.awt.Color(131, 149, 167));
        btCliente.setText("F4-Cliente");
        btCliente.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btCliente.setPreferredSize(new java.awt.Dimension(130, 40));
        btCliente.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        btCliente.addActionListener(this::btClienteActionPerformed);
        jpSouth.add(btCliente);

        btProdutos.setBackground(new java.awt.Color(13, 134, 202));
        btProdutos.setForeground(new java.awt.Color(131, 149, 167));
        btProdutos.setText("F5-Produtos");
        btProdutos.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btProdutos.setPreferredSize(new java.awt.Dimension(130, 40));
        btProdutos.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        btProdutos.addActionListener(this::btProdutosActionPerformed);
        jpSouth.add(btProdutos);

        btConsultar.setBackground(new java.awt.Color(13, 134, 202));
        btConsultar.setForeground(new java.awt.Color(131, 149, 167));
        btConsultar.setText("F6-Consultar");
        btConsultar.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btConsultar.setPreferredSize(new java.awt.Dimension(130, 40));
        btConsultar.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        btConsultar.addActionListener(this::btConsultarActionPerformed);
        jpSouth.add(btConsultar);

        btGaveta.setBackground(new java.awt.Color(13, 134, 202));
        btGaveta.setForeground(new java.awt.Color(131, 149, 167));
        btGaveta.setText("F10-Gaveta");
        btGaveta.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btGaveta.setPreferredSize(new java.awt.Dimension(130, 40));
        btGaveta.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        btGaveta.addActionListener(this::btGavetaActionPerformed);
        jpSouth.add(btGaveta);

        btCaixa.setBackground(new java.awt.Color(13, 134, 202));
        btCaixa.setForeground(new java.awt.Color(131, 149, 167));
        btCaixa.setText("F12-Caixa");
        btCaixa.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btCaixa.setPreferredSize(new java.awt.Dimension(130, 40));
        btCaixa.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        btCaixa.addActionListener(this::btCaixaActionPerformed);
        jpSouth.add(btCaixa);

        btIdentificarCliente.setBackground(new java.awt.Color(13, 134, 202));
        btIdentificarCliente.setForeground(new java.awt.Color(131, 149, 167));
        btIdentificarCliente.setText("Identificar");
        btIdentificarCliente.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btIdentificarCliente.setPreferredSize(new java.awt.Dimension(130, 40));
        btIdentificarCliente.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        btIdentificarCliente.addActionListener(this::btIdentificarClienteActionPerformed);
        jpSouth.add(btIdentificarCliente);

        btRemoverItem.setBackground(new java.awt.Color(13, 134, 202));
        btRemoverItem.setForeground(new java.awt.Color(131, 149, 167));
        btRemoverItem.setText("DEL-Rem. Item");
        btRemoverItem.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btRemoverItem.setPreferredSize(new java.awt.Dimension(130, 40));
        btRemoverItem.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        btRemoverItem.addActionListener(this::btRemoverItemActionPerformed);
        jpSouth.add(btRemoverItem);

        btSair.setBackground(new java.awt.Color(13, 134, 202));
        btSair.setForeground(new java.awt.Color(131, 149, 167));
        btSair.setText("ESC-Sair");
        btSair.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btSair.setPreferredSize(new java.awt.Dimension(130, 40));
        btSair.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        btSair.addActionListener(this::btSairActionPerformed);
        jpSouth.add(btSair);

        jpMain.add(jpSouth, java.awt.BorderLayout.SOUTH);

        getContentPane().add(jpMain, java.awt.BorderLayout.CENTER);

        // The size set by pack is replaced right away, because the constructor resizes the dialog
        // to the full screen.
        pack();
    }

/**
 * Toggles between the full usable screen and a smaller window. For a 1920x1040 usable area the
 * small window is placed at (590, 296) with size 1280x694, that is the screen minus a third in
 * each direction.
 */
private void jbExpandActionPerformed(ActionEvent evt) {
        final GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        final Rectangle screenRect = ge.getMaximumWindowBounds();
        int height = (int) screenRect.getHeight();
        int width = (int) screenRect.getWidth();

        isMiniWindow = !isMiniWindow;
        if (!isMiniWindow) {
            setBounds(0, 0, width, height);
        } else {
            setBounds(width / 3 - 50, height / 3 - 50, width - (width / 3), height - (height / 3));
        }
    }

private void txtObservacaoKeyPressed(KeyEvent evt) {
    }

private void txtObservacaoKeyTyped(KeyEvent evt) {
    }

private void jlObsF2MousePressed(MouseEvent evt) {
        exibirObservacao();
    }

private void jlRemoverClienteMousePressed(MouseEvent evt) {
        removerCliente();
    }

/**
 * Without a sale it does nothing. With a sale and a registered client, the sale falls back to an
 * unidentified consumer and the NFC-e identification flag is dropped. With a sale but no client,
 * it only closes the progress dialog.
 */
private void removerCliente() {
        if (vendaOperacao == null) return;

        if (vendaOperacao.getCliente() != null) {
            vendaOperacao.setCliente(null);
            vendaOperacao.setNomeCliente("CONSUMIDOR FINAL");
            // Rebuilds the sale's client snapshot after the client and name were reset, so the
            // snapshot matches "CONSUMIDOR FINAL".
            vendaOperacao.criarClienteDaVenda();
            vendaOperacao.setIdentificadoNFCe(false);
            txtNomeCliente.setText("CONSUMIDOR FINAL");
            txtNomeCliente.setToolTipText("CONSUMIDOR FINAL");
            jlRemoverCliente.setVisible(false);
        } else {
            fecharRotina();
        }
    }

/**
 * On Enter, blank input opens the loose-item search, a lone "*" moves the cursor to the quantity
 * field to type a multiplier, and anything else goes to the code or name lookup. Delete moves
 * focus to the item table so the next Delete removes the selected row.
 */
private void txtCodigoKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {

            if (txtCodigo.getText().trim().length() == 0) {
                showCard("imagem");
                buscarProdutoAvulso();
            } else if ("*".equalsIgnoreCase(txtCodigo.getText().trim())) {
                txtCodigo.setText("");
                txtQuantidade.grabFocus();
                txtQuantidade.selectAll();
            } else {
                buscarProdutoDireto();
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
            tbItensLancados.grabFocus();
        }
    }

private void txtQuantidadeFocusGained(FocusEvent evt) {
    }

/**
 * Wheel up (negative rotation) adds one unit and wheel down subtracts one. Focus is then requested
 * back on the quantity field, because diminuirQuantidade moves it to the code field.
 */
private void txtQuantidadeMouseWheelMoved(MouseWheelEvent evt) {
        if (evt.getWheelRotation() < 0) {
            aumentarQuantidade();
            txtQuantidade.requestFocus();
        } else {
            diminuirQuantidade();
            txtQuantidade.requestFocus();
        }

    }

private void txtQuantidadeActionPerformed(ActionEvent evt) {

    }

/**
 * Enter sends the cursor back to the code field, keeping the typed quantity for the next item.
 */
private void txtQuantidadeKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            focoPesquisar();
        }
    }

/**
 * Only digits and commas get through as typed characters. A dot is swallowed, so a decimal
 * quantity is typed as "2,5".
 */
private void txtQuantidadeKeyTyped(KeyEvent evt) {
        String caracteres = "0987654321,";
        if (!caracteres.contains(evt.getKeyChar() + "")) {
            evt.consume();
        }
    }

/**
 * Delete removes the selected line, and a period (key code or typed char 46) opens the per-item
 * discount.
 */
private void tbItensLancadosKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
            excluirItem();
        } else if (evt.getKeyCode() == KeyEvent.VK_PERIOD || evt.getKeyChar() == 46) {
            aplicarDescontoNoItem();
        }
    }

private void btGavetaActionPerformed(ActionEvent evt) {
        abrirGaveta();
    }

/**
 * Holders of full access open the drawer directly. Anyone else needs a supervisor with full
 * access, and that grant is logged. An empty Venda is passed since no sale data is needed.
 */
private void abrirGaveta() {
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
            VendaImprimirComprovante.abrirGaveta(new Venda());
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                LogLiberacaoService.registrar(TipoLiberacao.ABRE_GAVETA, FormPrincipal.USUARIO_PERMISSAO);
                VendaImprimirComprovante.abrirGaveta(new Venda());
            }
        }
    }

private void btCaixaActionPerformed(ActionEvent evt) {
        chamarCaixa();
    }

private void btClienteActionPerformed(ActionEvent evt) {
        buscarClienteDaVenda();
    }

private void btPagamentoActionPerformed(ActionEvent evt) {
        informarPagamento();
    }

private void btSairActionPerformed(ActionEvent evt) {
        fecharJanela();
    }

private void btIdentificarClienteActionPerformed(ActionEvent evt) {
        chamarIdentificadorDaVenda();
    }

private void btRemoverItemActionPerformed(ActionEvent evt) {
        excluirItem();
    }

private void btCancelarVendaActionPerformed(ActionEvent evt) {
        cancelarVenda();
    }

private void btPausarVendaActionPerformed(ActionEvent evt) {
        pausarVenda();
    }

private void btRemoverVendedorMousePressed(MouseEvent evt) {
        removerVendedor();
    }

private void txtQuantidadeItemActionPerformed(ActionEvent evt) {

    }

/**
 * Enter confirms the price and launches the item when a product is waiting. Without a product it
 * only returns the cursor to the quantity field.
 */
private void txtValorItemKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (produtoSelecionado != null) {
                confirmarValorDoItem(produtoSelecionado);
            } else {
                txtQuantidadeItem.grabFocus();
                txtQuantidadeItem.selectAll();
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_F1) {
            MensagemUtil.confirmacao("Lançar item ?");
        }
    }

/**
 * Both branches move the cursor to the price field, so the confirm card is filled in the order
 * quantity, price, Enter.
 */
private void txtQuantidadeItemKeyPressed(KeyEvent evt) {

        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (produtoSelecionado != null) {
                txtValorItem.grabFocus();
                txtValorItem.selectAll();
            } else {
                txtValorItem.grabFocus();
                txtValorItem.selectAll();
            }
        }

    }

private void btObservacaoActionPerformed(ActionEvent evt) {
        if (produtoSelecionado != null) {
            confirmarValorDoItem(produtoSelecionado);
        } else {
            txtQuantidadeItem.grabFocus();
            txtQuantidadeItem.selectAll();
        }
    }

private void txtQuantidadeItemKeyTyped(KeyEvent evt) {
        String caracteres = "0987654321,";
        if (!caracteres.contains(evt.getKeyChar() + "")) {
            evt.consume();
        }
    }

private void txtValorItemKeyTyped(KeyEvent evt) {
        String caracteres = "0987654321,";
        if (!caracteres.contains(evt.getKeyChar() + "")) {
            evt.consume();
        }
    }

private void btSairLancaItemActionPerformed(ActionEvent evt) {
        retormaLancamentoItem();
    }

/**
 * Column widths come from panel widths, which are only real once the window is shown.
 */
private void formWindowOpened(WindowEvent evt) {
        tamanhoColulasTabelaItemBuscar();
        tamanhoColulasTabelaEstoque();
    }

/**
 * Passes this screen so the return dialog can call devolverCondiciona for each item read there.
 */
private void menuItemDevolverCondifionalActionPerformed(ActionEvent evt) {
        janela = FormDevolveCondicional.getInstancia();
        FormDevolveCondicional.getInstancia().informarTela(this);
        ChamarDialog.chamar(janela);
    }

private void btProdutosActionPerformed(ActionEvent evt) {
        buscarProdutoPDV();
    }

private void menuItemImprimirActionPerformed(ActionEvent evt) {
        gerarCupom();
    }

private void menuItemAplicarDescontoActionPerformed(ActionEvent evt) {
        aplicarDescontoNoItem();
    }

private void menuItemRemoverActionPerformed(ActionEvent evt) {
        excluirItem();
    }

private void txtCodigoItemCondicionalActionPerformed(ActionEvent evt) {
    }

private void txtCodigoItemCondicionalKeyPressed(KeyEvent evt) {

    }

private void txtCodigoItemCondicionalKeyTyped(KeyEvent evt) {
    }

private void btDevolverActionPerformed(ActionEvent evt) {
    }

private void btSairDevolucaoActionPerformed(ActionEvent evt) {
    }

private void menuItemRemoverPagamentoSmartTEFActionPerformed(ActionEvent evt) {
        removerPagamentoSmartTEF();
    }

private void menuItemRemoverPagamentoSmartTEFLocalActionPerformed(ActionEvent evt) {
        removerPagamentoSmartTEFLocal();
    }

private void btConsultarActionPerformed(ActionEvent evt) {
        consultarProdutos();
    }

private void menuItemConsultarUltimaDuplicataActionPerformed(ActionEvent evt) {
        // The waiting banner is visible only when no sale is on screen, so the last instalment
        // booklet can be consulted only between sales.
        if (panelAguardandoVenda.isVisible()) {
            ConsultarCarneUltimaVenda.consultar(getInstancia());
        } else {
            NotifyManager.aviso(getInstancia(), "Venda em andamento, favor finalizar a tarefa para poder consultar a última duplicata!");
        }
    }

private void menuItemConsultaEstoqueActionPerformed(ActionEvent evt) {
        // The stock query needs the visualize-stock right. A supervisor can grant it, and the
        // grant is logged under the sales screen type.
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getVisualizarEstoque()) {
            consultarEstoque();
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO.getGrupo().getVisualizarEstoque()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_VENDA, FormPrincipal.USUARIO_PERMISSAO);
                consultarEstoque();
            } else {
                NotifyManager.aviso(getInstancia(), "Usuário sem permissão para visualizar estoque!");
            }
        }
    }

private void btReimprimirUltimoCupomActionPerformed(ActionEvent evt) {
        VendaReimprimirUltimoCupom.reimprimir(btReimprimirUltimoCupom, txtCodigo, this);
    }

private void menuItemAplicarAcrescimoActionPerformed(ActionEvent evt) {
        processarAcrescimosDoItem();
    }

private void menuItemExibirVendasPausadasActionPerformed(ActionEvent evt) {
        exibirVendasPausadas();
    }

private void menuItemRealizarTrocaActionPerformed(ActionEvent evt) {
        // Opens the exchange lookup by sale number, handing over the menu item and the sale
        // repository.
        SmartNFeConsultarVendaParaTrocaPorNumero.enviar(this, menuItemRealizarTroca, vendaRepository);
    }

/**
 * Blank input never reaches validaCodigo, so the name search is never run with an empty filter
 * from here.
 */
private void buscarProdutoDireto() {
        if (txtCodigo.getText().trim().length() > 0) {
            validaCodigo();
        }
    }

/**
 * When no sale exists one is opened first. The typed quantity is saved and restored around
 * abreVenda because its limparTela resets the field to "1,00". Any failure, including the
 * cash-limit exception from abreVenda, becomes a warning instead of propagating.
 */
public void addProdutoSidebar(Produto produto, boolean balanca) {
        try {
            if (vendaOperacao == null) {
                String quantidade = txtQuantidade.getText();
                abreVenda();
                txtQuantidade.setText(quantidade);
                confirmaLancamentoProdutoNaGrade(produto, balanca);
            } else {
                confirmaLancamentoProdutoNaGrade(produto, balanca);
            }

        } catch (Exception e) {
            log.error("Erro ao adicionar produto na grade ", e);
            NotifyManager.aviso(this, e.getMessage());
        }
        // Closes the progress dialog once the item is handled, whether or not the launch
        // succeeded.
        try {
            fecharRotina();
        } catch (CancellationException ex) {
            log.info("processo finalizado !");
            return;
        } catch (Exception ex) {
            NotifyManager.aviso(this, "Problemas na execução " + ex.getMessage());
            return;
        } finally {
            fecharRotina();
        }
    }

private void lancarProdutoNaGrade() {

        String codigo = txtCodigo.getText().trim();
        // The flag is false only for a 13-character code that starts with "2". Such codes skip the
        // live scale reading in confirmaLancamentoProdutoNaGrade, while any other code, for
        // example "7891234567890", allows it for weighable products.
        boolean etiquetaBalanca = !codigo.startsWith("2") || codigo.length() != 13;
        // Lookup by code. A null result means no product matched and leads to the error sound and
        // message below.
        Produto produto = RetornaProdutoPorCodigo.retorna(codigo, this);

        if (produto != null) {
            // Combos go to the combo builder, which calls registrarCombo for the parts. Plain
            // products are launched directly.
            if (produto.isCombo()) {
                janela = FormMontaCombo.getInstancia(this, produto, this, repository);
                ChamarDialog.chamar(janela);
            } else {
                addProdutoSidebar(produto, etiquetaBalanca);
            }
            focoNoCampoCodigo();
            informarTotalVenda();
        } else {
            tocaAudio.error();
            MensagemUtil.mensagemGrande("Produto código " + txtCodigo.getText() + " não localizado");
            focoPesquisar();
            txtCodigo.selectAll();
        }
    }

/**
 * Firing a full data change repaints rows whose VendaProduto objects were changed in place, such
 * as after a discount, before the code field is reset for the next scan.
 */
@Override
    public void focoNoCampoCodigo() {
        table.fireTableDataChanged();
        txtCodigo.setText("");
        txtCodigo.requestFocus();
        txtCodigo.selectAll();
    }

/**
 * The total shown is calculaTotal minus descontosGerias plus the sale surcharge. For example
 * 100.00 - 10.00 + 5.00 shows 95.00. The discount label shows descontosGerias alone.
 */
@Override
    public void informarTotalVenda() {
        if (vendaOperacao != null) {
            txtValorTotal.setText("R$ " + CampoUtil.DF2View(vendaOperacao.calculaTotal().subtract(vendaOperacao.descontosGerias()).add(vendaOperacao.getValorAcrescimo())));
            txtTotalDescontos.setText(FormatterUtil.currency(vendaOperacao.descontosGerias(), FormatterUtil.DFD));
        }
    }

/**
 * Callback from the search dialogs. The chosen quantity is written to the quantity field because
 * confirmarLancamentoProduto takes the amount from there. The false flag keeps the scale out of
 * it.
 */
@Override
    public void informarProduto(Produto produto, BigDecimal quantidade) {

        if (produto != null) {
            if (produto.isCombo()) {
                janela = FormMontaCombo.getInstancia(this, produto, this, repository);
                ChamarDialog.chamar(janela);
            } else {
                txtQuantidade.setText(CampoUtil.DF2Extado(quantidade));
                addProdutoSidebar(produto, false);
            }
            focoNoCampoCodigo();
            informarTotalVenda();
        } else {
            fecharRotina();
            MensagemUtil.mensagemGrande("Produto código " + txtCodigo.getText() + " não localizado");
        }
    }

public void focoPesquisar() {
        txtCodigo.selectAll();
        txtCodigo.requestFocus();
    }

/**
 * Requires an open sale. The label shows the trading name when it is not blank and the corporate
 * name otherwise, and the registered client is stored on the sale.
 */
@Override
    public void setarDadosDoCliente(Cliente cliente) {
        txtNomeCliente.setText(StringUtils.isNotBlank(cliente.getNomeFantasia()) ? cliente.getNomeFantasia() : cliente.getRazaoSocial());
        ClienteVenda clienteVenda = new ClienteVenda();
        vendaOperacao.setClienteVenda(clienteVenda);
        vendaOperacao.setNomeCliente(clienteVenda.getNome());
        vendaOperacao.setClienteVenda(clienteVenda);
        vendaOperacao.setCliente(cliente);
        jlRemoverCliente.setVisible(true);
        focoPesquisar();
    }

/**
 * Opens a sale first, because the client dialog reports back through setarDadosDoCliente, which
 * writes to vendaOperacao.
 */
private void buscarClienteDaVenda() {
        if (vendaOperacao == null) {
            abreVenda();
        }
        janela = FormPesquisarCliente.getInstancia(this);
        ChamarDialog.chamar(janela);
    }

/**
 * Removes the line from the sale and from the recovery store without touching the item table. For
 * a combo line, every part sharing its combo uuid is removed, so itensByUUID must hold that uuid.
 */
@Override
    public void removerItem(VendaProduto item) {

        log.info("Removendo item: " + item.getProduto().getDescricao());

        if (item.isCombo()) {
            log.info("Item é combo: " + item.getProduto().getDescricao());
            Map<String, List<VendaProduto>> itensPorUuid = Optional.ofNullable(vendaOperacao.itensByUUID()).orElse(new HashMap<>());
            itensPorUuid.get(item.getUuid_combo()).forEach(vendaProduto -> {
                log.info("Removendo item do combo: " + vendaProduto.getDescricao());
                vendaOperacao.removerProdutoDaVenda(vendaProduto);
                removerItemCaixaAndamento(vendaProduto);
            });
        } else {
            log.info("Item não é combo: " + item.getProduto().getDescricao());
            vendaOperacao.removerProdutoDaVenda(item);
            removerItemCaixaAndamento(item);
        }

        focoPesquisar();
    }

/**
 * Chains the totalizing rules: surcharge with discount, surcharge only, discount only. The Venda
 * is created only when none exists, but the current cash register is set on every call.
 */
public final void abrirVenda() {
        Optional<Venda> vendaOpcional = Optional.ofNullable(vendaOperacao);
        TotalizaOperacao totalizaOperacao = new OperacaoComAcrescimoDesconto(
                new OperacaoComAcrescimoSemDesconto(
                        new OperacaoComDescontoSemAcrescimo(null)
                )
        );

        if (!vendaOpcional.isPresent()) {
            vendaOperacao = new Venda(totalizaOperacao);
            vendaOperacao.novaVenda(FormPrincipal.CAIXA, FormPrincipal.USUARIO_AUTENTICADO);
        }

        vendaOperacao.setCaixa(FormPrincipal.CAIXA);

        // Asks for the client at the start of a sale only when none is set and the company
        // requires it, using the name-only prompt or the full identification dialog depending on a
        // second setting.
        if (vendaOperacao.getCliente() == null && FormPrincipal.EMPRESA_CONFIGURACAO.getVendaIdentificarClienteInicioVenda()) {
            if (FormPrincipal.EMPRESA_CONFIGURACAO.getIdentificarClienteSoNomePdv()) {
                chamarIdentificadorDaVendaSoNome();
            } else {
                chamarIdentificadorDaVenda();
            }
        }

        // A change message contains "TROCO", and it is kept so the customer can still read it when
        // the next sale starts.
        if (!txtDescricao.getText().toUpperCase().contains("TROCO")) {
            txtDescricao.setText("OBRIGADO PELA SUA PREFERÊNCIA ∴");
        }
    }

/**
 * The name-only prompt returns an Optional. An empty result leaves the sale's client fields
 * untouched.
 */
public void chamarIdentificadorDaVendaSoNome() {
        if (vendaOperacao == null) abreVenda();
        janela = FormeIdentificarCliente.getInstancia();
        Optional<String> nomeCliente = FormIdentificarClientePdv.getInstancia(this);
        nomeCliente.ifPresent(this::identificarComNome);
    }

/**
 * The name is also stored in the static NFC-e corporate-name field read when the invoice is
 * issued. The label changes only for a non-blank name.
 */
private void identificarComNome(String nomeCliente) {
        vendaOperacao.setNomeCliente(nomeCliente);
        if (StringUtils.isNotBlank(vendaOperacao.getNomeCliente())) {
            ClienteVenda clienteVenda = new ClienteVenda();
            vendaOperacao.setClienteVenda(clienteVenda);
            vendaOperacao.setNomeCliente(nomeCliente);
            FormPrincipal.CLIENTE_NFCE_RAZAO_SOCIAL = nomeCliente;
            txtNomeCliente.setText(nomeCliente);
        }
    }

/**
 * Refuses to open a sale when the cash on hand is above the allowed limit, by throwing. Callers
 * such as addProdutoSidebar catch that, while the others let it propagate.
 */
public void abreVenda() {

        if (VendaValidarValorDoCaixa.validar()) {
            String quantidade = txtQuantidade.getText().trim();
            // limparTela sets vendaOperacao to null, so the removerCliente call that follows
            // returns at once and abrirVenda then creates the new Venda.
            limparTela();
            removerCliente();
            abrirVenda();
            txtQuantidade.setText(quantidade);
            focoPesquisar();
        } else {
            throw new RuntimeException("Caixa com valor superior ao permitido, favor realizar sangria...");
        }

    }

/**
 * Resets the screen to the waiting state and drops the in-memory sale. A total label that contains
 * "TROCO" is left showing, so the change from the previous sale stays visible. The static NFC-e
 * client fields are also cleared.
 */
@Override
    public void limparTela() {
        vendaOperacao = null;
        txtObservacao.setText("");
        if (!txtValorTotal.getText().contains("TROCO")) {
            txtValorTotal.setText("0,00");
        }
        txtNomeCliente.setText("CONSUMIDOR FINAL");
        clSidebarVenda.show(jPanelTableProducts, "panelAguardandoVenda");

        txtQuantidade.setText("1,00");
        FormPrincipal.CLIENTE_NFCE_RAZAO_SOCIAL = "";
        FormPrincipal.CLIENTE_NFCE_CPF_CNPJ = "";
        tbItensLancados.limparDados();
        showCardImg("cardImgLogo");
        removerVendedor();
        contarItens();
        focoPesquisar();
    }

	/**
	 * Post-sale variant. Unlike limparTela, it shows the item table card, labels the client
	 * "CONSUMIDOR" and leaves the table rows, observation and seller as they are.
	 */
	public void limparTelaPosVenda() {
		
		txtValorTotal.setText("R$ 0,00");
		vendaOperacao = null;
		txtNomeCliente.setText("CONSUMIDOR");
		clSidebarVenda.show(jPanelTableProducts, "iniciar");
		txtQuantidade.setText("1,00");
		FormPrincipal.CLIENTE_NFCE_RAZAO_SOCIAL = "";
		FormPrincipal.CLIENTE_NFCE_CPF_CNPJ = "";
		focoPesquisar();
	}

	//Verifica se existe logo personalizada para a tela do pdv
	//o tamanho usado é o do componente, limitado a 400x300 quando ele passa de 600x400
	private void verificaLogoMarcaPersonalizada() {
        int width = txtLogoMarca.getSize().width;
        int height = txtLogoMarca.getSize().height;
        
        if(width > 600) width = 400;
        if(height > 400) height = 300;
        
		// Tries, in order, the company's stored logo bytes, a logo_pdv.png in the application
		// folder, then the bundled cart image. A label measuring 800x500 is drawn at 400x300, and
		// a label still sized 0x0 uses 300 wide by 200 high.
		if(FormPrincipal.EMPRESA.getLogoMarcaPDV() != null) {
    		InserirImagemJLabel.setarImagem(FormPrincipal.EMPRESA.getLogoMarcaPDV(), txtLogoMarca, height > 0 ? height : 200, width > 0 ? width : 300);
		}else {
	
	        //carregando logo_pdv.png se existir na aplicação
			if(VerificaArquivo.arquivoExiste(PathAplicacao.path() + File.separator + "logo_pdv.png")) {
	
				txtLogoMarca.setIcon(ManipularFile.redimencionaImagem(new File(PathAplicacao.path() + File.separator + "logo_pdv.png"), height > 0 ? height : 200, width > 0 ? width : 300));
				
			}else {
				//carregando icone padrão
				txtLogoMarca.setIcon(new ImageIcon(getClass().getResource("/imagens/carrinho.png")));
			}
		}

	}

	/**
	 * Needs the cancel-sale right or a logged supervisor grant, then a confirmation. Cancelling
	 * only clears the screen through limparTela and saves nothing.
	 */
	private void cancelarVenda() {

		if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getVendaCancelar()) {
			if (MensagemUtil.confirmacao("CANCELAR OPERAÇÃO ?")) {
				limparTela();
			}
		} else {
			ChamarDialog.permissao();
			if (FormPrincipal.USUARIO_PERMISSAO.getGrupo().getVendaCancelar()) {
				LogLiberacaoService.registrar(TipoLiberacao.CANCELAR_VENDA, FormPrincipal.USUARIO_PERMISSAO);
				if (MensagemUtil.confirmacao("CANCELAR OPERAÇÃO ?")) {
					limparTela();
				}
			}
		}
	}

	/**
	 * Totalizes the item lines before saving so the stored sale carries current totals, then
	 * clears the screen.
	 */
	public void salvarVendaComMesaComanda() {
		vendaOperacao.totalizaItens();

		vendaRepository.salvar(vendaOperacao);
		limparTela();
	}

	/**
	 * Opens a sale when needed. New items are refused once the sale is marked as synchronized. A
	 * null result from the loose-item search means nothing was chosen, and nothing is shown.
	 */
	private void buscarProdutoAvulso() {

		if (vendaOperacao == null) {
			abreVenda();
		}
		if (VendaValidaLancamentoPdv.validar(vendaOperacao)) {

			VendaProduto registro = VendaBuscarProdutoGourmet.buscarAvulsa(this, vendaOperacao);

			if (registro != null) {

				exibirItemLancado(registro);
			}
		} else {
			NotifyManager.aviso(FrenteDeCaixaPDV.getInstancia(), "Operação sincronizada, não permite que seja lançado novos itens..");
		}
	}

	@Override
	public void setarOrcamento(Venda venda) {
		// Necessario limpar a tela antes de setar uma nova venda
		limparTela();

		vendaOperacao = venda;

		// Adds one row per product in stored order. The big description ends up showing the last
		// item.
		vendaOperacao.getProdutos().forEach(vp -> {
			table.addRow(new Object[] { vp });
			tbItensLancados.descerAteUltimaLinha();
			informarTotalVenda();
			txtDescricao.setText(vp.getDescricao());
		});
		if (vendaOperacao.getCliente() != null) {
			setarDadosDoCliente(vendaOperacao.getCliente());
		} else {
			//sem cliente cadastrado, apenas exibe o nome informado na venda
			if (!"CONSUMIDOR FINAL".equalsIgnoreCase(vendaOperacao.getNomeCliente()) || "CONSUMIDOR".equalsIgnoreCase(vendaOperacao.getNomeCliente())) {
				txtNomeCliente.setText(vendaOperacao.getNomeCliente());
				FormPrincipal.CLIENTE_NFCE_RAZAO_SOCIAL = vendaOperacao.getNomeCliente();
			}
		}

		txtObservacao.setText(vendaOperacao.getObservacao());

		clSidebarVenda.show(jPanelTableProducts, "iniciar");
		resetarQuantidade();
		informarTotalVenda();
		contarItens();
		focoPesquisar();
	}

	/**
	 * Saved quotes may be loaded only on terminals whose configuration allows local quotes.
	 */
	private void chamarVendasAndamento() {
		// permissao de inserir venda em andamento
		if (FormPrincipal.EMPRESA_CONFIGURACAO.getPermitirOrcamentoLocal()) {
			janela = FormPesquisarOrcamento.getInstancia();
			FormPesquisarOrcamento.getInstancia().informarTela(this);
			ChamarDialog.chamar(janela);
		} else {
			NotifyManager.aviso(this, "Operação não permitida nesse terminal, foi notificado o supervisor!");
		}
	}


	/**
	 * Prepares the open sale for checkout before the payment dialog. It drops payments from any
	 * earlier attempt, stores the observation in upper case, marks the sale closed and stamps the
	 * current date. With no sale open it does nothing.
	 */
	public void informarPagamento() {
		if (vendaOperacao != null) {
			// Static document type read elsewhere in the application, set to 1 before payment
			// starts.
			FormPrincipal.tipoDocumento = 1;
			vendaOperacao.removerPagamentos();
			
			vendaOperacao.setObservacao(txtObservacao.getText().trim().toUpperCase());
			
			vendaOperacao.setModoDeliver(false);
			vendaOperacao.setCaixa(FormPrincipal.CAIXA);
			vendaOperacao.criarClienteDaVenda();
			vendaOperacao.setEstadoVenda(EstadoVenda.FECHADA);
			vendaOperacao.setCaixa(FormPrincipal.CAIXA);
			vendaOperacao.setDataVenda(new Date());

			VendaInformarPagamento.informar(vendaOperacao, this);
		}
	}

	/**
	 * Subtracts one but never goes below one. "3,50" becomes 2,50, while "1,00" or "0,50" becomes
	 * 1,00. Focus then returns to the code field.
	 */
	private void diminuirQuantidade() {
		BigDecimal qtdeAntegorio = CampoUtil.DF2Exatado(txtQuantidade.getText().trim());
		BigDecimal qtde = BigDecimal.ZERO;

		qtde = qtdeAntegorio.subtract(BigDecimal.ONE);

		if (qtde.compareTo(BigDecimal.ZERO) <= 0) {
			txtQuantidade.setText(FormatterUtil.currency(BigDecimal.ONE, FormatterUtil.DF2));
		} else {
			txtQuantidade.setText(FormatterUtil.currency(qtde, FormatterUtil.DF2));
		}

		focoPesquisar();

	}

	/**
	 * Adds one to the typed quantity, so "2,00" becomes 3,00. The lower bound of one applies only
	 * to a typed value below zero.
	 */
	private void aumentarQuantidade() {
		CampoUtil.DF2Exatado(txtQuantidade.getText().trim());

		BigDecimal qtde = BigDecimal.ZERO;

		qtde = CampoUtil.DF2Exatado(txtQuantidade.getText().trim()).add(BigDecimal.ONE);

		if (qtde.compareTo(BigDecimal.ZERO) <= 0) {
			txtQuantidade.setText(FormatterUtil.currency(BigDecimal.ONE, FormatterUtil.DF2));
		} else {
			txtQuantidade.setText(FormatterUtil.currency(qtde, FormatterUtil.DF2));
		}
	}

	/**
	 * Opens a sale if needed. When a client is already set, it asks before replacing it. The
	 * cursor ends in the code field either way.
	 */
	public void chamarIdentificadorDaVenda() {
		if (vendaOperacao == null) {
			abreVenda();
		}
		
		if(vendaOperacao.getCliente() != null) {
			
			if(MensagemUtil.confirmacao("Existe um cliente na venda, deseja remover e identificar o cliente ?")) {
				
				removerCliente();
				chamarTelaBuscarIdentificarCliente();
			}
			
		}else {
			chamarTelaBuscarIdentificarCliente();
		}
		
		txtCodigo.grabFocus();
		txtCodigo.selectAll();
	}
	
	/**
	 * Hands the sale to the dialog through its public field. After the dialog returns, any name or
	 * tax id it wrote to the sale's client snapshot is copied into the static NFC-e fields, and
	 * the sale is flagged as identified.
	 */
	private void chamarTelaBuscarIdentificarCliente() {
		
		
		janela = FormeIdentificarCliente.getInstancia();
		FormeIdentificarCliente.getInstancia().venda = vendaOperacao;
		ChamarDialog.chamar(janela, rotina);

		if(vendaOperacao.getClienteVenda() != null) {
			
			if(StringUtils.isNotBlank(vendaOperacao.getClienteVenda().getNome())) {
				FormPrincipal.CLIENTE_NFCE_RAZAO_SOCIAL = vendaOperacao.getClienteVenda().getNome();
				txtNomeCliente.setText(FormPrincipal.CLIENTE_NFCE_RAZAO_SOCIAL);
			}
			if(StringUtils.isNotBlank(vendaOperacao.getClienteVenda().getCpfCnpj())) {
				FormPrincipal.CLIENTE_NFCE_CPF_CNPJ = vendaOperacao.getClienteVenda().getCpfCnpj();
			}
			vendaOperacao.setIdentificadoNFCe(true);
			jlRemoverCliente.setVisible(true);
		}
	}

	/**
	 * Cancels any earlier job, then reads the scale off the event thread. A negative weight plays
	 * the error sound, zero or more plays the ok sound and shows the weight. Exceptions are only
	 * logged.
	 */
	private void testarBalanca() {

		validarWorker();
		worker = new SwingWorker<Void, Void>() {

			@Override
			protected Void doInBackground() {

				try {
					validarRotina();
					rotina.exibir("Testando balança...");

					BigDecimal pesoDoItem = CapturaPesoBalancaGourmet.testar();

					if (pesoDoItem.compareTo(BigDecimal.ZERO) < 0) {
						tocaAudio.error();
						MensagemUtil.mensagemGrande("Peso negativo!");
					} else {
						tocaAudio.ok();
						MensagemUtil.mensagemGrande("Comunição positiva com a balança ( Peso " + CampoUtil.converteBigDecimal3StringOriginal(pesoDoItem) + " )");
					}

				} catch (Exception e) {
					tocaAudio.error();
					log.error("Erro ao testar balança: " + e.getMessage());
				}

				return null;
			}

			// Closes the progress dialog. get() surfaces a cancellation or failure from the
			// background step as a notice.
			@Override
			protected void done() {
				try {
					fecharRotina();
					get();
				} catch (CancellationException ex) {
					log.info("processo finalizado !");
				} catch (Exception ex) {
					NotifyManager.aviso(formFrenteDeCaixaPDV, "Problemas na execução " + ex.getMessage());
				} finally {
					fecharRotina();
				}
			}
		};
		worker.execute();

	}
	
	/**
	 * Sellers are refused outright. Others need the open/close cash right or a supervisor grant.
	 * After logging, the grant is cleared so it cannot carry over to the next protected action.
	 */
	private void chamarCaixa() {

		if (!FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getVendedor()) {

			if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getCaixaFecharCaixar()) {
				abrirTelaDoCaixa();
			} else {

				ChamarDialog.permissao();
				if (FormPrincipal.USUARIO_PERMISSAO.getGrupo().getCaixaFecharCaixar()) {
					// registra a liberação concedida pelo usuário com permissão
					LogLiberacaoService.registrar(TipoLiberacao.TELA_FINANCEIRO, FormPrincipal.USUARIO_PERMISSAO);

					FormPrincipal.USUARIO_PERMISSAO = null;

					abrirTelaDoCaixa();
				}else {
					MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
				}
			}

		} else {
			MensagemUtil.mensagemGrande("Você é um vendendor, não pode acessar caixa!");
		}

	}

	/**
	 * Tells the cash screen it was opened from the point of sale and which screen to call back,
	 * loads the current register, then opens it and returns the cursor to the code field.
	 */
	private void abrirTelaDoCaixa() {
		janela = FormCaixa.getInstancia();
		FormCaixa.getInstancia().caixaPdv = true;
		FormCaixa.getInstancia().informarTela(this);
		FormCaixa.getInstancia().setarCaixa(FormPrincipal.CAIXA, false);
		ChamarDialog.chamar(janela, rotina);

		txtCodigo.grabFocus();
		txtCodigo.selectAll();
	}
	
	/**
	 * One key toggles between two actions. With no sale open and parked sales waiting, the oldest
	 * is resumed: a queue [A, B] loads A and leaves [B]. Otherwise the current sale is totalized
	 * and appended to the queue, but only if it has items.
	 */
	private void pausarVenda() {
		
		if (vendaOperacao == null && !FormPrincipal.VENDAS_PAUSADAS_PDV.isEmpty()) {
			Venda vendaPausada = FormPrincipal.VENDAS_PAUSADAS_PDV.get(0);

			setarOrcamento(vendaPausada);

			FormPrincipal.VENDAS_PAUSADAS_PDV.remove(0);
		} else {
			if (vendaOperacao != null && !vendaOperacao.getProdutos().isEmpty()) {
				vendaOperacao.totalizaVenda();
				FormPrincipal.VENDAS_PAUSADAS_PDV.add(vendaOperacao);
				focoPesquisar();
				fecharRotina();
				NotifyManager.sucesso(FrenteDeCaixaPDV.getInstancia(), "Venda pausada...");
				limparTela();
			} else {
				fecharRotina();
				NotifyManager.aviso(FrenteDeCaixaPDV.getInstancia(),
						"Não existem itens na venda para aguardar na fila!");
			}
		}
	}

	/**
	 * A weighable product with the scale flag takes its quantity from the scale. A weight above
	 * zero is written to the quantity field before launch.
	 */
	private void confirmaLancamentoProdutoNaGrade(Produto produto, boolean balanca) {
		
		if (produto.getProdutoPesavel() && balanca) {
			
			validarRotina();
			
			rotina.exibir("Capturando peso da balança....");

			BigDecimal pesoDoItem = CapturaPesoBalancaGourmet.capturarPesoPDV(this, rotina);

			// With no usable weight, a typed quantity is accepted only when it is positive and not
			// exactly one. "0,750" launches, while "1,00", the default meaning nothing was typed,
			// plays the error sound and warns.
			if (pesoDoItem.compareTo(BigDecimal.ZERO) <= 0) {

				// sem peso da balança, aceita a quantidade digitada se for diferente de um e positiva
				BigDecimal quantidadeTela = CampoUtil.DF3Extado(txtQuantidade.getText());

				if (quantidadeTela.compareTo(BigDecimal.ONE) != 0 && quantidadeTela.compareTo(BigDecimal.ZERO) > 0) {
					confirmarLancamentoProduto(produto);
					fecharRotina();
				} else {
					tocaAudio.error();
					
					fecharRotina();
					
					NotifyManager.aviso(this, "Houve um problema ao capturar o peso da balança");
				}

				focoPesquisar();
			} else {
				txtQuantidade.setText(CampoUtil.converteBigDecimal4String(pesoDoItem));
				fecharRotina();
				confirmarLancamentoProduto(produto);
			}

		} else {
			fecharRotina();
			confirmarLancamentoProduto(produto);
		}

	}

	/**
	 * Used only while replaying a lost sale. The quantity goes through the field because the item
	 * search reads it from there.
	 */
	private void informarItemNaGradeDireto(Produto produto, BigDecimal quantidade) {
		txtQuantidade.setText(CampoUtil.converteBigDecimal4String(quantidade));
		VendaProduto vendaProduto = VendaBuscarProdutoGourmet.buscarItemPerdido(this, vendaOperacao, produto);

		exibirItemPerdido(vendaProduto);
	}

	private void confirmarLancamentoProduto(Produto produto) {

		VendaProduto vendaProduto = VendaBuscarProdutoGourmet.buscar(this, vendaOperacao, produto);

		exibirItemLancado(vendaProduto);
	}

	/**
	 * A null line means the search produced nothing, and nothing changes. The first row switches
	 * the centre from the waiting banner to the item table.
	 */
	private void exibirItemLancado(VendaProduto vendaProduto) {
		if (vendaProduto != null) {
			
			if (tbItensLancados.getRowCount() == 0) {
				clSidebarVenda.show(jPanelTableProducts, "iniciar");
			}
			
			table.addRow(new Object[] { vendaProduto });
			tbItensLancados.descerAteUltimaLinha();
			
			//exibe a imagem do item
			exibirImagemDoItem(vendaProduto);

			//toca o som de confirmação
			tocaAudio.ok();
			
			//gravar que foi lançado no caixa em andamento
			VendaCaixaAndamentoUtil.gravar(vendaProduto.getSequenciaCupom(), 
					vendaProduto.getProduto().getCodigo(), 
					vendaProduto.getQuantidade(), vendaCaixaAndamentoRepository);

			//Contar Itens
			contarItens();

			//Informa total da venda
			informarTotalVenda();

			//resetando quantidade para um
			txtQuantidade.setText("1");
			
			// foco volta ao codigo para iniciar uma nova digitação
			focoPesquisar();
			
            txtDescricao.setText(vendaProduto.getDescricao());
		}
	}

	/**
	 * Replay variant of exibirItemLancado. It adds the row and the recovery record but shows no
	 * photo, plays no sound and does not scroll; verificaVendaAndamento scrolls once when done.
	 */
	private void exibirItemPerdido(VendaProduto vendaProduto) {

		if (vendaProduto != null) {
			
			if (tbItensLancados.getRowCount() == 0) {
				clSidebarVenda.show(jPanelTableProducts, "iniciar");
			}
			
			table.addRow(new Object[] { vendaProduto });
			VendaCaixaAndamentoUtil.gravar(vendaProduto.getSequenciaCupom(), vendaProduto.getProduto().getCodigo(), vendaProduto.getQuantidade(), vendaCaixaAndamentoRepository);
			
			contarItens();
			//Informa total da venda
			informarTotalVenda();
			
			//resetando quantidade para um
			txtQuantidade.setText("1");
			
			// foco volta ao codigo para iniciar uma nova digitação
			focoPesquisar();
			
            txtDescricao.setText(vendaProduto.getDescricao());
			
		} 
	}

	/**
	 * Safe to call before any progress dialog was created.
	 */
	private void fecharRotina() {
		if (rotina != null) {
			rotina.fechar();
		}
	}

	/**
	 * Fetches the shared progress dialog on first use, then shows it.
	 */
	private void validarRotina() {
		if (rotina == null) {
			rotina = FormRotina.getInstancia();
		}
		verificarRotina();
	}

	private void verificarRotina() {
		if (rotina != null) {
			rotina.exibir();
		}
	}

	/**
	 * Cancelling with true interrupts the running job, so only one scale job runs at a time.
	 */
	private void validarWorker() {
		if (worker != null && !worker.isDone()) {
			worker.cancel(true);
		}
	}

	/**
	 * Table rows are removed at the line's cupom sequence minus one, so the code assumes row order
	 * matches sequence order starting at 1. For a combo, each part sharing the combo uuid is
	 * removed from the sale, the table and the recovery store.
	 */
	private void remover(int linha) {

		VendaProduto item = (VendaProduto) table.getValueAt(linha, 0);

	    log.info("Removendo item: " + item.getProduto().getDescricao());
	    
		if (item.isCombo()) {
			
			log.info("Item é combo: " + item.getProduto().getDescricao());
			
			Map<String, List<VendaProduto>> itensPorUuid = Optional.ofNullable(vendaOperacao.itensByUUID()).orElse(new HashMap<>());
			
			itensPorUuid.get(item.getUuid_combo()).forEach(vendaProduto -> {
				log.info("Removendo item do combo: " + vendaProduto.getDescricao());
				vendaOperacao.removerProdutoDaVenda(vendaProduto);
				table.removeRow(vendaProduto.getSequenciaCupom().intValue() - 1);
				removerItemCaixaAndamento(vendaProduto);
			});
		}else {
			
			log.info("Item não é combo: " + item.getProduto().getDescricao());
			
			// removendo item da venda
			vendaOperacao.removerProdutoDaVenda(item);
			// removendo item da tabela
			table.removeRow(item.getSequenciaCupom().intValue() - 1);
			// removendo item da fila de registro
			removerItemCaixaAndamento(item);
		}
		
		// Recomputes the total and item count after removal, then scrolls to the last row.
		informarTotalVenda();
		tbItensLancados.descerAteUltimaLinha();
		contarItens();
		txtCodigo.grabFocus();
	}
	
	
	/**
	 * Refused while the sale is synchronized. Input with any character outside digits, "*" and ","
	 * runs the name search; otherwise the quantity prefix is split off and the code is looked up.
	 */
	public void validaCodigo() {

		if (VendaValidaLancamentoPdv.validar(vendaOperacao)) {

			if (verificaSeTemLetras()) {

				buscarProdutosPorNome();

			} else {
				
				showCard("imagem");
				lancarItem();
				lancarProdutoNaGrade();
			}

		} else {
			NotifyManager.aviso(FrenteDeCaixaPDV.getInstancia(), "Operação sincronizada, não permite que seja lançado novos itens..");
		}
	}

    /**
     * Splits "quantity*code". For "2,5*7891234567890" the quantity field gets "2.5" and the code
     * field keeps "7891234567890". Input without "*" is left untouched.
     */
    private void lancarItem() throws NegocioException {
        if (txtCodigo.getText().contains("*")) {
            String codigo = txtCodigo.getText();
            String valor = codigo.substring(0, codigo.indexOf("*"));
            valor = valor.replaceAll(",", ".");
            try {
                txtQuantidade.setText(valor);
            } catch (NumberFormatException e) {
                MensagemUtil.mensagemGrande("Quantidade informada é inválida<br/>Favor validar o valor informado.");
                throw new NegocioException("Quantidade do produto informado é inválida.");
            }
            txtCodigo.setText(pegaCodigoProduto());
        } 
    }

	/**
	 * Spaces are removed and the text upper-cased before matching. "12*789" counts as numeric
	 * (false), while "ARROZ 5KG" and an empty string give true.
	 */
	public boolean verificaSeTemLetras() {
		return !(this.txtCodigo.getText().toUpperCase().replaceAll(" ", "").matches("^[0-9*,]+$"));
	}

	/**
	 * Returns the text after the first "*". With no "*" the index is -1, so the whole spaceless,
	 * upper-cased text is returned.
	 */
	private String pegaCodigoProduto() {
		String codigo = this.txtCodigo.getText().toUpperCase().replaceAll(" ", "");
		int posicao = codigo.indexOf("*");
		String codigoValidado = codigo.substring(posicao + 1, codigo.length());
		codigo = null;

		return codigoValidado;
	}

    /**
     * Counts table rows, not quantities. A combo counts one per part row, and a 2,5 kg item counts
     * as one.
     */
    private void contarItens() {
        jlQtdItens.setText("" + tbItensLancados.getRowCount());

    }

    @Override
    public void informarVenda(Venda venda) {
        vendaOperacao = venda;
    }

    /**
     * Strips payments, the sale discount and the per-item discounts and surcharges from the sale
     * on screen, then loads the given sale in its place. vendaOperacao must not be null here.
     */
    @Override
    public void processarVenda(Venda vendaFechamento, TipoVenda tipo) {
        vendaOperacao.setTipoVenda(tipo);
        vendaOperacao.removerPagamentos();
        vendaOperacao.setValorDesconto(BigDecimal.ZERO);
        vendaOperacao.removerDescontoItens();
        vendaOperacao.removerAcrescimoItens();

        limparTela();
        setarOrcamento(vendaFechamento);
    }

    @Override
    public void informarTroco(String troco) {
        txtDescricao.setText(troco);
    }

    @Override
    public void resetarQuantidade() {
        txtQuantidade.setText("1,00");
    }

    @Override
    public void resetarUltimaVendaCancelada() {
        ULTIMA_VENDA_CANCELADA = false;
    }

    @Override
    public String retornaQuantidade() {
        return txtQuantidade.getText().trim();
    }

    @Override
    public void informarObservacao(String observacao) {
        if (StringUtils.isNotBlank(observacao)) {
            vendaOperacao.setObservacao(observacao.toUpperCase());
        }
    }

    @Override
    public void informarQuantidade(String quantidade) {
        txtQuantidade.setText(quantidade);
    }

    @Override
    public int tamanhoTela() {
        return d.width;
    }

    @Override
    public void limparObservacoes() {
        txtObservacao.setText("");
    }

    /**
     * Closes without confirmation and without clearing the recovery store, unlike
     * confirmarSairDaTela.
     */
    @Override
    public void fecharJanelaDireto() {
        formFrenteDeCaixaPDV = null;
        janela = null;
        dispose();
    }

    private void verificaVendaAndamento() {
        if (FormPrincipal.EMPRESA_CONFIGURACAO.getVendaGravarVendaCaixaAndamento()) {
            SwingWorker workerVendaAndamento = new SwingWorker<Void, Void>() {
                FormRotina rotina = FormRotina.getInstancia();

                // Runs off the event thread, but text fields, confirm dialogs and table rows are
                // handled on the event thread; the field stays disabled until done() so the cashier
                // cannot type while recovered items are being replayed.
                @Override
                protected Void doInBackground() {
                    try {
                        SwingUtilities.invokeAndWait(() -> {
                            txtCodigo.setEnabled(false);
                            rotina.exibir("Verificando venda perdida...");
                        });
                        // Reads the recovery store off the event thread. An empty or null list
                        // skips the prompt entirely.
                        List<VendaCaixaAndamento> registros = VendaCaixaAndamentoUtil.retornar(vendaCaixaAndamentoRepository);
                        if (registros != null && !registros.isEmpty()) {
                            SwingUtilities.invokeAndWait(() -> {
                                rotina.fechar();
                                if (MensagemUtil.confirmacao("Existe venda perdida nesse caixa, deseja importar ?")) {
                                    rotina = FormRotina.getInstancia();
                                    rotina.exibir("Verificando venda perdida...");
                                    // Each record is replayed as if typed: code and quantity go
                                    // into the fields, lancarItem splits any "*", and the product
                                    // is looked up and added without sound. A failed add throws
                                    // out of the loop, so the rest are skipped and the error is
                                    // only logged.
                                    registros.forEach((reg) -> {
                                        txtCodigo.setText(reg.getCodigo());
                                        txtQuantidade.setText(CampoUtil.DF4Extado(reg.getQuantidade()));
                                        lancarItem();
                                        retornarProdutoVendaPerdida();
                                    });
                                    tocaAudio.ok();
                                    // Rewrites the store from the rebuilt sale so its records
                                    // match the new rows.
                                    regravarVendaAndamento();
                                } else {
                                    // Declining the import discards the stored lines so the prompt
                                    // does not return on the next start.
                                    limparVendaCaixaAndamento();
                                }
                            });
                        }
                    } catch (Exception e) {
                        log.error("Erro ao verificar venda perdida: " + e.getMessage());
                    } finally {
                        SwingUtilities.invokeLater(rotina::fechar);
                    }
                    return null;
                }

                @Override
                protected void done() {
                    // Re-enables the code field, which stayed disabled for the whole check, and
                    // scrolls to the last replayed row.
                    rotina.fechar();
                    txtCodigo.setEnabled(true);
                    txtCodigo.grabFocus();
                    tbItensLancados.descerAteUltimaLinha();
                }
            };
            workerVendaAndamento.execute();
        }
    }

    /**
     * Clears the store and writes one record per product currently in the sale, so the store
     * mirrors the sale after removals or a replay.
     */
    private void regravarVendaAndamento() {
        limparVendaCaixaAndamento();
        vendaOperacao.getProdutos().forEach((reg) -> {
            VendaCaixaAndamentoUtil.gravar(reg.getSequenciaCupom(), reg.getProduto().getCodigo(), reg.getQuantidade(), vendaCaixaAndamentoRepository);
        });
    }

    @Override
    public void limparVendaCaixaAndamento() {
        if (FormPrincipal.EMPRESA_CONFIGURACAO.getVendaGravarVendaCaixaAndamento()) {
            VendaCaixaAndamentoUtil.limpar(vendaCaixaAndamentoRepository);
        }
    }

    /**
     * Deletes the record for that cupom sequence, then rewrites the store from the sale's current
     * product list.
     */
    private void removerItemCaixaAndamento(VendaProduto vendaProdutoSelecionada) {
        VendaCaixaAndamentoUtil.remover(vendaCaixaAndamentoRepository, vendaProdutoSelecionada.getSequenciaCupom());
        regravarVendaAndamento();
    }

    /**
     * No prompt when the cashier may remove items, holds full access, or the company allows
     * removing items from quotes. Otherwise a supervisor with remove-item or full access must
     * approve, and the grant is logged.
     */
    private void excluirItem() {
        if (!FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getRemoverItem() && !FormPrincipal.EMPRESA_CONFIGURACAO.getRemover_item_de_orcamento() && !FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO.getGrupo().getRemoverItem() || FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                LogLiberacaoService.registrar(TipoLiberacao.DELETAR_PRODUTO, FormPrincipal.USUARIO_PERMISSAO);
                iniciarProcessoRemoverItem();
            }
        } else {
            iniciarProcessoRemoverItem();
        }
    }

    /**
     * Needs a selected row and a confirmation before calling remover.
     */
    public void iniciarProcessoRemoverItem() {
        int linha = tbItensLancados.getSelectedRow();
        if (linha > -1) {
            if (MensagemUtil.confirmacao("Remover item da venda ?")) {
                remover(linha);
            }
        } else {
            NotifyManager.aviso(this, "Selecione um item para remover!");
        }
    }

    /**
     * Opens a sale on the first replayed item, then adds the line with the quantity taken from the
     * field. Failures are rethrown as IllegalStateException so the replay loop in
     * verificaVendaAndamento stops.
     */
    public void adicionarItemVendaPerdida(Produto produto) {
        try {
            if (vendaOperacao == null) {
                abreVenda();
                informarItemNaGradeDireto(produto, CampoUtil.DF4Extado(txtQuantidade.getText()));
            } else {
                informarItemNaGradeDireto(produto, CampoUtil.DF4Extado(txtQuantidade.getText()));
            }
        } catch (Exception e) {
            log.error("Erro ao adicionar item na venda perdida: " + e.getMessage());
            throw new IllegalStateException("Erro ao adicionar item na venda perdida", e);
        }
        try {
            fecharRotina();
        } catch (CancellationException ex) {
            log.info("processo finalizado !");
        } catch (Exception ex) {
            NotifyManager.aviso(this, "Problemas na execução " + ex.getMessage());
        } finally {
            fecharRotina();
        }
    }

    /**
     * Looks up the replayed code. A product that no longer exists plays the error sound and shows
     * a message, and the replay moves on to the next record.
     */
    private void retornarProdutoVendaPerdida() {
        Produto produto = RetornaProdutoPorCodigo.retorna(txtCodigo.getText().trim(), this);

        if (produto != null) {
            adicionarItemVendaPerdida(produto);

            focoNoCampoCodigo();
            informarTotalVenda();
        } else {
            tocaAudio.error();
            MensagemUtil.mensagemGrande("Produto código " + txtCodigo.getText() + " não localizado");
            focoPesquisar();
            txtCodigo.selectAll();
        }
    }

    @Override
    public void informarVendedor(Vendedor vendedor) {
        if (vendaOperacao != null) {
            vendaOperacao.setCodigoVendedor(vendedor.getCodigo());
            vendaOperacao.setNomeVendedor(vendedor.getNome());
            txtVendedor.setText(vendedor.getNome());
            btRemoverVendedor.setVisible(true);
        } else {
            MensagemUtil.mensagemGrande("INICIE PRIMEIRO A VENDA!");
        }
    }

    private void pesquisarVendedor() {
        janela = FormPesquisarVendedor.getInstancia();
        FormPesquisarVendedor.getInstancia().informarTela(this);
        ChamarDialog.chamar(janela);
    }

    /**
     * Clears the seller to empty strings rather than null and hides the remove icon. It is safe
     * without a sale.
     */
    private void removerVendedor() {
        txtVendedor.setText("");
        if (vendaOperacao != null) {
            vendaOperacao.setCodigoVendedor("");
            vendaOperacao.setNomeVendedor("");
        }
        btRemoverVendedor.setVisible(false);
    }

    /**
     * Binds Enter and Escape on the search results table through the key the input map yields for
     * each stroke. Enter confirms the selected product, collapsing the stock panel first. Escape
     * goes back to the image card.
     */
    private void montaTabelaProduto() {
        InputMap im;
        KeyStroke enter;
        Action enterAction;

        KeyStroke esc;
        Action escAction;

        im = tbRegistrosProdutos.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        enter = KeyStroke.getKeyStroke("ENTER");
        im.put(enter, im.get(KeyStroke.getKeyStroke(KeyEvent.VK_GREATER, 0)));
        enterAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {

                if (filtroExpandido) {
                    exibirConsultaDeEstoque(false);
                }
                confirmarProduto();
            }
        };
        tbRegistrosProdutos.getActionMap().put(im.get(enter), enterAction);

        esc = KeyStroke.getKeyStroke("ESCAPE");
        im.put(esc, im.get(KeyStroke.getKeyStroke(KeyEvent.VK_GREATER, 0)));
        escAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                retormaLancamentoItem();
            }
        };
        tbRegistrosProdutos.getActionMap().put(im.get(esc), escAction);

        // MOUSE CLICK LISTENER
        tbRegistrosProdutos.addMouseListener(new MouseAdapter() {
            // Only a left-button double click confirms. A single click just selects, which the
            // selection listener below uses to collapse the stock panel.
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1) {
                    if (e.getClickCount() == 2) {
                        if (filtroExpandido) {
                            exibirConsultaDeEstoque(false);
                        }
                        confirmarProduto();
                    }
                }
            }
        });

        tbRegistrosProdutos.setModel(tableModelProdutoBusca);
        StripedCellRenderer renderer = new StripedCellRenderer(14);
        tbRegistrosProdutos.setDefaultRenderer(Object.class, renderer);
        tbRegistrosProdutos.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbRegistrosProdutos.setRowHeight(25);
        tbRegistrosProdutos.getTableHeader().setReorderingAllowed(false);
        // Headers are drawn by TableHeader, with only the "Código" column centred. Reordering is
        // disabled, so column indexes stay fixed for the width code.
        tbRegistrosProdutos.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable jtable, Object o, boolean bln, boolean bln1, int i, int i1) {
                TableHeader h = new TableHeader(o + "");
                if (i1 == TableCollum.getColumn(tbRegistrosProdutos, "Código")) {
                    h.setHorizontalAlignment(JLabel.CENTER);
                }
                return h;
            }
        });
        ScrollUIUtil.aplicarScrollBarUI(scrollTable);

        // ============= TABELA ESTOQUE PRODUTO =================

        tbRegistrosEstoque.setModel(tableModelProdutoEstoque);
        StripedCellRenderer rendererEstoque = new StripedCellRenderer(18);
        tbRegistrosEstoque.setDefaultRenderer(Object.class, rendererEstoque);
        tbRegistrosEstoque.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbRegistrosEstoque.setRowHeight(60);
        tbRegistrosEstoque.getTableHeader().setReorderingAllowed(false);
        tbRegistrosEstoque.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable jtable, Object o, boolean bln, boolean bln1, int i, int i1) {
                TableHeader h = new TableHeader(o + "");
                if (i1 == TableCollum.getColumn(tbRegistrosEstoque, "Filial")) {
                    h.setHorizontalAlignment(JLabel.CENTER);
                }
                return h;
            }
        });
        ScrollUIUtil.aplicarScrollBarUI(scrollTableEstoque);

        // Ignores intermediate selection events. Once a row is selected with the stock panel open,
        // the panel collapses so its data never sits under a different product.
        tbRegistrosProdutos.getSelectionModel().addListSelectionListener(event -> {
            if (!event.getValueIsAdjusting()) {
                int selectedRow = tbRegistrosProdutos.getSelectedRow();
                if (selectedRow != -1) {
                    log.info("Linha da tabela de pesquisa de produto selecionada...");
                    if (filtroExpandido) {
                        exibirConsultaDeEstoque(false);
                    }
                }
            }
        });

    }

    /**
     * Widths come from the sidebar panel width. For a 1000-pixel panel, code and price get about
     * 200 each and description about 570.
     */
    private void tamanhoColulasTabelaItemBuscar() {
        int tamanho = panelPesquisaProduto.getSize().width;
        int tamCod = (int) (tamanho - tamanho * 0.80);
        int tamDesc = (int) (tamanho - tamanho * 0.43);
        int tamPreco = (int) (tamanho - tamanho * 0.80);

        tbRegistrosProdutos.getColumnModel().getColumn(0).setPreferredWidth(tamCod);
        tbRegistrosProdutos.getColumnModel().getColumn(1).setPreferredWidth(tamDesc);
        tbRegistrosProdutos.getColumnModel().getColumn(2).setPreferredWidth(tamPreco);
    }

    /**
     * For a 1000-pixel panel, the branch column gets about 500 and the stock column about 400.
     */
    private void tamanhoColulasTabelaEstoque() {
        int tamanho = panelEstoqueProduto.getSize().width;
        int tamFilial = (int) (tamanho - tamanho * 0.50);
        int tamEstoque = (int) (tamanho - tamanho * 0.60);

        tbRegistrosEstoque.getColumnModel().getColumn(0).setPreferredWidth(tamFilial);
        tbRegistrosEstoque.getColumnModel().getColumn(1).setPreferredWidth(tamEstoque);
    }

    private void retormaLancamentoItem() {
        showCard("imagem");
        focoPesquisar();
    }

    /**
     * Returns true when nothing is selected, so callers negate it.
     */
    private boolean nenhumProdutoSelecionado() {
        ListSelectionModel selecao = tbRegistrosProdutos.getSelectionModel();
        return selecao.isSelectionEmpty();
    }

    /**
     * Reads the product from the search model. A combo goes to the combo builder, and any other
     * product opens the quantity and price card.
     */
    private void confirmarProduto() {
        if (!nenhumProdutoSelecionado()) {
            produtoSelecionado = null;
            int linha = tbRegistrosProdutos.getSelectedRow();
            produtoSelecionado = tableModelProdutoBusca.getValue(linha);
            if (produtoSelecionado.isCombo()) {
                showCard("imagem");
                janela = FormMontaCombo.getInstancia(this, produtoSelecionado, this, repository);
                ChamarDialog.chamar(janela);
                focoNoCampoCodigo();
                informarTotalVenda();
            } else {
                exibirCardAlterarItem(produtoSelecionado);
            }

        }
    }

    /**
     * Searches by the text in the code field. With results it shows the table, selects the first
     * row and focuses it. With none it clears the table and returns to the image card.
     */
    public void buscarProdutosPorNome() {
        List<Produto> registros = listar();
        if (!registros.isEmpty()) {
            tableModelProdutoBusca.setData(registros);
            tbRegistrosProdutos.selecionarPrimeiraLinha();

            showCard("cardBuscaProduto");
            tbRegistrosProdutos.grabFocus();

        } else {
            tableModelProdutoBusca.setData(registros);
            focoPesquisar();
            showCard("imagem");
        }
    }

    /**
     * A repository failure is logged and an empty list is returned, so the caller shows the image
     * card instead.
     */
    private List<Produto> listar() {
        List<Produto> list = new LinkedList<>();
        try {
            list = repository.produtosPorCodigoOrDescricao(txtCodigo.getText());
        } catch (Exception e) {
            log.error("Erro ao buscar produtos por nome: " + e.getMessage());
        } finally {
            focoPesquisar();
        }
        return list;
    }

    /**
     * Fills the confirm card with code and description, quantity 1,00, the product's sale price,
     * and a total equal to that price.
     */
    private void exibirCardAlterarItem(Produto item) {
        txtDescricaoItem.setText(item.getCodigoInterno() + " | " + item.getDescricao());
        txtQuantidadeItem.setText("1,00");
        txtValorItem.setText(CampoUtil.DF2(item.getPrecoVenda()));
        txtTotalItem.setText(CampoUtil.D2ExatoTela(item.getPrecoVenda()));
        showCard("cardConfirmarItem");
        txtQuantidadeItem.requestFocus();
        txtQuantidadeItem.selectAll();
    }

    /**
     * When the company forbids selling below list price, a lower price is reset and a warning
     * shown. A price of 10,00 typed as 9,50 goes back to 10,00, while 12,00 with quantity 2 shows
     * 24,00 and launches.
     */
    private void confirmarValorDoItem(Produto item) {
        BigDecimal valor = CampoUtil.DF2Exatado(txtValorItem.getText().trim());
        BigDecimal quantidade = CampoUtil.DF2Exatado(txtQuantidadeItem.getText().trim());
        if (FormPrincipal.EMPRESA_CONFIGURACAO.isValidarValorMenorNoPdv()) {
            if (valor.compareTo(item.getPrecoVenda()) >= 0) {
                txtTotalItem.setText(CampoUtil.D2ExatoTela(valor.multiply(quantidade)));
                txtQuantidadeItem.grabFocus();
                txtQuantidadeItem.selectAll();
                lancarItemSelecionado();
            } else {
                txtValorItem.setText(CampoUtil.DF2Extado(item.getPrecoVenda()));
                txtValorItem.grabFocus();
                txtValorItem.selectAll();
                NotifyManager.aviso(this, "Não pode informar valor menor que o valor de venda do item!");
            }
        } else {
            txtTotalItem.setText(CampoUtil.D2ExatoTela(valor.multiply(quantidade)));
            txtQuantidadeItem.grabFocus();
            txtQuantidadeItem.selectAll();
            lancarItemSelecionado();
        }
    }

    /**
     * Writes the confirmed price into the Produto object itself and copies the quantity to the
     * main field before launching. The true flag lets weighable products read the scale. The
     * selection is cleared afterwards.
     */
    private void lancarItemSelecionado() {
        if (produtoSelecionado != null) {
            showCard("imagem");
            BigDecimal valor = CampoUtil.DF3Extado(txtValorItem.getText());
            txtQuantidade.setText(txtQuantidadeItem.getText().trim());
            produtoSelecionado.setPrecoVenda(valor);
            addProdutoSidebar(produtoSelecionado, true);
            focoNoCampoCodigo();
            informarTotalVenda();
            produtoSelecionado = null;
        }

    }

    /**
     * Devolve a quantidade do produto da condicional, removendo o item quando nao restar saldo
     */
    @Override
    public void devolverCondiciona(Produto produto, BigDecimal quantidade) {
        try {
            if (tbItensLancados.getRowCount() > 0) {
                // Only the first row with a matching product code is changed, then the loop stops.
                // A returned quantity smaller than the row's quantity lowers it, for example 5
                // minus 2 leaves 3. An equal or larger amount removes the row.
                for (int linha = 0; linha < tbItensLancados.getRowCount(); linha++) {
                    VendaProduto item = (VendaProduto) table.getValueAt(linha, 0);
                    if (!item.getProduto().getCodigo().equals(produto.getCodigo())) {
                        continue;
                    }
                    if (item.getQuantidade().compareTo(quantidade) > 0) {
                        item.diminuirQuantidade(quantidade);
                        item.calculaTotal();
                        table.fireTableDataChanged();
                        informarTotalVenda();
                        tocaAudio.ok();
                    } else {
                        vendaOperacao.removerProdutoDaVenda(item);
                        table.removeRow(linha);
                        removerItemCaixaAndamento(item);
                        informarTotalVenda();
                        tbItensLancados.selecionarPrimeiraLinha();
                        tocaAudio.ok();
                    }
                    break;
                }
                // When the last row is gone, or there was none to begin with, the conditional is
                // offered for closing.
                if (tbItensLancados.getRowCount() == 0) {
                    finalizarCondicional();
                }
            } else {
                finalizarCondicional();
            }
            informarTotalVenda();
            contarItens();
        } catch (Exception e) {
            log.error("Erro ao devolver condicional: " + e.getMessage());
            NotifyManager.aviso(this, "Não foi possível remover a condicional!\n" + e.getMessage());
            txtCodigo.grabFocus();
            txtCodigo.selectAll();
        }
    }

    /**
     * Closes the return dialog, announces that everything came back, and on confirmation deletes
     * the conditional.
     */
    private void finalizarCondicional() {
        FormDevolveCondicional.getInstancia().fecharFormulario();
        NotifyManager.aviso(this, "Todos os itens foram devolvidos! ");
        if (MensagemUtil.confirmacao("Deseja finalizar essa condicional ?")) {
            excluirCondicional();
        }
    }

    /**
     * Always asks for a supervisor with full access. When the sale has a cloud id, the remote
     * pre-sale is cancelled first; a failure there is only logged and the local record is still
     * deleted by integration uuid. A fresh sale is then opened.
     */
    private void excluirCondicional() {
        if (vendaOperacao != null) {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                LogLiberacaoService.registrar(TipoLiberacao.CANCELAR_VENDA, FormPrincipal.USUARIO_PERMISSAO);
                if (vendaOperacao.getIdNuvem() != null) {
                    try {
                        VendaSmartNFe pedido = SmartNFeCancelarPreVenda.cancelar(vendaOperacao.getIdNuvem(), vendaOperacao.getUuidIntegracao());
                        if (pedido != null) {
                            NotifyManager.sucesso(getInstancia(), "Pedido cancelado/abandonado com sucesso...");
                        } else {
                            NotifyManager.aviso(this, "Edição do pedido retornou vazio, notificar o suporte!");
                        }
                    } catch (SmartNFeApiExcecao ex) {
                        java.util.logging.Logger.getLogger(FrenteDeCaixaPDV.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                vendaRepository.excluirPorUUID(vendaOperacao.getUuidIntegracao());
                abreVenda();
            } else {
                MensagemUtil.mensagemGrande("Não foi possível autorizar o processo");
            }
        } else {
            MensagemUtil.mensagemGrande("Registro não localizado para finalização de orçamento ");
        }
    }

    /**
     * Exibir Formulario para lancamento de itens
     */
    public void buscarProdutoPDV() {
        // A synchronized sale refuses new items, so the search dialog is not opened.
        if (VendaValidaLancamentoPdv.validar(vendaOperacao)) {
            janela = FormPesquisaProduto.getInstancia();
            FormPesquisaProduto.getInstancia().informarJanela(this);
            ChamarDialog.chamar(janela, rotina);
        } else {
            NotifyManager.aviso(getInstancia(), "Operação sincronizada, não permite que seja lançado novos itens..");
        }
    }

    /**
     * Informar mensagem de sejá bem vindo
     */
    @Override
    public void mensagemDeSejaBemVindo() {
        txtDescricao.setText("SEJA BEM-VINDO!");
    }

    /**
     * Executar a rotina de impressao de documentos
     */
    private void gerarCupom() {
        // Builds the preview off the event thread. With no items it only shows a message.
        if (tbItensLancados.getRowCount() > 0) {
            SwingWorker workerImpressao = new SwingWorker<Void, Void>() {
                @Override
                protected Void doInBackground() throws Exception {
                    VendaImprimirComprovante.visualizar(vendaOperacao);
                    return null;
                }
            };
            workerImpressao.execute();
        } else {
            MensagemUtil.mensagemGrande("Não existe nenhum item lançado na operação");
        }
    }

    /**
     * Aplicar desconto por item
     */
    private void aplicarDescontoNoItem() {
        // Discounts need full access, either the cashier's own or a supervisor's logged grant. The
        // USUARIO_PERMISSAO null check covers a prompt that returned without a grant.
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
            processarDescontoDoItem();
            return;
        }
        ChamarDialog.permissao();
        if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
            LogLiberacaoService.registrar(TipoLiberacao.DESCONTO_PRODUTO, FormPrincipal.USUARIO_PERMISSAO);
            processarDescontoDoItem();
        }
    }

    /**
     * Needs a selected row and a confirmation before opening the discount dialog.
     */
    private void processarDescontoDoItem() {
        int linha = tbItensLancados.getSelectedRow();
        if (linha > -1) {
            if (MensagemUtil.confirmacao("Aplicar desconto no item da venda ?")) {
                chamarDescontoItem(linha);
            }
        } else {
            NotifyManager.aviso(this, "Selecione um item para aplicar desconto!");
        }
    }

    /**
     * Same flow as discounts, for surcharges. It asks for no permission of its own.
     */
    private void processarAcrescimosDoItem() {
        int linha = tbItensLancados.getSelectedRow();
        if (linha > -1) {
            if (MensagemUtil.confirmacao("Aplicar acréscimos no item da venda ?")) {
                chamarAcrescimoItem(linha);
            }
        } else {
            NotifyManager.aviso(this, "Selecione um item para aplicar acréscimos!");
        }
    }

    /**
     * Combo lines refuse discounts. Otherwise the dialog gets this screen and the chosen line
     * through its public field.
     */
    private void chamarDescontoItem(int linha) {
        VendaProduto item = (VendaProduto) table.getValueAt(linha, 0);
        if (item.isCombo()) {
            NotifyManager.aviso(this, "Desconto não permitido para combo");
        } else {
            janela = FormDescontoPorItem.getInstancia();
            FormDescontoPorItem.getInstancia().informarTela(this);
            FormDescontoPorItem.getInstancia().vendaProduto = item;
            ChamarDialog.chamar(janela);
        }
    }

    /**
     * Combo lines refuse surcharges, mirroring the discount path.
     */
    private void chamarAcrescimoItem(int linha) {
        VendaProduto item = (VendaProduto) table.getValueAt(linha, 0);
        if (item.isCombo()) {
            NotifyManager.aviso(this, "Acréscimo não permitido para combo");
        } else {
            janela = FormAcrescimoPorItem.getInstancia();
            FormAcrescimoPorItem.getInstancia().informarTela(this);
            FormAcrescimoPorItem.getInstancia().vendaProduto = item;
            ChamarDialog.chamar(janela);
        }
    }

    @Override
    public void atualizarListaDeItens() {
        table.fireTableDataChanged();
    }

    @Override
    public void selecionarPrecoPraticado(int selecao) {
        if (vendaOperacao != null) {
            vendaOperacao.setMultiplos_precos(true);
            vendaOperacao.setMultiplos_precos_selecao(selecao);
        }
    }

    @Override
    public void limparPrecoPraticado() {
        if (vendaOperacao != null) {
            vendaOperacao.setMultiplos_precos(false);
            vendaOperacao.setMultiplos_precos_selecao(1);
        }
        FormPrincipal.MULTI_PRECO_SELECIONADO = 0;
    }

    @Override
    public void informarMultiPrecoPreferencial() {
        if (FormPrincipal.EMPRESA_CONFIGURACAO.isVenda_ativar_multiplos_precos()) {
            Optional<Integer> retorno = FormSelecionaMultiprecoPreferencial.getInstancia(this);
            retorno.ifPresent(integer -> {
                FormPrincipal.MULTI_PRECO_SELECIONADO = Math.max(integer, 0);
            });
        }
    }

    /**
     * Lança o produto na venda marcado como combo
     */
    @Override
    public void registrarCombo(Produto produto, BigDecimal quantidadeEnviada, BigDecimal precoEnviado, String uuid) {
        log.info("Registrando combo...");
        if (vendaOperacao == null) {
            abreVenda();
        }
        // The combo part is searched with the quantity, price and uuid sent by the builder. The
        // line must not be null, since it is flagged as a combo part before being shown.
        VendaProduto registro = VendaBuscarProdutoGourmet.buscar(this, vendaOperacao, produto, quantidadeEnviada, precoEnviado, uuid);
        registro.setCombo(true);
        exibirItemLancado(registro);
        focoPesquisar();
    }

    /**
     * Callback run after the TEF cancellation succeeds. It saves the sale with the transaction
     * removed.
     */
    private void salvarVendaSmartTEF_TransacaoRemovida() {
        vendaRepository.salvar(vendaOperacao);
        NotifyManager.sucesso(this, "Transação cancelada...");
    }

    /**
     * Only a sale whose TEF payment was created can be cancelled. The cancel request gets a
     * callback that saves the sale afterwards. Needs an open sale.
     */
    private void removerPagamentoSmartTEF() {
        if (vendaOperacao.isPagamento_smart_tef_criado()) {
            if (MensagemUtil.confirmacao("Confirma o cancelamento da transação do Smart TEF ?")) {
                SmartTefEnviarTransacao.cancelarTransacao(vendaOperacao, this, this::salvarVendaSmartTEF_TransacaoRemovida);
            }
        } else {
            NotifyManager.aviso(this, "Venda não foi enviado para Smart_TEF");
        }
    }


    /**
     * Asks for the master password, then resets the TEF state off the event thread. The flags are
     * cleared and saved whether or not the remote cancel throws, so the sale is freed locally in
     * both cases.
     */
    private void removerPagamentoSmartTEFLocal() {
        if (vendaOperacao.isPagamento_smart_tef_criado()) {
            if (MensagemUtil.senhaMestre()) {
                SwingWorker workerRemover = new SwingWorker() {
                    @Override
                    protected Object doInBackground() {
                        FormRotina rotinaRemover = FormRotina.getInstancia();
                        rotinaRemover.exibir("Removendo registro...");
                        try {
                            SmartTEFPosControleServiceOrcamento.cancelarTranscao(getInstancia(), null, vendaOperacao);
                            vendaOperacao.setPagamento_smart_tef(false);
                            vendaOperacao.setPagamento_smart_tef_criado(false);
                            vendaOperacao.setTefConfirmadoOperacao(false);
                            vendaOperacao.setSmart_tef_identificador(null);
                            vendaOperacao.setSmart_tef_json_envio(null);
                            vendaRepository.salvar(vendaOperacao);
                            NotifyManager.sucesso(getInstancia(), "Transação realizada...");
                        } catch (Exception e) {
                            vendaOperacao.setPagamento_smart_tef(false);
                            vendaOperacao.setPagamento_smart_tef_criado(false);
                            vendaOperacao.setTefConfirmadoOperacao(false);
                            vendaOperacao.setSmart_tef_identificador(null);
                            vendaOperacao.setSmart_tef_json_envio(null);
                            vendaRepository.salvar(vendaOperacao);
                            NotifyManager.sucesso(getInstancia(), "Transação realizada...");
                        } finally {
                            rotinaRemover.fechar();
                        }
                        return null;
                    }
                };
                workerRemover.execute();
            }
        } else {
            NotifyManager.aviso(this, "Venda não foi enviado para Smart_TEF");
        }
    }

    /**
     * Flips the expanded flag and animates to the new state.
     */
    private void exibirConsultaDeEstoque() {
        log.info("Exibindo dados na tela");
        filtroExpandido = !filtroExpandido;
        exibirConsultaDeEstoque(filtroExpandido);
    }

    /**
     * Null toggles the flag and any other value sets it. The panel height is animated over 300 ms
     * between 0 and 200 pixels, so at halfway through opening it is 100 pixels tall.
     */
    private void exibirConsultaDeEstoque(Boolean expandir) {
        if (expandir == null) {
            filtroExpandido = !filtroExpandido;
        } else {
            filtroExpandido = expandir;
        }
        Dimension d = panelEstoqueProduto.getSize();
        Dimension collapsed = new Dimension(d.width, 0);
        Dimension expanded = new Dimension(d.width, 200);
        int startHeight = filtroExpandido ? collapsed.height : expanded.height;
        int endHeight = filtroExpandido ? expanded.height : collapsed.height;
        Animator animator = new Animator(300, fraction -> {
            int newHeight = (int) (startHeight + (endHeight - startHeight) * fraction);
            panelEstoqueProduto.setPreferredSize(new Dimension(d.width, newHeight));
            panelEstoqueProduto.revalidate();
            panelEstoqueProduto.repaint();
        });
        animator.start();
        log.info("Dados exibidos");
    }

    /**
     * Needs a selected product. The panel opens and shows the loading card while the remote query
     * runs in the background. The result fills the stock table, and a failure collapses the panel
     * and warns.
     */
    private void consultarEstoque() {
        if (!nenhumProdutoSelecionado()) {
            int linha = tbRegistrosProdutos.getSelectedRow();
            Produto itemEstoque = tableModelProdutoBusca.getValue(linha);
            SwingWorker workerRemover = new SwingWorker() {
                @Override
                protected Object doInBackground() {
                    exibirConsultaDeEstoque(true);
                    showCardEstoque("cardEstoqueCarregando");
                    log.info("Consultando estoque do produto...");
                    try {
                        EstoqueFilialResponse response = SmartNFeConsultarEstoque.consultar(getInstancia(), itemEstoque.getIdApi());
                        tableModelProdutoEstoque.setData(response.getEstoqueFilialDtoList());
                        log.info("Estoque consultado......");
                        NotifyManager.sucesso(getInstancia(), "Estoque consultado......");
                        showCardEstoque("cardEstoqueDados");
                    } catch (Exception e) {
                        log.error("Erro ao consultar estoque do produto", e);
                        NotifyManager.aviso(getInstancia(), "Problemas com consulta de estoque...<br/>" + e.getMessage());
                        exibirConsultaDeEstoque(false);
                    }
                    return null;
                }
            };
            workerRemover.execute();
        }
    }

    private void showCardEstoque(String card) {
        CardLayout cl = (CardLayout) (panelEstoqueProduto.getLayout());
        cl.show(panelEstoqueProduto, card);
    }

    /**
     * Toggles between typing the observation and the image card, moving focus to match.
     */
    private void exibirObservacao() {
        if (!jpObs.isVisible()) {
            showCard("observacao");
            txtObservacao.grabFocus();
        } else {
            txtCodigo.grabFocus();
            showCard("imagem");
        }
    }

    private void showCard(String card) {
        CardLayout cl = (CardLayout) (jpImagemOuObs.getLayout());
        cl.show(jpImagemOuObs, card);
    }

    private void showCardImg(String card) {
        CardLayout cl = (CardLayout) (jpImage.getLayout());
        cl.show(jpImage, card);
    }

    /**
     * Exibir a imagem de um produto, inserido no painel cardImgProduto
     * Se não existir a imagem, sera exibido a logotipo da empresa
     */
    private void exibirImagemDoItem(VendaProduto vendaProduto) {
        if (FormPrincipal.EMPRESA_CONFIGURACAO.isExibirFotoItemPdvMercado()) {
            log.info("Exibindo imagem do item...");
            byte[] foto = vendaProduto.getProduto().getFoto();
            if (foto != null) {
                // The photo is drawn at the label's size, capped like the logo: 800x500 becomes
                // 400x300, and 0x0 becomes 350x350. A product without a photo brings back the logo
                // card.
                int width = txtImgProduto.getSize().width;
                int height = txtImgProduto.getSize().height;
                if (width > 600) {
                    width = 400;
                }
                if (height > 400) {
                    height = 300;
                }
                InserirImagemJLabel.setarImagem(foto, txtImgProduto, height > 0 ? height : 350, width > 0 ? width : 350);
                if (!panelCardImgProd.isVisible()) {
                    showCardImg("cardImgProduto");
                }
            } else {
                if (!panelCardLogo.isVisible()) {
                    showCardImg("cardImgLogo");
                }
            }
        } else {
            log.info("Exibir foto do item no pdv mercado esta desabilitada nas configuracoes da empresa");
        }
    }

    /**
     * With no parked sales it only warns. Otherwise it opens the parked-sales list, passing this
     * screen twice as the callback targets.
     */
    private void exibirVendasPausadas() {
        if (FormPrincipal.VENDAS_PAUSADAS_PDV.isEmpty()) {
            NotifyManager.aviso(this, "Não existe vendas pausadas...");
            return;
        }
        janela = FormPesquisarVendasPausadas.getInstancia(this, this, true);
        ChamarDialog.chamar(janela);
    }
}

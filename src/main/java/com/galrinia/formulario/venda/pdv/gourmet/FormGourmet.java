/*
 * Runs a full-screen sales dialog: product cards from favourites or a category fill a grid, and
 * each launch by card, typed code or search dialog becomes a VendaProduto card in the sidebar of
 * the sale held in vendaOperacao. A launch opens a sale when none exists, reads the scale for
 * weighable items when asked, records the item in the in-progress table when that setting is on,
 * and refreshes the total. Slow work runs in SwingWorkers that share one FormRotina progress
 * dialog. Keys, buttons and callbacks from the dialogs that receive this form drive clients,
 * payment, pausing, cash operations and supervisor overrides.
 */
package com.galrinia.formulario.venda.pdv.gourmet;

import com.galrinia.enuns.EstadoCategoria;
import com.galrinia.enuns.EstadoVenda;
import com.galrinia.enuns.TipoLiberacao;
import com.galrinia.enuns.TipoVenda;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.customizado.SJPanelCardCategoria;
import com.galrinia.formulario.componente.customizado.SJPanelCardProduto;
import com.galrinia.formulario.componente.customizado.SJPanelSidebarCardProduto;
import com.galrinia.formulario.componente.customizado.SJTecladoVirtual;
import com.galrinia.formulario.componente.layout.SJGridBagLayoutUtil;
import com.galrinia.formulario.componente.scrolbar.ModernScrollBarUI;
import com.galrinia.formulario.financeiro.FormCaixa;
import com.galrinia.formulario.financeiro.FormSangria;
import com.galrinia.formulario.financeiro.FormSuprimento;
import com.galrinia.formulario.integracao.sitef.FormMenuSoftExpress;
import com.galrinia.formulario.util.cliente.FormIdentificarClientePdv;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.formulario.util.msg.PopMessage;
import com.galrinia.formulario.util.produto.FormMontaCombo;
import com.galrinia.formulario.util.produto.FormSelecionaMultiprecoPreferencial;
import com.galrinia.formulario.venda.cliente.FormeIdentificarCliente;
import com.galrinia.formulario.venda.observacao.FormObservacao;
import com.galrinia.formulario.venda.pdv.gourmet.pesquisa.FormPesquisaProduto;
import com.galrinia.formulario.venda.pdv.gourmet.pesquisa.FormPesquisarCliente;
import com.galrinia.formulario.venda.pdv.gourmet.pesquisa.FormPesquisarOrcamento;
import com.galrinia.formulario.venda.pdv.gourmet.pesquisa.FormPesquisarVendasPausadas;
import com.galrinia.formulario.venda.vendedor.FormPesquisarVendedor;
import com.galrinia.integracao.poscontrole.SmartTefEnviarTransacao;
import com.galrinia.integracao.smartnfe.service.SmartNFeConsultarVendaParaTrocaPorNumero;
import com.galrinia.interfaces.PesquisaCliente;
import com.galrinia.interfaces.PesquisaProduto;
import com.galrinia.interfaces.PesquisaVenda;
import com.galrinia.interfaces.TelaDeVendas;
import com.galrinia.interfaces.TotalizaOperacao;
import com.galrinia.modelo.Cliente;
import com.galrinia.modelo.ClienteVenda;
import com.galrinia.modelo.Produto;
import com.galrinia.modelo.ProdutoCategoria;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaCaixaAndamento;
import com.galrinia.modelo.VendaProduto;
import com.galrinia.modelo.Vendedor;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.repositorio.ProdutoCategoriaRepository;
import com.galrinia.repositorio.ProdutoRepository;
import com.galrinia.repositorio.VendaCaixaAndamentoRepository;
import com.galrinia.repositorio.VendaRepository;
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
import com.galrinia.util.DataUtil;
import com.galrinia.util.ErpUtil;
import com.galrinia.util.FormatterUtil;
import com.galrinia.util.InserirImagemJLabel;
import com.galrinia.util.ManipularFile;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.PathAplicacao;
import com.galrinia.util.SJCalcUtil;
import com.galrinia.util.TocaAudio;
import com.galrinia.util.VerificaArquivo;
import com.galrinia.util.erro.ErroERPUtil;
import com.galrinia.util.notification.NotifyManager;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CancellationException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements the four search and sale-screen callback interfaces so the dialogs it opens can hand
 * products, clients, sales, sellers, totals and quantities back into the current sale. Most
 * dialogs get this instance as their target, and the results land in vendaOperacao and in the
 * sidebar list.
 */
public class FormGourmet extends javax.swing.JDialog implements PesquisaProduto, PesquisaCliente, PesquisaVenda, TelaDeVendas {

    private static final Logger log = LoggerFactory.getLogger(FormGourmet.class);
    /**
     * Backs the in-progress item table. Each confirmed launch writes a row, and removals and a
     * recovery import rewrite the whole table from the sale. The startup check reads it, and
     * fechar clears it when getVendaGravarVendaCaixaAndamento is on.
     */
    private VendaCaixaAndamentoRepository vendaCaixaAndamentoRepository;
    /**
     * Shared by listarProdutosPadrao and testarBalanca. validarWorker cancels whichever of them is
     * still running before either starts a new one, so a favourites reload and a scale test never
     * run side by side through this field.
     */
    private SwingWorker worker;
    /**
     * Progress dialog created on first need by validarRotina. fecharRotina and verificarRotina do
     * nothing while it is still null, so the many calls that close it before any work has started
     * do no harm.
     */
    private FormRotina rotina;
    /**
     * Static flag visible to other code; within this class it is only ever cleared, through
     * resetarUltimaVendaCancelada.
     */
    public static boolean ULTIMA_VENDA_CANCELADA = false;
    private final VendaRepository vendaRepository;
    private TocaAudio tocaAudio = new TocaAudio();
    /**
     * Holds the dialog most recently opened from this form. It is reassigned before each
     * ChamarDialog.chamar call and set to null by fechar.
     */
    private JDialog janela;
    /**
     * Single instance handed out by getInstancia; fechar sets it back to null so the next request
     * builds a fresh form.
     */
    private static FormGourmet formGourmet;
    /**
     * The sale being built. Null means no sale is open, and most actions that need one call
     * abreVenda, novaVenda or abrirVenda first. limparFormulario and limparTela set it back to
     * null, and informarVenda and preencherTelaComanda replace it wholesale.
     */
    public Venda vendaOperacao;
    /**
     * Switches jpSidebarCenter between the card named iniciar, the idle screen with logo and
     * operator, and finalizar, the list of launched items.
     */
    private CardLayout clSidebarVenda;
    private final ProdutoRepository repository;
    private final NFeRepository nFeRepository;
    /**
     * Set once by setSidebarTamanho during construction. addProdutoDashboard uses it to work out
     * how many product columns fit, and tamanhoTela reports it to callers.
     */
    public static int SIDEBAR_WIDTH;
    private Dimension d;
    /**
     * Kept apart from worker, so a category listing cancels only an earlier category listing still
     * in progress, never a favourites load or a scale test.
     */
    private SwingWorker workerCategoria;
    /**
     * Read once when the class is initialised, so the company configuration must already be loaded
     * at that point. When both this and the width are above zero, product cards take these sizes
     * instead of their own preferred size.
     */
    public static final int ALTURA_CARD_BOTAO_PRODUTO = FormPrincipal.EMPRESA_CONFIGURACAO.getPdvGourmetProdutoAltura();
    public static final int LARGURA_CARD_BOTAO_PRODUTO = FormPrincipal.EMPRESA_CONFIGURACAO.getPdvGourmetProdutoLargura();

    /**
     * Creates new form FormGourmet
     */
    public FormGourmet() {
        // Must run first, because every component field used in the rest of the constructor is
        // created inside it.
        initComponents();
        if (!FormPrincipal.EMPRESA.getPosControle().isPosControleAtivo()) {
            jLabel3.remove(menuSitef);
        }
        vendaCaixaAndamentoRepository = new VendaCaixaAndamentoRepository();

        nFeRepository = new NFeRepository();
        //cache de produtos na primeira carga
        FormPrincipal.getInstancia().produtosFavoritosCarregado = new ArrayList<>();

        // When TEF is disabled in the configuration, the card button is taken out of the bottom
        // row. That row is a one-row GridLayout, so the remaining buttons share the freed width.
        if (!FormPrincipal.EMPRESA_CONFIGURACAO.getVendaAtivarTef()) {
            panelBotoesFinaliza.remove(btTEF);
        }
        // Sizes the dialog to the whole screen and centres it. This replaces the 1024 by 748
        // bounds set at the end of initComponents.
        d = Toolkit.getDefaultToolkit().getScreenSize();
        this.setSize(d.width, d.height);
        this.setLocationRelativeTo(null);

        // With the scale enabled the test button gets its tooltip popup. Otherwise the button is
        // taken out of the action panel and can no longer be clicked.
        if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarBalancaPdv()) {
            PopMessage.build("Testar Balança", 1, btBalanca, true);
        } else {
            this.panelBotoesAcoes.remove(btBalanca);
        }

        PopMessage.build("Testar Balança", 1, btBalanca, true);
        PopMessage.build("Reimprimir Último cupom", 1, btReimprimirUltimoCupom, true);
        PopMessage.build("Fazer Sangria", 1, btSangria, true);
        PopMessage.build("Fazer suprimento", 1, btSuprimento, true);
        PopMessage.build("Abrir Gaveta", 1, btGaveta, true);
        PopMessage.build("Buscar Delivery", 1, btVendasAndamento, true);
        PopMessage.build("Buscar Produto", 1, btProduto, true);
        PopMessage.build("Cancelar operação", 1, btLimparFormulario, true);
        PopMessage.build("Pesquisar Cliente", 1, btCliente, true);
        PopMessage.build("Identificar cliente", 1, btIdentificarCliente, true);
        PopMessage.build("Remover Cliente", 1, btRemoverCliente, true);
        PopMessage.build("Observação da venda", 1, btObservacao, true);
        PopMessage.build("Visualizar Caixa", 1, btCaixa, true);
        PopMessage.build("Diminuir Quantidade", 1, btDiminuirQuantidade, true);
        PopMessage.build("Aumentar Quantidade", 1, btAumentarQuantidade, true);
        PopMessage.build("Sair da Tela de Vendas", 1, btFechar, true);
        PopMessage.build("Informar Pagamento", 1, btInformarPagamento, true);
        PopMessage.build("Remoder vendedor ", 1, btRemoverVendedor, true);
        PopMessage.build("Vendas Pausadas ", 1, btVendasPausadas, true);

        // The remove-seller button starts disabled, and informarVendedor enables it once a seller
        // has been set on an open sale.
        btRemoverVendedor.setEnabled(false);
        vendaRepository = new VendaRepository();
        repository = new ProdutoRepository();
        txtCNPJEmpresa.setText("CNPJ : " + FormPrincipal.EMPRESA.getCnpj() + " IE : " + FormPrincipal.EMPRESA.getIe());
        txtNomeEmpresa.setText("<html>" + FormPrincipal.EMPRESA.getNomeFantasia() + "</html>");

        // A null FormPrincipal.CAIXA means no register is open. The idle card then shows CAIXA
        // FECHADO in place of its default text.
        if (FormPrincipal.CAIXA == null) {
            txtEstadoCaixa.setText("CAIXA FECHADO");
        }

        // Rebuilds the small HTML header with the register id, or FECHADO when no register is
        // open, followed by today's date from DataUtil.asString.
        jEditorPane1.setText("<html>\r\n"
                + "  <head>\r\n"
                + "\r\n"
                + "  </head>\r\n"
                + "  <body>\r\n"
                + "    <div align=\"center\" style=\"margin-top: 0;font-family:'Segoe UI';\">\r\n"
                + "  CAIXA [ " + ((FormPrincipal.CAIXA != null) ? FormPrincipal.CAIXA.getId() : "FECHADO") + " ]<br/>"
                + DataUtil.asString(LocalDate.now()) + " <br/>\r\n"
                + "    </div>\r\n"
                + "  </body>\r\n"
                + "</html>\r\n"
        );

        txtUsuarioLogado.setText(FormPrincipal.USUARIO_AUTENTICADO.getNome());
        // Must be fetched before limparFormulario runs further down, because limparFormulario
        // switches sidebar cards through this layout and would fail on a null field.
        clSidebarVenda = (CardLayout) jpSidebarCenter.getLayout();
        jsTabProdCategoria.getVerticalScrollBar().setUI(new ModernScrollBarUI());
        jsTabProdCategoria.getHorizontalScrollBar().setUI(new ModernScrollBarUI());

        jScrollPaneListaProdutos.getVerticalScrollBar().setUI(new ModernScrollBarUI());
        jsTabProdutos.getVerticalScrollBar().setUI(new ModernScrollBarUI());

        jScrollPaneListaProdutos.getHorizontalScrollBar().setUI(new ModernScrollBarUI());
        jsTabProdutos.getHorizontalScrollBar().setUI(new ModernScrollBarUI());

        // A unit increment of 16 pixels per wheel notch makes wheel scrolling move the item list
        // and the product grid visibly. The default step is much smaller.
        jScrollPaneListaProdutos.getVerticalScrollBar().setUnitIncrement(16);
        jsTabProdutos.getVerticalScrollBar().setUnitIncrement(16);

        this.txtCodigo.setPlaceholder("CÓDIGO");

        // Sets SIDEBAR_WIDTH before any product card is built. The favourites listing is deferred
        // to the invokeLater block below, so its column count already sees this value.
        setSidebarTamanho(30);

        // Attaches virtual keyboards to the two text fields. The callback given for the code field
        // is buscarProdutoDireto, which launches the typed code. The one for the quantity field is
        // focoPesquisar, which moves the operator back to the code field.
        SJTecladoVirtual.build(txtCodigo, 1, btTecladoComanda, true, () -> buscarProdutoDireto());
        SJTecladoVirtual.build(txtQuantidade, 1, btTecladoQuantidade, true, () -> focoPesquisar());

        // These bindings use WHEN_IN_FOCUSED_WINDOW, so they fire whichever child holds focus.
        // Escape confirms and leaves; F1 budgets, F2 payment, F3 cancel, F4 client search, F5
        // product search, F12 cash register. Pause pauses or resumes.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (MensagemUtil.confirmacao("Sair da tela de vendas ?")) {
                    fecharJanelaDireto();
                }
            }
        };

        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        this.getRootPane().getActionMap().put("ESCAPE", escapeAction);

        KeyStroke escapeKeyStrokeF1 = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, false);
        Action escapeActionF1 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                chamarVendasAndamento();
            }
        };

        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStrokeF1, "VK_F1");
        this.getRootPane().getActionMap().put("VK_F1", escapeActionF1);

        KeyStroke escapeKeyStrokeF2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0, false);
        Action escapeActionF2 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                informarPagamento();
            }
        };

        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStrokeF2, "VK_F2");
        this.getRootPane().getActionMap().put("VK_F2", escapeActionF2);
        
        
        KeyStroke escapeKeyStrokeF3 = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0, false);
        Action escapeActionF3 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cancelarVenda();
            }
        };

        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStrokeF3, "VK_F3");
        this.getRootPane().getActionMap().put("VK_F3", escapeActionF3);
        

        KeyStroke escapeKeyStrokeF4 = KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0, false);
        Action escapeActionF4 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                buscarClienteDaVenda();
            }
        };

        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStrokeF4, "VK_F4");
        this.getRootPane().getActionMap().put("VK_F4", escapeActionF4);

        KeyStroke escapeKeyStrokeF5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, false);
        Action escapeActionF5 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                buscarProdutoPDV();
            }
        };

        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStrokeF5, "VK_F5");
        this.getRootPane().getActionMap().put("VK_F5", escapeActionF5);

        KeyStroke escapeKeyStrokeF8 = KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0, false);
        Action escapeActionF8 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // F8 opens the seller search only when the company is set to ask for a seller when
                // closing a sale. Otherwise the key is bound but does nothing.
                if (FormPrincipal.EMPRESA_CONFIGURACAO.getVendaInformarVendedorAoFinalizar()) {
                    pesquisarVendedor();
                }
            }
        };

        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStrokeF8, "VK_F8");
        this.getRootPane().getActionMap().put("VK_F8", escapeActionF8);

        // F9 is wired as a key listener on each component found at this moment, not as a window
        // binding. It reaches informarMultiPrecoPreferencial only when one of those components has
        // focus, and cards added later, such as product cards, do not carry it.
        ErpUtil.findComponents(this.getRootPane().getContentPane(), JComponent.class).forEach(c -> {
            c.addKeyListener(new java.awt.event.KeyAdapter() {
                @Override
                public void keyPressed(java.awt.event.KeyEvent evt) {
                    if (evt.getKeyCode() == KeyEvent.VK_F9) {
                        informarMultiPrecoPreferencial();
                    }
                }
            });
        });

        KeyStroke escapeKeyStrokeF12 = KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0, false);
        Action escapeActionF12 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                chamarCaixa();
            }
        };
        
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStrokeF12, "VK_F12");
        this.getRootPane().getActionMap().put("VK_F12", escapeActionF12);

        KeyStroke KeyStroke_PAUSE = KeyStroke.getKeyStroke(KeyEvent.VK_PAUSE, 0, false);
        Action Action_PAUSE = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                pausarVenda();
            }
        };

        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke_PAUSE, "VK_PAUSE");
        this.getRootPane().getActionMap().put("VK_PAUSE", Action_PAUSE);

        // Category buttons are built synchronously on this thread. limparFormulario then resets
        // the fields, sets vendaOperacao to null and shows the idle sidebar card.
        exibirCategorias();
        limparFormulario();

        // Deferred until the constructor has returned, so the favourites load, the focus request
        // and the recovery check run on an already built dialog. The favourites load and the
        // recovery check each start their own SwingWorker.
        SwingUtilities.invokeLater(() -> {
            listarProdutosPadrao();
            txtCodigo.requestFocus();
            verificaVendaAndamento();
        });

    }

    /**
     * Clears the in-progress table when that setting is on, so a deliberate exit leaves nothing to
     * recover at the next opening. It then drops the singleton and the last dialog reference
     * before disposing the window.
     */
    private void fechar() {
        if (FormPrincipal.EMPRESA_CONFIGURACAO.getVendaGravarVendaCaixaAndamento()) {
      VendaCaixaAndamentoUtil.limpar(vendaCaixaAndamentoRepository);
        }
        formGourmet = null;
        janela = null;
        dispose();
    }

    /**
     * A null product list counts as empty. Only when the sale has items and the logged user lacks
     * the cancel right is a supervisor requested through ChamarDialog.permissao. If that user also
     * lacks the right the screen stays open, and otherwise the override is logged before closing.
     */
    private void confirmarSairDaTela() {
        if (vendaOperacao != null
                && !Optional.ofNullable(vendaOperacao.getProdutos()).orElse(Collections.emptyList()).isEmpty() && !FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getVendaCancelar()) {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO.getGrupo().getVendaCancelar()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_VENDA, FormPrincipal.USUARIO_PERMISSAO);
                fechar();
            }
        } else {
            fechar();
        }
    }

    @Override
    public void fecharJanelaDireto() {
        this.confirmarSairDaTela();
    }

    /**
     * Creates the form on first use and returns that same instance until fechar clears the field.
     * A window-closing event on the dialog ends the whole application through System.exit.
     */
    public static FormGourmet getInstancia() {
        if (formGourmet == null) {
            formGourmet = new FormGourmet();
        }
        formGourmet.addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent e) {
                System.exit(0);
            }
        });

        return formGourmet;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        panelTituloPDV = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtNomeEmpresa1 = new javax.swing.JLabel();
        sJPanelBackgroundImage1 = new com.galrinia.formulario.componente.panel.SJPanelBackgroundImage();
        // Popup attached to the header icon label. It offers cancelling the remote card
        // transaction and resetting it locally, through removerPagamentoSmartTEF and
        // removerPagamentoSmartTEFLocal.
        menuSitef = new javax.swing.JPopupMenu();
        menuItemRemoverPagamentoSmartTEF = new javax.swing.JMenuItem();
        menuItemRemoverPagamentoSmartTEFLocal = new javax.swing.JMenuItem();
        menuPopUPPdv = new javax.swing.JPopupMenu();
        menuItemRealizarTroca = new javax.swing.JMenuItem();
        jpMain = new javax.swing.JPanel();
        jpSidebar = new javax.swing.JPanel();
        jpSidebarNorth = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        txtCNPJEmpresa = new javax.swing.JLabel();
        txtNomeEmpresa = new javax.swing.JLabel();
        jpSidebarCenter = new javax.swing.JPanel();
        jpIniciarVenda = new javax.swing.JPanel();
        jPanel11 = new javax.swing.JPanel();
        txtUsuarioLogado = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jEditorPane1 = new javax.swing.JEditorPane();
        txtEstadoCaixa = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jPanel6 = new javax.swing.JPanel();
        txtLogoMarca = new javax.swing.JLabel();
        jpFinalizarVenda = new javax.swing.JPanel();
        jScrollPaneListaProdutos = new javax.swing.JScrollPane();
        jpListaProdutos = new javax.swing.JPanel();
        jpFinalizarSouth = new javax.swing.JPanel();
        jPanel13 = new javax.swing.JPanel();
        jPanel12 = new javax.swing.JPanel();
        btDiminuirQuantidade = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btTecladoQuantidade = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        jPanel19 = new javax.swing.JPanel();
        panelQuantidadeLancada1 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtQuantidade = new com.galrinia.formulario.componente.textfield.SJTextFieldPlaceholder();
        btAumentarQuantidade = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        panelBotoesFinaliza = new javax.swing.JPanel();
        btFechar = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btLimparFormulario = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btProduto = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btVendasAndamento = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btObservacao = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btTEF = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        jpContent = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jpTabs = new javax.swing.JPanel();
        panelCardProdutos = new javax.swing.JPanel();
        panelCategorias = new javax.swing.JPanel();
        panelBtVoltarCategoria = new javax.swing.JPanel();
        btAvancarCategorias = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        jsTabProdCategoria = new javax.swing.JScrollPane();
        panelScrolCategoria = new com.galrinia.formulario.componente.shadow.SJPanelShadow();
        panelBtAvancarCategoria = new javax.swing.JPanel();
        btVoltarCategorias = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        jsTabProdutos = new javax.swing.JScrollPane();
        panelProdutos = new javax.swing.JPanel();
        jpDashListaProdutos = new javax.swing.JPanel();
        panelRodapeProdutos = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        jPanel9 = new javax.swing.JPanel();
        btVendaAvulsa = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        txtCodigo = new com.galrinia.formulario.componente.textfield.SJTextFieldPlaceholder();
        btTecladoComanda = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        panelPagamentos = new javax.swing.JPanel();
        panelBtPagamentos = new javax.swing.JPanel();
        btInformarPagamento = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btReimprimirUltimoCupom = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        panelBotoesAcoes = new javax.swing.JPanel();
        btBalanca = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btGaveta = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btSuprimento = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btSangria = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btCaixa = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        jPanel4 = new javax.swing.JPanel();
        panelOperacoes = new javax.swing.JPanel();
        panelTotal1 = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();
        jPanel14 = new javax.swing.JPanel();
        jPanel15 = new javax.swing.JPanel();
        txtValorTotal = new javax.swing.JLabel();
        jPanel16 = new javax.swing.JPanel();
        jLabel12 = new javax.swing.JLabel();
        txtTotalDescontos = new javax.swing.JLabel();
        panelCliente = new javax.swing.JPanel();
        panelNomeCliente = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtNomeCliente = new javax.swing.JLabel();
        jPanel10 = new javax.swing.JPanel();
        btRemoverVendedor = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btCliente = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btIdentificarCliente = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btRemoverCliente = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btVendasPausadas = new com.galrinia.formulario.componente.botao.SJButtonFlat();

        panelTituloPDV.setBackground(new java.awt.Color(204, 204, 204));
        panelTituloPDV.setForeground(new java.awt.Color(204, 204, 204));
        panelTituloPDV.setMaximumSize(new java.awt.Dimension(367, 78));
        panelTituloPDV.setMinimumSize(new java.awt.Dimension(367, 78));
        panelTituloPDV.setPreferredSize(new java.awt.Dimension(367, 78));
        panelTituloPDV.setLayout(new java.awt.BorderLayout());

        txtNomeEmpresa1.setFont(new java.awt.Font("Arial Rounded MT Bold", 1, 18)); // NOI18N
        txtNomeEmpresa1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtNomeEmpresa1.setText("PDV GOURMET");
        panelTituloPDV.add(txtNomeEmpresa1, java.awt.BorderLayout.CENTER);

        javax.swing.GroupLayout sJPanelBackgroundImage1Layout = new javax.swing.GroupLayout(sJPanelBackgroundImage1);
        sJPanelBackgroundImage1.setLayout(sJPanelBackgroundImage1Layout);
        sJPanelBackgroundImage1Layout.setHorizontalGroup(
            sJPanelBackgroundImage1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 540, Short.MAX_VALUE)
        );
        sJPanelBackgroundImage1Layout.setVerticalGroup(
            sJPanelBackgroundImage1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 326, Short.MAX_VALUE)
        );

        menuItemRemoverPagamentoSmartTEF.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        menuItemRemoverPagamentoSmartTEF.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_cancel_24px_2.png"))); // NOI18N
        menuItemRemoverPagamentoSmartTEF.setText("Cancelar transação enviada ao Smart_TEF");
        menuItemRemoverPagamentoSmartTEF.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemRemoverPagamentoSmartTEFActionPerformed(evt);
            }
        });
        menuSitef.add(menuItemRemoverPagamentoSmartTEF);

        menuItemRemoverPagamentoSmartTEFLocal.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        menuItemRemoverPagamentoSmartTEFLocal.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_unavailable_24px.png"))); // NOI18N
        menuItemRemoverPagamentoSmartTEFLocal.setText("Resetar transação Local Smart_TEF");
        menuItemRemoverPagamentoSmartTEFLocal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemRemoverPagamentoSmartTEFLocalActionPerformed(evt);
            }
        });
        menuSitef.add(menuItemRemoverPagamentoSmartTEFLocal);

        menuItemRealizarTroca.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        menuItemRealizarTroca.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/fluent/icons8_buy_for_coins_24px.png"))); // NOI18N
        menuItemRealizarTroca.setText("Realizar troca");
        menuItemRealizarTroca.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemRealizarTrocaActionPerformed(evt);
            }
        });
        menuPopUPPdv.add(menuItemRealizarTroca);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Delivery");
        setUndecorated(true);

        jpMain.setBackground(new java.awt.Color(204, 204, 204));
        jpMain.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)), javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        jpMain.setLayout(new java.awt.BorderLayout());

        jpSidebar.setBackground(new java.awt.Color(255, 255, 255));
        jpSidebar.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 0, 5, new java.awt.Color(204, 204, 204)));
        jpSidebar.setMinimumSize(new java.awt.Dimension(350, 350));
        jpSidebar.setPreferredSize(new java.awt.Dimension(350, 350));
        jpSidebar.setLayout(new java.awt.BorderLayout());

        jpSidebarNorth.setBackground(new java.awt.Color(255, 255, 255));
        jpSidebarNorth.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 2, 0, new java.awt.Color(204, 204, 204)));
        jpSidebarNorth.setPreferredSize(new java.awt.Dimension(195, 90));
        jpSidebarNorth.setLayout(new java.awt.BorderLayout(0, 5));

        jPanel7.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel7.setOpaque(false);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_successful_delivery_30px.png"))); // NOI18N
        // Right-clicking the header icon opens menuSitef with the two transaction-reset items.
        jLabel3.setComponentPopupMenu(menuSitef);

        txtCNPJEmpresa.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtCNPJEmpresa.setText("032032023203");

        txtNomeEmpresa.setFont(new java.awt.Font("Arial Rounded MT Bold", 1, 18)); // NOI18N
        txtNomeEmpresa.setText("PDV GOURMET");

        javax.swing.GroupLayout jPanel7Layout = new javax.swing.GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 65, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(txtCNPJEmpresa, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtNomeEmpresa, javax.swing.GroupLayout.DEFAULT_SIZE, 252, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel7Layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(txtNomeEmpresa, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)
                        .addComponent(txtCNPJEmpresa, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jpSidebarNorth.add(jPanel7, java.awt.BorderLayout.NORTH);

        jpSidebar.add(jpSidebarNorth, java.awt.BorderLayout.NORTH);

        jpSidebarCenter.setBackground(new java.awt.Color(255, 255, 255));
        // CardLayout holding the cards named iniciar and finalizar. clSidebarVenda.show switches
        // between them by those exact names, so renaming a card here breaks every show call.
        jpSidebarCenter.setLayout(new java.awt.CardLayout());

        jpIniciarVenda.setBackground(new java.awt.Color(255, 255, 255));
        jpIniciarVenda.setLayout(new java.awt.BorderLayout());

        jPanel11.setBackground(new java.awt.Color(255, 255, 255));

        txtUsuarioLogado.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtUsuarioLogado.setForeground(new java.awt.Color(43, 131, 201));
        txtUsuarioLogado.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtUsuarioLogado.setText("SUPORTE");

        jScrollPane2.setBorder(null);

        jEditorPane1.setEditable(false);
        jEditorPane1.setBorder(null);
        jEditorPane1.setContentType("text/html"); // NOI18N
        jEditorPane1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jEditorPane1.setText("<html>\r\n  <head>\r\n\r\n  </head>\r\n  <body>\r\n    <div align=\"center\" style=\"margin-top: 0;font-family:'Segoe UI';\">\r\n      terminal.example<br/>03/08/2021 - Turno 1<br/>SUPORTE\r\n    </div>\r\n  </body>\r\n</html>\r\n");
        jScrollPane2.setViewportView(jEditorPane1);

        txtEstadoCaixa.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtEstadoCaixa.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtEstadoCaixa.setText("Caixa Livre");
        txtEstadoCaixa.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);

        jLabel10.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel10.setText("Usuário logado");

        jPanel6.setBackground(new java.awt.Color(255, 255, 255));
        jPanel6.setLayout(new java.awt.BorderLayout());

        txtLogoMarca.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtLogoMarca.setMaximumSize(new java.awt.Dimension(250, 250));
        txtLogoMarca.setMinimumSize(new java.awt.Dimension(250, 250));
        txtLogoMarca.setPreferredSize(new java.awt.Dimension(250, 250));
        jPanel6.add(txtLogoMarca, java.awt.BorderLayout.CENTER);

        javax.swing.GroupLayout jPanel11Layout = new javax.swing.GroupLayout(jPanel11);
        jPanel11.setLayout(jPanel11Layout);
        jPanel11Layout.setHorizontalGroup(
            jPanel11Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel11Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel11Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanel6, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtEstadoCaixa, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel10, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtUsuarioLogado, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 321, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel11Layout.setVerticalGroup(
            jPanel11Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel11Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(txtEstadoCaixa, javax.swing.GroupLayout.PREFERRED_SIZE, 72, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jLabel10)
                .addGap(0, 0, 0)
                .addComponent(txtUsuarioLogado)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel6, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jpIniciarVenda.add(jPanel11, java.awt.BorderLayout.CENTER);

        // Card name iniciar; limparFormulario and limparTela switch back to it whenever the sale
        // is dropped.
        jpSidebarCenter.add(jpIniciarVenda, "iniciar");

        jpFinalizarVenda.setLayout(new java.awt.BorderLayout());

        jScrollPaneListaProdutos.setBackground(new java.awt.Color(255, 255, 255));
        jScrollPaneListaProdutos.setBorder(null);
        jScrollPaneListaProdutos.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        jpListaProdutos.setBackground(new java.awt.Color(255, 255, 255));
        // GridBagLayout in which each sale card is added with gridy equal to the current child
        // count. The cards therefore stack top to bottom in launch order, and a rebuild after a
        // removal renumbers them from zero.
        jpListaProdutos.setLayout(new java.awt.GridBagLayout());
        jScrollPaneListaProdutos.setViewportView(jpListaProdutos);

        jpFinalizarVenda.add(jScrollPaneListaProdutos, java.awt.BorderLayout.CENTER);

        jpFinalizarSouth.setBackground(new java.awt.Color(255, 255, 255));
        jpFinalizarSouth.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jpFinalizarSouth.setPreferredSize(new java.awt.Dimension(195, 75));
        jpFinalizarSouth.setLayout(new java.awt.BorderLayout());
        jpFinalizarVenda.add(jpFinalizarSouth, java.awt.BorderLayout.SOUTH);

        // Card name finalizar. redesenharProdutoLancado, confirmarLancamentoProduto and
        // preencherTelaComanda show it as soon as an item appears.
        jpSidebarCenter.add(jpFinalizarVenda, "finalizar");

        jpSidebar.add(jpSidebarCenter, java.awt.BorderLayout.CENTER);

        jPanel13.setOpaque(false);
        jPanel13.setLayout(new java.awt.BorderLayout());

        jPanel12.setBorder(javax.swing.BorderFactory.createEmptyBorder(3, 3, 3, 3));
        jPanel12.setOpaque(false);
        jPanel12.setLayout(new java.awt.BorderLayout(2, 2));

        btDiminuirQuantidade.setBackground(new java.awt.Color(24, 44, 97));
        btDiminuirQuantidade.setForeground(new java.awt.Color(255, 255, 255));
        btDiminuirQuantidade.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_minus_sign_36px.png"))); // NOI18N
        btDiminuirQuantidade.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        btDiminuirQuantidade.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btDiminuirQuantidade.setPreferredSize(new java.awt.Dimension(76, 76));
        btDiminuirQuantidade.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btDiminuirQuantidadeActionPerformed(evt);
            }
        });
        jPanel12.add(btDiminuirQuantidade, java.awt.BorderLayout.WEST);

        btTecladoQuantidade.setBorder(null);
        btTecladoQuantidade.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_keyboard_36px_1.png"))); // NOI18N
        btTecladoQuantidade.setMaximumSize(new java.awt.Dimension(52, 52));
        btTecladoQuantidade.setMinimumSize(new java.awt.Dimension(52, 52));
        btTecladoQuantidade.setPreferredSize(new java.awt.Dimension(52, 52));
        btTecladoQuantidade.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btTecladoQuantidadeActionPerformed(evt);
            }
        });
        jPanel12.add(btTecladoQuantidade, java.awt.BorderLayout.EAST);

        jPanel19.setOpaque(false);
        jPanel19.setLayout(new java.awt.BorderLayout(2, 0));

        panelQuantidadeLancada1.setBackground(new java.awt.Color(255, 255, 255));
        panelQuantidadeLancada1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelQuantidadeLancada1.setForeground(new java.awt.Color(255, 255, 255));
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

        jPanel19.add(panelQuantidadeLancada1, java.awt.BorderLayout.CENTER);

        btAumentarQuantidade.setBackground(new java.awt.Color(24, 44, 97));
        btAumentarQuantidade.setForeground(new java.awt.Color(255, 255, 255));
        btAumentarQuantidade.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_Plus_36px_1.png"))); // NOI18N
        btAumentarQuantidade.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        btAumentarQuantidade.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btAumentarQuantidade.setPreferredSize(new java.awt.Dimension(76, 76));
        btAumentarQuantidade.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btAumentarQuantidadeActionPerformed(evt);
            }
        });
        jPanel19.add(btAumentarQuantidade, java.awt.BorderLayout.EAST);

        jPanel12.add(jPanel19, java.awt.BorderLayout.CENTER);

        jPanel13.add(jPanel12, java.awt.BorderLayout.CENTER);

        panelBotoesFinaliza.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panelBotoesFinaliza.setOpaque(false);
        // One row with unlimited columns, so each button gets an equal share. Buttons removed in
        // the constructor simply widen the rest.
        panelBotoesFinaliza.setLayout(new java.awt.GridLayout(1, 0, 4, 0));

        btFechar.setBackground(new java.awt.Color(102, 102, 102));
        btFechar.setForeground(new java.awt.Color(255, 255, 255));
        btFechar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_emergency_exit_36px.png"))); // NOI18N
        btFechar.setFont(new java.awt.Font("Segoe UI Semibold", 1, 24)); // NOI18N
        btFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btFecharActionPerformed(evt);
            }
        });
        panelBotoesFinaliza.add(btFechar);

        btLimparFormulario.setBackground(new java.awt.Color(252, 92, 101));
        btLimparFormulario.setForeground(new java.awt.Color(255, 255, 255));
        btLimparFormulario.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_broom_36px.png"))); // NOI18N
        btLimparFormulario.setToolTipText("Abandonar operação");
        btLimparFormulario.setFont(new java.awt.Font("Segoe UI", 1, 12)); // NOI18N
        btLimparFormulario.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        btLimparFormulario.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btLimparFormularioActionPerformed(evt);
            }
        });
        panelBotoesFinaliza.add(btLimparFormulario);

        btProduto.setBackground(new java.awt.Color(43, 131, 201));
        btProduto.setForeground(new java.awt.Color(255, 255, 255));
        btProduto.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_food_36px.png"))); // NOI18N
        btProduto.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        btProduto.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btProduto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btProdutoActionPerformed(evt);
            }
        });
        panelBotoesFinaliza.add(btProduto);

        btVendasAndamento.setBackground(new java.awt.Color(43, 131, 201));
        btVendasAndamento.setBorder(javax.swing.BorderFactory.createEmptyBorder(3, 3, 3, 3));
        btVendasAndamento.setForeground(new java.awt.Color(255, 255, 255));
        btVendasAndamento.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_motorcycle_delivery_single_box_36px.png"))); // NOI18N
        btVendasAndamento.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        btVendasAndamento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btVendasAndamentoActionPerformed(evt);
            }
        });
        panelBotoesFinaliza.add(btVendasAndamento);

        btObservacao.setBackground(new java.awt.Color(43, 131, 201));
        btObservacao.setBorder(javax.swing.BorderFactory.createEmptyBorder(3, 3, 3, 3));
        btObservacao.setForeground(new java.awt.Color(255, 255, 255));
        btObservacao.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_note_36px.png"))); // NOI18N
        btObservacao.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        btObservacao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btObservacaoActionPerformed(evt);
            }
        });
        panelBotoesFinaliza.add(btObservacao);

        btTEF.setBackground(new java.awt.Color(43, 131, 201));
        btTEF.setBorder(javax.swing.BorderFactory.createEmptyBorder(3, 3, 3, 3));
        btTEF.setForeground(new java.awt.Color(255, 255, 255));
        btTEF.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_visa_36px_1.png"))); // NOI18N
        btTEF.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        btTEF.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btTEFActionPerformed(evt);
            }
        });
        panelBotoesFinaliza.add(btTEF);

        jPanel13.add(panelBotoesFinaliza, java.awt.BorderLayout.SOUTH);

        jpSidebar.add(jPanel13, java.awt.BorderLayout.SOUTH);

        jpMain.add(jpSidebar, java.awt.BorderLayout.WEST);

        jpContent.setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.BorderLayout());

        jpTabs.setBackground(new java.awt.Color(255, 255, 255));
        jpTabs.setLayout(new java.awt.BorderLayout());

        panelCardProdutos.setBackground(new java.awt.Color(255, 255, 255));
        panelCardProdutos.setOpaque(false);
        panelCardProdutos.setLayout(new java.awt.BorderLayout());

        panelCategorias.setBackground(new java.awt.Color(255, 255, 255));
        panelCategorias.setOpaque(false);
        panelCategorias.setPreferredSize(new java.awt.Dimension(90, 90));
        panelCategorias.setLayout(new java.awt.BorderLayout());

        panelBtVoltarCategoria.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelBtVoltarCategoria.setOpaque(false);
        panelBtVoltarCategoria.setPreferredSize(new java.awt.Dimension(90, 90));
        panelBtVoltarCategoria.setLayout(new java.awt.BorderLayout());

        btAvancarCategorias.setBackground(new java.awt.Color(43, 131, 201));
        btAvancarCategorias.setForeground(new java.awt.Color(255, 255, 255));
        btAvancarCategorias.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_back_to_36px.png"))); // NOI18N
        btAvancarCategorias.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        btAvancarCategorias.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btAvancarCategorias.setPreferredSize(new java.awt.Dimension(75, 75));
        btAvancarCategorias.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btAvancarCategorias.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btAvancarCategoriasActionPerformed(evt);
            }
        });
        // Placed on the west side of the category strip. Its handler calls
        // exibirAnteriorCategoria, which scrolls the strip one viewport to the left.
        panelBtVoltarCategoria.add(btAvancarCategorias, java.awt.BorderLayout.CENTER);

        panelCategorias.add(panelBtVoltarCategoria, java.awt.BorderLayout.WEST);

        jsTabProdCategoria.setBorder(null);
        jsTabProdCategoria.setAutoscrolls(true);
        jsTabProdCategoria.setOpaque(false);

        panelScrolCategoria.setBackground(new java.awt.Color(255, 255, 255));
        panelScrolCategoria.setLayout(new java.awt.FlowLayout());
        jsTabProdCategoria.setViewportView(panelScrolCategoria);

        panelCategorias.add(jsTabProdCategoria, java.awt.BorderLayout.CENTER);

        panelBtAvancarCategoria.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelBtAvancarCategoria.setOpaque(false);
        panelBtAvancarCategoria.setPreferredSize(new java.awt.Dimension(90, 90));
        panelBtAvancarCategoria.setLayout(new java.awt.BorderLayout());

        btVoltarCategorias.setBackground(new java.awt.Color(43, 131, 201));
        btVoltarCategorias.setForeground(new java.awt.Color(255, 255, 255));
        btVoltarCategorias.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_next_page_36px_1.png"))); // NOI18N
        btVoltarCategorias.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        btVoltarCategorias.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btVoltarCategorias.setPreferredSize(new java.awt.Dimension(75, 75));
        btVoltarCategorias.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btVoltarCategorias.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btVoltarCategoriasActionPerformed(evt);
            }
        });
        // Placed on the east side of the category strip. Its handler calls exibirProximaCategoria,
        // which scrolls the strip one viewport to the right.
        panelBtAvancarCategoria.add(btVoltarCategorias, java.awt.BorderLayout.CENTER);

        panelCategorias.add(panelBtAvancarCategoria, java.awt.BorderLayout.EAST);

        panelCardProdutos.add(panelCategorias, java.awt.BorderLayout.NORTH);

        jsTabProdutos.setBackground(new java.awt.Color(204, 204, 204));
        jsTabProdutos.setBorder(null);

        panelProdutos.setBackground(new java.awt.Color(204, 204, 204));
        panelProdutos.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panelProdutos.setOpaque(false);
        panelProdutos.setLayout(new java.awt.BorderLayout());

        jpDashListaProdutos.setBackground(new java.awt.Color(255, 255, 255));
        jpDashListaProdutos.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Grid that receives the product cards. Its children are removed and re-added by the
        // favourites and category workers through addProdutoDashboard.
        jpDashListaProdutos.setLayout(new java.awt.GridBagLayout());
        panelProdutos.add(jpDashListaProdutos, java.awt.BorderLayout.CENTER);

        jsTabProdutos.setViewportView(panelProdutos);

        panelCardProdutos.add(jsTabProdutos, java.awt.BorderLayout.CENTER);

        panelRodapeProdutos.setBackground(new java.awt.Color(255, 255, 255));
        panelRodapeProdutos.setBorder(javax.swing.BorderFactory.createMatteBorder(5, 0, 0, 0, new java.awt.Color(204, 204, 204)));
        panelRodapeProdutos.setPreferredSize(new java.awt.Dimension(600, 175));
        panelRodapeProdutos.setLayout(new java.awt.GridLayout(1, 0));

        jPanel3.setBackground(new java.awt.Color(255, 255, 255));
        jPanel3.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel3.setPreferredSize(new java.awt.Dimension(500, 157));
        jPanel3.setLayout(new java.awt.BorderLayout());

        jPanel8.setBackground(new java.awt.Color(255, 255, 255));
        jPanel8.setBorder(javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4));
        jPanel8.setPreferredSize(new java.awt.Dimension(511, 60));
        jPanel8.setLayout(new java.awt.BorderLayout());

        jPanel9.setBackground(new java.awt.Color(255, 255, 255));
        jPanel9.setBorder(javax.swing.BorderFactory.createCompoundBorder(new javax.swing.border.LineBorder(new java.awt.Color(204, 204, 204), 2, true), javax.swing.BorderFactory.createEmptyBorder(0, 2, 0, 0)));
        jPanel9.setLayout(new javax.swing.BoxLayout(jPanel9, javax.swing.BoxLayout.LINE_AXIS));

        btVendaAvulsa.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 0, 2, new java.awt.Color(204, 204, 204)));
        btVendaAvulsa.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_average_36px_1.png"))); // NOI18N
        btVendaAvulsa.setMaximumSize(new java.awt.Dimension(52, 52));
        btVendaAvulsa.setMinimumSize(new java.awt.Dimension(52, 52));
        btVendaAvulsa.setPreferredSize(new java.awt.Dimension(52, 52));
        btVendaAvulsa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btVendaAvulsaActionPerformed(evt);
            }
        });
        jPanel9.add(btVendaAvulsa);

        txtCodigo.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 1, 5, 5));
        txtCodigo.setAlignmentX(0.6F);
        txtCodigo.setDisabledTextColor(new java.awt.Color(190, 190, 190));
        txtCodigo.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtCodigo.setMargin(new java.awt.Insets(5, 10, 5, 5));
        txtCodigo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCodigoKeyPressed(evt);
            }
        });
        jPanel9.add(txtCodigo);

        btTecladoComanda.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 2, 0, 0, new java.awt.Color(204, 204, 204)));
        btTecladoComanda.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_keyboard_36px_1.png"))); // NOI18N
        btTecladoComanda.setMaximumSize(new java.awt.Dimension(52, 52));
        btTecladoComanda.setMinimumSize(new java.awt.Dimension(52, 52));
        btTecladoComanda.setPreferredSize(new java.awt.Dimension(52, 52));
        btTecladoComanda.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btTecladoComandaActionPerformed(evt);
            }
        });
        jPanel9.add(btTecladoComanda);

        jPanel8.add(jPanel9, java.awt.BorderLayout.CENTER);

        jPanel3.add(jPanel8, java.awt.BorderLayout.NORTH);

        panelPagamentos.setBackground(new java.awt.Color(255, 255, 255));
        panelPagamentos.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 0, 0, 0));
        panelPagamentos.setLayout(new java.awt.GridLayout(2, 5, 5, 5));

        panelBtPagamentos.setOpaque(false);
        panelBtPagamentos.setLayout(new java.awt.BorderLayout(5, 0));

        btInformarPagamento.setBackground(new java.awt.Color(24, 44, 97));
        btInformarPagamento.setForeground(new java.awt.Color(255, 255, 255));
        btInformarPagamento.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
        btInformarPagamento.setText("Pagamento");
        btInformarPagamento.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        btInformarPagamento.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btInformarPagamento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btInformarPagamentoActionPerformed(evt);
            }
        });
        panelBtPagamentos.add(btInformarPagamento, java.awt.BorderLayout.CENTER);

        btReimprimirUltimoCupom.setBackground(new java.awt.Color(0, 0, 0));
        btReimprimirUltimoCupom.setForeground(new java.awt.Color(255, 255, 255));
        btReimprimirUltimoCupom.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_print_36px.png"))); // NOI18N
        btReimprimirUltimoCupom.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        btReimprimirUltimoCupom.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btReimprimirUltimoCupom.setPreferredSize(new java.awt.Dimension(75, 75));
        btReimprimirUltimoCupom.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btReimprimirUltimoCupomActionPerformed(evt);
            }
        });
        panelBtPagamentos.add(btReimprimirUltimoCupom, java.awt.BorderLayout.EAST);

        panelPagamentos.add(panelBtPagamentos);

        panelBotoesAcoes.setOpaque(false);
        // With a nonzero row count, GridLayout ignores the column count of 3 and lays every button
        // out in one row, however many remain after the constructor removes btBalanca.
        panelBotoesAcoes.setLayout(new java.awt.GridLayout(1, 3, 3, 2));

        btBalanca.setBackground(new java.awt.Color(43, 131, 201));
        btBalanca.setForeground(new java.awt.Color(255, 255, 255));
        btBalanca.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_kitchen_scales_36px.png"))); // NOI18N
        btBalanca.setFont(new java.awt.Font("Segoe UI Semibold", 1, 24)); // NOI18N
        btBalanca.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btBalanca.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btBalanca.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btBalancaActionPerformed(evt);
            }
        });
        panelBotoesAcoes.add(btBalanca);

        btGaveta.setBackground(new java.awt.Color(43, 131, 201));
        btGaveta.setForeground(new java.awt.Color(255, 255, 255));
        btGaveta.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_bureau_36px.png"))); // NOI18N
        btGaveta.setFont(new java.awt.Font("Segoe UI Semibold", 1, 24)); // NOI18N
        btGaveta.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btGaveta.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btGaveta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btGavetaActionPerformed(evt);
            }
        });
        panelBotoesAcoes.add(btGaveta);

        btSuprimento.setBackground(new java.awt.Color(43, 131, 201));
        btSuprimento.setForeground(new java.awt.Color(255, 255, 255));
        btSuprimento.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_initiate_money_transfer_36px.png"))); // NOI18N
        btSuprimento.setFont(new java.awt.Font("Segoe UI Semibold", 1, 24)); // NOI18N
        btSuprimento.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btSuprimento.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btSuprimento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btSuprimentoActionPerformed(evt);
            }
        });
        panelBotoesAcoes.add(btSuprimento);

        btSangria.setBackground(new java.awt.Color(43, 131, 201));
        btSangria.setForeground(new java.awt.Color(255, 255, 255));
        btSangria.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_request_money_36px.png"))); // NOI18N
        btSangria.setFont(new java.awt.Font("Segoe UI Semibold", 1, 24)); // NOI18N
        btSangria.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btSangria.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btSangria.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btSangriaActionPerformed(evt);
            }
        });
        panelBotoesAcoes.add(btSangria);

        btCaixa.setBackground(new java.awt.Color(43, 131, 201));
        btCaixa.setForeground(new java.awt.Color(255, 255, 255));
        btCaixa.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_cash_register_euro_36px.png"))); // NOI18N
        btCaixa.setFont(new java.awt.Font("Segoe UI Semibold", 1, 24)); // NOI18N
        btCaixa.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btCaixa.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btCaixa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btCaixaActionPerformed(evt);
            }
        });
        panelBotoesAcoes.add(btCaixa);

        panelPagamentos.add(panelBotoesAcoes);

        jPanel3.add(panelPagamentos, java.awt.BorderLayout.CENTER);

        panelRodapeProdutos.add(jPanel3);

        jPanel4.setBackground(new java.awt.Color(255, 255, 255));
        jPanel4.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createMatteBorder(0, 2, 0, 0, new java.awt.Color(204, 204, 204)), javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        jPanel4.setPreferredSize(new java.awt.Dimension(500, 195));
        jPanel4.setLayout(new java.awt.GridLayout(2, 0, 0, 2));

        panelOperacoes.setBackground(new java.awt.Color(255, 255, 255));
        panelOperacoes.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 4, 0, 0));
        panelOperacoes.setPreferredSize(new java.awt.Dimension(300, 195));
        panelOperacoes.setLayout(new java.awt.GridLayout(1, 1, 5, 5));

        panelTotal1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(43, 131, 201)));
        panelTotal1.setOpaque(false);
        panelTotal1.setLayout(new java.awt.BorderLayout());

        jLabel9.setBackground(new java.awt.Color(43, 131, 201));
        jLabel9.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel9.setForeground(new java.awt.Color(255, 255, 255));
        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel9.setText("VALOR TOTAL DA VENDA");
        jLabel9.setOpaque(true);
        jLabel9.setPreferredSize(new java.awt.Dimension(116, 15));
        panelTotal1.add(jLabel9, java.awt.BorderLayout.NORTH);

        jPanel14.setOpaque(false);
        jPanel14.setLayout(new java.awt.BorderLayout());

        jPanel15.setBackground(new java.awt.Color(255, 255, 255));
        jPanel15.setLayout(new java.awt.BorderLayout());

        txtValorTotal.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36)); // NOI18N
        txtValorTotal.setForeground(new java.awt.Color(43, 131, 201));
        txtValorTotal.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtValorTotal.setText("R$ 0,00");
        // Right-clicking the total label opens menuPopUPPdv, whose only item starts an exchange
        // through menuItemRealizarTrocaActionPerformed.
        txtValorTotal.setComponentPopupMenu(menuPopUPPdv);
        jPanel15.add(txtValorTotal, java.awt.BorderLayout.CENTER);

        jPanel14.add(jPanel15, java.awt.BorderLayout.CENTER);

        jPanel16.setOpaque(false);
        jPanel16.setPreferredSize(new java.awt.Dimension(20, 20));
        jPanel16.setLayout(new java.awt.BorderLayout());

        jLabel12.setBackground(new java.awt.Color(43, 131, 201));
        jLabel12.setFont(new java.awt.Font("Segoe UI Symbol", 1, 14)); // NOI18N
        jLabel12.setForeground(new java.awt.Color(255, 255, 51));
        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel12.setText("Desconto(s) : ");
        jLabel12.setOpaque(true);
        jPanel16.add(jLabel12, java.awt.BorderLayout.WEST);

        txtTotalDescontos.setBackground(new java.awt.Color(43, 131, 201));
        txtTotalDescontos.setFont(new java.awt.Font("Segoe UI Symbol", 1, 14)); // NOI18N
        txtTotalDescontos.setForeground(new java.awt.Color(255, 255, 51));
        txtTotalDescontos.setText("0");
        txtTotalDescontos.setOpaque(true);
        txtTotalDescontos.setPreferredSize(new java.awt.Dimension(50, 50));
        jPanel16.add(txtTotalDescontos, java.awt.BorderLayout.CENTER);

        jPanel14.add(jPanel16, java.awt.BorderLayout.SOUTH);

        panelTotal1.add(jPanel14, java.awt.BorderLayout.CENTER);

        panelOperacoes.add(panelTotal1);

        jPanel4.add(panelOperacoes);

        panelCliente.setBackground(new java.awt.Color(255, 255, 255));
        panelCliente.setMinimumSize(new java.awt.Dimension(250, 106));
        panelCliente.setPreferredSize(new java.awt.Dimension(175, 175));
        panelCliente.setLayout(new java.awt.GridLayout(2, 1, 2, 2));

        panelNomeCliente.setBackground(new java.awt.Color(255, 255, 255));
        panelNomeCliente.setForeground(new java.awt.Color(204, 204, 204));
        panelNomeCliente.setShadowColor(new java.awt.Color(43, 131, 201));
        panelNomeCliente.setLayout(new java.awt.BorderLayout());

        txtNomeCliente.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtNomeCliente.setForeground(new java.awt.Color(43, 131, 201));
        txtNomeCliente.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtNomeCliente.setText("<html>CONSUMIDOR</html>");
        panelNomeCliente.add(txtNomeCliente, java.awt.BorderLayout.CENTER);

        panelCliente.add(panelNomeCliente);

        jPanel10.setOpaque(false);
        jPanel10.setLayout(new java.awt.GridLayout(1, 3, 5, 0));

        btRemoverVendedor.setBackground(new java.awt.Color(252, 92, 101));
        btRemoverVendedor.setForeground(new java.awt.Color(255, 255, 255));
        btRemoverVendedor.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_end_call_male_36px.png"))); // NOI18N
        btRemoverVendedor.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        btRemoverVendedor.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btRemoverVendedor.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btRemoverVendedor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btRemoverVendedorActionPerformed(evt);
            }
        });
        jPanel10.add(btRemoverVendedor);

        btCliente.setBackground(new java.awt.Color(51, 51, 51));
        btCliente.setForeground(new java.awt.Color(255, 255, 255));
        btCliente.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_Customer_36px_1.png"))); // NOI18N
        btCliente.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        btCliente.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btCliente.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btCliente.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btClienteActionPerformed(evt);
            }
        });
        jPanel10.add(btCliente);

        btIdentificarCliente.setBackground(new java.awt.Color(43, 131, 201));
        btIdentificarCliente.setForeground(new java.awt.Color(255, 255, 255));
        btIdentificarCliente.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_squared_menu_36px.png"))); // NOI18N
        btIdentificarCliente.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        btIdentificarCliente.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btIdentificarCliente.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btIdentificarCliente.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btIdentificarClienteActionPerformed(evt);
            }
        });
        jPanel10.add(btIdentificarCliente);

        btRemoverCliente.setBackground(new java.awt.Color(252, 92, 101));
        btRemoverCliente.setForeground(new java.awt.Color(255, 255, 255));
        btRemoverCliente.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_delete_36px.png"))); // NOI18N
        btRemoverCliente.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        btRemoverCliente.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btRemoverCliente.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btRemoverCliente.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btRemoverClienteActionPerformed(evt);
            }
        });
        jPanel10.add(btRemoverCliente);

        btVendasPausadas.setBackground(new java.awt.Color(43, 131, 201));
        btVendasPausadas.setForeground(new java.awt.Color(255, 255, 255));
        btVendasPausadas.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_pause_button_36px.png"))); // NOI18N
        btVendasPausadas.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        btVendasPausadas.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btVendasPausadas.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btVendasPausadas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btVendasPausadasActionPerformed(evt);
            }
        });
        jPanel10.add(btVendasPausadas);

        panelCliente.add(jPanel10);

        jPanel4.add(panelCliente);

        panelRodapeProdutos.add(jPanel4);

        panelCardProdutos.add(panelRodapeProdutos, java.awt.BorderLayout.SOUTH);

        jpTabs.add(panelCardProdutos, java.awt.BorderLayout.CENTER);

        jPanel1.add(jpTabs, java.awt.BorderLayout.CENTER);

        jpContent.add(jPanel1, java.awt.BorderLayout.CENTER);

        jpMain.add(jpContent, java.awt.BorderLayout.CENTER);

        getContentPane().add(jpMain, java.awt.BorderLayout.CENTER);

        // Only holds until the constructor calls setSize with the screen dimensions.
        setBounds(0, 0, 1024, 748);
    }// </editor-fold>//GEN-END:initComponents

    private void btInformarPagamentoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btInformarPagamentoActionPerformed
        informarPagamento();
    }//GEN-LAST:event_btInformarPagamentoActionPerformed

    private void btLimparFormularioActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btLimparFormularioActionPerformed
        this.cancelarVenda();
    }//GEN-LAST:event_btLimparFormularioActionPerformed

    private void btTecladoComandaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btTecladoComandaActionPerformed
    }//GEN-LAST:event_btTecladoComandaActionPerformed

    /**
     * Only Enter is handled. When VendaValidaLancamentoPdv.validar rejects the current sale, no
     * item may be launched and a warning appears. An empty code field goes to buscarProdutoAvulso,
     * and any other text to buscarProdutoDireto.
     */
    private void txtCodigoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCodigoKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (VendaValidaLancamentoPdv.validar(vendaOperacao)) {
                if (txtCodigo.getText().trim().length() == 0) {
                    buscarProdutoAvulso();
                } else {
                    buscarProdutoDireto();
                }
            } else {
                NotifyManager.aviso(getInstancia(), "Operação sincronizada, não permite que seja lançado novos itens..");
            }
        }
    }//GEN-LAST:event_txtCodigoKeyPressed

    private void btProdutoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btProdutoActionPerformed
        this.buscarProdutoPDV();
    }//GEN-LAST:event_btProdutoActionPerformed

    private void btFecharActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btFecharActionPerformed
        if (MensagemUtil.confirmacao("Sair da tela de vendas ?")) {
            this.fecharJanelaDireto();
        }
    }//GEN-LAST:event_btFecharActionPerformed

    private void btClienteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btClienteActionPerformed
        this.buscarClienteDaVenda();

    }//GEN-LAST:event_btClienteActionPerformed

    private void btIdentificarClienteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btIdentificarClienteActionPerformed
        this.chamarIdentificadorDaVenda();
    }//GEN-LAST:event_btIdentificarClienteActionPerformed

    private void btVendaAvulsaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btVendaAvulsaActionPerformed
        this.buscarProdutoAvulso();
    }//GEN-LAST:event_btVendaAvulsaActionPerformed

    private void btVendasAndamentoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btVendasAndamentoActionPerformed
        this.chamarVendasAndamento();
    }//GEN-LAST:event_btVendasAndamentoActionPerformed

    private void btRemoverClienteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btRemoverClienteActionPerformed
        if (MensagemUtil.confirmacao("REMOVER CLIENTE DA VENDA ?")) {
            this.removerClienteDaVenda();
        }
    }//GEN-LAST:event_btRemoverClienteActionPerformed

    private void btSuprimentoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btSuprimentoActionPerformed
        this.suprimento();
    }//GEN-LAST:event_btSuprimentoActionPerformed

    private void btSangriaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btSangriaActionPerformed
        this.sangria();
    }//GEN-LAST:event_btSangriaActionPerformed

    private void btGavetaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btGavetaActionPerformed
        this.abrirGaveta();
    }//GEN-LAST:event_btGavetaActionPerformed

    private void txtQuantidadeKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtQuantidadeKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            this.focoPesquisar();
        }
    }//GEN-LAST:event_txtQuantidadeKeyPressed

    private void btGravar4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btGravar4ActionPerformed
    }//GEN-LAST:event_btGravar4ActionPerformed

    private void btAumentarQuantidadeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btAumentarQuantidadeActionPerformed
        this.aumentarQuantidade();
    }//GEN-LAST:event_btAumentarQuantidadeActionPerformed

    private void btDiminuirQuantidadeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btDiminuirQuantidadeActionPerformed
        this.diminuirQuantidade();
    }//GEN-LAST:event_btDiminuirQuantidadeActionPerformed

    private void txtQuantidadeFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtQuantidadeFocusGained
    }//GEN-LAST:event_txtQuantidadeFocusGained

    private void btTecladoQuantidadeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btTecladoQuantidadeActionPerformed
    }//GEN-LAST:event_btTecladoQuantidadeActionPerformed

    /**
     * Every typed character other than a digit or a comma is consumed before it reaches the field.
     * So 2,5 can be typed, while 2.5 or letters cannot.
     */
    private void txtQuantidadeKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtQuantidadeKeyTyped
        String caracteres = "0987654321,";
        if (!caracteres.contains(evt.getKeyChar() + "")) {
            evt.consume();
        }
    }//GEN-LAST:event_txtQuantidadeKeyTyped

    /**
     * A rotation below zero, which is scrolling up, adds one to the quantity; zero or above
     * subtracts one, and diminuirQuantidade keeps the floor at 1. The decrease path moves focus to
     * the code field, so both branches ask for it back.
     */
    private void txtQuantidadeMouseWheelMoved(java.awt.event.MouseWheelEvent evt) {//GEN-FIRST:event_txtQuantidadeMouseWheelMoved
        if (evt.getWheelRotation() < 0) {
            this.aumentarQuantidade();
            txtQuantidade.requestFocus();
        } else {
            this.diminuirQuantidade();
            txtQuantidade.requestFocus();
        }
    }//GEN-LAST:event_txtQuantidadeMouseWheelMoved

    private void btBalancaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btBalancaActionPerformed
        this.testarBalanca();
    }//GEN-LAST:event_btBalancaActionPerformed

    private void btObservacaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btObservacaoActionPerformed
        this.informarObservacao();
    }//GEN-LAST:event_btObservacaoActionPerformed

    private void txtQuantidadeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtQuantidadeActionPerformed
    }//GEN-LAST:event_txtQuantidadeActionPerformed

    private void btCaixaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btCaixaActionPerformed
        this.chamarCaixa();
    }//GEN-LAST:event_btCaixaActionPerformed

    private void btTEFActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btTEFActionPerformed
        this.menuSiTEF();
    }//GEN-LAST:event_btTEFActionPerformed

    private void btRemoverVendedorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btRemoverVendedorActionPerformed
        this.removerVendedor();
    }//GEN-LAST:event_btRemoverVendedorActionPerformed

    private void menuItemRemoverPagamentoSmartTEFActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuItemRemoverPagamentoSmartTEFActionPerformed
        this.removerPagamentoSmartTEF();
    }//GEN-LAST:event_menuItemRemoverPagamentoSmartTEFActionPerformed

    private void menuItemRemoverPagamentoSmartTEFLocalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuItemRemoverPagamentoSmartTEFLocalActionPerformed
        this.removerPagamentoSmartTEFLocal();
    }//GEN-LAST:event_menuItemRemoverPagamentoSmartTEFLocalActionPerformed

    private void btReimprimirUltimoCupomActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btReimprimirUltimoCupomActionPerformed
        // Hands the button, the code field and this form to VendaReimprimirUltimoCupom, which
        // performs the reprint of the last receipt.
        VendaReimprimirUltimoCupom.reimprimir(btReimprimirUltimoCupom, txtCodigo, this);
    }//GEN-LAST:event_btReimprimirUltimoCupomActionPerformed

    private void btVendasPausadasActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btVendasPausadasActionPerformed
        this.exibirVendasPausadas();
    }//GEN-LAST:event_btVendasPausadasActionPerformed

    private void btAvancarCategoriasActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btAvancarCategoriasActionPerformed
        this.exibirAnteriorCategoria();
    }//GEN-LAST:event_btAvancarCategoriasActionPerformed

    private void btVoltarCategoriasActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btVoltarCategoriasActionPerformed
        this.exibirProximaCategoria();
    }//GEN-LAST:event_btVoltarCategoriasActionPerformed

    private void menuItemRealizarTrocaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuItemRealizarTrocaActionPerformed
        // The exchange lookup receives this form, the menu item and vendaRepository, and carries
        // out the rest of the exchange flow itself.
        SmartNFeConsultarVendaParaTrocaPorNumero.enviar(this, menuItemRealizarTroca, vendaRepository);
    }//GEN-LAST:event_menuItemRealizarTrocaActionPerformed

    /**
     * The width comes from getMaximumWindowBounds, which leaves out areas such as a taskbar.
     * SJCalcUtil.getValor combines it with the given number, 30 from the constructor, and the
     * integer part of the result becomes both SIDEBAR_WIDTH and the sidebar's preferred width. The
     * height keeps the panel's current size, which may be zero before the first layout.
     */
    private void setSidebarTamanho(int percentual) {
        Dimension d = this.jpSidebar.getSize();
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        Rectangle screenRect = ge.getMaximumWindowBounds();
        int width = screenRect.width;
        BigDecimal widthPercent = SJCalcUtil.getValor(new BigDecimal(percentual), new BigDecimal(width));
        SIDEBAR_WIDTH = widthPercent.intValue();
        jpSidebar.setPreferredSize(new Dimension(widthPercent.intValue(), d.height));
    }

    /**
     * Builds one product card and adds it to the grid. The index is the child count before adding,
     * so the first card gets 0 and the tenth gets 9. The column count comes from SIDEBAR_WIDTH and
     * the card width, and the cell from index and column count. With configured card sizes, the
     * weights are zeroed so extra space is not given to the cards.
     */
    public void addProdutoDashboard(Produto produto) {

        /* AJUSTA COLUNAS DO PAINEL*/
        int listaProdutos = jpDashListaProdutos.getComponentCount();

        SJPanelCardProduto card = new SJPanelCardProduto();
        card.informarProduto(listaProdutos, produto);
        card.setName("" + produto.getId());

        int x = card.getPreferredSize().width;
        /* AJUSTA COLUNAS DO PAINEL*/
        if (LARGURA_CARD_BOTAO_PRODUTO > 0 && ALTURA_CARD_BOTAO_PRODUTO > 0) {
            x = LARGURA_CARD_BOTAO_PRODUTO;
        }

        int colunas = SJGridBagLayoutUtil.getColunasPorSidebarPercentualProdutos(SIDEBAR_WIDTH, x);
        GridBagConstraints c = SJGridBagLayoutUtil.getGridBagConstraints(listaProdutos, colunas);

        if (LARGURA_CARD_BOTAO_PRODUTO > 0 && ALTURA_CARD_BOTAO_PRODUTO > 0) {
            c.fill = GridBagConstraints.CENTER;
            c.weightx = 0;
            c.weighty = 0;
        }
        // A click runs the same validation as a typed code. Combos open FormMontaCombo with this
        // form as callback, and other products go to addProdutoSidebar with the scale read
        // allowed.
        card.setAdicionar(() -> {
            if (VendaValidaLancamentoPdv.validar(vendaOperacao)) {
                if (produto.isCombo()) {
                    janela = FormMontaCombo.getInstancia(this, produto, this, repository);
                    ChamarDialog.chamar(janela);
                } else {
                    addProdutoSidebar(card);
                }
            } else {
                NotifyManager.aviso(getInstancia(), "Operação sincronizada, não permite que seja lançado novos itens..");
            }
        });

        jpDashListaProdutos.add(card, c);
        jpDashListaProdutos.revalidate();
        jpDashListaProdutos.repaint();

        // Deferred so the reset to the top happens after the revalidate above has laid out the new
        // card. Otherwise the scroll bar could be set against a stale range.
        SwingUtilities.invokeLater(() -> {
            JScrollBar vertical = jsTabProdutos.getVerticalScrollBar();
            vertical.setValue(0);
        });

    }

    /**
     * Card clicks always allow the scale read, so a weighable product picked from the grid takes
     * its quantity from the scale.
     */
    public void addProdutoSidebar(SJPanelCardProduto card) {
        addProdutoSidebar(card.getProduto(), true);
    }

    /**
     * When ascionaBalanca is true and the product is weighable, confirmaLancamentoProdutoNaGrade
     * reads the scale and overwrites the quantity field. When it is false, the quantity already in
     * the field is used, as for weight labels and search results.
     */
    public void addProdutoSidebar(Produto produto, boolean ascionaBalanca) {

        // The product launch runs off the event thread because a weighable item may block while
        // the scale is read. Two quick launches each get their own worker, and nothing orders them
        // against each other. A missing sale is opened here on the calling thread, so a second
        // quick launch finds it already open instead of starting another one.
        if (vendaOperacao == null) {
            // novaVenda clears the form, which resets the quantity field to 1,00. The typed value
            // is saved and restored around it, so a 3,00 entered before the first item still
            // applies to that item.
            String quantidade = txtQuantidade.getText();
            novaVenda();
            txtQuantidade.setText(quantidade);
        }
        SwingWorker workerProduto = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                try {
                    confirmaLancamentoProdutoNaGrade(produto, ascionaBalanca);
                } catch (Exception e) {
                    log.error("Erro ao adicionar produto na grade", e);
                }
                // Runs even when the launch threw, so the total label reflects whatever actually
                // reached the sale.
                informarTotalVenda();
                return null;
            }

            @Override
            protected void done() {
                // get rethrows a failure from doInBackground wrapped in an exception, and throws
                // CancellationException if the worker was cancelled. fecharRotina runs both before
                // get and in finally, so the progress dialog closes on every path. The other
                // workers in this class use the same pattern.
                try {
                    fecharRotina();
                    get();
                } catch (CancellationException ex) {
                    System.out.println("processo finalizado !");
                } catch (Exception ex) {
                    NotifyManager.aviso("Problemas na execução " + ex.getMessage());
                } finally {
                    fecharRotina();
                }
            }
        };

        workerProduto.execute();
    }

    /**
     * Adds a sidebar card for an item that is already part of the sale, without writing to the
     * in-progress table. Removal rebuilds, restored sales, open items and combos use it. It also
     * shows the finalizar card and refreshes the total, so rebuilding a list of n items recomputes
     * the total n times.
     */
    public void redesenharProdutoLancado(VendaProduto item) {
        clSidebarVenda.show(jpSidebarCenter, "finalizar");

        SJPanelSidebarCardProduto cardSidebar = new SJPanelSidebarCardProduto(item, this);

        // Define o identificador do card
        cardSidebar.setName("" + item.getProduto().getId());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0; // Primeira coluna da janela
        gbc.gridy = jpListaProdutos.getComponentCount(); // quantidade de itens atual
        gbc.anchor = GridBagConstraints.NORTHWEST; // Abre o layout de cima para baixo
        gbc.insets = new Insets(0, 0, 0, 0);

        jpListaProdutos.add(cardSidebar, gbc);

        jpListaProdutos.revalidate();
        jpListaProdutos.repaint();

        // Deferred so the scroll to the bottom uses the maximum computed after the revalidate
        // above. That keeps the newest card in view.
        SwingUtilities.invokeLater(() -> {
            JScrollBar vertical = jScrollPaneListaProdutos.getVerticalScrollBar();
            vertical.setValue(vertical.getMaximum());
        });

        this.informarTotalVenda();
    }

    /**
     * Blank or whitespace-only input is ignored here. Only the Enter handler routes an empty code
     * to the open-item flow.
     */
    private void buscarProdutoDireto() {
        if (txtCodigo.getText().trim().length() > 0) {
            this.lancarProdutoNaGrade();
        }
    }

    private void lancarItem(Produto produto) {
        if (produto != null) {
            this.addProdutoSidebar(produto, true);
            txtCodigo.setText("");
            txtCodigo.requestFocus();
            txtCodigo.selectAll();
            informarTotalVenda();
        }
    }

    /**
     * A code of exactly 13 characters starting with 2 sets etiquetaPeso, and for such codes the
     * scale is not read. RetornaProdutoPorCodigo receives this form while resolving the code.
     * Combos go to the combo dialog instead of the sidebar.
     */
    private void lancarProdutoNaGrade() {
        String codigo = txtCodigo.getText().trim();
        boolean etiquetaPeso = codigo.startsWith("2") && codigo.length() == 13;
        Produto produto = RetornaProdutoPorCodigo.retorna(codigo, this);
        if (produto != null) {
            if (produto.isCombo()) {
                janela = FormMontaCombo.getInstancia(this, produto, this, repository);
                ChamarDialog.chamar(janela);
            } else {
                this.addProdutoSidebar(produto, !etiquetaPeso);
            }
            txtCodigo.setText("");
            txtCodigo.requestFocus();
            txtCodigo.selectAll();
            informarTotalVenda();
        } else {
            tocaAudio.error();
            MensagemUtil.mensagemGrande("Produto código " + txtCodigo.getText() + " não localizado");
            focoPesquisar();
            txtCodigo.selectAll();
        }
    }

    /**
     * Unlike abrirVenda, this always clears the form and the client first and always builds a new
     * Venda. Both use the same totaliser chain and the same settings for asking about the client
     * at the start of a sale.
     */
    private void novaVenda() {
        limparFormulario();
        removerClienteDaVenda();
        // Three totalisers nested so each wraps the next. The innermost receives null and so has
        // no successor. The same chain is built in abrirVenda.
        TotalizaOperacao totalizaOperacao = new OperacaoComAcrescimoDesconto(
                new OperacaoComAcrescimoSemDesconto(
                        new OperacaoComDescontoSemAcrescimo(null)
                )
        );
        vendaOperacao = new Venda(totalizaOperacao);
        vendaOperacao.novaVenda(FormPrincipal.CAIXA, FormPrincipal.USUARIO_AUTENTICADO);
        // With identification at the start of the sale enabled, either the name-only dialog or the
        // full one opens at once. vendaOperacao is already set at this point, so neither of them
        // opens another sale.
        if (FormPrincipal.EMPRESA_CONFIGURACAO.getVendaIdentificarClienteInicioVenda()) {
            if (FormPrincipal.EMPRESA_CONFIGURACAO.getIdentificarClienteSoNomePdv()) {
                this.chamarIdentificadorDaVendaSoNome();
            } else {
                this.chamarIdentificadorDaVenda();
            }
        }
    }

    @Override
    public void informarTotalVenda() {
        if (vendaOperacao != null) {
            txtValorTotal.setText("R$ " + CampoUtil.DF2View(vendaOperacao.calculaTotal().subtract(vendaOperacao.descontosGerias()).add(vendaOperacao.acrescimosGerais())));
            txtTotalDescontos.setText(FormatterUtil.currency(vendaOperacao.descontosGerias(), FormatterUtil.DFD));
        }
    }

    @Override
    public void informarProduto(Produto produto, BigDecimal quantidade) {
        if (produto != null) {
            txtQuantidade.setText(CampoUtil.converteBigDecimal3StringOriginal(quantidade));
            this.addProdutoSidebar(produto, false);
            focoPesquisar();
        } else {
            fecharRotina();
            MensagemUtil.mensagemGrande("Produto código " + txtCodigo.getText() + " não localizado");
        }
    }

    /**
     * Passes this form to the search dialog through informarJanela, so the dialog can report the
     * chosen product back through the PesquisaProduto methods. The dialog is blocked while the
     * current sale fails validation.
     */
    public void buscarProdutoPDV() {
        if (VendaValidaLancamentoPdv.validar(vendaOperacao)) {
            janela = FormPesquisaProduto.getInstancia();
            FormPesquisaProduto.getInstancia().informarJanela(this);
            ChamarDialog.chamar(janela, rotina);
        } else {
            NotifyManager.aviso(getInstancia(), "Operação sincronizada, não permite que seja lançado novos itens..");
        }
    }

    /**
     * Clears, focuses and selects the code field. Nearly every action ends here, so the next
     * scanner read or keystroke lands in the code field.
     */
    public void focoPesquisar() {
        txtCodigo.setText("");
        txtCodigo.requestFocus();
        txtCodigo.selectAll();
    }

    @Override
    public void setarDadosDoCliente(Cliente cliente) {
        txtNomeCliente.setText(StringUtils.isNotBlank(cliente.getNomeFantasia()) ? cliente.getNomeFantasia() : cliente.getRazaoSocial());
        ClienteVenda clienteVenda = new ClienteVenda();
        vendaOperacao.setClienteVenda(clienteVenda);
        vendaOperacao.setNomeCliente(clienteVenda.getNome());
        vendaOperacao.setClienteVenda(clienteVenda);
        vendaOperacao.setCliente(cliente);
        this.focoPesquisar();
    }

    /**
     * A sale is opened first when none exists, so the client chosen in the dialog has a sale to
     * attach to.
     */
    private void buscarClienteDaVenda() {
        if (vendaOperacao == null) {
            abreVenda();
        }
        janela = FormPesquisarCliente.getInstancia(this);
        ChamarDialog.chamar(janela, rotina);
    }

    @Override
    public void removerItem(VendaProduto item) {
        log.info("Removendo item: " + item.getProduto().getDescricao());
        if (item.isCombo()) {
            log.info("Item é combo: " + item.getProduto().getDescricao());
            Map<String, List<VendaProduto>> itensPorUuid = Optional.ofNullable(vendaOperacao.itensByUUID()).orElse(new HashMap<>());
            itensPorUuid.get(item.getUuid_combo()).forEach(vendaProduto -> {
                log.info("Removendo item do combo: " + vendaProduto.getDescricao());
                vendaOperacao.removerProdutoDaVenda(vendaProduto);
                this.removerItemCaixaAndamento(vendaProduto);
            });
        } else {
            log.info("Item não é combo: " + item.getProduto().getDescricao());
            vendaOperacao.removerProdutoDaVenda(item);
            this.removerItemCaixaAndamento(item);
        }
        log.info("Item removido com sucesso: " + item.getProduto().getDescricao());
        jpListaProdutos.removeAll();
        vendaOperacao.getProdutos().forEach(prod -> {
            redesenharProdutoLancado(prod);
        });
        jpListaProdutos.revalidate();
        jpListaProdutos.repaint();

        focoPesquisar();
    }

    /**
     * The first button is a FAVORITOS category built in memory, with no id, whose click reloads
     * the favourites list. After it comes one button for each category in state ATIVA, and
     * inactive categories get no button.
     */
    private void exibirCategorias() {
        ProdutoCategoriaRepository repositoryCategorias = new ProdutoCategoriaRepository();
        List<ProdutoCategoria> categorias = repositoryCategorias.findAll();
        SJPanelCardCategoria botaoCatPadrao = new SJPanelCardCategoria();
        ProdutoCategoria catPadrao = new ProdutoCategoria();
        catPadrao.setDescricao("FAVORITOS");
        botaoCatPadrao.informarCategoria(catPadrao);
        botaoCatPadrao.setAdicionar(() -> {
            this.listarProdutosPadrao();
        });
        this.panelScrolCategoria.add(botaoCatPadrao);

        categorias.stream().filter(c -> c.getEstado().equals(EstadoCategoria.ATIVA)).forEach(cat -> {
            SJPanelCardCategoria botao = new SJPanelCardCategoria();
            botao.setAdicionar(() -> {
                listarProdutosPorCategoria(cat);
            });
            botao.informarCategoria(cat);
            this.panelScrolCategoria.add(botao);

        });
        this.panelScrolCategoria.revalidate();
    }

    /**
     * A click while an earlier category load is still running cancels that worker with
     * interruption. Its done then sees CancellationException and only prints a line, so with rapid
     * clicks only the latest category fills the grid.
     */
    public void listarProdutosPorCategoria(ProdutoCategoria categoria) {
        if (workerCategoria != null && !workerCategoria.isDone()) {
            workerCategoria.cancel(true);
        }

        workerCategoria = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                validarRotina();
                rotina.exibir("Aguardando...");
                jpDashListaProdutos.removeAll();
                try {
                    // Cards are added one by one as they are built. The grid fills progressively,
                    // and a failure midway leaves the cards already added in place.
                    List<Produto> produtos = repository.findAllByCategoria(categoria.getId());
                    produtos.forEach(produto -> {
                        addProdutoDashboard(produto);
                    });
                } catch (Exception e) {
                    ErroERPUtil erroERPUtil = new ErroERPUtil();
                    erroERPUtil.gravar(e, rotina);
                }
                return null;
            }

            @Override
            protected void done() {
                try {
                    get();
                } catch (CancellationException ex) {
                    System.out.println("Busca reiniciada pelo usuário!");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    NotifyManager.aviso("Problemas na consulta de produtos");
                } finally {
                    fecharRotina();
                }
            }
        };

        workerCategoria.execute();
    }

    /**
     * Favourites are cached on the FormPrincipal instance. The constructor empties the cache, so
     * the first call queries findAllExibirPdvGourmet and later calls reuse the list. If the query
     * returns no products, the cache stays empty and every call queries again.
     */
    public void listarProdutosPadrao() {

        validarWorker();
        worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                try {
                    // Runs here because the logo label has its real size only after the dialog's
                    // layout, which has happened by the time this deferred worker runs.
                    verificaLogoMarcaPersonalizada();

                    jpDashListaProdutos.removeAll();

                    if (FormPrincipal.getInstancia().produtosFavoritosCarregado.isEmpty()) {
                        FormPrincipal.getInstancia().produtosFavoritosCarregado = repository.findAllExibirPdvGourmet();
                    }

                    FormPrincipal.getInstancia().produtosFavoritosCarregado.forEach(produto -> {
                        addProdutoDashboard(produto);
                    });
                } catch (Exception e) {
                    ErroERPUtil erroERPUtil = new ErroERPUtil();
                    erroERPUtil.gravar(e, rotina);
                }
                return null;
            }

            @Override
            protected void done() {
                try {
                    fecharRotina();
                    get();
                } catch (CancellationException ex) {
                    System.out.println("processo finalizado !");
                } catch (Exception ex) {
                    NotifyManager.aviso("Problemas na execução " + ex.getMessage());
                } finally {
                    fecharRotina();
                }
            }
        };

        worker.execute();
    }

    /**
     * Reuses an open sale and only reassigns the current register to it. When no sale exists it
     * creates one with a fresh totaliser chain for the current register and user. It may then open
     * client identification, depending on configuration.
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
        if (FormPrincipal.EMPRESA_CONFIGURACAO.getVendaIdentificarClienteInicioVenda()) {
            if (FormPrincipal.EMPRESA_CONFIGURACAO.getIdentificarClienteSoNomePdv()) {
                this.chamarIdentificadorDaVendaSoNome();
            } else {
                this.chamarIdentificadorDaVenda();
            }
        }
    }

    /**
     * Checks the register balance with VendaValidarValorDoCaixa first. When that check fails a
     * RuntimeException is thrown, and the callers in this class do not catch it, so the triggering
     * action stops there. The typed quantity survives limparFormulario.
     */
    public void abreVenda() {
        if (VendaValidarValorDoCaixa.validar()) {
            String quantidade = txtQuantidade.getText().trim();
            limparFormulario();
            abrirVenda();
            txtQuantidade.setText(quantidade);
            focoPesquisar();
        } else {
            throw new RuntimeException("Caixa com valor superior ao permitido, favor realizar sangria...");
        }
    }

    /**
     * Drops the sale and resets the fields. A total label that contains TROCO is left in place, so
     * the change shown by informarTroco after a payment stays visible. It differs from limparTela,
     * which always writes R$ 0,00 and CONSUMIDOR.
     */
    public void limparFormulario() {
        jpListaProdutos.removeAll();
        vendaOperacao = null;
        if (!txtValorTotal.getText().contains("TROCO")) {
            txtValorTotal.setText("0,00");
        }
        txtNomeCliente.setText("CONSUMIDOR FINAL");
        clSidebarVenda.show(jpSidebarCenter, "iniciar");
        txtQuantidade.setText("1,00");
        FormPrincipal.CLIENTE_NFCE_RAZAO_SOCIAL = "";
        FormPrincipal.CLIENTE_NFCE_CPF_CNPJ = "";
        focoPesquisar();
    }

    @Override
    public void limparTela() {
        jpListaProdutos.removeAll();
        txtValorTotal.setText("R$ 0,00");
        vendaOperacao = null;
        txtNomeCliente.setText("CONSUMIDOR");
        clSidebarVenda.show(jpSidebarCenter, "iniciar");
        txtQuantidade.setText("1,00");
        FormPrincipal.CLIENTE_NFCE_RAZAO_SOCIAL = "";
        FormPrincipal.CLIENTE_NFCE_CPF_CNPJ = "";
        focoPesquisar();
    }

    /**
     * Limits the logo to at most 200 wide and 100 high, and falls back to 200 and 100 when the
     * label has no size yet. Preference order: the company's PDV logo, then logo_pdv.png in the
     * application folder, then the bundled cart image.
     */
    private void verificaLogoMarcaPersonalizada() {
        int width = txtLogoMarca.getSize().width;
        int height = txtLogoMarca.getSize().height;
        if (width > 200) {
            width = 200;
        }
        if (height > 100) {
            height = 100;
        }

        if (FormPrincipal.EMPRESA.getLogoMarcaPDV() != null) {
            InserirImagemJLabel.setarImagem(
                    FormPrincipal.EMPRESA.getLogoMarcaPDV(),
                    txtLogoMarca,
                    height > 0 ? height : 100,
                    width > 0 ? width : 200);
        } else if (VerificaArquivo.arquivoExiste(PathAplicacao.path() + File.separator + "logo_pdv.png")) {
            txtLogoMarca.setIcon(ManipularFile.redimencionaImagem(
                    new File(PathAplicacao.path() + File.separator + "logo_pdv.png"),
                    height > 0 ? height : 100, width > 0 ? width : 200));
        } else {
            txtLogoMarca.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/carrinho.png")));
        }

    }

    /**
     * A user with the cancel right only confirms. Otherwise a supervisor is requested, and the
     * override is logged before the confirmation, so it is logged even if the operator then
     * answers no. Cancelling clears the screen.
     */
    private void cancelarVenda() {
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getVendaCancelar()) {
            if (MensagemUtil.confirmacao("CANCELAR OPERAÇÃO ?")) {
                this.limparTela();
            }
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO.getGrupo().getVendaCancelar()) {
                LogLiberacaoService.registrar(TipoLiberacao.CANCELAR_VENDA, FormPrincipal.USUARIO_PERMISSAO);
                if (MensagemUtil.confirmacao("CANCELAR OPERAÇÃO ?")) {
                    this.limparTela();
                }
            }
        }
    }

    /**
     * totalizaItens runs before saving so the stored totals match the items. The form is then
     * cleared for the next sale.
     */
    public void salvarVendaComMesaComanda() {
        vendaOperacao.totalizaItens();
        this.vendaRepository.salvar(vendaOperacao);
        this.limparFormulario();
    }

    /**
     * Opens a sale when none exists, since VendaBuscarProdutoGourmet.buscarAvulsa needs one. A
     * returned item is drawn in the sidebar with a success sound. A null return draws nothing, but
     * focus still returns to the code field.
     */
    private void buscarProdutoAvulso() {
        if (vendaOperacao == null) {
            abreVenda();
        }

        VendaProduto registro = VendaBuscarProdutoGourmet.buscarAvulsa(this, vendaOperacao);
        if (registro != null) {
            tocaAudio.ok();
            redesenharProdutoLancado(registro);
        }
        this.focoPesquisar();
    }

    /**
     * Makes the given sale current and draws one card per item. It writes nothing to the
     * in-progress table. A sale with a registered client shows that client through
     * setarDadosDoCliente.
     */
    private void preencherTelaComanda(Venda registro) {
        vendaOperacao = registro;
        registro.getProdutos().forEach(vp -> {
            this.redesenharProdutoLancado(vp);
        });

        if (registro.getCliente() != null) {
            setarDadosDoCliente(registro.getCliente());
        } else if (!"CONSUMIDOR FINAL".equalsIgnoreCase(registro.getNomeCliente())
                || "CONSUMIDOR".equalsIgnoreCase(registro.getNomeCliente())) {
            txtNomeCliente.setText(registro.getNomeCliente());
        }
        this.focoPesquisar();

        tocaAudio.ok();

        clSidebarVenda.show(jpSidebarCenter, "finalizar");
    }

    @Override
    public void setarOrcamento(Venda venda) {
        limparFormulario();
        preencherTelaComanda(venda);
        informarTotalVenda();
        focoPesquisar();
    }

    /**
     * The budget search opens only when local budgets are allowed for this terminal. It receives
     * this form as the screen to send the chosen sale back to.
     */
    private void chamarVendasAndamento() {
        if (FormPrincipal.EMPRESA_CONFIGURACAO.getPermitirOrcamentoLocal()) {
            janela = FormPesquisarOrcamento.getInstancia();
            FormPesquisarOrcamento.getInstancia().informarTela(this);
            ChamarDialog.chamar(janela, rotina);
        } else {
            NotifyManager.aviso("Operação não permitida nesse terminal, foi notificado o supervisor!");
        }
    }

    /**
     * With a client on the sale, the client is cleared, the name reset to CONSUMIDOR FINAL, a
     * fresh ClienteVenda created and the NFC-e identification flag lowered. With no client only
     * the progress dialog is closed, and with no sale nothing changes.
     */
    private void removerClienteDaVenda() {
        if (vendaOperacao != null) {
            if (vendaOperacao.getCliente() != null) {
                vendaOperacao.setCliente(null);
                vendaOperacao.setNomeCliente("CONSUMIDOR FINAL");
                vendaOperacao.criarClienteDaVenda();
                vendaOperacao.setIdentificadoNFCe(false);
                txtNomeCliente.setText(vendaOperacao.getNomeCliente());
            } else {
                fecharRotina();
            }
        }
        focoPesquisar();
    }

    /**
     * This prepares the current sale for payment. Old payments are removed, the sale is marked
     * FECHADA and stamped with the current time, and then the payment flow starts. Without an
     * open sale the operator is asked to start one first.
     */
    public void informarPagamento() {
        if (vendaOperacao == null) {
            MensagemUtil.mensagemGrande("INICIE PRIMEIRO A VENDA!");
            return;
        }
        FormPrincipal.tipoDocumento = 1;
        vendaOperacao.removerPagamentos();
        vendaOperacao.setModoDeliver(false);
        vendaOperacao.setCaixa(FormPrincipal.CAIXA);
        vendaOperacao.criarClienteDaVenda();
        vendaOperacao.setEstadoVenda(EstadoVenda.FECHADA);
        vendaOperacao.setCaixa(FormPrincipal.CAIXA);
        vendaOperacao.setDataVenda(new Date());
        // VendaInformarPagamento receives this form as its TelaDeVendas, so the rest of the
        // payment flow can reach back into methods here such as informarTroco, limparTela or
        // processarVenda.
        VendaInformarPagamento.informar(vendaOperacao, this);
    }

    /**
     * Subtracts one and never goes below 1. If the field holds 3,00 it becomes 2,00, and if it
     * holds 1,00 the result 0 is replaced by 1,00. It ends by moving focus to the code field.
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
     * Adds one to the quantity in the field, so 2,50 becomes 3,50. Focus stays where it is, unlike
     * the decrease path.
     */
    private void aumentarQuantidade() {
        BigDecimal qtdeAntegorio = CampoUtil.DF2Exatado(txtQuantidade.getText().trim());
        BigDecimal qtde = BigDecimal.ZERO;

        qtde = CampoUtil.DF2Exatado(txtQuantidade.getText().trim()).add(BigDecimal.ONE);
        if (qtde.compareTo(BigDecimal.ZERO) <= 0) {
            txtQuantidade.setText(FormatterUtil.currency(BigDecimal.ONE, FormatterUtil.DF2));
        } else {
            txtQuantidade.setText(FormatterUtil.currency(qtde, FormatterUtil.DF2));
        }
    }

    /**
     * Requires a non-null register whose getEstado is true. A user without the withdrawal right
     * needs a supervisor, whose override is logged as a cash exit before the form opens.
     */
    private void sangria() {
        if (FormPrincipal.CAIXA != null && FormPrincipal.CAIXA.getEstado()) {
            if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getCaixaRealizarSangria()) {
                janela = FormSangria.getInstancia();
                FormSangria.getInstancia().caixa = FormPrincipal.CAIXA;
                ChamarDialog.chamar(janela, rotina);
            } else {
                ChamarDialog.permissao();
                if (FormPrincipal.USUARIO_PERMISSAO.getGrupo().getCaixaRealizarSangria()) {
                    LogLiberacaoService.registrar(TipoLiberacao.SAIDAS_CAIXA, FormPrincipal.USUARIO_PERMISSAO);
                    janela = FormSangria.getInstancia();
                    ChamarDialog.chamar(janela, rotina);
                }
            }
        } else {
            fecharRotina();
            MensagemUtil.mensagemGrande("Caixa fechado");
        }
    }

    /**
     * Same gating as sangria but for the supply right, with the supervisor override logged as a
     * cash entry. A closed or missing register only shows a message.
     */
    private void suprimento() {
        if (FormPrincipal.CAIXA != null && FormPrincipal.CAIXA.getEstado()) {
            if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getCaixaRealizarSuprimento()) {
                janela = FormSuprimento.getInstancia();
                ChamarDialog.chamar(janela, rotina);
            } else {
                ChamarDialog.permissao();
                if (FormPrincipal.USUARIO_PERMISSAO.getGrupo().getCaixaRealizarSuprimento()) {
                    LogLiberacaoService.registrar(TipoLiberacao.ENTRADAS_CAIXA, FormPrincipal.USUARIO_PERMISSAO);
                    janela = FormSuprimento.getInstancia();
                    ChamarDialog.chamar(janela, rotina);
                }
            }
        } else {
            fecharRotina();
            MensagemUtil.mensagemGrande("Caixa fechadao");
        }
    }

    /**
     * Opens a sale when none exists and hands it to the identification dialog. Once
     * ChamarDialog.chamar returns, a non-blank name and CPF/CNPJ found in the sale's ClienteVenda
     * are copied to the FormPrincipal NFC-e fields, and the sale is flagged as identified.
     */
    public void chamarIdentificadorDaVenda() {
        if (vendaOperacao == null) {
            abreVenda();
        }
        janela = FormeIdentificarCliente.getInstancia();
        FormeIdentificarCliente.getInstancia().venda = vendaOperacao;
        ChamarDialog.chamar(janela, rotina);
        if (vendaOperacao.getClienteVenda() != null) {
            if (StringUtils.isNotBlank(vendaOperacao.getClienteVenda().getNome())) {
                FormPrincipal.CLIENTE_NFCE_RAZAO_SOCIAL = vendaOperacao.getClienteVenda().getNome();
                txtNomeCliente.setText(FormPrincipal.CLIENTE_NFCE_RAZAO_SOCIAL);
            }
            if (StringUtils.isNotBlank(vendaOperacao.getClienteVenda().getCpfCnpj())) {
                FormPrincipal.CLIENTE_NFCE_CPF_CNPJ = vendaOperacao.getClienteVenda().getCpfCnpj();
            }
            vendaOperacao.setIdentificadoNFCe(true);
        }
        this.txtCodigo.grabFocus();
        this.txtCodigo.selectAll();
    }

    /**
     * Takes only a name. An empty Optional from FormIdentificarClientePdv leaves the sale
     * unchanged, and a present one goes to identificarComNome.
     */
    public void chamarIdentificadorDaVendaSoNome() {
        if (vendaOperacao == null) {
            abreVenda();
        }
        janela = FormeIdentificarCliente.getInstancia();
        Optional<String> nomeCliente = FormIdentificarClientePdv.getInstancia(this);
        nomeCliente.ifPresent(this::identificarComNome);
    }

    /**
     * The name is stored on the sale even when blank. Only a non-blank name also creates a
     * ClienteVenda, fills the NFC-e name field and updates the client label.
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
     * Reads the scale in the shared worker. A negative reading is reported as an error. Zero or
     * more counts as working communication and shows the reading, so an empty scale reporting 0
     * passes the test.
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
                        MensagemUtil.mensagemGrande("Comunicação positiva com a balança ( Peso "
                                + CampoUtil.converteBigDecimal3StringOriginal(pesoDoItem) + " )");
                    }
                } catch (Exception e) {
                    tocaAudio.error();
                    ErroERPUtil erroERPUtil = new ErroERPUtil();
                    erroERPUtil.gravar(e, rotina);
                }
                return null;
            }

            @Override
            protected void done() {
                try {
                    fecharRotina();
                    get();
                } catch (CancellationException ex) {
                    System.out.println("processo finalizado !");
                } catch (Exception ex) {
                    NotifyManager.aviso("Problemas na execução " + ex.getMessage());
                } finally {
                    fecharRotina();
                }
            }
        };

        worker.execute();
    }

    /**
     * Opens a sale if needed and pre-fills the dialog with the current observation, so editing
     * starts from the text already on the sale.
     */
    private void informarObservacao() {
        if (vendaOperacao == null) {
            abreVenda();
        }
        janela = FormObservacao.getInstancia();
        FormObservacao.getInstancia().informarTela(this);
        FormObservacao.getInstancia().txtObservacao.setText(vendaOperacao.getObservacao());
        ChamarDialog.chamar(janela, rotina);
    }

    /**
     * Users whose group is marked as seller are refused outright. Others need the register-closing
     * right, or a supervisor who has it. Only on that override path is
     * FormPrincipal.USUARIO_PERMISSAO checked for null before use.
     */
    private void chamarCaixa() {
        if (!FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getVendedor()) {
            verificarRotina();
            if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getCaixaFecharCaixar()) {
                janela = FormCaixa.getInstancia();
                processarFechamentoDeCaixa();
            } else {
                fecharRotina();
                ChamarDialog.permissao();
                if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getCaixaFecharCaixar()) {
                    LogLiberacaoService.registrar(TipoLiberacao.FECHA_CAIXA, FormPrincipal.USUARIO_PERMISSAO);
                    // Clearing the override after one use means the next protected action asks for
                    // a supervisor again.
                    FormPrincipal.USUARIO_PERMISSAO = null;
                    processarFechamentoDeCaixa();
                } else {
                    MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
                }
            }
        } else {
            MensagemUtil.mensagemGrande("Você é um vendendor, não pode acessar caixa!");
        }
    }

    /**
     * Marks the register form as opened from the sales screen, gives it this form as callback and
     * the current register, and opens it. Focus goes back to the code field once the call returns.
     */
    private void processarFechamentoDeCaixa() {
        janela = FormCaixa.getInstancia();
        FormCaixa.getInstancia().caixaPdv = true;
        FormCaixa.getInstancia().informarTela(this);
        FormCaixa.getInstancia().setarCaixa(FormPrincipal.CAIXA, false);
        ChamarDialog.chamar(janela, rotina);
        this.txtCodigo.grabFocus();
        this.txtCodigo.selectAll();
    }

    /**
     * Needs full access, either the user's own or a supervisor's, and TEF enabled in the
     * configuration. The supervisor override is logged and then cleared. Without TEF, only a
     * message appears.
     */
    private void menuSiTEF() {
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
            if (FormPrincipal.EMPRESA_CONFIGURACAO.getVendaAtivarTef()) {
                janela = FormMenuSoftExpress.getInstancia();
                ChamarDialog.chamar(janela);
            } else {
                MensagemUtil.mensagemGrande("TEF não ativado no sistema");
            }
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null
                    && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_FINANCEIRO, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                if (FormPrincipal.EMPRESA_CONFIGURACAO.getVendaAtivarTef()) {
                    janela = FormMenuSoftExpress.getInstancia();
                    ChamarDialog.chamar(janela);
                } else {
                    MensagemUtil.mensagemGrande("TEF não ativado no sistema");
                }
            } else {
                MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
            }
        }
    }

    /**
     * Acts as a toggle. With no sale open and sales waiting, the oldest waiting sale, at index 0,
     * is restored and removed from the list. With items on the sale, it is totalled, appended at
     * the end and the screen cleared. So pausing A then B and pressing again restores A first.
     */
    private void pausarVenda() {
        if (vendaOperacao == null && !FormPrincipal.VENDAS_PAUSADAS_PDV.isEmpty()) {
            Venda vendaPausada = FormPrincipal.VENDAS_PAUSADAS_PDV.get(0);
            this.setarOrcamento(vendaPausada);
            FormPrincipal.VENDAS_PAUSADAS_PDV.remove(0);
        } else if (vendaOperacao != null && !vendaOperacao.getProdutos().isEmpty()) {
            vendaOperacao.totalizaVenda();
            FormPrincipal.VENDAS_PAUSADAS_PDV.add(vendaOperacao);
            this.focoPesquisar();
            this.fecharRotina();
            NotifyManager.sucesso(this, "Venda pausada...");
            this.limparTela();
        } else {
            this.fecharRotina();
            NotifyManager.aviso(this, "Não existem itens na venda para aguardar na fila!");
        }

    }

    /**
     * Runs inside the product worker. For weighable products with pegarPeso true, the scale
     * reading replaces the quantity field before the launch. A reading of zero or below launches
     * nothing and warns instead. Every other product launches with the field as it stands.
     */
    private void confirmaLancamentoProdutoNaGrade(Produto produto, boolean pegarPeso) {
        if (produto.getProdutoPesavel() && pegarPeso) {
            validarRotina();
            rotina.exibir("Capturando peso da balança....");
            BigDecimal pesoDoItem = CapturaPesoBalancaGourmet.capturarPesoPDV(this, rotina);
            if (pesoDoItem.compareTo(BigDecimal.ZERO) <= 0) {
                tocaAudio.error();
                fecharRotina();
                NotifyManager.aviso(this, "Houve um problema ao capturar o peso da balança");
                focoPesquisar();
            } else {
                // The weight goes into the quantity field because that field is the quantity the
                // launch picks up, the same value retornaQuantidade returns.
                txtQuantidade.setText(CampoUtil.converteBigDecimal4String(pesoDoItem));
                fecharRotina();
                confirmarLancamentoProduto(produto);
            }
        } else {
            fecharRotina();
            confirmarLancamentoProduto(produto);
        }
    }

    private void confirmarItemVendaSalva(Produto produto) {
        if (produto.getProdutoPesavel()) {
            confirmarLancamentoProduto(produto);
        } else {
            confirmarLancamentoProduto(produto);
        }
    }

    /**
     * Shows the item list, asks VendaBuscarProdutoGourmet.buscar for the item and, when one comes
     * back, records it in the in-progress table before drawing its card. A null result draws and
     * records nothing.
     */
    private void confirmarLancamentoProduto(Produto produto) {
        clSidebarVenda.show(jpSidebarCenter, "finalizar");

        VendaProduto vendaProduto = VendaBuscarProdutoGourmet.buscar(this, vendaOperacao, produto);
        if (vendaProduto != null) {

            // Records the item's receipt sequence, product code and quantity. After a crash,
            // verificaVendaAndamento can rebuild the sale from these rows.
            VendaCaixaAndamentoUtil.gravar(
                    vendaProduto.getSequenciaCupom(),
                    vendaProduto.getProduto().getCodigo(),
                    vendaProduto.getQuantidade(),
                    vendaCaixaAndamentoRepository);

            SJPanelSidebarCardProduto cardSidebar = new SJPanelSidebarCardProduto(vendaProduto, this);
            cardSidebar.setName("" + produto.getId());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0; // Primeira coluna da janela
            gbc.gridy = jpListaProdutos.getComponentCount(); // quantidade de itens atual
            gbc.anchor = GridBagConstraints.NORTHWEST; // Abre o layout de cima para baixo
            gbc.insets = new Insets(0, 0, 0, 0);
            jpListaProdutos.add(cardSidebar, gbc);
            jpListaProdutos.revalidate();
            jpListaProdutos.repaint();
            SwingUtilities.invokeLater(() -> {
                JScrollBar vertical = jScrollPaneListaProdutos.getVerticalScrollBar();
                vertical.setValue(vertical.getMaximum());
            });
            tocaAudio.ok();
            focoPesquisar();
        }

        // With more than one card, each card's item total is recalculated and redrawn. The cast
        // relies on every child of jpListaProdutos being a SJPanelSidebarCardProduto, which holds
        // for all the adds in this class.
        if (jpListaProdutos.getComponentCount() > 1) {
            log.info("Calculando desconto geral");
            for (Component component : jpListaProdutos.getComponents()) {
                SJPanelSidebarCardProduto card = (SJPanelSidebarCardProduto) component;
                VendaProduto itemJaNaTela = card.retornaItem();
                itemJaNaTela.calculaTotal();
                card.updateView(itemJaNaTela);
            }
        }
    }

    /**
     * Safe to call at any time. Before validarRotina has created the dialog it does nothing.
     */
    private void fecharRotina() {
        if (rotina != null) {
            rotina.fechar();
        }
    }

    /**
     * Creates the shared progress dialog on first use, then shows it. Callers show a message right
     * after, through rotina.exibir with text.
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
     * Cancels the shared worker with interruption when it is still running. Its done then catches
     * CancellationException and closes the progress dialog.
     */
    private void validarWorker() {
        if (worker != null && !worker.isDone()) {
            worker.cancel(true);
        }
    }

    @Override
    public void informarVenda(Venda venda) {
        this.vendaOperacao = venda;
    }

    @Override
    public void processarVenda(Venda vendaFechamento, TipoVenda tipo) {
        vendaOperacao.setTipoVenda(tipo);
        vendaOperacao.removerPagamentos();
        vendaOperacao.setValorDesconto(BigDecimal.ZERO);
        vendaOperacao.removerDescontoItens();
        vendaOperacao.removerAcrescimoItens();
        this.limparTela();
        this.setarOrcamento(vendaFechamento);
    }

    @Override
    public void informarTroco(String troco) {
        txtValorTotal.setText(troco);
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
    public void limparObservacoes() {
    }

    @Override
    public void informarQuantidade(String quantidade) {
        txtQuantidade.setText(quantidade);
    }

    @Override
    public int tamanhoTela() {
        return SIDEBAR_WIDTH;
    }

    /**
     * Runs only with the in-progress table enabled. Rows left from an interrupted sale lead to an
     * import question. Yes replays each row as a launch and rewrites the table; no clears it.
     */
    private void verificaVendaAndamento() {

        if (FormPrincipal.EMPRESA_CONFIGURACAO.getVendaGravarVendaCaixaAndamento()) {

            SwingWorker workerVendaAndamento = new SwingWorker<Void, Void>() {

                // Its own progress dialog instance, separate from the form's rotina field. It is
                // shown and closed only by this worker.
                private FormRotina rotina = FormRotina.getInstancia();

                @Override
                protected Void doInBackground() {
                    try {
                        // The code field stays disabled while the check runs, so typed codes
                        // cannot mix with restored items. done enables it again.
                        txtCodigo.setEnabled(false);
                        rotina.exibir("Verificando venda perdida...");
                        List<VendaCaixaAndamento> registros = VendaCaixaAndamentoUtil.retornar(vendaCaixaAndamentoRepository);
                        if (registros != null && !registros.isEmpty()) {
                            rotina.fechar();
                            if (MensagemUtil.confirmacao("Existe venda perdida nesse caixa, deseja importar ?")) {
                                rotina = FormRotina.getInstancia();
                                rotina.exibir("Verificando venda perdida...");
                                // Each row's code and quantity are written into the fields before
                                // adicionarItemSalvo runs, so the launch picks up the restored
                                // quantity from the field as it would a typed one.
                                registros.forEach(reg -> {
                                    txtCodigo.setText(reg.getCodigo());
                                    txtQuantidade.setText(CampoUtil.DF4Extado(reg.getQuantidade()));
                                    adicionarItemSalvo(reg);
                                });
                                // Rewrites the table from the rebuilt sale, so it holds the
                                // sequences the restored items now carry.
                                regravarVendaAndamento();
                            } else {
                                limparVendaCaixaAndamento();
                            }
                        }
                    } catch (Exception e) {
                        ErroERPUtil erroERPUtil = new ErroERPUtil();
                        erroERPUtil.gravar(e);
                    } finally {
                        rotina.fechar();
                    }
                    return null;
                }

                @Override
                protected void done() {
                    rotina.fechar();
                    txtCodigo.setEnabled(true);
                    txtCodigo.grabFocus();
                }
            };

            workerVendaAndamento.execute();
        }
    }

    /**
     * Empties the table and writes one row per sale item with its sequence, code and quantity, so
     * after a removal or import the table matches the sale exactly.
     */
    private void regravarVendaAndamento() {
        this.limparVendaCaixaAndamento();
        vendaOperacao.getProdutos().forEach(reg -> {
          VendaCaixaAndamentoUtil.gravar(
                    reg.getSequenciaCupom(),
                    reg.getProduto().getCodigo(),
                    reg.getQuantidade(),
                    vendaCaixaAndamentoRepository);
        });
    }

    @Override
    public void limparVendaCaixaAndamento() {
        if (FormPrincipal.EMPRESA_CONFIGURACAO.getVendaGravarVendaCaixaAndamento()) {
          VendaCaixaAndamentoUtil.limpar(vendaCaixaAndamentoRepository);
        }
    }

    /**
     * Removes the row for the item's receipt sequence, then rewrites the whole table from the
     * sale, so the end state matches the sale either way.
     */
    private void removerItemCaixaAndamento(VendaProduto vendaProdutoSelecionada) {
      VendaCaixaAndamentoUtil.remover(vendaCaixaAndamentoRepository, vendaProdutoSelecionada.getSequenciaCupom());
        this.regravarVendaAndamento();
    }

    /**
     * Resolves the stored code and launches it without reading the scale. A sale is opened if none
     * exists. Any failure, including a code that no longer resolves, is recorded through
     * ErroERPUtil. The total and the progress dialog are updated whether or not it succeeded.
     */
    public void adicionarItemSalvo(VendaCaixaAndamento item) {

        try {
            Produto produto = RetornaProdutoPorCodigo.retorna(item.getCodigo().trim(),
                    this);

            if (vendaOperacao == null) {
                // novaVenda() resets the quantity field; the restored quantity is kept across it.
                String quantidade = txtQuantidade.getText();
                novaVenda();
                txtQuantidade.setText(quantidade);
                this.confirmarItemVendaSalva(produto);
            } else {
                this.confirmarItemVendaSalva(produto);
            }

        } catch (Exception e) {
            ErroERPUtil erroERP = new ErroERPUtil();
            erroERP.gravar(e);
        } finally {
            this.informarTotalVenda();
            this.fecharRotina();
        }
    }

    @Override
    public void informarVendedor(Vendedor vendedor) {
        if (vendaOperacao != null) {
            vendaOperacao.setCodigoVendedor(vendedor.getCodigo());
            vendaOperacao.setNomeVendedor(vendedor.getNome());
            btRemoverVendedor.setEnabled(true);
        } else {
            MensagemUtil.mensagemGrande("INICIE PRIMEIRO A VENDA!");
        }
    }

    /**
     * Passes this form to the seller search, which reports its choice back through
     * informarVendedor.
     */
    private void pesquisarVendedor() {

        janela = FormPesquisarVendedor.getInstancia();
        FormPesquisarVendedor.getInstancia().informarTela(this);
        ChamarDialog.chamar(janela);

    }

    /**
     * Clears the seller with empty strings rather than null. The button is hidden even when no
     * sale is open.
     */
    private void removerVendedor() {
        if (vendaOperacao != null) {
            vendaOperacao.setCodigoVendedor("");
            vendaOperacao.setNomeVendedor("");
        }

        btRemoverVendedor.setVisible(false);
    }

    @Override
    public void devolverCondiciona(Produto item, BigDecimal quantidade) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void mensagemDeSejaBemVindo() {

    }

    @Override
    public void focoNoCampoCodigo() {
        txtCodigo.setText("");
        txtCodigo.requestFocus();
        txtCodigo.selectAll();
    }

    @Override
    public void atualizarListaDeItens() {
        jpListaProdutos.revalidate();
        jpListaProdutos.repaint();
    }

    /**
     * Passed as the completion callback to the remote cancellation, so the sale is saved with its
     * updated state only after that call runs it.
     */
    private void salvarVendaSmartTEF_TransacaoRemovida() {
        vendaRepository.salvar(vendaOperacao);
        NotifyManager.sucesso(this, "Transação cancelada...");
    }

    /**
     * Only a sale flagged as having a remote card transaction can be cancelled. After confirmation
     * the cancellation request goes out, and salvarVendaSmartTEF_TransacaoRemovida is called on
     * completion.
     */
    private void removerPagamentoSmartTEF() {
        if (vendaOperacao.isPagamento_smart_tef_criado()) {
            if (MensagemUtil.confirmacao("Remover pagamentos do Smart TEF ?")) {
                SmartTefEnviarTransacao.cancelarTransacao(vendaOperacao, this, this::salvarVendaSmartTEF_TransacaoRemovida);
            }
        } else {
            NotifyManager.aviso(this, "Venda não foi enviado para Smart_TEF");
        }
    }

    /**
     * Needs the master password. It lowers the transaction flags, clears the identifier and the
     * request payload, and saves the sale, without contacting the remote side.
     */
    private void removerPagamentoSmartTEFLocal() {
        if (vendaOperacao.isPagamento_smart_tef_criado()) {
            if (MensagemUtil.senhaMestre()) {
                vendaOperacao.setPagamento_smart_tef(false);
                vendaOperacao.setPagamento_smart_tef_criado(false);
                vendaOperacao.setTefConfirmadoOperacao(false);
                vendaOperacao.setSmart_tef_identificador(null);
                vendaOperacao.setSmart_tef_json_envio(null);
                vendaRepository.salvar(vendaOperacao);
                NotifyManager.sucesso(this, "Transação realizada...");
            }
        } else {
            NotifyManager.aviso(this, "Venda não foi enviado para Smart_TEF");
        }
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

    @Override
    public void registrarCombo(Produto produto, BigDecimal quantidadeEnviada, BigDecimal precoEnviado, String uuid) {
        if (vendaOperacao == null) {
            abreVenda();
        }

        VendaProduto registro = VendaBuscarProdutoGourmet.buscar(this, vendaOperacao, produto, quantidadeEnviada, precoEnviado, uuid);

        if (registro != null) {
            registro.setCombo(true);
            tocaAudio.ok();
            redesenharProdutoLancado(registro);
        }
        this.focoPesquisar();
    }

    /**
     * Full access, the user's own or a supervisor's, is required. The drawer command receives a
     * fresh Venda holding no data of the current sale. The override is logged.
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

    /**
     * Opens the list of paused sales only when at least one is waiting; otherwise only a warning
     * appears.
     */
    private void exibirVendasPausadas() {
        if (FormPrincipal.VENDAS_PAUSADAS_PDV.isEmpty()) {
            NotifyManager.aviso(this, "Não existe vendas pausadas...");
        } else {
            janela = FormPesquisarVendasPausadas.getInstancia(this, this, true);
            ChamarDialog.chamar(janela);
        }
    }

    /**
     * Moves left by one viewport width, stopping at the minimum. With the value at 1200 and a
     * viewport of 800, the first click goes to 400 and the next to 0.
     */
    private void exibirAnteriorCategoria() {
        JScrollBar horizontalBar = jsTabProdCategoria.getHorizontalScrollBar();
        int viewportWidth = jsTabProdCategoria.getViewport().getWidth();
        int newValue = Math.max(horizontalBar.getValue() - viewportWidth, horizontalBar.getMinimum());
        horizontalBar.setValue(newValue);
    }

    /**
     * Moves right by one viewport width, capped at maximum minus viewport so the last page stays
     * full. With a maximum of 2000 and a viewport of 800, clicks from 0 go to 800, then 1200, and
     * stay there.
     */
    private void exibirProximaCategoria() {
        JScrollBar horizontalBar = jsTabProdCategoria.getHorizontalScrollBar();
        int viewportWidth = jsTabProdCategoria.getViewport().getWidth();
        int newValue = Math.min(horizontalBar.getValue() + viewportWidth, horizontalBar.getMaximum() - viewportWidth);
        horizontalBar.setValue(newValue);
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    public static JLabel txtTotalDescontos;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btAumentarQuantidade;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btAvancarCategorias;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btBalanca;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btCaixa;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btCliente;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btDiminuirQuantidade;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btFechar;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btGaveta;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btIdentificarCliente;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btInformarPagamento;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btLimparFormulario;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btObservacao;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btProduto;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btReimprimirUltimoCupom;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btRemoverCliente;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btRemoverVendedor;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btSangria;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btSuprimento;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btTEF;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btTecladoComanda;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btTecladoQuantidade;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btVendaAvulsa;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btVendasAndamento;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btVendasPausadas;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btVoltarCategorias;
    private javax.swing.JEditorPane jEditorPane1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel14;
    private javax.swing.JPanel jPanel15;
    private javax.swing.JPanel jPanel16;
    private javax.swing.JPanel jPanel19;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPaneListaProdutos;
    private javax.swing.JPanel jpContent;
    private javax.swing.JPanel jpDashListaProdutos;
    private javax.swing.JPanel jpFinalizarSouth;
    private javax.swing.JPanel jpFinalizarVenda;
    private javax.swing.JPanel jpIniciarVenda;
    /**
     * Public so sidebar cards and callers can reach it. Every child added in this class is a
     * SJPanelSidebarCardProduto, which confirmarLancamentoProduto's cast relies on.
     */
    public javax.swing.JPanel jpListaProdutos;
    private javax.swing.JPanel jpMain;
    /**
     * Static, so any code can reach the sidebar. setSidebarTamanho sets its preferred width from
     * the computed SIDEBAR_WIDTH.
     */
    public static javax.swing.JPanel jpSidebar;
    private javax.swing.JPanel jpSidebarCenter;
    private javax.swing.JPanel jpSidebarNorth;
    private javax.swing.JPanel jpTabs;
    private javax.swing.JScrollPane jsTabProdCategoria;
    private javax.swing.JScrollPane jsTabProdutos;
    private javax.swing.JMenuItem menuItemRealizarTroca;
    private javax.swing.JMenuItem menuItemRemoverPagamentoSmartTEF;
    private javax.swing.JMenuItem menuItemRemoverPagamentoSmartTEFLocal;
    private javax.swing.JPopupMenu menuPopUPPdv;
    private javax.swing.JPopupMenu menuSitef;
    private javax.swing.JPanel panelBotoesAcoes;
    private javax.swing.JPanel panelBotoesFinaliza;
    private javax.swing.JPanel panelBtAvancarCategoria;
    private javax.swing.JPanel panelBtPagamentos;
    private javax.swing.JPanel panelBtVoltarCategoria;
    private javax.swing.JPanel panelCardProdutos;
    private javax.swing.JPanel panelCategorias;
    private javax.swing.JPanel panelCliente;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelNomeCliente;
    private javax.swing.JPanel panelOperacoes;
    private javax.swing.JPanel panelPagamentos;
    private javax.swing.JPanel panelProdutos;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelQuantidadeLancada1;
    private javax.swing.JPanel panelRodapeProdutos;
    private com.galrinia.formulario.componente.shadow.SJPanelShadow panelScrolCategoria;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelTituloPDV;
    private javax.swing.JPanel panelTotal1;
    private com.galrinia.formulario.componente.panel.SJPanelBackgroundImage sJPanelBackgroundImage1;
    private javax.swing.JLabel txtCNPJEmpresa;
    /**
     * Public code field. Most actions end by clearing and focusing it, and the recovery import
     * writes restored codes into it.
     */
    public com.galrinia.formulario.componente.textfield.SJTextFieldPlaceholder txtCodigo;
    private javax.swing.JLabel txtEstadoCaixa;
    private javax.swing.JLabel txtLogoMarca;
    private javax.swing.JLabel txtNomeCliente;
    private javax.swing.JLabel txtNomeEmpresa;
    private javax.swing.JLabel txtNomeEmpresa1;
    /**
     * Holds the quantity for the next launch as comma-decimal text. Scale readings, search results
     * and restored rows overwrite it, and the clearing methods reset it to 1,00.
     */
    public com.galrinia.formulario.componente.textfield.SJTextFieldPlaceholder txtQuantidade;
    private javax.swing.JLabel txtUsuarioLogado;
    /**
     * Shows either the sale total or the change text from informarTroco. limparFormulario keeps
     * any text containing TROCO.
     */
    public javax.swing.JLabel txtValorTotal;
    // End of variables declaration//GEN-END:variables

}

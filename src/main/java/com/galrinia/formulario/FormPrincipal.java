/*
 * Builds and runs the main window of a point-of-sale desktop application. The constructor loads
 * the company and its settings into static fields, sets process-wide locale and Swing defaults,
 * builds the menus, toolbar and footer, and binds the keyboard shortcuts. start() then fills the
 * footer and title, applies the logged user's group rights, may open the sale screen and starts
 * the background NF-e and sync services. Most handlers share one gate: a group flag of
 * USUARIO_AUTENTICADO opens the screen, otherwise an authorizer placed in USUARIO_PERMISSAO does,
 * the release is logged and that field is cleared.
 */
package com.galrinia.formulario;

import com.galrinia.dto.venda.VendaPendenteTEF;
import com.galrinia.enuns.TipoLiberacao;
import com.galrinia.formulario.cadastro.FormCadastroCliente;
import com.galrinia.formulario.cadastro.FormCadastroClienteGrupo;
import com.galrinia.formulario.cadastro.FormCadastroEmpresa;
import com.galrinia.formulario.cadastro.FormCadastroFormaPagamento;
import com.galrinia.formulario.cadastro.FormCadastroProduto;
import com.galrinia.formulario.cadastro.FormCadastroProdutoCategoria;
import com.galrinia.formulario.cadastro.FormCadastroProdutoImposto;
import com.galrinia.formulario.cadastro.FormCadastroTipoPagamento;
import com.galrinia.formulario.cadastro.FormCadastroUsuario;
import com.galrinia.formulario.cadastro.FormCadastroUsuarioGrupo;
import com.galrinia.formulario.cadastro.FormCadastroVendaImpressoraProducao;
import com.galrinia.formulario.cadastro.FormCadastroVendedor;
import com.galrinia.formulario.cadastro.etiqueta.FormCadastroEtiqueta;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.configuracao.FormConfiguraPonteiros;
import com.galrinia.formulario.configuracao.FormConfiguraTef;
import com.galrinia.formulario.configuracao.FormConfiguracaoEmpresa;
import com.galrinia.formulario.configuracao.FormConfiguracaoPdvGourmet;
import com.galrinia.formulario.configuracao.FormConfiguracaoSmartTef;
import com.galrinia.formulario.configuracao.FormConfigurarAPI;
import com.galrinia.formulario.configuracao.FormConfigurarBalanca;
import com.galrinia.formulario.configuracao.FormNfeConfiguracao;
import com.galrinia.formulario.configuracao.FormSincronizarAPI;
import com.galrinia.formulario.financeiro.FormAbrirCaixa;
import com.galrinia.formulario.financeiro.FormCaixa;
import com.galrinia.formulario.financeiro.FormPesquisarContaReceber;
import com.galrinia.formulario.financeiro.FormRegistrosDeCaixa;
import com.galrinia.formulario.integracao.acbr.etiqueta.FormConfigACBrEtiqueta;
import com.galrinia.formulario.integracao.acbr.etiqueta.FormImpressaoDeEtiqueta;
import com.galrinia.formulario.integracao.sitef.FormMenuSoftExpress;
import com.galrinia.formulario.integracao.sitef.FormSitefRegistros;
import com.galrinia.formulario.integracao.smarttef.FormCadastrarSmartTef;
import com.galrinia.formulario.integracao.smarttef.FormSmartTefRegistros;
import com.galrinia.formulario.nfe.FormNFCeEmitidas;
import com.galrinia.formulario.relatorio.FormRelatorioVendas;
import com.galrinia.formulario.relatorio.FormRelatorioVendasPorTipoDePagamento;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.formulario.util.msg.PopMessage;
import com.galrinia.formulario.util.sistema.FormRegistro;
import com.galrinia.formulario.venda.FormRegistrosDeVenda;
import com.galrinia.formulario.venda.pdv.gourmet.FormGourmet;
import com.galrinia.formulario.venda.pdv.mercado.FrenteDeCaixaPDV;
import com.galrinia.formulario.venda.tef.FormVendasPendentesTEF;
import com.galrinia.formulario.venda.troca.FormManutencaoDeTroca;
import com.galrinia.integracao.atualizador.ClienteFTP;
import com.galrinia.integracao.atualizador.ErpUtil;
import com.galrinia.integracao.atualizador.VerificaVersaoERP;
import com.galrinia.integracao.smartnfe.service.AgendaSmartNFe;
import com.galrinia.integracao.smartnfe.service.AgendaSmartNFeVenda;
import com.galrinia.integracao.tef.sitef.tef.CancelaTransacaoPendente;
import com.galrinia.modelo.Caixa;
import com.galrinia.modelo.Empresa;
import com.galrinia.modelo.EmpresaConfiguracao;
import com.galrinia.modelo.EstacaoDeTrabalho;
import com.galrinia.modelo.EstacaoDeTrabalhoConfiguracaoNFCe;
import com.galrinia.modelo.NFe;
import com.galrinia.modelo.NotaFiscalConfiguracaoCertificado;
import com.galrinia.modelo.Produto;
import com.galrinia.modelo.TefEstacaoTrabalho;
import com.galrinia.modelo.Usuario;
import com.galrinia.modelo.Venda;
import com.galrinia.repositorio.EmpresaConfiguracaoRepository;
import com.galrinia.servico.caixa.VerificaCaixaAberto;
import com.galrinia.servico.empresa.EmpresaRetornaEmpresaAtualizada;
import com.galrinia.servico.nfe.inutilizar.job.ServicoNFePendenteInutilizar;
import com.galrinia.servico.nfe.sefaz.NFCeStatusSefaz;
import com.galrinia.servico.nfe.transmissao.job.ServicoNFeContingenciaTransmitir;
import com.galrinia.servico.parametro.ValidadorLicenca;
import com.galrinia.servico.produto.ExportarBalancaToledo;
import com.galrinia.servico.servidor.CadastrarEstadaoDeTrabalho;
import com.galrinia.servico.sistema.LogLiberacaoService;
import com.galrinia.servico.venda.VendaImprimirComprovante;
import com.galrinia.util.AbrirArquivos;
import com.galrinia.util.AlteraFonteComponentes;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.DadosEstacao;
import com.galrinia.util.EthernetUtil;
import com.galrinia.util.IconeSistema;
import com.galrinia.util.InserirImagemJLabel;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.PathAplicacao;
import com.galrinia.util.GalriNiaUtil;
import com.galrinia.util.UltimoUsuarioLogado;
import com.galrinia.util.VerificaArquivo;
import com.galrinia.util.notification.NotifyManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.UIManager;

import org.apache.log4j.PropertyConfigurator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Undecorated, fixed-size frame reached as a lazily created singleton through getInstancia(). Many
 * of its widgets and most of the session data are public static, so other screens and the static
 * helpers below can read or change them without holding a reference to the frame.
 */
public class FormPrincipal extends javax.swing.JFrame {

    private static final Logger log = LoggerFactory.getLogger(FormPrincipal.class);

    public static boolean CONSULTAR_MANUAL = false;
    public static int MULTI_PRECO_SELECIONADO = 0;
    public static boolean TRANSMITINDO_NFE = false;
    public static boolean INUTILIZANDO_NFE = false;
    public static NFe NFCE_PENDENTE;
    public static boolean LOG_ATIVO = false; // desativo logs
    /**
     * Text placed in front of the company name and the user name in the title label by start(). It
     * already ends with the separator, so start() appends the fantasy name to it directly.
     */
    public String VERSAO_SISTEMA = "VERSÃO 2.0.0.62 - 11/03/2025 | ";

    /**
     * Popup built for the status label at the end of the constructor and kept so code elsewhere
     * can reach it later. It is null until the constructor has finished.
     */
    public static PopMessage toolTipAtualizador;
    public boolean sincronizandoVenda = false;
    public boolean sincronizandoDados = false;

    /**
     * Shows the status label with the animated loading icon and the given text. The label is
     * static but is created by initComponents, so calling this before the frame is built fails
     * with a NullPointerException; requireNonNull also turns a missing gif resource into an
     * immediate NullPointerException instead of an empty icon.
     */
    public static void setCarregando(String texto) {
        if (!txtStatusAtualizador.isVisible()) {
            txtStatusAtualizador.setVisible(true);
        }
        txtStatusAtualizador.setIcon(new ImageIcon(Objects.requireNonNull(FormPrincipal.class.getResource("/imagens/gif/atualizando.gif"))));
        txtStatusAtualizador.setText(texto);
    }

    /**
     * Shows or hides the status label and always clears its text. The icon is left as it was, so a
     * later setCarregando(true) shows the previous icon with no text.
     */
    public static void setCarregando(boolean b) {
        txtStatusAtualizador.setVisible(b);
        txtStatusAtualizador.setText("");
    }

    /**
     * Switches the status label to the update-service error state. Unlike setCarregando(String) it
     * does not change visibility, so the message only appears if the label is already visible.
     */
    public static void setErroConexaoFTP() {
        txtStatusAtualizador.setIcon(new ImageIcon(Objects.requireNonNull(FormPrincipal.class.getResource("/resources/icons/icons8_error_cloud_24px.png"))));
        txtStatusAtualizador.setText("Serviço de Atualização com problemas!");
    }

    public List<Produto> produtosFavoritosCarregado = new ArrayList<>();
    // Guarda os dados do cliente para nota fiscal
    public static String CLIENTE_NFCE_RAZAO_SOCIAL = "";
    public static String CLIENTE_NFCE_CPF_CNPJ = "";
    public static int tipoDocumento = 0;

    /**
     * Dialog most recently opened by a handler. Each handler overwrites it before showing its
     * screen, so it only ever refers to the latest one; fecharSistemaCompleto sets it to null just
     * before exiting.
     */
    public JDialog janela;
    /**
     * Singleton instance created by getInstancia(). fecharSistemaCompleto resets it to null right
     * before System.exit.
     */
    private static FormPrincipal formMenu;
    public static Boolean VALIDADO_LICENCA = false;
    public static Boolean MENSAGEM_LICENCA_EXIBIDA = false;
    /**
     * Company settings loaded in the constructor. start(), chamarGourmetPDV and many handlers read
     * flags from it with no null check, so it has to be loaded before any of them runs.
     */
    public static EmpresaConfiguracao EMPRESA_CONFIGURACAO;

    /**
     * TEF setup of this station, taken from EMPRESA.getTef() in the constructor. A null value
     * makes chamarGourmetPDV skip the pending-transaction query and open the sale screen directly.
     */
    public static TefEstacaoTrabalho TEF_ESTACAO_TRABALHO;

    public static String BANCO_DADOS;
    public static String BANCO_URL;
    public static String BANCO_PORTA;
    public static String BANCO_USUARIO;
    public static String BANCO_SENHA;
    public static EstacaoDeTrabalho ESTACAO_DE_TRABALHO;
    public static EstacaoDeTrabalhoConfiguracaoNFCe ESTACAO_DE_TRABALHO_CONFIGURACAO_NFCE;
    /**
     * User logged in on this station. Every permission gate calls getGrupo() on it with no null
     * check, and start() reads its name; trocarUsuario sets it to null before showing the login
     * dialog, so the gates only work again after a login fills it.
     */
    public static Usuario USUARIO_AUTENTICADO;
    /**
     * User who authorized a one-off access after ChamarDialog.permissao(); null means nobody
     * authorized. Every gate clears it right after logging the release, so one authorization opens
     * exactly one screen and is never picked up by the next gate.
     */
    public static Usuario USUARIO_PERMISSAO;

    public static Empresa EMPRESA;
    /**
     * Cash register handed to FormCaixa.setarCaixa in chamarCaixaEstacao; it is read there only
     * after VerificaCaixaAberto.verificaCaixas has returned true.
     */
    public static Caixa CAIXA;
    /**
     * NFC-e certificate settings, copied from EMPRESA in the constructor after the widgets are
     * built.
     */
    public static NotaFiscalConfiguracaoCertificado CONFIGURACAO_NFE;
    private final EmpresaConfiguracaoRepository empresaConfiguracaoRepository;
    // vendas pausadas no pdv
    public static List<Venda> VENDAS_PAUSADAS_PDV = new ArrayList<>();
    /**
     * Station data object created first thing in the constructor; start() later reads the serial
     * number and machine name through the static fields of DadosEstacao.
     */
    public static DadosEstacao DADOS_ESTACAO;

    /**
     * Set once start() has launched the sync schedules, so a later call to start() does not launch
     * them a second time. It stays false when the single-station check makes start() return early.
     */
    private boolean iniciadoAgenda = false;
    public static JToolBar barraBotoes;
    /**
     * Built in initComponents but placed by the constructor inside panelBotoes as an ordinary
     * component, not installed with setJMenuBar. start() shows it only to users whose group has
     * full access.
     */
    public static JMenuBar barraMenu;
    public static JButton btCadastrosClientes;
    public static JButton btCadastrosProdutos;
    private static JButton btEtiquetas;
    public static JButton btFinanceiroCaixa;
    public static JButton btFinanceiroGerenciamentoCaixa;
    public static JButton btFiscalNotaFiscal;
    private static JButton btGrafico;
    private static JButton btRelatorioVendas;
    private static JButton btSincronizar;
    private static JButton btSuporte;
    public static JButton btVendaPDV;
    public static JButton btVendasVendasRealizadas;
    private JPanel centro;
    private JButton jButton1;
    private JMenu jMenu1;
    private JMenu jMenu2;
    private JMenu jMenu3;
    private JMenu jMenu4;
    private JMenu jMenu5;
    private JMenuItem jMenuItem12;
    private JMenuItem jMenuItem148;
    private JMenuItem jMenuItem152;
    private JMenuItem jMenuItem154;
    private JMenuItem jMenuItem20;
    private JMenuItem jMenuItem3;
    private JMenuItem jMenuItem4;
    private JMenuItem jMenuItem52;
    private JMenuItem jMenuItem53;
    private JMenuItem jMenuItem88;
    private JMenuItem jMenuItem89;
    private JPopupMenu.Separator jSeparator12;
    private JPopupMenu.Separator jSeparator14;
    private JPopupMenu.Separator jSeparator151;
    private JPopupMenu.Separator jSeparator3;
    private JPopupMenu.Separator jSeparator4;
    private JPopupMenu.Separator jSeparator5;
    private JPopupMenu.Separator jSeparator66;
    private JPopupMenu.Separator jSeparator68;
    private JLabel lbImagemFundo;
    private static JMenu menuAdministrativo;
    private static JMenu menuAjuda;
    public static JMenu menuCadastros;
    private JMenu menuConfigEquipamentos;
    public static JMenu menuConfiguracoes;
    private static JMenu menuEquipamentos;
    private static JMenu menuFiscal;
    private static JMenuItem menuItemAbrirGaveta;
    private JMenuItem menuItemApiSincronizacao;
    public static JMenuItem menuItemAtualizarSistema;
    private JMenuItem menuItemCadastrarEtiqueta;
    private JMenuItem menuItemCadastrarSmartTef;
    public static JMenuItem menuItemCadastrarTipoDePagamento;
    public static JMenuItem menuItemCadastrarVendedor;
    public static JMenuItem menuItemCaixa;
    private JMenuItem menuItemConfiguracaoAPI;
    private JMenuItem menuItemConfiguracaoCustomizarPdvGourmet;
    private JMenuItem menuItemConfiguracaoEmpresa;
    private JMenuItem menuItemConfiguracaoNFe;
    private JMenuItem menuItemConfiguracaoTefCadastroConfiguracao;
    private JMenuItem menuItemConfigurarEtiquetadora;
    public static JMenuItem menuItemFormasPagamento;
    private JMenuItem menuItemGerenciarNFe;
    public static JMenuItem menuItemGrupoUsuarios;
    private JMenuItem menuItemImpressorasProducao;
    private static JMenuItem menuItemListaVenda;
    private JMenuItem menuItemManutencaoDeTrocas;
    private JMenuItem menuItemPonteirosContadores;
    private JMenuItem menuItemReceberConta;
    private JMenuItem menuItemRegistroSistema;
    private JMenuItem menuItemRegistrosSitef;
    private JMenuItem menuItemRegistrosSmartTef;
    private JMenuItem menuItemStatusNFe1;
    public static JMenuItem menuItemUsuario;
    public static JMenuItem menuItemVendaPDV;
    private JMenuItem menuSmartTef;
    public static JMenu menuVendas;
    private JPanel panelBotoes;
    public JPanel panelCentral;
    private JPanel panelImagemCentro;
    private JPanel panelMenu;
    private EPanelShadow principal;
    private PanelRound rodape;
    private JPopupMenu.Separator separadorConfigEtiquetadora;
    private JPopupMenu.Separator separadorConfigEtiquetadora1;
    private JPopupMenu.Separator separadorEtiquetadora;
    private JPopupMenu.Separator separadorMenuAdministrativo;
    private JPopupMenu.Separator separadorMenuAdministrativo1;
    private PanelRound titulo;
    public JLabel txtEspaco;
    public JLabel txtLicenca;
    public JLabel txtNomeDaEmpresa;
    public JLabel txtRegistro;
    /**
     * Footer label shared by the static status helpers; being static lets them update it without a
     * reference to the frame.
     */
    public static JLabel txtStatusAtualizador;
    public JLabel txtTerminal;

    /**
     * Loads shared state, applies process-wide defaults and builds the window. The order of the
     * steps matters: later steps read what earlier ones load, and anything that touches a widget
     * must come after initComponents.
     */
    public FormPrincipal() {
        DADOS_ESTACAO = new DadosEstacao();
        this.requestFocusInWindow();

        // 1 - Buscar a empresa
        EmpresaRetornaEmpresaAtualizada.empresaPadrao();
        // Reads FormPrincipal.EMPRESA right after empresaPadrao(), so it relies on that call
        // having set the static EMPRESA field; if it did not, this line throws a
        // NullPointerException and the frame is never built.
        TEF_ESTACAO_TRABALHO = FormPrincipal.EMPRESA.getTef();
        // 2 - carregar as configurações da empresa
        this.empresaConfiguracaoRepository = new EmpresaConfiguracaoRepository();
        // Loaded before the font setup below, which needs getNomeFonteSistema(); start(), the PDV
        // flow and the permission-free checks also read this static field later.
        FormPrincipal.EMPRESA_CONFIGURACAO = empresaConfiguracaoRepository.configuracaoEmpresa();

        //atribur o icone ao sistema
        IconeSistema icone = new IconeSistema();
        //iniciar o sistema em Portugues do Brasil em todo sistema
        Locale ptBr = new Locale("pt", "BR");
        // Changes the default locale of the whole JVM, so number, date and currency formatting in
        // every screen opened after this point follows Brazilian Portuguese conventions, not just
        // this frame.
        Locale.setDefault(ptBr);
        //carregar as configurações do LOG4J
        PropertyConfigurator.configure(getClass().getResource("/log4j.properties"));
        //definir fonte padrão para todo sistema
        Font font = new Font(EMPRESA_CONFIGURACAO.getNomeFonteSistema(), Font.PLAIN, 12);
        // Applied before initComponents so whatever defaults AlteraFonteComponentes installs are
        // in place before the widgets exist. Widgets that initComponents gives an explicit font
        // keep that explicit font.
        AlteraFonteComponentes.setDefaultFont(font);
        //definir mensagens aos botões quando houver JOptionPane.showMessageDialog
        UIManager.put("OptionPane.cancelButtonText", "Cancelar");
        // These UIManager keys are read when an option pane is created, so every JOptionPane built
        // after this point shows the Portuguese button captions; a pane built earlier keeps the
        // default captions.
        UIManager.put("OptionPane.yesButtonText", "Sim");
        UIManager.put("OptionPane.noButtonText", "Não");
        UIManager.put("OptionPane.okButtonText", "Ok");

        log.info("Iniciando a aplicação");
        setIconImage(icone.iconeDoSistema());

        // Creates every widget field. The lines below touch txtRegistro, txtTerminal, panelCentral
        // and barraMenu, and the PopMessage calls at the end attach to the toolbar buttons, so all
        // of them must stay after this call.
        initComponents();
        // The serial and terminal labels stay hidden until start() fills them with the station's
        // disk serial and machine name.
        txtRegistro.setVisible(false);
        txtTerminal.setVisible(false);
        // The central panel, which holds the embedded menu bar, the toolbar and the background
        // logo, starts hidden; nothing in the constructor shows it again.
        panelCentral.setVisible(false);
        // Puts the menu bar at the top of panelBotoes, above the toolbar that initComponents
        // placed in the centre of the same panel. Because the frame is undecorated, the bar
        // therefore sits under the custom blue title strip rather than in a native menu slot.
        panelBotoes.add(barraMenu, BorderLayout.NORTH);

        // retirar fundo da janela
        setBackground(new Color(0, 0, 0, 0));

        CONFIGURACAO_NFE = EMPRESA.getNFCeConfiguracao();

        this.setTitle("SISTEMA NOVAERP_ERP® - NOVAERP AUTOMAÇÃO COMERCIAL");
        // Centres the frame on the screen. It runs after initComponents because pack() there has
        // already settled the 939 by 475 size that the centring uses.
        this.setLocationRelativeTo(null);

        // Three window-wide shortcuts follow: Escape asks to close the system, Ctrl+X switches
        // user and Space opens the sale flow. WHEN_IN_FOCUSED_WINDOW makes them fire whichever
        // component inside this frame has focus, but not while focus is in a separate dialog
        // window.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                fecharSistemaCompleto();
            }
        };

        // The input map links the keystroke to a name and the action map links that name to the
        // action; both entries must use the same key string, here "ESCAPE", or the binding
        // silently does nothing. The same pairing is repeated for "VK_X" and "VK_SPACE".
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        this.getRootPane().getActionMap().put("ESCAPE", escapeAction);

        KeyStroke controlKeyStrokeX = KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_DOWN_MASK);
        Action controlActionX = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // trocarUsuario clears the logged user and shows the login dialog modally, so the
                // shortcut blocks until that dialog closes.
                trocarUsuario();
            }
        };

        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(controlKeyStrokeX, "VK_X");
        this.getRootPane().getActionMap().put("VK_X", controlActionX);

        // Space is bound here and is also the accelerator of the sale item in the Vendas menu and
        // a key handled by Eventos on tables; every one of these routes ends in abrirPdv().
        KeyStroke spaceKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, false);
        Action spaceAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                abrirPdv();
            }
        };

        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(spaceKeyStroke, "VK_SPACE");
        this.getRootPane().getActionMap().put("VK_SPACE", spaceAction);

        // Closing through the window system goes through the same confirmation as Escape;
        // fecharSistemaCompleto only exits when the user answers yes.
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent e) {
                fecharSistemaCompleto();
            }
        });

        // Hover popups for the toolbar buttons. The key names in the texts match the Space binding
        // above and the F4 and F5 menu accelerators. These calls need the buttons that
        // initComponents created, so they must stay below it.
        PopMessage.build("Ponto de Venda (ESPAÇO)", 3, btVendaPDV, true);
        PopMessage.build("Cadastro de Clientes (F4)", 3, btCadastrosClientes, true);
        PopMessage.build("Cadastro de Produtos (F5)", 3, btCadastrosProdutos, true);
        PopMessage.build("Caixa Registradora", 3, btFinanceiroCaixa, true);
        PopMessage.build("Lista de Caixas", 3, btFinanceiroGerenciamentoCaixa, true);
        PopMessage.build("Lista de Vendas", 3, btVendasVendasRealizadas, true);
        PopMessage.build("NFCe Emitidas", 3, btFiscalNotaFiscal, true);
        PopMessage.build("Relatório de Produtos Vendidos", 3, btRelatorioVendas, true);
        PopMessage.build("Gráfico de Vendas", 3, btGrafico, true);
        PopMessage.build("Chamar Suporte Técnico", 3, btSuporte, true);
        PopMessage.build("Imprimir etiquetas", 3, btEtiquetas, true);
        PopMessage.build("Sincronizar Dados na Nuvem", 3, btSincronizar, true);
        // Only the popup for the status label is kept, in toolTipAtualizador, so its text can be
        // reached later; the other popups are not stored anywhere.
        toolTipAtualizador = PopMessage.build("Aguardando atualizações", 1, txtStatusAtualizador, true);
        // The serial label's popup says a click copies it; the click handler copies whatever text
        // the label holds, which start() sets to the disk serial number.
        PopMessage.build("Nº De Série, Click para copiar!", 1, txtRegistro, true);
    }

    /**
     * Finishes setup once a user is authenticated: fills the footer and title, checks the license,
     * may open the sale flow, applies the group's rights to toolbar and menus, and starts the
     * background NF-e and sync services. Any exception stops the remaining steps and is only
     * logged, so a failure early on leaves the later buttons and menus with their default
     * visibility.
     */
    public void start() {
        try {
            txtRegistro.setVisible(true);
            txtRegistro.setText(DadosEstacao.NUM_SERIE_DISCO);
            txtTerminal.setVisible(true);
            txtTerminal.setText(DadosEstacao.NOME_MAQUINA);

            // Adds an Eventos key listener to every JTable found in the content pane at this
            // moment; tables added later do not get one. It searches through getInstancia(), so
            // this frame is expected to be the singleton instance.
            GalriNiaUtil.findComponents(FormPrincipal.getInstancia().getRootPane().getContentPane(), JTable.class)
                    .stream()
                    .forEach(c -> {
                        c.addKeyListener(new Eventos());
                    });

            UltimoUsuarioLogado ultimoUsuarioLogado = new UltimoUsuarioLogado();
            // USUARIO_AUTENTICADO must already be set when start() runs; a null user fails here
            // and, through the catch below, skips every remaining step.
            ultimoUsuarioLogado.gravarUltimoLogon(FormPrincipal.USUARIO_AUTENTICADO.getNome());

            // Example: with the version prefix, a company whose fantasy name is "Loja A" and a
            // user named "caixa1", the title reads the prefix followed by "Loja A | caixa1".
            this.txtNomeDaEmpresa.setText(VERSAO_SISTEMA + FormPrincipal.EMPRESA.getNomeFantasia() + " | " + FormPrincipal.USUARIO_AUTENTICADO.getNome());
            this.txtLicenca.setText("LICENÇA DE USO : " + FormPrincipal.EMPRESA.getCnpj());
            verificaLogoMarcaPersonalizada();

            // When the license check fails, the registration dialog opens modally and blocks here
            // until it is closed; start() then carries on with the remaining steps whether or not
            // the registration succeeded.
            if (!ValidadorLicenca.validarLicenca()) {
                // chamar registro
                chamarRegistro();
            }

            // Sellers and full-access users may get the sale flow opened at once; startarPdv only
            // does so when the company setting for starting the PDV automatically is on.
            if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getVendedor() || FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
                startarPdv();
            }

            verificarArquivoSuporteExe();

            // Each toolbar button's visibility follows one flag of the user's group, and both cash
            // buttons use exibirTelaCaixa. Hiding a button only removes that shortcut: the menu
            // items and key bindings still reach the same handlers, which run their own permission
            // gate.
            btCadastrosClientes.setVisible(FormPrincipal.USUARIO_AUTENTICADO.getGrupo().exibirTelaClientes());
            btCadastrosProdutos.setVisible(FormPrincipal.USUARIO_AUTENTICADO.getGrupo().exibirTelaProdutos());
            btFinanceiroCaixa.setVisible(FormPrincipal.USUARIO_AUTENTICADO.getGrupo().exibirTelaCaixa());
            btFinanceiroGerenciamentoCaixa.setVisible(FormPrincipal.USUARIO_AUTENTICADO.getGrupo().exibirTelaCaixa());
            btFiscalNotaFiscal.setVisible(FormPrincipal.USUARIO_AUTENTICADO.getGrupo().exibirTelaNFCe());
            btGrafico.setVisible(FormPrincipal.USUARIO_AUTENTICADO.getGrupo().exibirTelaGraficos());
            btRelatorioVendas.setVisible(FormPrincipal.USUARIO_AUTENTICADO.getGrupo().exibirTelaRelatorios());
            btVendasVendasRealizadas.setVisible(FormPrincipal.USUARIO_AUTENTICADO.getGrupo().exibirTelaVendas());
            btSincronizar.setVisible(FormPrincipal.USUARIO_AUTENTICADO.getGrupo().exibirTelaSincronizarCargas());
            btEtiquetas.setVisible(FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal());

            // Only full-access users see the embedded menu bar; everyone else works through the
            // toolbar buttons and the keyboard shortcuts alone.
            barraMenu.setVisible(FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal());

            // The label printer items, their separators and the label toolbar button follow only
            // the company's label-printer integration setting, not the user's group; the button's
            // final visibility is the value set from this setting.
            menuItemCadastrarEtiqueta.setVisible(FormPrincipal.EMPRESA_CONFIGURACAO.getIntegrar_etiquetadora());
            separadorEtiquetadora.setVisible(FormPrincipal.EMPRESA_CONFIGURACAO.getIntegrar_etiquetadora());
            btEtiquetas.setVisible(FormPrincipal.EMPRESA_CONFIGURACAO.getIntegrar_etiquetadora());

            menuItemConfigurarEtiquetadora.setVisible(FormPrincipal.EMPRESA_CONFIGURACAO.getIntegrar_etiquetadora());
            separadorConfigEtiquetadora.setVisible(FormPrincipal.EMPRESA_CONFIGURACAO.getIntegrar_etiquetadora());

            // The background services are started at most once per frame and only when the API
            // integration is enabled in the company settings.
            if (!iniciadoAgenda && FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi()) {

                //verificar se a sincronização de dados está ativa
                if (FormPrincipal.EMPRESA_CONFIGURACAO.isSincronizarDadosUnicaEstacao()) {
                    log.info("Sincronização de dados está ativa para uma única máquina");
                    //verificar se é a máquina correta
                    if (!DadosEstacao.NOME_MAQUINA.equals(FormPrincipal.EMPRESA_CONFIGURACAO.getNomeEstacaoSincronizarDados())) {
                        log.info("Estação de trabalho não é a estação de trabalho para sincronização de dados");
                        return;
                    }
                }

                // Starts the two sync schedules, then sets the flag, so a later start() skips
                // these and the two NF-e jobs below.
                AgendaSmartNFe agendaSmartNFe = new AgendaSmartNFe();
                agendaSmartNFe.iniciar();
                AgendaSmartNFeVenda agendaSmartNFeVenda = new AgendaSmartNFeVenda();
                agendaSmartNFeVenda.iniciar();
                iniciadoAgenda = true;

                // iniciar o serviço de inutilizar notas pendentes
                ServicoNFePendenteInutilizar servicoNFePendenteInutilizar = new ServicoNFePendenteInutilizar();
                // The pending-number voiding job and the contingency transmission job start
                // together with the sync schedules, and only on a station that passed the check
                // above.
                servicoNFePendenteInutilizar.iniciar();
                // iniciar o serviço de transmitir notas em contingencia
                ServicoNFeContingenciaTransmitir servicoNFeContingenciaTransmitir = new ServicoNFeContingenciaTransmitir();
                servicoNFeContingenciaTransmitir.iniciar();

            }
        } catch (Exception e) {
            log.error("Erro ao iniciar o sistema", e);
        }
    }

    /**
     * Opens the user-group registry non-modally for full-access users. Anyone else needs an
     * authorizer with full access, whose release is logged as TELA_CADASTRO before the same window
     * opens.
     */
    private void chamarGrupoUsuario() {

        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
            janela = FormCadastroUsuarioGrupo.getInstancia();
            ChamarDialog.chamarNaoModal(janela, true);
        } else {
            ChamarDialog.permissao();
            // Gate pattern shared throughout this class: permissao() is expected to leave the
            // authorizer in USUARIO_PERMISSAO, or null when nobody authorized. The null check
            // comes first so a cancelled prompt falls into the no-permission message instead of a
            // NullPointerException, and the field is cleared after logging so the authorization
            // cannot open a second screen.
            if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_CADASTRO, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                janela = FormCadastroUsuarioGrupo.getInstancia();
                ChamarDialog.chamarNaoModal(janela, true);
            } else {
                MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
            }
        }

    }

    /**
     * Chooses the background image by priority: the logo stored in the company settings, then
     * config/logo.png, logo.jpg and logo.jpeg under the application path, then the bundled cart
     * image. Example: with no stored logo and both logo.png and logo.jpg present, only logo.png is
     * shown. Custom images go through InserirImagemJLabel with the arguments 400 and 200.
     */
    public void verificaLogoMarcaPersonalizada() {

        if (FormPrincipal.EMPRESA_CONFIGURACAO.getLogoMarcaFundo() != null) {
            lbImagemFundo.setHorizontalAlignment(SwingConstants.CENTER);
            lbImagemFundo.setVerticalAlignment(SwingConstants.CENTER);
            InserirImagemJLabel.setarImagem(FormPrincipal.EMPRESA_CONFIGURACAO.getLogoMarcaFundo(), lbImagemFundo, 400, 200);
            // updateUI resets the label's UI delegate, which makes it repaint with the new image
            // straight away.
            lbImagemFundo.updateUI();
        } else if (VerificaArquivo.arquivoExiste(PathAplicacao.path() + File.separator + "config" + File.separator + "logo.png")) {
            lbImagemFundo.setHorizontalAlignment(SwingConstants.CENTER);
            lbImagemFundo.setVerticalAlignment(SwingConstants.CENTER);
            InserirImagemJLabel.setarImagem(PathAplicacao.path() + File.separator + "config" + File.separator + "logo.png", lbImagemFundo, 400, 200);
            lbImagemFundo.updateUI();
        } else if (VerificaArquivo.arquivoExiste(PathAplicacao.path() + File.separator + "config" + File.separator + "logo.jpg")) {
            lbImagemFundo.setHorizontalAlignment(SwingConstants.CENTER);
            lbImagemFundo.setVerticalAlignment(SwingConstants.CENTER);
            InserirImagemJLabel.setarImagem(PathAplicacao.path() + File.separator + "config" + File.separator + "logo.jpg", lbImagemFundo, 400, 200);
            lbImagemFundo.updateUI();
        } else if (VerificaArquivo.arquivoExiste(PathAplicacao.path() + File.separator + "config" + File.separator + "logo.jpeg")) {
            lbImagemFundo.setHorizontalAlignment(SwingConstants.CENTER);
            lbImagemFundo.setVerticalAlignment(SwingConstants.CENTER);
            InserirImagemJLabel.setarImagem(PathAplicacao.path() + File.separator + "config" + File.separator + "logo.jpeg", lbImagemFundo, 400, 200);
            lbImagemFundo.updateUI();
        } else {
            // Bundled default when no custom logo exists; unlike the other branches it keeps the
            // alignment set in initComponents, which only centres horizontally.
            lbImagemFundo.setIcon(new ImageIcon(getClass().getResource("/imagens/carrinho.png")));
        }
    }

    /**
     * Creates the frame on the first call and returns the same instance afterwards, so the first
     * call runs the whole constructor, including the company and settings loading.
     * fecharSistemaCompleto resets the field to null before the JVM exits.
     */
    public static FormPrincipal getInstancia() {
        if (formMenu == null) {
            formMenu = new FormPrincipal();
        }
        return formMenu;
    }

    /**
     * Reads an image from a file path. ImageIO.read returns null when no installed reader
     * recognizes the format and throws IOException when the file cannot be read.
     */
    @SuppressWarnings("unchecked")
    private static BufferedImage loadImage(String file) throws IOException {
        BufferedImage img = ImageIO.read(new File(file));
        return img;
    }

    /**
     * Builds every widget, menu and listener. Layout: a title strip on top with the company label
     * and the close button; a centre where panelCentral holds panelBotoes (toolbar) above the logo
     * panel; a footer with the serial, license, spacer, status and terminal labels. The static
     * widget fields are reassigned each time this runs.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        barraMenu = new javax.swing.JMenuBar();
        menuCadastros = new javax.swing.JMenu();
        jMenuItem3 = new javax.swing.JMenuItem();
        jMenuItem52 = new javax.swing.JMenuItem();
        jMenuItem53 = new javax.swing.JMenuItem();
        menuItemImpressorasProducao = new javax.swing.JMenuItem();
        jSeparator14 = new javax.swing.JPopupMenu.Separator();
        jMenuItem12 = new javax.swing.JMenuItem();
        jMenuItem89 = new javax.swing.JMenuItem();
        jSeparator12 = new javax.swing.JPopupMenu.Separator();
        jMenuItem20 = new javax.swing.JMenuItem();
        menuItemGrupoUsuarios = new javax.swing.JMenuItem();
        menuItemUsuario = new javax.swing.JMenuItem();
        menuItemCadastrarVendedor = new javax.swing.JMenuItem();
        menuItemFormasPagamento = new javax.swing.JMenuItem();
        menuItemCadastrarTipoDePagamento = new javax.swing.JMenuItem();
        menuVendas = new javax.swing.JMenu();
        menuItemVendaPDV = new javax.swing.JMenuItem();
        menuItemCaixa = new javax.swing.JMenuItem();
        jSeparator151 = new javax.swing.JPopupMenu.Separator();
        menuItemAbrirGaveta = new JMenuItem();
        jSeparator5 = new javax.swing.JPopupMenu.Separator();
        menuItemListaVenda = new javax.swing.JMenuItem();
        menuAdministrativo = new javax.swing.JMenu();
        menuItemReceberConta = new javax.swing.JMenuItem();
        separadorMenuAdministrativo1 = new javax.swing.JPopupMenu.Separator();
        menuItemManutencaoDeTrocas = new javax.swing.JMenuItem();
        separadorMenuAdministrativo = new javax.swing.JPopupMenu.Separator();
        menuItemRegistrosSitef = new javax.swing.JMenuItem();
        menuItemRegistrosSmartTef = new javax.swing.JMenuItem();
        menuFiscal = new javax.swing.JMenu();
        menuItemStatusNFe1 = new javax.swing.JMenuItem();
        menuItemGerenciarNFe = new javax.swing.JMenuItem();
        menuConfiguracoes = new javax.swing.JMenu();
        menuItemConfiguracaoEmpresa = new javax.swing.JMenuItem();
        menuItemConfiguracaoCustomizarPdvGourmet = new javax.swing.JMenuItem();
        menuItemPonteirosContadores = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JPopupMenu.Separator();
        menuItemConfiguracaoAPI = new javax.swing.JMenuItem();
        menuItemApiSincronizacao = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JPopupMenu.Separator();
        menuItemConfiguracaoNFe = new javax.swing.JMenuItem();
        jSeparator66 = new javax.swing.JPopupMenu.Separator();
        menuConfigEquipamentos = new javax.swing.JMenu();
        jMenu4 = new javax.swing.JMenu();
        jMenuItem88 = new javax.swing.JMenuItem();
        jSeparator68 = new javax.swing.JPopupMenu.Separator();
        jMenu5 = new javax.swing.JMenu();
        menuItemConfigurarEtiquetadora = new JMenuItem();
        separadorEtiquetadora = new JPopupMenu.Separator();
        separadorConfigEtiquetadora = new JPopupMenu.Separator();
        jMenu1 = new javax.swing.JMenu();
        jMenu2 = new javax.swing.JMenu();
        menuItemConfiguracaoTefCadastroConfiguracao = new javax.swing.JMenuItem();
        jMenuItem152 = new javax.swing.JMenuItem();
        separadorConfigEtiquetadora1 = new JPopupMenu.Separator();
        jMenuItem154 = new javax.swing.JMenuItem();
        jMenu3 = new javax.swing.JMenu();
        menuSmartTef = new javax.swing.JMenuItem();
        menuItemCadastrarSmartTef = new javax.swing.JMenuItem();
        menuEquipamentos = new javax.swing.JMenu();
        jMenuItem4 = new javax.swing.JMenuItem();
        menuItemCadastrarEtiqueta = new JMenuItem();
        menuAjuda = new javax.swing.JMenu();
        menuItemAtualizarSistema = new javax.swing.JMenuItem();
        jMenuItem148 = new javax.swing.JMenuItem();
        menuItemRegistroSistema = new javax.swing.JMenuItem();
        principal = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        titulo = new com.galrinia.formulario.componente.panelborda.PanelRound();
        panelMenu = new javax.swing.JPanel();
        txtNomeDaEmpresa = new javax.swing.JLabel();
        jButton1 = new javax.swing.JButton();
        centro = new javax.swing.JPanel();
        panelCentral = new javax.swing.JPanel();
        panelBotoes = new javax.swing.JPanel();
        barraBotoes = new javax.swing.JToolBar();
        btVendaPDV = new javax.swing.JButton();
        btCadastrosProdutos = new javax.swing.JButton();
        btCadastrosClientes = new javax.swing.JButton();
        btFinanceiroGerenciamentoCaixa = new javax.swing.JButton();
        btFinanceiroCaixa = new javax.swing.JButton();
        btVendasVendasRealizadas = new javax.swing.JButton();
        btEtiquetas = new JButton();
        btFiscalNotaFiscal = new javax.swing.JButton();
        btRelatorioVendas = new javax.swing.JButton();
        btGrafico = new javax.swing.JButton();
        btSincronizar = new JButton();
        btSuporte = new javax.swing.JButton();
        panelImagemCentro = new javax.swing.JPanel();
        lbImagemFundo = new javax.swing.JLabel();
        rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();
        txtRegistro = new javax.swing.JLabel();
        txtLicenca = new javax.swing.JLabel();
        txtEspaco = new javax.swing.JLabel();
        txtStatusAtualizador = new javax.swing.JLabel();
        txtTerminal = new javax.swing.JLabel();

        // Width 400 and height 29 are fixed for the menu bar; once it sits in a BorderLayout NORTH
        // slot only the preferred height is used, and the width stretches to the panel.
        barraMenu.setBackground(new java.awt.Color(241, 242, 246));
        barraMenu.setBorder(null);
        barraMenu.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        barraMenu.setMaximumSize(new java.awt.Dimension(400, 29));
        barraMenu.setPreferredSize(new java.awt.Dimension(400, 29));

        menuCadastros.setText("Cadastros");
        menuCadastros.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N

        // F5 opens the product registry from the menu; Eventos gives focused tables the same key.
        jMenuItem3.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F5, 0));
        jMenuItem3.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jMenuItem3.setText("Cadastro de produtos");
        jMenuItem3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem3ActionPerformed(evt);
            }
        });
        menuCadastros.add(jMenuItem3);

        jMenuItem52.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jMenuItem52.setText("Categorias de produtos");
        jMenuItem52.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem52ActionPerformed(evt);
            }
        });
        menuCadastros.add(jMenuItem52);

        jMenuItem53.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jMenuItem53.setText("Imposto de produtos");
        jMenuItem53.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem53ActionPerformed(evt);
            }
        });
        menuCadastros.add(jMenuItem53);

        menuItemImpressorasProducao.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemImpressorasProducao.setText("Impressoras de produção");
        menuItemImpressorasProducao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemImpressorasProducaoActionPerformed(evt);
            }
        });
        menuCadastros.add(menuItemImpressorasProducao);
        menuCadastros.add(jSeparator14);

        // F4 opens the client registry; Eventos handles the same key on tables.
        jMenuItem12.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F4, 0));
        jMenuItem12.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jMenuItem12.setText("Clientes");
        jMenuItem12.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem12ActionPerformed(evt);
            }
        });
        menuCadastros.add(jMenuItem12);

        jMenuItem89.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jMenuItem89.setText("Grupo de clientes");
        jMenuItem89.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem89ActionPerformed(evt);
            }
        });
        menuCadastros.add(jMenuItem89);
        menuCadastros.add(jSeparator12);

        jMenuItem20.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jMenuItem20.setText("Empresa");
        jMenuItem20.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem20ActionPerformed(evt);
            }
        });
        menuCadastros.add(jMenuItem20);

        menuItemGrupoUsuarios.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemGrupoUsuarios.setText("Grupos de usuários");
        menuItemGrupoUsuarios.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemGrupoUsuariosActionPerformed(evt);
            }
        });
        menuCadastros.add(menuItemGrupoUsuarios);

        menuItemUsuario.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemUsuario.setText("Usuários");
        menuItemUsuario.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemUsuarioActionPerformed(evt);
            }
        });
        menuCadastros.add(menuItemUsuario);

        menuItemCadastrarVendedor.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemCadastrarVendedor.setText("Vendedores");
        menuItemCadastrarVendedor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemCadastrarVendedorActionPerformed(evt);
            }
        });
        menuCadastros.add(menuItemCadastrarVendedor);

        menuItemFormasPagamento.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemFormasPagamento.setText("Formas de pagamento");
        menuItemFormasPagamento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemFormasPagamentoActionPerformed(evt);
            }
        });
        menuCadastros.add(menuItemFormasPagamento);

        menuItemCadastrarTipoDePagamento.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemCadastrarTipoDePagamento.setText("Tipo de pagamento");
        menuItemCadastrarTipoDePagamento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemCadastrarTipoDePagamentoActionPerformed(evt);
            }
        });
        menuCadastros.add(menuItemCadastrarTipoDePagamento);

        barraMenu.add(menuCadastros);

        // Cadastros is complete; Vendas, Administrativo, Fiscal, Configurações, Equipamentos and
        // Ajuda follow and are added to the bar in this order.
        menuVendas.setText("Vendas");
        menuVendas.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N

        // The Space accelerator here duplicates the root-pane binding made in the constructor;
        // both call abrirPdv().
        menuItemVendaPDV.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_SPACE, 0));
        menuItemVendaPDV.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemVendaPDV.setText("Vender no Pdv Gourmet");
        menuItemVendaPDV.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemVendaPDVActionPerformed(evt);
            }
        });
        menuVendas.add(menuItemVendaPDV);

        menuItemCaixa.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemCaixa.setText("Visualizar Caixa");
        menuItemCaixa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemCaixaActionPerformed(evt);
            }
        });
        menuVendas.add(menuItemCaixa);
        menuVendas.add(jSeparator151);

        menuItemAbrirGaveta.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemAbrirGaveta.setText("Abrir Gaveta");
        menuItemAbrirGaveta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemAbrirGavetaActionPerformed(evt);
            }
        });
        menuVendas.add(menuItemAbrirGaveta);
        menuVendas.add(jSeparator5);

        menuItemListaVenda.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemListaVenda.setText("Visualizar Vendas");
        menuItemListaVenda.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemListaVendaActionPerformed(evt);
            }
        });
        menuVendas.add(menuItemListaVenda);

        barraMenu.add(menuVendas);

        menuAdministrativo.setText("Administrativo");
        menuAdministrativo.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N

        menuItemReceberConta.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemReceberConta.setText("Receber Contas");
        menuItemReceberConta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemReceberContaActionPerformed(evt);
            }
        });
        menuAdministrativo.add(menuItemReceberConta);
        menuAdministrativo.add(separadorMenuAdministrativo1);

        menuItemManutencaoDeTrocas.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemManutencaoDeTrocas.setText("Manutenção de trocas");
        menuItemManutencaoDeTrocas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemManutencaoDeTrocasActionPerformed(evt);
            }
        });
        menuAdministrativo.add(menuItemManutencaoDeTrocas);
        menuAdministrativo.add(separadorMenuAdministrativo);

        menuItemRegistrosSitef.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemRegistrosSitef.setText("Registros SiTEF");
        menuItemRegistrosSitef.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemRegistrosSitefActionPerformed(evt);
            }
        });
        menuAdministrativo.add(menuItemRegistrosSitef);

        menuItemRegistrosSmartTef.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemRegistrosSmartTef.setText("Registros Smart TEF");
        menuItemRegistrosSmartTef.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemRegistrosSmartTefActionPerformed(evt);
            }
        });
        menuAdministrativo.add(menuItemRegistrosSmartTef);

        barraMenu.add(menuAdministrativo);

        menuFiscal.setText("Fiscal");
        menuFiscal.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N

        menuItemStatusNFe1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemStatusNFe1.setText("Status do serviço de NFCe");
        menuItemStatusNFe1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemStatusNFe1ActionPerformed(evt);
            }
        });
        menuFiscal.add(menuItemStatusNFe1);

        menuItemGerenciarNFe.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemGerenciarNFe.setText("NFC-e Emitidas");
        menuItemGerenciarNFe.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemGerenciarNFeActionPerformed(evt);
            }
        });
        menuFiscal.add(menuItemGerenciarNFe);

        barraMenu.add(menuFiscal);

        menuConfiguracoes.setText("Configurações");
        menuConfiguracoes.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N

        menuItemConfiguracaoEmpresa.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemConfiguracaoEmpresa.setText("Configurar Sistema");
        menuItemConfiguracaoEmpresa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemConfiguracaoEmpresaActionPerformed(evt);
            }
        });
        menuConfiguracoes.add(menuItemConfiguracaoEmpresa);

        menuItemConfiguracaoCustomizarPdvGourmet.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemConfiguracaoCustomizarPdvGourmet.setText("Customizar Tela Gourmet");
        menuItemConfiguracaoCustomizarPdvGourmet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemConfiguracaoCustomizarPdvGourmetActionPerformed(evt);
            }
        });
        menuConfiguracoes.add(menuItemConfiguracaoCustomizarPdvGourmet);

        menuItemPonteirosContadores.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemPonteirosContadores.setText("Ponteiros / Contadores");
        menuItemPonteirosContadores.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemPonteirosContadoresActionPerformed(evt);
            }
        });
        menuConfiguracoes.add(menuItemPonteirosContadores);
        menuConfiguracoes.add(jSeparator4);

        menuItemConfiguracaoAPI.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemConfiguracaoAPI.setText("Configurar API");
        menuItemConfiguracaoAPI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemConfiguracaoAPIActionPerformed(evt);
            }
        });
        menuConfiguracoes.add(menuItemConfiguracaoAPI);

        menuItemApiSincronizacao.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemApiSincronizacao.setText("Sincronizar Cargas da API");
        menuItemApiSincronizacao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemApiSincronizacaoActionPerformed(evt);
            }
        });
        menuConfiguracoes.add(menuItemApiSincronizacao);
        menuConfiguracoes.add(jSeparator3);

        menuItemConfiguracaoNFe.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemConfiguracaoNFe.setText("Configurar NFC-e");
        menuItemConfiguracaoNFe.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemConfiguracaoNFeActionPerformed(evt);
            }
        });
        menuConfiguracoes.add(menuItemConfiguracaoNFe);
        menuConfiguracoes.add(jSeparator66);

        // Configurações gets its own nested Equipamentos submenu with the scale and label printer
        // configuration, separate from the top-level Equipamentos menu built further down, which
        // holds the scale export and label registry.
        menuConfigEquipamentos.setText("Equipamentos");
        menuConfigEquipamentos.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N

        jMenu4.setText("Balança");
        jMenu4.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N

        jMenuItem88.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jMenuItem88.setText("Configurar Balança");
        jMenuItem88.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem88ActionPerformed(evt);
            }
        });
        jMenu4.add(jMenuItem88);

        menuConfigEquipamentos.add(jMenu4);
        menuConfigEquipamentos.add(jSeparator68);

        jMenu5.setText("Etiquetadora");
        jMenu5.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N

        menuItemConfigurarEtiquetadora.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemConfigurarEtiquetadora.setText("Configurar etiquetadora");
        menuItemConfigurarEtiquetadora.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemConfigurarEtiquetadoraActionPerformed(evt);
            }
        });
        jMenu5.add(menuItemConfigurarEtiquetadora);
        jMenu5.add(separadorEtiquetadora);

        menuConfigEquipamentos.add(jMenu5);

        menuConfiguracoes.add(menuConfigEquipamentos);
        menuConfiguracoes.add(separadorConfigEtiquetadora);

        // Nested TEF submenu with one submenu per TEF integration; the first lists configuration,
        // its menu and a query of pending terminal transactions, the second its menu and
        // registration.
        jMenu1.setText("Tef");
        jMenu1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N

        jMenu2.setText("SoftExpres | SITEF");
        jMenu2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N

        menuItemConfiguracaoTefCadastroConfiguracao.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemConfiguracaoTefCadastroConfiguracao.setText("Configurar TEF");
        menuItemConfiguracaoTefCadastroConfiguracao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemConfiguracaoTefCadastroConfiguracaoActionPerformed(evt);
            }
        });
        jMenu2.add(menuItemConfiguracaoTefCadastroConfiguracao);

        jMenuItem152.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jMenuItem152.setText("Menu TEF (SiTEF)");
        jMenuItem152.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem152ActionPerformed(evt);
            }
        });
        jMenu2.add(jMenuItem152);
        jMenu2.add(separadorConfigEtiquetadora1);

        jMenuItem154.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jMenuItem154.setText("Consultar transações pendentes do terminal");
        jMenuItem154.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem154ActionPerformed(evt);
            }
        });
        jMenu2.add(jMenuItem154);

        jMenu1.add(jMenu2);

        jMenu3.setText("Smart TEF (Pos Controle)");
        jMenu3.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N

        menuSmartTef.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuSmartTef.setText("Menu Smart Tef");
        menuSmartTef.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuSmartTefActionPerformed(evt);
            }
        });
        jMenu3.add(menuSmartTef);

        menuItemCadastrarSmartTef.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemCadastrarSmartTef.setText("Cadastrar Smart TEF");
        menuItemCadastrarSmartTef.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemCadastrarSmartTefActionPerformed(evt);
            }
        });
        jMenu3.add(menuItemCadastrarSmartTef);

        jMenu1.add(jMenu3);

        menuConfiguracoes.add(jMenu1);

        barraMenu.add(menuConfiguracoes);

        menuEquipamentos.setText("Equipamentos");
        menuEquipamentos.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuEquipamentos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuEquipamentosActionPerformed(evt);
            }
        });

        jMenuItem4.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jMenuItem4.setText("Carga para balança | MGV");
        jMenuItem4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem4ActionPerformed(evt);
            }
        });
        menuEquipamentos.add(jMenuItem4);

        menuItemCadastrarEtiqueta.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemCadastrarEtiqueta.setText("Cadastro da etiqueta");
        menuItemCadastrarEtiqueta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemCadastrarEtiquetaActionPerformed(evt);
            }
        });
        menuEquipamentos.add(menuItemCadastrarEtiqueta);

        barraMenu.add(menuEquipamentos);

        menuAjuda.setText("Ajuda");
        menuAjuda.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuAjuda.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuAjudaActionPerformed(evt);
            }
        });

        menuItemAtualizarSistema.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemAtualizarSistema.setText("Atualizar Sistema");
        menuItemAtualizarSistema.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemAtualizarSistemaActionPerformed(evt);
            }
        });
        menuAjuda.add(menuItemAtualizarSistema);

        jMenuItem148.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jMenuItem148.setText("Abrir Suporte Remoto");
        jMenuItem148.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem148ActionPerformed(evt);
            }
        });
        menuAjuda.add(jMenuItem148);

        menuItemRegistroSistema.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemRegistroSistema.setText("Registrar Sistema");
        menuItemRegistroSistema.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemRegistroSistemaActionPerformed(evt);
            }
        });
        menuAjuda.add(menuItemRegistroSistema);

        barraMenu.add(menuAjuda);

        // This white background is replaced by the fully transparent colour the constructor sets
        // after this method returns.
        setBackground(new java.awt.Color(255, 255, 255));
        setFont(new java.awt.Font("Tahoma Light", 0, 12)); // NOI18N
        // Minimum, maximum, preferred and actual size are all 939 by 475, so pack() at the end
        // settles on that size.
        setMaximumSize(new java.awt.Dimension(939, 475));
        setMinimumSize(new java.awt.Dimension(939, 475));
        // With no system title bar or borders, the blue title strip and jButton1 take their place,
        // and the constructor is allowed to give the window a translucent background, which AWT
        // only permits on undecorated frames.
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(939, 475));
        setSize(new java.awt.Dimension(939, 475));
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        principal.setBackground(new java.awt.Color(204, 204, 204));
        // A 6-pixel empty margin separates the frame edge from the title, centre and footer.
        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 5, 1, 5));
        titulo.setPreferredSize(new java.awt.Dimension(180, 40));
        // Only the top corners of the title strip and, below, the bottom corners of the footer are
        // rounded, so together they outline one rounded card.
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        panelMenu.setOpaque(false);
        panelMenu.setLayout(new java.awt.BorderLayout());

        txtNomeDaEmpresa.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtNomeDaEmpresa.setForeground(new java.awt.Color(255, 255, 255));
        txtNomeDaEmpresa.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtNomeDaEmpresa.setText("PDV GOURMET -  SISTEMA SIMPLES, FÁCIL E INTUITIVO");
        panelMenu.add(txtNomeDaEmpresa, java.awt.BorderLayout.CENTER);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_close_20px.png"))); // NOI18N
        jButton1.setBorder(null);
        jButton1.setBorderPainted(false);
        jButton1.setContentAreaFilled(false);
        jButton1.setFocusable(false);
        // Close button on the right of the title strip. It is not focusable, so clicking it leaves
        // focus where it was, and it runs the same confirmed shutdown as Escape.
        jButton1.setPreferredSize(new java.awt.Dimension(50, 50));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        panelMenu.add(jButton1, java.awt.BorderLayout.EAST);

        titulo.add(panelMenu, java.awt.BorderLayout.CENTER);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setLayout(new java.awt.BorderLayout());

        panelCentral.setLayout(new java.awt.BorderLayout());

        panelBotoes.setLayout(new java.awt.BorderLayout());

        // Each toolbar button below uses the same setup: icon above the text, no painted border
        // and not focusable, so a click never moves keyboard focus away from the component that
        // had it.
        barraBotoes.setAutoscrolls(true);
        barraBotoes.setBackground(new java.awt.Color(241, 242, 246));
        barraBotoes.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));

        btVendaPDV.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btVendaPDV.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/icon/acessorapido/venda.png"))); // NOI18N
        btVendaPDV.setText("Vender");
        btVendaPDV.setToolTipText("");
        btVendaPDV.setBorderPainted(false);
        btVendaPDV.setFocusable(false);
        btVendaPDV.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btVendaPDV.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btVendaPDV.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btVendaPDVActionPerformed(evt);
            }
        });
        barraBotoes.add(btVendaPDV);

        btCadastrosProdutos.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btCadastrosProdutos.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/icon/acessorapido/produto.png"))); // NOI18N
        btCadastrosProdutos.setText("Produtos");
        btCadastrosProdutos.setToolTipText("");
        btCadastrosProdutos.setBorderPainted(false);
        btCadastrosProdutos.setFocusable(false);
        btCadastrosProdutos.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btCadastrosProdutos.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btCadastrosProdutos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btCadastrosProdutosActionPerformed(evt);
            }
        });
        barraBotoes.add(btCadastrosProdutos);

        btCadastrosClientes.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btCadastrosClientes.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/icon/acessorapido/cliente.png"))); // NOI18N
        btCadastrosClientes.setText("Clientes");
        btCadastrosClientes.setToolTipText("");
        btCadastrosClientes.setBorderPainted(false);
        btCadastrosClientes.setFocusable(false);
        btCadastrosClientes.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btCadastrosClientes.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btCadastrosClientes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btCadastrosClientesActionPerformed(evt);
            }
        });
        barraBotoes.add(btCadastrosClientes);

        btFinanceiroGerenciamentoCaixa.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btFinanceiroGerenciamentoCaixa.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/icon/acessorapido/movimento-carteira.png"))); // NOI18N
        btFinanceiroGerenciamentoCaixa.setText("Registros de caixas");
        btFinanceiroGerenciamentoCaixa.setToolTipText("");
        btFinanceiroGerenciamentoCaixa.setBorderPainted(false);
        btFinanceiroGerenciamentoCaixa.setFocusable(false);
        btFinanceiroGerenciamentoCaixa.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btFinanceiroGerenciamentoCaixa.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btFinanceiroGerenciamentoCaixa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btFinanceiroGerenciamentoCaixaActionPerformed(evt);
            }
        });
        barraBotoes.add(btFinanceiroGerenciamentoCaixa);

        btFinanceiroCaixa.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btFinanceiroCaixa.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/icon/acessorapido/caixa.png"))); // NOI18N
        btFinanceiroCaixa.setText("Caixa");
        btFinanceiroCaixa.setToolTipText("");
        btFinanceiroCaixa.setBorderPainted(false);
        btFinanceiroCaixa.setFocusable(false);
        btFinanceiroCaixa.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btFinanceiroCaixa.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btFinanceiroCaixa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btFinanceiroCaixaActionPerformed(evt);
            }
        });
        barraBotoes.add(btFinanceiroCaixa);

        btVendasVendasRealizadas.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btVendasVendasRealizadas.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/icon/acessorapido/venda_loja.png"))); // NOI18N
        btVendasVendasRealizadas.setText("Vendas");
        btVendasVendasRealizadas.setToolTipText("");
        btVendasVendasRealizadas.setBorderPainted(false);
        btVendasVendasRealizadas.setFocusable(false);
        btVendasVendasRealizadas.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btVendasVendasRealizadas.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btVendasVendasRealizadas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btVendasVendasRealizadasActionPerformed(evt);
            }
        });
        barraBotoes.add(btVendasVendasRealizadas);

        btEtiquetas.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btEtiquetas.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/icon/acessorapido/preco.png"))); // NOI18N
        btEtiquetas.setText("Etiquetas");
        btEtiquetas.setToolTipText("");
        btEtiquetas.setBorderPainted(false);
        btEtiquetas.setFocusable(false);
        btEtiquetas.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btEtiquetas.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btEtiquetas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btEtiquetasActionPerformed(evt);
            }
        });
        barraBotoes.add(btEtiquetas);

        btFiscalNotaFiscal.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btFiscalNotaFiscal.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/icon/acessorapido/nfce.png"))); // NOI18N
        btFiscalNotaFiscal.setText("Cupom Fiscal");
        btFiscalNotaFiscal.setToolTipText("");
        btFiscalNotaFiscal.setBorderPainted(false);
        btFiscalNotaFiscal.setFocusable(false);
        btFiscalNotaFiscal.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btFiscalNotaFiscal.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btFiscalNotaFiscal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btFiscalNotaFiscalActionPerformed(evt);
            }
        });
        barraBotoes.add(btFiscalNotaFiscal);

        btRelatorioVendas.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btRelatorioVendas.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/icon/acessorapido/relatorio.png"))); // NOI18N
        btRelatorioVendas.setText("Relatório");
        btRelatorioVendas.setToolTipText("");
        btRelatorioVendas.setBorderPainted(false);
        btRelatorioVendas.setFocusable(false);
        btRelatorioVendas.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btRelatorioVendas.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btRelatorioVendas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btRelatorioVendasActionPerformed(evt);
            }
        });
        barraBotoes.add(btRelatorioVendas);

        btGrafico.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btGrafico.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/icon/acessorapido/grafico.png"))); // NOI18N
        btGrafico.setText("Gráfico");
        btGrafico.setToolTipText("");
        btGrafico.setBorderPainted(false);
        btGrafico.setFocusable(false);
        btGrafico.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btGrafico.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btGrafico.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btGraficoActionPerformed(evt);
            }
        });
        barraBotoes.add(btGrafico);

        btSincronizar.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btSincronizar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/icon/acessorapido/sincronizar.png"))); // NOI18N
        btSincronizar.setText("Sincronizar");
        btSincronizar.setToolTipText("");
        btSincronizar.setBorderPainted(false);
        btSincronizar.setFocusable(false);
        btSincronizar.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btSincronizar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btSincronizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btSincronizarActionPerformed(evt);
            }
        });
        barraBotoes.add(btSincronizar);

        btSuporte.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btSuporte.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/icon/acessorapido/suporte.png"))); // NOI18N
        btSuporte.setText("Abrir suporte");
        btSuporte.setToolTipText("");
        btSuporte.setBorderPainted(false);
        btSuporte.setFocusable(false);
        btSuporte.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btSuporte.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btSuporte.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btSuporteActionPerformed(evt);
            }
        });
        barraBotoes.add(btSuporte);

        panelBotoes.add(barraBotoes, java.awt.BorderLayout.CENTER);

        panelCentral.add(panelBotoes, java.awt.BorderLayout.NORTH);

        panelImagemCentro.setBackground(new java.awt.Color(250, 252, 252));
        panelImagemCentro.setLayout(new java.awt.BorderLayout());

        lbImagemFundo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        panelImagemCentro.add(lbImagemFundo, java.awt.BorderLayout.CENTER);

        panelCentral.add(panelImagemCentro, java.awt.BorderLayout.CENTER);

        centro.add(panelCentral, java.awt.BorderLayout.CENTER);

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(241, 242, 246));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);

        txtRegistro.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtRegistro.setForeground(new java.awt.Color(153, 153, 153));
        txtRegistro.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtRegistro.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_Key_Security_24px.png"))); // NOI18N
        txtRegistro.setText("Nº Série ");
        // A 2-pixel grey line on the right of the serial label, and one on the left of the
        // terminal label, separate them from the middle of the footer.
        txtRegistro.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 0, 2, new java.awt.Color(196, 196, 196)), javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 4)));
        // Clicking the serial label copies its text to the system clipboard; the terminal label
        // below does the same for the machine name.
        txtRegistro.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                txtRegistroMouseClicked(evt);
            }
        });
        rodape.add(txtRegistro);

        txtLicenca.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtLicenca.setForeground(new java.awt.Color(153, 153, 153));
        txtLicenca.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtLicenca.setText("NOSSO TRABALHO É SIMPLIFICAR O SEU!");
        rodape.add(txtLicenca);

        txtEspaco.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtEspaco.setForeground(new java.awt.Color(153, 153, 153));
        txtEspaco.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtEspaco.setText("    ");
        rodape.add(txtEspaco);

        txtStatusAtualizador.setForeground(new java.awt.Color(153, 153, 153));
        txtStatusAtualizador.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtStatusAtualizador.setText(" ");
        rodape.add(txtStatusAtualizador);

        txtTerminal.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtTerminal.setForeground(new java.awt.Color(153, 153, 153));
        txtTerminal.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtTerminal.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_successful_delivery_30px.png"))); // NOI18N
        txtTerminal.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createMatteBorder(0, 2, 0, 0, new java.awt.Color(196, 196, 196)), javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 4)));
        txtTerminal.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                txtTerminalMouseClicked(evt);
            }
        });
        rodape.add(txtTerminal);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        // pack() lays the components out at the fixed 939 by 475 size set above.
        pack();
    }

    private void menuItemUsuarioActionPerformed(java.awt.event.ActionEvent evt) {
        chamarCadastroUsuario();
    }

    /**
     * The menu item, the toolbar button, the Space binding and Eventos all reach the same
     * abrirPdv().
     */
    private void menuItemVendaPDVActionPerformed(java.awt.event.ActionEvent evt) {
        abrirPdv();
    }

    private void jMenuItem3ActionPerformed(java.awt.event.ActionEvent evt) {
        chamarCadastroProdutos();
    }

    private void btVendaPDVActionPerformed(java.awt.event.ActionEvent evt) {
        abrirPdv();
    }

    private void btCadastrosProdutosActionPerformed(java.awt.event.ActionEvent evt) {
        chamarCadastroProdutos();
    }

    /**
     * Takes the product registry instance before checking rights. The logged user and an
     * authorizer both need exibirTelaProdutos; the direct path opens the window non-modally with
     * chamarNaoModal, while the authorized path shows it through ChamarDialog.chamar.
     */
    public void chamarCadastroProdutos() {

        janela = FormCadastroProduto.getInstancia();
        // se o usuario autenticado pode ver a tela
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().exibirTelaProdutos()) {
            ChamarDialog.chamarNaoModal(janela, true);
            // se o usuario que autenticou a permissao pode ver a tela
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.getGrupo().exibirTelaProdutos()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_CADASTRO_PRODUTO, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                ChamarDialog.chamar(janela);
            } else {
                MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
            }
        }
    }

    private void btCadastrosClientesActionPerformed(java.awt.event.ActionEvent evt) {

        chamarClientes();

    }

    /**
     * From the toolbar, the cash screen needs the close-cash-register flag for the logged user but
     * full access for an authorizer, logged as TELA_FINANCEIRO; the Vendas menu route uses
     * exibirTelaCaixa for both instead.
     */
    private void btFinanceiroCaixaActionPerformed(java.awt.event.ActionEvent evt) {

        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getCaixaFecharCaixar()) {
            chamarCaixaEstacao();
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null
                    && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_FINANCEIRO, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                chamarCaixaEstacao();
            } else {
                MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
            }
        }
    }

    /**
     * Shows the cash screen for CAIXA, with false as setarCaixa's second argument, when
     * verificaCaixas reports an open register for this frame; otherwise it warns that the register
     * is closed and opens the dialog for opening one.
     */
    private void chamarCaixaEstacao() {
        if (VerificaCaixaAberto.verificaCaixas(this)) {
            janela = FormCaixa.getInstancia();
            FormCaixa.getInstancia().setarCaixa(FormPrincipal.CAIXA,false);
            ChamarDialog.chamar(janela);
        } else {
            MensagemUtil.mensagemGrande("Caixa fechado, favor abrir um caixa");
            janela = FormAbrirCaixa.getInstancia();
            ChamarDialog.chamar(janela);
        }
    }

    /**
     * Menu route to the cash screen: exibirTelaCaixa decides for both the logged user and an
     * authorizer, and the release is logged as TELA_CAIXA.
     */
    private void menuItemCaixaActionPerformed(java.awt.event.ActionEvent evt) {
        // se o usuario autenticado pode ver a tela
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().exibirTelaCaixa()) {
            chamarCaixaEstacao();
            // se o usuario que autenticou a permissao pode ver a tela
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null
                    && FormPrincipal.USUARIO_PERMISSAO.getGrupo().exibirTelaCaixa()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_CAIXA, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                chamarCaixaEstacao();
            } else {
                MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
            }
        }

    }

    private void menuAjudaActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Payment-method registry: the logged user needs the close-cash-register flag, an authorizer
     * needs full access, and the release is logged as TELA_CADASTRO before the non-modal window
     * opens.
     */
    private void menuItemFormasPagamentoActionPerformed(java.awt.event.ActionEvent evt) {

        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getCaixaFecharCaixar()) {
            janela = FormCadastroFormaPagamento.getInstancia();
            ChamarDialog.chamarNaoModal(janela, true);
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null
                    && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_CADASTRO, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                janela = FormCadastroFormaPagamento.getInstancia();
                ChamarDialog.chamarNaoModal(janela, true);
            } else {
                MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
            }
        }
    }

    /**
     * Launches the support program through AbrirArquivos with this frame as parent; start() hides
     * the button when Suporte.exe is not in the working directory.
     */
    private void btSuporteActionPerformed(java.awt.event.ActionEvent evt) {
        AbrirArquivos.abrirSuporteExe(this);
    }

    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        System.exit(0);
    }

    private void menuItemListaVendaActionPerformed(java.awt.event.ActionEvent evt) {
        chamarVendasRealizadas();

    }

    private void jMenuItem12ActionPerformed(java.awt.event.ActionEvent evt) {

        chamarClientes();
    }

    /**
     * Client registry, gated by exibirTelaClientes for both the logged user and an authorizer and
     * logged as TELA_CADASTRO_CLIENTE. It is reached from the toolbar, the Clientes menu item with
     * F4 and the Eventos key listener.
     */
    public void chamarClientes() {
        // se o usuario autenticado pode ver a tela
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().exibirTelaClientes()) {
            janela = FormCadastroCliente.getInstancia();
            ChamarDialog.chamarNaoModal(janela, true);
            // se o usuario que autenticou a permissao pode ver a tela
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.getGrupo().exibirTelaClientes()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_CADASTRO_CLIENTE, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                janela = FormCadastroCliente.getInstancia();
                ChamarDialog.chamarNaoModal(janela, true);
            } else {
                MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
            }
        }

    }

    /**
     * Clears USUARIO_AUTENTICADO first, prepares the login dialog and resets its iniciarAgenda
     * flag, then shows it. Because the dialog is made modal, setVisible(true) blocks the caller
     * until the login dialog is closed.
     */
    public void trocarUsuario() {
        USUARIO_AUTENTICADO = null;
        janela = FormLogin.getInstancia();
        FormLogin.getInstancia().verificaTipoLogin();

        FormLogin.getInstancia().iniciarAgenda = false;

        janela.setModal(true);
        janela.setLocationRelativeTo(null);
        janela.toFront();
        janela.setVisible(true);
    }

    private void btFinanceiroGerenciamentoCaixaActionPerformed(java.awt.event.ActionEvent evt) {

        chamarMovimentacaoCaixa();
    }

    /**
     * Cash register history, gated by exibirTelaCaixa for both users and logged as TELA_CAIXA; it
     * opens through ChamarDialog.chamar rather than the non-modal variant.
     */
    private void chamarMovimentacaoCaixa() {
        // se o usuario autenticado pode ver a tela
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().exibirTelaCaixa()) {
            janela = FormRegistrosDeCaixa.getInstancia();
            ChamarDialog.chamar(janela);
            // se o usuario que autenticou a permissao pode ver a tela
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.getGrupo().exibirTelaCaixa()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_CAIXA, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                janela = FormRegistrosDeCaixa.getInstancia();
                ChamarDialog.chamar(janela);
            } else {
                MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
            }
        }
    }

    private void btVendasVendasRealizadasActionPerformed(java.awt.event.ActionEvent evt) {

        chamarVendasRealizadas();
    }

    private void btFiscalNotaFiscalActionPerformed(java.awt.event.ActionEvent evt) {

        chamarVisualizadorNFeDanfe();
    }

    private void jMenuItem20ActionPerformed(java.awt.event.ActionEvent evt) {

        acessarCadastroEmpresa();

    }

    /**
     * Company registry: full access is required for the logged user or for an authorizer, whose
     * release is logged as TELA_CADASTRO.
     */
    private void acessarCadastroEmpresa() {

        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
            janela = FormCadastroEmpresa.getInstancia();
            ChamarDialog.chamar(janela);
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_CADASTRO, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                janela = FormCadastroEmpresa.getInstancia();
                ChamarDialog.chamar(janela);
            } else {
                MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
            }
        }

    }

    /**
     * Payment-type registry, with the same rule as payment methods: close-cash-register flag for
     * the logged user, full access for an authorizer, logged as TELA_CADASTRO.
     */
    private void menuItemCadastrarTipoDePagamentoActionPerformed(java.awt.event.ActionEvent evt) {

        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getCaixaFecharCaixar()) {
            janela = FormCadastroTipoPagamento.getInstancia();
            ChamarDialog.chamarNaoModal(janela, true);
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null
                    && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_CADASTRO, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                janela = FormCadastroTipoPagamento.getInstancia();
                ChamarDialog.chamarNaoModal(janela, true);
            } else {
                MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
            }
        }

    }

    public void abrirJanelaEtiquetas() {
    }

    /**
     * Product category registry: close-cash-register flag for the logged user, full access for an
     * authorizer; opened non-modally.
     */
    private void jMenuItem52ActionPerformed(java.awt.event.ActionEvent evt) {
        // se o usuario autenticado pode ver a tela
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getCaixaFecharCaixar()) {
            janela = FormCadastroProdutoCategoria.getInstancia();
            ChamarDialog.chamarNaoModal(janela, true);
            // se o usuario que autenticou a permissao pode ver a tela
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_CADASTRO, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                janela = FormCadastroProdutoCategoria.getInstancia();
                ChamarDialog.chamarNaoModal(janela, true);
            } else {
                MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
            }
        }
    }

    private void menuItemGerenciarNFeActionPerformed(java.awt.event.ActionEvent evt) {
        chamarVisualizadorNFeDanfe();
    }

    /**
     * Opens the registration dialog with no permission check, so any logged user can reach it from
     * the Ajuda menu.
     */
    private void menuItemRegistroSistemaActionPerformed(java.awt.event.ActionEvent evt) {

        janela = FormRegistro.getInstancia();
        ChamarDialog.chamar(janela);
    }

    /**
     * NFC-e configuration needs full access from the logged user or an authorizer, logged as
     * TELA_CONFIGURACAO.
     */
    private void menuItemConfiguracaoNFeActionPerformed(ActionEvent evt) {
        // se o usuario autenticado pode ver a tela
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
            janela = FormNfeConfiguracao.getInstancia();
            ChamarDialog.chamar(janela);
            // se o usuario que autenticou a permissao pode ver a tela
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null
                    && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_CONFIGURACAO, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                janela = FormNfeConfiguracao.getInstancia();
                ChamarDialog.chamar(janela);
            } else {
                MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
            }
        }
    }

    /**
     * Asks NFCeStatusSefaz for the NFC-e service status directly, with no permission gate.
     */
    private void menuItemStatusNFe1ActionPerformed(java.awt.event.ActionEvent evt) {

        NFCeStatusSefaz.consultar();

    }

    /**
     * Full access alone is not enough here: after the group check or a logged authorization,
     * MensagemUtil.senhaMestre() must also return true. On the authorized path the release is
     * logged and the authorizer cleared before the master password prompt, so a logged release can
     * still end without the screen opening.
     */
    private void menuItemConfiguracaoEmpresaActionPerformed(ActionEvent evt) {
        // se o usuario autenticado pode ver a tela

        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
            if (MensagemUtil.senhaMestre()) {
                janela = FormConfiguracaoEmpresa.getInstancia();
                ChamarDialog.chamar(janela);
            }
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null
                    && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_CONFIGURACAO, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                if (MensagemUtil.senhaMestre()) {
                    janela = FormConfiguracaoEmpresa.getInstancia();
                    ChamarDialog.chamar(janela);
                }
            } else {
                MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
            }
        }
    }

    /**
     * Creates a new scale configuration frame on every use instead of a shared instance, shown
     * non-resizable and centred; the release for an authorizer is logged as TELA_CONFIGURACAO.
     */
    private void jMenuItem88ActionPerformed(java.awt.event.ActionEvent evt) {
        // se o usuario autenticado pode ver a tela
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
            FormConfigurarBalanca frame = new FormConfigurarBalanca();
            frame.setResizable(false);
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
            // se o usuario que autenticou a permissao pode ver a tela
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_CONFIGURACAO, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                FormConfigurarBalanca frame = new FormConfigurarBalanca();
                frame.setResizable(false);
                frame.setLocationRelativeTo(null);
                frame.setVisible(true);
            } else {
                MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
            }
        }
    }

    /**
     * Client group registry: close-cash-register flag for the logged user, full access for an
     * authorizer, logged as TELA_CADASTRO.
     */
    private void jMenuItem89ActionPerformed(java.awt.event.ActionEvent evt) {

        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getCaixaFecharCaixar()) {
            janela = FormCadastroClienteGrupo.getInstancia();
            ChamarDialog.chamarNaoModal(janela, true);
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null
                    && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_CADASTRO, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                janela = FormCadastroClienteGrupo.getInstancia();
                ChamarDialog.chamarNaoModal(janela, true);
            } else {
                MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
            }
        }
    }

    private void menuItemAbrirGavetaActionPerformed(java.awt.event.ActionEvent evt) {
        abrirGaveta();
    }

    private void vendasDoDiaRegistros() {

        chamarVendasRealizadas();
    }

    /**
     * Forwards to the toolbar support button with doClick(), so the menu item and the button share
     * one handler.
     */
    private void jMenuItem148ActionPerformed(java.awt.event.ActionEvent evt) {
        btSuporte.doClick();
    }

    private void menuItemGrupoUsuariosActionPerformed(java.awt.event.ActionEvent evt) {
        chamarGrupoUsuario();
    }

    /**
     * TEF configuration needs full access from the logged user or an authorizer, logged as
     * TELA_CONFIGURACAO.
     */
    private void menuItemConfiguracaoTefCadastroConfiguracaoActionPerformed(java.awt.event.ActionEvent evt) {
        // se o usuario autenticado pode ver a tela
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
            janela = FormConfiguraTef.getInstancia();
            ChamarDialog.chamar(janela);
            // se o usuario que autenticou a permissao pode ver a tela
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null
                    && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_CONFIGURACAO, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                janela = FormConfiguraTef.getInstancia();
                ChamarDialog.chamar(janela);
            } else {
                MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
            }
        }

    }

    /**
     * Beyond the full-access gate, the TEF menu opens only when TEF sales are enabled in the
     * company settings; otherwise a message says TEF is not active. On the authorized path the
     * release is logged before that check.
     */
    private void jMenuItem152ActionPerformed(java.awt.event.ActionEvent evt) {
        // se o usuario autenticado pode ver a tela
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {

            if (FormPrincipal.EMPRESA_CONFIGURACAO.getVendaAtivarTef()) {
                janela = FormMenuSoftExpress.getInstancia();
                ChamarDialog.chamar(janela);
            } else {
                MensagemUtil.mensagemGrande("TEF não ativado no sistema");
            }
            // se o usuario que autenticou a permissao pode ver a tela
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_CONFIGURACAO, FormPrincipal.USUARIO_PERMISSAO);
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

    private void formComponentResized(ComponentEvent evt) {
    }

    /**
     * Queries pending TEF transactions through CancelaTransacaoPendente.verificar() and hands the
     * list to the pending-sales dialog before showing it, with no permission gate and even when
     * the list is empty.
     */
    private void jMenuItem154ActionPerformed(java.awt.event.ActionEvent evt) {
        janela = FormVendasPendentesTEF.getInstancia();
        FormVendasPendentesTEF.getInstancia().setarDados(CancelaTransacaoPendente.verificar());
        ChamarDialog.chamar(janela);
    }

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        fecharSistemaCompleto();
    }

    /**
     * Product tax registry: close-cash-register flag for the logged user, full access for an
     * authorizer, logged as TELA_CADASTRO.
     */
    private void jMenuItem53ActionPerformed(ActionEvent evt) {
        // se o usuario autenticado pode ver a tela
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getCaixaFecharCaixar()) {
            janela = FormCadastroProdutoImposto.getInstancia();
            ChamarDialog.chamarNaoModal(janela, true);
            // se o usuario que autenticou a permissao pode ver a tela
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_CADASTRO, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                janela = FormCadastroProdutoImposto.getInstancia();
                ChamarDialog.chamarNaoModal(janela, true);
            } else {
                MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
            }
        }
    }

    /**
     * Sales report, gated by exibirTelaRelatorios for both users and logged as TELA_RELATORIO;
     * opened non-modally.
     */
    private void btRelatorioVendasActionPerformed(ActionEvent evt) {
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().exibirTelaRelatorios()) {
            janela = FormRelatorioVendas.getInstancia();
            ChamarDialog.chamarNaoModal(janela, true);
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.getGrupo().exibirTelaRelatorios()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_RELATORIO, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                janela = FormRelatorioVendas.getInstancia();
                ChamarDialog.chamarNaoModal(janela, true);
            } else {
                MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
            }
        }
    }

    /**
     * The chart button opens the sales-by-payment-type report, gated by exibirTelaGraficos for
     * both users and logged as TELA_GRAFICO.
     */
    private void btGraficoActionPerformed(ActionEvent evt) {
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().exibirTelaGraficos()) {
            janela = FormRelatorioVendasPorTipoDePagamento.getInstancia();
            ChamarDialog.chamarNaoModal(janela, true);
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.getGrupo().exibirTelaGraficos()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_GRAFICO, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                janela = FormRelatorioVendasPorTipoDePagamento.getInstancia();
                ChamarDialog.chamarNaoModal(janela, true);
            } else {
                MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
            }
        }
    }

    /**
     * API configuration needs full access from the logged user or an authorizer, logged as
     * TELA_CONFIGURACAO.
     */
    private void menuItemConfiguracaoAPIActionPerformed(ActionEvent evt) {
        // se o usuario autenticado pode ver a tela
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
            janela = FormConfigurarAPI.getInstancia();
            ChamarDialog.chamar(janela);
            // se o usuario que autenticou a permissao pode ver a tela
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_CONFIGURACAO, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                janela = FormConfigurarAPI.getInstancia();
                ChamarDialog.chamar(janela);
            } else {
                MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
            }
        }

    }

    private void menuItemApiSincronizacaoActionPerformed(ActionEvent evt) {
        telaSincronizar();

    }

    /**
     * Runs the update on a new thread so the downloads do not block the event thread;
     * atualizarSistema itself uses the Ajuda menu's enabled state to refuse a second concurrent
     * run.
     */
    private void menuItemAtualizarSistemaActionPerformed(ActionEvent evt) {
        new Thread(this::atualizarSistema).start();
    }

    private void txtRegistroMouseClicked(MouseEvent evt) {
        copiarNumeroSerie();
    }

    /**
     * Seller registry: close-cash-register flag for the logged user, full access for an
     * authorizer, logged as TELA_CADASTRO.
     */
    private void menuItemCadastrarVendedorActionPerformed(ActionEvent evt) {
        // se o usuario autenticado pode ver a tela
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getCaixaFecharCaixar()) {
            janela = FormCadastroVendedor.getInstancia();
            ChamarDialog.chamarNaoModal(janela, true);
            // se o usuario que autenticou a permissao pode ver a tela
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_CADASTRO, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                janela = FormCadastroVendedor.getInstancia();
                ChamarDialog.chamarNaoModal(janela, true);
            } else {
                MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
            }
        }
    }

    private void txtTerminalMouseClicked(MouseEvent evt) {
        copiarTerminal();
    }

    /**
     * Creates a new label printer configuration frame on each use, non-resizable and centred, with
     * no permission gate; the menu item itself is only visible when label-printer integration is
     * on.
     */
    private void menuItemConfigurarEtiquetadoraActionPerformed(ActionEvent evt) {
        FormConfigACBrEtiqueta frame = new FormConfigACBrEtiqueta();
        frame.setResizable(false);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    /**
     * Label registry with no permission gate; start() shows the item only when label-printer
     * integration is enabled.
     */
    private void menuItemCadastrarEtiquetaActionPerformed(ActionEvent evt) {
        janela = FormCadastroEtiqueta.getInstancia();
        ChamarDialog.chamar(janela);
    }

    /**
     * Label printing screen with no gate of its own; the button's visibility in start() is the
     * only restriction.
     */
    private void btEtiquetasActionPerformed(ActionEvent evt) {

        janela = FormImpressaoDeEtiqueta.getInstancia();
        ChamarDialog.chamar(janela);
    }

    private void jMenuItem4ActionPerformed(ActionEvent evt) {
        exportarTXTBalanca();

    }

    /**
     * This handler and the registration handler below open the screens of the second TEF submenu
     * with no permission gate; the whole Configurações menu is only visible to full-access users.
     */
    private void menuSmartTefActionPerformed(ActionEvent evt) {
        janela = FormConfiguracaoSmartTef.getInstancia();
        ChamarDialog.chamar(janela);
    }

    private void menuEquipamentosActionPerformed(ActionEvent evt) {
    }

    private void menuItemCadastrarSmartTefActionPerformed(ActionEvent evt) {
        janela = FormCadastrarSmartTef.getInstancia();
        ChamarDialog.chamar(janela);
    }

    /**
     * Receivables need the receberConta flag from the logged user or an authorizer, logged as
     * TELA_FINANCEIRO; a refusal here is shown as a notification on the frame instead of a message
     * dialog.
     */
    private void menuItemReceberContaActionPerformed(java.awt.event.ActionEvent evt) {

        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getReceberConta()) {
            receberConta();
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getReceberConta()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_FINANCEIRO, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                receberConta();
            } else {
                MensagemUtil.notificacaoUsuarioAutenticadoSemPermissao(getInstancia());
            }
        }

    }

    /**
     * Records screen for the second TEF integration: full access for either user, logged as
     * TELA_FINANCEIRO, refusal shown as a notification.
     */
    private void menuItemRegistrosSmartTefActionPerformed(java.awt.event.ActionEvent evt) {
        // se o usuario autenticado pode ver a tela
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
            janela = FormSmartTefRegistros.getInstancia();
            ChamarDialog.chamar(janela);
            // se o usuario que autenticou a permissao pode ver a tela
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_FINANCEIRO, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                janela = FormSmartTefRegistros.getInstancia();
                ChamarDialog.chamar(janela);
            } else {
                MensagemUtil.notificacaoUsuarioAutenticadoSemPermissao(getInstancia());
            }
        }
    }

    /**
     * Records screen for the first TEF integration, with the same gate, log type and notification
     * as the handler above.
     */
    private void menuItemRegistrosSitefActionPerformed(java.awt.event.ActionEvent evt) {
        // se o usuario autenticado pode ver a tela
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
            janela = FormSitefRegistros.getInstancia();
            ChamarDialog.chamar(janela);
            // se o usuario que autenticou a permissao pode ver a tela
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_FINANCEIRO, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                janela = FormSitefRegistros.getInstancia();
                ChamarDialog.chamar(janela);
            } else {
                MensagemUtil.notificacaoUsuarioAutenticadoSemPermissao(getInstancia());
            }
        }
    }

    /**
     * Pointer and counter configuration needs full access, logs TELA_CONFIGURACAO and passes this
     * frame to the dialog's getInstancia.
     */
    private void menuItemPonteirosContadoresActionPerformed(java.awt.event.ActionEvent evt) {
        // se o usuario autenticado pode ver a tela
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
            janela = FormConfiguraPonteiros.getInstancia(this);
            ChamarDialog.chamar(janela);
            // se o usuario que autenticou a permissao pode ver a tela
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_CONFIGURACAO, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                janela = FormConfiguraPonteiros.getInstancia(this);
                ChamarDialog.chamar(janela);
            } else {
                MensagemUtil.notificacaoUsuarioAutenticadoSemPermissao(getInstancia());
            }
        }
    }

    /**
     * Production printer registry: full access plus the master password, and on the authorized
     * path the TELA_CADASTRO release is logged before the password prompt.
     */
    private void menuItemImpressorasProducaoActionPerformed(ActionEvent evt) {

        // se o usuario autenticado pode ver a tela
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
            if (MensagemUtil.senhaMestre()) {
                janela = FormCadastroVendaImpressoraProducao.getInstancia();
                ChamarDialog.chamar(janela);
            }
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null
                    && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_CADASTRO, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                if (MensagemUtil.senhaMestre()) {
                    janela = FormCadastroVendaImpressoraProducao.getInstancia();
                    ChamarDialog.chamar(janela);
                }
            } else {
                MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
            }
        }

    }

    /**
     * Gourmet screen customization follows the same rule as the system configuration: full access,
     * then the master password, with the TELA_CONFIGURACAO release logged before the prompt.
     */
    private void menuItemConfiguracaoCustomizarPdvGourmetActionPerformed(ActionEvent evt) {

        // se o usuario autenticado pode ver a tela
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
            if (MensagemUtil.senhaMestre()) {
                janela = FormConfiguracaoPdvGourmet.getInstancia();
                ChamarDialog.chamar(janela);
            }
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_CONFIGURACAO, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                if (MensagemUtil.senhaMestre()) {
                    janela = FormConfiguracaoPdvGourmet.getInstancia();
                    ChamarDialog.chamar(janela);
                }
            } else {
                MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
            }

        }

    }

    /**
     * Exchange maintenance needs full access, is logged as TELA_MANUTENCAO_TROCA and passes this
     * frame to the dialog's getInstancia.
     */
    private void menuItemManutencaoDeTrocasActionPerformed(ActionEvent evt) {

        // se o usuario autenticado pode ver a tela
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
            janela = FormManutencaoDeTroca.getInstancia(this);
            ChamarDialog.chamar(janela);
            // se o usuario que autenticou a permissao pode ver a tela
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_MANUTENCAO_TROCA, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                janela = FormManutencaoDeTroca.getInstancia(this);
                ChamarDialog.chamar(janela);
            } else {
                MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
            }
        }

    }

    private void btSincronizarActionPerformed(java.awt.event.ActionEvent evt) {

        telaSincronizar();

    }

    /**
     * Same steps as trocarUsuario without clearing the logged user or touching iniciarAgenda; the
     * modal setVisible(true) blocks the caller until the login dialog closes.
     */
    public void chamarLogin() {

        janela = FormLogin.getInstancia();
        FormLogin.getInstancia().verificaTipoLogin();
        janela.setModal(true);
        janela.setLocationRelativeTo(null);
        janela.toFront();
        janela.setVisible(true);
    }

    public JDialog getJanela() {
        return janela;
    }

    public void setJanela(JDialog janela) {
        this.janela = janela;
    }

    /**
     * Shows both the embedded menu bar and the toolbar unconditionally, so calling it after
     * start() overrides the group-based menu bar visibility.
     */
    public void verificaNivelUsuario() {
        barraMenu.setVisible(Boolean.TRUE);
        barraBotoes.setVisible(Boolean.TRUE);
    }

    /**
     * Registers this machine as a local workstation only when validarLocal() reports that it is
     * not registered yet; once validation passes, further calls do nothing.
     */
    public void verificarEstacao() {

        CadastrarEstadaoDeTrabalho cadastrarEstadaoDeTrabalho = new CadastrarEstadaoDeTrabalho();

        if (!cadastrarEstadaoDeTrabalho.validarLocal()) {
            cadastrarEstadaoDeTrabalho.cadastrarEstacaoLocal();
        }

    }

    /**
     * After the full-access gate, the drawer opens only when the user answers yes. On the
     * authorized path the ABRE_GAVETA release is logged before the question, so a logged release
     * may end with a no. The drawer command is sent with a new, empty Venda.
     */
    public void abrirGaveta() {
        // se o usuario autenticado pode ver a tela
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
            if (MensagemUtil.mensagemConfirmacao("Abrir gaveta de dinheiro ?") == JOptionPane.YES_OPTION) {
                VendaImprimirComprovante.abrirGaveta(new Venda());
            }
            // se o usuario que autenticou a permissao pode ver a tela
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                LogLiberacaoService.registrar(TipoLiberacao.ABRE_GAVETA, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                if (MensagemUtil.mensagemConfirmacao("Abrir gaveta de dinheiro ?") == JOptionPane.YES_OPTION) {
                    VendaImprimirComprovante.abrirGaveta(new Venda());
                }
            } else {
                MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
            }
        }
    }

    /**
     * NFC-e list gated by exibirTelaNFCe for both the logged user and an authorizer, with the
     * release logged as TELA_CUPOM; reached from the toolbar and the Fiscal menu.
     */
    public void chamarVisualizadorNFeDanfe() {

        // se o usuario autenticado pode ver a tela
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().exibirTelaNFCe()) {
            janela = FormNFCeEmitidas.getInstancia();
            ChamarDialog.chamar(janela);
            // se o usuario que autenticou a permissao pode ver a tela
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.getGrupo().exibirTelaNFCe()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_CUPOM, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                janela = FormNFCeEmitidas.getInstancia();
                FormNFCeEmitidas.getInstancia().exibirUltimasNFeEmitidas();
                ChamarDialog.chamar(janela);
            } else {
                MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
            }
        }

    }

    public void abrirPdv() {
        chamarGourmetPDV();
    }

    /**
     * Sales records require full access, not exibirTelaVendas, which only drives the toolbar
     * button's visibility in start(); the authorized path is logged as TELA_VENDA.
     */
    public void chamarVendasRealizadas() {
        // se o usuario autenticado pode ver a tela
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
            janela = FormRegistrosDeVenda.getInstancia();
            ChamarDialog.chamar(janela);
            // se o usuario que autenticou a permissao pode ver a tela
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_VENDA, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                janela = FormRegistrosDeVenda.getInstancia();
                ChamarDialog.chamar(janela);
            } else {
                MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
            }
        }
    }

    /**
     * User registry needs full access from the logged user or an authorizer, logged as
     * TELA_CADASTRO, and opens non-modally.
     */
    public void chamarCadastroUsuario() {

        // se o usuario autenticado pode ver a tela
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
            janela = FormCadastroUsuario.getInstancia();
            ChamarDialog.chamarNaoModal(janela, true);
            // se o usuario que autenticou a permissao pode ver a tela
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_CADASTRO, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                janela = FormCadastroUsuario.getInstancia();
                ChamarDialog.chamarNaoModal(janela, true);
            } else {
                MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
            }
        }
    }

    /**
     * Decides which screen a sale opens. Users whose group is not a seller must first have an open
     * cash register; sellers skip that check. Then, when TEF sales are on and this station has a
     * TEF setup, pending TEF transactions must be cleared first. Only after that does the
     * market-mode setting choose between FrenteDeCaixaPDV and FormGourmet.
     */
    private void chamarGourmetPDV() {

        if (!FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getVendedor()) {
            // Example: a cashier with no open register gets a warning and the open-register
            // dialog, with its value field focused and selected so typing replaces it, and no sale
            // screen; once a register is open, the next call goes on to the TEF check.
            if (!VerificaCaixaAberto.verificaCaixas(this)) {
                NotifyManager.aviso(this, "Nenhum caixa aberto, Caixa fechado/Bloqueado uso, favor abrir um novo caixa.");
                janela = FormAbrirCaixa.getInstancia();
                FormAbrirCaixa.getInstancia().caixaPdv = true;
                FormAbrirCaixa.getInstancia().txtValor.grabFocus();
                FormAbrirCaixa.getInstancia().txtValor.selectAll();
                ChamarDialog.chamar(janela);
            } else {//se o caixa já estiver aberto ok
                // The TEF check runs only when the company enables TEF sales; a station whose
                // TEF_ESTACAO_TRABALHO is null opens the sale screen without querying pending
                // transactions.
                if (FormPrincipal.EMPRESA_CONFIGURACAO.getVendaAtivarTef()) {
                    // se TEF estiver ativo, verificar transações pendentes da estação
                    if (TEF_ESTACAO_TRABALHO != null) {

                        // Example: with two pending transactions the list has two entries, so the
                        // warning appears and both go to the pending-sales dialog; the sale screen
                        // opens only on a later call that finds the list empty. isEmpty() means
                        // verificar() must return a list, not null.
                        List<VendaPendenteTEF> registrosTEF = CancelaTransacaoPendente.verificar();

                        if (registrosTEF.isEmpty()) {
                            // Market mode picks FrenteDeCaixaPDV, otherwise the gourmet screen;
                            // the same choice is repeated in every branch of this method.
                            if(EMPRESA_CONFIGURACAO.getModoMercado()){
                                janela = FrenteDeCaixaPDV.getInstancia();
                            } else {
                                janela = FormGourmet.getInstancia();
                            }
                            ChamarDialog.chamar(janela);
                        } else {
                            MensagemUtil.mensagemGrande("Essa estação de trabalho possui transações de TEF pendentes, favor finalizar ou cancelar.");
                            janela = FormVendasPendentesTEF.getInstancia();
                            FormVendasPendentesTEF.getInstancia().setarDados(registrosTEF);
                            ChamarDialog.chamar(janela);

                        }

                    } else { // estação sem TEF, abrir ponto de venda
                        if(EMPRESA_CONFIGURACAO.getModoMercado()){
                            janela = FrenteDeCaixaPDV.getInstancia();
                        } else {
                            janela = FormGourmet.getInstancia();
                        }
                        ChamarDialog.chamar(janela);
                    }

                } else {
                    if(EMPRESA_CONFIGURACAO.getModoMercado()){
                        janela = FrenteDeCaixaPDV.getInstancia();
                    } else {
                        janela = FormGourmet.getInstancia();
                    }
                    ChamarDialog.chamar(janela);
                }
            }
        } else {
            // Seller branch: the same TEF and mode checks as above, without requiring an open cash
            // register.
            if (FormPrincipal.EMPRESA_CONFIGURACAO.getVendaAtivarTef()) {

                if (TEF_ESTACAO_TRABALHO != null) {

                    List<VendaPendenteTEF> registrosTEF = CancelaTransacaoPendente.verificar();

                    if (registrosTEF.isEmpty()) {
                        if(EMPRESA_CONFIGURACAO.getModoMercado()){
                            janela = FrenteDeCaixaPDV.getInstancia();
                        } else {
                            janela = FormGourmet.getInstancia();
                        }
                        ChamarDialog.chamar(janela);
                    } else {
                        MensagemUtil.mensagemGrande("Essa estação de trabalho possui transações de TEF pendentes, favor finalizar ou cancelar.");
                        janela = FormVendasPendentesTEF.getInstancia();
                        FormVendasPendentesTEF.getInstancia().setarDados(registrosTEF);
                        ChamarDialog.chamar(janela);

                    }

                } else {//sem tef ok!
                    if(EMPRESA_CONFIGURACAO.getModoMercado()){
                        janela = FrenteDeCaixaPDV.getInstancia();
                    } else {
                        janela = FormGourmet.getInstancia();
                    }

                    ChamarDialog.chamar(janela);
                }

            } else {//sem tef ok!

                if(EMPRESA_CONFIGURACAO.getModoMercado()){
                    janela = FrenteDeCaixaPDV.getInstancia();
                } else {
                    janela = FormGourmet.getInstancia();
                }

                ChamarDialog.chamar(janela);
            }

        }
    }

    /**
     * Called from start() for sellers and full-access users; the sale flow opens only when the
     * company enables automatic PDV start.
     */
    private void startarPdv() {
        if (FormPrincipal.EMPRESA_CONFIGURACAO.getIniciarPdvAutomatico()) {
            chamarGourmetPDV();
        }
    }

    /**
     * Copies the label's current text, which start() sets to the disk serial number; before
     * start() it holds the placeholder text. StringSelection implements both ClipboardOwner and
     * Transferable, so the one object serves as content and owner.
     */
    private void copiarNumeroSerie() {
        Clipboard board = Toolkit.getDefaultToolkit().getSystemClipboard();
        ClipboardOwner selection = new StringSelection(txtRegistro.getText());
        board.setContents((Transferable) selection, selection);
        NotifyManager.sucesso("Número de série copiado com sucesso...");
    }

    /**
     * Same as copiarNumeroSerie, for the machine name shown in the terminal label.
     */
    private void copiarTerminal() {
        Clipboard board = Toolkit.getDefaultToolkit().getSystemClipboard();
        ClipboardOwner selection = new StringSelection(txtTerminal.getText());
        board.setContents((Transferable) selection, selection);
        NotifyManager.sucesso("Nome do terminal copiado com sucesso...");
    }

    /**
     * The receivables search opens only when verificaCaixas reports an open register, receiving
     * the frame instance; otherwise a warning notification appears and nothing opens.
     */
    private void receberConta() {
        if (VerificaCaixaAberto.verificaCaixas(this)) {
            janela = FormPesquisarContaReceber.getInstancia(getInstancia());
            ChamarDialog.chamar(janela);
        } else {
            NotifyManager.aviso(getInstancia(), "Nenhum caixa aberto, favor abrir um caixa");
        }


    }


    /**
     * Key listener that start() attaches to the frame's tables so the main shortcuts also act
     * while a table has focus: Space opens the sale flow, F4 clients, F5 products, Escape the
     * confirmed shutdown. F2, F3 and F6 are matched but do nothing, so they never reach the
     * default branch.
     */
    class Eventos extends KeyAdapter {

        public void keyPressed(KeyEvent e) {
            switch (e.getKeyCode()) {
                case (KeyEvent.VK_SPACE) -> abrirPdv();
                case (KeyEvent.VK_F4) -> chamarClientes();
                case (KeyEvent.VK_F5) -> chamarCadastroProdutos();
                case (KeyEvent.VK_F2) -> {
                }
                case (KeyEvent.VK_F3) -> {
                }
                case (KeyEvent.VK_F6) -> {
                }
                case (KeyEvent.VK_ESCAPE) -> {
                    fecharSistemaCompleto();
                }
                // Any other key only prints a line to standard output; the event is not consumed,
                // so the table still handles the key normally.
                default -> System.out.println("Tecla não mapeada");
            }

        }
    }

    /**
     * Instance counterpart of setCarregando(String) for the same status label; it sets icon and
     * text but does not change the label's visibility.
     */
    public void setMensagem(String mensagem) {
        txtStatusAtualizador.setIcon(new ImageIcon(getClass().getResource("/imagens/gif/atualizando.gif")));
        txtStatusAtualizador.setText(mensagem);
    }

    /**
     * Clears icon and text but leaves the label visible, unlike setCarregando(false), which hides
     * it.
     */
    public void removerMensagem() {
        txtStatusAtualizador.setIcon(null);
        txtStatusAtualizador.setText("");
    }

    /**
     * Starts the update check in a SwingWorker only when automatic update is explicitly true (a
     * null setting counts as off) and the connectivity check passes; that connectivity check runs
     * on the calling thread before the worker starts.
     */
    public void verificarAtualizacaoERP() {
        if ((FormPrincipal.EMPRESA_CONFIGURACAO.getAtualizarAutomatico() != null
                && FormPrincipal.EMPRESA_CONFIGURACAO.getAtualizarAutomatico())
                && EthernetUtil.conexaoGoogle()) {
            SwingWorker verificaAtualizacao = new VerificaVersaoERP();
            verificaAtualizacao.execute();
        }
    }

    /**
     * Downloads the updater and the update packages through ClienteFTP and offers to install them.
     * It runs on the thread started by the menu item; the Ajuda menu's enabled state works as the
     * busy flag, set to false before downloading and back to true after a successful main
     * download.
     */
    private void atualizarSistema() {
        if (EthernetUtil.conexaoGoogle()) {
            try {
                String zipFile = "pdv_gourmet.zip";
                // When the Ajuda menu is disabled, a run is already in progress and this one ends
                // without doing anything.
                if (menuAjuda.isEnabled()) {
                    ClienteFTP server = new ClienteFTP();
                    server.open();
                    menuAjuda.setEnabled(false);
                    // The updater is fetched and unpacked into the working directory only when
                    // Atualizador.exe is missing there; its zip is deleted after extraction.
                    Path atualizador2Exe = Paths.get(System.getProperty("user.dir") + File.separator + "Atualizador.exe");
                    if (!Files.exists(atualizador2Exe)) {
                        Path atualizador2Zip = Paths.get(System.getProperty("user.dir") + File.separator + "Atualizador.zip");
                        server.downloadFile("Atualizador.zip", atualizador2Zip.toFile(), true);
                        ErpUtil.unZipFolder(atualizador2Zip, Paths.get(System.getProperty("user.dir") + File.separator));
                        Files.deleteIfExists(atualizador2Zip);
                    }
                    // The report package is downloaded on every run; only the main package's
                    // download result decides what follows.
                    File zipRelatorios = new File(System.getProperty("user.dir") + File.separator + "Relatorios.zip");
                    server.downloadFile("Relatorios.zip", zipRelatorios.getPath());
                    File zipDownload = new File(System.getProperty("user.dir") + File.separator + zipFile);
                    boolean baixado = server.downloadFile(zipFile, zipDownload.getPath());
                    server.disconnect();
                    // After a successful main download the package name is stored and the updated
                    // property set to false through FormSplash's properties, then the user is
                    // asked whether to install now.
                    if (baixado) {
                        FormSplash.EProp.setProp("pdv_gourmet.updated", "false");
                        FormSplash.EProp.setProp("pdv_gourmet.zip", zipFile);
                        menuAjuda.setEnabled(true);
                        if (MensagemUtil.confirmacao("Deseja instalar a atualização?")) {
                            try {
                                // Launches the updater as a separate Java process with the running
                                // JVM's java binary, passing the package name and a restart
                                // argument, then exits this JVM right after starting it.
                                String javaBin = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
                                File currentJar = new File("Atualizador.exe");
                                ArrayList<String> command = new ArrayList<String>();
                                command.add(javaBin);
                                command.add("-jar");
                                command.add(currentJar.getPath());
                                command.add(zipFile);
                                command.add(" restart");
                                ProcessBuilder builder = new ProcessBuilder(command);
                                builder.start();
                                System.exit(0);
                            } catch (Exception ex) {
                                MensagemUtil.mensagemGrande("Não foi possível abrir o Atualizador.exe, motivo:\n" + ex.getMessage(), "Erro ao abrir", JOptionPane.ERROR_MESSAGE);
                            }
                        } else {
                            // Declining leaves the downloaded package in place and shows a waiting
                            // message in the status label.
                            setCarregando("Aguardando instalação...");
                        }
                    } else {
                        // A failed main download hides the status label.
                        setCarregando(false);
                    }
                }
            } catch (Exception ex) {
                MensagemUtil.mensagemGrande(ex.getMessage());
            }
        } else {
            // Without connectivity the user is only told through a confirmation dialog whose
            // answer is ignored.
            MensagemUtil.confirmacao("Sem conexão com a internet, não foi possível validar se existe atualizações!");
        }
    }

    /**
     * Shared shutdown for Escape, the title close button, Eventos and the window close box: it
     * asks for confirmation, clears janela and the singleton, then ends the JVM. Answering no
     * leaves everything open.
     */
    private void fecharSistemaCompleto() {
        if (MensagemUtil.confirmacao("Fechar sistema ?")) {
            janela = null;
            formMenu = null;
            System.exit(0);
        }

    }

    /**
     * Static so start() can call it without the instance; it uses a local dialog variable, so
     * janela is not changed, and the modal setVisible(true) blocks until the registration dialog
     * closes.
     */
    private static void chamarRegistro() {
        JDialog janela = FormRegistro.getInstancia();
        janela.setModal(true);
        janela.setLocationRelativeTo(null);
        janela.toFront();
        janela.setVisible(true);
    }

    /**
     * Runs the scale export inside a SwingWorker so the event thread stays free. The progress
     * window is shown inside doInBackground and closed in finally, so it closes on success and on
     * failure; errors are logged and shown as a warning notification, and the worker's result is
     * always null.
     */
    private void exportarTXTBalanca() {

        SwingWorker worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                FormRotina rotina = FormRotina.getInstancia();
                try {
                    rotina.exibir("Criando arquivo...");
                    ExportarBalancaToledo.exportar();
                } catch (Exception e) {
                    log.error("Erro ao exportar arquivo de balança", e);
                    NotifyManager.aviso(FormPrincipal.getInstancia(), e.getMessage());
                    return null;
                } finally {
                    rotina.fechar();
                }
                return null;
            }
        };
        worker.execute();
    }

    /**
     * The sync screen needs exibirTelaSincronizarCargas and, after that, the API integration
     * enabled in the company settings; an authorizer's release is logged as TELA_SINCRONIZAR_CARGA
     * before the API check.
     */
    private void telaSincronizar() {
        // se o usuario autenticado pode ver a tela
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().exibirTelaSincronizarCargas()) {
            if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi()) {
                janela = FormSincronizarAPI.getInstancia();
                ChamarDialog.chamar(janela);
            } else {
                MensagemUtil.mensagemGrande("API Não está ativada!");
            }
            // se o usuario que autenticou a permissao pode ver a tela
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.getGrupo().exibirTelaSincronizarCargas()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_SINCRONIZAR_CARGA, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi()) {
                    janela = FormSincronizarAPI.getInstancia();
                    ChamarDialog.chamar(janela);
                } else {
                    MensagemUtil.mensagemGrande("API Não está ativada!");
                }
            } else {
                MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
            }
        }
    }

    /**
     * The relative file name resolves against the process working directory, so the support button
     * is visible only when Suporte.exe sits there.
     */
    private void verificarArquivoSuporteExe() {
        log.info("Verificando arquivo Suporte.exe");
        File file = new File("Suporte.exe");
        btSuporte.setVisible(file.exists());
    }

}

/*
 * Swing dialog that edits the company's system configuration. It loads the shared
 * EmpresaConfiguracao from FormPrincipal.EMPRESA_CONFIGURACAO into checkboxes, text fields and
 * combo boxes spread over six tabs, and writes the edited values back when the user saves. On the
 * first show, formWindowOpened fills the printer and printer-model combos before setarEmpresa
 * runs, so the stored selections can match items that are already listed. Saving calls
 * getConfiguracao, which copies each control into the same configuration object, then
 * EmpresaConfiguracaoController.alterar, and only on success republishes the object in
 * FormPrincipal. A static formEmpresa field backs getInstancia, and fechar and the window-closing
 * listener clear it so that the next request builds a fresh dialog. The logo is tracked by a
 * chosen file path plus the logoMarcaFundo byte array, which getConfiguracao combines to decide
 * which logo is stored.
 */
package com.galrinia.formulario.configuracao;

import com.galrinia.controller.EmpresaConfiguracaoController;
import com.galrinia.enuns.ModeloImpressoraPos;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.combobox.SJComboboxUI;
import com.galrinia.formulario.componente.panel.paneltab.D2TabbedPaneUI;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.textfield.ETextField;
import com.galrinia.modelo.EmpresaConfiguracao;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.CapturarDiretorio;
import com.galrinia.util.ImageResizerService;
import com.galrinia.util.InserirImagemJLabel;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.PrinterLister;
import com.galrinia.util.TextFieldLimit;
import com.galrinia.util.notification.NotifyManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Optional;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.apache.commons.io.FileUtils;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An undecorated JDialog whose rounded title and footer panels stand in for window decorations.
 * Closing therefore happens only through btFechar, botaoFechar, the ESC binding or a
 * window-closing event, and only some of these paths clear the static instance.
 */
public class FormConfiguracaoEmpresa extends JDialog {

    /**
     * slf4j logger used by getConfiguracao and salvar. buscarEnderecoImagemLogo logs through
     * java.util.logging instead, so its errors go to that logging system and not to this logger.
     */
    private static final Logger log = LoggerFactory.getLogger(FormConfiguracaoEmpresa.class);
    /**
     * Bytes of the logo currently accepted for the company. setarEmpresa fills it from objeto,
     * removerLogoMarca sets it to null, and getConfiguracao uses it only when no new file path was
     * chosen. A newly picked image is not stored here; only its path is kept in
     * txtEnderecoLogoMarcaFundo until saving reads the file.
     */
    private byte[] logoMarcaFundo;
    private JDialog janela;
    /**
     * Shared instance handed out by getInstancia. While it is non-null, every getInstancia call
     * returns this same dialog. Once it is set back to null, the next call constructs a new dialog
     * with its own controller and controls.
     */
    private static FormConfiguracaoEmpresa formEmpresa;
    /**
     * Configuration being edited. At construction it is the same reference as
     * FormPrincipal.EMPRESA_CONFIGURACAO, so the setters in getConfiguracao change the object that
     * other code reads through that static before controller.alterar even runs. If the static is
     * null when the dialog is built, setarEmpresa fails on its first getter call.
     */
    private EmpresaConfiguracao objeto;
    /**
     * A persistence controller created per dialog instance and used only by salvar.
     */
    private EmpresaConfiguracaoController controller;

    public FormConfiguracaoEmpresa() {
        // Must run first, because it creates every control. The two calls below dereference
        // txtCaixaValorSangriaValidar and txtCaixaHoraFecharCaixa, which stay null until
        // initComponents has assigned them.
        initComponents();
        // A color with alpha 0 makes the window background fully transparent, so only the painted
        // panels show. Window.setBackground accepts a non-opaque color only on an undecorated
        // window, which is why setUndecorated(true) inside initComponents has to come before this
        // line.
        this.setBackground(new Color(0, 0, 0, 0));
        txtCaixaValorSangriaValidar.somenteNumerosDecimais();
        txtCaixaHoraFecharCaixa.somenteNumeros();
        // The controller and objeto are assigned here, but no control is loaded yet. Loading
        // happens in formWindowOpened when the dialog is first shown, by which time objeto is
        // already set.
        this.controller = new EmpresaConfiguracaoController();
        this.objeto = FormPrincipal.EMPRESA_CONFIGURACAO;
        //INICIALIZAR O EVENTO DO ESC
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // Action bound to ESC. It goes through fechar, like btFechar in the title bar, so the
        // static instance is cleared as well as the window disposed.
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fechar();
            }
        };

        // WHEN_IN_FOCUSED_WINDOW makes ESC work whichever child holds the focus. The string
        // "ESCAPE" only links this InputMap entry to the ActionMap entry on the next line, so both
        // lines must use the same key text.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);
        // Handles closes that arrive as a WINDOW_CLOSING event, clearing the same references as
        // fechar. This listener is separate from the windowOpened listener registered in
        // initComponents, and both stay attached for the life of the dialog.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                janela = null;
                formEmpresa = null;
                dispose();
            }
        });

    }

    /**
     * Lazy shared accessor. It builds a dialog only when formEmpresa is null. For example, after a
     * close through botaoFechar, which only disposes, formEmpresa still points at that dialog and
     * this method returns the same object. After fechar or a window-closing event it returns a
     * brand-new one.
     */
    public static FormConfiguracaoEmpresa getInstancia() {
        if (formEmpresa == null) {
            formEmpresa = new FormConfiguracaoEmpresa();
        }

        return formEmpresa;
    }

    /**
     * Builds the widget tree top-down. principal, a BorderLayout, holds titulo at NORTH, centro
     * with the six-tab panelTab at CENTER, and rodape with the two footer buttons at SOUTH. Tabs
     * and group boxes mostly use AbsoluteLayout, where each child carries explicit x, y, width and
     * height constraints and -1 means the child's preferred size.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        // Created but never added to any container; it only holds the path of the logo file chosen
        // in buscarEnderecoImagemLogo. A JLabel built with no arguments starts with empty text,
        // which getConfiguracao reads as "no new file chosen".
        txtEnderecoLogoMarcaFundo = new JLabel();
        menuLogo = new JPopupMenu();
        menuItemRemoverLogo = new JMenuItem();
        principal = new EPanelShadow();
        titulo = new PanelRound();
        jLabel12 = new JLabel();
        btFechar = new JButton();
        centro = new JPanel();
        panelTab = new JTabbedPane();
        panelPrincipais = new JPanel();
        panelCodigo13 = new EPanelShadow();
        jLabel24 = new JLabel();
        jPanel5 = new JPanel();
        panelNome11 = new EPanelShadow();
        txtCodigoVendaAvulsa = new JTextField();
        jLabel29 = new JLabel();
        jLabel181 = new JLabel();
        panelNome9 = new EPanelShadow();
        txtLimitePorCategoriaPdv = new JTextField();
        jPanel4 = new JPanel();
        txtVendaGravarAndamento = new JCheckBox();
        txtInformarVendedorParaFecharVenda = new JCheckBox();
        txtLancarDescontoOrcamento = new JCheckBox();
        txtRemoverItemDeOrcamento = new JCheckBox();
        txtImprimirDuplicataVendasCrediario = new JCheckBox();
        txtVendaConfirmarEmissaoNFe = new JCheckBox();
        txtVendaMarcarOrcamentoComoDelivery = new JCheckBox();
        txtVendaImprimirContratoCompraVenda = new JCheckBox();
        txtImprimirDuplicataEmFolhaA4 = new JCheckBox();
        txtVendaImprimirFicha = new JCheckBox();
        txtVendaPdvAtivarMultiplosPrecos = new JCheckBox();
        txtVendaPagamentoPegarPrimeiroQuandoForVazio = new JCheckBox();
        txtAtivarFocoBotaoImprimirCupom = new JCheckBox();
        jLabel183 = new JLabel();
        panelNome7 = new EPanelShadow();
        txtTipoPagamentoAtalhoAltura = new JTextField();
        jLabel184 = new JLabel();
        panelNome12 = new EPanelShadow();
        txtQuantidadeViasImpressaoCupom = new JTextField();
        txtExibirTaxaDeJurosPagamento = new JCheckBox();
        panelCodigo17 = new EPanelShadow();
        jLabel27 = new JLabel();
        jPanel7 = new JPanel();
        txtIniciarPdvAutomatico = new JCheckBox();
        txtPesquisarOrcamentoLiberarEdicao = new JCheckBox();
        txtModoDeVendaMercado = new JCheckBox();
        txtAtivarImpressaoCupom = new JCheckBox();
        txtImprimirCupomAutomatico = new JCheckBox();
        jLabel28 = new JLabel();
        txtImpressoraCupom = new JComboBox<>();
        jLabel31 = new JLabel();
        txtImpressoraFolhaA4 = new JComboBox<>();
        txtAtivarGaveta = new JCheckBox();
        txtAtivarGavetaModoFabricante = new JCheckBox();
        jLabel1 = new JLabel();
        txtGavetaModoFabricante = new JComboBox<>();
        txtRealizarOrcamentosLocal = new JCheckBox();
        txtAtivarAlertaSonoro = new JCheckBox();
        txtExibirFotoDoItemPdvMercado = new JCheckBox();
        txtConsultarPromocoesDaScanntech = new JCheckBox();
        panelCodigo18 = new EPanelShadow();
        jLabel34 = new JLabel();
        jPanel9 = new JPanel();
        txtNFCeInutilizadaCancelarVenda = new JCheckBox();
        txtNFCeCanceladaCancelarVenda = new JCheckBox();
        txtPermitirGerarVariasNFCeVenda = new JCheckBox();
        txtAtivarFocoBotaoConfirmarNFCe = new JCheckBox();
        txtImprimirNFCeAutomatico = new JCheckBox();
        panelLogo = new JPanel();
        panelCodigo19 = new EPanelShadow();
        jLabel35 = new JLabel();
        panelCodigo15 = new EPanelShadow();
        jButton3 = new JButton();
        jLabel32 = new JLabel();
        txtLogoFundo = new JLabel();
        panelVenda = new JPanel();
        panelCodigo16 = new EPanelShadow();
        jLabel33 = new JLabel();
        jPanel8 = new JPanel();
        txtVendaJustificarCancelamento = new JCheckBox();
        txtxVendaCancelarComNFeAutorizada = new JCheckBox();
        txtVendaValidarValorMenorPdv = new JCheckBox();
        txtVendaCreditoGerarCarne = new JCheckBox();
        panelCodigo11 = new EPanelShadow();
        jLabel22 = new JLabel();
        jPanel2 = new JPanel();
        txtHabilitarPorcentagemDeDescontoAprovacao = new JCheckBox();
        jLabel30 = new JLabel();
        txtValidarDescontoPorValor = new JCheckBox();
        jLabel149 = new JLabel();
        panelNome5 = new EPanelShadow();
        txtPorcentagemLimiteDescontoPermissao = new JFormattedTextField();
        panelNome6 = new EPanelShadow();
        txtValorDescontoValidar = new JFormattedTextField();
        txtDescontoLiberarNoLimite = new JCheckBox();
        panelCodigo14 = new EPanelShadow();
        jLabel25 = new JLabel();
        jPanel3 = new JPanel();
        txtVendaIdentificarClienteNoInicio = new JCheckBox();
        txtVendaSempreImprimirComprovante = new JCheckBox();
        txtClienteIdentificarSoNome = new JCheckBox();
        txtValidarDocumentoIdentificacao = new JCheckBox();
        txtAdicionarItemCaixa = new JCheckBox();
        txtVendaTicketEntregaComCliente = new JCheckBox();
        txtVendaTicketEntregaDelivery = new JCheckBox();
        txtVendaImprimirTicketEntregaOrcamento = new JCheckBox();
        txtVendaImprimirFichaProducao = new JCheckBox();
        txtVendaImprimirTicketTroca = new JCheckBox();
        panelCaixa = new JPanel();
        panelCodigo12 = new EPanelShadow();
        jLabel23 = new JLabel();
        jPanel6 = new JPanel();
        txtCaixaModoFechamentoCego = new JCheckBox();
        txtNaoExibirDadosDoCaixa = new JCheckBox();
        txtCaixaNaoImprimirFechamento = new JCheckBox();
        txtSangriaSemValidarSaldoCaixa = new JCheckBox();
        txtCaixaValidarValorSangria = new JCheckBox();
        jLabel185 = new JLabel();
        panelNome13 = new EPanelShadow();
        txtCaixaValorSangriaValidar = new ETextField();
        txtCaixaValidarHorasFecharCaixa = new JCheckBox();
        jLabel186 = new JLabel();
        panelNome14 = new EPanelShadow();
        txtCaixaHoraFecharCaixa = new ETextField();
        txtCaixaControlarSenhaPedido = new JCheckBox();
        txtCaixaControlarSenhaPedidoAutomaticamene = new JCheckBox();
        txtCaixaExibirDiferencaCaixaCego = new JCheckBox();
        panelTef = new JPanel();
        panelCodigo20 = new EPanelShadow();
        jLabel36 = new JLabel();
        jPanel10 = new JPanel();
        txtVendaAtivarTef = new JCheckBox();
        txtTefPixEmTela = new JCheckBox();
        txtAtivarTefMp = new JCheckBox();
        jLabel182 = new JLabel();
        panelNome10 = new EPanelShadow();
        txtDispositivoMp = new JTextField();
        jLabel180 = new JLabel();
        panelNome8 = new EPanelShadow();
        txtTefSenhaOperador = new JTextField();
        panelEquipamentos = new JPanel();
        panelCodigo10 = new EPanelShadow();
        jLabel21 = new JLabel();
        jPanel1 = new JPanel();
        txtIntegrarComEtiquetadora = new JCheckBox();
        txtAtivarBalancaPdv = new JCheckBox();
        txtPdvSolicitarQuantidadeEmErroDeBalanca = new JCheckBox();
        txtAtivarLeituraEtiquetaBalanca = new JCheckBox();
        txtBalancaEtiquetaComPreco = new JCheckBox();
        txtBalancaLerProdutoUnidadeDiferenteKg = new JCheckBox();
        txtVendaEtiqueta5Digitos = new JCheckBox();
        txtVendaEtiqueta6Digitos = new JCheckBox();
        txtIntegrarComMgv = new JCheckBox();
        panelCodigo = new EPanelShadow();
        txtPathMGV = new JTextField();
        btBuscarCertificado = new SJButtonFlat();
        jLabel26 = new JLabel();
        rodape = new PanelRound();
        botaoFechar = new BotaoLink();
        botaoSalvar = new BotaoLink();

        menuItemRemoverLogo.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        menuItemRemoverLogo.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_bubble_24px_3.png"))); // NOI18N
        menuItemRemoverLogo.setText("Remover logo da empresa ?");
        // Runs when the only entry of the popup menu is chosen. That menu is attached to the logo
        // preview further down, so the entry appears on a right-click over the image.
        menuItemRemoverLogo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                menuItemRemoverLogoActionPerformed(evt);
            }
        });
        menuLogo.add(menuItemRemoverLogo);

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Minimum, maximum and preferred sizes are all 1034x682. The setSize of 1029x714 below
        // does not last: pack() at the end of this method resizes the window to its preferred
        // size, leaving it at 1034x682.
        setMaximumSize(new Dimension(1034, 682));
        setMinimumSize(new Dimension(1034, 682));
        // Required for the transparent background set in the constructor. It must also happen
        // before the dialog becomes displayable, which is the case here because pack() is called
        // later.
        setUndecorated(true);
        setPreferredSize(new Dimension(1034, 682));
        setSize(new Dimension(1029, 714));
        // This listener is where the data is loaded. formWindowOpened lists the printers and then
        // copies the configuration into the controls.
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        principal.setBackground(new Color(204, 204, 204));
        principal.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new Color(204, 204, 204));
        principal.setLayout(new BorderLayout());

        // A 50-pixel-high header with the centered title label and btFechar in its EAST slot.
        titulo.setBackground(new Color(43, 131, 201));
        titulo.setMinimumSize(new Dimension(50, 50));
        titulo.setPreferredSize(new Dimension(50, 50));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new BorderLayout());

        jLabel12.setFont(new Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jLabel12.setForeground(new Color(255, 255, 255));
        jLabel12.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel12.setText("CONFIGURAÇÃO DO SISTEMA");
        titulo.add(jLabel12, BorderLayout.CENTER);

        // An icon-only flat button. Because it is not focusable, Tab never stops on it and Enter
        // cannot trigger it. It closes through fechar, which also clears the static instance.
        btFechar.setIcon(new ImageIcon(getClass().getResource("/icons/icons8_close_20px.png"))); // NOI18N
        btFechar.setBorder(null);
        btFechar.setBorderPainted(false);
        btFechar.setContentAreaFilled(false);
        btFechar.setFocusable(false);
        btFechar.setPreferredSize(new Dimension(50, 50));
        btFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btFecharActionPerformed(evt);
            }
        });
        titulo.add(btFechar, BorderLayout.EAST);

        principal.add(titulo, BorderLayout.NORTH);

        centro.setBackground(new Color(255, 255, 255));
        centro.setLayout(new BorderLayout());

        // Replaces the tabbed pane's UI delegate with D2TabbedPaneUI, so tab painting comes from
        // that class and not from the current look and feel.
        panelTab.setUI(new D2TabbedPaneUI());
        panelTab.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        panelTab.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N

        panelPrincipais.setBackground(new Color(255, 255, 255));
        // Holds three group boxes side by side: NFC-e at (10,10) sized 330x150, Ajustes at
        // (340,10) sized 360x500, and Ponto de Venda at (700,10) sized 310x500. The rightmost box
        // ends at x = 700 + 310 = 1010, inside the 1034-pixel dialog.
        panelPrincipais.setLayout(new AbsoluteLayout());

        panelCodigo13.setBackground(new Color(249, 250, 252));
        panelCodigo13.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo13.setForeground(new Color(249, 250, 252));
        panelCodigo13.setPreferredSize(new Dimension(75, 75));
        // The vertical gap of 10 pixels separates the "Ajustes" title from its content panel.
        panelCodigo13.setLayout(new BorderLayout(0, 10));

        jLabel24.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel24.setForeground(new Color(43, 131, 201));
        jLabel24.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel24.setText("Ajustes");
        panelCodigo13.add(jLabel24, BorderLayout.NORTH);

        jPanel5.setOpaque(false);
        // Absolute layout with the two numeric inputs at the top, then the eight-row checkbox grid
        // jPanel4, then a column of separately placed checkboxes and two more inputs below it.
        jPanel5.setLayout(new AbsoluteLayout());

        panelNome11.setBackground(new Color(255, 255, 204));
        panelNome11.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome11.setForeground(new Color(255, 255, 204));
        panelNome11.setLayout(new BorderLayout());

        // Replaces the field's document with TextFieldLimit before any text is set. Typing and the
        // later setText from setarEmpresa therefore both go into that document.
        txtCodigoVendaAvulsa.setDocument(new TextFieldLimit(10, true));
        txtCodigoVendaAvulsa.setBackground(new Color(255, 255, 204));
        txtCodigoVendaAvulsa.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtCodigoVendaAvulsa.setForeground(new Color(0, 0, 0));
        txtCodigoVendaAvulsa.setBorder(null);
        panelNome11.add(txtCodigoVendaAvulsa, BorderLayout.CENTER);

        // The input box sits at y = 80, just below its label at y = 60, whose height is left to
        // the label's preferred size (-1).
        jPanel5.add(panelNome11, new AbsoluteConstraints(0, 80, 150, 30));

        jLabel29.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        jLabel29.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel29.setText("   Código venda avulsa");
        jLabel29.setVerticalAlignment(SwingConstants.BOTTOM);
        jPanel5.add(jLabel29, new AbsoluteConstraints(0, 60, 150, -1));

        jLabel181.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        jLabel181.setText("Qtd. por categoria");
        jPanel5.add(jLabel181, new AbsoluteConstraints(0, 0, 100, 20));

        panelNome9.setBackground(new Color(255, 255, 204));
        panelNome9.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome9.setForeground(new Color(255, 255, 204));
        panelNome9.setLayout(new BorderLayout());

        txtLimitePorCategoriaPdv.setBackground(new Color(255, 255, 204));
        txtLimitePorCategoriaPdv.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        // The default "100" is shown only until setarEmpresa overwrites it with the stored limit.
        txtLimitePorCategoriaPdv.setText("100");
        txtLimitePorCategoriaPdv.setBorder(null);
        // The key listener is wired to txtLimitePorCategoriaPdvKeyPressed, whose body is empty, so
        // key presses here have no extra effect.
        txtLimitePorCategoriaPdv.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtLimitePorCategoriaPdvKeyPressed(evt);
            }
        });
        panelNome9.add(txtLimitePorCategoriaPdv, BorderLayout.CENTER);

        jPanel5.add(panelNome9, new AbsoluteConstraints(0, 20, 100, 40));

        jPanel4.setOpaque(false);
        // GridLayout(8, 0) fixes eight rows and computes the columns as ceil(children / 8). The
        // eight checkboxes below give one column, and the panel's 170-pixel height gives each row
        // about 21 pixels. A ninth child would open a second column.
        jPanel4.setLayout(new GridLayout(8, 0));

        txtVendaGravarAndamento.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtVendaGravarAndamento.setText("Gravar venda em andamento no PDV");
        txtVendaGravarAndamento.setOpaque(false);
        // Setting a checkbox through setSelected, as setarEmpresa does, fires no ActionEvent.
        // These listeners react only to clicks, and their handlers have empty bodies.
        txtVendaGravarAndamento.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtVendaGravarAndamentoActionPerformed(evt);
            }
        });
        jPanel4.add(txtVendaGravarAndamento);

        txtInformarVendedorParaFecharVenda.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtInformarVendedorParaFecharVenda.setText("Informar vendedor para fechar uma venda");
        txtInformarVendedorParaFecharVenda.setOpaque(false);
        txtInformarVendedorParaFecharVenda.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtInformarVendedorParaFecharVendaActionPerformed(evt);
            }
        });
        jPanel4.add(txtInformarVendedorParaFecharVenda);

        txtLancarDescontoOrcamento.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtLancarDescontoOrcamento.setText("Lançar desconto/acréscimos em  orçamento");
        txtLancarDescontoOrcamento.setOpaque(false);
        txtLancarDescontoOrcamento.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtLancarDescontoOrcamentoActionPerformed(evt);
            }
        });
        jPanel4.add(txtLancarDescontoOrcamento);

        txtRemoverItemDeOrcamento.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtRemoverItemDeOrcamento.setText("Remover item de orçamento/venda aberta");
        txtRemoverItemDeOrcamento.setOpaque(false);
        txtRemoverItemDeOrcamento.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtRemoverItemDeOrcamentoActionPerformed(evt);
            }
        });
        jPanel4.add(txtRemoverItemDeOrcamento);

        txtImprimirDuplicataVendasCrediario.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtImprimirDuplicataVendasCrediario.setText("Imprimir duplicata de vendas crediário");
        txtImprimirDuplicataVendasCrediario.setOpaque(false);
        txtImprimirDuplicataVendasCrediario.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtImprimirDuplicataVendasCrediarioActionPerformed(evt);
            }
        });
        jPanel4.add(txtImprimirDuplicataVendasCrediario);

        txtVendaConfirmarEmissaoNFe.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtVendaConfirmarEmissaoNFe.setText("Confirmar se deseja emitir NF-e da venda");
        txtVendaConfirmarEmissaoNFe.setOpaque(false);
        txtVendaConfirmarEmissaoNFe.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtVendaConfirmarEmissaoNFeActionPerformed(evt);
            }
        });
        jPanel4.add(txtVendaConfirmarEmissaoNFe);

        txtVendaMarcarOrcamentoComoDelivery.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtVendaMarcarOrcamentoComoDelivery.setText("Marcar orçamento como Delivery");
        txtVendaMarcarOrcamentoComoDelivery.setOpaque(false);
        txtVendaMarcarOrcamentoComoDelivery.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtVendaMarcarOrcamentoComoDeliveryActionPerformed(evt);
            }
        });
        jPanel4.add(txtVendaMarcarOrcamentoComoDelivery);

        txtVendaImprimirContratoCompraVenda.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtVendaImprimirContratoCompraVenda.setText("Imprimir contrato de compra e venda");
        txtVendaImprimirContratoCompraVenda.setOpaque(false);
        txtVendaImprimirContratoCompraVenda.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtVendaImprimirContratoCompraVendaActionPerformed(evt);
            }
        });
        jPanel4.add(txtVendaImprimirContratoCompraVenda);

        // jPanel4 starts at y = 110 and is 170 pixels high, so it ends at y = 280. The checkboxes
        // placed directly in jPanel5 start there at 20-pixel steps: 280, 300, 320, 340, 360, and
        // 380 for txtExibirTaxaDeJurosPagamento.
        jPanel5.add(jPanel4, new AbsoluteConstraints(0, 110, 340, 170));

        txtImprimirDuplicataEmFolhaA4.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtImprimirDuplicataEmFolhaA4.setText("Imprimir Duplicata em folha A4");
        txtImprimirDuplicataEmFolhaA4.setOpaque(false);
        txtImprimirDuplicataEmFolhaA4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtImprimirDuplicataEmFolhaA4ActionPerformed(evt);
            }
        });
        jPanel5.add(txtImprimirDuplicataEmFolhaA4, new AbsoluteConstraints(0, 280, 290, 20));

        txtVendaImprimirFicha.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtVendaImprimirFicha.setText("Imprimir ficha de itens");
        txtVendaImprimirFicha.setOpaque(false);
        jPanel5.add(txtVendaImprimirFicha, new AbsoluteConstraints(0, 300, 290, 20));

        txtVendaPdvAtivarMultiplosPrecos.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtVendaPdvAtivarMultiplosPrecos.setText("Ativar multiplos preços no PDV");
        txtVendaPdvAtivarMultiplosPrecos.setOpaque(false);
        jPanel5.add(txtVendaPdvAtivarMultiplosPrecos, new AbsoluteConstraints(0, 320, 290, 20));

        txtVendaPagamentoPegarPrimeiroQuandoForVazio.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtVendaPagamentoPegarPrimeiroQuandoForVazio.setText("Pegar 1º pagamento no pdv quando não informar");
        txtVendaPagamentoPegarPrimeiroQuandoForVazio.setOpaque(false);
        jPanel5.add(txtVendaPagamentoPegarPrimeiroQuandoForVazio, new AbsoluteConstraints(0, 340, 290, 20));

        txtAtivarFocoBotaoImprimirCupom.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtAtivarFocoBotaoImprimirCupom.setText("Ativar foco botão imprimir cupom");
        txtAtivarFocoBotaoImprimirCupom.setOpaque(false);
        jPanel5.add(txtAtivarFocoBotaoImprimirCupom, new AbsoluteConstraints(0, 360, 290, 20));

        jLabel183.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        jLabel183.setText("Altura botões pagamento");
        jPanel5.add(jLabel183, new AbsoluteConstraints(10, 400, 150, 15));

        panelNome7.setBackground(new Color(255, 255, 204));
        panelNome7.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome7.setForeground(new Color(255, 255, 204));
        panelNome7.setLayout(new BorderLayout());

        txtTipoPagamentoAtalhoAltura.setBackground(new Color(255, 255, 204));
        txtTipoPagamentoAtalhoAltura.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        // The default "50" is replaced in setarEmpresa by the stored height, passed through
        // CampoUtil.integerToString.
        txtTipoPagamentoAtalhoAltura.setText("50");
        txtTipoPagamentoAtalhoAltura.setBorder(null);
        panelNome7.add(txtTipoPagamentoAtalhoAltura, BorderLayout.CENTER);

        jPanel5.add(panelNome7, new AbsoluteConstraints(0, 410, 150, 40));

        jLabel184.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        jLabel184.setText("Vias cupom");
        jPanel5.add(jLabel184, new AbsoluteConstraints(270, 390, 70, 30));

        panelNome12.setBackground(new Color(255, 255, 204));
        panelNome12.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome12.setForeground(new Color(255, 255, 204));
        panelNome12.setLayout(new BorderLayout());

        txtQuantidadeViasImpressaoCupom.setBackground(new Color(255, 255, 204));
        txtQuantidadeViasImpressaoCupom.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        // The default "1" is shown only until setarEmpresa writes the stored number of copies.
        txtQuantidadeViasImpressaoCupom.setText("1");
        txtQuantidadeViasImpressaoCupom.setBorder(null);
        panelNome12.add(txtQuantidadeViasImpressaoCupom, BorderLayout.CENTER);

        jPanel5.add(panelNome12, new AbsoluteConstraints(260, 410, 80, 40));

        txtExibirTaxaDeJurosPagamento.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtExibirTaxaDeJurosPagamento.setText("Exibir taxas de juros no pagamento ");
        txtExibirTaxaDeJurosPagamento.setOpaque(false);
        jPanel5.add(txtExibirTaxaDeJurosPagamento, new AbsoluteConstraints(0, 380, 290, 20));

        panelCodigo13.add(jPanel5, BorderLayout.CENTER);

        // At x = 340 this box sits right of the 330-pixel NFC-e box that starts at x = 10, so the
        // two touch at x = 340.
        panelPrincipais.add(panelCodigo13, new AbsoluteConstraints(340, 10, 360, 500));

        panelCodigo17.setBackground(new Color(249, 250, 252));
        panelCodigo17.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo17.setForeground(new Color(249, 250, 252));
        panelCodigo17.setPreferredSize(new Dimension(75, 75));
        panelCodigo17.setLayout(new BorderLayout(0, 2));

        jLabel27.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel27.setForeground(new Color(43, 131, 201));
        jLabel27.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel27.setText("Ponto de Venda");
        panelCodigo17.add(jLabel27, BorderLayout.NORTH);

        jPanel7.setOpaque(false);
        // Exactly 17 children are added below: checkboxes, three labels and three combo boxes.
        // Each child gets one of 17 equal rows, about 500 / 17 ≈ 29 pixels before the border and
        // title take their share. An 18th child would make GridLayout switch to two columns, since
        // ceil(18 / 17) = 2.
        jPanel7.setLayout(new GridLayout(17, 0));

        txtIniciarPdvAutomatico.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtIniciarPdvAutomatico.setText("Iniciar PDV automaticamente ao iniciar o sistema");
        txtIniciarPdvAutomatico.setOpaque(false);
        jPanel7.add(txtIniciarPdvAutomatico);

        txtPesquisarOrcamentoLiberarEdicao.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtPesquisarOrcamentoLiberarEdicao.setText("Liberar edição de orçamento");
        txtPesquisarOrcamentoLiberarEdicao.setOpaque(false);
        jPanel7.add(txtPesquisarOrcamentoLiberarEdicao);

        txtModoDeVendaMercado.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtModoDeVendaMercado.setText("Modo de vendas Mercado");
        txtModoDeVendaMercado.setOpaque(false);
        jPanel7.add(txtModoDeVendaMercado);

        txtAtivarImpressaoCupom.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtAtivarImpressaoCupom.setText("Habilitar impressão de cupom");
        txtAtivarImpressaoCupom.setOpaque(false);
        jPanel7.add(txtAtivarImpressaoCupom);

        txtImprimirCupomAutomatico.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtImprimirCupomAutomatico.setText("Imprimir cupom de venda automaticamente");
        txtImprimirCupomAutomatico.setOpaque(false);
        jPanel7.add(txtImprimirCupomAutomatico);

        jLabel28.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        jLabel28.setText("Impressora de cupons do PDV");
        jLabel28.setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 5));
        jPanel7.add(jLabel28);

        // Starts empty. listarImpressoras fills it on the first show with the same printer names
        // as the A4 combo. Because the combo is raw, items are plain Objects, and getConfiguracao
        // casts the selection back to String.
        txtImpressoraCupom.setUI(new SJComboboxUI());
        txtImpressoraCupom.setBackground(new Color(255, 255, 204));
        txtImpressoraCupom.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtImpressoraCupom.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        txtImpressoraCupom.setOpaque(false);
        jPanel7.add(txtImpressoraCupom);

        jLabel31.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        jLabel31.setText("Impressora de folha A4");
        jLabel31.setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 5));
        jPanel7.add(jLabel31);

        txtImpressoraFolhaA4.setUI(new SJComboboxUI());
        txtImpressoraFolhaA4.setBackground(new Color(255, 255, 204));
        txtImpressoraFolhaA4.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtImpressoraFolhaA4.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        txtImpressoraFolhaA4.setOpaque(false);
        jPanel7.add(txtImpressoraFolhaA4);

        txtAtivarGaveta.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtAtivarGaveta.setText("Ativar gaveta");
        txtAtivarGaveta.setOpaque(false);
        jPanel7.add(txtAtivarGaveta);

        txtAtivarGavetaModoFabricante.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtAtivarGavetaModoFabricante.setText("Modo fabricante ascionamento da gaveta");
        txtAtivarGavetaModoFabricante.setOpaque(false);
        jPanel7.add(txtAtivarGavetaModoFabricante);

        jLabel1.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        jLabel1.setText("Modelo da impressora");
        jLabel1.setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 5));
        jPanel7.add(jLabel1);

        // Receives the ModeloImpressoraPos.IMPRESSORAS constants in listarImpressoras.
        // getConfiguracao casts the selected item back to that enum.
        txtGavetaModoFabricante.setUI(new SJComboboxUI());
        txtGavetaModoFabricante.setBackground(new Color(255, 255, 204));
        txtGavetaModoFabricante.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtGavetaModoFabricante.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        txtGavetaModoFabricante.setOpaque(false);
        jPanel7.add(txtGavetaModoFabricante);

        txtRealizarOrcamentosLocal.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtRealizarOrcamentosLocal.setText("Realizar orçamentos local");
        txtRealizarOrcamentosLocal.setOpaque(false);
        txtRealizarOrcamentosLocal.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtRealizarOrcamentosLocalActionPerformed(evt);
            }
        });
        jPanel7.add(txtRealizarOrcamentosLocal);

        txtAtivarAlertaSonoro.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtAtivarAlertaSonoro.setText("Habilitar alerta sonoro no sistema");
        txtAtivarAlertaSonoro.setOpaque(false);
        jPanel7.add(txtAtivarAlertaSonoro);

        txtExibirFotoDoItemPdvMercado.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtExibirFotoDoItemPdvMercado.setText("Exibir foto do item no PDV Modo Mercado");
        txtExibirFotoDoItemPdvMercado.setOpaque(false);
        jPanel7.add(txtExibirFotoDoItemPdvMercado);

        txtConsultarPromocoesDaScanntech.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtConsultarPromocoesDaScanntech.setText("Consultar promoções da scanntech");
        txtConsultarPromocoesDaScanntech.setOpaque(false);
        jPanel7.add(txtConsultarPromocoesDaScanntech);

        panelCodigo17.add(jPanel7, BorderLayout.CENTER);

        panelPrincipais.add(panelCodigo17, new AbsoluteConstraints(700, 10, 310, 500));

        panelCodigo18.setBackground(new Color(249, 250, 252));
        panelCodigo18.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo18.setForeground(new Color(249, 250, 252));
        panelCodigo18.setPreferredSize(new Dimension(75, 75));
        panelCodigo18.setLayout(new BorderLayout());

        jLabel34.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel34.setForeground(new Color(43, 131, 201));
        jLabel34.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel34.setText("NFC-e");
        panelCodigo18.add(jLabel34, BorderLayout.NORTH);

        jPanel9.setOpaque(false);
        // Five rows for the five NFC-e checkboxes below, so each checkbox gets one fifth of the
        // box height.
        jPanel9.setLayout(new GridLayout(5, 0));

        txtNFCeInutilizadaCancelarVenda.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtNFCeInutilizadaCancelarVenda.setText("NFCe inutilizada(Cancelar venda)");
        txtNFCeInutilizadaCancelarVenda.setOpaque(false);
        txtNFCeInutilizadaCancelarVenda.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtNFCeInutilizadaCancelarVendaActionPerformed(evt);
            }
        });
        jPanel9.add(txtNFCeInutilizadaCancelarVenda);

        txtNFCeCanceladaCancelarVenda.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtNFCeCanceladaCancelarVenda.setText("NFCe cancelada(Cancelar venda)");
        txtNFCeCanceladaCancelarVenda.setOpaque(false);
        txtNFCeCanceladaCancelarVenda.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtNFCeCanceladaCancelarVendaActionPerformed(evt);
            }
        });
        jPanel9.add(txtNFCeCanceladaCancelarVenda);

        txtPermitirGerarVariasNFCeVenda.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtPermitirGerarVariasNFCeVenda.setText("Permitir gerar várias NFC-e de uma venda");
        txtPermitirGerarVariasNFCeVenda.setOpaque(false);
        jPanel9.add(txtPermitirGerarVariasNFCeVenda);

        txtAtivarFocoBotaoConfirmarNFCe.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtAtivarFocoBotaoConfirmarNFCe.setText("Ativar foco botão confirmar NFC-e");
        txtAtivarFocoBotaoConfirmarNFCe.setOpaque(false);
        jPanel9.add(txtAtivarFocoBotaoConfirmarNFCe);

        txtImprimirNFCeAutomatico.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtImprimirNFCeAutomatico.setText("Imprimir NFC-e automaticamente");
        txtImprimirNFCeAutomatico.setOpaque(false);
        jPanel9.add(txtImprimirNFCeAutomatico);

        panelCodigo18.add(jPanel9, BorderLayout.CENTER);

        panelPrincipais.add(panelCodigo18, new AbsoluteConstraints(10, 10, 330, 150));

        panelTab.addTab("Principais", panelPrincipais);

        panelLogo.setBackground(new Color(255, 255, 255));
        panelLogo.setLayout(new AbsoluteLayout());

        panelCodigo19.setBackground(new Color(249, 250, 252));
        panelCodigo19.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo19.setForeground(new Color(249, 250, 252));
        panelCodigo19.setPreferredSize(new Dimension(75, 75));
        panelCodigo19.setLayout(new BorderLayout());

        jLabel35.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel35.setForeground(new Color(43, 131, 201));
        jLabel35.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel35.setText("Logo");
        panelCodigo19.add(jLabel35, BorderLayout.NORTH);

        panelCodigo15.setBackground(new Color(255, 255, 204));
        panelCodigo15.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo15.setForeground(new Color(255, 255, 204));
        panelCodigo15.setLayout(new BorderLayout());

        jButton3.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jButton3.setText("Buscar");
        jButton3.setBorder(null);
        jButton3.setBorderPainted(false);
        jButton3.setContentAreaFilled(false);
        // The "Buscar" button under the preview starts file selection for a new logo through
        // buscarEnderecoImagemLogo.
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        panelCodigo15.add(jButton3, BorderLayout.SOUTH);

        jLabel32.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel32.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel32.setText("LOGO");
        panelCodigo15.add(jLabel32, BorderLayout.NORTH);

        txtLogoFundo.setHorizontalAlignment(SwingConstants.CENTER);
        // Right-clicking the preview shows menuLogo, whose single entry runs removerLogoMarca.
        txtLogoFundo.setComponentPopupMenu(menuLogo);
        panelCodigo15.add(txtLogoFundo, BorderLayout.CENTER);

        panelCodigo19.add(panelCodigo15, BorderLayout.CENTER);

        // The Logo tab holds only this 330x230 box; the preview label fills its CENTER between the
        // "LOGO" title and the button.
        panelLogo.add(panelCodigo19, new AbsoluteConstraints(10, 10, 330, 230));

        panelTab.addTab("Logo", panelLogo);

        panelVenda.setBackground(new Color(255, 255, 255));
        panelVenda.setLayout(new AbsoluteLayout());

        panelCodigo16.setBackground(new Color(249, 250, 252));
        panelCodigo16.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo16.setForeground(new Color(249, 250, 252));
        panelCodigo16.setPreferredSize(new Dimension(75, 75));
        panelCodigo16.setLayout(new BorderLayout());

        jLabel33.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel33.setForeground(new Color(43, 131, 201));
        jLabel33.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel33.setText("Ajustes de vendas");
        panelCodigo16.add(jLabel33, BorderLayout.NORTH);

        jPanel8.setOpaque(false);
        // The row count stays at 8 while only four checkboxes are added. They fill the top half of
        // the grid, each taking one eighth of the panel height, and the rest stays blank.
        jPanel8.setLayout(new GridLayout(8, 0));

        txtVendaJustificarCancelamento.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtVendaJustificarCancelamento.setText("Justificar cancelamento de venda");
        txtVendaJustificarCancelamento.setOpaque(false);
        txtVendaJustificarCancelamento.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtVendaJustificarCancelamentoActionPerformed(evt);
            }
        });
        jPanel8.add(txtVendaJustificarCancelamento);

        txtxVendaCancelarComNFeAutorizada.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtxVendaCancelarComNFeAutorizada.setText("Cancelar venda com NFC-e autorizada");
        txtxVendaCancelarComNFeAutorizada.setOpaque(false);
        jPanel8.add(txtxVendaCancelarComNFeAutorizada);

        txtVendaValidarValorMenorPdv.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtVendaValidarValorMenorPdv.setText("Validar valor menor que venda no pdv");
        txtVendaValidarValorMenorPdv.setOpaque(false);
        jPanel8.add(txtVendaValidarValorMenorPdv);

        txtVendaCreditoGerarCarne.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtVendaCreditoGerarCarne.setText("Imprimir carnê em venda crédito");
        txtVendaCreditoGerarCarne.setOpaque(false);
        jPanel8.add(txtVendaCreditoGerarCarne);

        panelCodigo16.add(jPanel8, BorderLayout.CENTER);

        panelVenda.add(panelCodigo16, new AbsoluteConstraints(10, 10, 330, 230));

        panelCodigo11.setBackground(new Color(249, 250, 252));
        panelCodigo11.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo11.setForeground(new Color(249, 250, 252));
        panelCodigo11.setPreferredSize(new Dimension(75, 75));
        panelCodigo11.setLayout(new BorderLayout());

        jLabel22.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel22.setForeground(new Color(43, 131, 201));
        jLabel22.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel22.setText("Descontos");
        panelCodigo11.add(jLabel22, BorderLayout.NORTH);

        jPanel2.setOpaque(false);
        jPanel2.setLayout(new AbsoluteLayout());

        txtHabilitarPorcentagemDeDescontoAprovacao.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtHabilitarPorcentagemDeDescontoAprovacao.setText("Desconto por %");
        txtHabilitarPorcentagemDeDescontoAprovacao.setOpaque(false);
        jPanel2.add(txtHabilitarPorcentagemDeDescontoAprovacao, new AbsoluteConstraints(5, 10, 110, 20));

        jLabel30.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        jLabel30.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel30.setText("% Desconto");
        jLabel30.setHorizontalTextPosition(SwingConstants.CENTER);
        jPanel2.add(jLabel30, new AbsoluteConstraints(5, 30, 110, -1));

        txtValidarDescontoPorValor.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtValidarDescontoPorValor.setText("Desconto por R$");
        txtValidarDescontoPorValor.setOpaque(false);
        jPanel2.add(txtValidarDescontoPorValor, new AbsoluteConstraints(160, 10, 130, 20));

        jLabel149.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        jLabel149.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel149.setText("R$ Desconto");
        jLabel149.setHorizontalTextPosition(SwingConstants.CENTER);
        jPanel2.add(jLabel149, new AbsoluteConstraints(160, 30, 130, -1));

        panelNome5.setBackground(new Color(255, 255, 204));
        panelNome5.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome5.setForeground(new Color(255, 255, 204));
        panelNome5.setLayout(new BorderLayout());

        txtPorcentagemLimiteDescontoPermissao.setBackground(new Color(255, 255, 204));
        txtPorcentagemLimiteDescontoPermissao.setBorder(null);
        // The pattern "#####0.##" shows at least one integer digit, at most two decimals and no
        // grouping. For example, 7.5 shows as "7.5", 0 as "0" and 3.456 as "3.46", since
        // DecimalFormat rounds half-even. The symbols follow the default locale, so with a comma
        // locale 7.5 appears as "7,5". setarEmpresa fills the field with setText, not setValue.
        txtPorcentagemLimiteDescontoPermissao.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#####0.##"))));
        txtPorcentagemLimiteDescontoPermissao.setToolTipText("");
        txtPorcentagemLimiteDescontoPermissao.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        // PAGE_END keeps the single-line field at the bottom of its yellow box instead of
        // stretching it to the box height.
        panelNome5.add(txtPorcentagemLimiteDescontoPermissao, BorderLayout.PAGE_END);

        jPanel2.add(panelNome5, new AbsoluteConstraints(0, 45, 150, 40));

        panelNome6.setBackground(new Color(255, 255, 204));
        panelNome6.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome6.setForeground(new Color(255, 255, 204));
        panelNome6.setLayout(new BorderLayout());

        txtValorDescontoValidar.setBackground(new Color(255, 255, 204));
        txtValorDescontoValidar.setBorder(null);
        // Same formatting as the percentage field above, here for the monetary discount limit.
        txtValorDescontoValidar.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#####0.##"))));
        txtValorDescontoValidar.setToolTipText("");
        txtValorDescontoValidar.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        panelNome6.add(txtValorDescontoValidar, BorderLayout.PAGE_END);

        jPanel2.add(panelNome6, new AbsoluteConstraints(150, 45, 150, 40));

        txtDescontoLiberarNoLimite.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtDescontoLiberarNoLimite.setText("Liberar desconto no limite");
        txtDescontoLiberarNoLimite.setOpaque(false);
        // Placed at y = 86, right under the two input boxes, which span y = 45 to 85.
        jPanel2.add(txtDescontoLiberarNoLimite, new AbsoluteConstraints(5, 86, 190, -1));

        panelCodigo11.add(jPanel2, BorderLayout.CENTER);

        panelVenda.add(panelCodigo11, new AbsoluteConstraints(340, 10, 330, 230));

        panelCodigo14.setBackground(new Color(249, 250, 252));
        // Unlike the other group boxes, this one has no left or right padding. The leading spaces
        // in jLabel25's text indent the title instead.
        panelCodigo14.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        panelCodigo14.setForeground(new Color(249, 250, 252));
        panelCodigo14.setPreferredSize(new Dimension(75, 75));
        panelCodigo14.setLayout(new BorderLayout(0, 10));

        jLabel25.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel25.setForeground(new Color(43, 131, 201));
        jLabel25.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel25.setText("     Venda");
        panelCodigo14.add(jLabel25, BorderLayout.NORTH);

        jPanel3.setOpaque(false);
        // Twelve rows hold ten checkboxes, so the last two rows stay empty and each checkbox gets
        // one twelfth of the height.
        jPanel3.setLayout(new GridLayout(12, 0));

        txtVendaIdentificarClienteNoInicio.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtVendaIdentificarClienteNoInicio.setText("Venda identificar cliente na abertura da venda");
        txtVendaIdentificarClienteNoInicio.setOpaque(false);
        jPanel3.add(txtVendaIdentificarClienteNoInicio);

        txtVendaSempreImprimirComprovante.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtVendaSempreImprimirComprovante.setText("Sempre imprimir comprovante da venda");
        txtVendaSempreImprimirComprovante.setOpaque(false);
        jPanel3.add(txtVendaSempreImprimirComprovante);

        txtClienteIdentificarSoNome.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtClienteIdentificarSoNome.setText("Identificar cliente só com nome");
        txtClienteIdentificarSoNome.setOpaque(false);
        jPanel3.add(txtClienteIdentificarSoNome);

        txtValidarDocumentoIdentificacao.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtValidarDocumentoIdentificacao.setText("Validar documento na identificação PDV");
        txtValidarDocumentoIdentificacao.setOpaque(false);
        jPanel3.add(txtValidarDocumentoIdentificacao);

        txtAdicionarItemCaixa.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtAdicionarItemCaixa.setText("Lançar novos itens na venda (Caixa)");
        txtAdicionarItemCaixa.setOpaque(false);
        jPanel3.add(txtAdicionarItemCaixa);

        txtVendaTicketEntregaComCliente.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtVendaTicketEntregaComCliente.setText("Ticket entrega com cliente na venda");
        txtVendaTicketEntregaComCliente.setOpaque(false);
        jPanel3.add(txtVendaTicketEntregaComCliente);

        txtVendaTicketEntregaDelivery.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtVendaTicketEntregaDelivery.setText("Ticket entrega venda delivery");
        txtVendaTicketEntregaDelivery.setOpaque(false);
        jPanel3.add(txtVendaTicketEntregaDelivery);

        txtVendaImprimirTicketEntregaOrcamento.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtVendaImprimirTicketEntregaOrcamento.setText("Imprimir ticket entrega em orçamentos");
        txtVendaImprimirTicketEntregaOrcamento.setOpaque(false);
        jPanel3.add(txtVendaImprimirTicketEntregaOrcamento);

        txtVendaImprimirFichaProducao.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtVendaImprimirFichaProducao.setText("Imprimir ficha para produção");
        txtVendaImprimirFichaProducao.setOpaque(false);
        jPanel3.add(txtVendaImprimirFichaProducao);

        txtVendaImprimirTicketTroca.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtVendaImprimirTicketTroca.setText("Imprimir ticket de troca");
        txtVendaImprimirTicketTroca.setOpaque(false);
        jPanel3.add(txtVendaImprimirTicketTroca);

        panelCodigo14.add(jPanel3, BorderLayout.CENTER);

        panelVenda.add(panelCodigo14, new AbsoluteConstraints(670, 10, 330, 230));

        panelTab.addTab("Venda", panelVenda);

        panelCaixa.setBackground(new Color(255, 255, 255));
        panelCaixa.setLayout(new AbsoluteLayout());

        panelCodigo12.setBackground(new Color(249, 250, 252));
        panelCodigo12.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo12.setForeground(new Color(249, 250, 252));
        panelCodigo12.setPreferredSize(new Dimension(75, 75));
        panelCodigo12.setLayout(new BorderLayout());

        jLabel23.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel23.setForeground(new Color(43, 131, 201));
        jLabel23.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel23.setText("Ajustes de caixa");
        panelCodigo12.add(jLabel23, BorderLayout.NORTH);

        jPanel6.setOpaque(false);
        // Absolute layout, so position comes from the constraints, not the add order.
        // txtCaixaExibirDiferencaCaixaCego is added last but sits at y = 20, between "Fechar caixa
        // modo Cego" at y = 0 and "Não exibir dados do caixa" at y = 40.
        jPanel6.setLayout(new AbsoluteLayout());

        txtCaixaModoFechamentoCego.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtCaixaModoFechamentoCego.setText("Fechar caixa modo Cego");
        txtCaixaModoFechamentoCego.setOpaque(false);
        txtCaixaModoFechamentoCego.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtCaixaModoFechamentoCegoActionPerformed(evt);
            }
        });
        jPanel6.add(txtCaixaModoFechamentoCego, new AbsoluteConstraints(0, 0, 310, 15));

        txtNaoExibirDadosDoCaixa.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtNaoExibirDadosDoCaixa.setText("Não exibir dados do caixa");
        txtNaoExibirDadosDoCaixa.setOpaque(false);
        jPanel6.add(txtNaoExibirDadosDoCaixa, new AbsoluteConstraints(0, 40, 310, 20));

        txtCaixaNaoImprimirFechamento.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtCaixaNaoImprimirFechamento.setText("Não imprimir fechamento");
        txtCaixaNaoImprimirFechamento.setOpaque(false);
        jPanel6.add(txtCaixaNaoImprimirFechamento, new AbsoluteConstraints(0, 60, 310, 30));

        txtSangriaSemValidarSaldoCaixa.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtSangriaSemValidarSaldoCaixa.setText("Não validar saldo do caixa para realizar sangria");
        txtSangriaSemValidarSaldoCaixa.setOpaque(false);
        jPanel6.add(txtSangriaSemValidarSaldoCaixa, new AbsoluteConstraints(0, 90, 310, 30));

        txtCaixaValidarValorSangria.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtCaixaValidarValorSangria.setText("Validar valor para realizar sangria");
        txtCaixaValidarValorSangria.setOpaque(false);
        jPanel6.add(txtCaixaValidarValorSangria, new AbsoluteConstraints(0, 120, 310, 20));

        jLabel185.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        jLabel185.setText("Valor para realizar sangria");
        jLabel185.setPreferredSize(new Dimension(15, 15));
        jPanel6.add(jLabel185, new AbsoluteConstraints(5, 140, 140, 15));

        panelNome13.setBackground(new Color(255, 255, 204));
        panelNome13.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome13.setForeground(new Color(255, 255, 204));
        panelNome13.setLayout(new BorderLayout());

        txtCaixaValorSangriaValidar.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        // The initial "0,00" is shown only until setarEmpresa writes the stored amount through
        // CampoUtil.converteBigDecimal2String.
        txtCaixaValorSangriaValidar.setText("0,00");
        txtCaixaValorSangriaValidar.setFont(new Font("Segoe UI", 1, 12)); // NOI18N
        txtCaixaValorSangriaValidar.setOpaque(false);
        panelNome13.add(txtCaixaValorSangriaValidar, BorderLayout.CENTER);

        jPanel6.add(panelNome13, new AbsoluteConstraints(0, 155, 100, 40));

        txtCaixaValidarHorasFecharCaixa.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtCaixaValidarHorasFecharCaixa.setText("Validar horário para fechar caixa");
        txtCaixaValidarHorasFecharCaixa.setOpaque(false);
        jPanel6.add(txtCaixaValidarHorasFecharCaixa, new AbsoluteConstraints(0, 190, 310, 20));

        jLabel186.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        jLabel186.setText("Horas para fechar caixa");
        jLabel186.setPreferredSize(new Dimension(15, 15));
        jPanel6.add(jLabel186, new AbsoluteConstraints(10, 210, 140, 15));

        panelNome14.setBackground(new Color(255, 255, 204));
        panelNome14.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome14.setForeground(new Color(255, 255, 204));
        panelNome14.setLayout(new BorderLayout());

        txtCaixaHoraFecharCaixa.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        // The initial "0" is replaced by setarEmpresa with the stored hour count. getConfiguracao
        // reads it back through CampoUtil.converteInt.
        txtCaixaHoraFecharCaixa.setText("0");
        txtCaixaHoraFecharCaixa.setFont(new Font("Segoe UI", 1, 12)); // NOI18N
        txtCaixaHoraFecharCaixa.setOpaque(false);
        panelNome14.add(txtCaixaHoraFecharCaixa, BorderLayout.CENTER);

        jPanel6.add(panelNome14, new AbsoluteConstraints(0, 225, 100, 40));

        txtCaixaControlarSenhaPedido.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtCaixaControlarSenhaPedido.setText("Caixa controlar senha de pedido");
        txtCaixaControlarSenhaPedido.setOpaque(false);
        jPanel6.add(txtCaixaControlarSenhaPedido, new AbsoluteConstraints(0, 260, 200, 20));

        txtCaixaControlarSenhaPedidoAutomaticamene.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtCaixaControlarSenhaPedidoAutomaticamene.setText("Caixa controlar senha de pedidos automáticamente");
        txtCaixaControlarSenhaPedidoAutomaticamene.setOpaque(false);
        jPanel6.add(txtCaixaControlarSenhaPedidoAutomaticamene, new AbsoluteConstraints(0, 280, 300, 20));

        txtCaixaExibirDiferencaCaixaCego.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtCaixaExibirDiferencaCaixaCego.setText("Exibir diferença na impressão do caixa cego");
        txtCaixaExibirDiferencaCaixaCego.setOpaque(false);
        txtCaixaExibirDiferencaCaixaCego.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtCaixaExibirDiferencaCaixaCegoActionPerformed(evt);
            }
        });
        // Its constraint (0, 20, 290, 15) places it in the second row of this column, although it
        // is the last child added.
        jPanel6.add(txtCaixaExibirDiferencaCaixaCego, new AbsoluteConstraints(0, 20, 290, 15));

        panelCodigo12.add(jPanel6, BorderLayout.CENTER);

        panelCaixa.add(panelCodigo12, new AbsoluteConstraints(10, 10, 330, 450));

        panelTab.addTab("Caixa", panelCaixa);

        panelTef.setBackground(new Color(255, 255, 255));
        panelTef.setLayout(new AbsoluteLayout());

        panelCodigo20.setBackground(new Color(249, 250, 252));
        panelCodigo20.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo20.setForeground(new Color(249, 250, 252));
        panelCodigo20.setPreferredSize(new Dimension(75, 75));
        panelCodigo20.setLayout(new BorderLayout());

        jLabel36.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel36.setForeground(new Color(43, 131, 201));
        jLabel36.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel36.setText("Ajustes de TEF");
        panelCodigo20.add(jLabel36, BorderLayout.NORTH);

        jPanel10.setOpaque(false);
        // Eight rows for three checkboxes, so they sit in the top three eighths of the TEF box.
        jPanel10.setLayout(new GridLayout(8, 0));

        txtVendaAtivarTef.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtVendaAtivarTef.setText("Ativar TEF");
        txtVendaAtivarTef.setOpaque(false);
        txtVendaAtivarTef.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtVendaAtivarTefActionPerformed(evt);
            }
        });
        jPanel10.add(txtVendaAtivarTef);

        txtTefPixEmTela.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtTefPixEmTela.setText("Pix em tela");
        txtTefPixEmTela.setOpaque(false);
        txtTefPixEmTela.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtTefPixEmTelaActionPerformed(evt);
            }
        });
        jPanel10.add(txtTefPixEmTela);

        txtAtivarTefMp.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtAtivarTefMp.setText("Tef MP");
        txtAtivarTefMp.setOpaque(false);
        txtAtivarTefMp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtAtivarTefMpActionPerformed(evt);
            }
        });
        jPanel10.add(txtAtivarTefMp);

        panelCodigo20.add(jPanel10, BorderLayout.CENTER);

        panelTef.add(panelCodigo20, new AbsoluteConstraints(10, 10, 330, 230));

        jLabel182.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        jLabel182.setText("Nome POS Mercado Pago");
        // The TEF group box covers y = 10 to 240. The two labels start at y = 240 and their input
        // boxes at y = 260, directly in panelTef and outside the box.
        panelTef.add(jLabel182, new AbsoluteConstraints(20, 240, 190, 20));

        panelNome10.setBackground(new Color(255, 255, 204));
        panelNome10.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome10.setForeground(new Color(255, 255, 204));
        panelNome10.setLayout(new BorderLayout());

        txtDispositivoMp.setBackground(new Color(255, 255, 204));
        txtDispositivoMp.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtDispositivoMp.setBorder(null);
        txtDispositivoMp.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDispositivoMpKeyPressed(evt);
            }
        });
        panelNome10.add(txtDispositivoMp, BorderLayout.CENTER);

        panelTef.add(panelNome10, new AbsoluteConstraints(10, 260, 210, 40));

        jLabel180.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        jLabel180.setText("Senha operador TEF(SiTEF)");
        panelTef.add(jLabel180, new AbsoluteConstraints(230, 240, 180, 20));

        panelNome8.setBackground(new Color(255, 255, 204));
        panelNome8.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome8.setForeground(new Color(255, 255, 204));
        panelNome8.setLayout(new BorderLayout());

        txtTefSenhaOperador.setBackground(new Color(255, 255, 204));
        txtTefSenhaOperador.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        // The text "1234" is a default that setarEmpresa overwrites with
        // objeto.getTefSenhaOperador(). If that getter returns null, setText(null) leaves the
        // field empty.
        txtTefSenhaOperador.setText("1234");
        txtTefSenhaOperador.setBorder(null);
        txtTefSenhaOperador.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtTefSenhaOperadorKeyPressed(evt);
            }
        });
        panelNome8.add(txtTefSenhaOperador, BorderLayout.CENTER);

        panelTef.add(panelNome8, new AbsoluteConstraints(220, 260, 160, 40));

        panelTab.addTab("TEF", panelTef);

        panelEquipamentos.setBackground(new Color(255, 255, 255));
        panelEquipamentos.setLayout(new AbsoluteLayout());

        panelCodigo10.setBackground(new Color(249, 250, 252));
        panelCodigo10.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo10.setForeground(new Color(249, 250, 252));
        panelCodigo10.setPreferredSize(new Dimension(75, 75));
        panelCodigo10.setLayout(new BorderLayout());

        jLabel21.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel21.setForeground(new Color(43, 131, 201));
        jLabel21.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel21.setText("Equipamentos");
        panelCodigo10.add(jLabel21, BorderLayout.NORTH);

        jPanel1.setOpaque(false);
        // Nine rows for exactly nine equipment checkboxes, one row each.
        jPanel1.setLayout(new GridLayout(9, 0));

        txtIntegrarComEtiquetadora.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtIntegrarComEtiquetadora.setText("Integrar com etiquetadora");
        txtIntegrarComEtiquetadora.setOpaque(false);
        jPanel1.add(txtIntegrarComEtiquetadora);

        txtAtivarBalancaPdv.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtAtivarBalancaPdv.setText("Ativar balança PDV");
        txtAtivarBalancaPdv.setOpaque(false);
        jPanel1.add(txtAtivarBalancaPdv);

        txtPdvSolicitarQuantidadeEmErroDeBalanca.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtPdvSolicitarQuantidadeEmErroDeBalanca.setText("Solicitar quantidade em caso de erro de balança");
        txtPdvSolicitarQuantidadeEmErroDeBalanca.setOpaque(false);
        jPanel1.add(txtPdvSolicitarQuantidadeEmErroDeBalanca);

        txtAtivarLeituraEtiquetaBalanca.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtAtivarLeituraEtiquetaBalanca.setText("Ativar leitura de etiqueta de balanças");
        txtAtivarLeituraEtiquetaBalanca.setOpaque(false);
        jPanel1.add(txtAtivarLeituraEtiquetaBalanca);

        txtBalancaEtiquetaComPreco.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtBalancaEtiquetaComPreco.setText("Etiqueta com preço");
        txtBalancaEtiquetaComPreco.setOpaque(false);
        jPanel1.add(txtBalancaEtiquetaComPreco);

        txtBalancaLerProdutoUnidadeDiferenteKg.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtBalancaLerProdutoUnidadeDiferenteKg.setText("Etiqueta balança ler produto unidade <> KG");
        txtBalancaLerProdutoUnidadeDiferenteKg.setOpaque(false);
        jPanel1.add(txtBalancaLerProdutoUnidadeDiferenteKg);

        txtVendaEtiqueta5Digitos.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtVendaEtiqueta5Digitos.setText("Etiqueta balança com 5 digitos");
        txtVendaEtiqueta5Digitos.setOpaque(false);
        jPanel1.add(txtVendaEtiqueta5Digitos);

        txtVendaEtiqueta6Digitos.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtVendaEtiqueta6Digitos.setText("Etiqueta balança com 6 digitos");
        txtVendaEtiqueta6Digitos.setOpaque(false);
        jPanel1.add(txtVendaEtiqueta6Digitos);

        txtIntegrarComMgv.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtIntegrarComMgv.setText("Integrar com Mgv");
        txtIntegrarComMgv.setOpaque(false);
        jPanel1.add(txtIntegrarComMgv);

        panelCodigo10.add(jPanel1, BorderLayout.CENTER);

        panelCodigo.setBackground(new Color(255, 255, 204));
        panelCodigo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo.setForeground(new Color(255, 255, 204));
        panelCodigo.setLayout(new BorderLayout());

        txtPathMGV.setBackground(new Color(255, 255, 204));
        txtPathMGV.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtPathMGV.setBorder(null);
        // Pressing F1 in the path field opens the folder chooser, as the "Buscar" button next to
        // it does.
        txtPathMGV.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtPathMGVKeyPressed(evt);
            }
        });
        panelCodigo.add(txtPathMGV, BorderLayout.CENTER);

        btBuscarCertificado.setBackground(new Color(43, 131, 201));
        btBuscarCertificado.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btBuscarCertificado.setForeground(new Color(255, 255, 255));
        btBuscarCertificado.setText("Buscar");
        btBuscarCertificado.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btBuscarCertificado.setPreferredSize(new Dimension(60, 25));
        // This button only opens the folder chooser for the MGV path, through buscarPathMGV.
        btBuscarCertificado.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btBuscarCertificadoActionPerformed(evt);
            }
        });
        panelCodigo.add(btBuscarCertificado, BorderLayout.EAST);

        jLabel26.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel26.setForeground(new Color(43, 131, 201));
        jLabel26.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel26.setText("Path MGV");
        panelCodigo.add(jLabel26, BorderLayout.NORTH);

        // The MGV path box sits at PAGE_END of the equipment box, below the nine-row checkbox grid
        // in CENTER.
        panelCodigo10.add(panelCodigo, BorderLayout.PAGE_END);

        panelEquipamentos.add(panelCodigo10, new AbsoluteConstraints(10, 10, 330, 290));

        panelTab.addTab("Equipamentos", panelEquipamentos);

        centro.add(panelTab, BorderLayout.CENTER);

        principal.add(centro, BorderLayout.CENTER);

        rodape.setBackground(new Color(255, 255, 255));
        rodape.setPreferredSize(new Dimension(60, 60));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        // Centers the two footer buttons with 25 pixels between them and 5 pixels of vertical gap.
        rodape.setLayout(new FlowLayout(FlowLayout.CENTER, 25, 5));

        botaoFechar.setBackground(new Color(204, 204, 204));
        botaoFechar.setForeground(new Color(131, 149, 167));
        botaoFechar.setText("Fechar janela");
        botaoFechar.setPreferredSize(new Dimension(250, 40));
        // The "Fechar janela" button only disposes the dialog (see botaoFecharActionPerformed) and
        // does not clear the static instance the way fechar does.
        botaoFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                botaoFecharActionPerformed(evt);
            }
        });
        rodape.add(botaoFechar);

        botaoSalvar.setBackground(new Color(43, 131, 201));
        botaoSalvar.setForeground(new Color(43, 131, 201));
        botaoSalvar.setText("Salvar configurações");
        botaoSalvar.setPreferredSize(new Dimension(250, 40));
        botaoSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                botaoSalvarActionPerformed(evt);
            }
        });
        rodape.add(botaoSalvar);

        principal.add(rodape, BorderLayout.SOUTH);

        getContentPane().add(principal, BorderLayout.CENTER);

        // Sizes the dialog to its preferred size of 1034x682, overriding the setSize call made
        // earlier in this method.
        pack();
    }//GEN-END:initComponents

    private void txtTabelaDePrecoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtTabelaDePrecoActionPerformed
    }//GEN-LAST:event_txtTabelaDePrecoActionPerformed

    private void txtTabelaDePrecoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtTabelaDePrecoKeyPressed
    }//GEN-LAST:event_txtTabelaDePrecoKeyPressed

    /**
     * The key listener of the TEF operator password field leads here, and the body is empty. The
     * value is read only in getConfiguracao.
     */
    private void txtTefSenhaOperadorKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtTefSenhaOperadorKeyPressed
    }//GEN-LAST:event_txtTefSenhaOperadorKeyPressed

    /**
     * Calls only dispose. formEmpresa stays pointing at this dialog, so a later getInstancia
     * returns this same object instead of building a new one.
     */
    private void botaoFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_botaoFecharActionPerformed
        dispose();
    }//GEN-LAST:event_botaoFecharActionPerformed

    /**
     * Delegates to salvar, which reports success or failure itself.
     */
    private void botaoSalvarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_botaoSalvarActionPerformed
        salvar();
    }//GEN-LAST:event_botaoSalvarActionPerformed

    /**
     * The "Buscar" button on the Logo tab leads here.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        buscarEnderecoImagemLogo();
    }//GEN-LAST:event_jButton3ActionPerformed

    /**
     * The "Remover logo" popup entry leads here. The confirmation and the checks happen in
     * removerLogoMarca.
     */
    private void menuItemRemoverLogoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_menuItemRemoverLogoActionPerformed
        removerLogoMarca();
    }//GEN-LAST:event_menuItemRemoverLogoActionPerformed

    /**
     * Empty body. The TEF checkbox state matters only when getConfiguracao reads it.
     */
    private void txtVendaAtivarTefActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtVendaAtivarTefActionPerformed
    }//GEN-LAST:event_txtVendaAtivarTefActionPerformed

    private void txtVendaGravarAndamentoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtVendaGravarAndamentoActionPerformed
    }//GEN-LAST:event_txtVendaGravarAndamentoActionPerformed

    private void txtInformarVendedorParaFecharVendaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtInformarVendedorParaFecharVendaActionPerformed
    }//GEN-LAST:event_txtInformarVendedorParaFecharVendaActionPerformed

    private void txtLimitePorCategoriaPdvKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtLimitePorCategoriaPdvKeyPressed
    }//GEN-LAST:event_txtLimitePorCategoriaPdvKeyPressed

    private void txtRealizarOrcamentosLocalActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtRealizarOrcamentosLocalActionPerformed
    }//GEN-LAST:event_txtRealizarOrcamentosLocalActionPerformed

    private void txtNFCeCanceladaCancelarVendaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtNFCeCanceladaCancelarVendaActionPerformed
    }//GEN-LAST:event_txtNFCeCanceladaCancelarVendaActionPerformed

    private void txtNFCeInutilizadaCancelarVendaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtNFCeInutilizadaCancelarVendaActionPerformed
    }//GEN-LAST:event_txtNFCeInutilizadaCancelarVendaActionPerformed

    /**
     * Runs on the first show of the window. The order matters: listarImpressoras must fill the
     * combos before setarEmpresa calls setSelectedItem, otherwise the stored printers and model
     * could not match any item.
     */
    private void formWindowOpened(WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        listarImpressoras();
        setarEmpresa();
    }//GEN-LAST:event_formWindowOpened

    private void txtTefPixEmTelaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtTefPixEmTelaActionPerformed
    }//GEN-LAST:event_txtTefPixEmTelaActionPerformed

    /**
     * Only F1 is handled; every other key is ignored.
     */
    private void txtPathMGVKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtPathMGVKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            buscarPathMGV();
        }
    }//GEN-LAST:event_txtPathMGVKeyPressed

    private void btBuscarCertificadoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btBuscarCertificadoActionPerformed
        buscarPathMGV();
    }//GEN-LAST:event_btBuscarCertificadoActionPerformed

    private void txtLancarDescontoOrcamentoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtLancarDescontoOrcamentoActionPerformed
    }//GEN-LAST:event_txtLancarDescontoOrcamentoActionPerformed

    private void txtRemoverItemDeOrcamentoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtRemoverItemDeOrcamentoActionPerformed
    }//GEN-LAST:event_txtRemoverItemDeOrcamentoActionPerformed

    private void txtImprimirDuplicataVendasCrediarioActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtImprimirDuplicataVendasCrediarioActionPerformed
    }//GEN-LAST:event_txtImprimirDuplicataVendasCrediarioActionPerformed

    /**
     * Empty body. The checkbox state is collected by getConfiguracao.
     */
    private void txtAtivarTefMpActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtAtivarTefMpActionPerformed

    }//GEN-LAST:event_txtAtivarTefMpActionPerformed

    private void txtDispositivoMpKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtDispositivoMpKeyPressed
    }//GEN-LAST:event_txtDispositivoMpKeyPressed

    private void txtImprimirDuplicataEmFolhaA4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtImprimirDuplicataEmFolhaA4ActionPerformed
    }//GEN-LAST:event_txtImprimirDuplicataEmFolhaA4ActionPerformed

    private void txtVendaConfirmarEmissaoNFeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtVendaConfirmarEmissaoNFeActionPerformed
    }//GEN-LAST:event_txtVendaConfirmarEmissaoNFeActionPerformed

    private void txtVendaMarcarOrcamentoComoDeliveryActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtVendaMarcarOrcamentoComoDeliveryActionPerformed
    }//GEN-LAST:event_txtVendaMarcarOrcamentoComoDeliveryActionPerformed

    private void txtVendaImprimirContratoCompraVendaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtVendaImprimirContratoCompraVendaActionPerformed
    }//GEN-LAST:event_txtVendaImprimirContratoCompraVendaActionPerformed

    private void txtCaixaModoFechamentoCegoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtCaixaModoFechamentoCegoActionPerformed
    }//GEN-LAST:event_txtCaixaModoFechamentoCegoActionPerformed

    private void txtVendaJustificarCancelamentoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtVendaJustificarCancelamentoActionPerformed
    }//GEN-LAST:event_txtVendaJustificarCancelamentoActionPerformed

    /**
     * The title-bar close button uses fechar, so the static instance is cleared and the next
     * getInstancia builds a fresh dialog.
     */
    private void btFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btFecharActionPerformed
        fechar();
    }//GEN-LAST:event_btFecharActionPerformed

    private void txtCaixaExibirDiferencaCaixaCegoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtCaixaExibirDiferencaCaixaCegoActionPerformed
    }//GEN-LAST:event_txtCaixaExibirDiferencaCaixaCegoActionPerformed

    /**
     * Centers the given dialog on the screen, since a null reference component means screen
     * center, and makes it modal before showing it. Because the modal flag is set before
     * setVisible(true), that call blocks the caller until the dialog closes.
     */
    public void chamarFormDialog(JDialog formulario) {
        formulario.setLocationRelativeTo(null);
        formulario.setModal(true);
        formulario.toFront();
        formulario.setVisible(true);
    }

    /**
     * Copies each objeto property into its control and reads nothing back. setSelected fires no
     * ActionEvent, so the empty action handlers are not triggered here. Called from
     * formWindowOpened after listarImpressoras, so the combo boxes already contain their items.
     */
    public void setarEmpresa() {
        txtAtivarBalancaPdv.setSelected(objeto.getAtivarBalancaPdv());
        txtAtivarLeituraEtiquetaBalanca.setSelected(objeto.getBalancaAtivarLeituraCodigo());
        txtBalancaEtiquetaComPreco.setSelected(objeto.getBalancaEtiquetaComPreco());
        txtHabilitarPorcentagemDeDescontoAprovacao.setSelected(objeto.getLimitarDescontoComPorcentagem());
        // The BigDecimal limit is shown as text through CampoUtil.converteBigDecimal2String. The
        // field's NumberFormatter does not take part, because setText bypasses setValue.
        txtPorcentagemLimiteDescontoPermissao.setText(CampoUtil.converteBigDecimal2String(objeto.getPorcentagemLimiteDesconto()));
        txtVendaIdentificarClienteNoInicio.setSelected(objeto.getVendaIdentificarClienteInicioVenda());
        txtValorDescontoValidar.setText(CampoUtil.converteBigDecimal2String(objeto.getValorDesocntoValidar()));
        txtValidarDescontoPorValor.setSelected(objeto.getValidarDescontoPorValor());
        txtVendaAtivarTef.setSelected(objeto.getVendaAtivarTef());
        txtAdicionarItemCaixa.setSelected(objeto.isAdicionar_item_venda_caixa());
        txtTefSenhaOperador.setText(objeto.getTefSenhaOperador());
        txtDispositivoMp.setText(objeto.getTef_mercado_pago_dispositivo());
        txtTipoPagamentoAtalhoAltura.setText(CampoUtil.integerToString(objeto.getAlturaPagamentoAtalho()));
        txtLimitePorCategoriaPdv.setText(CampoUtil.integerToString(objeto.getLimiteExibirItensPorCategoria()));
        // With a stored logo, the bytes are drawn into the preview and cached in logoMarcaFundo.
        // Otherwise the preview and the cache are cleared. txtEnderecoLogoMarcaFundo is not
        // touched, so a path chosen earlier in this dialog stays pending for the next save.
        if (objeto.getLogoMarcaFundo() != null) {
            InserirImagemJLabel.setarImagem(objeto.getLogoMarcaFundo(), txtLogoFundo);
            logoMarcaFundo = objeto.getLogoMarcaFundo();
        } else {
            txtLogoFundo.setIcon(null);
            txtLogoFundo.setText(null);
            this.logoMarcaFundo = null;
        }
        txtAtivarLeituraEtiquetaBalanca.setSelected(objeto.getBalancaAtivarLeituraCodigo());
        txtBalancaEtiquetaComPreco.setSelected(objeto.getBalancaEtiquetaComPreco());
        txtAtivarImpressaoCupom.setSelected(objeto.getAtivarImpressao());
        // On a non-editable combo, setSelectedItem leaves the selection unchanged when the value
        // is not among the items, and addItem already auto-selected the first entry. For example,
        // with a stored "P1" and installed printers ["P2", "P3"], the combo shows "P2", and saving
        // then writes "P2".
        txtImpressoraCupom.setSelectedItem(objeto.getImpressora());
        txtImpressoraFolhaA4.setSelectedItem(objeto.getImpressora_a4());
        txtAtivarAlertaSonoro.setSelected(objeto.getAtivarAlertaSonoroPDV());
        txtAtivarGaveta.setSelected(objeto.getAtivarAberturaGaveta());
        txtAtivarGavetaModoFabricante.setSelected(objeto.getAtivarGavetaModoFabricante());
        // Matches the stored ModeloImpressoraPos.IMPRESSORAS constant against the enum items added
        // in listarImpressoras. If there is no match, the first constant added stays selected.
        txtGavetaModoFabricante.setSelectedItem(objeto.getModeloImpressora());
        txtCodigoVendaAvulsa.setText(objeto.getCodigoVendaAvulsa());
        txtAtivarFocoBotaoConfirmarNFCe.setSelected(objeto.getAtivarFocoBotaoDeConfirmarNFCe());
        txtAtivarFocoBotaoImprimirCupom.setSelected(objeto.getAtivarFocoBotaoDeImprimirCupom());
        txtImprimirCupomAutomatico.setSelected(objeto.getImprimirCupomAutomatico());
        txtImprimirNFCeAutomatico.setSelected(objeto.getImprimirNfceAutomatico());
        txtModoDeVendaMercado.setSelected(objeto.getModoMercado());
        txtIniciarPdvAutomatico.setSelected(objeto.getIniciarPdvAutomatico());
        txtVendaGravarAndamento.setSelected(objeto.getVendaGravarVendaCaixaAndamento());
        txtInformarVendedorParaFecharVenda.setSelected(objeto.getVendaInformarVendedorAoFinalizar());
        txtVendaPagamentoPegarPrimeiroQuandoForVazio.setSelected(objeto.getVendaPegarPrimeiroPagamentoQuandoForVazio());
        txtPermitirGerarVariasNFCeVenda.setSelected(objeto.getPermitirVariasNFCeDeVenda());
        txtVendaEtiqueta6Digitos.setSelected(objeto.getVendaPdvEtiqueta6Digito());
        txtVendaEtiqueta5Digitos.setSelected(objeto.getEtq_balanca_5_digitos());
        txtRealizarOrcamentosLocal.setSelected(objeto.getPermitirOrcamentoLocal());
        txtNFCeCanceladaCancelarVenda.setSelected(objeto.getNfceCanceladaCancelarVenda());
        txtNFCeInutilizadaCancelarVenda.setSelected(objeto.getNfceInutilizadaCancelarVenda());
        txtTefPixEmTela.setSelected(objeto.getTefPixNaTela());
        txtPathMGV.setText(objeto.getPathMgv());
        txtIntegrarComMgv.setSelected(objeto.getIntegrarComMgv());
        txtIntegrarComEtiquetadora.setSelected(objeto.getIntegrar_etiquetadora());
        txtLancarDescontoOrcamento.setSelected(objeto.getLancar_desconto_orcamento());
        txtRemoverItemDeOrcamento.setSelected(objeto.getRemover_item_de_orcamento());
        txtImprimirDuplicataVendasCrediario.setSelected(objeto.getImprimir_duplicata_venda_credito());
        txtAtivarTefMp.setSelected(objeto.isUsar_tef_mercado_pago());
        txtImprimirDuplicataEmFolhaA4.setSelected(objeto.isImprimir_duplicata_folha_a4());
        txtDescontoLiberarNoLimite.setSelected(objeto.getDesconto_solicitar_liberacao_no_limite());
        txtPesquisarOrcamentoLiberarEdicao.setSelected(objeto.isLiberar_edicao_de_pedido());
        txtVendaSempreImprimirComprovante.setSelected(objeto.isImprimir_sempre_comprovante_cupom());
        txtVendaConfirmarEmissaoNFe.setSelected(objeto.isVenda_perguntar_emissao_nfe());
        txtVendaPdvAtivarMultiplosPrecos.setSelected(objeto.isVenda_ativar_multiplos_precos());
        txtQuantidadeViasImpressaoCupom.setText(CampoUtil.integerToString(objeto.getQuantidade_vias_impressao_cupom()));
        txtVendaMarcarOrcamentoComoDelivery.setSelected(objeto.isMarcar_orcamento_como_delivery());
        txtVendaImprimirContratoCompraVenda.setSelected(objeto.isImprimir_contrato_compra_venda());
        txtVendaImprimirFicha.setSelected(objeto.isImprimir_ficha_de_itens());
        txtCaixaModoFechamentoCego.setSelected(objeto.isFechar_caixa_sem_impressao());
        txtClienteIdentificarSoNome.setSelected(objeto.getIdentificarClienteSoNomePdv());
        txtValidarDocumentoIdentificacao.setSelected(objeto.isValidar_cpf_cnpj_identificar_cliente_pdv());
        txtVendaJustificarCancelamento.setSelected(objeto.isSolicitarJustificativaNoCancelamentoDeVenda());
        txtxVendaCancelarComNFeAutorizada.setSelected(objeto.isPermitirCancelarVendaComNfceAutorizada());
        txtCaixaNaoImprimirFechamento.setSelected(objeto.isCaixaNaoImprimeFechamento());
        txtNaoExibirDadosDoCaixa.setSelected(objeto.isCaixaNaoExibirDados());
        txtPdvSolicitarQuantidadeEmErroDeBalanca.setSelected(objeto.isPdvSolicitarQuantidadeErroCapturaPesoBalanca());
        txtExibirTaxaDeJurosPagamento.setSelected(objeto.isExibirTaxaNoPagamentoDaVenda());
        txtExibirFotoDoItemPdvMercado.setSelected(objeto.isExibirFotoItemPdvMercado());
        txtSangriaSemValidarSaldoCaixa.setSelected(objeto.isSangriaSemValidarTotalDoCaixa());
        txtCaixaValidarHorasFecharCaixa.setSelected(objeto.isCaixaValidarHorasAberto());
        // Hours are shown through CampoUtil.int2String, while the other integer fields above use
        // CampoUtil.integerToString.
        txtCaixaHoraFecharCaixa.setText(CampoUtil.int2String(objeto.getCaixaHorasAberto()));
        txtCaixaValidarValorSangria.setSelected(objeto.isCaixaValidarValorParaSangria());
        txtCaixaValorSangriaValidar.setText(CampoUtil.converteBigDecimal2String(objeto.getCaixaValorParaSangria()));
        txtVendaTicketEntregaComCliente.setSelected(objeto.isVendaTicketEntregaComCliente());
        txtVendaTicketEntregaDelivery.setSelected(objeto.isVendaTicketEntregaComDelivery());
        txtCaixaControlarSenhaPedido.setSelected(objeto.isCaixaControlarSenhaPedido());
        txtCaixaControlarSenhaPedidoAutomaticamene.setSelected(objeto.isCaixaControlarSenhaPedidoAutomatico());
        txtVendaImprimirFichaProducao.setSelected(objeto.isVendaImprimirFichaProducao());
        txtVendaValidarValorMenorPdv.setSelected(objeto.isValidarValorMenorNoPdv());
        txtVendaImprimirTicketEntregaOrcamento.setSelected(objeto.isVendaImprimirTicketEntregaOrcamento());
        txtCaixaExibirDiferencaCaixaCego.setSelected(objeto.isCaixaCegoExibirDiferenca());
        txtVendaCreditoGerarCarne.setSelected(objeto.isVendaCreditoImprimirCarne());
        txtConsultarPromocoesDaScanntech.setSelected(objeto.isAtivarConsultaPromocaoScanntech());
        txtVendaImprimirTicketTroca.setSelected(objeto.isVendaImprimirTicketTroca());
    }

    /**
     * Copies every control back into objeto and returns that same instance, not a copy. Nothing is
     * validated here. Any exception from a CampoUtil conversion or from a combo-box cast
     * propagates to the caller, and salvar catches it.
     */
    public EmpresaConfiguracao getConfiguracao() {
        // The company reference is taken from FormPrincipal.EMPRESA on each call, not from the
        // loaded configuration.
        objeto.setEmpresa(FormPrincipal.EMPRESA);
        objeto.setAtivarBalancaPdv(txtAtivarBalancaPdv.isSelected());
        objeto.setPorcentagemLimiteDesconto(CampoUtil.retornaBigDecimalFormatado(txtPorcentagemLimiteDescontoPermissao));
        objeto.setLimitarDescontoComPorcentagem(txtHabilitarPorcentagemDeDescontoAprovacao.isSelected());
        objeto.setVendaIdentificarClienteInicioVenda(txtVendaIdentificarClienteNoInicio.isSelected());
        objeto.setEtq_balanca_5_digitos(txtVendaEtiqueta5Digitos.isSelected());
        objeto.setVendaPdvEtiqueta6Digito(txtVendaEtiqueta6Digitos.isSelected());
        // The monetary discount is trimmed and passed as text to
        // CampoUtil.retornaBigDecimalFormatado2Casas, while the percentage on the line above
        // passes the component itself to a different helper.
        objeto.setValorDesocntoValidar(CampoUtil.retornaBigDecimalFormatado2Casas(txtValorDescontoValidar.getText().trim()));
        objeto.setValidarDescontoPorValor(txtValidarDescontoPorValor.isSelected());
        objeto.setAlturaPagamentoAtalho(CampoUtil.converteInt(txtTipoPagamentoAtalhoAltura));
        objeto.setLimiteExibirItensPorCategoria(CampoUtil.converteInt(txtLimitePorCategoriaPdv));
        objeto.setVendaAtivarTef(txtVendaAtivarTef.isSelected());
        objeto.setTefSenhaOperador(txtTefSenhaOperador.getText().trim());
        objeto.setTef_mercado_pago_dispositivo(txtDispositivoMp.getText().trim());
        objeto.setBalancaAtivarLeituraCodigo(txtBalancaLerProdutoUnidadeDiferenteKg.isSelected());
        objeto.setBalancaEtiquetaComPreco(txtBalancaEtiquetaComPreco.isSelected());
        objeto.setIniciarPdvAutomatico(txtIniciarPdvAutomatico.isSelected());
        objeto.setIntegrar_etiquetadora(txtIntegrarComEtiquetadora.isSelected());
        objeto.setIntegrarComMgv(txtIntegrarComMgv.isSelected());
        objeto.setAdicionar_item_venda_caixa(txtAdicionarItemCaixa.isSelected());
        // The logo is chosen in order. First, a path picked with "Buscar" means the file is read
        // and stored. Otherwise the cached logoMarcaFundo bytes are stored, or null when that
        // cache was cleared. For example, after removerLogoMarca both the path and the cache are
        // empty, so the saved logo becomes null.
        if (txtEnderecoLogoMarcaFundo.getText().length() > 0) {
            ImageResizerService redimecionador = new ImageResizerService();
            try {
                // If ImageResizerService.read throws IOException, the error is logged and shown,
                // no setter is called, and objeto keeps its previous logo while the rest of the
                // save goes ahead.
                objeto.setLogoMarcaFundo(redimecionador.read(txtEnderecoLogoMarcaFundo.getText()));
            } catch (IOException ex) {
                log.error("Erro ao redimensionar imagem", ex);
                NotifyManager.aviso(this, "Erro ao redimensionar imagem");
            }
        } else if (logoMarcaFundo != null) {
            objeto.setLogoMarcaFundo(logoMarcaFundo);
        } else {
            objeto.setLogoMarcaFundo(null);
        }
        objeto.setBalancaAtivarLeituraCodigo(txtAtivarLeituraEtiquetaBalanca.isSelected());
        objeto.setBalancaEtiquetaComPreco(txtBalancaEtiquetaComPreco.isSelected());
        // Casts the selection to String. When the printer list was empty, getSelectedItem returns
        // null, and the cast stores null.
        objeto.setImpressora((String) txtImpressoraCupom.getSelectedItem());
        objeto.setImpressora_a4((String) txtImpressoraFolhaA4.getSelectedItem());
        // Casts back to the enum that listarImpressoras put into this combo.
        objeto.setModeloImpressora((ModeloImpressoraPos.IMPRESSORAS) txtGavetaModoFabricante.getSelectedItem());
        objeto.setAtivarGavetaModoFabricante(txtAtivarGavetaModoFabricante.isSelected());
        objeto.setCodigoVendaAvulsa(txtCodigoVendaAvulsa.getText().trim());
        objeto.setAtivarImpressao(txtAtivarImpressaoCupom.isSelected());
        objeto.setAtivarAlertaSonoroPDV(txtAtivarAlertaSonoro.isSelected());
        objeto.setAtivarAberturaGaveta(txtAtivarGaveta.isSelected());
        objeto.setAtivarFocoBotaoDeConfirmarNFCe(txtAtivarFocoBotaoConfirmarNFCe.isSelected());
        objeto.setAtivarFocoBotaoDeImprimirCupom(txtAtivarFocoBotaoImprimirCupom.isSelected());
        objeto.setImprimirCupomAutomatico(txtImprimirCupomAutomatico.isSelected());
        objeto.setImprimirNfceAutomatico(txtImprimirNFCeAutomatico.isSelected());
        objeto.setModoMercado(txtModoDeVendaMercado.isSelected());
        objeto.setVendaGravarVendaCaixaAndamento(txtVendaGravarAndamento.isSelected());
        objeto.setVendaInformarVendedorAoFinalizar(txtInformarVendedorParaFecharVenda.isSelected());
        objeto.setVendaPegarPrimeiroPagamentoQuandoForVazio(txtVendaPagamentoPegarPrimeiroQuandoForVazio.isSelected());
        objeto.setPermitirVariasNFCeDeVenda(txtPermitirGerarVariasNFCeVenda.isSelected());
        objeto.setPermitirOrcamentoLocal(txtRealizarOrcamentosLocal.isSelected());
        objeto.setNfceCanceladaCancelarVenda(txtNFCeCanceladaCancelarVenda.isSelected());
        objeto.setNfceInutilizadaCancelarVenda(txtNFCeInutilizadaCancelarVenda.isSelected());
        objeto.setPathMgv(txtPathMGV.getText().trim());
        objeto.setTefPixNaTela(txtTefPixEmTela.isSelected());
        objeto.setIntegrarComMgv(txtIntegrarComMgv.isSelected());
        objeto.setIntegrar_etiquetadora(txtIntegrarComEtiquetadora.isSelected());
        objeto.setLancar_desconto_orcamento(txtLancarDescontoOrcamento.isSelected());
        objeto.setRemover_item_de_orcamento(txtRemoverItemDeOrcamento.isSelected());
        objeto.setImprimir_duplicata_venda_credito(txtImprimirDuplicataVendasCrediario.isSelected());
        objeto.setUsar_tef_mercado_pago(txtAtivarTefMp.isSelected());
        objeto.setDesconto_solicitar_liberacao_no_limite(txtDescontoLiberarNoLimite.isSelected());
        objeto.setQuantidade_vias_impressao_cupom(CampoUtil.converteInt(txtQuantidadeViasImpressaoCupom));
        objeto.setImprimir_duplicata_folha_a4(txtImprimirDuplicataEmFolhaA4.isSelected());
        objeto.setLiberar_edicao_de_pedido(txtPesquisarOrcamentoLiberarEdicao.isSelected());
        objeto.setImprimir_sempre_comprovante_cupom(txtVendaSempreImprimirComprovante.isSelected());
        objeto.setVenda_perguntar_emissao_nfe(txtVendaConfirmarEmissaoNFe.isSelected());
        objeto.setVenda_ativar_multiplos_precos(txtVendaPdvAtivarMultiplosPrecos.isSelected());
        objeto.setMarcar_orcamento_como_delivery(txtVendaMarcarOrcamentoComoDelivery.isSelected());
        objeto.setImprimir_contrato_compra_venda(txtVendaImprimirContratoCompraVenda.isSelected());
        objeto.setImprimir_ficha_de_itens(txtVendaImprimirFicha.isSelected());
        objeto.setFechar_caixa_sem_impressao(txtCaixaModoFechamentoCego.isSelected());
        objeto.setIdentificarClienteSoNomePdv(txtClienteIdentificarSoNome.isSelected());
        objeto.setValidar_cpf_cnpj_identificar_cliente_pdv(txtValidarDocumentoIdentificacao.isSelected());
        objeto.setSolicitarJustificativaNoCancelamentoDeVenda(txtVendaJustificarCancelamento.isSelected());
        objeto.setPermitirCancelarVendaComNfceAutorizada(txtxVendaCancelarComNFeAutorizada.isSelected());
        objeto.setCaixaNaoImprimeFechamento(txtCaixaNaoImprimirFechamento.isSelected());
        objeto.setCaixaNaoExibirDados(txtNaoExibirDadosDoCaixa.isSelected());
        objeto.setPdvSolicitarQuantidadeErroCapturaPesoBalanca(txtPdvSolicitarQuantidadeEmErroDeBalanca.isSelected());
        objeto.setExibirTaxaNoPagamentoDaVenda(txtExibirTaxaDeJurosPagamento.isSelected());
        objeto.setExibirFotoItemPdvMercado(txtExibirFotoDoItemPdvMercado.isSelected());
        objeto.setSangriaSemValidarTotalDoCaixa(txtSangriaSemValidarSaldoCaixa.isSelected());
        objeto.setCaixaValidarHorasAberto(txtCaixaValidarHorasFecharCaixa.isSelected());
        objeto.setCaixaHorasAberto(CampoUtil.converteInt(txtCaixaHoraFecharCaixa));
        objeto.setCaixaValidarValorParaSangria(txtCaixaValidarValorSangria.isSelected());
        // The cash withdrawal threshold is parsed from the ETextField by CampoUtil.DF2.
        objeto.setCaixaValorParaSangria(CampoUtil.DF2(txtCaixaValorSangriaValidar));
        objeto.setVendaTicketEntregaComCliente(txtVendaTicketEntregaComCliente.isSelected());
        objeto.setVendaTicketEntregaComDelivery(txtVendaTicketEntregaDelivery.isSelected());
        objeto.setCaixaControlarSenhaPedido(txtCaixaControlarSenhaPedido.isSelected());
        objeto.setCaixaControlarSenhaPedidoAutomatico(txtCaixaControlarSenhaPedidoAutomaticamene.isSelected());
        objeto.setVendaImprimirFichaProducao(txtVendaImprimirFichaProducao.isSelected());
        objeto.setValidarValorMenorNoPdv(txtVendaValidarValorMenorPdv.isSelected());
        objeto.setVendaImprimirTicketEntregaOrcamento(txtVendaImprimirTicketEntregaOrcamento.isSelected());
        objeto.setCaixaCegoExibirDiferenca(txtCaixaExibirDiferencaCaixaCego.isSelected());
        objeto.setVendaCreditoImprimirCarne(txtVendaCreditoGerarCarne.isSelected());
        objeto.setAtivarConsultaPromocaoScanntech(txtConsultarPromocoesDaScanntech.isSelected());
        objeto.setVendaImprimirTicketTroca(txtVendaImprimirTicketTroca.isSelected());
        // Returns the same instance that FormPrincipal.EMPRESA_CONFIGURACAO referenced when the
        // dialog was built.
        return objeto;
    }

    /**
     * Collects, persists and then republishes the configuration. A single catch of Exception
     * covers conversion and cast errors from getConfiguracao as well as failures inside
     * controller.alterar, and each one ends in a log entry and a warning notification.
     */
    public void salvar() {
        try {
            objeto = getConfiguracao();
            controller.alterar(objeto);
            // Reached only when alterar returned without throwing. The in-memory object was,
            // however, already changed by getConfiguracao before that call.
            FormPrincipal.EMPRESA_CONFIGURACAO = objeto;
            MensagemUtil.mensagemGrande("Configurações da empresa salva com sucesso...");
        } catch (Exception ex) {
            log.error("Erro ao salvar configurações da empresa", ex);
            NotifyManager.aviso(this, "Erro ao salvar configurações da empresa");
        }
    }

    /**
     * Asks for a file path. When one is returned, it keeps the path in txtEnderecoLogoMarcaFundo
     * and previews the file's raw bytes; a cancelled or null result clears the path. The stored
     * logo is not touched here, and resizing happens only at save time in getConfiguracao.
     */
    private void buscarEnderecoImagemLogo() {
        Optional<String> enderecoImg = Optional.ofNullable(CapturarDiretorio.capturarFilePathDesktop());
        if(enderecoImg.isPresent()){
            txtEnderecoLogoMarcaFundo.setText(enderecoImg.get());
            try {
                // Reads the whole file with Commons IO FileUtils.readFileToByteArray only to draw
                // the preview.
                InserirImagemJLabel.setarImagem(FileUtils.readFileToByteArray(new File(txtEnderecoLogoMarcaFundo.getText())), txtLogoFundo);
            } catch (IOException ex) {
                // If the preview read fails, the path has already been set above, so saving will
                // still try to read that file through ImageResizerService.
                java.util.logging.Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
            }
        }else{
            // Clearing the path makes getConfiguracao fall back to the cached logoMarcaFundo
            // bytes, or to null when there are none.
            txtEnderecoLogoMarcaFundo.setText("");
        }
    }

    /**
     * Rebuilds both printer combos from PrinterLister and appends every
     * ModeloImpressoraPos.IMPRESSORAS constant to the model combo. addItem on an empty combo
     * selects the first item added, which is why setarEmpresa can leave that first entry selected.
     */
    public void listarImpressoras() {
        txtImpressoraCupom.removeAllItems();
        txtImpressoraFolhaA4.removeAllItems();
        PrinterLister listaImpressoras = new PrinterLister();
        // montarListaDeImpressoras runs before getImpressoras is read; the loop below uses that
        // call's result.
        listaImpressoras.montarListaDeImpressoras();
        listaImpressoras.getImpressoras().stream().forEach((impressora) -> {
            txtImpressoraCupom.addItem(impressora);
            txtImpressoraFolhaA4.addItem(impressora);
        });
        // Unlike the two printer combos, this combo is not emptied first, so each call appends the
        // full set of constants again.
        for (ModeloImpressoraPos.IMPRESSORAS impressora : ModeloImpressoraPos.IMPRESSORAS.values()) {
            txtGavetaModoFabricante.addItem(impressora);
        }
    }

    /**
     * The confirmation dialog always appears first, because it is the left operand of &&. Clearing
     * happens only when the user confirms and objeto already holds a logo. It clears the preview
     * icon, the cached bytes and the pending path, so the next save stores null. If objeto has no
     * logo, nothing changes even after confirming.
     */
    private void removerLogoMarca() {
        if (MensagemUtil.confirmacao("Confirma operação ?") && objeto.getLogoMarcaFundo() != null) {
            txtLogoFundo.setIcon(null);
            logoMarcaFundo = null;
            txtEnderecoLogoMarcaFundo.setText("");
        }
    }

    private void buscarPathMGV() {
        // Passes getInstancia() as the parent of the chooser. That is this dialog when it was
        // obtained through getInstancia and not yet cleared; otherwise getInstancia builds a new
        // dialog for the call.
        String endereco = CapturarDiretorio.capturarEnderecoPasta(getInstancia());
        // Only a non-empty chosen folder replaces the current path. A cancelled chooser (null) or
        // an empty result leaves the field unchanged.
        if (endereco != null && endereco.length() > 0) {
            txtPathMGV.setText(endereco);
        }
    }

    /**
     * Clears the static references before disposing, so the next getInstancia builds a new dialog
     * that reloads its data from FormPrincipal.EMPRESA_CONFIGURACAO. ESC and btFechar both use
     * this method.
     */
    private void fechar() {
        janela = null;
        formEmpresa = null;
        dispose();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private BotaoLink botaoFechar;
    private BotaoLink botaoSalvar;
    private SJButtonFlat btBuscarCertificado;
    private JButton btFechar;
    private JPanel centro;
    private JButton jButton3;
    private JLabel jLabel1;
    private JLabel jLabel12;
    private JLabel jLabel149;
    private JLabel jLabel180;
    private JLabel jLabel181;
    private JLabel jLabel182;
    private JLabel jLabel183;
    private JLabel jLabel184;
    private JLabel jLabel185;
    private JLabel jLabel186;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel30;
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JLabel jLabel33;
    private JLabel jLabel34;
    private JLabel jLabel35;
    private JLabel jLabel36;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JMenuItem menuItemRemoverLogo;
    private JPopupMenu menuLogo;
    private JPanel panelCaixa;
    private EPanelShadow panelCodigo;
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
    private JPanel panelEquipamentos;
    private JPanel panelLogo;
    private EPanelShadow panelNome10;
    private EPanelShadow panelNome11;
    private EPanelShadow panelNome12;
    private EPanelShadow panelNome13;
    private EPanelShadow panelNome14;
    private EPanelShadow panelNome5;
    private EPanelShadow panelNome6;
    private EPanelShadow panelNome7;
    private EPanelShadow panelNome8;
    private EPanelShadow panelNome9;
    private JPanel panelPrincipais;
    private JTabbedPane panelTab;
    private JPanel panelTef;
    private JPanel panelVenda;
    private EPanelShadow principal;
    private PanelRound rodape;
    private PanelRound titulo;
    private JCheckBox txtAdicionarItemCaixa;
    private JCheckBox txtAtivarAlertaSonoro;
    private JCheckBox txtAtivarBalancaPdv;
    private JCheckBox txtAtivarFocoBotaoConfirmarNFCe;
    private JCheckBox txtAtivarFocoBotaoImprimirCupom;
    private JCheckBox txtAtivarGaveta;
    private JCheckBox txtAtivarGavetaModoFabricante;
    private JCheckBox txtAtivarImpressaoCupom;
    private JCheckBox txtAtivarLeituraEtiquetaBalanca;
    private JCheckBox txtAtivarTefMp;
    private JCheckBox txtBalancaEtiquetaComPreco;
    private JCheckBox txtBalancaLerProdutoUnidadeDiferenteKg;
    private JCheckBox txtCaixaControlarSenhaPedido;
    private JCheckBox txtCaixaControlarSenhaPedidoAutomaticamene;
    private JCheckBox txtCaixaExibirDiferencaCaixaCego;
    private ETextField txtCaixaHoraFecharCaixa;
    private JCheckBox txtCaixaModoFechamentoCego;
    private JCheckBox txtCaixaNaoImprimirFechamento;
    private JCheckBox txtCaixaValidarHorasFecharCaixa;
    private JCheckBox txtCaixaValidarValorSangria;
    private ETextField txtCaixaValorSangriaValidar;
    private JCheckBox txtClienteIdentificarSoNome;
    private JTextField txtCodigoVendaAvulsa;
    private JCheckBox txtConsultarPromocoesDaScanntech;
    private JCheckBox txtDescontoLiberarNoLimite;
    private JTextField txtDispositivoMp;
    /**
     * Holds the pending logo file path as text, since it is never added to the layout. An empty
     * text means no new file was chosen.
     */
    private JLabel txtEnderecoLogoMarcaFundo;
    private JCheckBox txtExibirFotoDoItemPdvMercado;
    private JCheckBox txtExibirTaxaDeJurosPagamento;
    /**
     * Raw combo box holding ModeloImpressoraPos.IMPRESSORAS constants; getConfiguracao casts the
     * selection back to that enum.
     */
    private JComboBox txtGavetaModoFabricante;
    private JCheckBox txtHabilitarPorcentagemDeDescontoAprovacao;
    /**
     * Raw combo box of printer names; its selection is cast to String when saving. The same names
     * fill txtImpressoraFolhaA4.
     */
    private JComboBox txtImpressoraCupom;
    private JComboBox txtImpressoraFolhaA4;
    private JCheckBox txtImprimirCupomAutomatico;
    private JCheckBox txtImprimirDuplicataEmFolhaA4;
    private JCheckBox txtImprimirDuplicataVendasCrediario;
    private JCheckBox txtImprimirNFCeAutomatico;
    private JCheckBox txtInformarVendedorParaFecharVenda;
    private JCheckBox txtIniciarPdvAutomatico;
    private JCheckBox txtIntegrarComEtiquetadora;
    private JCheckBox txtIntegrarComMgv;
    private JCheckBox txtLancarDescontoOrcamento;
    private JTextField txtLimitePorCategoriaPdv;
    /**
     * Preview label for the logo. It also carries menuLogo as its popup menu, which is how the
     * logo is removed.
     */
    private JLabel txtLogoFundo;
    private JCheckBox txtModoDeVendaMercado;
    private JCheckBox txtNFCeCanceladaCancelarVenda;
    private JCheckBox txtNFCeInutilizadaCancelarVenda;
    private JCheckBox txtNaoExibirDadosDoCaixa;
    private JTextField txtPathMGV;
    private JCheckBox txtPdvSolicitarQuantidadeEmErroDeBalanca;
    private JCheckBox txtPermitirGerarVariasNFCeVenda;
    private JCheckBox txtPesquisarOrcamentoLiberarEdicao;
    private JFormattedTextField txtPorcentagemLimiteDescontoPermissao;
    private JTextField txtQuantidadeViasImpressaoCupom;
    private JCheckBox txtRealizarOrcamentosLocal;
    private JCheckBox txtRemoverItemDeOrcamento;
    private JCheckBox txtSangriaSemValidarSaldoCaixa;
    private JCheckBox txtTefPixEmTela;
    private JTextField txtTefSenhaOperador;
    private JTextField txtTipoPagamentoAtalhoAltura;
    private JCheckBox txtValidarDescontoPorValor;
    private JCheckBox txtValidarDocumentoIdentificacao;
    private JFormattedTextField txtValorDescontoValidar;
    private JCheckBox txtVendaAtivarTef;
    private JCheckBox txtVendaConfirmarEmissaoNFe;
    private JCheckBox txtVendaCreditoGerarCarne;
    private JCheckBox txtVendaEtiqueta5Digitos;
    private JCheckBox txtVendaEtiqueta6Digitos;
    private JCheckBox txtVendaGravarAndamento;
    private JCheckBox txtVendaIdentificarClienteNoInicio;
    private JCheckBox txtVendaImprimirContratoCompraVenda;
    private JCheckBox txtVendaImprimirFicha;
    private JCheckBox txtVendaImprimirFichaProducao;
    private JCheckBox txtVendaImprimirTicketEntregaOrcamento;
    private JCheckBox txtVendaImprimirTicketTroca;
    private JCheckBox txtVendaJustificarCancelamento;
    private JCheckBox txtVendaMarcarOrcamentoComoDelivery;
    private JCheckBox txtVendaPagamentoPegarPrimeiroQuandoForVazio;
    private JCheckBox txtVendaPdvAtivarMultiplosPrecos;
    private JCheckBox txtVendaSempreImprimirComprovante;
    private JCheckBox txtVendaTicketEntregaComCliente;
    private JCheckBox txtVendaTicketEntregaDelivery;
    private JCheckBox txtVendaValidarValorMenorPdv;
    private JCheckBox txtxVendaCancelarComNFeAutorizada;
    // End of variables declaration//GEN-END:variables
}

/*
 * A Swing dialog for searching, creating, editing, cloning and deleting products. The search text
 * fills a filterable table through ProdutoRepository. A click or Enter on a row loads that product
 * into the form through setDados, and the save path turns the form back into a Produto through
 * getDados before it validates and saves it. Three fields carry state between these steps:
 * produtoSelecionado is the product being edited and getDados writes into it in place,
 * linhaSelecionada is the table row to reselect after a save, and gravacaoConcluida tells
 * confirmacao whether the insert or update went through. When the company configuration enables
 * the API, the new, save, clone and delete buttons are hidden and confirmacao does nothing; one
 * shared instance is handed out by getInstancia until fecharFormulario drops it.
 */
package com.galrinia.formulario.cadastro;

import com.galrinia.enuns.UnidadeProduto;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.combobox.SJComboboxUI;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.scrolbar.ScrollUIUtil;
import com.galrinia.formulario.componente.table.TableHeader;
import com.galrinia.modelo.Produto;
import com.galrinia.modelo.ProdutoCategoria;
import com.galrinia.modelo.ProdutoImposto;
import com.galrinia.repositorio.ProdutoCategoriaRepository;
import com.galrinia.repositorio.ProdutoImpostoRepository;
import com.galrinia.repositorio.ProdutoRepository;
import com.galrinia.servico.produto.ClonarProdutoCadastro;
import com.galrinia.servico.validador.ValidadorProduto;
import com.galrinia.servico.venda.PegarUltimoCodigoProduto;
import com.galrinia.util.CalculaPorcentagem;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.CapturarDiretorio;
import com.galrinia.util.IconeSistema;
import com.galrinia.util.ImageResizerService;
import com.galrinia.util.InserirImagemJLabel;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.TextFieldLimit;
import com.galrinia.util.cellrenderer.StripedCellRenderer;
import com.galrinia.util.erro.ErroERPUtil;
import com.towel.el.annotation.AnnotationResolver;
import com.towel.swing.table.ObjectTableModel;
import com.towel.swing.table.TableFilter;

import componentes.UJComboBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.MaskFormatter;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.exception.ConstraintViolationException;

/**
 * An undecorated JDialog. initComponents lays out its widgets with absolute pixel positions, and
 * the constructor then installs the product table model, the key bindings and the combo contents.
 */
public class FormCadastroProduto extends javax.swing.JDialog {

    /**
     * Row filter attached to tbRegistros. The constructor switches it off on every column and then
     * back on only for the Descrição and Código columns.
     */
    private TableFilter filtroTabela;
    private CalculaPorcentagem calculaPorcentagem;
    /**
     * Result of the last listar call. Each search replaces it with a new list, and it stays empty
     * when the repository call throws.
     */
    private List<Produto> list = new LinkedList<>();
    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");
    /**
     * The product shown in the form, or null for a blank form. When it is set, getDados writes the
     * form values into this same object instead of a new one. limparFormulario sets it back to
     * null, so it must run before a brand-new product is built.
     */
    public Produto produtoSelecionado;
    /**
     * Table row that was selected when setDados last loaded a product. confirmacao reselects this
     * row after a successful save. It starts at 0, the first row.
     */
    private int linhaSelecionada = 0;
    /**
     * confirmacao sets this to false before each save. cadastrar or atualizar set it to true only
     * after the repository save and the success message return without throwing. confirmacao reads
     * it to decide whether to clear the form.
     */
    private boolean gravacaoConcluida = false;
    private JDialog janela;
    /**
     * Shared instance handed out by getInstancia. fecharFormulario sets it back to null, so the
     * next call builds a fresh dialog instead of returning the disposed one.
     */
    private static FormCadastroProduto formCadastroProduto;
    MaskFormatter mascaraCampo;
    /**
     * Resolver over Produto that the ObjectTableModel uses to read each row's property values by
     * the names given in the column spec.
     */
    AnnotationResolver resolver = new AnnotationResolver(Produto.class);
    /**
     * Table model whose rows are Produto objects. Its column order is fixed by the spec string in
     * the constructor, and the width settings and every read of the product id from column 1
     * depend on that order.
     */
    final ObjectTableModel<Produto> tableModel;

    List<Produto> produtos = new LinkedList<>();
    /**
     * Repository used for every product lookup, search, barcode check, save and delete in this
     * form.
     */
    private ProdutoRepository pRepository = new ProdutoRepository();
    /**
     * Assigned in the constructor before listarGrupoImposto uses it to fill the tax group combo.
     */
    private ProdutoImpostoRepository produtoImpostoRepository;

    public FormCadastroProduto() {
        // A ParseException here is only shown to the user as a message, and mascaraCampo then
        // stays null.
        try {
            mascaraCampo = new MaskFormatter("0,00");
        } catch (ParseException ex) {
            MensagemUtil.mensagemGrande(ex.getMessage());
        }

        // Each comma-separated entry is property:header. The ten entries define columns 0 to 9 in
        // this order, so in the model column 1 holds the product id that the row handlers parse,
        // and column 2 holds codigoInterno under the Código header.
        this.tableModel = new ObjectTableModel(resolver, "ativo:Ativo,id:Id,codigoInterno:Código,descricao:Descrição,precoCusto:R$ Custo,precoVenda:R$ Venda,ncm:NCM,cest:CEST,unidadeVenda:UN VENDA,dataCadastro:DT_CADASTRO");
        // Must run before anything below, because tbRegistros, scrollTable, the buttons and every
        // field used in the rest of the constructor are created inside initComponents.
        initComponents();
        // With the API enabled in the company configuration the four editing buttons are hidden.
        // confirmacao checks the same flag, so Enter in the CEST field cannot save either.
        btSalvar.setVisible(!FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi());
        btExcluir.setVisible(!FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi());
        btNovo.setVisible(!FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi());
        btClonar.setVisible(!FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi());
        produtoImpostoRepository = new ProdutoImpostoRepository();

        // Fully transparent dialog background, so the corners outside the rounded title and footer
        // panels are not filled.
        setBackground(new Color(0, 0, 0, 0));
        setIconImage(new IconeSistema().iconeDoSistema());

        // Auto-resize is off so the preferred widths set below are kept. They add up to 1300
        // pixels, wider than the 860-pixel table panel, so the table scrolls horizontally.
        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbRegistros.setRowHeight(30);
        // Replaces the empty placeholder model that initComponents installed. The filter is
        // created after this call so that it wraps the product model and not the placeholder.
        tbRegistros.setModel(tableModel);
        filtroTabela = new TableFilter(tbRegistros);

        // One striped renderer instance is installed both as the default for Object cells and on
        // each column explicitly in the loop below.
        StripedCellRenderer rendererNovo = new StripedCellRenderer(16);

        tbRegistros.setDefaultRenderer(Object.class, rendererNovo);

        // Turns the filter off on every column and sets the renderer. The two calls after the loop
        // then re-enable filtering only for Descrição and Código, found by header name through
        // findColumn.
        for (int i = 0; i < tbRegistros.getColumnCount(); i++) {
            tbRegistros.getColumnModel().getColumn(i).setCellRenderer(rendererNovo);
            filtroTabela.setColumnFilterEnabled(i, false);
        }

        filtroTabela.setColumnFilterEnabled(tableModel.findColumn("Descrição"), true);
        filtroTabela.setColumnFilterEnabled(tableModel.findColumn("Código"), true);
        tbRegistros.getTableHeader().setReorderingAllowed(false);

        // Header renderer that builds a TableHeader for each header cell from its value as text,
        // and centers only the column whose header is Código.
        tbRegistros.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                TableHeader h = new TableHeader(value + "");

                // getColumn returns -1 when no column has that header. No real column index is -1,
                // so in that case no header is centered.
                if (column == getColumn("Código")) {
                    h.setHorizontalAlignment(SwingConstants.CENTER);
                }

                return h;

            }
        });

        // Widths by position: 0 Ativo, 1 Id, 2 Código, 3 Descrição, 4 and 5 the two prices, 6 NCM,
        // 7 CEST, 8 sales unit, 9 registration date. They must follow the spec string if columns
        // are added or moved.
        tbRegistros.getColumnModel().getColumn(0).setPreferredWidth(30);
        tbRegistros.getColumnModel().getColumn(1).setPreferredWidth(70);
        tbRegistros.getColumnModel().getColumn(2).setPreferredWidth(200);
        tbRegistros.getColumnModel().getColumn(3).setPreferredWidth(400);
        tbRegistros.getColumnModel().getColumn(4).setPreferredWidth(100);
        tbRegistros.getColumnModel().getColumn(5).setPreferredWidth(100);
        tbRegistros.getColumnModel().getColumn(6).setPreferredWidth(100);
        tbRegistros.getColumnModel().getColumn(7).setPreferredWidth(100);
        tbRegistros.getColumnModel().getColumn(8).setPreferredWidth(100);
        tbRegistros.getColumnModel().getColumn(9).setPreferredWidth(100);
        ScrollUIUtil.aplicarScrollBarUI(scrollTable);

        // Escape anywhere in the focused window closes the dialog through fecharFormulario, the
        // same path as the Fechar janela link in the footer.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                fecharFormulario();
            }
        };
        // The bindings go on the root pane with WHEN_IN_FOCUSED_WINDOW, so they fire whichever
        // field or table has the focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);


        // Mapeia a tecla F5 para voltar ao campo de pesquisa
        KeyStroke F5KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, false);
        // F5 puts the caret back in the search field with its text selected, so typing replaces
        // the old search text.
        Action F5Action = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                txtPesquisar.grabFocus();
                txtPesquisar.selectAll();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(F5KeyStroke, "VK_F5");
        getRootPane().getActionMap().put("VK_F5", F5Action);

        // The category and tax group combos are filled only here. limparFormulario refills only
        // the two unit combos, so categories or tax groups created while the dialog is open do not
        // appear until a new dialog is built.
        listarCategorias();

        listarGrupoImposto();

        // Replaces the sample texts set in initComponents with the blank defaults, clears
        // produtoSelecionado and fills the unit combos.
        limparFormulario();

        // Leaves the caret in the search field, so the user can type and press Enter to search
        // right away.
        txtPesquisar.grabFocus();
        txtPesquisar.selectAll();
    }

    /**
     * Clears the shared instance before disposing, so a later getInstancia builds a new dialog and
     * does not return the disposed one.
     */
    public void fecharFormulario() {

        janela = null;
        formCadastroProduto = null;
        this.dispose();

    }

    /**
     * Creates the shared form on first use and returns the same object until fecharFormulario
     * resets it. It does not show the dialog; callers do that.
     */
    public static FormCadastroProduto getInstancia() {
        if (formCadastroProduto == null) {
            formCadastroProduto = new FormCadastroProduto();
        }
        return formCadastroProduto;
    }

    /**
     * Builds and places every widget. Positions inside the centro panel are absolute boxes of x,
     * y, width and height in pixels, so moving a field means editing its constraints and its
     * label's by hand.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // lbEnderecoImagem is never added to a panel. It only stores the path of the picture
        // chosen through buscarEnderecoImagem, and getDados checks its text to decide whether to
        // read a new photo.
        lbEnderecoImagem = new javax.swing.JLabel();
        principal = new EPanelShadow();
        titulo = new PanelRound();
        jLabel9 = new javax.swing.JLabel();
        centro = new javax.swing.JPanel();
        panelTabela1 = new EPanelShadow();
        scrollTable = new javax.swing.JScrollPane();
        tbRegistros = new javax.swing.JTable();
        panelNome = new EPanelShadow();
        txtCodigoCEST = new javax.swing.JTextField();
        panelCodigo = new EPanelShadow();
        txtId = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        panelCodigo1 = new EPanelShadow();
        txtCodigo = new javax.swing.JTextField();
        jLabel22 = new javax.swing.JLabel();
        panelCodigo4 = new EPanelShadow();
        jLabel25 = new javax.swing.JLabel();
        txtPesquisar = new javax.swing.JTextField();
        jLabel47 = new javax.swing.JLabel();
        panelCodigo5 = new EPanelShadow();
        jPanel8 = new javax.swing.JPanel();
        txtDescricao = new javax.swing.JTextField();
        panelNome2 = new EPanelShadow();
        txtPrecoCusto = new javax.swing.JFormattedTextField();
        jLabel51 = new javax.swing.JLabel();
        panelNome5 = new EPanelShadow();
        txtOrdeGourmet = new javax.swing.JTextField();
        panelCodigo2 = new EPanelShadow();
        txtCategoria = new UJComboBox();
        jLabel63 = new javax.swing.JLabel();
        txtAtivo = new com.galrinia.formulario.componente.botao.SwitchButton();
        jLabel66 = new javax.swing.JLabel();
        jLabel67 = new javax.swing.JLabel();
        txtItemPesavel = new com.galrinia.formulario.componente.botao.SwitchButton();
        jLabel72 = new javax.swing.JLabel();
        panelNome9 = new EPanelShadow();
        txtPrecoVenda = new javax.swing.JFormattedTextField();
        panelNome10 = new EPanelShadow();
        txtNCM = new javax.swing.JTextField();
        jLabel17 = new javax.swing.JLabel();
        panelCodigo3 = new EPanelShadow();
        lbImagem = new javax.swing.JLabel();
        jButton2 = new javax.swing.JButton();
        jLabel10 = new javax.swing.JLabel();
        panelCodigo7 = new EPanelShadow();
        txtGrupoImposto = new UJComboBox();
        jLabel73 = new javax.swing.JLabel();
        panelCodigo8 = new EPanelShadow();
        txtUnidade = new UJComboBox();
        jLabel74 = new javax.swing.JLabel();
        jLabel68 = new javax.swing.JLabel();
        jLabel71 = new javax.swing.JLabel();
        txtEtiquetaUnidade = new com.galrinia.formulario.componente.botao.SwitchButton();
        jLabel81 = new javax.swing.JLabel();
        txtCalcularTotalNaVenda = new com.galrinia.formulario.componente.botao.SwitchButton();
        txtExibirPdvGourmet = new com.galrinia.formulario.componente.botao.SwitchButton();
        jLabel69 = new javax.swing.JLabel();
        jLabel23 = new javax.swing.JLabel();
        panelCodigo6 = new EPanelShadow();
        txtCodigoANP = new javax.swing.JTextField();
        panelCodigo9 = new EPanelShadow();
        jPanel9 = new javax.swing.JPanel();
        txtDescricaoANP = new javax.swing.JTextField();
        jLabel48 = new javax.swing.JLabel();
        jLabel70 = new javax.swing.JLabel();
        txtCombustivel = new com.galrinia.formulario.componente.botao.SwitchButton();
        panelCodigo10 = new EPanelShadow();
        txtCodigoInterno = new javax.swing.JTextField();
        jLabel24 = new javax.swing.JLabel();
        jLabel52 = new javax.swing.JLabel();
        panelNome3 = new EPanelShadow();
        txtPorgentagemGlp = new javax.swing.JFormattedTextField();
        jLabel53 = new javax.swing.JLabel();
        panelNome4 = new EPanelShadow();
        txtPorcentagemGni = new javax.swing.JFormattedTextField();
        panelNome6 = new EPanelShadow();
        txtPorcentagemGnn = new javax.swing.JFormattedTextField();
        jLabel54 = new javax.swing.JLabel();
        panelNome7 = new EPanelShadow();
        txtCombvPart = new javax.swing.JFormattedTextField();
        jLabel55 = new javax.swing.JLabel();
        jLabel75 = new javax.swing.JLabel();
        panelCodigo11 = new EPanelShadow();
        txtUnidadeTributaria = new UJComboBox();
        rodape = new PanelRound();
        botaoLink1 = new com.galrinia.formulario.componente.botao.BotaoLink();
        btClonar = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btNovo = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btSalvar = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btExcluir = new com.galrinia.formulario.componente.botao.SJButtonFlat();

        // The dialog has a fixed size of 895 by 702 pixels and no title bar. It is closed with
        // Escape or the footer link.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("CADASTRO E MANUTENÇÕES DE PRODUTOS");
        setMaximumSize(new java.awt.Dimension(895, 702));
        setMinimumSize(new java.awt.Dimension(895, 702));
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(895, 702));

        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setMaximumSize(new java.awt.Dimension(1150, 688));
        principal.setMinimumSize(new java.awt.Dimension(1150, 688));
        principal.setPreferredSize(new java.awt.Dimension(1150, 688));
        principal.setLayout(new java.awt.BorderLayout());

        // The title is rounded at the top and the footer at the bottom, both with a radius of 20.
        // Together with principal they form one rounded card.
        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        jLabel9.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36)); // NOI18N
        jLabel9.setForeground(new java.awt.Color(255, 255, 255));
        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel9.setText("CADASTRO DE PRODUTOS");
        titulo.add(jLabel9, java.awt.BorderLayout.CENTER);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 1, 1, 1));
        centro.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        panelTabela1.setBackground(new java.awt.Color(237, 235, 235));
        panelTabela1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelTabela1.setForeground(new java.awt.Color(237, 235, 235));
        panelTabela1.setLayout(new java.awt.BorderLayout());

        scrollTable.setBackground(new java.awt.Color(255, 255, 204));
        scrollTable.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        scrollTable.setOpaque(false);

        tbRegistros.setBackground(new java.awt.Color(204, 204, 204));
        tbRegistros.setFont(new java.awt.Font("Segoe UI", 0, 16)); // NOI18N
        // Empty placeholder model. The constructor replaces it with tableModel right after this
        // method returns.
        tbRegistros.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        tbRegistros.setGridColor(new java.awt.Color(204, 204, 204));
        tbRegistros.setOpaque(false);
        tbRegistros.setSelectionBackground(new java.awt.Color(234, 243, 255));
        tbRegistros.setSelectionForeground(new java.awt.Color(51, 153, 255));
        tbRegistros.getTableHeader().setResizingAllowed(false);
        tbRegistros.getTableHeader().setReorderingAllowed(false);
        // A left click loads the clicked product through pegaRegistroTable. Enter loads the
        // selected one through tbRegistrosKeyPressed.
        tbRegistros.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tbRegistrosMouseClicked(evt);
            }
        });
        tbRegistros.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tbRegistrosKeyPressed(evt);
            }
        });
        scrollTable.setViewportView(tbRegistros);

        panelTabela1.add(scrollTable, java.awt.BorderLayout.CENTER);

        // The table panel sits at y 360 under the search panel at y 280. Both are 860 pixels wide,
        // and the table panel is 230 high.
        centro.add(panelTabela1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 360, 860, 230));

        panelNome.setBackground(new java.awt.Color(255, 255, 204));
        panelNome.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome.setForeground(new java.awt.Color(255, 255, 204));
        panelNome.setLayout(new java.awt.BorderLayout());

        // The document is installed before any text is set, so all input to the CEST field goes
        // through TextFieldLimit. The same document class is built with 20 for NCM and the ANP
        // code, and with 10 for the order field.
        txtCodigoCEST.setDocument(new TextFieldLimit(20, true));
        txtCodigoCEST.setBackground(new java.awt.Color(255, 255, 204));
        txtCodigoCEST.setColumns(8);
        txtCodigoCEST.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtCodigoCEST.setBorder(null);
        txtCodigoCEST.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtCodigoCESTFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodigoCESTFocusLost(evt);
            }
        });
        txtCodigoCEST.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCodigoCESTKeyPressed(evt);
            }
        });
        panelNome.add(txtCodigoCEST, java.awt.BorderLayout.CENTER);

        centro.add(panelNome, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 68, 150, 40));

        panelCodigo.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo.setLayout(new java.awt.BorderLayout());

        // Read-only, and filled only by setDados. An empty id marks the form as a new product:
        // confirmacao then takes the insert path and getDados stamps the registration date.
        txtId.setEditable(false);
        txtId.setBackground(new java.awt.Color(255, 255, 204));
        txtId.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        // Sample text. limparFormulario, called at the end of the constructor, replaces it, as it
        // does for the sample barcode and description below.
        txtId.setText("1");
        txtId.setBorder(null);
        panelCodigo.add(txtId, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 15, 130, 40));

        jLabel13.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel13.setText("IDENTIFICADOR");
        centro.add(jLabel13, new org.netbeans.lib.awtextra.AbsoluteConstraints(22, 0, 150, 18));

        jLabel14.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel14.setText("CEST");
        centro.add(jLabel14, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 52, 160, 18));

        // The barcode field and its panel use this dark colour. txtCodigoFocusGained reapplies the
        // same colour, so this field does not turn red on focus like the others.
        panelCodigo1.setBackground(new java.awt.Color(109, 33, 79));
        panelCodigo1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo1.setForeground(new java.awt.Color(109, 33, 79));
        panelCodigo1.setLayout(new java.awt.BorderLayout());

        txtCodigo.setBackground(new java.awt.Color(109, 33, 79));
        txtCodigo.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtCodigo.setForeground(new java.awt.Color(255, 255, 255));
        txtCodigo.setText("1234567891234");
        txtCodigo.setBorder(null);
        txtCodigo.setCaretColor(new java.awt.Color(255, 255, 255));
        txtCodigo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtCodigoFocusGained(evt);
            }
        });
        txtCodigo.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                txtCodigoMouseClicked(evt);
            }
        });
        // Enter in the barcode field runs buscarPorCodigo. The focus and mouse handlers only
        // restore colour and selection.
        txtCodigo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCodigoKeyPressed(evt);
            }
        });
        panelCodigo1.add(txtCodigo, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo1, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 15, 170, 40));

        jLabel22.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel22.setText("CÓDIGO");
        centro.add(jLabel22, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 0, 150, 18));

        panelCodigo4.setBackground(new java.awt.Color(237, 235, 235));
        panelCodigo4.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo4.setForeground(new java.awt.Color(237, 235, 235));
        panelCodigo4.setPreferredSize(new java.awt.Dimension(75, 75));
        panelCodigo4.setLayout(new java.awt.BorderLayout(15, 0));

        jLabel25.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel25.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel25.setText("FILTRO DE PRODUTOS POR DESCRIÇÃO");
        panelCodigo4.add(jLabel25, java.awt.BorderLayout.NORTH);

        txtPesquisar.setBackground(new java.awt.Color(237, 235, 235));
        txtPesquisar.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtPesquisar.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(43, 131, 201)));
        // Enter here runs pesquisarProdutos, and F5 anywhere in the window brings the focus back
        // here.
        txtPesquisar.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPesquisarKeyPressed(evt);
            }
        });
        panelCodigo4.add(txtPesquisar, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo4, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 280, 860, 70));

        jLabel47.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel47.setText("DESCRIÇÃO");
        centro.add(jLabel47, new org.netbeans.lib.awtextra.AbsoluteConstraints(442, 0, 180, 18));

        panelCodigo5.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo5.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo5.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo5.setLayout(new java.awt.BorderLayout());

        jPanel8.setBackground(new java.awt.Color(255, 255, 204));
        jPanel8.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 3, 3));
        panelCodigo5.add(jPanel8, java.awt.BorderLayout.EAST);

        txtDescricao.setBackground(new java.awt.Color(255, 255, 204));
        txtDescricao.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtDescricao.setText("PRODUTO DE TESTE DE CADASTRO");
        txtDescricao.setBorder(null);
        txtDescricao.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtDescricaoFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtDescricaoFocusLost(evt);
            }
        });
        txtDescricao.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDescricaoKeyPressed(evt);
            }
        });
        panelCodigo5.add(txtDescricao, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo5, new org.netbeans.lib.awtextra.AbsoluteConstraints(430, 15, 440, 40));

        panelNome2.setBackground(new java.awt.Color(255, 255, 204));
        panelNome2.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome2.setForeground(new java.awt.Color(255, 255, 204));
        panelNome2.setLayout(new java.awt.BorderLayout());

        txtPrecoCusto.setBackground(new java.awt.Color(255, 255, 204));
        txtPrecoCusto.setBorder(null);
        txtPrecoCusto.setForeground(new java.awt.Color(0, 0, 204));
        // The formatter uses DecimalFormat #0.00 with the default locale's symbols. Where the
        // decimal separator is a comma, 12.5 shows as 12,50, which matches the 0,00 default set
        // here and in limparFormulario.
        txtPrecoCusto.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#0.00"))));
        txtPrecoCusto.setText("0,00");
        txtPrecoCusto.setCaretColor(new java.awt.Color(0, 0, 204));
        txtPrecoCusto.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtPrecoCusto.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtPrecoCustoFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtPrecoCustoFocusLost(evt);
            }
        });
        txtPrecoCusto.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPrecoCustoKeyPressed(evt);
            }
        });
        panelNome2.add(txtPrecoCusto, java.awt.BorderLayout.CENTER);

        centro.add(panelNome2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 68, 130, 40));

        jLabel51.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel51.setText("PREÇO DE CUSTO");
        centro.add(jLabel51, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 52, 120, 18));

        panelNome5.setBackground(new java.awt.Color(255, 255, 204));
        panelNome5.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome5.setForeground(new java.awt.Color(255, 255, 204));
        panelNome5.setLayout(new java.awt.BorderLayout());

        // The order field goes through TextFieldLimit with 10. getDados converts its text with
        // CampoUtil.converteInt, and limparFormulario resets it to 0.
        txtOrdeGourmet.setDocument(new TextFieldLimit(10, true));
        txtOrdeGourmet.setBackground(new java.awt.Color(255, 255, 204));
        txtOrdeGourmet.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtOrdeGourmet.setBorder(null);
        panelNome5.add(txtOrdeGourmet, java.awt.BorderLayout.CENTER);

        centro.add(panelNome5, new org.netbeans.lib.awtextra.AbsoluteConstraints(640, 185, 80, 40));

        panelCodigo2.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo2.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo2.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo2.setLayout(new java.awt.BorderLayout());

        // The category, tax group and both unit combos use SJComboboxUI. Their items are added
        // outside this method, by listarCategorias, listarGrupoImposto and setaUnidade.
        txtCategoria.setUI(new SJComboboxUI());
        txtCategoria.setBackground(new java.awt.Color(255, 255, 204));
        txtCategoria.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtCategoria.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCategoriaKeyPressed(evt);
            }
        });
        panelCodigo2.add(txtCategoria, java.awt.BorderLayout.PAGE_END);

        centro.add(panelCodigo2, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 120, 250, 50));

        jLabel63.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel63.setText("CATEGORIA");
        centro.add(jLabel63, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 105, 240, 15));
        centro.add(txtAtivo, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 190, 90, 30));

        jLabel66.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        jLabel66.setText("ATIVO");
        centro.add(jLabel66, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 170, 60, 20));

        jLabel67.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        jLabel67.setText("ITEM PESÁVEL");
        centro.add(jLabel67, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 170, 120, 20));
        // The switch row at y 190 holds, from left to right, item pesável, scale by unit, total on
        // sale, active, show in PDV and the order field.
        centro.add(txtItemPesavel, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 190, 150, 30));

        jLabel72.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel72.setText("PREÇO DE VENDA");
        centro.add(jLabel72, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 52, 190, 18));

        panelNome9.setBackground(new java.awt.Color(255, 255, 204));
        panelNome9.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome9.setForeground(new java.awt.Color(255, 255, 204));
        panelNome9.setLayout(new java.awt.BorderLayout());

        txtPrecoVenda.setBackground(new java.awt.Color(255, 255, 204));
        txtPrecoVenda.setBorder(null);
        txtPrecoVenda.setForeground(new java.awt.Color(204, 0, 0));
        txtPrecoVenda.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#0.00"))));
        txtPrecoVenda.setText("0,00");
        txtPrecoVenda.setToolTipText("");
        txtPrecoVenda.setCaretColor(new java.awt.Color(204, 0, 0));
        txtPrecoVenda.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtPrecoVenda.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtPrecoVendaFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtPrecoVendaFocusLost(evt);
            }
        });
        // The action listener on the sale price has an empty body. Enter on this field is handled
        // by the key listener below, which moves to CEST.
        txtPrecoVenda.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtPrecoVendaActionPerformed(evt);
            }
        });
        txtPrecoVenda.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPrecoVendaKeyPressed(evt);
            }
        });
        panelNome9.add(txtPrecoVenda, java.awt.BorderLayout.CENTER);

        centro.add(panelNome9, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 68, 210, 40));

        panelNome10.setBackground(new java.awt.Color(255, 255, 204));
        panelNome10.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome10.setForeground(new java.awt.Color(255, 255, 204));
        panelNome10.setLayout(new java.awt.BorderLayout());

        txtNCM.setDocument(new TextFieldLimit(20, true));
        txtNCM.setBackground(new java.awt.Color(255, 255, 204));
        txtNCM.setColumns(8);
        txtNCM.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtNCM.setBorder(null);
        txtNCM.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtNCMFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtNCMFocusLost(evt);
            }
        });
        txtNCM.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtNCMActionPerformed(evt);
            }
        });
        txtNCM.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNCMKeyPressed(evt);
            }
        });
        panelNome10.add(txtNCM, java.awt.BorderLayout.CENTER);

        centro.add(panelNome10, new org.netbeans.lib.awtextra.AbsoluteConstraints(500, 68, 220, 40));

        jLabel17.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel17.setText("NCM");
        centro.add(jLabel17, new org.netbeans.lib.awtextra.AbsoluteConstraints(510, 52, 190, 18));

        panelCodigo3.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo3.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo3.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo3.setLayout(new java.awt.BorderLayout());

        // Photo preview. InserirImagemJLabel paints into it, and getDados uses its current width
        // and height as the target size when it reads a newly chosen picture.
        lbImagem.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        panelCodigo3.add(lbImagem, java.awt.BorderLayout.CENTER);

        jButton2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jButton2.setText("Buscar foto");
        jButton2.setBorder(null);
        jButton2.setBorderPainted(false);
        jButton2.setContentAreaFilled(false);
        // The Buscar foto button opens the file choice through buscarEnderecoImagem.
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        panelCodigo3.add(jButton2, java.awt.BorderLayout.SOUTH);

        jLabel10.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel10.setText("FOTO");
        panelCodigo3.add(jLabel10, java.awt.BorderLayout.NORTH);

        // The photo panel takes the right-hand column from x 720 to 870, beside the price, NCM and
        // combo rows.
        centro.add(panelCodigo3, new org.netbeans.lib.awtextra.AbsoluteConstraints(720, 60, 150, 160));

        panelCodigo7.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo7.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo7.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo7.setLayout(new java.awt.BorderLayout());

        txtGrupoImposto.setUI(new SJComboboxUI());
        txtGrupoImposto.setBackground(new java.awt.Color(255, 255, 204));
        txtGrupoImposto.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtGrupoImposto.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtGrupoImpostoKeyPressed(evt);
            }
        });
        panelCodigo7.add(txtGrupoImposto, java.awt.BorderLayout.PAGE_END);

        centro.add(panelCodigo7, new org.netbeans.lib.awtextra.AbsoluteConstraints(500, 120, 220, 50));

        jLabel73.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel73.setText("GRUPO DE IMPOSTO");
        centro.add(jLabel73, new org.netbeans.lib.awtextra.AbsoluteConstraints(510, 105, 200, 15));

        panelCodigo8.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo8.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo8.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo8.setLayout(new java.awt.BorderLayout());

        txtUnidade.setUI(new SJComboboxUI());
        txtUnidade.setBackground(new java.awt.Color(255, 255, 204));
        txtUnidade.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtUnidade.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtUnidadeKeyPressed(evt);
            }
        });
        panelCodigo8.add(txtUnidade, java.awt.BorderLayout.PAGE_END);

        centro.add(panelCodigo8, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, 130, 50));

        jLabel74.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel74.setText("UNIDADE VENDA");
        centro.add(jLabel74, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 105, 120, 15));

        jLabel68.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel68.setText("ORDEM");
        centro.add(jLabel68, new org.netbeans.lib.awtextra.AbsoluteConstraints(650, 170, 60, 20));

        jLabel71.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        jLabel71.setText("BAL. POR UNID.");
        centro.add(jLabel71, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 170, 90, 20));
        centro.add(txtEtiquetaUnidade, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 190, 110, 30));

        jLabel81.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        jLabel81.setText("INF. TOTAL");
        centro.add(jLabel81, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 170, 80, 20));
        centro.add(txtCalcularTotalNaVenda, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 190, 100, 30));
        centro.add(txtExibirPdvGourmet, new org.netbeans.lib.awtextra.AbsoluteConstraints(510, 190, 130, 30));

        jLabel69.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        jLabel69.setText("EXIBIR NO PDV");
        centro.add(jLabel69, new org.netbeans.lib.awtextra.AbsoluteConstraints(520, 170, 110, 20));

        jLabel23.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel23.setText("CÓDIGO ANP");
        centro.add(jLabel23, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 220, 120, 18));

        panelCodigo6.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo6.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo6.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo6.setLayout(new java.awt.BorderLayout());

        txtCodigoANP.setDocument(new TextFieldLimit(20, true));
        txtCodigoANP.setBackground(new java.awt.Color(255, 255, 204));
        txtCodigoANP.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtCodigoANP.setForeground(new java.awt.Color(0, 0, 0));
        txtCodigoANP.setBorder(null);
        txtCodigoANP.setCaretColor(new java.awt.Color(255, 255, 255));
        txtCodigoANP.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtCodigoANPFocusGained(evt);
            }
        });
        txtCodigoANP.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                txtCodigoANPMouseClicked(evt);
            }
        });
        txtCodigoANP.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCodigoANPKeyPressed(evt);
            }
        });
        panelCodigo6.add(txtCodigoANP, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo6, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 237, 130, 40));

        panelCodigo9.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo9.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo9.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo9.setLayout(new java.awt.BorderLayout());

        jPanel9.setBackground(new java.awt.Color(255, 255, 204));
        jPanel9.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 3, 3));
        panelCodigo9.add(jPanel9, java.awt.BorderLayout.EAST);

        txtDescricaoANP.setBackground(new java.awt.Color(255, 255, 204));
        txtDescricaoANP.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtDescricaoANP.setBorder(null);
        txtDescricaoANP.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtDescricaoANPFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtDescricaoANPFocusLost(evt);
            }
        });
        txtDescricaoANP.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDescricaoANPKeyPressed(evt);
            }
        });
        panelCodigo9.add(txtDescricaoANP, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo9, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 237, 270, 40));

        jLabel48.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel48.setText("DESCRIÇÃO ANP");
        centro.add(jLabel48, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 220, 150, 18));

        jLabel70.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        jLabel70.setText("COMBUSTÍVEL");
        centro.add(jLabel70, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 220, 120, 20));
        centro.add(txtCombustivel, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 240, 150, 30));

        // The internal code field shares the dark look of the barcode field. Enter here moves on
        // to the barcode field through txtCodigoInternoKeyPressed.
        panelCodigo10.setBackground(new java.awt.Color(109, 33, 79));
        panelCodigo10.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo10.setForeground(new java.awt.Color(109, 33, 79));
        panelCodigo10.setLayout(new java.awt.BorderLayout());

        txtCodigoInterno.setBackground(new java.awt.Color(109, 33, 79));
        txtCodigoInterno.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtCodigoInterno.setForeground(new java.awt.Color(255, 255, 255));
        txtCodigoInterno.setBorder(null);
        txtCodigoInterno.setCaretColor(new java.awt.Color(255, 255, 255));
        txtCodigoInterno.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtCodigoInternoFocusGained(evt);
            }
        });
        txtCodigoInterno.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                txtCodigoInternoMouseClicked(evt);
            }
        });
        txtCodigoInterno.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCodigoInternoKeyPressed(evt);
            }
        });
        panelCodigo10.add(txtCodigoInterno, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo10, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 15, 120, 40));

        jLabel24.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel24.setText("CÓD. INTERNO");
        centro.add(jLabel24, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 0, 140, 18));

        jLabel52.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel52.setText("% GLP");
        centro.add(jLabel52, new org.netbeans.lib.awtextra.AbsoluteConstraints(570, 223, 50, 18));

        panelNome3.setBackground(new java.awt.Color(255, 255, 204));
        panelNome3.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome3.setForeground(new java.awt.Color(255, 255, 204));
        panelNome3.setLayout(new java.awt.BorderLayout());

        txtPorgentagemGlp.setBackground(new java.awt.Color(255, 255, 204));
        txtPorgentagemGlp.setBorder(null);
        txtPorgentagemGlp.setForeground(new java.awt.Color(0, 0, 204));
        // The GLP, GNI, GNN and value-share fields use the same #0.00 formatter and 0,00 default
        // as the prices. getDados reads them through CampoUtil.DF2Exatado, and setDados writes
        // them through CampoUtil.DF2Extado.
        txtPorgentagemGlp.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#0.00"))));
        txtPorgentagemGlp.setText("0,00");
        txtPorgentagemGlp.setCaretColor(new java.awt.Color(0, 0, 204));
        txtPorgentagemGlp.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtPorgentagemGlp.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtPorgentagemGlpFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtPorgentagemGlpFocusLost(evt);
            }
        });
        txtPorgentagemGlp.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPorgentagemGlpKeyPressed(evt);
            }
        });
        panelNome3.add(txtPorgentagemGlp, java.awt.BorderLayout.CENTER);

        centro.add(panelNome3, new org.netbeans.lib.awtextra.AbsoluteConstraints(565, 238, 80, 40));

        jLabel53.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel53.setText("% GNI");
        centro.add(jLabel53, new org.netbeans.lib.awtextra.AbsoluteConstraints(650, 223, 50, 18));

        panelNome4.setBackground(new java.awt.Color(255, 255, 204));
        panelNome4.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome4.setForeground(new java.awt.Color(255, 255, 204));
        panelNome4.setLayout(new java.awt.BorderLayout());

        txtPorcentagemGni.setBackground(new java.awt.Color(255, 255, 204));
        txtPorcentagemGni.setBorder(null);
        txtPorcentagemGni.setForeground(new java.awt.Color(0, 0, 204));
        txtPorcentagemGni.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#0.00"))));
        txtPorcentagemGni.setText("0,00");
        txtPorcentagemGni.setCaretColor(new java.awt.Color(0, 0, 204));
        txtPorcentagemGni.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtPorcentagemGni.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtPorcentagemGniFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtPorcentagemGniFocusLost(evt);
            }
        });
        txtPorcentagemGni.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPorcentagemGniKeyPressed(evt);
            }
        });
        panelNome4.add(txtPorcentagemGni, java.awt.BorderLayout.CENTER);

        centro.add(panelNome4, new org.netbeans.lib.awtextra.AbsoluteConstraints(645, 238, 70, 40));

        panelNome6.setBackground(new java.awt.Color(255, 255, 204));
        panelNome6.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome6.setForeground(new java.awt.Color(255, 255, 204));
        panelNome6.setLayout(new java.awt.BorderLayout());

        txtPorcentagemGnn.setBackground(new java.awt.Color(255, 255, 204));
        txtPorcentagemGnn.setBorder(null);
        txtPorcentagemGnn.setForeground(new java.awt.Color(0, 0, 204));
        txtPorcentagemGnn.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#0.00"))));
        txtPorcentagemGnn.setText("0,00");
        txtPorcentagemGnn.setCaretColor(new java.awt.Color(0, 0, 204));
        txtPorcentagemGnn.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtPorcentagemGnn.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtPorcentagemGnnFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtPorcentagemGnnFocusLost(evt);
            }
        });
        txtPorcentagemGnn.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPorcentagemGnnKeyPressed(evt);
            }
        });
        panelNome6.add(txtPorcentagemGnn, java.awt.BorderLayout.CENTER);

        centro.add(panelNome6, new org.netbeans.lib.awtextra.AbsoluteConstraints(715, 238, 70, 40));

        jLabel54.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel54.setText("% GNN");
        centro.add(jLabel54, new org.netbeans.lib.awtextra.AbsoluteConstraints(720, 223, 50, 18));

        panelNome7.setBackground(new java.awt.Color(255, 255, 204));
        panelNome7.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome7.setForeground(new java.awt.Color(255, 255, 204));
        panelNome7.setLayout(new java.awt.BorderLayout());

        txtCombvPart.setBackground(new java.awt.Color(255, 255, 204));
        txtCombvPart.setBorder(null);
        txtCombvPart.setForeground(new java.awt.Color(0, 0, 204));
        txtCombvPart.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#0.00"))));
        txtCombvPart.setText("0,00");
        txtCombvPart.setCaretColor(new java.awt.Color(0, 0, 204));
        txtCombvPart.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtCombvPart.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtCombvPartFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCombvPartFocusLost(evt);
            }
        });
        txtCombvPart.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCombvPartKeyPressed(evt);
            }
        });
        panelNome7.add(txtCombvPart, java.awt.BorderLayout.CENTER);

        centro.add(panelNome7, new org.netbeans.lib.awtextra.AbsoluteConstraints(785, 238, 80, 40));

        jLabel55.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel55.setText("% Vlr. Part");
        centro.add(jLabel55, new org.netbeans.lib.awtextra.AbsoluteConstraints(790, 223, 70, 18));

        jLabel75.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel75.setText("UNID. TRIB.");
        centro.add(jLabel75, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 105, 100, 15));

        panelCodigo11.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo11.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo11.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo11.setLayout(new java.awt.BorderLayout());

        txtUnidadeTributaria.setUI(new SJComboboxUI());
        txtUnidadeTributaria.setBackground(new java.awt.Color(255, 255, 204));
        txtUnidadeTributaria.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtUnidadeTributaria.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtUnidadeTributariaKeyPressed(evt);
            }
        });
        panelCodigo11.add(txtUnidadeTributaria, java.awt.BorderLayout.PAGE_END);

        centro.add(panelCodigo11, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 120, 110, 50));

        principal.add(centro, java.awt.BorderLayout.CENTER);

        // The footer buttons are laid out left to right in the order they are added: close link,
        // clone, new, save, delete. The constructor can hide the last four.
        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setPreferredSize(new java.awt.Dimension(50, 50));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 15, 5));

        botaoLink1.setBackground(new java.awt.Color(204, 204, 204));
        botaoLink1.setForeground(new java.awt.Color(131, 149, 167));
        botaoLink1.setText("Fechar janela");
        botaoLink1.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        botaoLink1.setPreferredSize(new java.awt.Dimension(100, 40));
        botaoLink1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                botaoLink1ActionPerformed(evt);
            }
        });
        rodape.add(botaoLink1);

        btClonar.setBackground(new java.awt.Color(249, 127, 81));
        btClonar.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btClonar.setForeground(new java.awt.Color(255, 255, 255));
        btClonar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_upload_link_document_24px.png"))); // NOI18N
        btClonar.setText("Clonar");
        btClonar.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btClonar.setPreferredSize(new java.awt.Dimension(140, 40));
        btClonar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btClonarActionPerformed(evt);
            }
        });
        rodape.add(btClonar);

        btNovo.setBackground(new java.awt.Color(88, 177, 159));
        btNovo.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btNovo.setForeground(new java.awt.Color(255, 255, 255));
        btNovo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_Plus_36px.png"))); // NOI18N
        btNovo.setText("Novo");
        btNovo.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btNovo.setPreferredSize(new java.awt.Dimension(140, 40));
        btNovo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btNovoActionPerformed(evt);
            }
        });
        rodape.add(btNovo);

        btSalvar.setBackground(new java.awt.Color(43, 131, 201));
        btSalvar.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btSalvar.setForeground(new java.awt.Color(255, 255, 255));
        btSalvar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
        btSalvar.setText("Salvar");
        btSalvar.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btSalvar.setPreferredSize(new java.awt.Dimension(140, 40));
        btSalvar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btSalvarActionPerformed(evt);
            }
        });
        rodape.add(btSalvar);

        btExcluir.setBackground(new java.awt.Color(109, 33, 79));
        btExcluir.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btExcluir.setForeground(new java.awt.Color(255, 255, 255));
        btExcluir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_trash_24px.png"))); // NOI18N
        btExcluir.setText("Excluir");
        btExcluir.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btExcluir.setPreferredSize(new java.awt.Dimension(140, 40));
        btExcluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btExcluirActionPerformed(evt);
            }
        });
        rodape.add(btExcluir);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        // Sizes the dialog to its preferred size of 895 by 702 pixels.
        pack();
    }// </editor-fold>

    private void txtCodigoMouseClicked(java.awt.event.MouseEvent evt) {

    }

    /**
     * Enter in the barcode field looks the code up. A known code loads that product; an empty or
     * unknown code moves the focus to the description so a new entry can be typed.
     */
    private void txtCodigoKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == evt.VK_ENTER) {
            buscarPorCodigo();
        }

    }

    /**
     * Enter moves through the fields in this order: description, cost, sale price, CEST. Each step
     * highlights the next field through ganhaFoco and selects its text, so typing replaces the old
     * value.
     */
    private void txtDescricaoKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == evt.VK_ENTER) {
            ganhaFoco(txtPrecoCusto);
            txtPrecoCusto.selectAll();
        }

    }

    private void txtPrecoCustoKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == evt.VK_ENTER) {
            ganhaFoco(txtPrecoVenda);
            txtPrecoVenda.selectAll();
        }

    }

    /**
     * Enter on the sale price continues the Enter chain to the CEST field.
     */
    private void txtPrecoVendaKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == evt.VK_ENTER) {

            ganhaFoco(txtCodigoCEST);
            txtCodigoCEST.selectAll();
        }

    }

    /**
     * Enter on NCM moves to the sales unit combo with grabFocus alone, without the red highlight
     * that ganhaFoco gives the text fields.
     */
    private void txtNCMKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == evt.VK_ENTER) {
            txtUnidade.grabFocus();
        }

    }

    /**
     * Reapplies the field's own dark background instead of the red that ganhaFoco uses. The
     * selection start moves to 0, but the end is kept.
     */
    private void txtCodigoFocusGained(java.awt.event.FocusEvent evt) {
        txtCodigo.setBackground(new Color(109, 33, 79));
        txtCodigo.setSelectionStart(0);

    }

    /**
     * Focus gained and lost come in pairs: ganhaFoco paints the field red with white text, and
     * perdeFoco restores the pale yellow of its panel with black text.
     */
    private void txtDescricaoFocusGained(java.awt.event.FocusEvent evt) {
        ganhaFoco(txtDescricao);
        txtDescricao.selectAll();
    }

    private void txtDescricaoFocusLost(java.awt.event.FocusEvent evt) {
        perdeFoco(txtDescricao);
    }

    private void txtPrecoCustoFocusGained(java.awt.event.FocusEvent evt) {
        ganhaFoco(txtPrecoCusto);
        txtPrecoCusto.selectAll();
    }

    private void txtPrecoCustoFocusLost(java.awt.event.FocusEvent evt) {
        perdeFoco(txtPrecoCusto);
    }

    private void txtNCMFocusGained(java.awt.event.FocusEvent evt) {
        ganhaFoco(txtNCM);
        txtNCM.selectAll();
    }

    private void txtNCMFocusLost(java.awt.event.FocusEvent evt) {
        perdeFoco(txtNCM);
    }

    private void txtPrecoVendaFocusGained(java.awt.event.FocusEvent evt) {
        ganhaFoco(txtPrecoVenda);
        txtPrecoVenda.selectAll();
    }

    private void txtPrecoVendaFocusLost(java.awt.event.FocusEvent evt) {
        perdeFoco(txtPrecoVenda);
    }

    private void txtCodigoCESTFocusGained(java.awt.event.FocusEvent evt) {
        ganhaFoco(txtCodigoCEST);
        txtCodigoCEST.selectAll();

    }

    private void txtCodigoCESTFocusLost(java.awt.event.FocusEvent evt) {
        perdeFoco(txtCodigoCEST);
    }

    /**
     * Enter on CEST, the last field of the Enter chain, saves the form through confirmacao, the
     * same path as the Salvar button.
     */
    private void txtCodigoCESTKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == evt.VK_ENTER) {
            confirmacao();
        }

    }

    private void txtNCMActionPerformed(java.awt.event.ActionEvent evt) {

    }

    private void tbRegistrosMouseClicked(java.awt.event.MouseEvent evt) {

        // Only clicks that include the left mouse button load a row. A right click leaves the form
        // unchanged.
        if ((evt.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
            pegaRegistroTable(evt);
        }

    }

    /**
     * Only Enter reloads the table from the repository; typing alone does not start a search.
     */
    private void txtPesquisarKeyPressed(java.awt.event.KeyEvent evt) {

        if (evt.getKeyCode() == evt.VK_ENTER) {
            pesquisarProdutos();
        }

    }

    private void txtCategoriaKeyPressed(java.awt.event.KeyEvent evt) {
    }

    /**
     * After confirmation, clears the form, starts a fresh Produto and proposes the next barcode
     * from PegarUltimoCodigoProduto. txtId stays empty, so the next save takes the insert path.
     */
    private void btNovoActionPerformed(java.awt.event.ActionEvent evt) {
        int confirmaNovoRegistro = MensagemUtil.mensagemConfirmacao("Confirma a inclusão de um novo registro ?");

        // Goes on only when the reply equals JOptionPane.OK_OPTION, whose value is 0.
        if (confirmaNovoRegistro == JOptionPane.OK_OPTION) {

            limparFormulario();
            // Set after limparFormulario, because limparFormulario would otherwise reset it to
            // null.
            produtoSelecionado = new Produto();
            txtCodigo.setText(PegarUltimoCodigoProduto.retornaUltimoCodigo());
            txtCodigo.grabFocus();

        }

    }

    private void btSalvarActionPerformed(java.awt.event.ActionEvent evt) {
        confirmacao();
    }

    private void btExcluirActionPerformed(java.awt.event.ActionEvent evt) {
        // A reply of 0, the value of JOptionPane.YES_OPTION and OK_OPTION, confirms the delete.
        // deletar already reloads the list when it succeeds, so the call after it queries the
        // repository a second time.
        long op = MensagemUtil.mensagemConfirmacao("Deseja realmente excluir este produto ? ");

        if (op == 0) {
            deletar();
            pesquisarProdutos();
        }

    }

    private void txtPrecoVendaActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
        buscarEnderecoImagem();
    }

    private void txtGrupoImpostoKeyPressed(java.awt.event.KeyEvent evt) {
    }

    private void txtUnidadeKeyPressed(java.awt.event.KeyEvent evt) {
    }

    /**
     * Enter on the table reloads the selected product from the repository by the id in column 1,
     * so the form shows the stored record. With no selection, getSelectedRow is -1 and nothing
     * happens.
     */
    private void tbRegistrosKeyPressed(java.awt.event.KeyEvent evt) {

        if (evt.getKeyCode() == evt.VK_ENTER) {
            int vwSelected = tbRegistros.getSelectedRow();
            if (vwSelected > -1) {
                Produto p = new Produto();
                // getValueAt takes view indexes and JTable maps the row to the model row. Column
                // reordering is disabled, so view column 1 stays the Id column.
                String valor = tbRegistros.getValueAt(tbRegistros.getSelectedRow(), 1).toString();
                Long id = Long.parseLong(valor);
                p = pRepository.peloId(id);
                setDados(p);
                tbRegistros.grabFocus();
            }
        }
    }

    private void btClonarActionPerformed(java.awt.event.ActionEvent evt) {
        clonarProduto();
    }

    /**
     * The footer link closes the dialog the same way as Escape.
     */
    private void botaoLink1ActionPerformed(java.awt.event.ActionEvent evt) {
        fecharFormulario();
    }

    private void txtCodigoANPFocusGained(java.awt.event.FocusEvent evt) {
    }

    private void txtCodigoANPMouseClicked(java.awt.event.MouseEvent evt) {
    }

    private void txtCodigoANPKeyPressed(java.awt.event.KeyEvent evt) {
    }

    private void txtDescricaoANPFocusGained(java.awt.event.FocusEvent evt) {
    }

    private void txtDescricaoANPFocusLost(java.awt.event.FocusEvent evt) {
    }

    private void txtDescricaoANPKeyPressed(java.awt.event.KeyEvent evt) {
    }

    private void txtCodigoInternoFocusGained(java.awt.event.FocusEvent evt) {
    }

    private void txtCodigoInternoMouseClicked(java.awt.event.MouseEvent evt) {
    }

    /**
     * Enter on the internal code moves to the barcode field, highlighted and with its text
     * selected, which is the start of the entry chain.
     */
    private void txtCodigoInternoKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == evt.VK_ENTER) {
            ganhaFoco(txtCodigo);
            txtCodigo.selectAll();
        }
    }

    private void txtPorgentagemGlpFocusGained(java.awt.event.FocusEvent evt) {
    }

    private void txtPorgentagemGlpFocusLost(java.awt.event.FocusEvent evt) {
    }

    private void txtPorgentagemGlpKeyPressed(java.awt.event.KeyEvent evt) {
    }

    private void txtPorcentagemGniFocusGained(java.awt.event.FocusEvent evt) {
    }

    private void txtPorcentagemGniFocusLost(java.awt.event.FocusEvent evt) {
    }

    private void txtPorcentagemGniKeyPressed(java.awt.event.KeyEvent evt) {
    }

    private void txtPorcentagemGnnFocusGained(java.awt.event.FocusEvent evt) {
    }

    private void txtPorcentagemGnnFocusLost(java.awt.event.FocusEvent evt) {
    }

    private void txtPorcentagemGnnKeyPressed(java.awt.event.KeyEvent evt) {
    }

    private void txtCombvPartFocusGained(java.awt.event.FocusEvent evt) {
    }

    private void txtCombvPartFocusLost(java.awt.event.FocusEvent evt) {
    }

    private void txtCombvPartKeyPressed(java.awt.event.KeyEvent evt) {
    }

    private void txtUnidadeTributariaKeyPressed(java.awt.event.KeyEvent evt) {
    }

    /**
     * Widget fields created in initComponents. txtCodigoANP, txtCodigoInterno and txtCodigo are
     * public, so other classes can read or set them on an instance.
     */
    private javax.swing.JPanel centro;
    private PanelRound rodape;
    private PanelRound titulo;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel47;
    private javax.swing.JLabel jLabel48;
    private javax.swing.JLabel jLabel51;
    private javax.swing.JLabel jLabel52;
    private javax.swing.JLabel jLabel53;
    private javax.swing.JLabel jLabel54;
    private javax.swing.JLabel jLabel55;
    private javax.swing.JLabel jLabel63;
    private javax.swing.JLabel jLabel66;
    private javax.swing.JLabel jLabel67;
    private javax.swing.JLabel jLabel68;
    private javax.swing.JLabel jLabel69;
    private javax.swing.JLabel jLabel70;
    private javax.swing.JLabel jLabel71;
    private javax.swing.JLabel jLabel72;
    private javax.swing.JLabel jLabel73;
    private javax.swing.JLabel jLabel74;
    private javax.swing.JLabel jLabel75;
    private javax.swing.JLabel jLabel81;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JLabel lbEnderecoImagem;
    private javax.swing.JLabel lbImagem;
    private EPanelShadow panelCodigo;
    private EPanelShadow panelCodigo1;
    private EPanelShadow panelCodigo10;
    private EPanelShadow panelCodigo11;
    private EPanelShadow panelCodigo2;
    private EPanelShadow panelCodigo3;
    private EPanelShadow panelCodigo4;
    private EPanelShadow panelCodigo5;
    private EPanelShadow panelCodigo6;
    private EPanelShadow panelCodigo7;
    private EPanelShadow panelCodigo8;
    private EPanelShadow panelCodigo9;
    private EPanelShadow panelNome;
    private EPanelShadow panelNome10;
    private EPanelShadow panelNome2;
    private EPanelShadow panelNome3;
    private EPanelShadow panelNome4;
    private EPanelShadow panelNome5;
    private EPanelShadow panelNome6;
    private EPanelShadow panelNome7;
    private EPanelShadow panelNome9;
    private EPanelShadow panelTabela1;
    private EPanelShadow principal;
    private javax.swing.JScrollPane scrollTable;
    private javax.swing.JTable tbRegistros;
    private UJComboBox txtCategoria;
    public javax.swing.JTextField txtCodigoANP;
    /**
     * Static, unlike the other widget fields. Each new form stores its own text field here, so
     * this name and txtNCM point to the CEST and NCM fields of the form built most recently.
     */
    public static javax.swing.JTextField txtCodigoCEST;
    public javax.swing.JTextField txtCodigoInterno;
    private javax.swing.JTextField txtDescricao;
    private javax.swing.JTextField txtDescricaoANP;
    private com.galrinia.formulario.componente.botao.SwitchButton txtCalcularTotalNaVenda;
    private com.galrinia.formulario.componente.botao.SwitchButton txtExibirPdvGourmet;
    private com.galrinia.formulario.componente.botao.SwitchButton txtEtiquetaUnidade;
    private com.galrinia.formulario.componente.botao.SwitchButton txtItemPesavel;
    private javax.swing.JTextField txtOrdeGourmet;
    private javax.swing.JTextField txtPesquisar;
    public javax.swing.JTextField txtCodigo;
    private javax.swing.JTextField txtId;
    public static javax.swing.JTextField txtNCM;
    private javax.swing.JFormattedTextField txtPrecoCusto;
    private javax.swing.JFormattedTextField txtPrecoVenda;
    private com.galrinia.formulario.componente.botao.SwitchButton txtAtivo;
    private com.galrinia.formulario.componente.botao.SwitchButton txtCombustivel;
    private javax.swing.JFormattedTextField txtCombvPart;
    private UJComboBox txtGrupoImposto;
    private javax.swing.JFormattedTextField txtPorcentagemGni;
    private javax.swing.JFormattedTextField txtPorcentagemGnn;
    private javax.swing.JFormattedTextField txtPorgentagemGlp;
    private UJComboBox txtUnidade;
    private UJComboBox txtUnidadeTributaria;
    private com.galrinia.formulario.componente.botao.BotaoLink botaoLink1;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btClonar;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btExcluir;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btNovo;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btSalvar;
    // End of variables declaration                   

    public void setDados(Produto produto) {
        // Clears the form first, which also drops produtoSelecionado and refills both unit combos.
        // It then records the table's selected row for confirmacao and makes produto the object
        // that getDados will write back into. Clearing after these two assignments would lose
        // them.
        limparFormulario();
        linhaSelecionada = tbRegistros.getSelectedRow();
        produtoSelecionado = produto;

        // A product without an id, such as a clone, leaves txtId empty, so saving it takes the
        // insert path.
        if (produto.getId() != null) {
            this.txtId.setText(String.valueOf(produto.getId()));
        }

        this.txtCodigo.setText(produto.getCodigo());
        this.txtCodigoInterno.setText(produto.getCodigoInterno());
        this.txtDescricao.setText(produto.getDescricao());
        this.txtPrecoVenda.setText(CampoUtil.converteBigDecimal2StringExato(produto.getPrecoVenda()));
        this.txtPrecoCusto.setText(CampoUtil.converteBigDecimal2StringExato(produto.getPrecoCusto()));
        // The unit combos were just refilled by limparFormulario, so the product's units can be
        // selected among the freshly added constants.
        this.txtUnidade.setSelectedItem(produto.getUnidadeVenda());
        this.txtUnidadeTributaria.setSelectedItem(produto.getUnidadeTributaria());
        this.txtCodigo.grabFocus();
        this.txtCodigoCEST.setText(produto.getCest());

        // A null flag on the product is shown as a switch turned off.
        this.txtAtivo.setSelected(produto.getAtivo() != null ? produto.getAtivo() : Boolean.FALSE);
        this.txtItemPesavel.setSelected(produto.getProdutoPesavel() != null ? produto.getProdutoPesavel() : Boolean.FALSE);

        // When the product has no category or tax group, the combo keeps its current item, because
        // limparFormulario does not reset these two combos. getDados then reads that item back on
        // save.
        Optional<ProdutoCategoria> categoria = Optional.ofNullable(produto.getProdutoCategoria());
        if (categoria.isPresent()) {
            txtCategoria.setSelectedItem(categoria.get());
        }

        Optional<ProdutoImposto> imposto = Optional.ofNullable(produto.getImposto());
        if (imposto.isPresent()) {
            txtGrupoImposto.setSelectedItem(imposto.get());
        }

        this.txtNCM.setText(produto.getNcm());
        txtCalcularTotalNaVenda.setSelected(produto.getCalcularTotalNaVenda() != null ? produto.getCalcularTotalNaVenda() : Boolean.FALSE);
        this.txtOrdeGourmet.setText(CampoUtil.converterParaString(produto.getOrdemGourmet()));
        txtOrdeGourmet.setText(CampoUtil.converterParaString(produto.getOrdemGourmet()));

        // A stored photo is painted into the preview, and the label text is set to null first so a
        // Sem imagem text left from an earlier product does not stay beside the picture. Without a
        // photo, the icon is removed and the text Sem imagem is shown.
        if (produto.getFoto() != null) {
            lbImagem.setText(null);
            InserirImagemJLabel.setarImagem(produto.getFoto(), lbImagem);
        } else {
            lbImagem.setIcon(null);
            lbImagem.setText("Sem imagem");
        }

        txtEtiquetaUnidade.setSelected(produto.getEtiquetaBalancaPorUnidade() != null ? produto.getEtiquetaBalancaPorUnidade() : Boolean.FALSE);
        txtExibirPdvGourmet.setSelected(produto.getExibirPdvGourmet() != null ? produto.getExibirPdvGourmet() : Boolean.FALSE);
        txtCodigoANP.setText(produto.getCodigoAnp());
        txtDescricaoANP.setText(produto.getDescricaoAnp());
        txtCombustivel.setSelected(produto.getCombustivel());
        txtPorgentagemGlp.setText(CampoUtil.DF2Extado(produto.getPercentualGlp()));
        txtPorcentagemGni.setText(CampoUtil.DF2Extado(produto.getPercentualGni()));
        txtPorcentagemGnn.setText(CampoUtil.DF2Extado(produto.getPercentualGnn()));
        txtCombvPart.setText(CampoUtil.DF2Extado(produto.getCombVpart()));

    }

    public Produto getDados() {
        // Builds the Produto to save from the form. When produtoSelecionado is set, that same
        // object is changed and returned, so every call, including the one in validaCampos, writes
        // the form values into the selected product.
        Produto produto = new Produto();

        if (produtoSelecionado != null) {
            produto = produtoSelecionado;
        }

        // An id in the form means an existing record. Otherwise the product is new and gets the
        // current time as its registration date. The id text comes only from setDados, which
        // writes the product's numeric id.
        if (txtId.getText().trim().length() > 0) {
            produto.setId(Long.parseLong(txtId.getText().trim()));
        } else {
            produto.setDataCadastro(LocalDateTime.now());
        }

        // Codes, descriptions and ANP texts are trimmed and upper-cased. NCM is only trimmed.
        produto.setCodigo(txtCodigo.getText().trim().toUpperCase());
        produto.setCodigoInterno(txtCodigoInterno.getText().trim().toUpperCase());
        produto.setDescricao(txtDescricao.getText().trim().toUpperCase());
        produto.setPrecoCusto(CampoUtil.DF2Exatado(txtPrecoCusto.getText().trim()));
        produto.setPrecoVenda(CampoUtil.DF2Exatado(txtPrecoVenda.getText().trim()));
        produto.setUnidadeVenda((UnidadeProduto) txtUnidade.getSelectedItem());
        produto.setUnidadeTributaria((UnidadeProduto) txtUnidadeTributaria.getSelectedItem());
        // A blank CEST is stored as the seven-digit string 0000000, and any other text is stored
        // trimmed.
        produto.setCest(txtCodigoCEST.getText().trim().length() == 0 ? "0000000" : txtCodigoCEST.getText().trim());
        // The combo items are the entity and enum objects added by listarCategorias,
        // listarGrupoImposto and setaUnidade, so these casts match what the combos hold.
        produto.setProdutoCategoria((ProdutoCategoria) txtCategoria.getSelectedItem());
        produto.setImposto((ProdutoImposto) txtGrupoImposto.getSelectedItem());
        produto.setAtivo(txtAtivo.isSelected());
        produto.setNcm(txtNCM.getText().trim());
        produto.setProdutoPesavel(txtItemPesavel.isSelected());
        produto.setCalcularTotalNaVenda(txtCalcularTotalNaVenda.isSelected());
        // A blank barcode gets the repository's last product code plus one: if
        // codigoUltimaProdutoCadastrado returns 41, the code becomes 42. The repository is queried
        // on each call with a blank code, including the call from validaCampos, and the new code
        // is not written back to txtCodigo.
        if (StringUtils.isBlank(produto.getCodigo())) {
            String codigoNovo = String.valueOf(pRepository.codigoUltimaProdutoCadastrado() + 1L);
            produto.setCodigo(codigoNovo);
        }

        // A new photo is read only when a path has been chosen, since limparFormulario sets the
        // path to null. The picture is resized to the preview label's current size. An IOException
        // is recorded through ErroERPUtil, and the foto property is left as it was.
        if (lbEnderecoImagem.getText() != null) {
            ImageResizerService redimecionador = new ImageResizerService();

            try {
                produto.setFoto(redimecionador.read(lbEnderecoImagem.getText(), lbImagem.getWidth(), lbImagem.getHeight()));
            } catch (IOException ex) {
                ErroERPUtil erroERPUtil = new ErroERPUtil();
                erroERPUtil.gravar(ex);
            }

        }

        produto.setEtiquetaBalancaPorUnidade(txtEtiquetaUnidade.isSelected());
        produto.setOrdemGourmet(CampoUtil.converteInt(txtOrdeGourmet));
        produto.setExibirPdvGourmet(txtExibirPdvGourmet.isSelected());
        produto.setCombustivel(txtCombustivel.isSelected());
        produto.setCodigoAnp(txtCodigoANP.getText().trim().toUpperCase());
        produto.setDescricaoAnp(txtDescricaoANP.getText().trim().toUpperCase());
        produto.setPercentualGlp(CampoUtil.DF2Exatado(txtPorgentagemGlp.getText().trim()));
        produto.setPercentualGni(CampoUtil.DF2Exatado(txtPorcentagemGni.getText().trim()));
        produto.setPercentualGnn(CampoUtil.DF2Exatado(txtPorcentagemGnn.getText().trim()));
        produto.setCombVpart(CampoUtil.DF2Exatado(txtCombvPart.getText().trim()));

        return produto;
    }

    /**
     * Runs the search with the text in txtPesquisar and selects the first row. The focus goes to
     * the table when there are results, or back to the search field with its text selected when
     * there are none.
     */
    public void pesquisarProdutos() {
        tableModel.setData(listar());

        tbRegistros.getSelectionModel().clearSelection();
        // The selection is cleared and row 0 selected, so Enter on the table loads the first match
        // straight away.
        tbRegistros.getSelectionModel().setSelectionInterval(0, 0);

        if (tableModel.getData().isEmpty()) {
            txtPesquisar.grabFocus();
            txtPesquisar.selectAll();
        } else {
            tbRegistros.requestFocus();
        }

        // list holds the result that listar has just stored. When it is empty, the focus is put
        // back in the search field.
        if (list.isEmpty()) {
            txtPesquisar.requestFocus();
            txtPesquisar.selectAll();
        }

    }

    /**
     * Shows a list supplied by the caller without querying the repository, and returns the focus
     * to the search field.
     */
    public void listarProdutos(List<Produto> produtos) {
        tableModel.setData(produtos);
        txtPesquisar.grabFocus();
        txtPesquisar.selectAll();
    }

    /**
     * Inserts through processarGravacaoDosDados and marks the save as done. A Hibernate
     * ConstraintViolationException is reported as a duplicate barcode, quoting the code typed in
     * the form. Any other exception's message is shown. In both failure cases gravacaoConcluida
     * stays false.
     */
    public void cadastrar() {
        try {
            processarGravacaoDosDados();
            gravacaoConcluida = true;
        } catch (ConstraintViolationException erroChave) {
            MensagemUtil.mensagemGrande("Já existe um produto com o seguinte código de barras informado [" + txtCodigo.getText() + "]");
        } catch (Exception ex) {
            MensagemUtil.mensagemGrande(ex.getMessage());
        }

    }

    /**
     * getDados runs here again after validaCampos, so the saved object reflects the form as it is
     * at this moment. The success message is shown only after salvar returns.
     */
    private void processarGravacaoDosDados() {
        pRepository.salvar(getDados());
        MensagemUtil.mensagemGrande("Produto cadastrado com sucesso..");
    }

    /**
     * Update path. It works like cadastrar but has no separate duplicate-code message: any
     * exception's message is shown and gravacaoConcluida stays false.
     */
    public void atualizar() {
        try {
            processarAlteracao();
            gravacaoConcluida = true;
        } catch (Exception ex) {
            MensagemUtil.mensagemGrande(ex.getMessage());
        }

    }

    /**
     * Uses the same salvar call as the insert path. On this side the difference is that getDados
     * has set the id taken from txtId on the product.
     */
    private void processarAlteracao() {
        Produto pAtualizar = getDados();
        pRepository.salvar(pAtualizar);
        MensagemUtil.mensagemGrande("Produto alterado com sucesso..");
    }

    /**
     * Save entry point for the Salvar button and for Enter on CEST. It does nothing while the API
     * is enabled. Otherwise it validates the whole form, then inserts when txtId is empty (after
     * the barcode check passes) or updates when it is not.
     */
    public void confirmacao() {
        if (!FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi()) {
            if (validaCampos()) {
                try {
                    // Reset before each attempt, so a true value left by an earlier save does not
                    // clear the form after this one fails.
                    gravacaoConcluida = false;
                    if (txtId.getText().length() == 0) {
                        if (validarCodigoDeBarras()) {
                            cadastrar();
                        }
                    } else {
                        atualizar();
                    }

                    // The form is cleared and the previous row reselected only when the save
                    // succeeded. cadastrar and atualizar handle their own errors.
                    if (gravacaoConcluida) {
                        limparFormulario();
                        txtCodigo.grabFocus();
                        txtCodigo.selectAll();
                        // Reselects the row recorded by setDados, which is 0 when no product was
                        // loaded from the table, and scrolls back to the first column. The table
                        // data is not reloaded here, so the row still shows the values from before
                        // the save.
                        tbRegistros.changeSelection(linhaSelecionada, 0, false, false);
                        scrollTable.getHorizontalScrollBar().setValue(0);
                    }

                } catch (Exception e) {
                    // Exceptions that cadastrar and atualizar do not handle themselves, such as
                    // those from the barcode check, are recorded through ErroERPUtil without a
                    // message to the user.
                    ErroERPUtil erroERPUtil = new ErroERPUtil();
                    erroERPUtil.gravar(e);
                }

            }
        }
    }

    /**
     * Asks the repository about the typed barcode. A reply with no text lets the insert go on. Any
     * other reply is shown to the user as the reason and blocks the insert.
     */
    private boolean validarCodigoDeBarras() {
        String retorno = pRepository.existeCodigo(txtCodigo.getText());

        if (retorno.equals("")) {
            return Boolean.TRUE;
        } else {
            MensagemUtil.mensagemGrande(retorno);
        }

        return Boolean.FALSE;
    }

    private void buscarPorCodigo() {

        Produto p;

        try {

            // An empty barcode skips the lookup and the focus goes to the description, which
            // starts a new entry.
            if (txtCodigo.getText().length() > 0) {

                p = pRepository.findByCodigo(txtCodigo.getText());

                if (p == null) {
                    txtDescricao.grabFocus();
                } else {

                    setDados(p);

                    txtCodigo.grabFocus();
                    txtCodigo.selectAll();

                    // After selectAll, setting the selection start to 0 keeps the whole code
                    // selected, so the next scan or keystroke replaces it.
                    txtCodigo.setSelectionStart(0);
                }
            } else {
                txtDescricao.grabFocus();
            }
        } catch (Exception ex) {
            // Lookup failures are only logged at SEVERE; the user sees no message.
            Logger.getLogger(FormCadastroProduto.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Deletes the product in the selected table row. It reads the id from column 1, loads the
     * entity with peloId and passes it to excluir. A row must be selected, because the id is read
     * before the try block. On success it clears the form and reloads the list; a failure only
     * shows the exception message.
     */
    public void deletar() {

        String valor = tbRegistros.getValueAt(tbRegistros.getSelectedRow(), 1).toString();
        Long id = Long.parseLong(valor);

        try {
            Produto produtoExcluir = pRepository.peloId(id);
            pRepository.excluir(produtoExcluir);

            MensagemUtil.mensagemGrande("Produto removido com sucesso..." + id);
            limparFormulario();
            id = null;
            pesquisarProdutos();

        } catch (Exception ex) {
            MensagemUtil.mensagemGrande(ex.getMessage());
        }

    }

    /**
     * Resets every input: text fields to null, numeric fields to 0,00, the order field to 0,
     * switches off, no photo and no chosen path, produtoSelecionado to null, and both unit combos
     * refilled. Category and tax group keep their current items. The focus moves to the search
     * field, so callers that want another field focused must grab it afterwards, as btNovo and
     * confirmacao do.
     */
    public void limparFormulario() {

        txtEtiquetaUnidade.setSelected(Boolean.FALSE);
        txtId.setText(null);
        txtCodigo.setText(null);
        txtCodigoInterno.setText(null);
        txtPrecoCusto.setText("0,00");
        txtOrdeGourmet.setText("0");
        txtDescricao.setText(null);
        txtPrecoVenda.setText("0,00");
        txtPorgentagemGlp.setText("0,00");
        txtPorcentagemGni.setText("0,00");
        txtPorcentagemGnn.setText("0,00");
        txtCombvPart.setText("0,00");
        txtNCM.setText(null);
        txtCodigoCEST.setText(null);
        txtCodigoANP.setText(null);
        txtDescricaoANP.setText(null);
        txtCombustivel.setSelected(Boolean.FALSE);
        txtOrdeGourmet.setText("0");
        txtPesquisar.grabFocus();
        txtPesquisar.selectAll();
        produtoSelecionado = null;
        // Only the icon is removed. A Sem imagem text set by setDados stays until a product with a
        // photo is loaded.
        lbImagem.setIcon(null);
        // A null path tells getDados not to read a new photo on the next save.
        lbEnderecoImagem.setText(null);
        txtCalcularTotalNaVenda.setSelected(Boolean.FALSE);
        txtExibirPdvGourmet.setSelected(Boolean.FALSE);
        txtItemPesavel.setSelected(Boolean.FALSE);
        txtAtivo.setSelected(Boolean.FALSE);
        setaUnidade();

    }

    /**
     * Searches by description or code with the trimmed search text. On an exception the error is
     * recorded and the empty list created first is returned, so the table simply shows no rows.
     */
    private List<Produto> listar() {
        list = new LinkedList<>();
        try {
            list = pRepository.findAllByDescricaoOrCodigo(txtPesquisar.getText().trim());
        } catch (Exception e) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
        }
        return list;
    }

    /**
     * Builds the product through getDados and passes it to ValidadorProduto, which shows its own
     * errors on failure. Because getDados writes into produtoSelecionado and may give it a new
     * barcode, this check already changes the selected product in memory before anything is saved.
     */
    public boolean validaCampos() {
        Produto produto = this.getDados();
        ValidadorProduto validadorProduto = new ValidadorProduto();

        if (validadorProduto.validar(produto)) {
            return Boolean.TRUE;
        } else {
            validadorProduto.exibirErros();
            return Boolean.FALSE;
        }
    }

    /**
     * Reloads the table from the current search text. Unlike pesquisarProdutos, it leaves the
     * selection and the focus alone.
     */
    public void listarRegistros() {
        tableModel.setData(listar());
    }

    /**
     * Empties both unit combos and adds every UnidadeProduto constant to each in declaration
     * order, so the sales unit and the tax unit always offer the same choices.
     */
    public void setaUnidade() {

        List<UnidadeProduto> unidades = Arrays.asList(UnidadeProduto.values());
        txtUnidade.removeAllItems();
        txtUnidadeTributaria.removeAllItems();
        unidades.forEach(u -> {
            txtUnidade.addItem(u);
            txtUnidadeTributaria.addItem(u);
        });
    }

    /**
     * Marks the field being edited in red with white text and moves the focus to it. Callers
     * select the text themselves.
     */
    public void ganhaFoco(JComponent campo) {
        campo.setBackground(Color.RED);
        campo.setForeground(Color.WHITE);
        campo.grabFocus();
    }

    /**
     * Restores the pale yellow (255, 255, 204) of the field panels and black text. Fields that
     * start with a coloured foreground, such as the blue cost price, come back in black.
     */
    public void perdeFoco(JComponent campo) {
        campo.setBackground(new Color(255, 255, 204));
        campo.setForeground(Color.BLACK);
    }

    /**
     * Shows another dialog centred on the screen as a modal dialog. Because it is modal,
     * setVisible does not return until that dialog is closed.
     */
    public void chamarFormDialog(JDialog formulario) {

        formulario.setLocationRelativeTo(null);
        formulario.setModal(true);
        formulario.toFront();
        formulario.setVisible(true);

    }

    /**
     * nenhumRegistroSelecionado returns true when nothing is selected, so the negation
     * means "a row is selected".
     */
    private void clonarProduto() {
        // After confirmation, clears the form, passes the id text from column 1 to
        // ClonarProdutoCadastro.clonar and loads the returned product when it is not null. The
        // proposed barcode is the company's last cloned code plus one: a stored 99 gives 100.
        if (!nenhumRegistroSelecionado()) {
            if (MensagemUtil.confirmacao("Clonar produto selecionado ?")) {
                String valor = tbRegistros.getValueAt(tbRegistros.getSelectedRow(), 1).toString();
                limparFormulario();
                Produto produtoClone = ClonarProdutoCadastro.clonar(valor);

                if (produtoClone != null) {
                    setDados(produtoClone);
                }
                // Assigned again after setDados. When clonar returns null, this leaves
                // produtoSelecionado null, so the next save builds a new Produto from the form.
                produtoSelecionado = produtoClone;
                txtCodigo.setText(String.valueOf(FormPrincipal.EMPRESA.getProdutoUltimoCodigoClonado() + 1L));
            }

        } else {
            MensagemUtil.mensagemGrande("<html><h1>Selecione um produto na lista!</h1></html>");
        }
    }

    /**
     * Loads the clicked row's product from the repository by its id. Only the first click of a
     * sequence counts, so a double-click does not load the product twice. Exceptions, such as a
     * failure to parse the id, are recorded through ErroERPUtil.
     */
    private void pegaRegistroTable(java.awt.event.MouseEvent evt) {
        if (evt.getClickCount() == 1) {

            try {
                Produto p = new Produto();
                String valor = tbRegistros.getValueAt(tbRegistros.getSelectedRow(), 1).toString();
                Long id = Long.parseLong(valor);
                p = pRepository.peloId(id);
                setDados(p);

                tbRegistros.grabFocus();
            } catch (Exception e) {
                ErroERPUtil erroERPUtil = new ErroERPUtil();
                erroERPUtil.gravar(e);
            }

        }
    }

    /**
     * Returns true when the selection is empty.
     */
    private boolean nenhumRegistroSelecionado() {
        ListSelectionModel selecao = tbRegistros.getSelectionModel();
        return selecao.isSelectionEmpty();
    }

    /**
     * Refills the category combo with every ProdutoCategoria returned by a new repository. The
     * items are the entity objects themselves, which getDados casts back to ProdutoCategoria.
     */
    private void listarCategorias() {
        txtCategoria.removeAllItems();
        ProdutoCategoriaRepository produtoCategoriaRepository = new ProdutoCategoriaRepository();
        produtoCategoriaRepository.findAll().stream().forEach(categoria -> {
            txtCategoria.addItem(categoria);
        });
    }

    /**
     * Fills the tax group combo the same way through the repository created in the constructor, so
     * it must run after that assignment.
     */
    private void listarGrupoImposto() {
        txtGrupoImposto.removeAllItems();
        produtoImpostoRepository.findAll().stream().forEach(categoria -> {
            txtGrupoImposto.addItem(categoria);
        });
    }

    /**
     * Asks CapturarDiretorio for a file path. When one is returned, it is stored in
     * lbEnderecoImagem and the file's bytes are painted into the preview, and a read error is
     * shown to the user. When none is returned, the stored path is cleared, so a cancelled choice
     * also discards an earlier one and getDados will not read a photo.
     */
    private void buscarEnderecoImagem() {
        Optional<String> enderecoImg = Optional.ofNullable(CapturarDiretorio.capturarFilePathDesktop());

        enderecoImg.ifPresent(img -> {

            lbEnderecoImagem.setText(enderecoImg.get());
            try {
                InserirImagemJLabel.setarImagem(FileUtils.readFileToByteArray(new File(lbEnderecoImagem.getText())), lbImagem);
            } catch (IOException ex) {
                MensagemUtil.mensagemGrande(ex.getMessage());
            }
        });

        // Only the branch for an absent path does anything here; a present path was handled just
        // above.
        enderecoImg.ifPresentOrElse(img -> {
        }, () -> {
            lbEnderecoImagem.setText(null);
        });
    }

    /**
     * Finds a column by its header identifier. getColumnIndex throws IllegalArgumentException for
     * an unknown name, and that case becomes -1.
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
     * Public alias for fecharFormulario.
     */
    public void fecharJanela() {
        fecharFormulario();
    }

}

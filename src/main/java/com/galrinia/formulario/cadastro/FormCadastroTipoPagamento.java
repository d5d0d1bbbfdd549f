/*
 * Swing dialog for creating, editing and deleting payment-type records (TipoPagamento). The window
 * shows a form of text fields, combo boxes and switches above a table of the saved records. The
 * table is loaded from TipoPagamentoRepository. Clicking a row copies that record into the form
 * through setarTipoPagamento. Salvar reads the form back through getTipoPagamento, inserts when
 * the code field is empty and updates otherwise through TipoPagamentoController, then reloads the
 * table. One shared dialog is kept in a static field by getInstancia, and the ESC key, the
 * window-closing event and the footer close link each clear that field so the next call builds a
 * fresh form.
 */
package com.galrinia.formulario.cadastro;

import com.galrinia.integracao.tef.sitef.enums.Funcoes;

import com.galrinia.controller.TipoPagamentoController;
import com.galrinia.enuns.TipoCobranca;
import com.galrinia.formulario.componente.combobox.SJComboboxUI;
import com.galrinia.formulario.componente.scrolbar.ModernScrollBarUI;
import com.galrinia.formulario.componente.table.TableHeader;
import com.galrinia.modelo.FormaPagamento;
import com.galrinia.modelo.TipoPagamento;
import com.galrinia.repositorio.FormaPagamentoRepository;
import com.galrinia.repositorio.TipoPagamentoRepository;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.TextFieldLimit;
import com.galrinia.util.cellrenderer.StripedCellRenderer;
import com.galrinia.util.erro.ErroERPUtil;
import com.galrinia.util.notification.NotifyManager;
import com.towel.el.annotation.AnnotationResolver;
import com.towel.swing.table.ObjectTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Undecorated, fixed-size dialog. Every Swing component it uses is created inside initComponents,
 * so no method that touches a field, table or combo can run before that call has finished in the
 * constructor.
 */
public class FormCadastroTipoPagamento extends javax.swing.JDialog {

    private static final Logger log = LoggerFactory.getLogger(FormCadastroTipoPagamento.class);
    /**
     * Shared instance returned by getInstancia. Every close handler in this class sets it back to
     * null before disposing, so getInstancia does not hand back a dialog that has already been
     * disposed.
     */
    private static FormCadastroTipoPagamento formTipoPagamento = null;

    private JDialog janela;
    /**
     * Public field that getTipoPagamento sets back to null each time it builds an entity from the
     * form.
     */
    public FormaPagamento formaPagamentoSelecionada;
    /**
     * Supplies the FormaPagamento objects for the forma-de-pagamento combo. It is read once, by
     * listarFormasPagamento at the end of the constructor.
     */
    private FormaPagamentoRepository formaPagamentoRepository;
    private AnnotationResolver resolver; // obrigatorio na criação da tabela
    /**
     * Backs tbRegistros, with one TipoPagamento per row. No row sorter is set on the table, so the
     * view index from getSelectedRow is passed straight to getValue to fetch the entity for that
     * row.
     */
    private ObjectTableModel<TipoPagamento> tableModel;
    /**
     * Created anew inside cadastrar on every save. remover uses whichever controller instance was
     * created by the most recent cadastrar call.
     */
    private TipoPagamentoController tipoPagamentoController;
    /**
     * Replaced with a new repository instance on every listar call. excluir deletes through
     * whichever instance is current at that moment.
     */
    private TipoPagamentoRepository repository;

    /**
     * Builds the form in a fixed order. Components come first, then the table model and renderers,
     * then the key binding and close handling, and finally the field defaults and combo contents.
     * Each step after initComponents works on components that call creates, so initComponents
     * cannot be moved later.
     */
    public FormCadastroTipoPagamento() {

        // Until this returns, every component field is null. That includes txtTaxa, tbRegistros,
        // scrollTable and the combos configured below.
        initComponents(); //obrigatorio

        // somenteNumerosDecimais and limitarTamanho(10) are ETextField methods applied to the tax
        // field. They sit after initComponents because txtTaxa only exists once that method has
        // run.
        txtTaxa.somenteNumerosDecimais();
        txtTaxa.limitarTamanho(10);

        log.info("Iniciando o formulário de cadastro de tipo de pagamento");

        // A fully transparent colour lets the rounded title and footer panels show their corners
        // without a rectangular window behind them. A dialog accepts a background with alpha below
        // 255 only when it is undecorated. initComponents has already called setUndecorated(true),
        // so this line has to stay below initComponents.
        setBackground(new Color(0, 0, 0, 0));
        //formatando a tabela
        resolver = new AnnotationResolver(TipoPagamento.class);
        // The model exposes the id and nome properties under the header labels Código and Nome.
        // The header renderer below finds the code column by the exact label "Código", so changing
        // that label here leaves the column left-aligned instead of centred.
        tableModel = new ObjectTableModel<>(resolver, "id:Código,nome:Nome");
        // Both repositories are created before use. listar, called a few lines down, and
        // listarFormasPagamento, called at the end of the constructor, rely on them.
        repository = new TipoPagamentoRepository();
        formaPagamentoRepository = new FormaPagamentoRepository();

        // Aplica o renderizador listrado às células
        StripedCellRenderer renderer = new StripedCellRenderer(30);
        tbRegistros.setDefaultRenderer(Object.class, renderer);
        // Associa o modelo de dados à tabela
        tbRegistros.setModel(tableModel);
        // Define a largura da coluna
        tbRegistros.getColumnModel().getColumn(0).setPreferredWidth(110);
        // Widths are set after setModel because assigning a new model rebuilds the column model
        // and discards widths set earlier. AUTO_RESIZE_OFF, set below, keeps them as given. 110 +
        // 700 = 810 pixels, which fits inside the roughly 850-pixel viewport left by the table
        // panel's 870-pixel width and its 10-pixel borders.
        tbRegistros.getColumnModel().getColumn(1).setPreferredWidth(700);
        // Limpa e adiciona os dados ao modelo
        tableModel.clear();
        // Fills the model from listar(). If the repository throws, listar logs the error and
        // returns an empty list, so the dialog still opens, just with an empty table.
        tableModel.addAll(listar());
        // Desativa o redimensionamento automático das colunas
        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbRegistros.setRowHeight(40); // opcional: determina altura da linha
        tbRegistros.getTableHeader().setReorderingAllowed(false);
        // A new TableHeader component is built each time a header cell is painted. Only the column
        // whose index equals getColumn("Código") is centred. If that label is not found, getColumn
        // returns -1, which matches no column index, so every header keeps the default alignment.
        tbRegistros.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                TableHeader h = new TableHeader(value + "");
                if (column == getColumn("Código")) {
                    h.setHorizontalAlignment(SwingConstants.CENTER);
                }
                return h;
            }

        });

        // Seleciona o primeiro item
        if (tbRegistros.getRowCount() > 0) {
            // changeSelection only highlights row 0. The mouse listener is not triggered, so the
            // form is not filled from that row; limparCampos runs further down and the fields stay
            // empty until the user clicks a row.
            tbRegistros.changeSelection(0, 0, false, false);
        }

        scrollTable.getVerticalScrollBar().setUI(new ModernScrollBarUI());
        scrollTable.getHorizontalScrollBar().setUI(new ModernScrollBarUI());

        // Define o atalho de teclado para ESC
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // Define uma Action para fechar a janela
        Action escapeAction = new AbstractAction() {
            // Clears the shared instance before disposing, so getInstancia creates a new dialog
            // next time. These are the same steps as fecharJanela.
            @Override
            public void actionPerformed(ActionEvent e) {
                janela = null;
                formTipoPagamento = null;
                dispose();
            }
        };
        // Associa a combinação de teclas (ESC) à Action
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(escapeKeyStroke, "ESCAPE");
        // WHEN_IN_FOCUSED_WINDOW makes ESC work no matter which field has focus. The input-map key
        // "ESCAPE" has to match the action-map key used here, or the keystroke finds no action.
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

        //adicionando o evento no close do botão
        addWindowListener(new java.awt.event.WindowAdapter() {
            // Handles a window-closing request. DISPOSE_ON_CLOSE, set in initComponents, would
            // dispose the dialog anyway, but only this handler also clears the static reference.
            @Override
            public void windowClosing(java.awt.event.WindowEvent e) {
                janela = null;
                formTipoPagamento = null;
                dispose();
            }
        });

        // Limpa os campos
        limparCampos();
        // Carrega todos os tipos de cobrança no combobox
        txtTipoCobrancaIntegracao.removeAllItems();
        // Fills the tipo-de-cobrança combo with every TipoCobranca constant, in declaration order.
        // limparCampos ran just before, so the empty-string selection it makes on this combo
        // happened while the combo had no items.
        Arrays.asList(TipoCobranca.values()).forEach(m -> txtTipoCobrancaIntegracao.addItem(m));
        // Runs last, after limparCampos, so the guard in limparCampos found no forma-de-pagamento
        // items and skipped selecting one. No try block wraps this call, so a repository exception
        // here leaves the constructor and the dialog is not built.
        listarFormasPagamento();
    }

    /**
     * Creates the shared dialog on the first call and returns that same object until a close
     * handler sets the field back to null. cadastrar, salvar and excluir pass the result as the
     * owner of their notifications.
     */
    public static FormCadastroTipoPagamento getInstancia() {
        if (formTipoPagamento == null) {
            formTipoPagamento = new FormCadastroTipoPagamento();
        }
        return formTipoPagamento;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    //GEN-BEGIN:initComponents
    private void initComponents() {

        principal = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        titulo = new com.galrinia.formulario.componente.panelborda.PanelRound();
        jLabel5 = new javax.swing.JLabel();
        centro = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        panelTabela1 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        scrollTable = new javax.swing.JScrollPane();
        tbRegistros = new javax.swing.JTable();
        panelNome = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtNome = new javax.swing.JTextField();
        panelCodigo = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtCodigo = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        panelCodigo1 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        // The TEF function combo is filled directly from the Funcoes enum, so its items are enum
        // constants. That lets setarTipoPagamento select the entity's stored Funcoes value and
        // getTipoPagamento cast the selection back to Funcoes.
        txtFuncaoTEF = new javax.swing.JComboBox<>(Funcoes.values());
        jLabel11 = new javax.swing.JLabel();
        panelCodigo2 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        // The forma-de-pagamento combo holds FormaPagamento objects added by
        // listarFormasPagamento, and the cobrança combo holds TipoCobranca constants.
        // getTipoPagamento casts each selection back to those types. The bandeira combo, created
        // further down, is read by index through pegarBandeira instead.
        txtFormaPagamento = new componentes.UJComboBox();
        jLabel17 = new javax.swing.JLabel();
        panelCodigo3 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtTipoCobrancaIntegracao = new componentes.UJComboBox();
        jLabel18 = new javax.swing.JLabel();
        panelCodigo4 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtCartaoBandeira = new componentes.UJComboBox();
        jLabel29 = new javax.swing.JLabel();
        txtAtivarAtalhoTecla = new com.galrinia.formulario.componente.botao.SwitchButton();
        jLabel19 = new javax.swing.JLabel();
        panelCodigo5 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtOrdem = new javax.swing.JTextField();
        jLabel20 = new javax.swing.JLabel();
        panelCodigo6 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtTefComandoEnviar = new javax.swing.JTextField();
        jLabel21 = new javax.swing.JLabel();
        panelCodigo7 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtAtalhoTecla = new javax.swing.JTextField();
        panelCodigo8 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtAtalhoTeclaNome = new javax.swing.JTextField();
        jLabel22 = new javax.swing.JLabel();
        panelCodigo9 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtCartaoCnpjIntegracao = new javax.swing.JTextField();
        jLabel23 = new javax.swing.JLabel();
        jLabel30 = new javax.swing.JLabel();
        txtCartaoTipoIntegracaoTef = new com.galrinia.formulario.componente.botao.SwitchButton();
        jLabel31 = new javax.swing.JLabel();
        txtCriarCobrancaIntegracao = new com.galrinia.formulario.componente.botao.SwitchButton();
        jLabel32 = new javax.swing.JLabel();
        txtTefEnviarComando = new com.galrinia.formulario.componente.botao.SwitchButton();
        jLabel33 = new javax.swing.JLabel();
        txtEmitirNFCePDV = new com.galrinia.formulario.componente.botao.SwitchButton();
        txtTipoPagamentoTrocaDevolucao = new com.galrinia.formulario.componente.botao.SwitchButton();
        jLabel35 = new javax.swing.JLabel();
        txtAbrirGaveta = new com.galrinia.formulario.componente.botao.SwitchButton();
        jLabel36 = new javax.swing.JLabel();
        jLabel24 = new javax.swing.JLabel();
        panelCodigo10 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtCodigoWeb = new javax.swing.JTextField();
        jLabel37 = new javax.swing.JLabel();
        txtChamarSmartTEF = new com.galrinia.formulario.componente.botao.SwitchButton();
        txtRegistrarSmartTefOrcamento = new com.galrinia.formulario.componente.botao.SwitchButton();
        jLabel38 = new javax.swing.JLabel();
        jLabel34 = new javax.swing.JLabel();
        txtTefMercadoPago = new com.galrinia.formulario.componente.botao.SwitchButton();
        jLabel39 = new javax.swing.JLabel();
        txtTefSitef = new com.galrinia.formulario.componente.botao.SwitchButton();
        jLabel40 = new javax.swing.JLabel();
        txtReceberConta = new com.galrinia.formulario.componente.botao.SwitchButton();
        jLabel41 = new javax.swing.JLabel();
        txtCobrarTaxa = new com.galrinia.formulario.componente.botao.SwitchButton();
        jLabel52 = new javax.swing.JLabel();
        panelNome3 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtTaxa = new com.galrinia.formulario.componente.textfield.ETextField();
        panelCodigo11 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtParcelas = new com.galrinia.formulario.componente.textfield.ETextField();
        jLabel25 = new javax.swing.JLabel();
        jLabel42 = new javax.swing.JLabel();
        txtExibirNoPdv = new com.galrinia.formulario.componente.botao.SwitchButton();
        rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();
        botaoLink1 = new com.galrinia.formulario.componente.botao.BotaoLink();
        btNovo1 = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btSalvar1 = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btExcluir = new com.galrinia.formulario.componente.botao.SJButtonFlat();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("TIPOS DE PAGAMENTOS");
        // Minimum, maximum and preferred sizes are all 925 by 784, which keeps the absolute
        // coordinates below inside the window. With setUndecorated(true) there is no title bar, so
        // the dialog is closed with ESC or the footer link, both handled by code in this class.
        setMaximumSize(new java.awt.Dimension(925, 784));
        setMinimumSize(new java.awt.Dimension(925, 784));
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(925, 784));

        // principal is laid out with BorderLayout: titulo goes to NORTH, centro to CENTER and
        // rodape to PAGE_END. centro places each field panel at fixed pixel coordinates.
        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        jLabel5.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36)); // NOI18N
        jLabel5.setForeground(new java.awt.Color(255, 255, 255));
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel5.setText("TIPO DE PAGAMENTO");
        titulo.add(jLabel5, java.awt.BorderLayout.CENTER);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        // With AbsoluteLayout, each AbsoluteConstraints gives x, y, width and height in pixels. A
        // width of -1, used by several labels below, takes the component's preferred width.
        centro.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel7.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel7.setText("CÓDIGO");
        centro.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(22, 5, 100, 20));

        jLabel8.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel8.setText("NOME");
        centro.add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 5, 220, 20));

        panelTabela1.setBackground(new java.awt.Color(237, 235, 235));
        panelTabela1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelTabela1.setForeground(new java.awt.Color(237, 235, 235));
        panelTabela1.setLayout(new java.awt.BorderLayout());

        scrollTable.setBackground(new java.awt.Color(255, 255, 204));
        scrollTable.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        scrollTable.setOpaque(false);

        tbRegistros.setBackground(new java.awt.Color(204, 204, 204));
        tbRegistros.setFont(new java.awt.Font("Segoe UI", 0, 16)); // NOI18N
        // This empty model is only a placeholder. The constructor replaces it with the
        // ObjectTableModel.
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
        // Columns can be neither resized nor reordered, so the column indices used by the
        // constructor's width settings and by getColumn stay fixed.
        tbRegistros.getTableHeader().setResizingAllowed(false);
        tbRegistros.getTableHeader().setReorderingAllowed(false);
        // A click on a row loads that record into the form through tbRegistrosMouseClicked.
        tbRegistros.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tbRegistrosMouseClicked(evt);
            }
        });
        scrollTable.setViewportView(tbRegistros);

        panelTabela1.add(scrollTable, java.awt.BorderLayout.CENTER);

        // The record table sits at y=430, below every form field, and spans almost the whole width
        // of centro.
        centro.add(panelTabela1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 430, 870, 210));

        panelNome.setBackground(new java.awt.Color(255, 255, 204));
        panelNome.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome.setForeground(new java.awt.Color(255, 255, 204));
        panelNome.setLayout(new java.awt.BorderLayout());

        txtNome.setBackground(new java.awt.Color(255, 255, 204));
        txtNome.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtNome.setBorder(null);
        // Enter moves focus through the fields in this order: nome, ordem, forma de pagamento,
        // bandeira, atalho, nome do atalho, função TEF. Each step is handled by the KeyPressed
        // method of the field being left.
        txtNome.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNomeKeyPressed(evt);
            }
        });
        panelNome.add(txtNome, java.awt.BorderLayout.CENTER);

        centro.add(panelNome, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 22, 750, 50));

        panelCodigo.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo.setLayout(new java.awt.BorderLayout());

        // Read-only field. It is filled only by setarTipoPagamento and cleared by limparCampos.
        // Whether it is empty decides insert versus update in cadastrar.
        txtCodigo.setEditable(false);
        txtCodigo.setBackground(new java.awt.Color(255, 255, 204));
        txtCodigo.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtCodigo.setBorder(null);
        panelCodigo.add(txtCodigo, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 22, 130, 50));

        jLabel4.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel4.setText("FUN. TEF");
        centro.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 205, 110, 20));

        panelCodigo1.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo1.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo1.setLayout(new java.awt.BorderLayout());

        txtFuncaoTEF.setUI(new SJComboboxUI());
        txtFuncaoTEF.setBackground(new java.awt.Color(255, 255, 204));
        txtFuncaoTEF.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtFuncaoTEF.setToolTipText("");
        txtFuncaoTEF.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtFuncaoTEF.setOpaque(false);
        panelCodigo1.add(txtFuncaoTEF, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo1, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 225, 150, 50));

        jLabel11.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel11.setText("FORMA DE PAGAMENTO");
        centro.add(jLabel11, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 70, 220, 20));

        panelCodigo2.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo2.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo2.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo2.setLayout(new java.awt.BorderLayout());

        txtFormaPagamento.setUI(new SJComboboxUI());
        txtFormaPagamento.setBackground(new java.awt.Color(255, 255, 204));
        txtFormaPagamento.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtFormaPagamento.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFormaPagamentoKeyPressed(evt);
            }
        });
        panelCodigo2.add(txtFormaPagamento, java.awt.BorderLayout.PAGE_END);

        centro.add(panelCodigo2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 90, 590, 50));

        jLabel17.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel17.setText("BANCO DO PIX");
        centro.add(jLabel17, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 270, 180, 20));

        panelCodigo3.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo3.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo3.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo3.setLayout(new java.awt.BorderLayout());

        txtTipoCobrancaIntegracao.setUI(new SJComboboxUI());
        txtTipoCobrancaIntegracao.setBackground(new java.awt.Color(255, 255, 204));
        txtTipoCobrancaIntegracao.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtTipoCobrancaIntegracao.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtTipoCobrancaIntegracaoKeyPressed(evt);
            }
        });
        panelCodigo3.add(txtTipoCobrancaIntegracao, java.awt.BorderLayout.PAGE_END);

        centro.add(panelCodigo3, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 290, 280, 50));

        jLabel18.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel18.setText("BANDEIRA");
        centro.add(jLabel18, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 210, 120, 20));

        panelCodigo4.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo4.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo4.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo4.setLayout(new java.awt.BorderLayout());

        txtCartaoBandeira.setUI(new SJComboboxUI());
        txtCartaoBandeira.setBackground(new java.awt.Color(255, 255, 204));
        // Item positions 0 to 27 are tied to the switches in pegarBandeira and selecionarBandeira.
        // Inserting, removing or reordering an entry here shifts the stored code for every later
        // brand unless both switches change with it. The text before "=" is the code those
        // switches produce; for example, position 9 shows "10=..." and maps to "10".
        txtCartaoBandeira.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "01=Visa", "02=Mastercard", "03=American Express", "04=Sorecard", "05=Diners Club", "06=Elo", "07=Hipercard", "08=Aura", "09=Cabal", "10=Alelo", "11=Banes Card", "12=CalCard", "13=Credz", "14=Discover", "15=GoodCard", "16=GreenCard", "17=Hiper", "18=JcB", "19=Mais", "20=MaxVan", "21=Policard", "22=RedeCompras", "23=Sodexo", "24=ValeCard", "25=Verocheque", "26=VR", "27=Ticket", "99=Outros" }));
        txtCartaoBandeira.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtCartaoBandeira.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCartaoBandeiraKeyPressed(evt);
            }
        });
        panelCodigo4.add(txtCartaoBandeira, java.awt.BorderLayout.PAGE_END);

        centro.add(panelCodigo4, new org.netbeans.lib.awtextra.AbsoluteConstraints(370, 225, 130, 50));

        jLabel29.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel29.setText("USAR ATALHO");
        centro.add(jLabel29, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 150, 130, 30));
        // The switch column at x=20 holds the toggles for shortcut, TEF, sending the TEF command,
        // cobrança, NFC-e, return and cash drawer. Each label sits 80 pixels to the right of its
        // switch. Each switch is copied to and from one entity flag in setarTipoPagamento and
        // getTipoPagamento.
        centro.add(txtAtivarAtalhoTecla, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 150, 70, 30));

        jLabel19.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel19.setText("ORDEM DE EXIBIÇÃO");
        centro.add(jLabel19, new org.netbeans.lib.awtextra.AbsoluteConstraints(610, 70, 140, 20));

        panelCodigo5.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo5.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo5.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo5.setLayout(new java.awt.BorderLayout());

        txtOrdem.setBackground(new java.awt.Color(255, 255, 204));
        txtOrdem.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtOrdem.setBorder(null);
        txtOrdem.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtOrdemKeyPressed(evt);
            }
        });
        panelCodigo5.add(txtOrdem, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo5, new org.netbeans.lib.awtextra.AbsoluteConstraints(600, 90, 150, 50));

        jLabel20.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel20.setText("COM. TEF");
        centro.add(jLabel20, new org.netbeans.lib.awtextra.AbsoluteConstraints(510, 210, 80, 20));

        panelCodigo6.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo6.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo6.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo6.setLayout(new java.awt.BorderLayout());

        txtAtalhoTecla.setDocument(new TextFieldLimit(3, true));

        txtTefComandoEnviar.setBackground(new java.awt.Color(255, 255, 204));
        txtTefComandoEnviar.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtTefComandoEnviar.setBorder(null);
        txtTefComandoEnviar.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtTefComandoEnviarKeyPressed(evt);
            }
        });
        panelCodigo6.add(txtTefComandoEnviar, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo6, new org.netbeans.lib.awtextra.AbsoluteConstraints(500, 225, 100, 50));

        jLabel21.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel21.setText("ATALHO");
        centro.add(jLabel21, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 140, 100, 20));

        panelCodigo7.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo7.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo7.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo7.setLayout(new java.awt.BorderLayout());

        txtAtalhoTecla.setDocument(new TextFieldLimit(3, true));
        txtAtalhoTecla.setBackground(new java.awt.Color(255, 255, 204));
        txtAtalhoTecla.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtAtalhoTecla.setBorder(null);
        txtAtalhoTecla.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtAtalhoTeclaKeyPressed(evt);
            }
        });
        panelCodigo7.add(txtAtalhoTecla, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo7, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 160, 150, 50));

        panelCodigo8.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo8.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo8.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo8.setLayout(new java.awt.BorderLayout());

        txtAtalhoTeclaNome.setBackground(new java.awt.Color(255, 255, 204));
        txtAtalhoTeclaNome.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtAtalhoTeclaNome.setBorder(null);
        txtAtalhoTeclaNome.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtAtalhoTeclaNomeKeyPressed(evt);
            }
        });
        panelCodigo8.add(txtAtalhoTeclaNome, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo8, new org.netbeans.lib.awtextra.AbsoluteConstraints(370, 160, 230, 50));

        jLabel22.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel22.setText("NOME ATALHO");
        centro.add(jLabel22, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 140, 150, 20));

        panelCodigo9.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo9.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo9.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo9.setLayout(new java.awt.BorderLayout());

        txtCartaoCnpjIntegracao.setDocument(new TextFieldLimit(50, true));
        txtCartaoCnpjIntegracao.setBackground(new java.awt.Color(255, 255, 204));
        txtCartaoCnpjIntegracao.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtCartaoCnpjIntegracao.setBorder(null);
        txtCartaoCnpjIntegracao.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCartaoCnpjIntegracaoKeyPressed(evt);
            }
        });
        panelCodigo9.add(txtCartaoCnpjIntegracao, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo9, new org.netbeans.lib.awtextra.AbsoluteConstraints(600, 225, 160, 50));

        jLabel23.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel23.setText("CNPJ INTEGRADOR");
        centro.add(jLabel23, new org.netbeans.lib.awtextra.AbsoluteConstraints(610, 210, 150, 20));

        jLabel30.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel30.setText("ATIVAR TEF");
        centro.add(jLabel30, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 190, 130, 30));

        centro.add(txtCartaoTipoIntegracaoTef, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 190, 70, 30));

        jLabel31.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel31.setText("ATIVAR PIX");
        centro.add(jLabel31, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 270, 130, 30));
        centro.add(txtCriarCobrancaIntegracao, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 270, 70, 30));

        jLabel32.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel32.setText("ENV. COM. TEF");
        centro.add(jLabel32, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 230, 130, 30));
        centro.add(txtTefEnviarComando, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 230, 70, 30));

        jLabel33.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel33.setText("EMITIR NFC-e");
        centro.add(jLabel33, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 310, 130, 30));
        centro.add(txtEmitirNFCePDV, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 310, 70, 30));
        centro.add(txtTipoPagamentoTrocaDevolucao, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 350, 70, 30));

        jLabel35.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel35.setText("DEVOLUÇÃO");
        centro.add(jLabel35, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 350, -1, 30));
        centro.add(txtAbrirGaveta, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 390, 70, 30));

        jLabel36.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel36.setText("ABRIR GAVETA");
        centro.add(jLabel36, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 390, -1, 30));

        jLabel24.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel24.setText("CÓD. WEB");
        centro.add(jLabel24, new org.netbeans.lib.awtextra.AbsoluteConstraints(610, 140, 140, 20));

        panelCodigo10.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo10.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo10.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo10.setLayout(new java.awt.BorderLayout());

        txtCodigoWeb.setDocument(new TextFieldLimit(3, true));
        txtCodigoWeb.setBackground(new java.awt.Color(255, 255, 204));
        txtCodigoWeb.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtCodigoWeb.setBorder(null);
        txtCodigoWeb.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCodigoWebKeyPressed(evt);
            }
        });
        panelCodigo10.add(txtCodigoWeb, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo10, new org.netbeans.lib.awtextra.AbsoluteConstraints(600, 160, 180, 50));

        jLabel37.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel37.setText("SMART_TEF");
        centro.add(jLabel37, new org.netbeans.lib.awtextra.AbsoluteConstraints(780, 200, -1, 30));
        centro.add(txtChamarSmartTEF, new org.netbeans.lib.awtextra.AbsoluteConstraints(780, 230, 70, 30));
        centro.add(txtRegistrarSmartTefOrcamento, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 390, 70, 30));

        jLabel38.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel38.setText("REG. SMART TEF EM ORÇAMENTO");
        centro.add(jLabel38, new org.netbeans.lib.awtextra.AbsoluteConstraints(500, 390, -1, 30));

        jLabel34.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel34.setText("TEF MP");
        centro.add(jLabel34, new org.netbeans.lib.awtextra.AbsoluteConstraints(790, 140, 80, 20));
        centro.add(txtTefMercadoPago, new org.netbeans.lib.awtextra.AbsoluteConstraints(780, 170, 80, 30));

        jLabel39.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel39.setText("SITEF");
        centro.add(jLabel39, new org.netbeans.lib.awtextra.AbsoluteConstraints(780, 260, -1, 30));
        centro.add(txtTefSitef, new org.netbeans.lib.awtextra.AbsoluteConstraints(780, 290, 70, 30));

        jLabel40.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel40.setText("RECEBER CONTA");
        centro.add(jLabel40, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 390, 120, 30));
        centro.add(txtReceberConta, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 390, 70, 30));

        jLabel41.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel41.setText("COBRAR TAXA");
        centro.add(jLabel41, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 350, -1, 30));
        centro.add(txtCobrarTaxa, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 350, 70, 30));

        jLabel52.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel52.setText("TAXA");
        centro.add(jLabel52, new org.netbeans.lib.awtextra.AbsoluteConstraints(510, 268, 50, 30));

        panelNome3.setBackground(new java.awt.Color(255, 255, 204));
        panelNome3.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome3.setForeground(new java.awt.Color(255, 255, 204));
        panelNome3.setLayout(new java.awt.BorderLayout());

        txtTaxa.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        // Uses a comma as the decimal separator. limparCampos resets the text to "0,0",
        // setarTipoPagamento writes it with CampoUtil.DF2, and getTipoPagamento parses it with
        // CampoUtil.DF2.
        txtTaxa.setText("0,00");
        txtTaxa.setFont(new java.awt.Font("Segoe UI", 1, 18)); // NOI18N
        txtTaxa.setOpaque(false);
        panelNome3.add(txtTaxa, java.awt.BorderLayout.PAGE_END);

        centro.add(panelNome3, new org.netbeans.lib.awtextra.AbsoluteConstraints(500, 290, 90, 50));

        panelCodigo11.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo11.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo11.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo11.setLayout(new java.awt.BorderLayout());

        txtParcelas.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        // The "0,00" set here does not last. The constructor's limparCampos call replaces it with
        // "1" before any record is loaded.
        txtParcelas.setText("0,00");
        txtParcelas.setFont(new java.awt.Font("Segoe UI", 1, 18)); // NOI18N
        txtParcelas.setOpaque(false);
        panelCodigo11.add(txtParcelas, java.awt.BorderLayout.PAGE_END);

        centro.add(panelCodigo11, new org.netbeans.lib.awtextra.AbsoluteConstraints(750, 90, 140, 50));

        jLabel25.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel25.setText("PARCELAS");
        centro.add(jLabel25, new org.netbeans.lib.awtextra.AbsoluteConstraints(760, 70, 130, 20));

        jLabel42.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel42.setText("EXIBIR NO PDV");
        centro.add(jLabel42, new org.netbeans.lib.awtextra.AbsoluteConstraints(780, 320, -1, 30));
        centro.add(txtExibirNoPdv, new org.netbeans.lib.awtextra.AbsoluteConstraints(780, 350, 70, 30));

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setPreferredSize(new java.awt.Dimension(80, 80));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        // The footer buttons flow centred with 15-pixel gaps, in the order they are added: close
        // link, Novo, Salvar, Excluir.
        rodape.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 15, 5));

        botaoLink1.setBackground(new java.awt.Color(204, 204, 204));
        botaoLink1.setForeground(new java.awt.Color(131, 149, 167));
        botaoLink1.setText("Fechar janela");
        botaoLink1.setPreferredSize(new java.awt.Dimension(200, 60));
        botaoLink1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                botaoLink1ActionPerformed(evt);
            }
        });
        rodape.add(botaoLink1);

        btNovo1.setBackground(new java.awt.Color(88, 177, 159));
        btNovo1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btNovo1.setForeground(new java.awt.Color(255, 255, 255));
        // getResource returns null for a path it cannot find, and ImageIcon cannot be built from a
        // null URL. Each of the three icon files must therefore be on the classpath, or building
        // the dialog fails.
        btNovo1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_Plus_36px.png"))); // NOI18N
        btNovo1.setText("Novo");
        btNovo1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btNovo1.setPreferredSize(new java.awt.Dimension(160, 60));
        btNovo1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btNovo1ActionPerformed(evt);
            }
        });
        rodape.add(btNovo1);

        btSalvar1.setBackground(new java.awt.Color(43, 131, 201));
        btSalvar1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btSalvar1.setForeground(new java.awt.Color(255, 255, 255));
        btSalvar1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
        btSalvar1.setText("Salvar");
        btSalvar1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btSalvar1.setPreferredSize(new java.awt.Dimension(160, 60));
        btSalvar1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btSalvar1ActionPerformed(evt);
            }
        });
        rodape.add(btSalvar1);

        btExcluir.setBackground(new java.awt.Color(109, 33, 79));
        btExcluir.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btExcluir.setForeground(new java.awt.Color(255, 255, 255));
        btExcluir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_trash_24px.png"))); // NOI18N
        btExcluir.setText("Excluir");
        btExcluir.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btExcluir.setPreferredSize(new java.awt.Dimension(160, 60));
        btExcluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btExcluirActionPerformed(evt);
            }
        });
        rodape.add(btExcluir);

        principal.add(rodape, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        setSize(new java.awt.Dimension(925, 784));
        // With a null argument, the dialog is centred on the screen rather than on another window.
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Only events with a click count of 1 load the row. A double click still loads it on its first
     * click, and the second event, with a count of 2, is ignored.
     */
    private void tbRegistrosMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tbRegistrosMouseClicked
        if (evt.getClickCount() == 1) {
            pegarRegistroSelecionado();
        }
    }//GEN-LAST:event_tbRegistrosMouseClicked

    private void txtNomeKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNomeKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtOrdem.grabFocus();
            txtOrdem.selectAll();
        }
    }//GEN-LAST:event_txtNomeKeyPressed

    /**
     * Clears every field, including the code. The next save therefore goes down the insert path in
     * cadastrar instead of updating the record loaded earlier.
     */
    private void btNovo1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btNovo1ActionPerformed
        limparCampos();
        txtNome.grabFocus();
    }//GEN-LAST:event_btNovo1ActionPerformed

    /**
     * Goes through salvar, which checks the name, saves and then clears the form.
     */
    private void btSalvar1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btSalvar1ActionPerformed
        salvar();
    }//GEN-LAST:event_btSalvar1ActionPerformed

    /**
     * The Excluir button is wired to excluir(). That method deletes through the repository and
     * reloads the table from the database.
     */
    private void btExcluirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btExcluirActionPerformed
        excluir();
    }//GEN-LAST:event_btExcluirActionPerformed

    private void txtFormaPagamentoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtFormaPagamentoKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtCartaoBandeira.grabFocus();
        }
    }//GEN-LAST:event_txtFormaPagamentoKeyPressed

    /**
     * Empty, so Enter on the cobrança combo does not move focus the way the other fields do.
     */
    private void txtTipoCobrancaIntegracaoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtTipoCobrancaIntegracaoKeyPressed
    }//GEN-LAST:event_txtTipoCobrancaIntegracaoKeyPressed

    private void txtCartaoBandeiraKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCartaoBandeiraKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtAtalhoTecla.grabFocus();
            txtAtalhoTecla.selectAll();
        }
    }//GEN-LAST:event_txtCartaoBandeiraKeyPressed

    private void txtOrdemKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtOrdemKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtFormaPagamento.grabFocus();
        }
    }//GEN-LAST:event_txtOrdemKeyPressed

    private void txtAtalhoTeclaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtAtalhoTeclaKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtAtalhoTeclaNome.grabFocus();
            txtAtalhoTeclaNome.selectAll();
        }
    }//GEN-LAST:event_txtAtalhoTeclaKeyPressed

    private void txtAtalhoTeclaNomeKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtAtalhoTeclaNomeKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtFuncaoTEF.grabFocus();
        }
    }//GEN-LAST:event_txtAtalhoTeclaNomeKeyPressed

    /**
     * Enter here moves focus to the CNPJ field, where a further Enter saves the record.
     */
    private void txtTefComandoEnviarKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtTefComandoEnviarKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtCartaoCnpjIntegracao.grabFocus();
            txtCartaoCnpjIntegracao.selectAll();
        }
    }//GEN-LAST:event_txtTefComandoEnviarKeyPressed

    /**
     * Enter in the CNPJ field runs a full salvar, the same path as the Salvar button, including
     * the name check and the field reset.
     */
    private void txtCartaoCnpjIntegracaoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCartaoCnpjIntegracaoKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            salvar();
        }
    }//GEN-LAST:event_txtCartaoCnpjIntegracaoKeyPressed

    /**
     * Same close sequence as ESC: clears the shared instance, then disposes.
     */
    private void botaoLink1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_botaoLink1ActionPerformed
        fecharJanela();
    }//GEN-LAST:event_botaoLink1ActionPerformed

    private void txtCodigoWebKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCodigoWebKeyPressed
    }//GEN-LAST:event_txtCodigoWebKeyPressed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galrinia.formulario.componente.botao.BotaoLink botaoLink1;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btExcluir;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btNovo1;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btSalvar1;
    private javax.swing.JPanel centro;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel29;
    private javax.swing.JLabel jLabel30;
    private javax.swing.JLabel jLabel31;
    private javax.swing.JLabel jLabel32;
    private javax.swing.JLabel jLabel33;
    private javax.swing.JLabel jLabel34;
    private javax.swing.JLabel jLabel35;
    private javax.swing.JLabel jLabel36;
    private javax.swing.JLabel jLabel37;
    private javax.swing.JLabel jLabel38;
    private javax.swing.JLabel jLabel39;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel40;
    private javax.swing.JLabel jLabel41;
    private javax.swing.JLabel jLabel42;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel52;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo1;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo10;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo11;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo2;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo3;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo4;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo5;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo6;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo7;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo8;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo9;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelNome;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelNome3;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelTabela1;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow principal;
    private com.galrinia.formulario.componente.panelborda.PanelRound rodape;
    private javax.swing.JScrollPane scrollTable;
    private javax.swing.JTable tbRegistros;
    private com.galrinia.formulario.componente.panelborda.PanelRound titulo;
    private com.galrinia.formulario.componente.botao.SwitchButton txtAbrirGaveta;
    private javax.swing.JTextField txtAtalhoTecla;
    private javax.swing.JTextField txtAtalhoTeclaNome;
    private com.galrinia.formulario.componente.botao.SwitchButton txtAtivarAtalhoTecla;
    private componentes.UJComboBox txtCartaoBandeira;
    private javax.swing.JTextField txtCartaoCnpjIntegracao;
    private com.galrinia.formulario.componente.botao.SwitchButton txtCartaoTipoIntegracaoTef;
    private com.galrinia.formulario.componente.botao.SwitchButton txtChamarSmartTEF;
    private com.galrinia.formulario.componente.botao.SwitchButton txtCobrarTaxa;
    private javax.swing.JTextField txtCodigo;
    private javax.swing.JTextField txtCodigoWeb;
    private com.galrinia.formulario.componente.botao.SwitchButton txtCriarCobrancaIntegracao;
    private com.galrinia.formulario.componente.botao.SwitchButton txtEmitirNFCePDV;
    private com.galrinia.formulario.componente.botao.SwitchButton txtExibirNoPdv;
    private componentes.UJComboBox txtFormaPagamento;
    private javax.swing.JComboBox<Funcoes> txtFuncaoTEF;
    private javax.swing.JTextField txtNome;
    private javax.swing.JTextField txtOrdem;
    private com.galrinia.formulario.componente.textfield.ETextField txtParcelas;
    private com.galrinia.formulario.componente.botao.SwitchButton txtReceberConta;
    private com.galrinia.formulario.componente.botao.SwitchButton txtRegistrarSmartTefOrcamento;
    private com.galrinia.formulario.componente.textfield.ETextField txtTaxa;
    private javax.swing.JTextField txtTefComandoEnviar;
    private com.galrinia.formulario.componente.botao.SwitchButton txtTefEnviarComando;
    private com.galrinia.formulario.componente.botao.SwitchButton txtTefMercadoPago;
    private com.galrinia.formulario.componente.botao.SwitchButton txtTefSitef;
    private componentes.UJComboBox txtTipoCobrancaIntegracao;
    private com.galrinia.formulario.componente.botao.SwitchButton txtTipoPagamentoTrocaDevolucao;
    // End of variables declaration//GEN-END:variables

    public List<TipoPagamento> listar() {
        // Loads every record through findAllOrderByOrdemExibirAndNome. A new repository is created
        // on each call and kept in the field that excluir uses later. Any exception is recorded
        // through ErroERPUtil.gravar, and the empty list created below is returned in its place.
        repository = new TipoPagamentoRepository();
        List<TipoPagamento> list = new ArrayList<>();
        try {
            list = repository.findAllOrderByOrdemExibirAndNome();
        } catch (Exception e) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
        }
        return list;
    }

    /**
     * Reloads the TipoPagamento table.
     */
    public void pesquisarTiposPagamento() {
        // Re-reads the whole list from the database instead of patching single rows, so a changed
        // ordem value also changes the row's position. setData replaces every row, so an index
        // taken from the old selection no longer refers to the same record.
        tableModel.setData(listar());
    }

    /**
     * removeAllItems comes first, so calling this again refills the combo instead of adding a
     * second copy of each FormaPagamento. Items are added in the order the repository returns
     * them.
     */
    private void listarFormasPagamento() {
        txtFormaPagamento.removeAllItems();
        formaPagamentoRepository.getAllOrderByNome().forEach(f -> {
            txtFormaPagamento.addItem(f);
        });
    }

    /**
     * Copies one entity into the form. limparCampos runs first, so a field the entity does not set
     * never keeps the value of the record shown before. The three combos selected by object (forma
     * de pagamento, tipo de cobrança, função TEF) only change when the value matches an item
     * already loaded. The brand goes through selecionarBandeira.
     */
    public void setarTipoPagamento(TipoPagamento tipoPagamento) {
        limparCampos();

        txtCodigo.setText(String.valueOf(tipoPagamento.getId()));
        txtNome.setText(tipoPagamento.getNome());
        txtOrdem.setText(String.valueOf(tipoPagamento.getOrdemExibir()));
        txtAbrirGaveta.setSelected(tipoPagamento.getAbrirGaveta());
        txtFormaPagamento.setSelectedItem(tipoPagamento.getFormaPagamento());
        // Turns the stored two-digit code into a combo index. Any code not in the list selects the
        // last entry, index 27. A null code makes selecionarBandeira throw, because a switch on a
        // null String does.
        txtCartaoBandeira.setSelectedIndex(selecionarBandeira(tipoPagamento.getBandeira()));
        txtCartaoCnpjIntegracao.setText(tipoPagamento.getCnpjIntegrador());
        txtEmitirNFCePDV.setSelected(tipoPagamento.getGerarNFCeNoPDV());
        txtCriarCobrancaIntegracao.setSelected(tipoPagamento.getCriarCobrancaIntegracao());
        txtTipoCobrancaIntegracao.setSelectedItem(tipoPagamento.getTipoCobranca());
        txtAtivarAtalhoTecla.setSelected(tipoPagamento.getAtivarAtalhoTecla());
        txtAtalhoTecla.setText(tipoPagamento.getAtalhoTecla());
        txtAtalhoTeclaNome.setText(tipoPagamento.getAtalhoTeclaNome());
        txtFuncaoTEF.setSelectedItem(tipoPagamento.getCodigoFuncaoTef());
        txtCartaoTipoIntegracaoTef.setSelected(tipoPagamento.getVendaAtivarTef());
        txtTefEnviarComando.setSelected(tipoPagamento.getEnviarComandoTefMenuOpcoes());
        txtChamarSmartTEF.setSelected(tipoPagamento.isChamar_smart_tef());
        txtTefComandoEnviar.setText(tipoPagamento.getComandoTefMenuOpcoes());
        txtRegistrarSmartTefOrcamento.setSelected(tipoPagamento.isSmart_tef_enviar_orcamento());
        txtTipoPagamentoTrocaDevolucao.setSelected(tipoPagamento.getPagamentoVendaDevolucao());
        txtTefMercadoPago.setSelected(tipoPagamento.isTef_mercado_pago());
        txtTefSitef.setSelected(tipoPagamento.isTef_sitef());
        txtReceberConta.setSelected(tipoPagamento.isReceberConta());
        txtCodigoWeb.setText(tipoPagamento.getCodigoWeb());
        // Taxa is shown with CampoUtil.DF2 and parcelas with CampoUtil.int2String.
        // getTipoPagamento reads both back with the matching CampoUtil converters, so the text
        // formats on both sides have to agree.
        txtTaxa.setText(CampoUtil.DF2(tipoPagamento.getTaxa()));
        txtParcelas.setText(CampoUtil.int2String(tipoPagamento.getParcelas()));
        txtCobrarTaxa.setSelected(tipoPagamento.isCobrarTaxa());
        txtExibirNoPdv.setSelected(tipoPagamento.isExibirPdv());
    }

    /**
     * Only the name is checked: the result is true exactly when txtNome holds at least one
     * character. Every other field may be left at its default.
     */
    public boolean validaCampos() {
        Boolean retorno = Boolean.FALSE;

        if (txtNome.getText() == null || txtNome.getText().isEmpty()) {
            retorno = Boolean.FALSE;
        } else {
            retorno = Boolean.TRUE;
        }

        return retorno;
    }

    /**
     * Builds a new entity from the current field values without saving it. The id is set only when
     * the code field holds text; otherwise it stays unset, and cadastrar inserts. The name is
     * trimmed and upper-cased. CNPJ, shortcut and web code are trimmed. The shortcut name and the
     * TEF command are stored exactly as typed.
     */
    public TipoPagamento getTipoPagamento() {
        TipoPagamento tipoPagamento = new TipoPagamento();

        if (!txtCodigo.getText().isEmpty()) {
            // Long.parseLong needs digits in the code field. The field is read-only and is only
            // filled from a loaded record's id, so it normally holds the record's numeric id.
            tipoPagamento.setId(Long.parseLong(txtCodigo.getText()));
        }

        tipoPagamento.setPagamentoVendaDevolucao(txtTipoPagamentoTrocaDevolucao.isSelected());
        tipoPagamento.setAbrirGaveta(txtAbrirGaveta.isSelected());
        // The casts rely on what each combo was loaded with: FormaPagamento objects from
        // listarFormasPagamento, TipoCobranca constants from the constructor, and Funcoes
        // constants from initComponents. A combo with nothing selected passes null through to the
        // entity.
        tipoPagamento.setFormaPagamento((FormaPagamento) txtFormaPagamento.getSelectedItem());
        tipoPagamento.setNome(txtNome.getText().trim().toUpperCase());        
        tipoPagamento.setOrdemExibir(CampoUtil.converteInt(txtOrdem.getText()));
        tipoPagamento.setCnpjIntegrador(txtCartaoCnpjIntegracao.getText().trim());
        // The combo's selected position becomes the two-digit code. For example, position 5 gives
        // "06", and having nothing selected gives "99".
        tipoPagamento.setBandeira(pegarBandeira());
        tipoPagamento.setGerarNFCeNoPDV(txtEmitirNFCePDV.isSelected());
        tipoPagamento.setChamar_smart_tef(txtChamarSmartTEF.isSelected());
        tipoPagamento.setTipoCobranca((TipoCobranca) txtTipoCobrancaIntegracao.getSelectedItem());
        tipoPagamento.setAtivarAtalhoTecla(txtAtivarAtalhoTecla.isSelected());
        tipoPagamento.setAtalhoTecla(txtAtalhoTecla.getText().trim());
        tipoPagamento.setAtalhoTeclaNome(txtAtalhoTeclaNome.getText());
        tipoPagamento.setVendaAtivarTef(txtCartaoTipoIntegracaoTef.isSelected());
        tipoPagamento.setCodigoFuncaoTef((Funcoes) txtFuncaoTEF.getSelectedItem());
        tipoPagamento.setEnviarComandoTefMenuOpcoes(txtTefEnviarComando.isSelected());
        tipoPagamento.setSmart_tef_enviar_orcamento(txtRegistrarSmartTefOrcamento.isSelected());
        tipoPagamento.setTef_mercado_pago(txtTefMercadoPago.isSelected());
        tipoPagamento.setTef_sitef(txtTefSitef.isSelected());
        tipoPagamento.setReceberConta(txtReceberConta.isSelected());
        tipoPagamento.setComandoTefMenuOpcoes(txtTefComandoEnviar.getText());
        tipoPagamento.setCodigoWeb(txtCodigoWeb.getText().trim());
        tipoPagamento.setTaxa(CampoUtil.DF2(txtTaxa));
        tipoPagamento.setParcelas(CampoUtil.converteInt(txtParcelas));
        tipoPagamento.setCobrarTaxa(txtCobrarTaxa.isSelected());
        tipoPagamento.setExibirPdv(txtExibirNoPdv.isSelected());

        // Besides returning the entity, this method also tells the table its data changed and
        // clears formaPagamentoSelecionada. Every caller gets those side effects too.
        tableModel.fireTableDataChanged();
        formaPagamentoSelecionada = null;
        return tipoPagamento;
    }

    /**
     * Resets the inputs to new-record defaults: text cleared, switches off, ordem "0", parcelas
     * "1", taxa "0,0", and the first forma de pagamento and first brand selected. The TEF switch
     * is set true and then false a few lines later, so it ends unselected.
     */
    private void limparCampos() {
        // setText(null) leaves an empty string. cadastrar tests for that empty string to choose an
        // insert, and getTipoPagamento tests it to leave the id unset.
        txtCodigo.setText(null);
        txtNome.setText(null);
        txtAtalhoTeclaNome.setText(null);
        txtCodigoWeb.setText(null);
        txtTefMercadoPago.setSelected(Boolean.FALSE);
        txtChamarSmartTEF.setSelected(Boolean.FALSE);
        txtRegistrarSmartTefOrcamento.setSelected(Boolean.FALSE);
        txtTefEnviarComando.setSelected(Boolean.FALSE);
        txtTefComandoEnviar.setText(null);
        txtAtivarAtalhoTecla.setSelected(Boolean.FALSE);
        txtAtalhoTecla.setText(null);
        txtTipoCobrancaIntegracao.setSelectedItem("");
        txtCriarCobrancaIntegracao.setSelected(Boolean.FALSE);
        txtTefSitef.setSelected(Boolean.FALSE);
        txtReceberConta.setSelected(Boolean.FALSE);
        txtExibirNoPdv.setSelected(Boolean.FALSE);
        txtAbrirGaveta.setSelected(false);
        txtOrdem.setText("0");
        txtParcelas.setText("1");
        txtTaxa.setText("0,0");

        // Guarded because the constructor calls this method before listarFormasPagamento fills the
        // combo. setSelectedIndex(0) on a combo with no items throws IllegalArgumentException.
        if (txtFormaPagamento.getItemCount() > 0) {
            txtFormaPagamento.setSelectedIndex(0);
        }
        // The brand combo receives its 28 entries in initComponents, so at this point index 0 is
        // the first code, "01".
        if (txtCartaoBandeira.getItemCount() > 0) {
            txtCartaoBandeira.setSelectedIndex(0);
        }
        txtCartaoCnpjIntegracao.setText(null);
        txtCartaoTipoIntegracaoTef.setSelected(true);
        txtEmitirNFCePDV.setSelected(false);
        txtCartaoTipoIntegracaoTef.setSelected(false);
        txtTipoPagamentoTrocaDevolucao.setSelected(false);
        txtCobrarTaxa.setSelected(false);

    }

    /**
     * Unlike pegarRegistroSelecionado, this method does not check for a selection first. With no
     * row selected, getSelectedRow returns -1 and that index goes straight to tableModel.getValue,
     * so callers need a row selected before calling it.
     */
    public void pegaTipoPagamentoSelecionado() {

        int vwSelected = tbRegistros.getSelectedRow();
        TipoPagamento tipoPagamento = tableModel.getValue(vwSelected);
        setarTipoPagamento(tipoPagamento);

    }

    /**
     * Saves the form and reloads the table. It inserts when the code field is empty and updates
     * otherwise. Any exception is caught here and its message is shown as a warning, so callers
     * never see it thrown.
     */
    public void cadastrar() {
        try {
            tipoPagamentoController = new TipoPagamentoController();

            TipoPagamento tipoPagamento = new TipoPagamento();
            tipoPagamento = getTipoPagamento();

            // Example: after Novo the code field holds "", so salvar runs and a new record is
            // created. After a row has been clicked, the field holds that row's id, so alterar
            // runs with the id set by getTipoPagamento.
            if (txtCodigo.getText().length() <= 0) {
                tipoPagamentoController.salvar(tipoPagamento);
            } else {
                tipoPagamentoController.alterar(tipoPagamento);
            }

            // Reloads from the database, so a newly inserted row appears with the id it was given
            // when stored, in its display order.
            pesquisarTiposPagamento();            

            // getInstancia() is the owner of the notification. When the dialog was opened through
            // getInstancia, that owner is this dialog.
            NotifyManager.sucesso(getInstancia(), "Tipo de Pagamento cadastrado com sucesso..");
        } catch (Exception ex) {
            NotifyManager.aviso(getInstancia(), ex.getMessage());
            log.error("Erro ao cadastrar tipo de pagamento", ex);
        }
    }

    /**
     * Runs from the Salvar button and from Enter in the CNPJ field. An empty name produces a
     * warning and nothing is saved. Otherwise the record is saved and the form cleared. cadastrar
     * catches its own exceptions, so the catch here only receives failures raised by validaCampos
     * or limparCampos.
     */
    public void salvar() {
        try {
            if (validaCampos()) {
                cadastrar();
                limparCampos();
            } else {
                NotifyManager.aviso(getInstancia(), "Existem campos não preenchidos");
            }
        } catch (Exception ex) {
            NotifyManager.aviso(getInstancia(), ex.getMessage());            
            log.error("Erro ao salvar tipo de pagamento", ex);
        }
    }

    /**
     * Saves without clearing the fields. If the name is empty it does nothing and shows no
     * message. The table is reloaded inside cadastrar and once more here.
     */
    public void confirmacao() {
        if (validaCampos()) {
            try {
                cadastrar();
                pesquisarTiposPagamento();
            } catch (Exception e) {
                log.error("Erro ao confirmar tipo de pagamento", e);
            }
        }
    }

    /**
     * Asks for confirmation, then deletes the selected row by id through tipoPagamentoController.
     * It removes the row from the model locally instead of reloading from the database, and the
     * form fields are left as they were.
     */
    public void remover() {
        int vwSelected = tbRegistros.getSelectedRow();
        TipoPagamento objeto = tableModel.getValue(vwSelected);
        if (objeto != null) {
            if (MensagemUtil.confirmacao("Confirma essa operação ?")) {
                tipoPagamentoController.excluir(objeto.getId());
                tableModel.remove(objeto);
                tableModel.fireTableDataChanged();
            }
        }
    }

    /**
     * Returns the two-digit brand code stored on the entity, read from the bandeira combo's
     * selected position.
     */
    private String pegarBandeira() {
        // The starting "0" is never returned. Every switch branch, including default, assigns a
        // code.
        String tipo = "0";
        // Maps the combo index to the stored two-digit code; it relies on the list built in
        // initComponents staying in the same order. Example: index 9 gives "10", index 27 gives
        // "99".
        switch (txtCartaoBandeira.getSelectedIndex()) {
            case 0:
                tipo = "01";
                break;
            case 1:
                tipo = "02";
                break;
            case 2:
                tipo = "03";
                break;
            case 3:
                tipo = "04";
                break;
            case 4:
                tipo = "05";
                break;
            case 5:
                tipo = "06";
                break;
            case 6:
                tipo = "07";
                break;
            case 7:
                tipo = "08";
                break;
            case 8:
                tipo = "09";
                break;
            case 9:
                tipo = "10";
                break;
            case 10:
                tipo = "11";
                break;
            case 11:
                tipo = "12";
                break;
            case 12:
                tipo = "13";
                break;
            case 13:
                tipo = "14";
                break;
            case 14:
                tipo = "15";
                break;
            case 15:
                tipo = "16";
                break;
            case 16:
                tipo = "17";
                break;
            case 17:
                tipo = "18";
                break;
            case 18:
                tipo = "19";
                break;
            case 19:
                tipo = "20";
                break;
            case 20:
                tipo = "21";
                break;
            case 21:
                tipo = "22";
                break;
            case 22:
                tipo = "23";
                break;
            case 23:
                tipo = "24";
                break;
            case 24:
                tipo = "25";
                break;
            case 25:
                tipo = "26";
                break;
            case 26:
                tipo = "27";
                break;
            case 27:
                tipo = "99";
                break;
            // Reached when the index is -1, meaning nothing is selected, and for any position past
            // the list. Both cases store "99", the same code as the last entry.
            default:
                tipo = "99";
        }
        return tipo;
    }

    /**
     * Inverse of pegarBandeira: turns a stored code into a combo index, so a round trip keeps the
     * code. For example, "10" gives index 9, which pegarBandeira turns back into "10". Any unknown
     * code, such as "50", falls through to index 27. A null argument throws NullPointerException
     * at the switch.
     */
    private int selecionarBandeira(String tipoPagamento) {
        int retorno = 0;
        switch (tipoPagamento) {
            case "01":
                retorno = 0;
                break;
            case "02":
                retorno = 1;
                break;
            case "03":
                retorno = 2;
                break;
            case "04":
                retorno = 3;
                break;
            case "05":
                retorno = 4;
                break;
            case "06":
                retorno = 5;
                break;
            case "07":
                retorno = 6;
                break;
            case "08":
                retorno = 7;
                break;
            case "09":
                retorno = 8;
                break;
            case "10":
                retorno = 9;
                break;
            case "11":
                retorno = 10;
                break;
            case "12":
                retorno = 11;
                break;
            case "13":
                retorno = 12;
                break;
            case "14":
                retorno = 13;
                break;
            case "15":
                retorno = 14;
                break;
            case "16":
                retorno = 15;
                break;
            case "17":
                retorno = 16;
                break;
            case "18":
                retorno = 17;
                break;
            case "19":
                retorno = 18;
                break;
            case "20":
                retorno = 19;
                break;
            case "21":
                retorno = 20;
                break;
            case "22":
                retorno = 21;
                break;
            case "23":
                retorno = 22;
                break;
            case "24":
                retorno = 23;
                break;
            case "25":
                retorno = 24;
                break;
            case "26":
                retorno = 25;
                break;
            case "27":
                retorno = 26;
                break;
            case "99":
                retorno = 27;
                break;
            default:
                // Unknown codes select the same index as "99", the last item in the list.
                retorno = 27;
        }
        return retorno;
    }

    /**
     * Finds a column by its identifier. When no identifier was set, that is the header label taken
     * from the model. getColumnIndex throws IllegalArgumentException when nothing matches; the
     * catch turns that into -1, so the header renderer then centres nothing.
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
     * True when at least one row is selected in the table's selection model.
     */
    private boolean isRegistroSelecionado() {
        ListSelectionModel selecao = tbRegistros.getSelectionModel();
        return !selecao.isSelectionEmpty();
    }

    /**
     * Loads the selected row into the form only when a selection exists. The view index is used
     * directly as the model index, since the table has no sorter.
     */
    private void pegarRegistroSelecionado() {
        if (isRegistroSelecionado()) {
            int vwSelected = tbRegistros.getSelectedRow();
            TipoPagamento registro = tableModel.getValue(vwSelected);
            setarTipoPagamento(registro);
        }
    }

    /**
     * Same steps as the ESC action and the window-closing handler: drop the shared instance, then
     * dispose. The next getInstancia call builds a fresh dialog with freshly loaded data.
     */
    public void fecharJanela() {
        janela = null;
        formTipoPagamento = null;
        dispose();
    }

    /**
     * Deletes the selected record through the repository after confirmation, then clears the form
     * and reloads the table from the database. With no row selected it only shows a warning.
     * Repository errors are not caught here, so they leave this method and reach the button's
     * event handler.
     */
    private void excluir() {
        if (isRegistroSelecionado()) {
            if (MensagemUtil.confirmacao("Confirma a operação ?")) {
                int vwSelected = tbRegistros.getSelectedRow();
                TipoPagamento objeto = tableModel.getValue(vwSelected);
                // Passes the whole entity from the table row to the repository, where remover
                // passes only the id to the controller.
                repository.excluir(objeto);
                NotifyManager.sucesso(getInstancia(), "Registro removido com sucesso...");
                limparCampos();
                // Reloading after the delete keeps the table in step with the database, and
                // limparCampos has already removed the deleted record's values from the form.
                pesquisarTiposPagamento();
            }
        } else {
            NotifyManager.aviso(getInstancia(), "Selecione um registro.");
        }
    }

}

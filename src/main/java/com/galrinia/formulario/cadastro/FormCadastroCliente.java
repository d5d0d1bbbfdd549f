/*
 * Shows a customer maintenance dialog: a table of customers under an entry form for one customer.
 * The constructor binds the table to an ObjectTableModel, fills it with the first 50 customers,
 * wires Escape and window closing, and resets the form to the company's defaults. Clicking a row
 * copies that Cliente into the fields. Salvar, or Enter on the e-mail field, validates, then
 * builds the entity back from the fields and either inserts or updates it, depending on whether
 * the code field is empty. The form shares two pieces of state, clienteSelecionado and
 * cidadeSelecionada, and the city search dialog writes the city back through informarCidade. A
 * static field holds the single dialog instance, and when the company's API flag is on, the
 * editing buttons are hidden and saving does nothing.
 */
package com.galrinia.formulario.cadastro;

import com.galrinia.controller.ClienteController;
import com.galrinia.enuns.TipoPessoa;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.cadastro.pesquisa.FormPesquisaCidade;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.botao.SwitchButton;
import com.galrinia.formulario.componente.combobox.SJComboboxUI;
import com.galrinia.formulario.componente.scrolbar.ModernScrollBarUI;
import com.galrinia.formulario.componente.table.TableHeader;
import com.galrinia.interfaces.CadastroEntidade;
import com.galrinia.modelo.Cidade;
import com.galrinia.modelo.Cliente;
import com.galrinia.modelo.ClienteGrupo;
import com.galrinia.repositorio.ClienteGrupoRepository;
import com.galrinia.repositorio.ClienteRepository;
import com.galrinia.repositorio.filtro.ClienteFiltro;
import com.galrinia.repositorio.filtro.ClienteGrupoFiltro;
import com.galrinia.servico.validador.ValidadorCliente;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.NumberField;
import com.galrinia.util.TextFieldLimit;
import com.galrinia.util.cellrenderer.StripedCellRenderer;
import com.galrinia.util.erro.ErroERPUtil;
import com.towel.el.annotation.AnnotationResolver;
import com.towel.swing.table.ObjectTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Formulário de Cliente
 *
 */
public class FormCadastroCliente extends javax.swing.JDialog implements CadastroEntidade {

    /**
     * Holds the last dialog opened from this form, the city search window. fecharFormulario clears
     * it.
     */
    private JDialog janela;
    /**
     * Single shared instance handed out by getInstancia. fecharFormulario and the windowClosing
     * listener both set it back to null, so the next getInstancia call builds a fresh dialog
     * instead of reusing a disposed one.
     */
    private static FormCadastroCliente formCliente;

    /**
     * City that getCliente writes into the entity. limparCampos sets it to the company's city,
     * setarCliente sets it to the loaded customer's city when one exists, and informarCidade sets
     * it when a city is picked in the search dialog.
     */
    public Cidade cidadeSelecionada;

    /**
     * Rebuilt from scratch on every getFiltro call, so it never carries values from an earlier
     * search.
     */
    private ClienteFiltro filtro;
    /**
     * Entity being edited; null means a new customer. getCliente creates it lazily and copies
     * every field into it. After a row click, this is the very object held by the table model, so
     * edits are written into that row's object before anything is saved.
     */
    private Cliente clienteSelecionado;
    private ClienteRepository repository;
    private ClienteController controller;

    /**
     * Resolves the Cliente properties named in the column spec below.
     */
    private AnnotationResolver resolver = new AnnotationResolver(Cliente.class);
    /**
     * Each comma-separated entry maps a Cliente property to a header title, and the order fixes
     * the column indexes 0 to 4. The constructor sizes columns by those indexes, and deletar reads
     * column 0 as the customer id, so reordering entries here shifts both.
     */
    private ObjectTableModel<Cliente> tableModel
            = new ObjectTableModel<Cliente>(resolver,
                    "id:Código,"
                    + "cpfCnpj:Cpf/Cnpj,"
                    + "nomeFantasia:Nome Fantasia,"
                    + "telefone:Telefone,"
                    + "dataCadastro:Cadastro"
            );

    /**
     * Builds the dialog. Components must exist before the model and renderers are attached, and
     * limparCampos runs last because it loads both combo boxes and needs the company defaults from
     * FormPrincipal.
     */
    public FormCadastroCliente() {
        this.initComponents();
        // When the company configuration has the API flag on, Salvar, Excluir and Novo are hidden.
        // confirmacao checks the same flag, so Enter on the e-mail field cannot save either.
        this.btSalvar.setVisible(!FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi());
        this.btExcluir.setVisible(!FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi());
        this.btNovo.setVisible(!FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi());
        // Alpha 0 makes the dialog's own background fully transparent.
        this.setBackground(new Color(0, 0, 0, 0));
        this.repository = new ClienteRepository();
        this.controller = new ClienteController();

        // With auto-resize off, the preferred widths below are kept as set. They add up to
        // 110+200+400+150+150 = 1010 pixels, while the table panel is 1000 wide minus a 10-pixel
        // empty border on each side. That leaves about 980 pixels of viewport, so a horizontal
        // scrollbar can appear.
        this.tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        StripedCellRenderer renderer = new StripedCellRenderer(18);
        this.tbRegistros.setDefaultRenderer(Object.class, renderer);
        // Replaces the empty DefaultTableModel created in initComponents. The widths must be set
        // after this line, because the column model is rebuilt from the new model's five columns.
        this.tbRegistros.setModel(this.tableModel);
        this.tbRegistros.getColumnModel().getColumn(0).setPreferredWidth(110);
        this.tbRegistros.getColumnModel().getColumn(1).setPreferredWidth(200);
        this.tbRegistros.getColumnModel().getColumn(2).setPreferredWidth(400);
        this.tbRegistros.getColumnModel().getColumn(3).setPreferredWidth(150);
        this.tbRegistros.getColumnModel().getColumn(4).setPreferredWidth(150);

        // listarTop50 returns an empty list when the query throws, so in that case the table
        // simply opens empty.
        this.tableModel.clear();
        this.tableModel.addAll(this.listarTop50());

        this.tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.tbRegistros.setRowHeight(30);
        this.tbRegistros.getTableHeader().setReorderingAllowed(false);
        // Every header cell is drawn as a TableHeader holding the header text. Only the column
        // whose identifier is "Código" is centered. getColumn returns -1 when no column has that
        // name, and since no column index is -1, nothing is centered in that case.
        this.tbRegistros.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object o, boolean bln, boolean bln1, int i, int i1) {
                TableHeader h = new TableHeader(o + "");
                if (i1 == getColumn("Código")) {
                    h.setHorizontalAlignment(SwingConstants.CENTER);
                }
                return h;
            }
        });
        // Selects row 0 without loading it into the form, because only a mouse click loads a row.
        // excluir acts on the current selection, so until the user clicks another row, row 0 is
        // what Excluir would remove.
        if (this.tbRegistros.getRowCount() > 0) {
            this.tbRegistros.changeSelection(0, 0, false, false);
        }
        // Both scrollbars get the custom ModernScrollBarUI look.
        this.scrollTable.getVerticalScrollBar().setUI(new ModernScrollBarUI());
        this.scrollTable.getHorizontalScrollBar().setUI(new ModernScrollBarUI());

        // The binding goes in the root pane's WHEN_IN_FOCUSED_WINDOW map, so Escape closes the
        // dialog whichever child has focus. That matters because the dialog is undecorated and has
        // no title-bar close button.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fecharFormulario();
            }
        };

        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        this.getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // Runs when the window system asks to close the dialog. It clears the singleton the same
        // way fecharFormulario does, and also hands focus back to the main form, which
        // fecharFormulario does not do.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                formCliente = null;
                dispose();
                FormPrincipal.getInstancia().requestFocus();
            }
        });
        // limparCampos leaves focus on the CPF/CNPJ field. The next line then moves it to the
        // filter field, so the dialog opens ready for a search.
        this.limparCampos();
        this.txtFiltroCliente.grabFocus();
    }

    /**
     * Shared close path for Escape, the "Fechar janela" link and fecharJanela. It nulls the
     * singleton before disposing, so a later getInstancia builds a new dialog.
     */
    public void fecharFormulario() {
        this.janela = null;
        formCliente = null;
        this.dispose();
    }

    /**
     * Creates the dialog on the first call, or on the first call after a close has reset the
     * static field. Otherwise it returns the existing window.
     */
    public static FormCadastroCliente getInstancia() {
        if (formCliente == null) {
            formCliente = new FormCadastroCliente();
        }
        return formCliente;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        principal = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        titulo = new com.galrinia.formulario.componente.panelborda.PanelRound();
        jLabel7 = new javax.swing.JLabel();
        centro = new javax.swing.JPanel();
        panelTabela1 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        scrollTable = new javax.swing.JScrollPane();
        tbRegistros = new javax.swing.JTable();
        panelNome = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtNomeFantasia = new javax.swing.JTextField();
        panelCodigo = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtCodigo = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        panelCodigo1 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtTipo = new componentes.UJComboBox();
        jLabel19 = new javax.swing.JLabel();
        panelCodigo4 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        jLabel23 = new javax.swing.JLabel();
        txtFiltroCliente = new javax.swing.JTextField();
        panelCodigo5 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtCpfCnpj = new javax.swing.JTextField();
        jLabel22 = new javax.swing.JLabel();
        panelNome1 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtRgIe = new javax.swing.JTextField();
        panelNome2 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtRazaoSocial = new javax.swing.JTextField();
        panelNome3 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtTelefone = new javax.swing.JTextField();
        panelNome4 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtRua = new javax.swing.JTextField();
        panelNome5 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtNumero = new javax.swing.JTextField();
        panelNome6 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtCep = new NumberField(8);
        panelNome7 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtBairro = new javax.swing.JTextField();
        jLabel33 = new javax.swing.JLabel();
        panelNome8 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtEmail = new javax.swing.JTextField();
        panelCodigo2 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtGrupo = new componentes.UJComboBox();
        jLabel21 = new javax.swing.JLabel();
        panelCodigo6 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        jPanel2 = new javax.swing.JPanel();
        btBuscarCidade = new SJButtonFlat();
        txtNomeCidade = new javax.swing.JTextField();
        txtClienteAtivo = new SwitchButton();
        jLabel35 = new javax.swing.JLabel();
        jLabel36 = new javax.swing.JLabel();
        cbIsento = new SwitchButton();
        jLabel37 = new javax.swing.JLabel();
        txtContribuinteICMS = new SwitchButton();
        jLabel38 = new javax.swing.JLabel();
        txtBloqueioOperacao = new SwitchButton();
        eLabel1 = new com.galrinia.formulario.componente.label.ELabel();
        eLabel2 = new com.galrinia.formulario.componente.label.ELabel();
        eLabel3 = new com.galrinia.formulario.componente.label.ELabel();
        eLabel4 = new com.galrinia.formulario.componente.label.ELabel();
        eLabel5 = new com.galrinia.formulario.componente.label.ELabel();
        eLabel6 = new com.galrinia.formulario.componente.label.ELabel();
        eLabel7 = new com.galrinia.formulario.componente.label.ELabel();
        eLabel8 = new com.galrinia.formulario.componente.label.ELabel();
        eLabel9 = new com.galrinia.formulario.componente.label.ELabel();
        rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();
        botaoLink1 = new com.galrinia.formulario.componente.botao.BotaoLink();
        btNovo = new SJButtonFlat();
        btSalvar = new SJButtonFlat();
        btExcluir = new SJButtonFlat();

        // Minimum, maximum and preferred size are all 1027x719, which fixes the dialog size. pack
        // at the end of this method applies that preferred size.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("CADASTRO E MANUTENÇÃO DE CLIENTES");
        setMaximumSize(new java.awt.Dimension(1027, 719));
        setMinimumSize(new java.awt.Dimension(1027, 719));
        // With no decoration there is no title bar. Closing goes through Escape, the "Fechar
        // janela" link or a window-close request.
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(1027, 719));

        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        // principal sits in the content pane's BorderLayout CENTER, which stretches it to the
        // pane. Its own 1150x688 sizes therefore give way to the dialog's 1027x719.
        principal.setMaximumSize(new java.awt.Dimension(1150, 688));
        principal.setMinimumSize(new java.awt.Dimension(1150, 688));
        principal.setPreferredSize(new java.awt.Dimension(1150, 688));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        jLabel7.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36)); // NOI18N
        jLabel7.setForeground(new java.awt.Color(255, 255, 255));
        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel7.setText("CADASTRO DE CLIENTES");
        titulo.add(jLabel7, java.awt.BorderLayout.CENTER);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        // Absolute layout: each child is placed with AbsoluteConstraints(x, y, width, height).
        // Each caption sits in a 20-pixel strip directly above its field panel. For example,
        // "CÓDIGO" is at y 0 and its panel is at y 20 with height 50, so the next row of captions
        // starts at y 70.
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
        // Empty placeholder model; the constructor replaces it with tableModel before any data is
        // shown.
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
        // A click on a row loads it into the form through tbRegistrosMouseClicked.
        tbRegistros.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tbRegistrosMouseClicked(evt);
            }
        });
        scrollTable.setViewportView(tbRegistros);

        panelTabela1.add(scrollTable, java.awt.BorderLayout.CENTER);

        // The table block runs from y 370 down to 580, below the filter block at y 290 to 360.
        centro.add(panelTabela1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 370, 1000, 210));

        panelNome.setBackground(new java.awt.Color(255, 255, 204));
        panelNome.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome.setForeground(new java.awt.Color(255, 255, 204));
        panelNome.setLayout(new java.awt.BorderLayout());

        txtNomeFantasia.setBackground(new java.awt.Color(255, 255, 204));
        txtNomeFantasia.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        txtNomeFantasia.setBorder(null);
        // Each form field gets a key listener, and Enter moves focus along a fixed chain: tipo,
        // CPF/CNPJ, RG/IE, razão social, nome fantasia, telefone, rua, número, CEP, bairro,
        // e-mail. Enter on the e-mail field submits.
        txtNomeFantasia.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNomeFantasiaKeyPressed(evt);
            }
        });
        panelNome.add(txtNomeFantasia, java.awt.BorderLayout.CENTER);

        centro.add(panelNome, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 90, 310, 50));

        panelCodigo.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo.setLayout(new java.awt.BorderLayout());

        // Read-only; only setarCliente fills it. Whether it is empty decides between salvar and
        // alterar in processarGravacaoNoBanco, and getCliente parses it as the entity id.
        txtCodigo.setEditable(false);
        txtCodigo.setBackground(new java.awt.Color(255, 255, 204));
        txtCodigo.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        txtCodigo.setBorder(null);
        panelCodigo.add(txtCodigo, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 170, 50));

        jLabel13.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel13.setText("CÓDIGO");
        centro.add(jLabel13, new org.netbeans.lib.awtextra.AbsoluteConstraints(22, 0, 100, 20));

        panelCodigo1.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo1.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo1.setLayout(new java.awt.BorderLayout());

        // Filled with the person types by poopulaTipoPessoa. limparCampos empties and refills it
        // on every reset.
        txtTipo.setUI(new SJComboboxUI());
        txtTipo.setBackground(new java.awt.Color(255, 255, 204));
        txtTipo.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtTipo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtTipoKeyPressed(evt);
            }
        });
        panelCodigo1.add(txtTipo, java.awt.BorderLayout.PAGE_END);

        centro.add(panelCodigo1, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 20, 170, 50));

        jLabel19.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel19.setText("TIPO");
        centro.add(jLabel19, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 0, 110, 20));

        panelCodigo4.setBackground(new java.awt.Color(237, 235, 235));
        panelCodigo4.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo4.setForeground(new java.awt.Color(237, 235, 235));
        panelCodigo4.setPreferredSize(new java.awt.Dimension(75, 75));
        panelCodigo4.setLayout(new java.awt.BorderLayout(15, 0));

        jLabel23.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel23.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel23.setText("FILTRO DE CLIENTE POR NOME");
        panelCodigo4.add(jLabel23, java.awt.BorderLayout.NORTH);

        txtFiltroCliente.setBackground(new java.awt.Color(237, 235, 235));
        txtFiltroCliente.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtFiltroCliente.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(43, 131, 201)));
        txtFiltroCliente.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFiltroClienteKeyPressed(evt);
            }
        });
        panelCodigo4.add(txtFiltroCliente, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo4, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 290, 1000, 70));

        panelCodigo5.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo5.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo5.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo5.setLayout(new java.awt.BorderLayout());

        // setDocument swaps the field's document for a TextFieldLimit built with these arguments.
        // Any text typed later goes through that document.
        txtCpfCnpj.setDocument(new TextFieldLimit(20, true));
        txtCpfCnpj.setBackground(new java.awt.Color(255, 255, 204));
        txtCpfCnpj.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        // This initial text does not survive construction, because the constructor calls
        // limparCampos, which sets the field to null.
        txtCpfCnpj.setText("11222333000181");
        txtCpfCnpj.setBorder(null);
        txtCpfCnpj.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCpfCnpjKeyPressed(evt);
            }
        });
        panelCodigo5.add(txtCpfCnpj, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo5, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 20, 310, 50));

        jLabel22.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel22.setText("RG / IE");
        centro.add(jLabel22, new org.netbeans.lib.awtextra.AbsoluteConstraints(670, 0, 120, 20));

        panelNome1.setBackground(new java.awt.Color(255, 255, 204));
        panelNome1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome1.setForeground(new java.awt.Color(255, 255, 204));
        panelNome1.setLayout(new java.awt.BorderLayout());

        txtRgIe.setDocument(new TextFieldLimit(15, true));
        txtRgIe.setBackground(new java.awt.Color(255, 255, 204));
        txtRgIe.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        txtRgIe.setBorder(null);
        txtRgIe.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtRgIeKeyPressed(evt);
            }
        });
        panelNome1.add(txtRgIe, java.awt.BorderLayout.CENTER);

        centro.add(panelNome1, new org.netbeans.lib.awtextra.AbsoluteConstraints(660, 20, 220, 50));

        panelNome2.setBackground(new java.awt.Color(255, 255, 204));
        panelNome2.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome2.setForeground(new java.awt.Color(255, 255, 204));
        panelNome2.setLayout(new java.awt.BorderLayout());

        txtRazaoSocial.setBackground(new java.awt.Color(255, 255, 204));
        txtRazaoSocial.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        txtRazaoSocial.setBorder(null);
        txtRazaoSocial.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtRazaoSocialKeyPressed(evt);
            }
        });
        panelNome2.add(txtRazaoSocial, java.awt.BorderLayout.CENTER);

        centro.add(panelNome2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 90, 340, 50));

        panelNome3.setBackground(new java.awt.Color(255, 255, 204));
        panelNome3.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome3.setForeground(new java.awt.Color(255, 255, 204));
        panelNome3.setLayout(new java.awt.BorderLayout());

        txtTelefone.setDocument(new TextFieldLimit(20, true));
        txtTelefone.setBackground(new java.awt.Color(255, 255, 204));
        txtTelefone.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        txtTelefone.setBorder(null);
        txtTelefone.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtTelefoneKeyPressed(evt);
            }
        });
        panelNome3.add(txtTelefone, java.awt.BorderLayout.CENTER);

        centro.add(panelNome3, new org.netbeans.lib.awtextra.AbsoluteConstraints(660, 90, 220, 50));

        panelNome4.setBackground(new java.awt.Color(255, 255, 204));
        panelNome4.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome4.setForeground(new java.awt.Color(255, 255, 204));
        panelNome4.setLayout(new java.awt.BorderLayout());

        txtRua.setBackground(new java.awt.Color(255, 255, 204));
        txtRua.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        txtRua.setBorder(null);
        txtRua.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtRuaKeyPressed(evt);
            }
        });
        panelNome4.add(txtRua, java.awt.BorderLayout.CENTER);

        centro.add(panelNome4, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 160, 340, 50));

        panelNome5.setBackground(new java.awt.Color(255, 255, 204));
        panelNome5.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome5.setForeground(new java.awt.Color(255, 255, 204));
        panelNome5.setLayout(new java.awt.BorderLayout());

        txtNumero.setDocument(new TextFieldLimit(10,true));
        txtNumero.setBackground(new java.awt.Color(255, 255, 204));
        txtNumero.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        txtNumero.setBorder(null);
        txtNumero.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNumeroKeyPressed(evt);
            }
        });
        panelNome5.add(txtNumero, java.awt.BorderLayout.CENTER);

        centro.add(panelNome5, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 160, 150, 50));

        panelNome6.setBackground(new java.awt.Color(255, 255, 204));
        panelNome6.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome6.setForeground(new java.awt.Color(255, 255, 204));
        panelNome6.setLayout(new java.awt.BorderLayout());

        // setDocument here replaces the document this field had after its NumberField constructor
        // ran. From this point its content is handled by the TextFieldLimit.
        txtCep.setDocument(new TextFieldLimit(8,true));
        txtCep.setBackground(new java.awt.Color(255, 255, 204));
        txtCep.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        txtCep.setBorder(null);
        txtCep.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCepKeyPressed(evt);
            }
        });
        panelNome6.add(txtCep, java.awt.BorderLayout.CENTER);

        centro.add(panelNome6, new org.netbeans.lib.awtextra.AbsoluteConstraints(500, 160, 160, 50));

        panelNome7.setBackground(new java.awt.Color(255, 255, 204));
        panelNome7.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome7.setForeground(new java.awt.Color(255, 255, 204));
        panelNome7.setLayout(new java.awt.BorderLayout());

        txtBairro.setBackground(new java.awt.Color(255, 255, 204));
        txtBairro.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        txtBairro.setBorder(null);
        // The listener points to an empty handler, so only the key listener below affects this
        // field.
        txtBairro.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtBairroActionPerformed(evt);
            }
        });
        // Enter on bairro moves to e-mail, the last link of the Enter chain.
        txtBairro.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtBairroKeyPressed(evt);
            }
        });
        panelNome7.add(txtBairro, java.awt.BorderLayout.CENTER);

        centro.add(panelNome7, new org.netbeans.lib.awtextra.AbsoluteConstraints(660, 160, 220, 50));

        jLabel33.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel33.setText("E-MAIL");
        centro.add(jLabel33, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 210, 270, 20));

        panelNome8.setBackground(new java.awt.Color(255, 255, 204));
        panelNome8.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome8.setForeground(new java.awt.Color(255, 255, 204));
        panelNome8.setLayout(new java.awt.BorderLayout());

        txtEmail.setBackground(new java.awt.Color(255, 255, 204));
        txtEmail.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        txtEmail.setBorder(null);
        txtEmail.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtEmailKeyPressed(evt);
            }
        });
        panelNome8.add(txtEmail, java.awt.BorderLayout.CENTER);

        centro.add(panelNome8, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 230, 310, 50));

        panelCodigo2.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo2.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo2.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo2.setLayout(new java.awt.BorderLayout());

        // Group combo; listarGrupos clears and refills it on every limparCampos. getCliente casts
        // the selected item to ClienteGrupo.
        txtGrupo.setUI(new SJComboboxUI());
        txtGrupo.setBackground(new java.awt.Color(255, 255, 204));
        txtGrupo.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        panelCodigo2.add(txtGrupo, java.awt.BorderLayout.PAGE_END);

        centro.add(panelCodigo2, new org.netbeans.lib.awtextra.AbsoluteConstraints(660, 230, 220, 50));

        jLabel21.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel21.setText("GRUPO");
        centro.add(jLabel21, new org.netbeans.lib.awtextra.AbsoluteConstraints(670, 210, 210, 20));

        panelCodigo6.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo6.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo6.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo6.setLayout(new java.awt.BorderLayout());

        jPanel2.setBackground(new java.awt.Color(255, 255, 204));
        jPanel2.setLayout(new java.awt.FlowLayout(FlowLayout.CENTER, 3, 3));

        btBuscarCidade.setBackground(new java.awt.Color(43, 131, 201));
        btBuscarCidade.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btBuscarCidade.setForeground(new java.awt.Color(255, 255, 255));
        btBuscarCidade.setText("Buscar");
        btBuscarCidade.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btBuscarCidade.setPreferredSize(new java.awt.Dimension(70, 25));
        // Opens the city search dialog, the same as pressing F1 on the city field.
        btBuscarCidade.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btBuscarCidadeActionPerformed(evt);
            }
        });
        jPanel2.add(btBuscarCidade);

        panelCodigo6.add(jPanel2, java.awt.BorderLayout.EAST);

        // The city name cannot be typed. It changes only through limparCampos, setarCliente or
        // informarCidade, and each of these also updates cidadeSelecionada.
        txtNomeCidade.setEditable(false);
        txtNomeCidade.setBackground(new java.awt.Color(255, 255, 204));
        txtNomeCidade.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        txtNomeCidade.setBorder(null);
        txtNomeCidade.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNomeCidadeKeyPressed(evt);
            }
        });
        panelCodigo6.add(txtNomeCidade, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo6, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 230, 340, 50));

        // The four switches (ativo, isento, contribuinte, bloqueado) line up at x 880, each below
        // its caption, in steps of 70 pixels.
        centro.add(txtClienteAtivo, new org.netbeans.lib.awtextra.AbsoluteConstraints(880, 20, 70, 50));

        jLabel35.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        jLabel35.setText("ATIVO");
        centro.add(jLabel35, new org.netbeans.lib.awtextra.AbsoluteConstraints(880, 0, 120, 20));

        jLabel36.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        jLabel36.setText("ISENTO");
        centro.add(jLabel36, new org.netbeans.lib.awtextra.AbsoluteConstraints(880, 70, 120, 20));

        centro.add(cbIsento, new org.netbeans.lib.awtextra.AbsoluteConstraints(880, 90, 70, 50));

        jLabel37.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        jLabel37.setText("CONTRIBUINTE");
        centro.add(jLabel37, new org.netbeans.lib.awtextra.AbsoluteConstraints(880, 140, 120, 20));

        centro.add(txtContribuinteICMS, new org.netbeans.lib.awtextra.AbsoluteConstraints(880, 160, 70, 50));

        jLabel38.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        jLabel38.setText("BLOQUEADO");
        centro.add(jLabel38, new org.netbeans.lib.awtextra.AbsoluteConstraints(880, 210, 120, 20));

        centro.add(txtBloqueioOperacao, new org.netbeans.lib.awtextra.AbsoluteConstraints(880, 230, 70, 50));

        eLabel1.setText("LOGRADOURO /  RUA");
        eLabel1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        eLabel1.setRequiredShow(true);
        centro.add(eLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 140, 250, 20));

        eLabel2.setText("CIDADE");
        eLabel2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        eLabel2.setRequiredShow(true);
        centro.add(eLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 210, 220, 20));

        eLabel3.setText("CPF / CNPJ");
        eLabel3.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        eLabel3.setRequiredShow(true);
        centro.add(eLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 0, 220, 20));

        eLabel4.setText("NOME FANTASIA");
        eLabel4.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        eLabel4.setRequiredShow(true);
        centro.add(eLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 70, 220, 20));

        eLabel5.setText("RAZÃO SOCIAL");
        eLabel5.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        eLabel5.setRequiredShow(true);
        centro.add(eLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 70, 300, 20));

        eLabel6.setText("NÚMERO");
        eLabel6.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        eLabel6.setRequiredShow(true);
        centro.add(eLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 140, 130, 20));

        eLabel7.setText("CEP");
        eLabel7.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        eLabel7.setRequiredShow(true);
        centro.add(eLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(510, 140, 120, 20));

        eLabel8.setText("BAIRRO");
        eLabel8.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        eLabel8.setRequiredShow(true);
        centro.add(eLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(670, 140, 170, 20));

        eLabel9.setText("TELFONE / CELULAR");
        eLabel9.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        eLabel9.setRequiredShow(true);
        centro.add(eLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(670, 70, 200, 20));

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setPreferredSize(new java.awt.Dimension(470, 75));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        // Footer buttons flow centered with 15-pixel gaps. When the constructor hides Novo, Salvar
        // and Excluir, only the "Fechar janela" link is left.
        rodape.setLayout(new java.awt.FlowLayout(FlowLayout.CENTER,15,5));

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

        btNovo.setBackground(new java.awt.Color(88, 177, 159));
        btNovo.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btNovo.setForeground(new java.awt.Color(255, 255, 255));
        // getResource looks the icon up on the classpath. If the image is absent it returns null,
        // and the ImageIcon constructor then throws, which stops the dialog from being built.
        btNovo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_Plus_36px.png"))); // NOI18N
        btNovo.setText("Novo");
        btNovo.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btNovo.setPreferredSize(new java.awt.Dimension(200, 60));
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
        btSalvar.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btSalvar.setPreferredSize(new java.awt.Dimension(200, 60));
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
        btExcluir.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btExcluir.setPreferredSize(new java.awt.Dimension(160, 60));
        btExcluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btExcluirActionPerformed(evt);
            }
        });
        rodape.add(btExcluir);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        // Sizes the dialog to its preferred 1027x719.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void txtFiltroClienteKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtFiltroClienteKeyPressed
        // Key code 10 is KeyEvent.VK_ENTER. Every handler below uses the same number for Enter.
        if (evt.getKeyCode() == 10) {
            pesquisarCliente();
        }
    }//GEN-LAST:event_txtFiltroClienteKeyPressed
    /**
     * Reloads the table with the trimmed filter text. It then refocuses the filter and selects all
     * of its text, so the next keystrokes replace the previous query.
     */
    public void pesquisarCliente() {
        this.setarClientes(this.txtFiltroCliente.getText().trim());
        this.txtFiltroCliente.grabFocus();
        this.txtFiltroCliente.selectAll();
    }

    /**
     * Enter here moves to nome fantasia. If that field is blank, it first receives the trimmed,
     * upper-cased razão social; for example, "  loja azul " becomes "LOJA AZUL". A nome fantasia
     * that is already filled is kept.
     */
    private void txtRazaoSocialKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtRazaoSocialKeyPressed
        if (evt.getKeyCode() == 10) {
            if (this.txtNomeFantasia.getText().trim().length() < 1) {
                this.txtNomeFantasia.setText(this.txtRazaoSocial.getText().trim().toUpperCase());
            }
            this.txtNomeFantasia.selectAll();
            this.txtNomeFantasia.grabFocus();
        }
    }//GEN-LAST:event_txtRazaoSocialKeyPressed

    /**
     * Continues the Enter chain to telefone. Each hop also selects all the text in the target so
     * it can be overwritten.
     */
    private void txtNomeFantasiaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNomeFantasiaKeyPressed
        if (evt.getKeyCode() == 10) {
            this.txtTelefone.grabFocus();
            this.txtTelefone.selectAll();
        }
    }//GEN-LAST:event_txtNomeFantasiaKeyPressed

    /**
     * Enter chain: CPF/CNPJ to RG/IE.
     */
    private void txtCpfCnpjKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCpfCnpjKeyPressed
        if (evt.getKeyCode() == 10) {
            this.txtRgIe.grabFocus();
            this.txtRgIe.selectAll();
        }
    }//GEN-LAST:event_txtCpfCnpjKeyPressed

    /**
     * Enter chain: RG/IE to razão social.
     */
    private void txtRgIeKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtRgIeKeyPressed
        if (evt.getKeyCode() == 10) {
            this.txtRazaoSocial.grabFocus();
            this.txtRazaoSocial.selectAll();
        }
    }//GEN-LAST:event_txtRgIeKeyPressed

    /**
     * Enter chain: rua to número.
     */
    private void txtRuaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtRuaKeyPressed
        if (evt.getKeyCode() == 10) {
            this.txtNumero.grabFocus();
            this.txtNumero.selectAll();
        }
    }//GEN-LAST:event_txtRuaKeyPressed

    /**
     * Enter chain: número to CEP.
     */
    private void txtNumeroKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNumeroKeyPressed
        if (evt.getKeyCode() == 10) {
            this.txtCep.grabFocus();
            this.txtCep.selectAll();
        }
    }//GEN-LAST:event_txtNumeroKeyPressed

    /**
     * Enter chain: bairro to e-mail.
     */
    private void txtBairroKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtBairroKeyPressed
        if (evt.getKeyCode() == 10) {
            this.txtEmail.grabFocus();
            this.txtEmail.selectAll();
        }
    }//GEN-LAST:event_txtBairroKeyPressed

    /**
     * Enter chain: CEP to bairro.
     */
    private void txtCepKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCepKeyPressed
        if (evt.getKeyCode() == 10) {
            this.txtBairro.grabFocus();
            this.txtBairro.selectAll();
        }
    }//GEN-LAST:event_txtCepKeyPressed

    /**
     * The city field is outside the Enter chain. Enter jumps to CEP without selecting its text,
     * and key code 112, KeyEvent.VK_F1, opens the city search.
     */
    private void txtNomeCidadeKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNomeCidadeKeyPressed
        if (evt.getKeyCode() == 10) {
            this.txtCep.grabFocus();
        } else if (evt.getKeyCode() == 112) {
            // informarTela passes this form to the search dialog so it can call informarCidade
            // back with the chosen city. janela keeps a reference to the search dialog, and
            // ChamarDialog.chamar is given it to show.
            janela = FormPesquisaCidade.getInstancia();
            FormPesquisaCidade.getInstancia().informarTela(this);
            ChamarDialog.chamar(janela);
        }
    }//GEN-LAST:event_txtNomeCidadeKeyPressed

    /**
     * Enter chain: telefone to rua.
     */
    private void txtTelefoneKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtTelefoneKeyPressed
        if (evt.getKeyCode() == 10) {
            this.txtRua.grabFocus();
            this.txtRua.selectAll();
        }
    }//GEN-LAST:event_txtTelefoneKeyPressed

    /**
     * End of the Enter chain: it submits through confirmacao, the same path as the Salvar button.
     */
    private void txtEmailKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtEmailKeyPressed
        if (evt.getKeyCode() == 10) {
            this.confirmacao();
        }
    }//GEN-LAST:event_txtEmailKeyPressed

    /**
     * A double click also first delivers an event with click count 1, so it loads the row as well.
     */
    private void tbRegistrosMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tbRegistrosMouseClicked
        if (evt.getClickCount() == 1) {
            this.pegaClienteSelecionado();
        }
    }//GEN-LAST:event_tbRegistrosMouseClicked

    /**
     * Start of the Enter chain: tipo to CPF/CNPJ.
     */
    private void txtTipoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtTipoKeyPressed
        if (evt.getKeyCode() == 10) {
            this.txtCpfCnpj.grabFocus();
            this.txtCpfCnpj.selectAll();
        }
    }//GEN-LAST:event_txtTipoKeyPressed

    /**
     * Novo only resets the form; nothing is written until the user saves.
     */
    private void btNovoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btNovoActionPerformed
        this.limparCampos();
    }//GEN-LAST:event_btNovoActionPerformed

    /**
     * Salvar goes through confirmacao, so the API flag check and validation apply.
     */
    private void btSalvarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btSalvarActionPerformed
        this.confirmacao();
    }//GEN-LAST:event_btSalvarActionPerformed

    private void txtBairroActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtBairroActionPerformed
    }//GEN-LAST:event_txtBairroActionPerformed

    /**
     * Same as F1 on the city field: the search dialog is given this form to call informarCidade
     * on.
     */
    private void btBuscarCidadeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btBuscarCidadeActionPerformed
        janela = FormPesquisaCidade.getInstancia();
        FormPesquisaCidade.getInstancia().informarTela(this);
        ChamarDialog.chamar(janela);
    }//GEN-LAST:event_btBuscarCidadeActionPerformed

    /**
     * Delegates to excluir, which asks for confirmation before removing the selected row.
     */
    private void btExcluirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btExcluirActionPerformed
        this.excluir();
    }//GEN-LAST:event_btExcluirActionPerformed

    /**
     * The "Fechar janela" link uses the same close path as Escape.
     */
    private void botaoLink1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_botaoLink1ActionPerformed
        this.fecharFormulario();
    }//GEN-LAST:event_botaoLink1ActionPerformed

    /**
     * Appends every non-null person type from the repository. It does not clear the combo first,
     * so calling it without removeAllItems would duplicate the entries; limparCampos does the
     * clearing.
     */
    public void poopulaTipoPessoa() {
        this.repository.retornaTipoPessoas()
                .stream().filter((tipoPessoa) -> (tipoPessoa != null))
                .forEach((tipoPessoa) -> {
                    this.txtTipo.addItem(tipoPessoa);
                });
    }

    /**
     * Replaces the table's rows with the search result. A failed query yields an empty list, so
     * the table is simply emptied.
     */
    public void setarClientes(String filtro) {
        this.tableModel.setData(this.listar(filtro));
    }

    /**
     * Searches through byNomeFantasiaCpfCnpj. Any exception is recorded with ErroERPUtil.gravar
     * and an empty list is returned, so callers cannot tell a failure from no matches.
     */
    public List<Cliente> listar(String filtro) {
        List<Cliente> clientes= new ArrayList<Cliente>();
        try{
            clientes= repository.byNomeFantasiaCpfCnpj(filtro);
        }catch(Exception e){
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
        }
        
        return clientes;
    }
    /**
     * Same error handling as listar, for the first-50 listing used when the dialog opens.
     */
    public List<Cliente> listarTop50() {
        List<Cliente> clientes= new ArrayList<Cliente>();
        try{
            clientes= this.repository.findAllOrderByNomeLimit50();
        }catch(Exception e){
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
        }
        
        return clientes;
    }

    /**
     * Loads a customer into the form. limparCampos runs first, which reloads both combos and
     * applies the company defaults. If the customer has no city, the company city set by that
     * reset stays on screen and in cidadeSelecionada, and a later save writes it into the
     * customer.
     */
    public void setarCliente(Cliente cliente) {
        this.limparCampos();
        this.clienteSelecionado = cliente;
        this.txtTipo.setSelectedItem(cliente.getTipoPessoa());
        this.txtBairro.setText(cliente.getEnderecoBairro());
        this.txtCep.setText(String.valueOf(cliente.getEnderecoCep()));
        // A customer without an id leaves the code field empty. A later save then goes through
        // salvar, not alterar.
        this.txtCodigo.setText(cliente.getId() != null ? String.valueOf(cliente.getId()) : "");
        this.txtCpfCnpj.setText(cliente.getCpfCnpj());
        this.txtEmail.setText(cliente.getEmail());
        this.txtNomeFantasia.setText(cliente.getNomeFantasia());
        this.txtNumero.setText(String.valueOf(cliente.getEnderecoNumero()));
        this.txtRazaoSocial.setText(cliente.getRazaoSocial());
        this.txtRgIe.setText(cliente.getRgIe());
        this.txtRua.setText(cliente.getEnderecoRua());
        this.txtTelefone.setText(cliente.getTelefone());
        Optional<Cidade> cidadeCliente = Optional.ofNullable(cliente.getCidade());
        if (cidadeCliente.isPresent()) {
            this.txtNomeCidade.setText(cliente.getCidade().getNome());
            this.cidadeSelecionada = cliente.getCidade();
        }
        this.cbIsento.setSelected(cliente.getIsento());
        this.txtClienteAtivo.setSelected(cliente.getAtivo());

        // This writes directly into the passed entity, which is the row object from the table, so
        // the date appears on it even if nothing is saved.
        if (cliente.getDataCadastro() == null) {
            cliente.setDataCadastro(new Date());
        }
        this.txtContribuinteICMS.setSelected(cliente.getContribuinteIcms());
        this.txtBloqueioOperacao.setSelected(cliente.getBloqueadoOperacao());

        this.txtGrupo.setSelectedItem(cliente.getGrupo());
    }

    /**
     * Builds the entity from the fields through getCliente, which may create or change
     * clienteSelecionado, and passes it to ValidadorCliente. On failure the validator shows its
     * own errors and false is returned.
     */
    public boolean validaCampos() {
        Cliente cliente = this.getCliente();
        ValidadorCliente validadorCliente = new ValidadorCliente();
        if (validadorCliente.validar(cliente)) {
            return Boolean.TRUE;
        } else {
            validadorCliente.exibirErros();
            return Boolean.FALSE;
        }

    }

    /**
     * Copies the form into clienteSelecionado, creating it when null. A non-empty code field is
     * parsed as the id; otherwise the registration date is set to now. Text values are trimmed and
     * upper-cased, except CEP and número, which are only trimmed. Non-numeric text in the code
     * field would make Long.parseLong throw; the field is read-only and filled only from an id.
     */
    public Cliente getCliente() {
        if (this.clienteSelecionado == null) {
            this.clienteSelecionado = new Cliente();
        }

        if (this.txtCodigo.getText().trim().length() > 0) {
            this.clienteSelecionado.setId(Long.parseLong(this.txtCodigo.getText().trim()));
        } else {
            this.clienteSelecionado.setDataCadastro(new Date());
        }
        this.clienteSelecionado.setTipoPessoa((TipoPessoa) this.txtTipo.getSelectedItem());
        this.clienteSelecionado.setTelefone(this.txtTelefone.getText().trim().toUpperCase());
        this.clienteSelecionado.setCpfCnpj(this.txtCpfCnpj.getText().trim().toUpperCase());
        this.clienteSelecionado.setEmail(this.txtEmail.getText().trim().toUpperCase());
        if (this.clienteSelecionado.getEmail().length() > 60) {
            this.clienteSelecionado.setEmail(this.clienteSelecionado.getEmail().substring(0, 59));
        }
        this.clienteSelecionado.setNomeFantasia(this.txtNomeFantasia.getText().trim().toUpperCase());
        this.clienteSelecionado.setRazaoSocial(this.txtRazaoSocial.getText().trim().toUpperCase());
        this.clienteSelecionado.setRgIe(this.txtRgIe.getText().trim().toUpperCase());
        this.clienteSelecionado.setEnderecoBairro(this.txtBairro.getText().trim().toUpperCase());
        this.clienteSelecionado.setEnderecoCep(this.txtCep.getText().trim());
        this.clienteSelecionado.setEnderecoNumero(this.txtNumero.getText().trim());
        this.clienteSelecionado.setEnderecoRua(this.txtRua.getText().trim().toUpperCase());
        // The city comes from cidadeSelecionada, not from the displayed name, so only
        // informarCidade, setarCliente or limparCampos can change what is saved.
        this.clienteSelecionado.setCidade(cidadeSelecionada);
        this.clienteSelecionado.setContribuinteIcms(this.txtContribuinteICMS.isSelected());
        this.clienteSelecionado.setTipoPessoa((TipoPessoa) this.txtTipo.getSelectedItem());
        this.clienteSelecionado.setIsento(this.cbIsento.isSelected());
        this.clienteSelecionado.setAtivo(this.txtClienteAtivo.isSelected());
        this.clienteSelecionado.setGrupo((ClienteGrupo) this.txtGrupo.getSelectedItem());
        this.clienteSelecionado.setBloqueadoOperacao(this.txtBloqueioOperacao.isSelected());
        return this.clienteSelecionado;
    }

    /**
     * Resets the form for a new customer. clienteSelecionado becomes null, so the next getCliente
     * creates a new entity, and the empty code field makes the next save an insert.
     */
    private void limparCampos() {

        // The type combo is emptied here because poopulaTipoPessoa, called further down, only
        // appends.
        this.txtTipo.removeAllItems();
        this.txtFiltroCliente.setText(null);
        this.txtBairro.setText(null);
        this.txtCep.setText(null);
        this.txtCodigo.setText(null);
        this.txtCpfCnpj.setText(null);
        this.txtEmail.setText(null);
        this.txtNomeFantasia.setText(null);
        this.txtNumero.setText(null);
        this.txtRazaoSocial.setText(null);
        this.txtRgIe.setText(null);
        this.txtRua.setText(null);
        this.txtTelefone.setText(null);
        this.txtNomeCidade.setText(null);
        this.txtRazaoSocial.grabFocus();
        // After these steps ativo ends up selected, contribuinte unselected and bloqueado
        // selected; the final call for each switch decides its state.
        this.txtClienteAtivo.setSelected(Boolean.FALSE);
        this.clienteSelecionado = null;
        this.txtContribuinteICMS.setSelected(Boolean.FALSE);
        this.txtClienteAtivo.setSelected(Boolean.TRUE);
        this.txtBloqueioOperacao.setSelected(Boolean.TRUE);

        // Defaults city and CEP to the company's. FormPrincipal.EMPRESA must already have a city,
        // because getNome is called on it directly.
        this.cidadeSelecionada = FormPrincipal.EMPRESA.getCidade();
        this.txtNomeCidade.setText(this.cidadeSelecionada.getNome());
        this.txtCep.setText(FormPrincipal.EMPRESA.getCep());
        this.poopulaTipoPessoa();
        this.listarGrupos();
        // Focus ends on CPF/CNPJ with its text selected, since this request comes after the
        // earlier grabFocus on razão social.
        this.txtCpfCnpj.grabFocus();
        this.txtCpfCnpj.selectAll();
    }

    /**
     * Builds a new filter from the filter field. When that field is blank, the row count is set to
     * 100; otherwise it is not set. For example, "" gives count 100 and name "", while "silva"
     * gives name "silva" and no count.
     */
    public ClienteFiltro getFiltro() {
        this.filtro = new ClienteFiltro();
        if (this.txtFiltroCliente.getText().trim().length() <= 0) {
            this.filtro.setQuantidadeRegistros(100);
        }
        this.filtro.setNome(this.txtFiltroCliente.getText().trim());
        return this.filtro;
    }

    /**
     * The selected view row is used directly as the model index. No sorter is installed on this
     * table, so view order and model order are the same.
     */
    public void pegaClienteSelecionado() {
        int vwSelected = this.tbRegistros.getSelectedRow();
        Cliente cliente = this.tableModel.getValue(vwSelected);
        this.setarCliente(cliente);
    }

    /**
     * True when no table row is selected; excluir refuses to delete in that case.
     */
    private boolean nenhumRegistroSelecionado() {
        ListSelectionModel selecao = this.tbRegistros.getSelectionModel();
        return selecao.isSelectionEmpty();
    }

    /**
     * Writes the form to the database through processarGravacaoNoBanco.
     */
    public void cadastrar() {
        this.processarGravacaoNoBanco();
    }

    /**
     * Inserts when the code field is empty and updates otherwise. Every exception is caught here
     * and its message shown, so nothing reaches confirmacao's catch from this path. The same
     * success message appears for both insert and update, and limparCampos then resets the form.
     */
    private void processarGravacaoNoBanco() {
        try {
            Cliente c = new Cliente();
            c = getCliente();

            if (txtCodigo.getText().trim().isEmpty()) {
                this.controller.salvar(c);
            } else {
                this.controller.alterar(c);
            }
            this.listar(this.txtFiltroCliente.getText().trim());
            MensagemUtil.mensagemGrande("Cliente cadastrado com sucesso..");
            this.limparCampos();
        } catch (Exception ex) {
            MensagemUtil.mensagemGrande(ex.getMessage());
        }
    }

    /**
     * Deletes using column 0 of the selected row, which the column spec maps to the id. The text
     * is parsed back to a Long. After a successful delete the form is reset and the table is
     * reloaded with the filter text left after that reset.
     */
    public void deletar() {
        Optional<String> codigo = Optional.ofNullable(this.tbRegistros.getValueAt(this.tbRegistros.getSelectedRow(), 0).toString());
        if (codigo.isPresent()) {
            String valor = codigo.get();
            Long id = Long.parseLong(valor);
            try {
                controller.excluir(id);
                MensagemUtil.mensagemGrande("Cliente excluido com sucesso...");
                this.limparCampos();
                id = null;
                setarClientes(this.txtFiltroCliente.getText().trim());
            } catch (Exception ex) {
                MensagemUtil.mensagemGrande(ex.getMessage());
            }
        } else {
            MensagemUtil.mensagemGrande("Nenhum registro selecionado!");
        }
    }

    /**
     * Does nothing while the API flag is on. Otherwise it validates, then saves and resets. A
     * validation failure shows a generic message after the validator's own errors. A thrown
     * exception is recorded through ErroERPUtil instead of being shown.
     */
    public void confirmacao() {
        if (!FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi()) {
            if (this.validaCampos()) {
                try {
                    this.cadastrar();
                    this.limparCampos();
                } catch (Exception e) {
                    ErroERPUtil erroERPUtil = new ErroERPUtil();
                    erroERPUtil.gravar(e);
                }
            } else {
                MensagemUtil.mensagemGrande("Não foi possível cadastrar clientes");
            }
        }

    }

    /**
     * setLocationRelativeTo(null) centers the dialog on the screen. Because it is made modal
     * first, setVisible(true) blocks the caller until the dialog closes.
     */
    public void chamarFormDialog(JDialog formulario) {
        formulario.setLocationRelativeTo(null);
        formulario.setModal(true);
        formulario.toFront();
        formulario.setVisible(true);
    }

    /**
     * Reloads the group combo with every group matched by a default ClienteGrupoFiltro. When the
     * query throws, the error is recorded and the combo is still cleared, leaving it empty.
     */
    private void listarGrupos() {
        ClienteGrupoFiltro filtroGrupo = new ClienteGrupoFiltro();
        ClienteGrupoRepository clienteGrupoRepository = new ClienteGrupoRepository();
        List<ClienteGrupo> list= new LinkedList<ClienteGrupo>();
        try{
            list= clienteGrupoRepository.filtrados(filtroGrupo);
        }catch (Exception e){
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
        }
        this.txtGrupo.removeAllItems();
        list.stream().forEach((grupo) -> {
            this.txtGrupo.addItem(grupo);
        });
    }

    /**
     * Same test as nenhumRegistroSelecionado: true when no row is selected.
     */
    private boolean nenhumClienteSelecionado() {
        ListSelectionModel selecao = this.tbRegistros.getSelectionModel();
        return selecao.isSelectionEmpty();
    }

    /**
     * Returns the index of the column with the given identifier, or -1 when there is none.
     * getColumnIndex throws for an unknown name, and the empty catch turns that into -1 for the
     * header renderer.
     */
    private int getColumn(String columnName) {
        int index = -1;
        try {
            index = this.tbRegistros.getColumnModel().getColumnIndex(columnName);
        } catch (Exception e) {

        }
        return index;
    }

    private void pegarRegistroSelecionado() {
        if (nenhumRegistroSelecionado()) {
            int vwSelected = this.tbRegistros.getSelectedRow();
            Cliente registro = this.tableModel.getValue(vwSelected);
            setarCliente(registro);
        }
    }

    /**
     * Public close entry point; it shares the path used by Escape and the footer link.
     */
    public void fecharJanela() {
        this.fecharFormulario();
    }

    /**
     * Asks for confirmation, then deletes the entity behind the selected row through the
     * controller. limparCampos empties the filter field before pesquisarCliente runs, so the table
     * is reloaded with an empty filter. For example, after a search for "maria" and a delete, the
     * listing shows unfiltered results.
     */
    private void excluir() {

        if (!nenhumRegistroSelecionado()) {
            if (MensagemUtil.confirmacao("Confirma a operação ?")) {

                int vwSelected = this.tbRegistros.getSelectedRow();
                Cliente objeto = this.tableModel.getValue(vwSelected);
                this.controller.excluir(objeto.getId());
                MensagemUtil.mensagemGrande("Registro removido com sucesso...");
                this.limparCampos();

                this.pesquisarCliente();
            }
        } else {
            
            MensagemUtil.mensagemGrande("Selecione um registro.");
        }
    }

    /**
     * Callback from the city search dialog. It updates both the displayed name and
     * cidadeSelecionada, which getCliente uses when saving.
     */
    @Override
    public void informarCidade(Cidade cidade) {
        this.txtNomeCidade.setText(cidade.getNome());
        this.cidadeSelecionada = cidade;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galrinia.formulario.componente.botao.BotaoLink botaoLink1;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btExcluir;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btNovo;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btSalvar;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btBuscarCidade;
    private com.galrinia.formulario.componente.botao.SwitchButton cbIsento;
    private javax.swing.JPanel centro;
    private com.galrinia.formulario.componente.label.ELabel eLabel1;
    private com.galrinia.formulario.componente.label.ELabel eLabel2;
    private com.galrinia.formulario.componente.label.ELabel eLabel3;
    private com.galrinia.formulario.componente.label.ELabel eLabel4;
    private com.galrinia.formulario.componente.label.ELabel eLabel5;
    private com.galrinia.formulario.componente.label.ELabel eLabel6;
    private com.galrinia.formulario.componente.label.ELabel eLabel7;
    private com.galrinia.formulario.componente.label.ELabel eLabel8;
    private com.galrinia.formulario.componente.label.ELabel eLabel9;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel33;
    private javax.swing.JLabel jLabel35;
    private javax.swing.JLabel jLabel36;
    private javax.swing.JLabel jLabel37;
    private javax.swing.JLabel jLabel38;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel2;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo1;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo2;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo4;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo5;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo6;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelNome;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelNome1;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelNome2;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelNome3;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelNome4;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelNome5;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelNome6;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelNome7;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelNome8;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelTabela1;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow principal;
    private com.galrinia.formulario.componente.panelborda.PanelRound rodape;
    private javax.swing.JScrollPane scrollTable;
    /**
     * Bound to tableModel in the constructor; both selection and clicks drive loading and
     * deleting.
     */
    private javax.swing.JTable tbRegistros;
    private com.galrinia.formulario.componente.panelborda.PanelRound titulo;
    /**
     * Static, so all instances share it. Each constructor's initComponents points it at that new
     * dialog's component.
     */
    public static javax.swing.JTextField txtBairro;
    private com.galrinia.formulario.componente.botao.SwitchButton txtBloqueioOperacao;
    /**
     * Static like txtBairro. limparCampos fills it with the company's CEP, and setarCliente fills
     * it with the customer's.
     */
    public static javax.swing.JTextField txtCep;
    private com.galrinia.formulario.componente.botao.SwitchButton txtClienteAtivo;
    /**
     * Its emptiness decides between insert and update on save.
     */
    private javax.swing.JTextField txtCodigo;
    private com.galrinia.formulario.componente.botao.SwitchButton txtContribuinteICMS;
    private javax.swing.JTextField txtCpfCnpj;
    private javax.swing.JTextField txtEmail;
    private javax.swing.JTextField txtFiltroCliente;
    private componentes.UJComboBox txtGrupo;
    /**
     * Static like txtBairro and txtCep. It only ever shows a city name, while cidadeSelecionada
     * holds the object that is saved.
     */
    public static javax.swing.JTextField txtNomeCidade;
    private javax.swing.JTextField txtNomeFantasia;
    private javax.swing.JTextField txtNumero;
    private javax.swing.JTextField txtRazaoSocial;
    private javax.swing.JTextField txtRgIe;
    private javax.swing.JTextField txtRua;
    private javax.swing.JTextField txtTelefone;
    private componentes.UJComboBox txtTipo;
    // End of variables declaration//GEN-END:variables
}

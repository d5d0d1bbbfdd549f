/*
 * Shows a fixed-size, undecorated dialog for keeping ProdutoImposto records: a form of ICMS, PIS,
 * COFINS, CFOP and related code and rate fields sits above a filterable table of id and
 * description. Records go from ProdutoImpostoRepository.findAllByDescricao into the table model. A
 * click or Enter on a row loads a record into the form through setDados, and Salvar rebuilds the
 * record through getDados before repository.salvar. The field registroSelecionado links these
 * steps: setDados sets it, getDados writes into it, and limparFormulario resets it to null. One
 * shared instance is handed out by getInstancia and dropped again by fecharFormulario.
 */
package com.galrinia.formulario.cadastro;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.combobox.SJComboboxUI;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.scrolbar.ModernScrollBarUI;
import com.galrinia.formulario.componente.table.TableHeader;
import com.galrinia.modelo.ProdutoImposto;
import com.galrinia.repositorio.ProdutoImpostoRepository;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.IconeSistema;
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
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Builds every Swing component in initComponents. The constructor then adds the real table model,
 * the column filter, the renderers and the window-wide key bindings on top of that layout, so it
 * must run after initComponents.
 */
public class FormCadastroProdutoImposto extends JDialog {

	/**
	 * Attached to tbRegistros in the constructor. Only the Código and Descrição columns accept
	 * filter input, and because the filter can hide rows, the code that maps a selection to a
	 * record converts view rows to model rows.
	 */
	private TableFilter filtroTabela;
	/**
	 * Holds the last result of listar. It is replaced, not changed in place, on every search, and
	 * pesquisarProdutoImpostos checks it for emptiness to decide where focus goes.
	 */
	private List<ProdutoImposto> list = new LinkedList<>();
	/**
	 * Holds the object that getDados writes the form into. When it is null, the next save builds a
	 * brand-new ProdutoImposto. setDados sets it, btNovo sets it to a fresh object, and
	 * limparFormulario clears it.
	 */
	public ProdutoImposto registroSelecionado;
	/**
	 * Holds the view row that was selected when setDados last ran. confirmacao reselects this
	 * index after a save reloads the table, and it starts at 0 before any record has been loaded.
	 */
	private int linhaSelecionada = 0;
	
	private JDialog janela;
	/**
	 * Holds the single shared dialog. getInstancia fills it lazily and fecharFormulario sets it
	 * back to null, so the next request builds a new dialog.
	 */
	private static FormCadastroProdutoImposto formCadastroProdutoImposto;
	
	/**
	 * The resolver reads ProdutoImposto's annotations so the table model can fetch field values by
	 * name for each row.
	 */
	AnnotationResolver resolver = new AnnotationResolver(ProdutoImposto.class);
	/**
	 * The spec "id:Código,descricao:Descrição" makes column 0 show the id field under the header
	 * Código and column 1 show descricao under Descrição. deletar and tbRegistrosKeyPressed depend
	 * on this order, because they read column 0 and parse it as a Long.
	 */
	final ObjectTableModel<ProdutoImposto> tableModel = 
		new ObjectTableModel<ProdutoImposto>(resolver,"id:Código,descricao:Descrição");
	List<ProdutoImposto> produtos = new LinkedList<ProdutoImposto>();
	/**
	 * Created in the constructor and used for every search, lookup by id, save and delete in this
	 * dialog.
	 */
	private ProdutoImpostoRepository repository;

	public FormCadastroProdutoImposto() {
		
		// Must come first, because every later line, including the button visibility checks, uses
		// components that only exist once initComponents has created them.
		initComponents();
		
		// editing buttons are hidden when the API integration is active
		btSalvar.setVisible(FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi()==true?false:true);
        btExcluir.setVisible(FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi()==true?false:true);
        btNovo.setVisible(FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi()==true?false:true);
        btClonar.setVisible(FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi()==true?false:true);
        
		repository = new ProdutoImpostoRepository();
		setIconImage(new IconeSistema().iconeDoSistema());
		tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Gives the undecorated dialog a fully transparent background, so only the painted panels
		// show, including the rounded corners of titulo and rodape.
		this.setBackground(new Color(0, 0, 0, 0));
		tbRegistros.setRowHeight(30);
		// Replaces the empty DefaultTableModel set in initComponents. It must come before the
		// TableFilter and the column loop below, because both read the columns that this model
		// supplies (two of them).
		tbRegistros.setModel(tableModel);
		filtroTabela = new TableFilter(tbRegistros);
		StripedCellRenderer rendererNovo = new StripedCellRenderer(16);
		tbRegistros.setDefaultRenderer(Object.class, rendererNovo);
		
		// Gives every column the striped renderer and turns filtering off on all of them. The two
		// calls after the loop then turn it back on for the Descrição and Código columns only.
		for (int i = 0; i < tbRegistros.getColumnCount(); i++) {
			tbRegistros.getColumnModel().getColumn(i).setCellRenderer(rendererNovo);
			filtroTabela.setColumnFilterEnabled(i, false);
		}
		filtroTabela.setColumnFilterEnabled(tableModel.findColumn("Descrição"), true);
		filtroTabela.setColumnFilterEnabled(tableModel.findColumn("Código"), true);
		
		tbRegistros.getTableHeader().setReorderingAllowed(false);
		// Builds a new TableHeader label for each header cell. i1 is the view column index; when
		// it matches the index that getColumn finds for "Código", that header text is centred.
		tbRegistros.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable jtable, Object o, boolean bln, boolean bln1, int i,
                    int i1) {
                TableHeader h = new TableHeader(o + "");
                if (i1 == getColumn("Código")) {
                    h.setHorizontalAlignment(SwingConstants.CENTER);
                }
                return h;
            }
        });

        // The widths total 630 pixels. Because AUTO_RESIZE_OFF was set above, they stay fixed
        // instead of stretching to the viewport, and a narrower viewport shows the horizontal
        // scrollbar.
        tbRegistros.getColumnModel().getColumn(0).setPreferredWidth(150);
        tbRegistros.getColumnModel().getColumn(1).setPreferredWidth(480);
        
        scrollTable.getVerticalScrollBar().setUI(new ModernScrollBarUI());
        scrollTable.getHorizontalScrollBar().setUI(new ModernScrollBarUI());
        
		 // Both shortcuts are bound on the root pane with WHEN_IN_FOCUSED_WINDOW, so they work
		 // whichever field has focus. Escape closes through fecharFormulario, so it also clears
		 // the shared instance.
		 KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
	        Action escapeAction = new AbstractAction() {
	            @Override
	            public void actionPerformed(ActionEvent e) {
	                fecharFormulario();
	            }
	        };
	        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
	        getRootPane().getActionMap().put("ESCAPE", escapeAction);
	        
	        // F5 moves focus to the search field and selects its text, ready for a new filter
	        // term.
	        KeyStroke F5KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, false);
			Action F53Action = new AbstractAction() {
	            @Override
	            public void actionPerformed(ActionEvent e) {
	                txtPesquisar.grabFocus();
	                txtPesquisar.selectAll();
	            }
	        };
	        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(F5KeyStroke, "VK_F5");
	        getRootPane().getActionMap().put("VK_F5", F53Action);
	        
			// Startup order: the form is cleared, which replaces the design-time sample texts and
			// sets registroSelecionado to null. The table is then loaded from the repository using
			// the current search text, which limparFormulario does not touch. Focus ends in the
			// search field.
			limparFormulario();
			pesquisarProdutoImpostos();
			txtPesquisar.grabFocus();
			txtPesquisar.selectAll();
		
	}
	
	/**
	 * Clears the static reference before disposing. Without that, getInstancia would keep
	 * returning this disposed dialog instead of building a new one.
	 */
	public void fecharFormulario(){
        janela = null;
        this.formCadastroProdutoImposto = null;
        this.dispose();
    }
    
    /**
     * Returns the open dialog while it exists. After fecharFormulario, the next call constructs a
     * new dialog, which runs the full constructor again, including a fresh repository search.
     */
    public static FormCadastroProdutoImposto getInstancia() {
        if (formCadastroProdutoImposto==null) formCadastroProdutoImposto = new FormCadastroProdutoImposto();
        
        return formCadastroProdutoImposto;
    }

	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

        // Creates every component before any is configured. The fields assigned here are the ones
        // the rest of the class reads, so renaming or removing one here breaks the handlers and
        // setDados/getDados.
        principal = new EPanelShadow();
        titulo = new PanelRound();
        jLabel9 = new JLabel();
        centro = new JPanel();
        panelTabela1 = new EPanelShadow();
        scrollTable = new JScrollPane();
        tbRegistros = new JTable();
        panelNome = new EPanelShadow();
        txtAlicotaIcms = new JFormattedTextField();
        panelCodigo = new EPanelShadow();
        txtId = new JTextField();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        panelCodigo4 = new EPanelShadow();
        jLabel25 = new JLabel();
        txtPesquisar = new JTextField();
        jLabel47 = new JLabel();
        panelCodigo5 = new EPanelShadow();
        jPanel8 = new JPanel();
        txtDescricao = new JTextField();
        panelNome2 = new EPanelShadow();
        // txtIcms, txtPis, txtCofins and txtMotIcmsDeson are declared static. Each construction of
        // this dialog reassigns them, so they always refer to the fields of the most recently
        // built dialog.
        txtIcms = new JTextField();
        jLabel51 = new JLabel();
        jLabel15 = new JLabel();
        panelNome1 = new EPanelShadow();
        txtOrigemIcms = new JTextField();
        jLabel53 = new JLabel();
        panelNome6 = new EPanelShadow();
        txtPis = new JTextField();
        jLabel18 = new JLabel();
        panelNome7 = new EPanelShadow();
        txtAlicotaPis = new JFormattedTextField();
        jLabel55 = new JLabel();
        panelNome8 = new EPanelShadow();
        txtCofins = new JTextField();
        jLabel19 = new JLabel();
        panelNome11 = new EPanelShadow();
        txtAlicotaCofins = new JFormattedTextField();
        panelCodigo6 = new EPanelShadow();
        jPanel9 = new JPanel();
        txtModalidadeIcms = new JTextField();
        jLabel48 = new JLabel();
        panelCodigo9 = new EPanelShadow();
        jPanel12 = new JPanel();
        txtCfop = new JTextField();
        jLabel54 = new JLabel();
        jLabel56 = new JLabel();
        panelCodigo10 = new EPanelShadow();
        jPanel13 = new JPanel();
        txtcBenef = new JTextField();
        jLabel57 = new JLabel();
        panelNome9 = new EPanelShadow();
        txtMotIcmsDeson = new JTextField();
        txtTipoIcmsDesonSeleciona = new UJComboBox();
        jLabel20 = new JLabel();
        panelNome10 = new EPanelShadow();
        txtAlicotaICMSDeson = new JFormattedTextField();
        rodape = new PanelRound();
        botaoLink1 = new BotaoLink();
        btClonar = new SJButtonFlat();
        btNovo = new SJButtonFlat();
        btSalvar = new SJButtonFlat();
        btExcluir = new SJButtonFlat();

        // Closing through the window system only disposes the dialog. The shared instance is
        // cleared only by fecharFormulario, which the Escape binding and the close link both call.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("CADASTRO E MANUTENÇÕES DE PRODUTOS");
        // The minimum, maximum and preferred sizes are all 692×656. The pack call at the end sizes
        // the dialog from this preferred size, not from principal's larger 1150×688.
        setMaximumSize(new java.awt.Dimension(692, 656));
        setMinimumSize(new java.awt.Dimension(692, 656));
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(692, 656));

        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setMaximumSize(new java.awt.Dimension(1150, 688));
        principal.setMinimumSize(new java.awt.Dimension(1150, 688));
        principal.setPreferredSize(new java.awt.Dimension(1150, 688));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        jLabel9.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36)); // NOI18N
        jLabel9.setForeground(new java.awt.Color(255, 255, 255));
        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel9.setText("CADASTRO DE IMPOSTO");
        titulo.add(jLabel9, java.awt.BorderLayout.CENTER);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 1, 1, 1));
        // AbsoluteConstraints take x, y, width and height. Each field panel in centro therefore
        // has a fixed position and size; for example, the table panel sits at (10, 310) and
        // measures 660×230.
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
        // This empty model is temporary; the constructor swaps in tableModel right after
        // initComponents returns.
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
        // A left click loads the clicked record from the table model (pegarRegistroSelecionado).
        // Enter, handled by the key listener below, reloads the record by id from the repository.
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

        centro.add(panelTabela1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 310, 660, 230));

        panelNome.setBackground(new java.awt.Color(255, 255, 204));
        panelNome.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome.setForeground(new java.awt.Color(255, 255, 204));
        panelNome.setLayout(new java.awt.BorderLayout());

        txtAlicotaIcms.setBackground(new java.awt.Color(255, 255, 204));
        txtAlicotaIcms.setBorder(null);
        txtAlicotaIcms.setForeground(new java.awt.Color(0, 0, 0));
        // The "#0.00" pattern formats values with at least one integer digit and exactly two
        // decimals. For example, 7.5 is shown as 7,50 or 7.50, depending on the locale's decimal
        // separator.
        txtAlicotaIcms.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(
            new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#0.00"))));
        txtAlicotaIcms.setText("0,00");
        txtAlicotaIcms.setToolTipText("");
        txtAlicotaIcms.setCaretColor(new java.awt.Color(0, 0, 0));
        txtAlicotaIcms.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtAlicotaIcms.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtAlicotaIcmsKeyPressed(evt);
            }
        });
        panelNome.add(txtAlicotaIcms, java.awt.BorderLayout.CENTER);

        centro.add(panelNome, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 75, 160, 40));

        panelCodigo.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo.setLayout(new java.awt.BorderLayout());

        // Not editable, so an id only enters this field through setDados. getDados parses it back
        // with Long.parseLong when it is not blank.
        txtId.setEditable(false);
        txtId.setBackground(new java.awt.Color(255, 255, 204));
        txtId.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtId.setText("1");
        txtId.setBorder(null);
        panelCodigo.add(txtId, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 15, 180, 40));

        jLabel13.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel13.setText("IDENTIFICADOR");
        centro.add(jLabel13, new org.netbeans.lib.awtextra.AbsoluteConstraints(22, 0, 150, 18));

        jLabel14.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel14.setText("ALICOTA ICMS(%)");
        centro.add(jLabel14, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 55, 130, 18));

        panelCodigo4.setBackground(new java.awt.Color(237, 235, 235));
        panelCodigo4.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo4.setForeground(new java.awt.Color(237, 235, 235));
        panelCodigo4.setPreferredSize(new java.awt.Dimension(75, 75));
        // The 15-pixel horizontal gap separates the parts of the search panel; the label sits
        // NORTH and the search field CENTER.
        panelCodigo4.setLayout(new java.awt.BorderLayout(15, 0));

        jLabel25.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel25.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel25.setText("FILTRO DE PRODUTOS POR DESCRIÇÃO");
        panelCodigo4.add(jLabel25, java.awt.BorderLayout.NORTH);

        txtPesquisar.setBackground(new java.awt.Color(237, 235, 235));
        txtPesquisar.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtPesquisar.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(43, 131, 201)));
        txtPesquisar.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPesquisarKeyPressed(evt);
            }
        });
        panelCodigo4.add(txtPesquisar, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo4, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 230, 660, 80));

        jLabel47.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel47.setText("DESCRIÇÃO");
        centro.add(jLabel47, new org.netbeans.lib.awtextra.AbsoluteConstraints(202, 0, 120, 18));

        panelCodigo5.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo5.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo5.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo5.setLayout(new java.awt.BorderLayout());

        jPanel8.setBackground(new java.awt.Color(255, 255, 204));
        jPanel8.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 3, 3));
        panelCodigo5.add(jPanel8, java.awt.BorderLayout.EAST);

        txtDescricao.setBackground(new java.awt.Color(255, 255, 204));
        txtDescricao.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        // Design-time sample values such as "GRUPO PADRAO", "500" and "5102" never reach the user.
        // The constructor calls limparFormulario before the dialog is shown, which blanks these
        // fields.
        txtDescricao.setText("GRUPO PADRAO");
        txtDescricao.setBorder(null);
        txtDescricao.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDescricaoKeyPressed(evt);
            }
        });
        panelCodigo5.add(txtDescricao, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo5, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 15, 160, 40));

        panelNome2.setBackground(new java.awt.Color(255, 255, 204));
        panelNome2.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome2.setForeground(new java.awt.Color(255, 255, 204));
        panelNome2.setLayout(new java.awt.BorderLayout());

        txtIcms.setBackground(new java.awt.Color(255, 255, 204));
        txtIcms.setColumns(8);
        txtIcms.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtIcms.setText("500");
        txtIcms.setBorder(null);
        txtIcms.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIcmsKeyPressed(evt);
            }
        });
        panelNome2.add(txtIcms, java.awt.BorderLayout.CENTER);

        centro.add(panelNome2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 75, 180, 40));

        jLabel51.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel51.setText("ICMS");
        centro.add(jLabel51, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 55, 160, 20));

        jLabel15.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel15.setText("ORIGEM ICMS");
        centro.add(jLabel15, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 0, 120, 20));

        panelNome1.setBackground(new java.awt.Color(255, 255, 204));
        panelNome1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome1.setForeground(new java.awt.Color(255, 255, 204));
        panelNome1.setLayout(new java.awt.BorderLayout());
        // The limiting document is installed before setText. Any text set afterwards, including
        // the initial "0" and values from setDados, passes through TextFieldLimit(10, true).
        txtOrigemIcms.setDocument(new TextFieldLimit(10,true));

        txtOrigemIcms.setBackground(new java.awt.Color(255, 255, 204));
        txtOrigemIcms.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtOrigemIcms.setText("0");
        txtOrigemIcms.setBorder(null);
        txtOrigemIcms.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtOrigemIcmsKeyPressed(evt);
            }
        });
        panelNome1.add(txtOrigemIcms, java.awt.BorderLayout.CENTER);

        centro.add(panelNome1, new org.netbeans.lib.awtextra.AbsoluteConstraints(352, 15, 140, 40));

        jLabel53.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel53.setText("PIS");
        centro.add(jLabel53, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 115, 150, 20));

        panelNome6.setBackground(new java.awt.Color(255, 255, 204));
        panelNome6.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome6.setForeground(new java.awt.Color(255, 255, 204));
        panelNome6.setLayout(new java.awt.BorderLayout());

        txtPis.setBackground(new java.awt.Color(255, 255, 204));
        txtPis.setColumns(8);
        txtPis.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtPis.setText("07");
        txtPis.setBorder(null);
        txtPis.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPisKeyPressed(evt);
            }
        });
        panelNome6.add(txtPis, java.awt.BorderLayout.CENTER);

        centro.add(panelNome6, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 135, 180, 40));

        jLabel18.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel18.setText("ALICOTA PIS(%)");
        centro.add(jLabel18, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 115, 120, 18));

        panelNome7.setBackground(new java.awt.Color(255, 255, 204));
        panelNome7.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome7.setForeground(new java.awt.Color(255, 255, 204));
        panelNome7.setLayout(new java.awt.BorderLayout());

        txtAlicotaPis.setBackground(new java.awt.Color(255, 255, 204));
        txtAlicotaPis.setBorder(null);
        txtAlicotaPis.setForeground(new java.awt.Color(0, 0, 0));
        txtAlicotaPis.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(
            new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#0.00"))));
        txtAlicotaPis.setText("0,00");
        txtAlicotaPis.setToolTipText("");
        txtAlicotaPis.setCaretColor(new java.awt.Color(0, 0, 0));
        txtAlicotaPis.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtAlicotaPis.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtAlicotaPisKeyPressed(evt);
            }
        });
        panelNome7.add(txtAlicotaPis, java.awt.BorderLayout.CENTER);

        centro.add(panelNome7, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 135, 160, 40));

        jLabel55.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel55.setText("COFINS");
        centro.add(jLabel55, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 55, 140, 20));

        panelNome8.setBackground(new java.awt.Color(255, 255, 204));
        panelNome8.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome8.setForeground(new java.awt.Color(255, 255, 204));
        panelNome8.setLayout(new java.awt.BorderLayout());

        txtCofins.setBackground(new java.awt.Color(255, 255, 204));
        txtCofins.setColumns(8);
        txtCofins.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtCofins.setText("07");
        txtCofins.setBorder(null);
        txtCofins.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCofinsKeyPressed(evt);
            }
        });
        panelNome8.add(txtCofins, java.awt.BorderLayout.CENTER);

        centro.add(panelNome8, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 75, 150, 40));

        jLabel19.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel19.setText("ALICOTA COFINS(%)");
        centro.add(jLabel19, new org.netbeans.lib.awtextra.AbsoluteConstraints(510, 55, 140, 18));

        panelNome11.setBackground(new java.awt.Color(255, 255, 204));
        panelNome11.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome11.setForeground(new java.awt.Color(255, 255, 204));
        panelNome11.setLayout(new java.awt.BorderLayout());

        txtAlicotaCofins.setBackground(new java.awt.Color(255, 255, 204));
        txtAlicotaCofins.setBorder(null);
        txtAlicotaCofins.setForeground(new java.awt.Color(0, 0, 0));
        txtAlicotaCofins.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(
            new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#0.00"))));
        txtAlicotaCofins.setText("0,00");
        txtAlicotaCofins.setToolTipText("");
        txtAlicotaCofins.setCaretColor(new java.awt.Color(0, 0, 0));
        txtAlicotaCofins.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtAlicotaCofins.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtAlicotaCofinsKeyPressed(evt);
            }
        });
        panelNome11.add(txtAlicotaCofins, java.awt.BorderLayout.CENTER);

        centro.add(panelNome11, new org.netbeans.lib.awtextra.AbsoluteConstraints(500, 75, 160, 40));

        panelCodigo6.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo6.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo6.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo6.setLayout(new java.awt.BorderLayout());

        jPanel9.setBackground(new java.awt.Color(255, 255, 204));
        jPanel9.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 3, 3));
        panelCodigo6.add(jPanel9, java.awt.BorderLayout.EAST);

        txtModalidadeIcms.setBackground(new java.awt.Color(255, 255, 204));
        txtModalidadeIcms.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtModalidadeIcms.setText("3");
        txtModalidadeIcms.setBorder(null);
        txtModalidadeIcms.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtModalidadeIcmsKeyPressed(evt);
            }
        });
        panelCodigo6.add(txtModalidadeIcms, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo6, new org.netbeans.lib.awtextra.AbsoluteConstraints(500, 15, 160, 40));

        jLabel48.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel48.setText("MODALIDADE ICMS");
        centro.add(jLabel48, new org.netbeans.lib.awtextra.AbsoluteConstraints(512, 0, 150, 18));

        panelCodigo9.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo9.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo9.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo9.setLayout(new java.awt.BorderLayout());

        jPanel12.setBackground(new java.awt.Color(255, 255, 204));
        jPanel12.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 3, 3));
        panelCodigo9.add(jPanel12, java.awt.BorderLayout.EAST);

        txtCfop.setBackground(new java.awt.Color(255, 255, 204));
        txtCfop.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtCfop.setText("5102");
        txtCfop.setBorder(null);
        txtCfop.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCfopKeyPressed(evt);
            }
        });
        panelCodigo9.add(txtCfop, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo9, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 135, 150, 40));

        jLabel54.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel54.setText("CFOP");
        centro.add(jLabel54, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 115, 120, 18));

        jLabel56.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel56.setText("Cód. Benefício Fiscal");
        centro.add(jLabel56, new org.netbeans.lib.awtextra.AbsoluteConstraints(510, 115, 140, 18));

        panelCodigo10.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo10.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo10.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo10.setLayout(new java.awt.BorderLayout());

        jPanel13.setBackground(new java.awt.Color(255, 255, 204));
        jPanel13.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 3, 3));
        panelCodigo10.add(jPanel13, java.awt.BorderLayout.EAST);

        txtcBenef.setBackground(new java.awt.Color(255, 255, 204));
        txtcBenef.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtcBenef.setBorder(null);
        txtcBenef.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtcBenefKeyPressed(evt);
            }
        });
        panelCodigo10.add(txtcBenef, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo10, new org.netbeans.lib.awtextra.AbsoluteConstraints(500, 135, 160, 40));

        jLabel57.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel57.setText("MOT. ICMS DESON.");
        centro.add(jLabel57, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 174, 150, 20));

        panelNome9.setBackground(new java.awt.Color(255, 255, 204));
        panelNome9.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome9.setForeground(new java.awt.Color(255, 255, 204));
        panelNome9.setLayout(new java.awt.BorderLayout());

        txtMotIcmsDeson.setBackground(new java.awt.Color(255, 255, 204));
        txtMotIcmsDeson.setColumns(8);
        txtMotIcmsDeson.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtMotIcmsDeson.setText("09");
        txtMotIcmsDeson.setBorder(null);
        txtMotIcmsDeson.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtMotIcmsDesonKeyPressed(evt);
            }
        });
        panelNome9.add(txtMotIcmsDeson, java.awt.BorderLayout.CENTER);

        // Each item is "code|text". Picking one copies the part before the first '|' into
        // txtMotIcmsDeson through txtTipoIcmsDesonSelecionaActionPerformed.
        txtTipoIcmsDesonSeleciona.setUI(new SJComboboxUI());
        txtTipoIcmsDesonSeleciona.setBackground(new java.awt.Color(255, 255, 204));
        txtTipoIcmsDesonSeleciona.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "1|Táxi", "2|Deficiente Físico", "3|Produtor Agropecuário", "4|Frotista/Locadora", "5|Diplomático/Consular", "6|Utilitários e Motocicletas da Amazônia Ocidental e Áreas de Livre Comércio (Resolução 714/88 e 790/94|CONTRAN e suas alterações)", "7|SUFRAMA", "8|Venda a Órgãos Públicos", "9|outros.", "10|Deficiente Condutor", "11|Deficiente não condutor", "16|Olimpíadas Rio 2016", "90|Solicitação do Fisco." }));
        txtTipoIcmsDesonSeleciona.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtTipoIcmsDesonSeleciona.setPreferredSize(new java.awt.Dimension(135, 29));
        // The listener is added after setModel, so filling the model does not fire it.
        // txtMotIcmsDeson only follows the combo once the user makes a choice.
        txtTipoIcmsDesonSeleciona.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtTipoIcmsDesonSelecionaActionPerformed(evt);
            }
        });
        // panelNome9 is 180 wide with 10-pixel empty borders, leaving 160. The combo takes its
        // preferred 135 on the EAST side, so the reason-code field in CENTER gets about 25 pixels.
        panelNome9.add(txtTipoIcmsDesonSeleciona, java.awt.BorderLayout.EAST);

        centro.add(panelNome9, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 190, 180, 40));

        jLabel20.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel20.setText("ALIC. ICMS DESON.(%)");
        // A width of -1 in AbsoluteConstraints lets the label use its own preferred width rather
        // than a fixed one.
        centro.add(jLabel20, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 174, -1, 18));

        panelNome10.setBackground(new java.awt.Color(255, 255, 204));
        panelNome10.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome10.setForeground(new java.awt.Color(255, 255, 204));
        panelNome10.setLayout(new java.awt.BorderLayout());

        txtAlicotaICMSDeson.setBackground(new java.awt.Color(255, 255, 204));
        txtAlicotaICMSDeson.setBorder(null);
        txtAlicotaICMSDeson.setForeground(new java.awt.Color(0, 0, 0));
        txtAlicotaICMSDeson.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(
            new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#0.00"))));
        txtAlicotaICMSDeson.setText("0,00");
        txtAlicotaICMSDeson.setToolTipText("");
        txtAlicotaICMSDeson.setCaretColor(new java.awt.Color(0, 0, 0));
        txtAlicotaICMSDeson.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtAlicotaICMSDeson.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtAlicotaICMSDesonKeyPressed(evt);
            }
        });
        panelNome10.add(txtAlicotaICMSDeson, java.awt.BorderLayout.CENTER);

        centro.add(panelNome10, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 190, 160, 40));

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setPreferredSize(new java.awt.Dimension(50, 50));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        // FlowLayout skips invisible components. When the API flag hides the four action buttons,
        // only the close link is laid out, centred in the footer.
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
        btClonar.setPreferredSize(new java.awt.Dimension(120, 40));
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
        btNovo.setPreferredSize(new java.awt.Dimension(120, 40));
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
        btSalvar.setPreferredSize(new java.awt.Dimension(120, 40));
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
        btExcluir.setPreferredSize(new java.awt.Dimension(120, 40));
        btExcluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btExcluirActionPerformed(evt);
            }
        });
        rodape.add(btExcluir);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        // Lays out the dialog at its preset preferred size, so the absolute positions in centro
        // are what the user sees.
        pack();
    }// </editor-fold>

    /**
     * The Enter key walks the form in this order: description, ICMS origin, ICMS modality, ICMS,
     * ICMS rate, COFINS, COFINS rate, CFOP. A separate branch goes from PIS to PIS rate and then
     * to COFINS.
     */
    private void txtDescricaoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtDescricaoKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtOrigemIcms.grabFocus();
            txtOrigemIcms.selectAll();
        }
    }//GEN-LAST:event_txtDescricaoKeyPressed

    private void tbRegistrosMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tbRegistrosMouseClicked
        // Reacts to any click count of the left button, so one click is enough to load a row into
        // the form.
        if ((evt.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
            pegarRegistroSelecionado();
        }
    }//GEN-LAST:event_tbRegistrosMouseClicked

    /**
     * The search runs only on Enter, not on every keystroke, so each repository query matches a
     * finished search term.
     */
    private void txtPesquisarKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtPesquisarKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            pesquisarProdutoImpostos();
        }
    }//GEN-LAST:event_txtPesquisarKeyPressed

    private void btNovoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btNovoActionPerformed
        int confirmaNovoRegistro = MensagemUtil.mensagemConfirmacao("Confirma a inclusão de um novo registro ?");
        // Proceeds only when the confirmation returns 0. limparFormulario runs first because it
        // sets registroSelecionado to null. The fresh object must be assigned after that, so
        // getDados writes into it, with an empty id field, on save.
        if (confirmaNovoRegistro == 0) {
            limparFormulario();
            this.registroSelecionado = new ProdutoImposto();
        }

    }//GEN-LAST:event_btNovoActionPerformed

    private void btSalvarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btSalvarActionPerformed
        // All save logic, including the non-blank description check, lives in confirmacao.
        confirmacao();

    }//GEN-LAST:event_btSalvarActionPerformed

    private void btExcluirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btExcluirActionPerformed
        long op = MensagemUtil.mensagemConfirmacao("Deseja realmente excluir este produto ? ");
        // Only a return of 0 deletes. The list is reloaded here whether or not deletar succeeded,
        // and deletar already reloads it once on success.
        if (op == 0) {
            deletar();
            pesquisarProdutoImpostos();
        }
    }//GEN-LAST:event_btExcluirActionPerformed

    private void tbRegistrosKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tbRegistrosKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // The view row index is used directly with getValueAt, which also works in view
            // coordinates. The id read is therefore the one shown on screen, even when the filter
            // hides rows.
            int vwSelected = tbRegistros.getSelectedRow();
            if (vwSelected > -1) {
                ProdutoImposto p = new ProdutoImposto();
                //Pega um registro
                String valor = tbRegistros.getValueAt(tbRegistros.getSelectedRow(), 0).toString();
                Long id = Long.parseLong(valor);
                // Loads a fresh copy from the repository instead of reusing the table model's
                // object, unlike a mouse click. The ProdutoImposto created on the line above is
                // replaced by this result.
                p = repository.peloId(id);

                setDados(p);
                // setDados leaves focus in the description field, so focus is put back on the
                // table. This lets arrow keys and Enter keep browsing rows.
                tbRegistros.grabFocus();
            }
        }
    }//GEN-LAST:event_tbRegistrosKeyPressed

    private void btClonarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btClonarActionPerformed
    	clonarImposto();
    }//GEN-LAST:event_btClonarActionPerformed

    /**
     * Enter on the ICMS rate moves focus to the COFINS code field.
     */
    private void txtAlicotaIcmsKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtAlicotaIcmsKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtCofins.grabFocus();
            txtCofins.selectAll();
        }
    }//GEN-LAST:event_txtAlicotaIcmsKeyPressed

    /**
     * Enter on the ICMS code moves on to the ICMS rate.
     */
    private void txtIcmsKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtIcmsKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtAlicotaIcms.grabFocus();
            txtAlicotaIcms.selectAll();
        }
    }//GEN-LAST:event_txtIcmsKeyPressed

    /**
     * Enter on the PIS code moves on to the PIS rate.
     */
    private void txtPisKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtPisKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtAlicotaPis.grabFocus();
            txtAlicotaPis.selectAll();
        }
    }//GEN-LAST:event_txtPisKeyPressed

    /**
     * Enter on the PIS rate moves on to the COFINS code.
     */
    private void txtAlicotaPisKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtAlicotaPisKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtCofins.grabFocus();
            txtCofins.selectAll();
        }
    }//GEN-LAST:event_txtAlicotaPisKeyPressed

    /**
     * Enter on the COFINS code moves on to the COFINS rate.
     */
    private void txtCofinsKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtCofinsKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtAlicotaCofins.grabFocus();
            txtAlicotaCofins.selectAll();
        }
    }//GEN-LAST:event_txtCofinsKeyPressed

    /**
     * Enter on the COFINS rate moves on to CFOP.
     */
    private void txtAlicotaCofinsKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtAlicotaCofinsKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtCfop.grabFocus();
            txtCfop.selectAll();
        }
    }//GEN-LAST:event_txtAlicotaCofinsKeyPressed

    /**
     * Enter on the ICMS modality moves on to the ICMS code.
     */
    private void txtModalidadeIcmsKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtModalidadeIcmsKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtIcms.grabFocus();
            txtIcms.selectAll();
        }
    }//GEN-LAST:event_txtModalidadeIcmsKeyPressed

    private void txtCfopKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtCfopKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            
        }
    }//GEN-LAST:event_txtCfopKeyPressed

    /**
     * Enter on the ICMS origin moves on to the ICMS modality.
     */
    private void txtOrigemIcmsKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtOrigemIcmsKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtModalidadeIcms.grabFocus();
            txtModalidadeIcms.selectAll();
        }
    }//GEN-LAST:event_txtOrigemIcmsKeyPressed

    /**
     * The footer link closes through fecharFormulario, the same path Escape uses, so the shared
     * instance is cleared as well.
     */
    private void botaoLink1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_botaoLink1ActionPerformed
        fecharFormulario();
    }//GEN-LAST:event_botaoLink1ActionPerformed

    private void txtcBenefKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtcBenefKeyPressed
    }//GEN-LAST:event_txtcBenefKeyPressed

    private void txtAlicotaICMSDesonKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtAlicotaICMSDesonKeyPressed
    }//GEN-LAST:event_txtAlicotaICMSDesonKeyPressed

    private void txtMotIcmsDesonKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtMotIcmsDesonKeyPressed
    }//GEN-LAST:event_txtMotIcmsDesonKeyPressed

    private void txtTipoIcmsDesonSelecionaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtTipoIcmsDesonSelecionaActionPerformed
        // the reason code is the part before the first '|'
        String valor = String.valueOf(txtTipoIcmsDesonSeleciona.getSelectedItem());
        // indexOf finds the first '|'. "9|outros." therefore gives "9", and item 6, whose text has
        // a second '|', gives "6".
        valor = valor.substring(0, valor.indexOf("|"));
        txtMotIcmsDeson.setText(valor);
    }//GEN-LAST:event_txtTipoIcmsDesonSelecionaActionPerformed

    /**
     * Fills the form from a record and makes that record the target of the next save. This method
     * starts with limparFormulario, so fields the record leaves empty do not keep values from the
     * previous record.
     */
    public void setDados(ProdutoImposto registro){
        limparFormulario();
        // Records the table row selected right now; confirmacao uses it to reselect after saving.
        // On the clone path this is the row that was copied.
        linhaSelecionada = tbRegistros.getSelectedRow();
        registroSelecionado=registro;
        // With a null id, txtId stays blank from limparFormulario, and getDados then leaves the
        // object's id as it is.
        if (registro.getId()!=null){
            txtId.setText(String.valueOf(registro.getId()));
        }
        txtDescricao.setText(registro.getDescricao());
        txtOrigemIcms.setText(registro.getOrigemProduto());
        txtModalidadeIcms.setText(registro.getIcmsModalidade());
        txtIcms.setText(registro.getIcms());
        // The four rate fields are BigDecimal values turned into text by
        // CampoUtil.converteBigDecimal2String. The code fields are plain strings copied as they
        // are.
        txtAlicotaIcms.setText(CampoUtil.converteBigDecimal2String(registro.getAlicotaICMS()));
        txtPis.setText(registro.getPis());
        txtAlicotaPis.setText(CampoUtil.converteBigDecimal2String(registro.getAlicotaPIS()));
        txtAlicotaCofins.setText(CampoUtil.converteBigDecimal2String(registro.getAlicotaCOFINS()));
        txtCofins.setText(registro.getCofins());
        txtCfop.setText(registro.getCfop());
        txtcBenef.setText(registro.getCBenef());
        txtMotIcmsDeson.setText(registro.getMotDesICMS());
        txtAlicotaICMSDeson.setText(CampoUtil.converteBigDecimal2String(registro.getAlicotaDesICMS()));
        // Focus ends in the description field with its text selected, ready to be overwritten.
        txtDescricao.grabFocus();
        txtDescricao.selectAll();
    }

    /**
     * Builds the record to save from the form. When registroSelecionado is set, it is filled in
     * place rather than copied, so after a mouse click the same object shown in the table row is
     * changed before repository.salvar runs.
     */
    public ProdutoImposto getDados(){

        ProdutoImposto registro = new ProdutoImposto();
        if (registroSelecionado!=null){
            registro = registroSelecionado;
        }
        // Only a non-blank id is applied. For a new record the field is blank, so no id is set
        // here.
        if (txtId.getText().trim().length()>0){
            registro.setId(Long.parseLong(txtId.getText().trim()));        				
        }
        // The description and the ICMS origin are trimmed and upper-cased. The other code fields
        // are only trimmed.
        registro.setDescricao(txtDescricao.getText().trim().toUpperCase());
        registro.setOrigemProduto(txtOrigemIcms.getText().trim().toUpperCase());
        registro.setIcmsModalidade(txtModalidadeIcms.getText().trim());
        registro.setIcms(txtIcms.getText().trim());
        // Each rate is converted from its trimmed text by CampoUtil.DF2Exatado before it is
        // stored.
        registro.setAlicotaICMS(CampoUtil.DF2Exatado(txtAlicotaIcms.getText().trim()));
        registro.setPis(txtPis.getText().trim());
        registro.setAlicotaPIS(CampoUtil.DF2Exatado(txtAlicotaPis.getText().trim()));
        registro.setCofins(txtCofins.getText().trim());
        registro.setAlicotaCOFINS(CampoUtil.DF2Exatado(txtAlicotaCofins.getText().trim()));
        registro.setCfop(txtCfop.getText().trim());
        registro.setCBenef(txtcBenef.getText().trim());
        registro.setMotDesICMS(txtMotIcmsDeson.getText().trim());
        registro.setAlicotaDesICMS(CampoUtil.DF2Exatado(txtAlicotaICMSDeson.getText().trim()));
    
        return registro;
    }

    /**
     * Reloads the table from the repository using the search text, then selects the first row.
     * Focus goes to the table when rows were found and to the search field when none were.
     */
    private void pesquisarProdutoImpostos(){

        tableModel.setData(listar());
        tbRegistros.getSelectionModel().clearSelection();
        // Clearing and then selecting index 0 starts keyboard browsing on the first row after each
        // search.
        tbRegistros.getSelectionModel().setSelectionInterval(0, 0);
        if(tableModel.getData().isEmpty()){
            txtPesquisar.grabFocus();
            txtPesquisar.selectAll();
        }
        else{
            tbRegistros.requestFocus();
        }
                
        // list holds the same result listar just returned, so this repeats the empty check above
        // and keeps focus in the search field when nothing matched.
        if(list.isEmpty()){
                txtPesquisar.requestFocus();
                txtPesquisar.selectAll();
        }
    }
    
    /**
     * Saves first and confirms after. If salvar throws, no message appears and the exception
     * reaches confirmacao's catch.
     */
    private void processarGravacaoDosDados(){
        
        repository.salvar(getDados());
        MensagemUtil.mensagemGrande("Registro gravando com sucesso..");
    }

    /**
     * Saves the form, reloads the list, clears the form and reselects the previous row. A blank
     * description skips all of this and shows no message.
     */
    private void confirmacao(){
		
        if(txtDescricao.getText().trim().length()>0){
            try{
                // The steps after processarGravacaoDosDados only run if the save did not throw. On
                // a failure the form keeps the user's input for another try.
                processarGravacaoDosDados();
                pesquisarProdutoImpostos();
                limparFormulario();
                txtDescricao.grabFocus();
                txtDescricao.selectAll();
                // Selects the view row at the index captured by setDados. That row shows the same
                // record only while the reloaded list keeps its order.
                tbRegistros.changeSelection(linhaSelecionada, 0, false, false);
                // Scrolls the table back to its left edge after the reselection.
                scrollTable.getHorizontalScrollBar().setValue(0);
            }
            catch(Exception e){
                // The failure is recorded through ErroERPUtil.gravar; the user sees no message
                // here.
                ErroERPUtil erroERPUtil = new ErroERPUtil();
                erroERPUtil.gravar(e);
            }
        }
    }
    
    /**
     * Deletes the record whose id is shown in column 0 of the selected view row, looking it up by
     * id from the repository before passing it to excluir.
     */
    private void deletar(){
        //Pega um registro
        String valor = tbRegistros.getValueAt(tbRegistros.getSelectedRow(), 0).toString();
        Long id = Long.parseLong(valor);
        try{
            ProdutoImposto produtoExcluir = repository.peloId(id);
            repository.excluir(produtoExcluir);
            // The success message ends with the deleted id, for example "...42" for id 42.
            MensagemUtil.mensagemGrande("Registro excluido com sucesso..."+id);
            limparFormulario();
            id = null;
            pesquisarProdutoImpostos();
        }
        catch (Exception ex){
            // On failure the exception message is shown, and the form and table stay as they were.
            MensagemUtil.mensagemGrande(ex.getMessage());
        }
    }

    /**
     * Resets the form to an empty state: text fields are set to null, rates to "0,00", focus goes
     * to the search field, and the selected record is dropped. Callers that set
     * registroSelecionado afterwards must do so after this call.
     */
    private void limparFormulario(){
        txtId.setText(null);
        txtDescricao.setText(null);
        txtOrigemIcms.setText(null);
        txtModalidadeIcms.setText(null);
        txtIcms.setText(null);
        // Rate fields get "0,00" rather than null, so they never go blank in the form.
        txtAlicotaIcms.setText("0,00");
        txtPis.setText(null);
        txtAlicotaPis.setText("0,00");
        txtAlicotaCofins.setText("0,00");
        txtAlicotaICMSDeson.setText("0,00");
        txtcBenef.setText(null);
        txtMotIcmsDeson.setText(null);
        txtCofins.setText(null);
        txtCfop.setText(null);
        txtPesquisar.grabFocus();
        txtPesquisar.selectAll();
        // Dropping the record means the next getDados builds a new ProdutoImposto, unless setDados
        // or btNovo sets one first.
        registroSelecionado=null;
    }
    
    private List<ProdutoImposto> listar(){
        // Starting from an empty list means a failed query leaves an empty table, not the previous
        // result.
        list = new LinkedList<ProdutoImposto>();
        try{
            // The search text is trimmed before it reaches findAllByDescricao.
            list = repository.findAllByDescricao(txtPesquisar.getText().trim());
        }
        catch (Exception e){
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
        }
        return list;
    }
    
    private boolean nenhumRegistroSelecionado(){
        // Returns true when the table has no selected row; pegarRegistroSelecionado and
        // clonarImposto check this before reading a row.
        ListSelectionModel selecao = tbRegistros.getSelectionModel();
        return selecao.isSelectionEmpty();
    }
    
    /**
     * Looks up a column in the table's column model by identifier. When no column matches, the
     * exception is swallowed and -1 is returned, so the header renderer centres nothing.
     */
    private int getColumn(String columnName){
        int index = -1;
        try {
            index = tbRegistros.getColumnModel().getColumnIndex(columnName);
        } catch (Exception e) {

        }
        return index;
    }
    
    /**
     * Loads the model object at the selected row into the form without querying the repository.
     * The view row is turned into the model row first, since the column filter can hide rows.
     */
    private void pegarRegistroSelecionado(){
            
            // A click on empty space below the rows leaves the selection empty, and then nothing
            // is loaded.
            if(nenhumRegistroSelecionado()==false)
            {
                int vwSelected = tbRegistros.getSelectedRow();
                // The model's own object is passed on, so a later save writes the form into the
                // very object this table row displays.
                ProdutoImposto registro = tableModel.getValue(tbRegistros.convertRowIndexToModel(vwSelected));
                setDados(registro);
            }
    }

	/**
	 * A public name for fecharFormulario, so callers outside this class can close the dialog and
	 * clear its shared instance.
	 */
	public void fecharJanela() {
		fecharFormulario();
	}

	/**
	 * Loads a copy of the selected record into the form. Nothing is saved until Salvar is pressed,
	 * and the original row object is left unchanged.
	 */
	private void clonarImposto() {

		if (!nenhumRegistroSelecionado()) {

			// Proceeds only when the boolean confirmation is true.
			if (MensagemUtil.confirmacao("Clonar o registro selecionado ?")) {

				int vwSelected = tbRegistros.getSelectedRow();
				// clonar() is called on the model object behind the selected view row. The copy
				// becomes registroSelecionado through setDados, so a later save writes the copy,
				// carrying whatever id it holds.
				ProdutoImposto registro = tableModel.getValue(tbRegistros.convertRowIndexToModel(vwSelected)).clonar();
				setDados(registro);
			}
		}
		
	}
	
	// <editor-fold defaultstate="collapsed" desc="Generated Variables">
	private BotaoLink botaoLink1;
    private SJButtonFlat btClonar;
    private SJButtonFlat btExcluir;
    private SJButtonFlat btNovo;
    private SJButtonFlat btSalvar;
    private JPanel centro;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel20;
    private JLabel jLabel25;
    private JLabel jLabel47;
    private JLabel jLabel48;
    private JLabel jLabel51;
    private JLabel jLabel53;
    private JLabel jLabel54;
    private JLabel jLabel55;
    private JLabel jLabel56;
    private JLabel jLabel57;
    private JLabel jLabel9;
    private JPanel jPanel12;
    private JPanel jPanel13;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private EPanelShadow panelCodigo;
    private EPanelShadow panelCodigo10;
    private EPanelShadow panelCodigo4;
    private EPanelShadow panelCodigo5;
    private EPanelShadow panelCodigo6;
    private EPanelShadow panelCodigo9;
    private EPanelShadow panelNome;
    private EPanelShadow panelNome1;
    private EPanelShadow panelNome10;
    private EPanelShadow panelNome11;
    private EPanelShadow panelNome2;
    private EPanelShadow panelNome6;
    private EPanelShadow panelNome7;
    private EPanelShadow panelNome8;
    private EPanelShadow panelNome9;
    private EPanelShadow panelTabela1;
    private EPanelShadow principal;
    private PanelRound rodape;
    private JScrollPane scrollTable;
    private JTable tbRegistros;
    private PanelRound titulo;
    private JFormattedTextField txtAlicotaCofins;
    private JFormattedTextField txtAlicotaICMSDeson;
    private JFormattedTextField txtAlicotaIcms;
    private JFormattedTextField txtAlicotaPis;
    private JTextField txtCfop;
    /**
     * Declared public static, unlike most fields here, so code outside the class can reach the
     * COFINS, ICMS, ICMS-relief reason and PIS fields of the latest dialog.
     */
    public static JTextField txtCofins;
    private JTextField txtDescricao;
    public static JTextField txtIcms;
    private JTextField txtId;
    private JTextField txtModalidadeIcms;
    public static JTextField txtMotIcmsDeson;
    private JTextField txtOrigemIcms;
    private JTextField txtPesquisar;
    public static JTextField txtPis;
    private UJComboBox txtTipoIcmsDesonSeleciona;
    private JTextField txtcBenef;
    // End of variables declaration//GEN-END:variables
}

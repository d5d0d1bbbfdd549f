/*
 * A Swing dialog with no window frame, used to list, create, clone, edit and delete system users.
 * The table is filled from UsuarioRepository through listar(). A click on a row copies that user
 * into the form fields through setDados. Save runs confirmacao, which validates a snapshot from
 * getDados; cadastrar then persists it through UsuarioController, reloads the table, and the form
 * is cleared. One dialog is shared through getInstancia and the static formUsuario, and
 * fecharJanela resets it. When the company configuration enables the API, the editing buttons are
 * hidden and confirmacao skips saving.
 */
package com.galrinia.formulario.cadastro;

import com.galrinia.controller.UsuarioController;
import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.botao.SwitchButton;
import com.galrinia.formulario.componente.combobox.SJComboboxUI;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.scrolbar.ModernScrollBarUI;
import com.galrinia.formulario.componente.table.TableHeader;
import com.galrinia.modelo.Usuario;
import com.galrinia.modelo.UsuarioGrupo;
import com.galrinia.repositorio.UsuarioGrupoRepository;
import com.galrinia.repositorio.UsuarioRepository;
import com.galrinia.repositorio.filtro.UsuarioFiltro;
import com.galrinia.servico.validador.ValidadorUsuario;
import com.galrinia.util.Encrypter;
import com.galrinia.util.IconeSistema;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.cellrenderer.StripedCellRenderer;
import com.galrinia.util.erro.ErroERPUtil;
import com.towel.el.annotation.AnnotationResolver;
import com.towel.swing.table.ObjectTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.lang.StringUtils;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Fixed-size dialog whose widgets are created in initComponents. The constructor must call
 * initComponents first, because everything it configures afterwards (tbRegistros, the buttons,
 * scrollTable) exists only after that call.
 */
public class FormCadastroUsuario extends JDialog {

	/**
	 * When true, cadastrar refuses to save the record with code "1" unless its name is ADMIN. It
	 * starts false.
	 */
	private Boolean USUARIO_ADMIN = false;
	private JDialog janela;
	/**
	 * Shared dialog handed out by getInstancia; null after fecharJanela, so the next request
	 * builds a new one.
	 */
	private static FormCadastroUsuario formUsuario;
	private ValidadorUsuario validador;
	private AnnotationResolver resolver;
	/**
	 * Holds the rows shown in tbRegistros. Row indexes from the table are used directly as indexes
	 * into this model, which works because no row sorter is installed on tbRegistros.
	 */
	private static ObjectTableModel<Usuario> tableModel;
	private UsuarioRepository usuarioRepository;
	private UsuarioController usuarioController;
	private UsuarioGrupoRepository usuarioGrupoRepository;
	/**
	 * User most recently loaded into the form by setDados; set back to null by limparFormulario.
	 */
	private Usuario USUARIO_SELECIONADO;
	private BotaoLink botaoLink1;
	private SJButtonFlat btClonar;
	private SJButtonFlat btExcluir;
	private SJButtonFlat btNovo;
	private SJButtonFlat btSalvar;
	private JPanel centro;
	private JLabel jLabel28;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private EPanelShadow panelCodigo;
	private EPanelShadow panelCodigo1;
	private EPanelShadow panelCodigo2;
	private EPanelShadow panelNome;
	private EPanelShadow panelTabela;
	private EPanelShadow principal;
	private PanelRound rodape;
	private JScrollPane scrollTable;
	private JTable tbRegistros;
	private PanelRound titulo;
	private SwitchButton txtAtivo;
	private JTextField txtCodigo;
	private JComboBox txtGrupoUsuario;
	private JTextField txtNomeUsuario;
	private JPasswordField txtSenha;

	public FormCadastroUsuario() {
		initComponents();

		// With the API enabled only viewing, selecting rows and closing remain available.
		btSalvar.setVisible(! FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi());
		btExcluir.setVisible(! FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi());
		btNovo.setVisible(! FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi());
		btClonar.setVisible(! FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi());

		// Fully transparent window background (alpha 0), so only the painted panels are visible on
		// the undecorated dialog.
		setBackground(new Color(0, 0, 0, 0));

		usuarioGrupoRepository  = new UsuarioGrupoRepository();
		usuarioController       = new UsuarioController();
		usuarioRepository       = new UsuarioRepository();
		resolver= new AnnotationResolver(Usuario.class);
		// Each "property:Title" pair maps a Usuario property to a column header. The header
		// renderer below finds the code column by the title "Código", so renaming it here changes
		// which column is centered.
		tableModel = new ObjectTableModel<Usuario>(resolver,"id:Código,nome:Nome");
		validador = new ValidadorUsuario();
		setIconImage(new IconeSistema().iconeDoSistema());
		setTitle("Cadastro de usuários do sistema");
		StripedCellRenderer renderer = new StripedCellRenderer(30);
		tbRegistros.setDefaultRenderer(Object.class, renderer);
		tbRegistros.setModel(tableModel);
        // Widths in pixels (110 and 400); AUTO_RESIZE_OFF, set below, keeps them instead of
        // stretching the columns to the viewport.
        tbRegistros.getColumnModel().getColumn(0).setPreferredWidth(110);
        tbRegistros.getColumnModel().getColumn(1).setPreferredWidth(400);
		// Initial load. listar returns an empty list when the query fails, so the table simply
		// starts empty.
		tableModel.clear();
		tableModel.addAll(listar());
		tbRegistros.setAutoResizeMode( JTable.AUTO_RESIZE_OFF);
		tbRegistros.setRowHeight(40);
		tbRegistros.getTableHeader().setReorderingAllowed(false);
		// A new TableHeader is built on every call. Only the column whose title is "Código" is
		// centered; getColumn returns -1 when no column has that title, and then no column is
		// centered.
		tbRegistros.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				TableHeader h = new TableHeader(value + "");
				if(column == getColumn("Código")) {
					h.setHorizontalAlignment(SwingConstants.CENTER);
				}
				return h;
			}
		});
		// Selects the first row so a selection exists for Clonar and Excluir. This does not fill
		// the form, because only a mouse click reaches pegarRegistroSelecionado.
		if(tbRegistros.getRowCount() > 0) {
			tbRegistros.changeSelection(0, 0, false, false);
		}
		scrollTable.getVerticalScrollBar().setUI(new ModernScrollBarUI());
		scrollTable.getHorizontalScrollBar().setUI(new ModernScrollBarUI());

		// fechar a janela com ESC
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		Action escapeAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fecharJanela();            
			}
		};
		// WHEN_IN_FOCUSED_WINDOW makes ESC work whichever child has focus. The "ESCAPE" key name
		// links this input-map entry to the action-map entry on the next line.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", escapeAction);
		// Fills the group combo; limparFormulario later selects index 0 of it.
		preencherGrupos();
	}

	/**
	 * Called from ESC and the Fechar link. Clearing formUsuario means the next getInstancia builds
	 * a fresh dialog that re-reads users and groups.
	 */
	public void fecharJanela() {
		janela = null;
		formUsuario = null;
		dispose();
	}

	/**
	 * Creates the dialog lazily on first use, or again after fecharJanela. Creation runs
	 * repository queries for users and groups.
	 */
	public static FormCadastroUsuario getInstancia() {
		if(formUsuario == null) {
			formUsuario =  new FormCadastroUsuario();
		}
		return formUsuario;
	}

	/**
	 * Builds the widget tree. principal holds titulo (north), centro (center) and rodape (south).
	 * centro uses AbsoluteLayout, so each field is placed by a fixed x, y, width, height
	 * rectangle, and moving one field means adjusting its neighbours by hand.
	 */
	@SuppressWarnings({"FeatureEnvy"})
	// <editor-fold defaultstate="collapsed" desc="Generated Code">  
	private void initComponents() {
		principal = new EPanelShadow();
		titulo = new PanelRound(); 
		jLabel5 = new JLabel();
		centro = new JPanel();
		jLabel4 = new JLabel();
		jLabel6 = new JLabel();
		panelTabela = new EPanelShadow();
		scrollTable = new JScrollPane();
		tbRegistros = new JTable();
		panelNome = new EPanelShadow();
		txtNomeUsuario = new JTextField();
		panelCodigo = new EPanelShadow();
		txtCodigo = new JTextField();
		panelCodigo1 = new EPanelShadow();
		txtSenha = new JPasswordField();
		txtAtivo = new SwitchButton();
		panelCodigo2 = new EPanelShadow();
		txtGrupoUsuario = new JComboBox<>();
		jLabel8 = new JLabel();
		jLabel9 = new JLabel();
		jLabel28 = new JLabel();
		rodape = new PanelRound();
		botaoLink1 = new BotaoLink();
		btNovo = new SJButtonFlat();
		btClonar = new SJButtonFlat();
		btSalvar = new SJButtonFlat();
		btExcluir = new SJButtonFlat();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Cadastro de usuários");
		// Minimum, maximum and preferred sizes are all 583x616, so pack() yields exactly that
		// size.
		setMaximumSize(new Dimension(583, 616));
		setMinimumSize(new Dimension(583, 616));
		setUndecorated(true);
		setPreferredSize(new Dimension(583, 616));

		principal.setBackground(new Color(204, 204, 204));
		principal.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		principal.setForeground(new Color(204, 204, 204));
		principal.setLayout(new BorderLayout());

		titulo.setBackground(new Color(43, 131, 201));
		titulo.setRoundTopLeft(20);
		titulo.setRoundTopRight(20);
		titulo.setLayout(new BorderLayout());

		jLabel5.setFont(new Font("Segoe UI Semibold", 0, 36)); // NOI18N
		jLabel5.setForeground(new Color(255, 255, 255));
		jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel5.setText("USUÁRIOS");
		titulo.add(jLabel5, BorderLayout.CENTER);

		principal.add(titulo, BorderLayout.NORTH);

		centro.setBackground(new Color(255, 255, 255));
		centro.setLayout(new AbsoluteLayout());

		jLabel4.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
		jLabel4.setText("CÓDIGO");
		centro.add(jLabel4, new AbsoluteConstraints(22, 5, 100, 30));

		jLabel6.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
		jLabel6.setText("NOME");
		centro.add(jLabel6, new AbsoluteConstraints(150, 5, 220, 30));

		panelTabela.setBackground(new Color(237, 235, 235));
		panelTabela.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panelTabela.setForeground(new Color(237, 235, 235));
		panelTabela.setLayout(new BorderLayout());

		scrollTable.setBackground(new Color(255, 255, 204));
		scrollTable.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		scrollTable.setOpaque(false);

		tbRegistros.setBackground(new Color(204, 204, 204));
		tbRegistros.setFont(new Font("Segoe UI", 0, 16)); // NOI18N
		// Empty placeholder model; the constructor replaces it with tableModel.
		tbRegistros.setModel(new DefaultTableModel(
			new Object [][] {

			},
			new String [] {

			}
		));
		tbRegistros.setGridColor(new Color(204, 204, 204));
		tbRegistros.setOpaque(false);
		tbRegistros.setSelectionBackground(new Color(234, 243, 255));
		tbRegistros.setSelectionForeground(new Color(51, 153, 255));
		tbRegistros.getTableHeader().setResizingAllowed(false);
		tbRegistros.getTableHeader().setReorderingAllowed(false);
		// Single clicks load the clicked user into the form; see tbRegistrosMouseClicked.
		tbRegistros.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				tbRegistrosMouseClicked(evt);
			}
		});
		scrollTable.setViewportView(tbRegistros);

		panelTabela.add(scrollTable, BorderLayout.CENTER);

		// Table placed at x=20, y=200, 530 wide and 270 high, below the group and active row that
		// ends near y=180.
		centro.add(panelTabela, new AbsoluteConstraints(20, 200, 530, 270));

		panelNome.setBackground(new Color(255, 255, 204));
		panelNome.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panelNome.setForeground(new Color(255, 255, 204));
		panelNome.setLayout(new BorderLayout());

		txtNomeUsuario.setBackground(new Color(255, 255, 204));
		txtNomeUsuario.setFont(new Font("Dialog", 0, 18)); // NOI18N
		txtNomeUsuario.setBorder(null);
		txtNomeUsuario.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent evt) {
				txtNomeUsuarioKeyPressed(evt);
			}
		});
		panelNome.add(txtNomeUsuario, BorderLayout.CENTER);

		centro.add(panelNome, new AbsoluteConstraints(140, 30, 240, 60));

		panelCodigo.setBackground(new Color(255, 255, 204));
		panelCodigo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panelCodigo.setForeground(new Color(255, 255, 204));
		panelCodigo.setLayout(new BorderLayout());

		// Read-only, so its text comes only from setDados. getDados treats empty text as a new
		// record.
		txtCodigo.setEditable(false);
		txtCodigo.setBackground(new Color(255, 255, 204));
		txtCodigo.setFont(new Font("Dialog", 0, 18)); // NOI18N
		txtCodigo.setBorder(null);
		panelCodigo.add(txtCodigo, BorderLayout.CENTER);

		centro.add(panelCodigo, new AbsoluteConstraints(10, 30, 130, 60));

		panelCodigo1.setBackground(new Color(255, 255, 204));
		panelCodigo1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panelCodigo1.setForeground(new Color(255, 255, 204));
		panelCodigo1.setLayout(new BorderLayout());

		txtSenha.setBackground(new Color(255, 255, 204));
		txtSenha.setFont(new Font("Dialog", 0, 18)); // NOI18N
		txtSenha.setBorder(null);
		txtSenha.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent evt) {
				txtSenhaKeyPressed(evt);
			}
		});
		panelCodigo1.add(txtSenha, BorderLayout.CENTER);

		centro.add(panelCodigo1, new AbsoluteConstraints(380, 30, 170, 60));

		centro.add(txtAtivo, new AbsoluteConstraints(450, 130, 90, 35));

		panelCodigo2.setBackground(new Color(255, 255, 204));
		panelCodigo2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panelCodigo2.setForeground(new Color(255, 255, 204));
		panelCodigo2.setLayout(new BorderLayout());

		txtGrupoUsuario.setUI(new SJComboboxUI());
		txtGrupoUsuario.setBackground(new Color(255, 255, 204));
		txtGrupoUsuario.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
		panelCodigo2.add(txtGrupoUsuario, BorderLayout.CENTER);

		centro.add(panelCodigo2, new AbsoluteConstraints(10, 120, 370, 60));

		jLabel8.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
		jLabel8.setText("SENHA");
		centro.add(jLabel8, new AbsoluteConstraints(390, 5, 120, 30));

		jLabel9.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
		jLabel9.setText("GRUPO");
		centro.add(jLabel9, new AbsoluteConstraints(20, 90, 210, 30));

		jLabel28.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
		jLabel28.setText("ATIVO");
		centro.add(jLabel28, new AbsoluteConstraints(390, 130, 60, 40));

		principal.add(centro, BorderLayout.CENTER);

		rodape.setBackground(new Color(255, 255, 255));
		rodape.setPreferredSize(new Dimension(470, 60));
		rodape.setRoundBottomLeft(20);
		rodape.setRoundBottomRight(20);
		// Alignment 1 is FlowLayout.CENTER, with 15 px between buttons and 5 px vertical gap.
		rodape.setLayout(new FlowLayout(1, 15, 5));

		botaoLink1.setBackground(new Color(204, 204, 204));
		botaoLink1.setForeground(new Color(131, 149, 167));
		botaoLink1.setText("Fechar");
		botaoLink1.setFont(new Font("Segoe UI Semibold", 1, 14)); // NOI18N
		botaoLink1.setPreferredSize(new Dimension(50, 40));
		botaoLink1.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				botaoLink1ActionPerformed(evt);
			}
		});
		rodape.add(botaoLink1);

		btNovo.setBackground(new Color(88, 177, 159));
		btNovo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		btNovo.setForeground(new Color(255, 255, 255));
		// Icons load from the classpath. If the resource is missing, getResource returns null and
		// the ImageIcon constructor throws, which aborts building the dialog.
		btNovo.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_Plus_36px.png"))); // NOI18N
		btNovo.setText("Novo");
		btNovo.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
		btNovo.setPreferredSize(new Dimension(110, 40));
		btNovo.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btNovoActionPerformed(evt);
			}
		});
		rodape.add(btNovo);

		btClonar.setBackground(new Color(249, 127, 81));
		btClonar.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		btClonar.setForeground(new Color(255, 255, 255));
		btClonar.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_upload_link_document_24px.png"))); // NOI18N
		btClonar.setText("Clonar");
		btClonar.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
		btClonar.setPreferredSize(new Dimension(110, 40));
		btClonar.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btClonarActionPerformed(evt);
			}
		});
		rodape.add(btClonar);

		btSalvar.setBackground(new Color(43, 131, 201));
		btSalvar.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		btSalvar.setForeground(new Color(255, 255, 255));
		btSalvar.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
		btSalvar.setText("Salvar");
		btSalvar.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
		btSalvar.setPreferredSize(new Dimension(110, 40));
		btSalvar.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btSalvarActionPerformed(evt);
			}
		});
		rodape.add(btSalvar);

		btExcluir.setBackground(new Color(109, 33, 79));
		btExcluir.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		btExcluir.setForeground(new Color(255, 255, 255));
		btExcluir.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_trash_24px.png"))); // NOI18N
		btExcluir.setText("Excluir");
		btExcluir.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
		btExcluir.setPreferredSize(new Dimension(110, 40));
		btExcluir.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btExcluirActionPerformed(evt);
			}
		});
		rodape.add(btExcluir);

		principal.add(rodape, BorderLayout.SOUTH);

		getContentPane().add(principal, BorderLayout.CENTER);

		// Sizes the dialog to its preferred 583x616.
		pack();
	}// </editor-fold>                                                            

	// <editor-fold defaultstate="collapsed" desc="EVENTOS">

	private void txtNomeUsuarioKeyPressed(KeyEvent evt) {
		// segurar evento enter do formulario
		if(evt.getKeyCode() == KeyEvent.VK_ENTER) {
			// Enter in the name field moves focus to the password field.
			txtSenha.grabFocus();
		}                                  
	}

	private void txtSenhaKeyPressed(KeyEvent evt) {
		// segurar evento enter do formulario
		if(evt.getKeyCode() == KeyEvent.VK_ENTER) {

		}                                  
	}                                      

	/**
	 * Reacts to a click count of 1, so the first click of a double click already loads the record.
	 */
	private void tbRegistrosMouseClicked(MouseEvent evt) {
		if(evt.getClickCount() == 1) {  
			pegarRegistroSelecionado();
		}
	}                                     

	private void btNovoActionPerformed(ActionEvent evt) {
		limparFormulario();       
	}                                    

	private void btSalvarActionPerformed(ActionEvent evt) {
		confirmacao();
	}                                    

	private void btClonarActionPerformed(ActionEvent evt) {                                        
		clonarUsuario();
	}                                       

	private void btExcluirActionPerformed(ActionEvent evt) {  
		// Deletion goes ahead only when the returned option is 0. deletar must run before
		// listarRegistros, because it reads the id from the currently selected row, and reloading
		// replaces the rows.
		long op = MensagemUtil.mensagemConfirmacao("Deseja realmente excluir este usuário ? ");
		if(op == 0){
			deletar();
			listarRegistros();
		}
	}                                     

	private void botaoLink1ActionPerformed(ActionEvent evt) {                                           
		fecharJanela();
	}                                          
	
	/**
	 * Copies a user into the fields. A null id shows as an empty code, which marks the form as a
	 * new record for getDados.
	 */
	private void setDados(Usuario usuario) {
		txtCodigo.setText(usuario.getId() != null ? usuario.getId().toString() : null);
		txtNomeUsuario.setText(usuario.getNome());
		txtAtivo.setSelected(usuario.getAtivo());  
		
		// Selection works by equals against the combo items. If no item matches, the uneditable
		// combo keeps its current selection.
		txtGrupoUsuario.setSelectedItem(usuario.getGrupo()); 
		
		// The stored password is decrypted with Encrypter.CHAVE and shown in clear in the field.
		// When the stored password is blank, the field keeps whatever text it held before.
		try {
			if(StringUtils.isNotBlank(usuario.getSenha())){
				txtSenha.setText(Encrypter.decriptar(Encrypter.CHAVE, usuario.getSenha()));
			}
		}
		catch (Exception ex) {
			// On failure the original exception is replaced by NegocioException. Fields set above
			// stay filled, and USUARIO_SELECIONADO is not updated.
			throw new NegocioException("Erro ao descriptografar a senha do usuário");
		}
		
		USUARIO_SELECIONADO = usuario;   
		
	}


	/**
	 * Builds a new Usuario from the fields rather than modifying USUARIO_SELECIONADO. The
	 * modification date is set on every call; the creation date is set only when there is no code.
	 */
	private Usuario getDados() {
		Usuario usuario = new Usuario();

		// A non-empty code becomes the id and parseLong reads it, for example "12" gives 12L.
		// Because the field is read-only, its text comes from setDados.
		if(txtCodigo.getText().length() > 0) {
			usuario.setId(Long.parseLong(txtCodigo.getText()));
		}
		else {
			usuario.setDataCadastro(new Date());
		}
		usuario.setDataAlteracao(new Date());
		usuario.setAtivo(txtAtivo.isSelected());
		// The name is stored in upper case, so "maria" is saved as "MARIA".
		usuario.setNome(txtNomeUsuario.getText().toUpperCase());

		// The password is encrypted only when one was typed. An empty field leaves senha null on
		// the new object.
		if(txtSenha.getText().length() > 0) {
			usuario.setSenha(Encrypter.encriptar(Encrypter.CHAVE, txtSenha.getText()));
		}
		
		usuario.setGrupo((UsuarioGrupo) txtGrupoUsuario.getSelectedItem());
		return usuario;
	}

	/**
	 * Resets the form to the new-record state, with active switched on and the first group
	 * selected. setSelectedIndex(0) throws IllegalArgumentException when the combo has no items.
	 */
	private void limparFormulario() {
		txtCodigo.setText(null);
		txtNomeUsuario.setText(null);
		txtSenha.setText(null);
		txtNomeUsuario.setText(null);
		txtSenha.setText(null);
		txtAtivo.setSelected(Boolean.TRUE);
		USUARIO_SELECIONADO = null;
		txtGrupoUsuario.setSelectedIndex(0);                           
	}   
	
	private void preencherGrupos() {
		// Clears the combo first so repeated calls do not duplicate the groups.
		txtGrupoUsuario.removeAllItems();
		usuarioGrupoRepository.todos().forEach(grupo -> {
			txtGrupoUsuario.addItem(grupo);
		});
	}
	/**
	 * Saves the form as a new or edited user; which one depends on whether getDados found a code.
	 * Any exception from saving is shown as its message, and the table is then not reloaded.
	 */
	private void cadastrar() {
		try {
			Usuario usuario = getDados();
			if(USUARIO_ADMIN){
				// Admin rule: record code "1" is saved only if its trimmed, upper-cased name
				// equals ADMIN. " admin " passes; "Admin2" shows the warning and returns without
				// saving.
				if(txtCodigo.getText().equals("1")){
					if(!txtNomeUsuario.getText().trim().toUpperCase().equals("ADMIN")){
						MensagemUtil.mensagemGrande("Não é possivel alterar o nome do usuário ADMIN");
						return;
					}
				}
				
				usuarioController.salvar(usuario);
				MensagemUtil.mensagemGrande("Registro gravado com sucesso..");
				// If the saved record is the logged-in user, FormPrincipal's copy is replaced and
				// verificaNivelUsuario runs again, so the main window reflects the edit.
				if(usuario.getId().equals(FormPrincipal.USUARIO_AUTENTICADO.getId())) {
					FormPrincipal.USUARIO_AUTENTICADO = usuario;
					FormPrincipal.getInstancia().verificaNivelUsuario();
				}
				listarRegistros();
			}
			else{
				usuarioController.salvar(usuario);
				MensagemUtil.mensagemGrande("Registro gravado com sucesso..");

				if(usuario.getId().equals(FormPrincipal.USUARIO_AUTENTICADO.getId())) {
					FormPrincipal.USUARIO_AUTENTICADO = usuario;
					FormPrincipal.getInstancia().verificaNivelUsuario();
				}

				listarRegistros();
			}
		}
		catch (Exception ex) {
			MensagemUtil.mensagemGrande(ex.getMessage());
		}
	}

	/**
	 * Runs the repository query with a default UsuarioFiltro. Any failure is recorded through
	 * ErroERPUtil and an empty list is returned, so callers never receive an exception from here.
	 */
	private List<Usuario> listar() {
		List<Usuario> list = new ArrayList<>();
		try {
			list = usuarioRepository.filtradosCadastro(new UsuarioFiltro());
		}
		catch (Exception e) {
			ErroERPUtil erroERPUtil = new ErroERPUtil();
			erroERPUtil.gravar(e);
		}
		return list;
	}

	private void atualizar() {
		Long id = Long.parseLong(txtCodigo.getText());
		Usuario usuario = getDados();
		try {
			usuarioController.salvar(usuario);
			MensagemUtil.mensagemGrande("Usuario alterado com sucesso..");
			listar();
		}
		catch (Exception ex) {
			MensagemUtil.mensagemGrande(ex.getMessage());
		}
	}

	/**
	 * Replaces every row of the shared table model with a fresh query result.
	 */
	private void listarRegistros() {
		tableModel.setData(listar());
	}

	/**
	 * Needs a selected row: the id is read from column 0 of that row, converted to text and parsed
	 * back to Long before deleting. The form is cleared afterwards.
	 */
	private void deletar() {
		String valor =  tbRegistros.getValueAt(tbRegistros.getSelectedRow(), 0).toString();
		Long id = Long.parseLong(valor);
		usuarioController.excluir(id);
		limparFormulario();
		id = null;
	}

	/**
	 * Does nothing when the API is enabled. getDados runs once here for validation and again
	 * inside cadastrar. The form is cleared after cadastrar returns, including when saving failed
	 * or the admin rule refused it.
	 */
	private void confirmacao() {
		if(!FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi()) {
			if(validador.validar(getDados())) {
				cadastrar();
				limparFormulario();
			}
			else {
				validador.exibirErros();
			}
		}
	}
	
	/**
	 * Loads the selected user, then blanks code, name and password. The next save therefore
	 * creates a new record that keeps the source's group and active flag. USUARIO_SELECIONADO
	 * still points to the source user after cloning.
	 */
	private void clonarUsuario(){
		int vwSelected =  tbRegistros.getSelectedRow();
		if(vwSelected > -1){
			Usuario u = tableModel.getValue(vwSelected);
			if(MensagemUtil.confirmacao("Confirma o clone do usuário " + u.getNome() + " ?")){
				setDados(u);
				txtCodigo.setText(null);
				txtNomeUsuario.setText(null);
				txtSenha.setText(null);
				txtNomeUsuario.grabFocus();
				txtNomeUsuario.selectAll();
			}
		}
		else{
			MensagemUtil.mensagemGrande("Selecione um usuário para realizar a clonagem do registro!");
		}
	}
	
	/**
	 * Returns the view index of the column with the given header title, or -1 when getColumnIndex
	 * throws because no column has that title.
	 */
	private int getColumn(String columnName) {
		int index=-1;
		try {
			index= tbRegistros.getColumnModel().getColumnIndex(columnName);
		}
		catch (Exception exception) { }
		return index;
	}

	/**
	 * True when any row is selected in the table.
	 */
	private boolean isRegistroSelecionado() {
		ListSelectionModel selecao = tbRegistros.getSelectionModel();
		return !selecao.isSelectionEmpty();
	}

	/**
	 * Loads the selected row's Usuario into the form. The view row is used directly as a model
	 * index.
	 */
	private void pegarRegistroSelecionado() {
		if(isRegistroSelecionado()) {
			int vwSelected =  tbRegistros.getSelectedRow();
			Usuario registro = tableModel.getValue(vwSelected);
			setDados(registro);
		}
	}
// </editor-fold>

}

/*
 * Lets the user search clients by code, name, CPF/CNPJ text or phone, lists the matches in a
 * five-column table, and hands the chosen Cliente to a PesquisaCliente callback. getInstancia
 * keeps one shared static dialog and records the callback. Pressing Enter in a search field, or
 * clicking the phone button, queries ClienteRepository, loads the result into tableModel, and
 * moves focus to the table with row 0 selected. A double-click, Enter or the select button goes
 * through setaCliente to finalizarProcessamento, which passes the client to the callback, clears
 * the shared instance and disposes the dialog; fechar does the same without calling the callback.
 * The Novo button opens the client registration form and, when that returns a client, finishes the
 * same way.
 */
package com.galrinia.formulario.venda.pdv.gourmet.pesquisa;

import com.galrinia.formulario.componente.scrolbar.ModernScrollBarUI;
import com.galrinia.formulario.componente.table.TableHeader;
import com.galrinia.formulario.integracao.smartnfe.cadastro.FormCadastrarClienteSmartNFe;
import com.galrinia.interfaces.PesquisaCliente;
import com.galrinia.modelo.Cliente;
import com.galrinia.repositorio.ClienteRepository;
import com.galrinia.util.TextFieldLimit;
import com.galrinia.util.cellrenderer.StripedCellRenderer;
import com.towel.el.annotation.AnnotationResolver;
import com.towel.swing.table.ObjectTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Layout comes from initComponents and behaviour from the constructor. The constructor must call
 * initComponents first, because every component field it configures is created there.
 */
public class FormPesquisarCliente extends javax.swing.JDialog {
    private static final Logger log = LoggerFactory.getLogger(FormPesquisarCliente.class);

    /**
     * Receives the chosen client. It is static, so all instances share it, and every getInstancia
     * call replaces it. finalizarProcessamento dereferences it and btNovoClienteActionPerformed
     * casts it to Window, so it must already be set, and be a Window, before either runs.
     */
    private static PesquisaCliente janelaSetar;
    private final AnnotationResolver resolver = new AnnotationResolver(Cliente.class);
    /**
     * Columns are declared as property:header pairs. Their order fixes the column indexes 0 to 4
     * used for the preferred widths in the constructor, so reordering this string shifts which
     * column gets which width.
     */
    private final ObjectTableModel<Cliente> tableModel
            = new ObjectTableModel(resolver, "id:ID,cpfCnpj:Cpf/CNPJ,nomeFantasia:Fantasia,telefone:Telefone,razaoSocial:RAZÃO SOCIAL");
    private final List<Cliente> produtos = new LinkedList<>();
    private final ClienteRepository repository;
    /**
     * The one dialog handed out by getInstancia. fechar and finalizarProcessamento reset it to
     * null, so a disposed dialog is not handed out again.
     */
    private static FormPesquisarCliente formPesquisaCliente;
    private JDialog janela;

    public FormPesquisarCliente() {
        initComponents();
        // A fully transparent background on the undecorated dialog lets the rounded corners of the
        // title and footer panels show without a rectangular window painted behind them.
        setBackground(new Color(0, 0, 0, 0));
        repository = new ClienteRepository();

        // Fechar form ao apertar o ESC.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fechar();
            }
        };
        // Bound on the root pane with WHEN_IN_FOCUSED_WINDOW, so Escape closes the dialog
        // whichever child component has focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // Selecionar campos de pesquisa ao digitar F5.
        KeyStroke f5KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, false);
        Action f5Action = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                txtPesquisa.grabFocus();
                // Selecting all after focusing means the next typed text replaces the previous
                // name query instead of appending to it.
                txtPesquisa.selectAll();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(f5KeyStroke, "F5");
        getRootPane().getActionMap().put("F5", f5Action);

        // With auto-resize off the table keeps the preferred widths set below. They total 950
        // pixels, wider than the 771-pixel dialog, so the table scrolls horizontally.
        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbRegistros.setRowHeight(25);
        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        StripedCellRenderer strippedRenderer = new StripedCellRenderer(18);
        // Registered for Object.class, so it renders every column whose class has no more specific
        // default renderer in the table.
        tbRegistros.setDefaultRenderer(Object.class, strippedRenderer);

        // This must come before the getColumn calls below. Setting the model rebuilds the column
        // model from tableModel, replacing the placeholder model from initComponents, which has no
        // columns.
        tbRegistros.setModel(tableModel);
        tbRegistros.getColumnModel().getColumn(0).setPreferredWidth(100);
        tbRegistros.getColumnModel().getColumn(1).setPreferredWidth(175);
        tbRegistros.getColumnModel().getColumn(2).setPreferredWidth(250);
        tbRegistros.getColumnModel().getColumn(3).setPreferredWidth(125);
        tbRegistros.getColumnModel().getColumn(4).setPreferredWidth(300);

        // The table starts empty and fills only after a search.
        tableModel.clear();
        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbRegistros.setRowHeight(30);
        // Fixed column order keeps indexes 0 to 4 matching the widths set above.
        tbRegistros.getTableHeader().setReorderingAllowed(false);
        tbRegistros.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                // A new TableHeader is built each time a header cell is rendered. value + "" turns
                // a null header value into the text "null" instead of throwing.
                TableHeader h = new TableHeader(value + "");
                // getColumn returns -1 when no column has the identifier "Código", so only a
                // column identified that way is centered and the others keep TableHeader's own
                // alignment.
                if (column == getColumn("C\u00f3digo")) {
                    h.setHorizontalAlignment(JLabel.CENTER);
                }
                return h;
            }
        });

       
        // Pre-selects the first row only when the model already holds rows; otherwise each search
        // sets the selection.
        if (tbRegistros.getRowCount() > 0) {
			tbRegistros.changeSelection(0, 0, false, false);
		} 
       // Acts only on a left-button double-click. tbRegistrosMouseClicked, registered in
       // initComponents, also listens for double-clicks of any button.
       tbRegistros.addMouseListener(
                new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
                   setaCliente();
                }
            }
        });
        //Aceito a seleção do cliente na linha pressionando o enter.
         InputMap im = tbRegistros.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	
	final KeyStroke enter = KeyStroke.getKeyStroke("ENTER");
				
        // This copies the '>' keystroke's entry in the table's ancestor input map onto Enter. The
        // action name that im.get(enter) returns afterwards is the key that act is stored under
        // below.
        im.put(enter, im.get(KeyStroke.getKeyStroke(KeyEvent.VK_GREATER, 0)));
				
       Action act = new AbstractAction() {
		@Override
		public void actionPerformed(final ActionEvent e) {
                    setaCliente();
		}
	};
				
	// Storing act under that name replaces the table's own action for it. Every keystroke bound to
	// the same name in this table then runs setaCliente.
	tbRegistros.getActionMap().put(im.get(enter), act);
        
        // Both scroll bars get the custom UI. The horizontal one is reachable because the column
        // widths exceed the view.
        scrollTable.getVerticalScrollBar().setUI(new ModernScrollBarUI());
        scrollTable.getHorizontalScrollBar().setUI(new ModernScrollBarUI());
		
    }
    
     /**
      * Lazily creates the shared dialog and always replaces the callback, so a caller that
      * receives an already open dialog redirects its selection to itself. Focus on txtPesquisa is
      * queued with invokeLater only for a newly built dialog. The method reference captures the
      * txtPesquisa created by that construction, because the static field is read after the
      * constructor returns.
      */
     public static FormPesquisarCliente getInstancia(PesquisaCliente janela) {
		
	if (formPesquisaCliente == null) {
            formPesquisaCliente = new FormPesquisarCliente();
            SwingUtilities.invokeLater(txtPesquisa::requestFocus);
	}
			
        janelaSetar = janela;
	return formPesquisaCliente;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        principal1 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        titulo = new com.galrinia.formulario.componente.panelborda.PanelRound();
        norte = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        btFechar1 = new javax.swing.JButton();
        sul = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        panelCodigo = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtPesquisaCodigo = new javax.swing.JTextField();
        panelCodigo1 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtPesquisa = new javax.swing.JTextField();
        panelCodigo2 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtPesquisaCpf = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        panelCodigo3 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtTelefone = new javax.swing.JTextField();
        btPesquisarClientePorTelefone = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        centro = new javax.swing.JPanel();
        panelTabela = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        scrollTable = new javax.swing.JScrollPane();
        tbRegistros = new javax.swing.JTable();
        rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();
        btSalvar1 = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btNovoCliente = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btFechar = new com.galrinia.formulario.componente.botao.SJButtonFlat();

        // The window's close request is ignored. Closing goes through fechar or
        // finalizarProcessamento, so the shared instance is cleared as well.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(771, 518));
        // There is no native title bar: norte shows the title and btFechar1 serves as the close
        // box.
        setUndecorated(true);
        setResizable(false);

        principal1.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal1.setForeground(new java.awt.Color(204, 204, 204));
        principal1.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setPreferredSize(new java.awt.Dimension(120, 120));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        norte.setBackground(new java.awt.Color(245, 245, 245));
        norte.setOpaque(false);
        norte.setPreferredSize(new java.awt.Dimension(50, 50));
        norte.setLayout(new java.awt.BorderLayout());

        jLabel4.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jLabel4.setForeground(new java.awt.Color(255, 255, 255));
        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel4.setText("PESQUISA DE CLIENTES CADASTRADOS");
        norte.add(jLabel4, java.awt.BorderLayout.CENTER);

        btFechar1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_close_20px.png"))); // NOI18N
        btFechar1.setBorder(null);
        btFechar1.setBorderPainted(false);
        btFechar1.setContentAreaFilled(false);
        btFechar1.setFocusable(false);
        btFechar1.setPreferredSize(new java.awt.Dimension(50, 50));
        btFechar1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btFechar1ActionPerformed(evt);
            }
        });
        norte.add(btFechar1, java.awt.BorderLayout.EAST);

        titulo.add(norte, java.awt.BorderLayout.PAGE_START);

        sul.setBackground(new java.awt.Color(245, 245, 245));
        sul.setPreferredSize(new java.awt.Dimension(100, 100));
        // AbsoluteLayout places the labels and fields at fixed pixel positions, given as x, y,
        // width, height.
        sul.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel3.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel3.setText("Código");
        sul.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 2, 70, 20));

        jLabel2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel2.setText("Nome do cliente da venda");
        sul.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 2, 230, 20));

        jLabel1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel1.setText("Cpf/Cnpj do cliente");
        sul.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 2, 220, 20));

        panelCodigo.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo.setLayout(new java.awt.BorderLayout());

        txtPesquisaCodigo.setDocument(new TextFieldLimit(8,true));
        txtPesquisaCodigo.setBackground(new java.awt.Color(255, 255, 204));
        txtPesquisaCodigo.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtPesquisaCodigo.setBorder(null);
        txtPesquisaCodigo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPesquisaCodigoKeyPressed(evt);
            }
        });
        panelCodigo.add(txtPesquisaCodigo, java.awt.BorderLayout.CENTER);

        // The field panels sit edge to edge: code from x 10 to 110, name from 110 to 300, CPF/CNPJ
        // from 300 to 550, phone from 550 to 740. Each label sits 10 pixels to the right of its
        // field, at 20, 120, 310 and 560.
        sul.add(panelCodigo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 100, 50));

        panelCodigo1.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo1.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo1.setLayout(new java.awt.BorderLayout());

        txtPesquisa.setBackground(new java.awt.Color(255, 255, 204));
        txtPesquisa.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtPesquisa.setBorder(null);
        txtPesquisa.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPesquisaKeyPressed(evt);
            }
        });
        panelCodigo1.add(txtPesquisa, java.awt.BorderLayout.CENTER);

        sul.add(panelCodigo1, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 20, 190, 50));

        panelCodigo2.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo2.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo2.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo2.setLayout(new java.awt.BorderLayout());

        txtPesquisaCpf.setDocument(new TextFieldLimit(50,true));
        txtPesquisaCpf.setBackground(new java.awt.Color(255, 255, 204));
        txtPesquisaCpf.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtPesquisaCpf.setBorder(null);
        txtPesquisaCpf.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPesquisaCpfKeyPressed(evt);
            }
        });
        panelCodigo2.add(txtPesquisaCpf, java.awt.BorderLayout.CENTER);

        sul.add(panelCodigo2, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 20, 250, 50));

        jLabel5.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel5.setText("Telefone");
        sul.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(560, 2, 160, 20));

        panelCodigo3.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo3.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo3.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo3.setLayout(new java.awt.BorderLayout());

        txtTelefone.setDocument(new TextFieldLimit(50,true));
        txtTelefone.setBackground(new java.awt.Color(255, 255, 204));
        txtTelefone.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtTelefone.setBorder(null);
        txtTelefone.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtTelefoneKeyPressed(evt);
            }
        });
        panelCodigo3.add(txtTelefone, java.awt.BorderLayout.CENTER);

        btPesquisarClientePorTelefone.setBackground(new java.awt.Color(0, 153, 51));
        btPesquisarClientePorTelefone.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btPesquisarClientePorTelefone.setForeground(new java.awt.Color(255, 255, 255));
        btPesquisarClientePorTelefone.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_menu_24px.png"))); // NOI18N
        btPesquisarClientePorTelefone.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btPesquisarClientePorTelefone.setPreferredSize(new java.awt.Dimension(36, 36));
        btPesquisarClientePorTelefone.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btPesquisarClientePorTelefoneActionPerformed(evt);
            }
        });
        // The phone search button sits at the right edge inside the phone field panel. It and
        // Enter in txtTelefone both call pesquisarPorTelefone.
        panelCodigo3.add(btPesquisarClientePorTelefone, java.awt.BorderLayout.EAST);

        sul.add(panelCodigo3, new org.netbeans.lib.awtextra.AbsoluteConstraints(550, 20, 190, 50));

        titulo.add(sul, java.awt.BorderLayout.CENTER);

        principal1.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(245, 245, 245));
        centro.setBorder(javax.swing.BorderFactory.createEmptyBorder(15, 15, 15, 15));
        centro.setPreferredSize(new java.awt.Dimension(400, 400));
        centro.setLayout(new java.awt.BorderLayout());

        panelTabela.setBackground(new java.awt.Color(237, 235, 235));
        panelTabela.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panelTabela.setForeground(new java.awt.Color(237, 235, 235));
        panelTabela.setLayout(new java.awt.BorderLayout());

        scrollTable.setBackground(new java.awt.Color(237, 235, 235));
        scrollTable.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));

        tbRegistros.setFont(new java.awt.Font("Tahoma", 0, 16)); // NOI18N
        // Placeholder model with four empty rows and no columns. The constructor replaces it with
        // tableModel after this method returns.
        tbRegistros.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        tbRegistros.setGridColor(new java.awt.Color(255, 255, 255));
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

        panelTabela.add(scrollTable, java.awt.BorderLayout.CENTER);

        centro.add(panelTabela, java.awt.BorderLayout.CENTER);

        principal1.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(245, 245, 245));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 50, 5));

        btSalvar1.setBackground(new java.awt.Color(43, 131, 201));
        btSalvar1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btSalvar1.setForeground(new java.awt.Color(255, 255, 255));
        btSalvar1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
        btSalvar1.setText("SELECIONAR CLIENTE");
        btSalvar1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btSalvar1.setPreferredSize(new java.awt.Dimension(300, 60));
        btSalvar1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btSalvar1ActionPerformed(evt);
            }
        });
        rodape.add(btSalvar1);

        btNovoCliente.setBackground(new java.awt.Color(0, 153, 51));
        btNovoCliente.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btNovoCliente.setForeground(new java.awt.Color(255, 255, 255));
        btNovoCliente.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_note_36px.png"))); // NOI18N
        btNovoCliente.setText("Novo");
        btNovoCliente.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btNovoCliente.setPreferredSize(new java.awt.Dimension(125, 60));
        btNovoCliente.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btNovoClienteActionPerformed(evt);
            }
        });
        rodape.add(btNovoCliente);

        btFechar.setBackground(new java.awt.Color(102, 102, 102));
        btFechar.setForeground(new java.awt.Color(255, 255, 255));
        btFechar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_emergency_exit_36px.png"))); // NOI18N
        btFechar.setFont(new java.awt.Font("Segoe UI Semibold", 1, 24)); // NOI18N
        btFechar.setPreferredSize(new java.awt.Dimension(120, 60));
        btFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btFecharActionPerformed(evt);
            }
        });
        rodape.add(btFechar);

        principal1.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal1, java.awt.BorderLayout.CENTER);

        // The initial size equals the minimum size, and resizing is off, so the dialog stays 771
        // by 518 pixels.
        setBounds(0, 0, 771, 518);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Only Enter triggers the CPF/CNPJ search; other keys are left to the text field.
     */
    private void txtPesquisaCpfKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtPesquisaCpfKeyPressed
        if( evt.getKeyCode() == KeyEvent.VK_ENTER){
            setarDadosPorCpfCnpj();
        } 
    }//GEN-LAST:event_txtPesquisaCpfKeyPressed

    /**
     * Reacts to a double-click of any mouse button. setaCliente checks for itself that a row is
     * selected.
     */
    private void tbRegistrosMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tbRegistrosMouseClicked
        if( evt.getClickCount() == 2) {
            setaCliente();
        }
    }//GEN-LAST:event_tbRegistrosMouseClicked

    /**
     * Enter selects only when a row is selected. F5 here just moves focus; the root-pane F5
     * binding also runs for this key unless the event is consumed, and that binding selects the
     * field's text.
     */
    private void tbRegistrosKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tbRegistrosKeyPressed
        if(evt.getKeyCode() == KeyEvent.VK_ENTER){
            if(tbRegistros.getSelectedRow() != -1){
                setaCliente();
            }
        } else if( evt.getKeyCode() == KeyEvent.VK_F5){
           txtPesquisa.grabFocus();
        }
    }//GEN-LAST:event_tbRegistrosKeyPressed

    private void txtPesquisaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtPesquisaKeyPressed
        if( evt.getKeyCode() == KeyEvent.VK_ENTER){
            setarDadosPorNome();
        } 
    }//GEN-LAST:event_txtPesquisaKeyPressed

    private void txtPesquisaCodigoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtPesquisaCodigoKeyPressed
        if( evt.getKeyCode() == KeyEvent.VK_ENTER){
            setarDadosPorCodigo();
        } 
    }//GEN-LAST:event_txtPesquisaCodigoKeyPressed

    private void btFecharActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btFecharActionPerformed
        fechar();
    }//GEN-LAST:event_btFecharActionPerformed

    /**
     * Does nothing when no row is selected.
     */
    private void btSalvar1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btSalvar1ActionPerformed
        if(tbRegistros.getSelectedRow() != -1){
            setaCliente();
        }    
    }//GEN-LAST:event_btSalvar1ActionPerformed

    /**
     * Opens the registration form with janelaSetar cast to Window as its owner, so the callback
     * must be a Window or this throws ClassCastException. A returned client is passed on exactly
     * as a table selection would be, which closes this dialog. An empty Optional leaves the dialog
     * open.
     */
    private void btNovoClienteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btNovoClienteActionPerformed
        Optional<Cliente> cliente = FormCadastrarClienteSmartNFe.getInstancia((Window) janelaSetar, this);
        cliente.ifPresent(this::finalizarProcessamento);
    }//GEN-LAST:event_btNovoClienteActionPerformed

    private void txtTelefoneKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtTelefoneKeyPressed
        if( evt.getKeyCode() == KeyEvent.VK_ENTER){
            pesquisarPorTelefone();
        }
    }//GEN-LAST:event_txtTelefoneKeyPressed

    private void btPesquisarClientePorTelefoneActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btPesquisarClientePorTelefoneActionPerformed
        pesquisarPorTelefone();
    }//GEN-LAST:event_btPesquisarClientePorTelefoneActionPerformed

    private void btFechar1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btFechar1ActionPerformed
        fechar();
    }//GEN-LAST:event_btFechar1ActionPerformed

    /**
     * True whenever the selection model holds any index. The table's current row count is not
     * checked.
     */
    private boolean isRegistroSelecionado(){
        ListSelectionModel selecao = tbRegistros.getSelectionModel();
        return !selecao.isSelectionEmpty();
    }

    /**
     * Sends the trimmed name text to the same repository query that the CPF/CNPJ field uses. On
     * any exception the error is logged and an empty list is returned, so the table is cleared
     * rather than left showing old rows.
     */
    private List<Cliente> listarPorNome() {
        List<Cliente> list = new LinkedList<>();
        try {
            list = repository.byNomeFantasiaCpfCnpjPlaca(txtPesquisa.getText().trim());
        } catch (Exception e) {
            log.error("Erro ao listar por nome", e);
        }
        return list;
    }

    /**
     * Loads the results, then focuses the table and selects row 0, so Enter or the select button
     * takes the top match straight away.
     */
    private void setarDadosPorNome() {
        tableModel.setData(listarPorNome());
        tbRegistros.requestFocus();
        tbRegistros.getSelectionModel().clearSelection();
        tbRegistros.getSelectionModel().setSelectionInterval(0, 0);
    }

    /**
     * Runs the same query as listarPorNome, but with the CPF/CNPJ field's trimmed text. The
     * results depend only on the text, not on which of the two fields it was typed into.
     */
    private List<Cliente> listarPorCpfCnpj() {
        List<Cliente> list = new LinkedList<>();
        try {
            list = repository.byNomeFantasiaCpfCnpjPlaca(txtPesquisaCpf.getText().trim());
        } catch (Exception e) {
            log.error("Erro ao listar por cpf/cnpj", e);
        }
        return list;
    }

    /**
     * Follows the same load, focus and select-row-0 sequence as setarDadosPorNome.
     */
    private void setarDadosPorCpfCnpj() {
        tableModel.setData(listarPorCpfCnpj());
        tbRegistros.requestFocus();
        tbRegistros.getSelectionModel().clearSelection();
        tbRegistros.getSelectionModel().setSelectionInterval(0, 0);
    }

    /**
     * The code must parse as a long. " 42 " trims to "42" and queries byCodigo(42). "12a" or an
     * empty field makes Long.parseLong throw NumberFormatException, which is logged and yields an
     * empty list, emptying the table.
     */
    private List<Cliente> listarPorCodigo() {
        List<Cliente> list = new LinkedList<>();
        try {
            list = repository.byCodigo(Long.parseLong(txtPesquisaCodigo.getText().trim()));
        } catch (Exception e) {
            log.error("Erro ao listar por código", e);
        }
        return list;
    }

    /**
     * Follows the same load, focus and select-row-0 sequence, for code results.
     */
    private void setarDadosPorCodigo() {
        tableModel.setData(listarPorCodigo());
        tbRegistros.requestFocus();
        tbRegistros.getSelectionModel().clearSelection();
        tbRegistros.getSelectionModel().setSelectionInterval(0, 0);
    }


    /**
     * Reads the client of the selected row and finishes the selection. getSelectedRow is used
     * directly as the model index; that holds because no row sorter is set in this class. Any
     * exception is logged and focus returns to the name field so the user can search again.
     */
    private void setaCliente() {
        try {
            if(isRegistroSelecionado()){
                int vwSelected = tbRegistros.getSelectedRow();
                if (vwSelected >= 0) {
                    final Cliente cliente = tableModel.getValue(vwSelected);
                    finalizarProcessamento(cliente);
                } else {
                    txtPesquisa.grabFocus();
                }
            }
        } catch (Exception e) {
            log.error("Erro ao setar cliente", e);
            txtPesquisa.grabFocus();
        }
    }

    /**
     * Hands the client to the callback, then clears the shared instance so the next getInstancia
     * builds a new dialog, and disposes this one. janelaSetar is not cleared here; the next
     * getInstancia call replaces it.
     */
    private void finalizarProcessamento(Cliente cliente) {
        janelaSetar.setarDadosDoCliente(cliente);
        janela = null;
        formPesquisaCliente = null;
        dispose();
    }

    /**
     * Closes without notifying the callback. Clearing formPesquisaCliente makes getInstancia build
     * a new dialog next time instead of returning this disposed one.
     */
    private void fechar(){
        janela = null;
        formPesquisaCliente = null;
        dispose();    
    }
    
    /**
     * Returns the view index of the column with this identifier. getColumnIndex throws
     * IllegalArgumentException for an unknown identifier, and the empty catch turns that into -1.
     */
    private int getColumn(String columnName){
	int index = -1;
	try{
	   index =tbRegistros.getColumnModel().getColumnIndex(columnName);
	} catch (Exception e) { }
	return index;
    }

    /**
     * Unlike the other searches, a failure here skips setData, so the table keeps the rows from
     * the previous search. The finally block still focuses the table and selects row 0 in both
     * cases.
     */
    private void pesquisarPorTelefone() {
        try {
            log.info("Pesquisando por telefone");
            final List<Cliente> registros = repository.byTelefone(txtTelefone.getText().trim());
            tableModel.setData(registros);
        } catch (Exception e) {
            log.error("Erro ao listar por código", e);
        } finally {
            tbRegistros.requestFocus();
            tbRegistros.getSelectionModel().clearSelection();
            tbRegistros.getSelectionModel().setSelectionInterval(0, 0);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galrinia.formulario.componente.botao.SJButtonFlat btFechar;
    private javax.swing.JButton btFechar1;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btNovoCliente;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btPesquisarClientePorTelefone;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btSalvar1;
    private javax.swing.JPanel centro;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel norte;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo1;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo2;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo3;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelTabela;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow principal1;
    private com.galrinia.formulario.componente.panelborda.PanelRound rodape;
    private javax.swing.JScrollPane scrollTable;
    private javax.swing.JPanel sul;
    private javax.swing.JTable tbRegistros;
    private com.galrinia.formulario.componente.panelborda.PanelRound titulo;
    /**
     * These four fields are public and static, so they belong to the class rather than to one
     * dialog. Each construction's initComponents replaces them, and getInstancia relies on that to
     * focus the newly built name field.
     */
    public static javax.swing.JTextField txtPesquisa;
    public static javax.swing.JTextField txtPesquisaCodigo;
    public static javax.swing.JTextField txtPesquisaCpf;
    public static javax.swing.JTextField txtTelefone;
    // End of variables declaration//GEN-END:variables


}

/*
 * Provides a modal-free Swing dialog for listing, searching, creating, editing and removing
 * SmartTefPos records through SmartTefPosRepository. The central panel is a CardLayout with two
 * cards: "cardTabela" holds the search field and the result table, and "cardDados" holds the edit
 * form. Searches run on a SwingWorker, one at a time, and fill an ObjectTableModel.
 * Double-clicking a row or pressing Enter on it copies that record into the form; saving builds a
 * record from the fields, stores it and reloads the list. One dialog is shared through
 * getInstancia until fechar clears it.
 */
package com.galrinia.formulario.integracao.smarttef;

import com.galrinia.formulario.componente.scrolbar.ScrollUIUtil;
import com.galrinia.formulario.componente.table.TableHeader;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.modelo.SmartTefPos;
import com.galrinia.repositorio.SmartTefPosRepository;
import com.galrinia.util.KeyFocusUtils;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.PegaColunaTabela;
import com.galrinia.util.cellrenderer.StripedCellRenderer;
import com.galrinia.util.erro.ErroERPUtil;
import com.galrinia.util.notification.NotifyManager;
import com.towel.el.annotation.AnnotationResolver;
import com.towel.swing.table.ObjectTableModel;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.concurrent.CancellationException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public class FormCadastrarSmartTef extends javax.swing.JDialog {

    /**
     * Last search worker started by pesquisarPagamentos, kept so that a new search can cancel one
     * still running.
     */
    private SwingWorker swingTrabalho;
    /**
     * Shared dialog handed out by getInstancia; fechar sets it back to null so the next call
     * builds a fresh dialog.
     */
    private static FormCadastrarSmartTef formSmartTefPos;
    private JDialog janela;
    private AnnotationResolver resolver = new AnnotationResolver(SmartTefPos.class);
    /**
     * Each comma-separated entry maps a SmartTefPos property to a column header, giving three
     * columns in the order id, numero, nome; the constructor's width settings for indexes 0 to 2
     * follow this order.
     */
    private final ObjectTableModel<SmartTefPos> tableModel = new ObjectTableModel<>(resolver, "id:Código,numero:Número,nome:Nome");
    /**
     * Static, so every dialog built by getInstancia uses this same repository object.
     */
    private static SmartTefPosRepository repository = new SmartTefPosRepository();

    /**
     * The order inside the constructor matters: initComponents must run first because it creates
     * every component used below and makes the dialog undecorated. The table model is swapped in
     * before any column is configured.
     */
    public FormCadastrarSmartTef() {
        initComponents();
        // A fully transparent window background needs per-pixel translucency, which Java allows
        // only on an undecorated window; initComponents has already called setUndecorated(true),
        // so calling this earlier would throw.
        this.setBackground(new Color(0, 0, 0, 0));
        //----------- TABELA ---------------
        txtNumero.somenteNumeros();
        // Replacing the model rebuilds the column model from the new model's columns, so the width
        // and renderer settings below must come after this call or they would be lost.
        tbRegistros.setModel(tableModel);
        // With auto-resize off, these widths are kept as set: 100 + 100 + 475 = 675 pixels in
        // total, and the scroll pane scrolls sideways when its viewport is narrower than that.
        tbRegistros.getColumnModel().getColumn(0).setPreferredWidth(100);
        tbRegistros.getColumnModel().getColumn(1).setPreferredWidth(100);
        tbRegistros.getColumnModel().getColumn(2).setPreferredWidth(475);
        tbRegistros.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbRegistros.setRowHeight(60);
        // The same renderer is set as the default for Object and on every column, so it is used
        // for every cell whatever class the column reports.
        StripedCellRenderer renderer = new StripedCellRenderer(24);
        tbRegistros.setDefaultRenderer(Object.class, renderer);
        for (int i = 0; i < tbRegistros.getColumnCount(); i++) {
            tbRegistros.getColumnModel().getColumn(i).setCellRenderer(renderer);
        }
        tbRegistros.getTableHeader().setReorderingAllowed(false);
        // A new TableHeader is built for each header cell; only the column that
        // PegaColunaTabela.pegar returns for "Código" is forced to left alignment, and the other
        // columns keep TableHeader's own alignment.
        tbRegistros.getTableHeader().setDefaultRenderer(new javax.swing.table.DefaultTableCellRenderer() {
            @Override
            public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                TableHeader h = new TableHeader(value + "", 14);
                if (column == PegaColunaTabela.pegar(tbRegistros, "Código")) {
                    h.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
                }
                return h;
            }
        });
        ScrollUIUtil.aplicarScrollBarUI(scrollPane);
        // Escape is bound in the root pane with WHEN_IN_FOCUSED_WINDOW, so it closes the dialog
        // through fechar whichever child component has focus.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                fechar();
            }
        };
        this.getRootPane().getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        this.getRootPane().getActionMap().put("ESCAPE", escapeAction);
        // Closing through the window system also goes through fechar, so the shared instance is
        // cleared no matter how the dialog is closed.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                fechar();
            }
        });
        // Starts with empty fields and moves the focus to the search field.
        limparCampos();
    }

    /**
     * Clears the static instance before disposing, so getInstancia does not return a disposed
     * dialog afterwards.
     */
    private void fechar() {
        formSmartTefPos = null;
        janela = null;
        dispose();
    }

    /**
     * Builds the dialog lazily on the first call and returns that same object until fechar clears
     * it.
     */
    public static FormCadastrarSmartTef getInstancia() {
        if (formSmartTefPos == null) {
            formSmartTefPos = new FormCadastrarSmartTef();
        }
        return formSmartTefPos;
    }

    /**
     * Builds the component tree. panelPrincipal holds the title bar at the top, the card panel in
     * the centre and the footer with the close link at the bottom. The card panel holds the search
     * list and the edit form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        panelPrincipal = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        panelTopo = new com.galrinia.formulario.componente.panelborda.PanelRound();
        jLabel49 = new javax.swing.JLabel();
        centro = new javax.swing.JPanel();
        panelTabela = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        scrollPane = new javax.swing.JScrollPane();
        tbRegistros = new javax.swing.JTable();
        panelTabela2 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        panelCodigo208 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        jLabel125 = new javax.swing.JLabel();
        txtPesquisar = new com.galrinia.formulario.componente.textfield.ETextField();
        panelRodapeTabela = new javax.swing.JPanel();
        btExcluir = new com.galrinia.formulario.componente.botao.BotaoLink();
        panelBotoesOperacores = new javax.swing.JPanel();
        btNovoClienteTabela = new com.galrinia.formulario.componente.botao.BotaoLink();
        panelDados = new javax.swing.JPanel();
        panelCodigo187 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        jLabel103 = new javax.swing.JLabel();
        txtCodigo = new com.galrinia.formulario.componente.textfield.ETextField();
        panelCodigo191 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        jLabel107 = new javax.swing.JLabel();
        txtSerial = new com.galrinia.formulario.componente.textfield.ETextField();
        panelTabela1 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        btNovo1 = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btSalvar1 = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btCancelar1 = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btVoltarPesquisa = new com.galrinia.formulario.componente.botao.BotaoLink();
        panelCodigo197 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        jLabel108 = new javax.swing.JLabel();
        txtNome = new com.galrinia.formulario.componente.textfield.ETextField();
        panelCodigo192 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        jLabel109 = new javax.swing.JLabel();
        txtNumero = new com.galrinia.formulario.componente.textfield.ETextField();
        rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();
        botaoLink4 = new com.galrinia.formulario.componente.botao.BotaoLink();

        // The window is undecorated and has no title bar, so it is closed through the Escape
        // binding, the "Fechar janela" link or a window-closing event.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("FORMA DE PAGAMENTO");
        setMinimumSize(new java.awt.Dimension(710, 571));
        setUndecorated(true);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        panelPrincipal.setBackground(new java.awt.Color(204, 204, 204));
        panelPrincipal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        panelPrincipal.setForeground(new java.awt.Color(204, 204, 204));
        panelPrincipal.setLayout(new java.awt.BorderLayout());

        panelTopo.setBackground(new java.awt.Color(43, 131, 201));
        panelTopo.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 1, 1, 1));
        panelTopo.setPreferredSize(new java.awt.Dimension(70, 70));
        panelTopo.setRoundTopLeft(20);
        panelTopo.setRoundTopRight(20);
        panelTopo.setLayout(new java.awt.BorderLayout());

        jLabel49.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jLabel49.setForeground(new java.awt.Color(255, 255, 255));
        jLabel49.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel49.setText("CADASTRO DE SMART POS");
        panelTopo.add(jLabel49, java.awt.BorderLayout.CENTER);

        panelPrincipal.add(panelTopo, java.awt.BorderLayout.PAGE_START);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // The card names registered on this panel, "cardTabela" and "cardDados", are the only
        // names showCard can switch to.
        centro.setLayout(new java.awt.CardLayout());

        panelTabela.setBackground(new java.awt.Color(237, 235, 235));
        panelTabela.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelTabela.setForeground(new java.awt.Color(237, 235, 235));
        panelTabela.setLayout(new java.awt.BorderLayout());

        scrollPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));

        // This empty model is only a placeholder; the constructor replaces it with tableModel
        // right after initComponents returns.
        tbRegistros.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        tbRegistros.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        tbRegistros.setOpaque(false);
        tbRegistros.setShowHorizontalLines(false);
        tbRegistros.setShowVerticalLines(false);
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
        scrollPane.setViewportView(tbRegistros);

        panelTabela.add(scrollPane, java.awt.BorderLayout.CENTER);

        panelTabela2.setBackground(new java.awt.Color(237, 235, 235));
        panelTabela2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        panelTabela2.setForeground(new java.awt.Color(237, 235, 235));
        panelTabela2.setOpaque(true);
        panelTabela2.setPreferredSize(new java.awt.Dimension(80, 80));

        panelCodigo208.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo208.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo208.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo208.setPreferredSize(new java.awt.Dimension(600, 70));
        panelCodigo208.setLayout(new java.awt.BorderLayout());

        jLabel125.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel125.setForeground(new java.awt.Color(102, 102, 102));
        jLabel125.setText("Nome da smart pos");
        panelCodigo208.add(jLabel125, java.awt.BorderLayout.PAGE_START);

        txtPesquisar.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtPesquisar.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtPesquisar.setOpaque(false);
        txtPesquisar.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPesquisarKeyPressed(evt);
            }
        });
        panelCodigo208.add(txtPesquisar, java.awt.BorderLayout.CENTER);

        panelTabela2.add(panelCodigo208);

        panelTabela.add(panelTabela2, java.awt.BorderLayout.PAGE_START);

        panelRodapeTabela.setLayout(new java.awt.BorderLayout());

        btExcluir.setBackground(new java.awt.Color(204, 204, 204));
        btExcluir.setForeground(new java.awt.Color(102, 102, 102));
        btExcluir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/delete.png"))); // NOI18N
        btExcluir.setText("Remover");
        btExcluir.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        btExcluir.setPreferredSize(new java.awt.Dimension(120, 20));
        btExcluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btExcluirActionPerformed(evt);
            }
        });
        panelRodapeTabela.add(btExcluir, java.awt.BorderLayout.LINE_END);

        panelBotoesOperacores.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        btNovoClienteTabela.setBackground(new java.awt.Color(204, 204, 204));
        btNovoClienteTabela.setForeground(new java.awt.Color(102, 102, 102));
        btNovoClienteTabela.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/novo.png"))); // NOI18N
        btNovoClienteTabela.setText("Novo");
        btNovoClienteTabela.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        btNovoClienteTabela.setPreferredSize(new java.awt.Dimension(120, 30));
        btNovoClienteTabela.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btNovoClienteTabelaActionPerformed(evt);
            }
        });
        panelBotoesOperacores.add(btNovoClienteTabela);

        panelRodapeTabela.add(panelBotoesOperacores, java.awt.BorderLayout.CENTER);

        panelTabela.add(panelRodapeTabela, java.awt.BorderLayout.PAGE_END);

        // CardLayout shows the first card added, so the dialog opens on the search list.
        centro.add(panelTabela, "cardTabela");

        panelDados.setOpaque(false);
        // AbsoluteLayout places each child at fixed x, y, width and height. For example, Número
        // sits at x 10 with width 220 and Serial at x 230 with width 410, which puts them side by
        // side on the row at y 200.
        panelDados.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        panelCodigo187.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo187.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo187.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo187.setLayout(new java.awt.BorderLayout());

        jLabel103.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel103.setForeground(new java.awt.Color(102, 102, 102));
        jLabel103.setText("Código");
        panelCodigo187.add(jLabel103, java.awt.BorderLayout.NORTH);

        // The code field can't be typed in; only setarSmartTefPos fills it, and getRegistro reads
        // it back as the record id.
        txtCodigo.setEditable(false);
        txtCodigo.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtCodigo.setFont(new java.awt.Font("Segoe UI Semibold", 1, 24)); // NOI18N
        txtCodigo.setOpaque(false);
        panelCodigo187.add(txtCodigo, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo187, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 5, 120, 90));

        panelCodigo191.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo191.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo191.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo191.setLayout(new java.awt.BorderLayout());

        jLabel107.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel107.setForeground(new java.awt.Color(102, 102, 102));
        jLabel107.setText("Serial");
        panelCodigo191.add(jLabel107, java.awt.BorderLayout.NORTH);

        txtSerial.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtSerial.setFont(new java.awt.Font("Segoe UI Semibold", 1, 24)); // NOI18N
        txtSerial.setOpaque(false);
        txtSerial.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtSerialKeyPressed(evt);
            }
        });
        panelCodigo191.add(txtSerial, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo191, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 200, 410, 90));

        panelTabela1.setBackground(new java.awt.Color(255, 255, 255));
        panelTabela1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelTabela1.setForeground(new java.awt.Color(255, 255, 255));
        panelTabela1.setOpaque(true);
        panelTabela1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        btNovo1.setBackground(new java.awt.Color(0, 148, 50));
        btNovo1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btNovo1.setForeground(new java.awt.Color(255, 255, 255));
        btNovo1.setText("NOVO");
        btNovo1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        btNovo1.setPreferredSize(new java.awt.Dimension(200, 35));
        btNovo1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btNovo1ActionPerformed(evt);
            }
        });
        panelTabela1.add(btNovo1);

        btSalvar1.setBackground(new java.awt.Color(43, 131, 201));
        btSalvar1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btSalvar1.setForeground(new java.awt.Color(255, 255, 255));
        btSalvar1.setText("SALVAR");
        btSalvar1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        btSalvar1.setPreferredSize(new java.awt.Dimension(200, 35));
        btSalvar1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btSalvar1ActionPerformed(evt);
            }
        });
        panelTabela1.add(btSalvar1);

        btCancelar1.setBackground(new java.awt.Color(255, 71, 87));
        btCancelar1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btCancelar1.setForeground(new java.awt.Color(255, 255, 255));
        btCancelar1.setText("CANCELAR");
        btCancelar1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        btCancelar1.setPreferredSize(new java.awt.Dimension(200, 35));
        btCancelar1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btCancelar1ActionPerformed(evt);
            }
        });
        panelTabela1.add(btCancelar1);

        panelDados.add(panelTabela1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 340, 650, 50));

        btVoltarPesquisa.setBackground(new java.awt.Color(204, 204, 204));
        btVoltarPesquisa.setForeground(new java.awt.Color(43, 131, 201));
        btVoltarPesquisa.setText("Voltar para lista");
        btVoltarPesquisa.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        btVoltarPesquisa.setPreferredSize(new java.awt.Dimension(120, 30));
        btVoltarPesquisa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btVoltarPesquisaActionPerformed(evt);
            }
        });
        panelDados.add(btVoltarPesquisa, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 390, 140, 30));

        panelCodigo197.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo197.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo197.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo197.setLayout(new java.awt.BorderLayout());

        jLabel108.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel108.setForeground(new java.awt.Color(102, 102, 102));
        jLabel108.setText("Nome");
        panelCodigo197.add(jLabel108, java.awt.BorderLayout.NORTH);

        txtNome.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtNome.setFont(new java.awt.Font("Segoe UI Semibold", 1, 24)); // NOI18N
        txtNome.setOpaque(false);
        txtNome.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNomeKeyPressed(evt);
            }
        });
        panelCodigo197.add(txtNome, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo197, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 100, 630, 90));

        panelCodigo192.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo192.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo192.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo192.setLayout(new java.awt.BorderLayout());

        jLabel109.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel109.setForeground(new java.awt.Color(102, 102, 102));
        jLabel109.setText("Número");
        panelCodigo192.add(jLabel109, java.awt.BorderLayout.NORTH);

        txtNumero.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtNumero.setFont(new java.awt.Font("Segoe UI Semibold", 1, 24)); // NOI18N
        txtNumero.setOpaque(false);
        txtNumero.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNumeroKeyPressed(evt);
            }
        });
        panelCodigo192.add(txtNumero, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo192, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 200, 220, 90));

        centro.add(panelDados, "cardDados");

        panelPrincipal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setPreferredSize(new java.awt.Dimension(40, 40));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(30);
        rodape.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 15, 5));

        botaoLink4.setText("Fechar janela");
        botaoLink4.setBackground(new java.awt.Color(204, 204, 204));
        botaoLink4.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        botaoLink4.setForeground(new java.awt.Color(245, 59, 87));
        botaoLink4.setPreferredSize(new java.awt.Dimension(120, 30));
        botaoLink4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                botaoLink4ActionPerformed(evt);
            }
        });
        rodape.add(botaoLink4);

        panelPrincipal.add(rodape, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(panelPrincipal, java.awt.BorderLayout.CENTER);

        // The starting size equals the minimum size set above, so the dialog opens at its smallest
        // allowed size.
        setSize(new java.awt.Dimension(710, 571));
        setLocationRelativeTo(null);
    }// </editor-fold>                        

    /**
     * Only a left-button double click opens a row. The selection check keeps getSelectedRow from
     * returning -1 in pegarRegistroSelecionado.
     */
    private void tbRegistrosMouseClicked(MouseEvent evt) {                                         
        if (evt.getButton() == MouseEvent.BUTTON1) {
            if (evt.getClickCount() == 2) {
                if (!nenhumRegistroSelecionado()) {
                    pegarRegistroSelecionado();
                }
            }
        }
    }                                        

    /**
     * A JTable handles key listeners before its own key bindings, so this handler still sees the
     * row the user was on before the table's Enter binding moves the selection.
     */
    private void tbRegistrosKeyPressed(KeyEvent evt) {                                       
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (!nenhumRegistroSelecionado()) {
                pegarRegistroSelecionado();
            }
        }
    }                                      

    /**
     * Enter starts a new search, which disables this field until the worker's done() enables it
     * again. Selecting the text lets the next typing replace the old search.
     */
    private void txtPesquisarKeyPressed(KeyEvent evt) {                                        
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            pesquisarPagamentos();
            txtPesquisar.grabFocus();
            txtPesquisar.selectAll();
        }
    }                                       

    /**
     * The confirmation comes first. deletar then removes the selected row or reports that none is
     * selected, and the list is searched again afterwards.
     */
    private void btExcluirActionPerformed(ActionEvent evt) {                                          
        if (MensagemUtil.confirmacao("Deseja realmente excluir este cliente ? ")) {
            deletar();
            pesquisarPagamentos();
        }
    }                                         

    /**
     * The form opens with empty fields, including the code field, so getRegistro builds a record
     * with no id.
     */
    private void btNovoClienteTabelaActionPerformed(ActionEvent evt) {                                                    
        showCard("cardDados");
        limparCampos();
    }                                                   

    private void txtSerialKeyPressed(KeyEvent evt) {                                    
    }                                   

    /**
     * limparCampos moves the focus to the search field, so the focus is put back on the name field
     * afterwards.
     */
    private void btNovo1ActionPerformed(ActionEvent evt) {                                        
        limparCampos();
        txtNome.grabFocus();
    }                                       

    private void btSalvar1ActionPerformed(ActionEvent evt) {                                          
        salvar();
    }                                         

    /**
     * Throws away what was typed and returns to the list.
     */
    private void btCancelar1ActionPerformed(ActionEvent evt) {                                            
        limparCampos();
        showCard("cardTabela");
    }                                           

    /**
     * Returns to the list but keeps the form fields as they are.
     */
    private void btVoltarPesquisaActionPerformed(ActionEvent evt) {                                                 
        showCard("cardTabela");
    }                                                

    /**
     * Passes the number and serial fields to KeyFocusUtils.eventoKeyEnter on every key pressed in
     * the name field.
     */
    private void txtNomeKeyPressed(KeyEvent evt) {                                   
        KeyFocusUtils.eventoKeyEnter(txtNumero, txtSerial);
    }                                  

    private void botaoLink4ActionPerformed(ActionEvent evt) {                                           
        fechar();
    }                                          

    /**
     * Loads the list when the window is first opened, searching with the current search text,
     * which is empty at that point.
     */
    private void formWindowOpened(WindowEvent evt) {                                  
        pesquisarPagamentos();
    }                                 

    private void txtNumeroKeyPressed(KeyEvent evt) {                                     
        KeyFocusUtils.eventoKeyEnter(txtSerial, txtSerial);
    }                                    
    // Variables declaration - do not modify                     
    private com.galrinia.formulario.componente.botao.BotaoLink botaoLink4;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btCancelar1;
    private com.galrinia.formulario.componente.botao.BotaoLink btExcluir;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btNovo1;
    private com.galrinia.formulario.componente.botao.BotaoLink btNovoClienteTabela;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btSalvar1;
    private com.galrinia.formulario.componente.botao.BotaoLink btVoltarPesquisa;
    private javax.swing.JPanel centro;
    private javax.swing.JLabel jLabel103;
    private javax.swing.JLabel jLabel107;
    private javax.swing.JLabel jLabel108;
    private javax.swing.JLabel jLabel109;
    private javax.swing.JLabel jLabel125;
    private javax.swing.JLabel jLabel49;
    private javax.swing.JPanel panelBotoesOperacores;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo187;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo191;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo192;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo197;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo208;
    private javax.swing.JPanel panelDados;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelPrincipal;
    private javax.swing.JPanel panelRodapeTabela;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelTabela;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelTabela1;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelTabela2;
    private com.galrinia.formulario.componente.panelborda.PanelRound panelTopo;
    private com.galrinia.formulario.componente.panelborda.PanelRound rodape;
    private javax.swing.JScrollPane scrollPane;
    private javax.swing.JTable tbRegistros;
    private com.galrinia.formulario.componente.textfield.ETextField txtCodigo;
    private com.galrinia.formulario.componente.textfield.ETextField txtNome;
    private com.galrinia.formulario.componente.textfield.ETextField txtNumero;
    private com.galrinia.formulario.componente.textfield.ETextField txtPesquisar;
    private com.galrinia.formulario.componente.textfield.ETextField txtSerial;
    // End of variables declaration                   

    private void pesquisarPagamentos() {
        // Only one search runs at a time: a worker that is still running is cancelled with
        // interruption before the next one starts.
        if (swingTrabalho != null && !swingTrabalho.isDone()) {
            swingTrabalho.cancel(true);
        }
        // FormRotina is fetched through its own getInstancia and captured here, so both the worker
        // and done() close the same object.
        final FormRotina rotina = FormRotina.getInstancia();
        // The card is switched here on the event thread: switching it from the worker lays the
        // dialog out off that thread and can lock up against the field edits salvar() makes.
        showCard("cardTabela");
        // Disabled until done() runs, so Enter in the search field can't start another search in
        // the meantime.
        txtPesquisar.setEnabled(false);
        swingTrabalho = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                try {
                    rotina.setVisible(true);
                    // The search text is trimmed, so "  pos  " is searched as "pos".
                    List<SmartTefPos> registros = repository.findByNome(txtPesquisar.getText().trim());
                    // Set on the event thread, and not by a search that a newer one cancelled.
                    SwingUtilities.invokeLater(() -> {
                        if (!isCancelled()) {
                            tableModel.setData(registros);
                        }
                    });
                } catch (CancellationException ex) {
                    System.out.println("Busca reiniciada pelo usuário!");
                    return null;
                } catch (Exception e) {
                    rotina.fechar();
                    ErroERPUtil erroERPUtil = new ErroERPUtil();
                    erroERPUtil.gravar(e);
                    NotifyManager.aviso(FormCadastrarSmartTef.getInstancia(), e.getMessage());
                    return null;
                }
                return null;
            }

            @Override
            protected void done() {
                txtPesquisar.setEnabled(true);
                rotina.fechar();
            }
        };
        swingTrabalho.execute();
    }

    /**
     * Clears the fields first so nothing from a previous record is left over. The id is written as
     * text, which getRegistro parses back, so a later save carries the same id: an id of 7 becomes
     * "7", and then 7L again.
     */
    private void setarSmartTefPos(SmartTefPos registro) {
        limparCampos();
        txtCodigo.setText(String.valueOf(registro.getId()));
        txtNome.setText(registro.getNome());
        txtNumero.setText(registro.getNumero());
        txtSerial.setText(registro.getSerial());
        showCard("cardDados");
    }

    /**
     * Only the name is required. A name of "   " trims to length 0 and fails, while number and
     * serial may be empty.
     */
    private boolean validaCampos() {
        if (txtNome.getText().trim().length() > 0) {
            return true;
        }
        return false;
    }

    /**
     * An empty code field leaves the id unset. Name and number are trimmed and upper-cased, so "
     * pos 1 " is stored as "POS 1", while the serial is only trimmed and keeps its case.
     */
    private SmartTefPos getRegistro() {
        SmartTefPos registro = new SmartTefPos();
        // Long.parseLong throws NumberFormatException for text that is not a whole number. The
        // field is not editable, so its text only comes from setarSmartTefPos or limparCampos.
        if (txtCodigo.getText().length() > 0) {
            registro.setId(Long.parseLong(txtCodigo.getText()));
        }
        registro.setNome(txtNome.getText().trim().toUpperCase());
        registro.setNumero(txtNumero.getText().trim().toUpperCase());
        registro.setSerial(txtSerial.getText().trim());
        return registro;
    }

    /**
     * setText(null) empties a Swing text field. The focus then goes to the search field, even when
     * it sits on the hidden card.
     */
    private void limparCampos() {
        txtCodigo.setText(null);
        txtNome.setText(null);
        txtNumero.setText(null);
        txtSerial.setText(null);
        txtPesquisar.grabFocus();
        txtPesquisar.selectAll();
    }

    /**
     * Errors from the repository are reported here and not rethrown; false tells salvar the record
     * was not saved, so it keeps the fields as typed.
     */
    private boolean cadastrar() {
        try {
            // getRegistro runs inside this try block, so a parse failure on the code field is also
            // reported here and makes the method return false.
            repository.salvar(getRegistro());
            // The list is reloaded before salvar shows its success notice, so the saved row
            // appears once the worker finishes.
            pesquisarPagamentos();
            return true;
        } catch (Exception ex) {
            NotifyManager.aviso(this, ex.getMessage());
            return false;
        }
    }

    /**
     * When nothing is selected, the user only gets a notice and nothing is deleted. Repository
     * errors are shown as notices, and the list is then left as it was.
     */
    private void deletar() {
        if (!nenhumRegistroSelecionado()) {
            try {
                // The view row is used directly as the model index. That holds only because no
                // RowSorter is set on this table; with sorting or filtering, the index would have
                // to be converted with convertRowIndexToModel first.
                int vwSelected = tbRegistros.getSelectedRow();
                SmartTefPos registro = (SmartTefPos) tableModel.getValue(vwSelected);
                repository.excluir(registro);
                NotifyManager.sucesso(this, "Removido com sucesso...");
                limparCampos();
                // Searches again after removing the row, so the table no longer shows it.
                pesquisarPagamentos();
            } catch (Exception ex) {
                NotifyManager.aviso(this, ex.getMessage());
            }
        } else {
            NotifyManager.aviso(this, "Nenhum registro selecionado!");
        }
    }

    /**
     * Validation runs first, then the save. The fields are cleared only when cadastrar returns
     * true, so on failure the user keeps the typed values to correct them.
     */
    private void salvar() {
        try {
            if (validaCampos()) {
                if (cadastrar()) {
                    NotifyManager.sucesso(this, "Registrado com sucesso..");
                    limparCampos();
                }
            } else {
                NotifyManager.aviso(this, "Existem campos não preenchidos");
            }
        } catch (Exception ex) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(ex);
            NotifyManager.aviso(this, ex.getMessage());
        }
    }

    /**
     * CardLayout.show does nothing for a name that was never registered, so only "cardTabela" and
     * "cardDados" switch the view. Opening the form also focuses and selects the name field, ready
     * for typing.
     */
    private void showCard(String card) {
        CardLayout cl = (CardLayout) (centro.getLayout());
        cl.show(centro, card);
        if ("cardDados".equals(card)) {
            txtNome.grabFocus();
            txtNome.selectAll();
        }
    }

    /**
     * Returns true when NO row is selected; every caller negates it, so
     * "!nenhumRegistroSelecionado()" means "a row is selected". Inverting the body without flipping
     * every caller would turn edits and deletes into no-ops or index errors.
     */
    private boolean nenhumRegistroSelecionado() {
        javax.swing.ListSelectionModel selecao = tbRegistros.getSelectionModel();
        return selecao.isSelectionEmpty();
    }

    /**
     * Expects a selected row: getSelectedRow returns -1 when nothing is selected, so each caller
     * checks nenhumRegistroSelecionado first.
     */
    private void pegarRegistroSelecionado() {
        int vwSelected = tbRegistros.getSelectedRow();
        SmartTefPos registro = (SmartTefPos) tableModel.getValue(vwSelected);
        setarSmartTefPos(registro);
    }

}

/*
 * Runs a dialog for picking products and printing labels for them. Pressing Enter in the text
 * field runs a search against ProdutoRepository on a SwingWorker and fills the upper table.
 * Choosing a row and pressing the add button asks FormEtiquetaQuantidade for a count, then copies
 * that product into the lower print list that many times. The print button sends the whole print
 * list, with the label layout chosen in the combo box, to ImpressaoEtiquetaACBrLib on another
 * worker; the combo is filled from EtiquetaRepository when the dialog is built. getInstancia keeps
 * one dialog in a static field, and fechar clears that field before disposing, so the next call
 * builds a fresh dialog.
 */
package com.galrinia.formulario.integracao.acbr.etiqueta;

import com.galrinia.formulario.componente.combobox.SJComboboxUI;
import com.galrinia.formulario.componente.scrolbar.ScrollUIUtil;
import com.galrinia.formulario.componente.table.TableHeader;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.acbr.etq.ImpressaoEtiquetaACBrLib;
import com.galrinia.modelo.Etiqueta;
import com.galrinia.modelo.Produto;
import com.galrinia.repositorio.EtiquetaRepository;
import com.galrinia.repositorio.ProdutoRepository;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.PegaColunaTabela;
import com.galrinia.util.cellrenderer.StripedCellRenderer;
import com.galrinia.util.erro.ErroERPUtil;
import com.galrinia.util.notification.NotifyManager;
import com.towel.el.annotation.AnnotationResolver;
import com.towel.swing.table.ObjectTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CancellationException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Both tables use one AnnotationResolver and the same column list, so a Produto read from the
 * search model can go into the print model unchanged.
 */
public class FormImpressaoDeEtiqueta extends javax.swing.JDialog {

    /**
     * The latest search worker, kept so a new Enter in the search field can cancel a search that
     * is still running. It is null until the first search.
     */
    private SwingWorker<Void, Void> swingTrabalho;
    /**
     * The single shared instance handed out by getInstancia. fechar sets it back to null, so a
     * closed dialog is not returned again.
     */
    private static FormImpressaoDeEtiqueta formulario;
    private JDialog janela;

    private AnnotationResolver resolver = new AnnotationResolver(Produto.class);
    /**
     * Each entry is field:header. The four columns, in order codigo, codigoInterno, descricao and
     * precoVenda, are indices 0 to 3, whose widths the constructor sets. This model holds the
     * search results, and setData replaces them whole on each search.
     */
    private final ObjectTableModel<Produto> tableModel = new ObjectTableModel<>(resolver, "codigo:<html>Código<br/>do item</html>,codigoInterno:<html>Código interno<br/>do item</html>,descricao:<html>Descrição<br/>do produto</html>,precoVenda:Preço");
    /**
     * The print list, with the same columns as the search model. A product appears here once per
     * label, so adding one product with quantity 3 gives three rows that refer to the same
     * Produto.
     */
    private final ObjectTableModel<Produto> tableModelImprimir = new ObjectTableModel<>(resolver, "codigo:<html>Código<br/>do item</html>,codigoInterno:<html>Código interno<br/>do item</html>,descricao:<html>Descrição<br/>do produto</html>,precoVenda:Preço");
    
    /**
     * Static, so every instance of the dialog shares one repository of each kind.
     */
    private static ProdutoRepository repository = new ProdutoRepository();
    private static EtiquetaRepository etiquetaRepository = new EtiquetaRepository();

    public FormImpressaoDeEtiqueta() {
        // initComponents calls setUndecorated(true) before the next line runs. AWT accepts a fully
        // transparent window background only on undecorated windows, so this order must stay.
        initComponents();
        this.setBackground(new Color(0, 0, 0, 0));
        // The placeholder model from initComponents has no columns. The ObjectTableModel must be
        // installed before the getColumn(0..3) calls, or they find no columns.
        this.tbRegistros.setModel(tableModel);
        this.tbRegistros.getColumnModel().getColumn(0).setPreferredWidth(150);
        this.tbRegistros.getColumnModel().getColumn(1).setPreferredWidth(100);
        this.tbRegistros.getColumnModel().getColumn(2).setPreferredWidth(400);
        this.tbRegistros.getColumnModel().getColumn(3).setPreferredWidth(100);
        // Single selection keeps getSelectedRow meaningful in adicionar and removerSelecionado: it
        // is the one row picked.
        this.tbRegistros.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With auto-resize off, the widths 150, 100, 400 and 100 (750 in total) stay as set, and
        // the scroll pane scrolls sideways when the view is narrower.
        this.tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.tbRegistros.setRowHeight(24);
        // One renderer instance serves every column of both tables.
        StripedCellRenderer renderer = new StripedCellRenderer(14);
        tbRegistros.setDefaultRenderer(Object.class, renderer);
        for (int i = 0; i < tbRegistros.getColumnCount(); i++) {
            tbRegistros.getColumnModel().getColumn(i).setCellRenderer(renderer);
        }
        // Column order is fixed, so indices 0 to 3 keep matching the widths set above and the
        // model's columns.
        this.tbRegistros.getTableHeader().setReorderingAllowed(false);
        // A new TableHeader with size 12 is built on each call. Only the column that
        // PegaColunaTabela.pegar reports for "Código" is left-aligned; the others are left as
        // TableHeader builds them.
        this.tbRegistros.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                TableHeader h = new TableHeader(value + "", 12);
                if (column == PegaColunaTabela.pegar(tbRegistros, "Código")) {
                    h.setHorizontalAlignment(JLabel.LEFT);
                }
                return h;
            }
        });
        ScrollUIUtil.aplicarScrollBarUI(scrollPane);

        // The print table is set up the same way as the search table: model first, then column
        // widths, selection, row height and renderers.
        this.tbRegistrosImprimir.setModel(tableModelImprimir);
        this.tbRegistrosImprimir.getColumnModel().getColumn(0).setPreferredWidth(150);
        this.tbRegistrosImprimir.getColumnModel().getColumn(1).setPreferredWidth(100);
        this.tbRegistrosImprimir.getColumnModel().getColumn(2).setPreferredWidth(400);
        this.tbRegistrosImprimir.getColumnModel().getColumn(3).setPreferredWidth(100);
        this.tbRegistrosImprimir.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.tbRegistrosImprimir.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.tbRegistrosImprimir.setRowHeight(24);
        tbRegistros.setDefaultRenderer(Object.class, renderer);
        // Both models have the same four columns, so the search table's column count also covers
        // every column of the print table.
        for (int i = 0; i < tbRegistros.getColumnCount(); i++) {
            tbRegistrosImprimir.getColumnModel().getColumn(i).setCellRenderer(renderer);
        }
        this.tbRegistrosImprimir.getTableHeader().setReorderingAllowed(false);
        this.tbRegistrosImprimir.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                TableHeader h = new TableHeader(value + "", 12);
                if (column == PegaColunaTabela.pegar(tbRegistrosImprimir, "Código")) {
                    h.setHorizontalAlignment(JLabel.LEFT);
                }
                return h;
            }
        });
        ScrollUIUtil.aplicarScrollBarUI(scrollPaneImprimir);

        // Escape, bound through the root pane's input map, and the window-closing listener below
        // both go through fechar. That way the static instance is cleared however the dialog is
        // closed.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                fechar();
            }
        };
        this
                .getRootPane()
                .getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(escapeKeyStroke, "ESCAPE");
        this
                .getRootPane()
                .getActionMap()
                .put("ESCAPE", escapeAction);
        
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                fechar();
            }
        });
        
        // Loads the label layouts into the combo box on a worker. The call returns at once, so the
        // combo can still be empty right after construction.
        pesquisarEtiquetas();
    }

    
    /**
     * Clears the static instance before disposing. The next getInstancia call then builds a new
     * dialog and reloads the label list.
     */
    private void fechar(){
        formulario = null;
        janela     = null;
        this.dispose();
    }

    /**
     * Creates the dialog lazily on the first call. Every later call returns the same object until
     * fechar runs.
     */
    public static FormImpressaoDeEtiqueta getInstancia() {
        if (formulario == null) {
            formulario = new FormImpressaoDeEtiqueta();
        }
        return formulario;
    }

    
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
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
        panelCodigo209 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        jLabel126 = new javax.swing.JLabel();
        txtEtiqueta = new javax.swing.JComboBox<>();
        panelRodapeTabela = new javax.swing.JPanel();
        btExcluir = new com.galrinia.formulario.componente.botao.BotaoLink();
        panelBotoesOperacores = new javax.swing.JPanel();
        panelTabela1 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        scrollPaneImprimir = new javax.swing.JScrollPane();
        tbRegistrosImprimir = new javax.swing.JTable();
        panelRodapeTabela1 = new javax.swing.JPanel();
        btRemoverRegistroSelecionar = new com.galrinia.formulario.componente.botao.BotaoLink();
        txtTotalEtiquetasImprimir = new javax.swing.JLabel();
        btLimparRegistros = new com.galrinia.formulario.componente.botao.BotaoLink();
        btImprimir = new com.galrinia.formulario.componente.botao.BotaoLink();
        jLabel50 = new javax.swing.JLabel();
        rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();
        botaoLink4 = new com.galrinia.formulario.componente.botao.BotaoLink();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("FORMA DE PAGAMENTO");
        // The size is fixed: minimum, maximum and preferred are all 820 by 673.
        setMaximumSize(new java.awt.Dimension(820, 673));
        setMinimumSize(new java.awt.Dimension(820, 673));
        // Undecorated, so there is no title bar. The dialog is closed with the footer button or
        // Escape.
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(820, 673));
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
        panelTopo.setPreferredSize(new java.awt.Dimension(50, 50));
        panelTopo.setRoundTopLeft(20);
        panelTopo.setRoundTopRight(20);
        panelTopo.setLayout(new java.awt.BorderLayout());

        jLabel49.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jLabel49.setForeground(new java.awt.Color(255, 255, 255));
        jLabel49.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel49.setText("IMPRESSÃO DE ETIQUETAS");
        panelTopo.add(jLabel49, java.awt.BorderLayout.CENTER);

        panelPrincipal.add(panelTopo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // GridLayout(2, 0) splits the centre into two equal rows, filled in the order the panels
        // are added: the search area first, then the print list.
        centro.setLayout(new java.awt.GridLayout(2, 0));

        panelTabela.setBackground(new java.awt.Color(237, 235, 235));
        panelTabela.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelTabela.setForeground(new java.awt.Color(237, 235, 235));
        panelTabela.setLayout(new java.awt.BorderLayout());

        scrollPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));

        // This empty model exists only until the constructor replaces it with tableModel.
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
        panelCodigo208.setPreferredSize(new java.awt.Dimension(500, 70));
        panelCodigo208.setLayout(new java.awt.BorderLayout());

        jLabel125.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel125.setForeground(new java.awt.Color(102, 102, 102));
        jLabel125.setText("Código de barras / Nome do produto");
        panelCodigo208.add(jLabel125, java.awt.BorderLayout.PAGE_START);

        txtPesquisar.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtPesquisar.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtPesquisar.setOpaque(false);
        // Enter in this field starts a search; see txtPesquisarKeyPressed.
        txtPesquisar.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPesquisarKeyPressed(evt);
            }
        });
        panelCodigo208.add(txtPesquisar, java.awt.BorderLayout.CENTER);

        panelTabela2.add(panelCodigo208);

        panelCodigo209.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo209.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo209.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo209.setPreferredSize(new java.awt.Dimension(200, 70));
        panelCodigo209.setLayout(new java.awt.BorderLayout());

        jLabel126.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel126.setForeground(new java.awt.Color(102, 102, 102));
        jLabel126.setText("Etiqueta");
        panelCodigo209.add(jLabel126, java.awt.BorderLayout.PAGE_START);

        // Uses the SJComboboxUI look. The items are Etiqueta objects added by pesquisarEtiquetas,
        // and montarEtiqueta casts the selected one back to Etiqueta.
        txtEtiqueta.setUI(new SJComboboxUI());
        txtEtiqueta.setBackground(new java.awt.Color(255, 255, 204));
        txtEtiqueta.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtEtiqueta.setToolTipText("");
        txtEtiqueta.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtEtiqueta.setOpaque(false);
        panelCodigo209.add(txtEtiqueta, java.awt.BorderLayout.CENTER);

        panelTabela2.add(panelCodigo209);

        panelTabela.add(panelTabela2, java.awt.BorderLayout.PAGE_START);

        panelRodapeTabela.setLayout(new java.awt.BorderLayout());

        btExcluir.setBackground(new java.awt.Color(204, 204, 204));
        btExcluir.setForeground(new java.awt.Color(102, 102, 102));
        // This button is labelled "Adicionar", and its action adds the selected search result to
        // the print list.
        btExcluir.setText("Adicionar");
        btExcluir.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        btExcluir.setPreferredSize(new java.awt.Dimension(120, 20));
        btExcluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btExcluirActionPerformed(evt);
            }
        });
        panelRodapeTabela.add(btExcluir, java.awt.BorderLayout.EAST);

        panelBotoesOperacores.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        panelRodapeTabela.add(panelBotoesOperacores, java.awt.BorderLayout.CENTER);

        panelTabela.add(panelRodapeTabela, java.awt.BorderLayout.SOUTH);

        centro.add(panelTabela);

        panelTabela1.setBackground(new java.awt.Color(237, 235, 235));
        panelTabela1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelTabela1.setForeground(new java.awt.Color(237, 235, 235));
        panelTabela1.setLayout(new java.awt.BorderLayout());

        scrollPaneImprimir.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));

        tbRegistrosImprimir.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        tbRegistrosImprimir.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        tbRegistrosImprimir.setOpaque(false);
        tbRegistrosImprimir.setShowHorizontalLines(false);
        tbRegistrosImprimir.setShowVerticalLines(false);
        tbRegistrosImprimir.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tbRegistrosImprimirMouseClicked(evt);
            }
        });
        tbRegistrosImprimir.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tbRegistrosImprimirKeyPressed(evt);
            }
        });
        scrollPaneImprimir.setViewportView(tbRegistrosImprimir);

        panelTabela1.add(scrollPaneImprimir, java.awt.BorderLayout.CENTER);

        panelRodapeTabela1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        btRemoverRegistroSelecionar.setBackground(new java.awt.Color(204, 204, 204));
        btRemoverRegistroSelecionar.setForeground(new java.awt.Color(102, 102, 102));
        btRemoverRegistroSelecionar.setText("Remover Selecionado");
        btRemoverRegistroSelecionar.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        btRemoverRegistroSelecionar.setPreferredSize(new java.awt.Dimension(200, 20));
        btRemoverRegistroSelecionar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btRemoverRegistroSelecionarActionPerformed(evt);
            }
        });
        panelRodapeTabela1.add(btRemoverRegistroSelecionar);

        txtTotalEtiquetasImprimir.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtTotalEtiquetasImprimir.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // Initial text only. adicionar replaces it with "Quantidade de etiquetas" followed by the
        // row count.
        txtTotalEtiquetasImprimir.setText("Quantidade de itens lançados");
        panelRodapeTabela1.add(txtTotalEtiquetasImprimir);

        btLimparRegistros.setBackground(new java.awt.Color(204, 204, 204));
        btLimparRegistros.setForeground(new java.awt.Color(102, 102, 102));
        btLimparRegistros.setText("Limpar registros");
        btLimparRegistros.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        btLimparRegistros.setPreferredSize(new java.awt.Dimension(200, 20));
        btLimparRegistros.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btLimparRegistrosActionPerformed(evt);
            }
        });
        panelRodapeTabela1.add(btLimparRegistros);

        btImprimir.setBackground(new java.awt.Color(204, 204, 204));
        btImprimir.setForeground(new java.awt.Color(102, 102, 102));
        btImprimir.setText("Imprimir");
        btImprimir.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        btImprimir.setPreferredSize(new java.awt.Dimension(120, 20));
        btImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btImprimirActionPerformed(evt);
            }
        });
        panelRodapeTabela1.add(btImprimir);

        panelTabela1.add(panelRodapeTabela1, java.awt.BorderLayout.SOUTH);

        jLabel50.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jLabel50.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel50.setText("Registros para impressão");
        panelTabela1.add(jLabel50, java.awt.BorderLayout.NORTH);

        centro.add(panelTabela1);

        panelPrincipal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setPreferredSize(new java.awt.Dimension(40, 40));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(30);
        rodape.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 15, 5));

        botaoLink4.setBackground(new java.awt.Color(204, 204, 204));
        botaoLink4.setForeground(new java.awt.Color(245, 59, 87));
        botaoLink4.setText("Fechar janela");
        botaoLink4.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        botaoLink4.setPreferredSize(new java.awt.Dimension(120, 30));
        botaoLink4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                botaoLink4ActionPerformed(evt);
            }
        });
        rodape.add(botaoLink4);

        panelPrincipal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(panelPrincipal, java.awt.BorderLayout.CENTER);

        // setSize comes before setLocationRelativeTo(null), so the dialog is centred on screen
        // using its final 820 by 673 size.
        setSize(new java.awt.Dimension(820, 673));
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    private void tbRegistrosMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tbRegistrosMouseClicked
        if(evt.getButton() == MouseEvent.BUTTON1){
            if(evt.getClickCount() == 2){
                if(!nenhumRegistroSelecionado()){

                } 
            }
        }       
    }//GEN-LAST:event_tbRegistrosMouseClicked

    private void tbRegistrosKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tbRegistrosKeyPressed
    }//GEN-LAST:event_tbRegistrosKeyPressed

    private void txtPesquisarKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtPesquisarKeyPressed
        // 10 is the value of KeyEvent.VK_ENTER, so only Enter starts a search; other keys just
        // type into the field.
        if(evt.getKeyCode() == 10){
            pesquisarRegistros();
            // Refocusing and selecting the text lets the next code or name typed replace the
            // previous one. done() repeats this after the search, when the field is enabled again.
            txtPesquisar.grabFocus();
            txtPesquisar.selectAll();
        }
    }//GEN-LAST:event_txtPesquisarKeyPressed

    /**
     * Handler of the button labelled "Adicionar".
     */
    private void btExcluirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btExcluirActionPerformed
        adicionarEtiquetaParaImpressao();
    }//GEN-LAST:event_btExcluirActionPerformed

    /**
     * The footer "Fechar janela" button, which goes through fechar like Escape does.
     */
    private void botaoLink4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_botaoLink4ActionPerformed
        fechar();
    }//GEN-LAST:event_botaoLink4ActionPerformed

    private void tbRegistrosImprimirMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tbRegistrosImprimirMouseClicked
    }//GEN-LAST:event_tbRegistrosImprimirMouseClicked

    private void tbRegistrosImprimirKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tbRegistrosImprimirKeyPressed
    }//GEN-LAST:event_tbRegistrosImprimirKeyPressed

    private void btImprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btImprimirActionPerformed
        montarEtiqueta();
    }//GEN-LAST:event_btImprimirActionPerformed

    /**
     * Puts the cursor in the search field when the dialog is first shown, ready for a barcode or
     * name.
     */
    private void formWindowOpened(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        this.txtPesquisar.grabFocus();
        this.txtPesquisar.selectAll();
    }//GEN-LAST:event_formWindowOpened

    private void btLimparRegistrosActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btLimparRegistrosActionPerformed
        // Runs only after the user confirms. The label then shows the bare prefix without a count,
        // the same prefix adicionar uses.
        if(MensagemUtil.confirmacao("Limpar registros de impressão ?")){
            this.tableModelImprimir.clear();
            this.tableModelImprimir.fireTableDataChanged();
            this.txtTotalEtiquetasImprimir.setText("Quantidade de etiquetas ");
        }
    }//GEN-LAST:event_btLimparRegistrosActionPerformed

    private void btRemoverRegistroSelecionarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btRemoverRegistroSelecionarActionPerformed
        removerSelecionado();
    }//GEN-LAST:event_btRemoverRegistroSelecionarActionPerformed


    /**
     * Runs the product search for the text in txtPesquisar on a SwingWorker, so the query does not
     * block the event thread. The field is disabled while the search runs, and done(), which
     * SwingWorker calls on the event thread, enables, focuses and selects it again.
     */
    private void pesquisarRegistros() {
        //Se houver uma busca em andamento, cancela ela.
        if (swingTrabalho != null && !swingTrabalho.isDone()) {
            swingTrabalho.cancel(true); // Cancela a busca anterior, se houver
        }

        // FormRotina is a shared instance. It is shown from the worker and closed both in done()
        // and on errors.
        FormRotina rotina = FormRotina.getInstancia();
        txtPesquisar.setEnabled(false);
        // A fresh worker is created each time, since a SwingWorker runs its doInBackground only
        // once.
        swingTrabalho = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                try {
                    rotina.setVisible(true);

                    // The text is trimmed before the query, so "  abc " searches for "abc".
                    List<Produto> registros = repository.produtosPorCodigoOrDescricao(txtPesquisar.getText().trim());
                    // Set on the event thread, and not by a search that a newer one cancelled.
                    SwingUtilities.invokeLater(() -> {
                        // This isCancelled() belongs to the enclosing worker and is checked when
                        // the lambda runs on the event thread. A search cancelled after its query
                        // returned therefore still leaves the table alone.
                        if (!isCancelled()) {
                            tableModel.setData(registros);
                        }
                    });
                } catch (CancellationException ex) {
                    // Only prints to the console; done() still runs and restores the field.
                    System.out.println("Busca reiniciada pelo usuário!");                    
                }catch (Exception e) {                    
                    // Closes the progress window right away; done() calls fechar again afterwards.
                    rotina.fechar();
                    //Envia o erro para o lançamento do banco de dados.
                    ErroERPUtil erroERPUtil = new ErroERPUtil();
                    erroERPUtil.gravar(e);
                    
                    // The warning is attached to the dialog that getInstancia returns.
                    NotifyManager.aviso(FormImpressaoDeEtiqueta.getInstancia(), e.getMessage());
                }
                // Always returns null. The result is never read, because the work is done through
                // its effect on tableModel.
                return null;
            }

            @Override
            protected void done() {
                // done() runs on the event thread whether the search finished, failed or was
                // cancelled, so a failing query does not leave the field disabled.
                txtPesquisar.setEnabled(true);
                txtPesquisar.grabFocus();
                txtPesquisar.selectAll();
                rotina.fechar();
            }
        };
        // execute schedules doInBackground on SwingWorker's thread pool and returns at once.
        swingTrabalho.execute();
    }

    /**
     * Fills the combo box with every Etiqueta from etiquetaRepository.findAll(), clearing the old
     * items first so repeated calls do not duplicate entries. The search field stays disabled
     * until done() runs.
     */
    private void pesquisarEtiquetas() {
        FormRotina rotina = FormRotina.getInstancia();
        SwingWorker<Void, Void> workerEtiquetas = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                try {
                    txtPesquisar.setEnabled(false);
                    rotina.setVisible(true);
                    
                    // Because the items are cleared first, the combo is left empty if findAll
                    // throws.
                    txtEtiqueta.removeAllItems();
                    etiquetaRepository.findAll().forEach((etq) -> {                        
                        txtEtiqueta.addItem(etq);
                    });
                    
                    // Puts the cursor back in the search field once the label list is loaded.
                    txtPesquisar.grabFocus();
                    txtPesquisar.selectAll();
                } catch (CancellationException ex) {
                    System.out.println("Busca reiniciada pelo usuário!");                    
                }catch (Exception e) {                    
                    rotina.fechar();
                    //Envia o erro para o lançamento do banco de dados.
                    ErroERPUtil erroERPUtil = new ErroERPUtil();
                    erroERPUtil.gravar(e);
                    
                    NotifyManager.aviso(FormImpressaoDeEtiqueta.getInstancia(), e.getMessage());
                }
                return null;
            }

            @Override
            protected void done() {
                // Runs after success or failure alike, so the search field is enabled again and
                // the progress window closed in both cases.
                txtPesquisar.setEnabled(true);
                rotina.fechar();
            }
        };
        workerEtiquetas.execute();
    }

    /**
     * Returns true when nothing is selected in the search table, so callers test the negation to
     * go ahead only when a row is selected. The double-click handler and
     * adicionarEtiquetaParaImpressao both rely on this.
     */
    private boolean nenhumRegistroSelecionado() {
        // The selection model reflects the table's rows. In single-selection mode at most one row
        // can be selected.
        ListSelectionModel selecao = this.tbRegistros.getSelectionModel();
        return selecao.isSelectionEmpty();
    }

    /**
     * Does nothing without a selected search row. Otherwise the count returned by
     * FormEtiquetaQuantidade, given this dialog as argument, decides how many copies are added. An
     * empty Optional adds nothing.
     */
    private void adicionarEtiquetaParaImpressao() {
        if (!nenhumRegistroSelecionado()) {
            Optional<Integer> quantidade = FormEtiquetaQuantidade.getInstancia(this);
            // The method reference unboxes the Integer into adicionar's int parameter.
            quantidade.ifPresent(this::adicionar);
        }
    }
    
    /**
     * Adds the selected product quantidade times to the print list. Example: with two rows already
     * listed and quantidade 3, the loop adds three rows referring to the same Produto, and the
     * label ends at "Quantidade de etiquetas 5". A count of zero or less runs no iterations and
     * changes nothing.
     */
    private void adicionar(int quantidade){
        // No row sorter is set on this table in this class, so the view row from getSelectedRow is
        // used directly as the model index.
        int vwSelected = tbRegistros.getSelectedRow();
        Produto registro = tableModel.getValue(vwSelected);

        for (int i = 0; i < quantidade; i++) {
          this.tableModelImprimir.add(registro);
          // The table refresh and label update run inside the loop, once per added row. The label
          // ends with the same text as if they ran once after the loop.
          this.tableModelImprimir.fireTableDataChanged();
          this.txtTotalEtiquetasImprimir.setText("Quantidade de etiquetas " + this.tableModelImprimir.getData().size());
        }
    }

    /**
     * Prints the whole print list on a SwingWorker: the selected Etiqueta and every row of
     * tableModelImprimir go to ImpressaoEtiquetaACBrLib.imprimir. The list is not cleared
     * afterwards, so printing again repeats the same labels.
     */
    private void montarEtiqueta() {
        // Raw SwingWorker type: doInBackground returns Object, and the result is never read.
        SwingWorker<?, ?> worker = new SwingWorker() {
            FormRotina rotina = FormRotina.getInstancia();

            @Override
            protected Object doInBackground() {
                try {
                    // The progress window shows the printing message while the call runs. The
                    // button is disabled so the user does not start a second print meanwhile.
                    rotina.exibir("Imprimindo etiquetas...");
                    btImprimir.setEnabled(false);
                    // getSelectedItem returns null when the combo is empty, and that value is
                    // passed to the print call as it is.
                    Etiqueta etiqueta = (Etiqueta) txtEtiqueta.getSelectedItem();
                    // An empty print list skips the print call and only shows a warning.
                    if (!tableModelImprimir.getData().isEmpty()) {                                  
                        ImpressaoEtiquetaACBrLib.imprimir(etiqueta,
                                tableModelImprimir.getData(), 1, 1);

                        NotifyManager.sucesso(FormImpressaoDeEtiqueta.getInstancia(), "Impressão realizada...");
                    } else {
                        NotifyManager.aviso(FormImpressaoDeEtiqueta.getInstancia(),
                                "Selecione os produtos para ser gerada as etiquetas");
                    }

                } catch (Exception ex) {
                    // fechar is also called in finally, so on an error it runs twice.
                    rotina.fechar();
                    //Envia o erro para o lançamento do banco de dados.
                    ErroERPUtil erroERPUtil = new ErroERPUtil();
                    erroERPUtil.gravar(ex);
                    NotifyManager.aviso(FormImpressaoDeEtiqueta.getInstancia(), ex.getMessage());
                } finally {
                    // finally runs on success and failure alike, so the progress window closes and
                    // the button comes back on either path. done() enables the button once more on
                    // the event thread.
                    rotina.fechar();
                    btImprimir.setEnabled(true);
                }
                return null;
            }

            @Override
            protected void done() {
                btImprimir.setEnabled(true);
            }
        };
        worker.execute();
    }

    /**
     * Removes the selected print row after confirmation; with no selection it only shows a
     * warning. Because of single-selection mode, at most one row is removed per call.
     */
    private void removerSelecionado(){
        if (!tbRegistrosImprimir.getSelectionModel().isSelectionEmpty()) {
            if (MensagemUtil.confirmacao("Confirma a operação ?")) {
                // As in adicionar, the view row is used as the model index, since no sorter is set
                // on this table.
                int vwSelected = tbRegistrosImprimir.getSelectedRow();
                this.tableModelImprimir.remove(vwSelected);
                NotifyManager.sucesso(this, "Registro removido com sucesso...");
            }
        } else {
            NotifyManager.aviso(this, "Selecione um registro.");
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galrinia.formulario.componente.botao.BotaoLink botaoLink4;
    private com.galrinia.formulario.componente.botao.BotaoLink btExcluir;
    private com.galrinia.formulario.componente.botao.BotaoLink btImprimir;
    private com.galrinia.formulario.componente.botao.BotaoLink btLimparRegistros;
    private com.galrinia.formulario.componente.botao.BotaoLink btRemoverRegistroSelecionar;
    private javax.swing.JPanel centro;
    private javax.swing.JLabel jLabel125;
    private javax.swing.JLabel jLabel126;
    private javax.swing.JLabel jLabel49;
    private javax.swing.JLabel jLabel50;
    private javax.swing.JPanel panelBotoesOperacores;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo208;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo209;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelPrincipal;
    private javax.swing.JPanel panelRodapeTabela;
    private javax.swing.JPanel panelRodapeTabela1;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelTabela;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelTabela1;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelTabela2;
    private com.galrinia.formulario.componente.panelborda.PanelRound panelTopo;
    private com.galrinia.formulario.componente.panelborda.PanelRound rodape;
    private javax.swing.JScrollPane scrollPane;
    private javax.swing.JScrollPane scrollPaneImprimir;
    private javax.swing.JTable tbRegistros;
    private javax.swing.JTable tbRegistrosImprimir;
    private javax.swing.JComboBox<Etiqueta> txtEtiqueta;
    private com.galrinia.formulario.componente.textfield.ETextField txtPesquisar;
    private javax.swing.JLabel txtTotalEtiquetasImprimir;
    // End of variables declaration//GEN-END:variables
}

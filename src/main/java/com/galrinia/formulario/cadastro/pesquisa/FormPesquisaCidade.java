/*
 * Shows a modal, undecorated dialog for searching cities by name and handing the chosen one back
 * to the calling screen. Pressing Enter in the text field runs pesquisar, which loads matches from
 * CidadeRepository through listar into the table model. Double click, Enter on the table or the
 * Select button all go through pegarRegistroSelecionado, which passes the selected Cidade to the
 * CadastroEntidade set by informarTela and then closes. One instance is shared through
 * getInstancia and the static field; fecharFormulario clears that field, so informarTela must be
 * called on each instance before a record is selected.
 */
package com.galrinia.formulario.cadastro.pesquisa;

import com.galrinia.formulario.componente.scrolbar.ModernScrollBarUI;
import com.galrinia.formulario.componente.table.TableHeader;
import com.galrinia.interfaces.CadastroEntidade;
import com.galrinia.modelo.Cidade;
import com.galrinia.repositorio.CidadeRepository;
import com.galrinia.repositorio.filtro.CidadeFiltro;
import com.galrinia.util.IconeSistema;
import com.galrinia.util.cellrenderer.StripedCellRenderer;
import com.galrinia.util.erro.ErroERPUtil;
import com.towel.el.annotation.AnnotationResolver;
import com.towel.swing.table.ObjectTableModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

public class FormPesquisaCidade extends javax.swing.JDialog {

    /**
     * Receives the chosen city through informarCidade; it stays null until informarTela is called,
     * and pegarRegistroSelecionado relies on it.
     */
    private CadastroEntidade tela;

    AnnotationResolver resolver = new AnnotationResolver(Cidade.class);
    /**
     * Each "property:Header" pair becomes one column, in this order: ID, Código, Nome, Uf. The
     * "estado.sigla" path reads the state's abbreviation from the nested Estado. The width
     * settings and the "Código" lookup in the constructor depend on this order and these header
     * texts.
     */
    final ObjectTableModel<Cidade> tableModel = new ObjectTableModel<>(resolver, "id:ID,codigo:Código,nome:Nome,estado.sigla:Uf");
    List<Cidade> cidades = new LinkedList<>();

    /**
     * Holds the dialog that getInstancia returns; fecharFormulario sets it back to null.
     */
    private static FormPesquisaCidade formPesquisaCidade;
    private javax.swing.JDialog janela;

    /**
     * Creates new form FormPesquisaCidade
     */
    public FormPesquisaCidade(java.awt.Frame parent, boolean modal) {
        // initComponents must run first, because every step below uses the components it creates.
        super(parent, modal);
        initComponents();
        // Define o ícone da janela.
        setIconImage(new IconeSistema().iconeDoSistema());
        // Fechar o formulario quando pressiona a tecla Escape.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                FormPesquisaCidade.this.dispose();
            }
        };
        // The key is bound in the WHEN_IN_FOCUSED_WINDOW map, so Escape closes the dialog whether
        // the text field or the table has focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);
        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // The fully transparent background lets the rounded panels show their corners; a
        // translucent background is allowed only because initComponents already made the dialog
        // undecorated.
        setBackground(new java.awt.Color(0, 0, 0, 0));
        tbRegistros.setRowHeight(30);
        // This replaces the empty DefaultTableModel set in initComponents, and it must come before
        // the width settings below, since the table builds its columns from the model.
        tbRegistros.setModel(tableModel);
        StripedCellRenderer rendererNovo = new StripedCellRenderer(14);
        tbRegistros.setDefaultRenderer(Object.class, rendererNovo);
        tbRegistros.getTableHeader().setReorderingAllowed(false);
        // A new TableHeader label is built for each header cell; only the "Código" header is
        // centered.
        tbRegistros.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

                TableHeader h = new TableHeader(value + "");
                // getColumn looks up the header name in the column model. With the four columns
                // above it returns 1, so column 1 is centered. If no column has that name it
                // returns -1, which never equals a real column, so nothing is centered. Column
                // reordering is turned off, so view and model positions match.
                if (column == getColumn("Código")) {
                    h.setHorizontalAlignment(JLabel.CENTER);
                }
                return h;
            }
        });

        // The indices follow the column order of tableModel. With auto-resize off the widths add
        // up to 100 + 100 + 320 + 75 = 595 pixels, and the scroll pane handles anything wider.
        tbRegistros.getColumnModel().getColumn(0).setPreferredWidth(100);
        tbRegistros.getColumnModel().getColumn(1).setPreferredWidth(100);
        tbRegistros.getColumnModel().getColumn(2).setPreferredWidth(320);
        tbRegistros.getColumnModel().getColumn(3).setPreferredWidth(75);
        //Adicionar ScrollBar personalizada.
        scrollTable.getVerticalScrollBar().setUI(new ModernScrollBarUI());
        scrollTable.getHorizontalScrollBar().setUI(new ModernScrollBarUI());
        tbRegistros.changeSelection(tbRegistros.getRowCount() - 1, 0, false, false);
        tbRegistros.grabFocus();
        // The request is queued on the event thread, so the filter field gets focus after
        // construction is over and the user can type a name at once.
        SwingUtilities.invokeLater(txtPesquisaNome::requestFocus);
    }

    /**
     * Creates the dialog the first time it is called, with no owner frame and modal. Later calls
     * return the same dialog until fecharFormulario clears the static field; the next call after
     * that builds a new dialog with an empty table and an empty filter field.
     */
    public static FormPesquisaCidade getInstancia() {
        if (formPesquisaCidade == null) {
            formPesquisaCidade = new FormPesquisaCidade(null, true);
        }
        return formPesquisaCidade;
    }

    /**
     * Builds the layout: the blue title at the top, a middle panel with absolute positions (filter
     * at 10,10 sized 650×70, table at 10,90 sized 650×290), and a footer holding the Close and
     * Select buttons. It also connects the mouse, key and button listeners to the handler methods
     * below.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        principal = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        titulo = new com.galrinia.formulario.componente.panelborda.PanelRound();
        jLabel5 = new javax.swing.JLabel();
        centro = new javax.swing.JPanel();
        panelTabela = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        scrollTable = new javax.swing.JScrollPane();
        tbRegistros = new javax.swing.JTable();
        panelFiltro = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        jLabel25 = new javax.swing.JLabel();
        txtPesquisaNome = new javax.swing.JTextField();
        rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();
        btFecharJanela = new com.galrinia.formulario.componente.botao.BotaoLink();
        btSelecionar = new com.galrinia.formulario.componente.botao.SJButtonFlat();

        // The dialog has no frame controls, so it closes only through Escape, the Close button or
        // a selection.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("PESQUISA DE CIDADES");
        setMinimumSize(new java.awt.Dimension(684, 525));
        setUndecorated(true);
        setResizable(false);

        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setPreferredSize(new java.awt.Dimension(50, 50));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        jLabel5.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jLabel5.setForeground(new java.awt.Color(255, 255, 255));
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel5.setText("PESQUISA DE NCM");
        titulo.add(jLabel5, java.awt.BorderLayout.CENTER);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        panelTabela.setBackground(new java.awt.Color(237, 235, 235));
        panelTabela.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelTabela.setForeground(new java.awt.Color(237, 235, 235));
        panelTabela.setLayout(new java.awt.BorderLayout());

        scrollTable.setBackground(new java.awt.Color(255, 255, 204));
        scrollTable.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        scrollTable.setOpaque(false);

        tbRegistros.setBackground(new java.awt.Color(204, 204, 204));
        tbRegistros.setFont(new java.awt.Font("Segoe UI", 0, 16)); // NOI18N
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

        centro.add(panelTabela, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 90, 650, 290));

        panelFiltro.setBackground(new java.awt.Color(237, 235, 235));
        panelFiltro.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelFiltro.setForeground(new java.awt.Color(237, 235, 235));
        panelFiltro.setPreferredSize(new java.awt.Dimension(75, 75));
        panelFiltro.setLayout(new java.awt.BorderLayout(15, 0));

        jLabel25.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel25.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel25.setText("FILTRO DE REGISTROS");
        panelFiltro.add(jLabel25, java.awt.BorderLayout.NORTH);

        txtPesquisaNome.setBackground(new java.awt.Color(237, 235, 235));
        txtPesquisaNome.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtPesquisaNome.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(43, 131, 201)));
        txtPesquisaNome.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPesquisaNomeKeyPressed(evt);
            }
        });
        panelFiltro.add(txtPesquisaNome, java.awt.BorderLayout.CENTER);

        centro.add(panelFiltro, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 650, 70));

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setPreferredSize(new java.awt.Dimension(470, 75));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 15, 5));

        btFecharJanela.setBackground(new java.awt.Color(204, 204, 204));
        btFecharJanela.setForeground(new java.awt.Color(131, 149, 167));
        btFecharJanela.setText("Fechar");
        btFecharJanela.setPreferredSize(new java.awt.Dimension(300, 60));
        btFecharJanela.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        btFecharJanela.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btFecharJanelaActionPerformed(evt);
            }
        });
        rodape.add(btFecharJanela);

        btSelecionar.setBackground(new java.awt.Color(43, 131, 201));
        btSelecionar.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btSelecionar.setForeground(new java.awt.Color(255, 255, 255));
        btSelecionar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
        btSelecionar.setText("Selecionar registro");
        btSelecionar.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btSelecionar.setPreferredSize(new java.awt.Dimension(300, 60));
        btSelecionar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btSelecionarActionPerformed(evt);
            }
        });
        rodape.add(btSelecionar);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        // Places the dialog at the screen origin with the same 684×525 size used as its minimum.
        setBounds(0, 0, 684, 525);
    }// </editor-fold>                        

    /**
     * Only a double click selects; a single click just moves the table's row selection.
     */
    private void tbRegistrosMouseClicked(java.awt.event.MouseEvent evt) {                                         
        //pegar registro
        if (evt.getClickCount() == 2) {
            pegarRegistroSelecionado();
        }
    }                                        

    /**
     * Key listeners run before the table's own Enter key binding, so the row handed back is the
     * one highlighted when Enter was pressed.
     */
    private void tbRegistrosKeyPressed(java.awt.event.KeyEvent evt) {                                       
        //pegar registro
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            pegarRegistroSelecionado();
        }
    }                                      

    /**
     * The search runs only on Enter, and the table stays empty until the first search.
     */
    private void txtPesquisaNomeKeyPressed(java.awt.event.KeyEvent evt) {                                           
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            pesquisar();
        }
    }                                          

    private void btSelecionarActionPerformed(java.awt.event.ActionEvent evt) {                                             
        pegarRegistroSelecionado();
    }                                            

    private void btFecharJanelaActionPerformed(java.awt.event.ActionEvent evt) {                                               
        fecharFormulario();
    }                                              
    // Variables declaration - do not modify                     
    private com.galrinia.formulario.componente.botao.BotaoLink btFecharJanela;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btSelecionar;
    private javax.swing.JPanel centro;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel5;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelFiltro;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelTabela;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow principal;
    private com.galrinia.formulario.componente.panelborda.PanelRound rodape;
    private javax.swing.JScrollPane scrollTable;
    private javax.swing.JTable tbRegistros;
    private com.galrinia.formulario.componente.panelborda.PanelRound titulo;
    private javax.swing.JTextField txtPesquisaNome;
    // End of variables declaration     

    private List<Cidade> listar() {
        CidadeFiltro filtro = new CidadeFiltro();
        filtro.setNome(txtPesquisaNome.getText());
        CidadeRepository repository = new CidadeRepository();
        List<Cidade> list = new LinkedList<>();
        try {
            list = repository.filtrados(filtro);
        } catch (Exception e) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
        }
        return list;
    }

    /**
     * Replacing the data and then clearing the selection makes sure an old row index cannot point
     * at a different city in the new results.
     */
    private void pesquisar() {
        tableModel.setData(listar());
        tbRegistros.clearSelection();
    }

    private boolean nenhumRegistroSelecionado() {
        ListSelectionModel selecao = tbRegistros.getSelectionModel();
        return selecao.isSelectionEmpty();
    }

    /**
     * getColumnIndex throws when no column has the given header, and the empty catch turns that
     * into -1.
     */
    private int getColumn(String columnName) {
        int index = -1;
        try {
            index = tbRegistros.getColumnModel().getColumnIndex(columnName);
        } catch (Exception e) {
        }
        return index;
    }

    private void pegarRegistroSelecionado() {
        // nenhumRegistroSelecionado() returns true when the selection is empty, so this branch runs
        // only when a row is selected. With no row selected, Enter, double click or the Select
        // button do nothing.
        if (!nenhumRegistroSelecionado()) {
            // getSelectedRow gives a view index, and tableModel.getValue expects a model index.
            // They match here because no sorter or filter is installed on the table.
            int vwSelected = tbRegistros.getSelectedRow();
            Cidade registro = tableModel.getValue(vwSelected);
            // The caller gets the city before the dialog closes; if informarTela was never called,
            // tela is null at this point.
            tela.informarCidade(registro);
            fecharFormulario();
        }
    }

    /**
     * Clearing the static field means the next getInstancia builds a new dialog instead of showing
     * this disposed one.
     */
    private void fecharFormulario() {
        janela = null;
        formPesquisaCidade = null;
        dispose();
    }

    /**
     * Must be called before the user selects a record, since pegarRegistroSelecionado hands the
     * chosen city to this screen.
     */
    public void informarTela(CadastroEntidade tela) {
        this.tela = tela;
    }
}

/*
 * Shows a dialog for editing production-printer records: they are loaded from
 * VendaImpressoraProducaoRepository into a table, and a single click on a row copies that record
 * into the form fields. The local-printer combo box is refilled from PrinterLister every time the
 * fields are cleared. Salvar copies the fields back into the loaded record, saves it, reloads the
 * table and clears the form. The impressora field links the row click to the save, so the row must
 * be loaded first. The static formulario reference lets getInstancia reuse one dialog until
 * fecharJanela drops it.
 */
package com.galrinia.formulario.cadastro;

import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.botao.SwitchButton;
import com.galrinia.formulario.componente.combobox.SJComboboxUI;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.scrolbar.ModernScrollBarUI;
import com.galrinia.formulario.componente.table.TableHeader;
import com.galrinia.formulario.componente.textfield.ETextField;
import com.galrinia.modelo.VendaImpressoraProducao;
import com.galrinia.repositorio.VendaImpressoraProducaoRepository;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.PrinterLister;
import com.galrinia.util.cellrenderer.StripedCellRenderer;
import com.galrinia.util.notification.NotifyManager;
import com.towel.el.annotation.AnnotationResolver;
import com.towel.swing.table.ObjectTableModel;

import componentes.UJComboBox;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FormCadastroVendaImpressoraProducao extends JDialog {

    private static final Logger log = LoggerFactory.getLogger(FormCadastroVendaImpressoraProducao.class);

    /**
     * Shared instance handed out by getInstancia; fecharJanela sets it back to null so the next
     * call builds a new dialog and reloads the list.
     */
    private static FormCadastroVendaImpressoraProducao formulario;
    private JDialog janela;
    private final AnnotationResolver resolver = new AnnotationResolver(VendaImpressoraProducao.class);
    /**
     * Each pair is field:header, giving two columns; the header text "Código" is also the key the
     * header renderer uses through getColumn to find the column to center.
     */
    private final ObjectTableModel<VendaImpressoraProducao> tableModel = new ObjectTableModel(resolver, "id:Código,impressoraNuvem:Impressora em nuvem");
    /**
     * Record loaded by the last row click; null means nothing is loaded, and get() refuses to save
     * in that case.
     */
    private VendaImpressoraProducao impressora;
    /**
     * Created in the constructor after initComponents, and used by listar and cadastrar.
     */
    private final VendaImpressoraProducaoRepository repository;
    private BotaoLink botaoLink1;
    private SJButtonFlat btSalvar;
    private JPanel centro;
    private JLabel jLabel35;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private EPanelShadow panelCodigo;
    private EPanelShadow panelCodigo1;
    private EPanelShadow panelCodigo2;
    private EPanelShadow panelNome;
    private EPanelShadow panelTabela1;
    private EPanelShadow principal;
    private PanelRound rodape;
    private JScrollPane scrollTable;
    private JTable tbRegistros;
    private PanelRound titulo;
    private SwitchButton txtAtivo;
    private JTextField txtCodigo;
    private UJComboBox txtImpressoraLocal;
    /**
     * Shown read-only: set() fills it, but get() never copies it back, so the stored cloud-printer
     * value is kept on save.
     */
    private JTextField txtImpressoraNuvem;
    private ETextField txtQuantidade;

    /**
     * Creates new form FormCadastroVendaImpressoraProducao
     */
    public FormCadastroVendaImpressoraProducao() {
        initComponents();
        // An alpha of zero makes the window background transparent, so the rounded corners of the
        // title and footer panels show through; Java only accepts this because initComponents has
        // already made the dialog undecorated.
        setBackground(new java.awt.Color(0, 0, 0, 0));
        txtQuantidade.somenteNumeros();

        // Must exist before listar() runs a few lines below, because listar reads through it.
        repository = new VendaImpressoraProducaoRepository();

        // With automatic resizing off, the fixed widths below (100 + 325 = 425 pixels) are kept as
        // set, and a wider table scrolls sideways instead of shrinking.
        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        StripedCellRenderer renderer = new StripedCellRenderer(24);
        tbRegistros.setDefaultRenderer(Object.class, renderer);
        // Replaces the empty placeholder model from initComponents; the column model is rebuilt
        // from this model, so widths can only be set after this call.
        tbRegistros.setModel(tableModel);

        tbRegistros.getColumnModel().getColumn(0).setPreferredWidth(100);
        tbRegistros.getColumnModel().getColumn(1).setPreferredWidth(325);
        // Empties the model and then fills it with the current repository contents; if the lookup
        // fails, listar returns an empty list and the table starts empty.
        tableModel.clear();
        tableModel.addAll(listar());
        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbRegistros.setRowHeight(40);
        tbRegistros.getTableHeader().setReorderingAllowed(false);
        // Builds a fresh TableHeader label for every header cell and centers only the column whose
        // header is "Código".
        tbRegistros.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                TableHeader h = new TableHeader(value + "");
                // getColumn returns -1 when no column has that header, and column indexes are
                // never negative, so the header then simply stays uncentered.
                if (column == getColumn("Código")) {
                    h.setHorizontalAlignment(JLabel.CENTER);
                }
                return h;
            }
        });
        // Only highlights the first row; the fields stay empty until a row is clicked, because
        // only a mouse click calls pegarRegistroSelecionado.
        if (tbRegistros.getRowCount() > 0) {
            tbRegistros.changeSelection(0, 0, false, false);
        }

        //Define o ScrollBar da tabela
        scrollTable.getVerticalScrollBar().setUI(new ModernScrollBarUI());
        scrollTable.getHorizontalScrollBar().setUI(new ModernScrollBarUI());

        //FECHAR COM ESC
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fecharJanela();
            }
        };
        // WHEN_IN_FOCUSED_WINDOW makes Escape close the dialog whichever child component has
        // focus.
        this.getRootPane()
                .getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);
        // Routes closing from the window system through fecharJanela, so the shared instance is
        // cleared and not only disposed.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                fecharJanela();
            }
        });
        // Runs last so the form opens with no record loaded and the printer combo box already
        // filled.
        limparCampos();
    }

    /**
     * Returns the live instance if one exists; otherwise it builds a new one, whose constructor
     * reads the repository and the printer list.
     */
    public static FormCadastroVendaImpressoraProducao getInstancia() {
        if (formulario == null) {
            formulario = new FormCadastroVendaImpressoraProducao();
        }
        return formulario;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        principal = new EPanelShadow();
        titulo = new PanelRound();
        jLabel5 = new JLabel();
        centro = new JPanel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        panelTabela1 = new EPanelShadow();
        scrollTable = new JScrollPane();
        tbRegistros = new JTable();
        panelNome = new EPanelShadow();
        txtImpressoraNuvem = new JTextField();
        panelCodigo = new EPanelShadow();
        txtCodigo = new JTextField();
        jLabel4 = new JLabel();
        panelCodigo1 = new EPanelShadow();
        txtImpressoraLocal = new UJComboBox();
        txtAtivo = new SwitchButton();
        jLabel35 = new JLabel();
        jLabel8 = new JLabel();
        panelCodigo2 = new EPanelShadow();
        txtQuantidade = new ETextField();
        rodape = new PanelRound();
        botaoLink1 = new BotaoLink();
        btSalvar = new SJButtonFlat();

        // Disposing on close also fires windowClosing, which the constructor routes to
        // fecharJanela.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("FORMA DE PAGAMENTO");
        setMaximumSize(new java.awt.Dimension(524, 573));
        setMinimumSize(new java.awt.Dimension(524, 573));
        // With no title bar, the dialog is closed through Escape or the "Fechar janela" link.
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(524, 573));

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
        jLabel5.setText("IMPRESSORAS PRODUÇÃO");
        titulo.add(jLabel5, java.awt.BorderLayout.CENTER);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        // Absolute positions are in pixels and assume the fixed 524 x 573 size set above.
        centro.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel6.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel6.setText("CÓDIGO");
        centro.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(22, 5, 100, 30));

        jLabel7.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel7.setText("IMPRESSORA NUVEM");
        centro.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 5, 220, 30));

        panelTabela1.setBackground(new java.awt.Color(237, 235, 235));
        panelTabela1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelTabela1.setForeground(new java.awt.Color(237, 235, 235));
        panelTabela1.setLayout(new java.awt.BorderLayout());

        scrollTable.setBackground(new java.awt.Color(255, 255, 204));
        scrollTable.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        scrollTable.setOpaque(false);

        tbRegistros.setBackground(new java.awt.Color(204, 204, 204));
        tbRegistros.setFont(new java.awt.Font("Segoe UI", 0, 16)); // NOI18N
        // Empty placeholder; the constructor swaps in tableModel right after this method returns.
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
        scrollTable.setViewportView(tbRegistros);

        panelTabela1.add(scrollTable, java.awt.BorderLayout.CENTER);

        centro.add(panelTabela1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 200, 470, 220));

        panelNome.setBackground(new java.awt.Color(255, 255, 204));
        panelNome.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome.setForeground(new java.awt.Color(255, 255, 204));
        panelNome.setLayout(new java.awt.BorderLayout());

        // Read-only, so the cloud printer can only change through data loaded by set().
        txtImpressoraNuvem.setEditable(false);
        txtImpressoraNuvem.setBackground(new java.awt.Color(255, 255, 204));
        txtImpressoraNuvem.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtImpressoraNuvem.setBorder(null);
        txtImpressoraNuvem.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtImpressoraNuvemKeyPressed(evt);
            }
        });
        panelNome.add(txtImpressoraNuvem, java.awt.BorderLayout.CENTER);

        centro.add(panelNome, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 30, 250, 60));

        panelCodigo.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo.setLayout(new java.awt.BorderLayout());

        // Read-only; get() parses this text as the id, so it only holds a value after set() has
        // run.
        txtCodigo.setEditable(false);
        txtCodigo.setBackground(new java.awt.Color(255, 255, 204));
        txtCodigo.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtCodigo.setBorder(null);
        panelCodigo.add(txtCodigo, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, 130, 60));

        jLabel4.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel4.setText("IMPRESSORA LOCAL");
        centro.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 90, 220, 30));

        panelCodigo1.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo1.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo1.setLayout(new java.awt.BorderLayout());

        txtImpressoraLocal.setUI(new SJComboboxUI());
        txtImpressoraLocal.setBackground(new java.awt.Color(255, 255, 204));
        txtImpressoraLocal.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtImpressoraLocal.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtImpressoraLocalKeyPressed(evt);
            }
        });
        panelCodigo1.add(txtImpressoraLocal, java.awt.BorderLayout.PAGE_END);

        centro.add(panelCodigo1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, 320, 60));
        centro.add(txtAtivo, new org.netbeans.lib.awtextra.AbsoluteConstraints(390, 35, 100, 40));

        jLabel35.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        jLabel35.setText("ATIVO");
        centro.add(jLabel35, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 10, 100, -1));

        jLabel8.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel8.setText("QUANTIDADE");
        centro.add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 90, 150, 30));

        panelCodigo2.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo2.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo2.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo2.setLayout(new java.awt.BorderLayout());

        txtQuantidade.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtQuantidade.setFont(new java.awt.Font("Segoe UI Semibold", 1, 24)); // NOI18N
        txtQuantidade.setOpaque(false);
        panelCodigo2.add(txtQuantidade, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo2, new org.netbeans.lib.awtextra.AbsoluteConstraints(330, 120, 170, 60));

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setPreferredSize(new java.awt.Dimension(80, 80));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 15, 5));

        botaoLink1.setBackground(new java.awt.Color(204, 204, 204));
        botaoLink1.setForeground(new java.awt.Color(131, 149, 167));
        botaoLink1.setText("Fechar janela");
        botaoLink1.setPreferredSize(new java.awt.Dimension(150, 60));
        botaoLink1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                botaoLink1ActionPerformed(evt);
            }
        });
        rodape.add(botaoLink1);

        btSalvar.setBackground(new java.awt.Color(43, 131, 201));
        btSalvar.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btSalvar.setForeground(new java.awt.Color(255, 255, 255));
        btSalvar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
        btSalvar.setText("Salvar");
        btSalvar.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btSalvar.setPreferredSize(new java.awt.Dimension(160, 60));
        btSalvar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btSalvarActionPerformed(evt);
            }
        });
        rodape.add(btSalvar);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        // Centers the dialog on the screen because the location is relative to null.
        setSize(new java.awt.Dimension(524, 573));
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    private void tbRegistrosMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tbRegistrosMouseClicked
        // Reacts on the first click; a double click produces one event with a count of 1 first, so
        // it loads the row once.
        if (evt.getClickCount() == 1) {
            pegarRegistroSelecionado();
        }
    }//GEN-LAST:event_tbRegistrosMouseClicked

    private void txtImpressoraNuvemKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtImpressoraNuvemKeyPressed
      
    }//GEN-LAST:event_txtImpressoraNuvemKeyPressed

    private void btSalvarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btSalvarActionPerformed
        salvar();
    }//GEN-LAST:event_btSalvarActionPerformed

    private void txtImpressoraLocalKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtImpressoraLocalKeyPressed
      
    }//GEN-LAST:event_txtImpressoraLocalKeyPressed

    private void botaoLink1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_botaoLink1ActionPerformed
        fecharJanela();
    }//GEN-LAST:event_botaoLink1ActionPerformed

    private void pesquisar() {
        // Emptied first so that repeated calls, one per limparCampos, do not add each printer
        // twice.
        txtImpressoraLocal.removeAllItems();

        PrinterLister listaImpressoras = new PrinterLister();
        listaImpressoras.montarListaDeImpressoras();

        // The items are whatever getImpressoras returns, and get() later turns the selected item
        // into text with String.valueOf.
        listaImpressoras.getImpressoras().forEach(printer -> {
            txtImpressoraLocal.addItem(printer);
        });
    }

    /**
     * Any failure in findAll is logged and turned into an empty list, so the table empties rather
     * than the dialog failing to open.
     */
    private List<VendaImpressoraProducao> listar() {
        List<VendaImpressoraProducao> list = new ArrayList<>();
        try {
            list = repository.findAll();
        } catch (Exception e) {
            log.error("Erro ao listar formas de pagamento", e);
        }
        return list;

    }

    private void pesquisarImpressoras() {
        // Replaces all table rows with a fresh read, which drops any unsaved edits made to the row
        // objects.
        tableModel.setData(listar());
    }

    private void set(VendaImpressoraProducao registro) {
        // Must come before the assignment, because limparCampos sets impressora to null and
        // refills the combo box; the combo box then already holds the printers when the stored
        // local name is selected below.
        limparCampos();

        impressora = registro;
        txtCodigo.setText(String.valueOf(registro.getId()));
        txtAtivo.setSelected(registro.isAtivo());
        txtImpressoraNuvem.setText(registro.getImpressoraNuvem());
        // The combo box can only show the stored name if it matches one of the printers just
        // listed by pesquisar.
        txtImpressoraLocal.setSelectedItem(registro.getImpressoraLocal());
        txtQuantidade.setText(CampoUtil.int2String(registro.getQuantidadeImpressao()));

    }

    /**
     * Copies the editable fields into the loaded record itself, which is the same object held by
     * the table row, and returns it.
     */
    private VendaImpressoraProducao get() {
        // Requires a prior row click: impressora stays null until set() runs and is reset by
        // limparCampos(), so saving without a loaded row fails here. cadastrar() catches it and
        // shows its message.
        if (impressora == null) {
            throw new IllegalStateException("Selecione um registro na tabela.");
        }
        // Safe to parse only because the null check above means set() has filled the code field;
        // an empty field would throw NumberFormatException, which cadastrar reports.
        impressora.setId(Long.parseLong(txtCodigo.getText()));
        impressora.setAtivo(txtAtivo.isSelected());
        // With no printer selected, String.valueOf turns the null item into the text "null".
        impressora.setImpressoraLocal(String.valueOf(txtImpressoraLocal.getSelectedItem()));
        impressora.setQuantidadeImpressao(CampoUtil.converteInt(txtQuantidade));

        return impressora;
    }

    private void limparCampos() {
        // Dropping the record means a later save fails in get() until another row is clicked.
        impressora = null;
        txtCodigo.setText(null);
        txtImpressoraNuvem.setText(null);
        txtQuantidade.setText(null);
        // Queries the system printers again on every clear, so printers added while the dialog is
        // open appear after the next save or row click.
        pesquisar();
    }

    /**
     * Every exception, whether from get() or from the repository, becomes a warning showing its
     * message, and none of them reach the caller.
     */
    private void cadastrar() {

        try {
            VendaImpressoraProducao registro = get();
            repository.salvar(registro);

            NotifyManager.sucesso(this, "Registro cadastrado com sucesso..");
        } catch (Exception ex) {
            NotifyManager.aviso(this, ex.getMessage());
        } finally {
            // Runs on success and on failure, so the table always shows the stored data
            // afterwards.
            pesquisarImpressoras();
        }

    }

    /**
     * cadastrar handles its own errors, so the form is cleared after both success and failure;
     * this catch only sees errors thrown while clearing or reloading.
     */
    private void salvar() {
        try {
            cadastrar();
            limparCampos();
        } catch (Exception ex) {
            NotifyManager.aviso(this, ex.getMessage());
        }

    }

    private int getColumn(String columnName) {
        // Stays -1 when getColumnIndex throws because no column has that identifier; a header text
        // counts as the identifier when none was set.
        int index = -1;
        try {
            index = tbRegistros.getColumnModel().getColumnIndex(columnName);
        } catch (Exception ex) {

        }

        return index;
    }

    /**
     * Uses the selection model, so this reports a selection made with the keyboard as well as one
     * made with a click.
     */
    private boolean isRegistroSelecionado() {
        ListSelectionModel selecao = tbRegistros.getSelectionModel();
        return !selecao.isSelectionEmpty();
    }

    private void pegarRegistroSelecionado() {

        if (isRegistroSelecionado()) {
            // The view row is used directly as the model index; this holds because no row sorter
            // is installed, so both orders match.
            int vwSelected = tbRegistros.getSelectedRow();
            VendaImpressoraProducao registro = tableModel.getValue(vwSelected);

            set(registro);

        }

    }

    private void fecharJanela() {
        // Clearing the static reference makes getInstancia build a new dialog after this one is
        // disposed.
        janela = null;
        formulario = null;
        this.dispose();

    }
}

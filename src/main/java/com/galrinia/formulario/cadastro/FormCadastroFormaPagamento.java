/*
 * A Swing dialog for listing, creating, editing and removing payment methods (FormaPagamento),
 * each with a code, a name and an NF-e payment form. The constructor builds the widgets, loads
 * every record from the repository into an ObjectTableModel that shows id and nome, and binds the
 * Escape key and the window-closing event. A single click on a row copies that record into the
 * fields. Salvar checks the name, builds an object from the fields, and sends it to the controller
 * as an update when the code field has text or as an insert when it is empty, then reloads the
 * table. Excluir removes the selected record through the repository after the user confirms. One
 * shared instance lives in a static field handed out by getInstancia, and the Escape key, the
 * closing event and fecharJanela each set it back to null.
 */
package com.galrinia.formulario.cadastro;

import com.galrinia.controller.FormaPagamentoController;
import com.galrinia.enuns.FormaPagamentoNFe;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.combobox.SJComboboxUI;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.scrolbar.ModernScrollBarUI;
import com.galrinia.formulario.componente.table.TableHeader;
import com.galrinia.modelo.FormaPagamento;
import com.galrinia.repositorio.FormaPagamentoRepository;
import com.galrinia.repositorio.filtro.FormaPagamentoFiltro;
import com.galrinia.util.IconeSistema;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.cellrenderer.StripedCellRenderer;
import com.galrinia.util.erro.ErroERPUtil;
import com.towel.el.annotation.AnnotationResolver;
import com.towel.swing.table.ObjectTableModel;

import componentes.UJComboBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class FormCadastroFormaPagamento extends javax.swing.JDialog {

    /**
     * Shared instance returned by getInstancia; it is null until first requested and is reset to
     * null by every close path shown, so a closed dialog is never handed out again.
     */
    private static FormCadastroFormaPagamento formFormaPagamento;

    private JDialog janela;

    /**
     * The resolver reads FormaPagamento's properties so the model can map the spec
     * "id:Código,nome:Nome": property id becomes column 0 with header Código, and nome becomes
     * column 1 with header Nome. Column 0 holding the id is what deletar and the header renderer
     * rely on.
     */
    AnnotationResolver resolver = new AnnotationResolver(FormaPagamento.class);
    final ObjectTableModel<FormaPagamento> tableModel = new ObjectTableModel<FormaPagamento>(
            resolver, "id:Código,nome:Nome");

    /**
     * Replaced with a new controller on each call to cadastrar or deletar, so no controller state
     * carries over between operations.
     */
    private FormaPagamentoController formaPagamentoController;
    /**
     * Used by listar for loading and by excluir for removal; it must be assigned before the first
     * listar call in the constructor.
     */
    private FormaPagamentoRepository repository;


    /**
     * The order of steps matters: initComponents creates every widget used below, and the
     * repository is assigned before listar runs. Without that, listar would catch the resulting
     * exception and the table would start with no rows.
     */
    public FormCadastroFormaPagamento() {
        initComponents();
        // A background with alpha 0 on this undecorated dialog leaves the area outside the rounded
        // title and footer panels see-through.
        setBackground(new Color(0, 0, 0, 0));
        repository = new FormaPagamentoRepository();
        setIconImage(new IconeSistema().iconeDoSistema());
        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        StripedCellRenderer renderer = new StripedCellRenderer(30);
        tbRegistros.setDefaultRenderer(Object.class, renderer);
        // This replaces the empty placeholder model from initComponents. Setting the model
        // rebuilds the table's columns, so the widths below only hold because they are set
        // afterwards.
        tbRegistros.setModel(tableModel);
        tbRegistros.getColumnModel().getColumn(0).setPreferredWidth(110);
        tbRegistros.getColumnModel().getColumn(1).setPreferredWidth(550);

        // Clearing before addAll keeps rows from being duplicated if the model already held data;
        // afterwards the model holds exactly the list returned by listar.
        tableModel.clear();
        tableModel.addAll(listar());

        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbRegistros.setRowHeight(40);
        tbRegistros.getTableHeader().setReorderingAllowed(false);

        // Builds a new TableHeader label for each header cell and centers only the Código column.
        // getColumn returns -1 when that identifier is missing, so no column then matches and
        // nothing is centered.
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

        // Highlights the first row when there is one. This does not fill the fields, because only
        // a mouse click calls pegarRegistroSelecionado, and limparCampos at the end of the
        // constructor leaves them empty anyway.
        if (tbRegistros.getRowCount() > 0) {
            tbRegistros.changeSelection(0, 0, false, false);
        }


        scrollTable.getVerticalScrollBar().setUI(new ModernScrollBarUI());
        scrollTable.getHorizontalScrollBar().setUI(new ModernScrollBarUI());

        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component has focus. The action
        // clears the shared instance before disposing, so getInstancia builds a fresh dialog next
        // time.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                formFormaPagamento = null;
                janela = null;
                dispose();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // Closing the window by the system does the same cleanup as Escape, so the static field
        // never points to a disposed dialog.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                formFormaPagamento = null;
                janela = null;
                dispose();
            }
        });
        // Fills the NF-e combo box with the enum constants; until this call the combo box has no
        // items.
        limparCampos();
    }

    /**
     * Creates the dialog lazily on first use and then returns the same object until a close path
     * resets the field.
     */
    public static FormCadastroFormaPagamento getInstancia() {
        if (formFormaPagamento == null) {
            formFormaPagamento = new FormCadastroFormaPagamento();
        }
        return formFormaPagamento;
    }

    /**
     * Builds the fixed 723x573 layout. Minimum, maximum and preferred sizes are the same, and the
     * centre panel uses absolute positions, so moving a widget means editing its x, y, width and
     * height constraints.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        principal = new EPanelShadow();
        titulo = new PanelRound();
        jLabel5 = new javax.swing.JLabel();
        centro = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        panelTabela1 = new EPanelShadow();
        scrollTable = new javax.swing.JScrollPane();
        tbRegistros = new javax.swing.JTable();
        panelNome = new EPanelShadow();
        txtNome = new javax.swing.JTextField();
        panelCodigo = new EPanelShadow();
        txtCodigo = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        panelCodigo1 = new EPanelShadow();
        cbFormasPagamentoNFe = new UJComboBox();
        rodape = new PanelRound();
        botaoLink1 = new com.galrinia.formulario.componente.botao.BotaoLink();
        btNovo = new SJButtonFlat();
        btSalvar = new SJButtonFlat();
        btExcluir = new SJButtonFlat();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("FORMA DE PAGAMENTO");
        setMaximumSize(new java.awt.Dimension(723, 573));
        setMinimumSize(new java.awt.Dimension(723, 573));
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(723, 573));

        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        jLabel5.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36)); // NOI18N
        jLabel5.setForeground(new java.awt.Color(255, 255, 255));
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel5.setText("FORMA DE PAGAMENTO");
        titulo.add(jLabel5, java.awt.BorderLayout.CENTER);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel6.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel6.setText("CÓDIGO");
        centro.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(22, 5, 100, 30));

        jLabel7.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel7.setText("NOME");
        centro.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 5, 220, 30));

        panelTabela1.setBackground(new java.awt.Color(237, 235, 235));
        panelTabela1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelTabela1.setForeground(new java.awt.Color(237, 235, 235));
        panelTabela1.setLayout(new java.awt.BorderLayout());

        scrollTable.setBackground(new java.awt.Color(255, 255, 204));
        scrollTable.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        scrollTable.setOpaque(false);

        tbRegistros.setBackground(new java.awt.Color(204, 204, 204));
        tbRegistros.setFont(new java.awt.Font("Segoe UI", 0, 16)); // NOI18N
        // Empty placeholder model with no columns; the constructor swaps it for tableModel.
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

        centro.add(panelTabela1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 100, 670, 320));

        panelNome.setBackground(new java.awt.Color(255, 255, 204));
        panelNome.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome.setForeground(new java.awt.Color(255, 255, 204));
        panelNome.setLayout(new java.awt.BorderLayout());

        txtNome.setBackground(new java.awt.Color(255, 255, 204));
        txtNome.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtNome.setBorder(null);
        txtNome.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNomeKeyPressed(evt);
            }
        });
        panelNome.add(txtNome, java.awt.BorderLayout.CENTER);

        centro.add(panelNome, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 30, 350, 60));

        panelCodigo.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo.setLayout(new java.awt.BorderLayout());

        // The code field is read-only. It is filled only from a selected record, so its text
        // decides between update and insert in cadastrar.
        txtCodigo.setEditable(false);
        txtCodigo.setBackground(new java.awt.Color(255, 255, 204));
        txtCodigo.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtCodigo.setBorder(null);
        panelCodigo.add(txtCodigo, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, 130, 60));

        jLabel4.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel4.setText("FORMA NF-e");
        centro.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(510, 5, 110, 30));

        panelCodigo1.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo1.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo1.setLayout(new java.awt.BorderLayout());

        cbFormasPagamentoNFe.setUI(new SJComboboxUI());
        cbFormasPagamentoNFe.setBackground(new java.awt.Color(255, 255, 204));
        cbFormasPagamentoNFe.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        cbFormasPagamentoNFe.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cbFormasPagamentoNFeKeyPressed(evt);
            }
        });
        // Placed at PAGE_END of its padded panel so the combo box sits on the same baseline as the
        // text fields beside it.
        panelCodigo1.add(cbFormasPagamentoNFe, java.awt.BorderLayout.PAGE_END);

        centro.add(panelCodigo1, new org.netbeans.lib.awtextra.AbsoluteConstraints(490, 30, 210, 60));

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

        btNovo.setBackground(new java.awt.Color(88, 177, 159));
        btNovo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btNovo.setForeground(new java.awt.Color(255, 255, 255));
        btNovo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_Plus_36px.png"))); // NOI18N
        btNovo.setText("Novo");
        btNovo.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btNovo.setPreferredSize(new java.awt.Dimension(160, 60));
        btNovo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btNovoActionPerformed(evt);
            }
        });
        rodape.add(btNovo);

        btSalvar.setBackground(new java.awt.Color(43, 131, 201));
        btSalvar.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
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

        btExcluir.setBackground(new java.awt.Color(109, 33, 79));
        btExcluir.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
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

        setSize(new java.awt.Dimension(723, 573));
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Acts on a click count of 1. A double click also delivers a first event with count 1, so the
     * record is copied on the first click.
     */
    private void tbRegistrosMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tbRegistrosMouseClicked
        if (evt.getClickCount() == 1) {
            pegarRegistroSelecionado();
        }
    }//GEN-LAST:event_tbRegistrosMouseClicked

    private void txtNomeKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNomeKeyPressed

    }//GEN-LAST:event_txtNomeKeyPressed

    /**
     * Clearing the code field makes the next save an insert; focus then moves to the name so
     * typing can start at once.
     */
    private void btNovoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btNovoActionPerformed
        limparCampos();
        txtNome.grabFocus();
    }//GEN-LAST:event_btNovoActionPerformed

    private void btSalvarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btSalvarActionPerformed
        salvar();
    }//GEN-LAST:event_btSalvarActionPerformed

    private void btExcluirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btExcluirActionPerformed
        excluir();
    }//GEN-LAST:event_btExcluirActionPerformed

    private void cbFormasPagamentoNFeKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cbFormasPagamentoNFeKeyPressed

    }//GEN-LAST:event_cbFormasPagamentoNFeKeyPressed

    private void botaoLink1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_botaoLink1ActionPerformed
        fecharJanela();
    }//GEN-LAST:event_botaoLink1ActionPerformed

    /**
     * Removes all items before adding so repeated calls, such as one from every limparCampos, do
     * not stack duplicates. Constants are added in the enum's declaration order.
     */
    public void pesquisarFormasNFe() {
        List<FormaPagamentoNFe> modelos = Arrays.asList(FormaPagamentoNFe.values());
        cbFormasPagamentoNFe.removeAllItems();

        modelos.stream()
                .forEach(m -> {
                    cbFormasPagamentoNFe.addItem(m);
                });
    }

    /**
     * Loads with an empty filter. On any exception the error is logged through ErroERPUtil and the
     * empty list created above is returned, so the table shows no rows instead of an error
     * message.
     */
    public List<FormaPagamento> listar() {
        List<FormaPagamento> list = new ArrayList<>();
        FormaPagamentoFiltro filtro = new FormaPagamentoFiltro();
        try {
            list = repository.filtrados(filtro);
        } catch (Exception e) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
        }
        return list;
    }

    /**
     * Replaces all rows with a fresh load; it is called after every save or removal so the table
     * matches storage.
     */
    public void pesquisarFormasPagamento() {
        tableModel.setData(listar());
    }

    /**
     * Clearing first rebuilds the combo box items, so the stored NF-e form can be selected from a
     * complete list before the record's code and name are written into the fields.
     */
    public void setarFormaPagamento(FormaPagamento formaPagamento) {
        limparCampos();
        txtCodigo.setText(String.valueOf(formaPagamento.getId()));
        txtNome.setText(formaPagamento.getNome());

        cbFormasPagamentoNFe.setSelectedItem(formaPagamento.getFormaNFe());
    }

    /**
     * Passes when the name field holds at least one character; the text is not trimmed here, and
     * the code and NF-e form are not checked.
     */
    public boolean validaCampos() {
        Boolean retorno = Boolean.FALSE;
        if (txtNome.getText() != null && txtNome.getText().length() >= 1) {
            retorno = Boolean.TRUE;
        } else {
            retorno = Boolean.FALSE;
        }
        return retorno;
    }

    /**
     * Builds a new object from the fields. The id is set only when the code field has text, so new
     * records leave it unset. The name is trimmed and upper-cased, for example " pix " becomes
     * "PIX", and the combo selection is cast to the enum.
     */
    public FormaPagamento getFormaPagamento() {
        FormaPagamento formaPagamento = new FormaPagamento();
        if (txtCodigo.getText().length() > 0) {
            formaPagamento.setId(Long.parseLong(txtCodigo.getText()));
        }
        formaPagamento.setNome(txtNome.getText().trim().toUpperCase());

        formaPagamento.setFormaNFe((FormaPagamentoNFe) cbFormasPagamentoNFe.getSelectedItem());
        return formaPagamento;
    }

    /**
     * Setting null on a JTextField leaves empty text, so the length checks elsewhere see 0 and
     * treat the form as a new record.
     */
    private void limparCampos() {
        txtCodigo.setText(null);
        txtNome.setText(null);
        pesquisarFormasNFe();
    }

    /**
     * Uses the view row index directly as the model index; no row sorter is installed, so the two
     * match.
     */
    public void pegaFormaPagamentoSelecionado() {
        int vwSelected = tbRegistros.getSelectedRow();
        FormaPagamento formaPagamento = tableModel.getValue(vwSelected);

        setarFormaPagamento(formaPagamento);
    }

    /**
     * Update or insert is chosen by the code field: text such as "7" sends an update, while empty
     * text sends an insert. Any exception from the controller is caught here and its message is
     * shown, so callers never see it.
     */
    public void cadastrar() {
        try {
            formaPagamentoController = new FormaPagamentoController();
            FormaPagamento formaPagamento = new FormaPagamento();
            formaPagamento = getFormaPagamento();
            if (txtCodigo.getText().length() > 0) {
                formaPagamentoController.alterar(formaPagamento);
            } else {
                formaPagamentoController.salvar(formaPagamento);
            }
            pesquisarFormasPagamento();
            MensagemUtil.mensagemGrande("Forma Pagamento cadastrado com sucesso..");
        } catch (Exception ex) {
            MensagemUtil.mensagemGrande(ex.getMessage());
        }
    }

    /**
     * Reads the id from column 0 of the selected row as text and parses it to a Long, then deletes
     * it through the controller. After a success the fields are cleared and the table is reloaded.
     */
    public void deletar() {
        Optional<String> codigo
                = Optional.ofNullable(tbRegistros.getValueAt(tbRegistros.getSelectedRow(), 0).toString());

        if (codigo.isPresent()) {
            String valor = codigo.get();
            Long id = Long.parseLong(valor);
            try {
                formaPagamentoController = new FormaPagamentoController();
                formaPagamentoController.excluir(id);
                MensagemUtil.mensagemGrande("Forma Pagamento excluido com sucesso...");
                limparCampos();
                id = null;
                pesquisarFormasPagamento();
            } catch (Exception ex) {
                MensagemUtil.mensagemGrande(ex.getMessage());
            }
        } else {
            MensagemUtil.mensagemGrande("Nenhum registro selecionado!");
        }
    }

    /**
     * Runs cadastrar only when validaCampos passes. Because cadastrar handles its own errors,
     * limparCampos runs afterwards even when the save failed, so the typed values are cleared
     * either way.
     */
    public void salvar() {
        try {
            if (validaCampos()) {
                cadastrar();
                limparCampos();
            } else {
                MensagemUtil.mensagemGrande("Existem campos não preenchidos",
                        "Validação de formulário",
                        JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception ex) {
            MensagemUtil.mensagemGrande(ex.getMessage());
        }
    }

    /**
     * Unlike salvar, this path logs failures through ErroERPUtil instead of showing them, and it
     * leaves the fields filled.
     */
    public void confirmacao() {
        if (validaCampos()) {
            try {
                cadastrar();
                pesquisarFormasPagamento();
            } catch (Exception e) {
                ErroERPUtil erroERPUtil = new ErroERPUtil();
                erroERPUtil.gravar(e);
            }
        }
    }

    /**
     * getColumnIndex throws when no column has that identifier. The exception is swallowed, so the
     * method returns -1 instead of failing.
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
     * True when any row is selected; it is checked before reading getSelectedRow so the -1 index
     * for "no selection" is never used.
     */
    private boolean isRegistroSelecionado() {
        ListSelectionModel selecao = tbRegistros.getSelectionModel();
        return !selecao.isSelectionEmpty();
    }

    /**
     * Copies the selected record into the form only when a selection exists; otherwise nothing
     * changes.
     */
    private void pegarRegistroSelecionado() {
        if (isRegistroSelecionado()) {
            int vwSelected = tbRegistros.getSelectedRow();
            FormaPagamento registro = tableModel.getValue(vwSelected);

            setarFormaPagamento(registro);
        }
    }

    /**
     * Clears the static reference before dispose, as the Escape and close handlers do, so
     * getInstancia creates a new dialog next time.
     */
    public void fecharJanela() {
        janela = null;
        formFormaPagamento = null;
        dispose();
    }

    /**
     * Removes through the repository using the whole selected object rather than an id, and only
     * after the user confirms. The fields are then cleared and the table reloaded; with no
     * selection the user is asked to pick a row.
     */
    private void excluir() {
        if (isRegistroSelecionado()) {
            if(MensagemUtil.confirmacao("Confirma a operação ?")){
                int vwSelected = tbRegistros.getSelectedRow();
                FormaPagamento objeto = tableModel.getValue(vwSelected);
                repository.excluir(objeto);
                MensagemUtil.mensagemGrande("Registro removido com sucesso...");
                limparCampos();
                pesquisarFormasPagamento();
            }
        } else {
            MensagemUtil.mensagemGrande("Selecione um registro.");
        }

    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galrinia.formulario.componente.botao.BotaoLink botaoLink1;
    private SJButtonFlat btExcluir;
    private SJButtonFlat btNovo;
    private SJButtonFlat btSalvar;
    /**
     * Holds FormaPagamentoNFe constants; getFormaPagamento casts its selection directly to that
     * enum.
     */
    private UJComboBox cbFormasPagamentoNFe;
    private javax.swing.JPanel centro;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private EPanelShadow panelCodigo;
    private EPanelShadow panelCodigo1;
    private EPanelShadow panelNome;
    private EPanelShadow panelTabela1;
    private EPanelShadow principal;
    private PanelRound rodape;
    private javax.swing.JScrollPane scrollTable;
    private javax.swing.JTable tbRegistros;
    private PanelRound titulo;
    /**
     * Text is the id of the record being edited, or empty for a new one; cadastrar and
     * getFormaPagamento both branch on its length.
     */
    private javax.swing.JTextField txtCodigo;
    private javax.swing.JTextField txtNome;
    // End of variables declaration//GEN-END:variables
}

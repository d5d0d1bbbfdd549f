/*
 * A Swing dialog that lists Vendedor records in a table and edits them in a form above it, with
 * changes saved and deleted through VendedorRepository. getInstancia hands out one shared dialog
 * until fecharJanela clears it. The constructor builds the layout, binds the table to an
 * ObjectTableModel, and queues the first load from the repository. Clicking a row copies that
 * record into the form fields through setDados. Saving reads the fields back through getDados,
 * then clears the form and reloads the table. When the company configuration's getAtivarApi flag
 * is on, the buttons that change data are hidden and salvar does nothing.
 */
package com.galrinia.formulario.cadastro;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.scrolbar.ModernScrollBarUI;
import com.galrinia.formulario.componente.table.TableHeader;
import com.galrinia.modelo.Vendedor;
import com.galrinia.repositorio.VendedorRepository;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.IconeSistema;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.cellrenderer.StripedCellRenderer;
import com.galrinia.util.erro.ErroERPUtil;
import com.towel.el.annotation.AnnotationResolver;
import com.towel.swing.table.ObjectTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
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
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Descrição: Classe referente ao cadastro de vendedores
 */
public class FormCadastroVendedor extends javax.swing.JDialog {
    //Referencia da janela
    private JDialog janela;

    /**
     * Shared instance created lazily by getInstancia and set back to null by fecharJanela, so the
     * next getInstancia builds a fresh dialog instead of returning a disposed one.
     */
    private static FormCadastroVendedor formVendedor;
    /**
     * Reads the property-to-column mapping from the annotations on Vendedor; the table model below
     * resolves each column's property through it.
     */
    AnnotationResolver resolver = new AnnotationResolver(Vendedor.class);
    /**
     * Each comma-separated entry is property:header, giving three columns in this order: id as
     * Código, nome as Nome, comissao as Comissão. The column indexes 0 to 2 in the constructor and
     * the "Código" lookup in the header renderer depend on this order and text.
     */
    final ObjectTableModel<Vendedor> tableModel = new ObjectTableModel<>(resolver, "id:Código,nome:Nome,comissao:Comissão");
    List<Vendedor> grupos = new LinkedList<>();
    /**
     * Backing store used by listar, salvar and excluir.
     */
    VendedorRepository repository = new VendedorRepository();

    public FormCadastroVendedor() {
        initComponents();
        // FormPrincipal.EMPRESA_CONFIGURACAO must already be loaded before this dialog is built.
        // When getAtivarApi is true, Salvar, Excluir and Novo are all hidden, which leaves the
        // dialog for viewing only.
        btSalvar.setVisible(!FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi());
        btExcluir.setVisible(!FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi());
        btNovo.setVisible(!FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi());
        setBackground(new Color(0, 0, 0, 0));
        setIconImage(new IconeSistema().iconeDoSistema());
        
        // With auto-resize off, the preferred widths set below are kept as given instead of being
        // stretched or squeezed to fit the viewport.
        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        final StripedCellRenderer renderer = new StripedCellRenderer(30);
        tbRegistros.setDefaultRenderer(Object.class, renderer);
        // The model must be installed before the getColumn(0..2) calls, because the placeholder
        // model from initComponents has no columns and indexing its column model would throw.
        tbRegistros.setModel(tableModel);
        // The widths add up to 110 + 500 + 150 = 760 px. The table panel is 730 px wide, less 10
        // px of border on each side and 1 px on each side of the scroll pane, which leaves 708 px,
        // so the rows scroll sideways.
        tbRegistros.getColumnModel().getColumn(0).setPreferredWidth(110);
        tbRegistros.getColumnModel().getColumn(1).setPreferredWidth(400 + 100);
        tbRegistros.getColumnModel().getColumn(2).setPreferredWidth(150 + 0);
        // The model starts empty; rows arrive only when the queued pesquisar runs.
        tableModel.clear();

        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        tbRegistros.setRowHeight(40);
        tbRegistros.getTableHeader().setReorderingAllowed(false);
        // A new TableHeader is built for every header cell. Only the column whose header text is
        // "Código" is centered; the others keep TableHeader's own alignment.
        tbRegistros.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                TableHeader h = new TableHeader(value + "");
                // getColumn returns the view index of the column whose identifier is "Código".
                // Columns created from the model use their header text as the identifier, so this
                // matches column 0. If no column matches, -1 comes back and no column is centered.
                if (column == getColumn("Código")) {
                    h.setHorizontalAlignment(SwingConstants.CENTER);
                }

                return h;
            }
        });
        if (tbRegistros.getRowCount() > 0) {
            tbRegistros.changeSelection(0, 0, false, false);
        }

        // Both scroll bars get the custom UI so they match the rest of the dialog's look.
        scrollTable.getVerticalScrollBar().setUI(new ModernScrollBarUI());
        scrollTable.getHorizontalScrollBar().setUI(new ModernScrollBarUI());

        // Adiciona um KeyStroke para a tecla ESCAPE
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // Define uma ação que será executada quando ESCAPE for pressionado
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // This goes through fecharJanela rather than dispose alone, so pressing Escape
                // also clears the shared instance. Because the key is bound
                // WHEN_IN_FOCUSED_WINDOW, it fires whichever field holds focus.
                fecharJanela();
            }
        };
        // Associa a KeyStroke à ação
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // The first load is queued on the event dispatch thread and runs after the constructor
        // returns, so the table stays empty until the queued pesquisar has run.
        SwingUtilities.invokeLater(() -> pesquisar());
    }

    /**
     * Método público para fechar a janela.
     * Atualiza a variável estática para permitir reabertura da janela no futuro.
     */
    public void fecharJanela() {
        // Clearing the static reference before dispose is what lets getInstancia build a new
        // dialog on the next call.
        janela = null;
        formVendedor = null;
        this.dispose(); // Fecha a janela.
    }

    /**
     * This returns the same dialog on every call until fecharJanela runs. There is no locking, so
     * callers are expected to use it from the Swing event thread, like any other Swing component
     * work.
     */
    public static FormCadastroVendedor getInstancia() {
        if (formVendedor == null) {
            formVendedor = new FormCadastroVendedor();
        }
        return formVendedor;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        principal = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        titulo = new com.galrinia.formulario.componente.panelborda.PanelRound();
        jLabel5 = new JLabel();
        centro = new JPanel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        panelTabela1 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        scrollTable = new JScrollPane();
        tbRegistros = new JTable();
        panelNome = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtNome = new JTextField();
        panelCodigo = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtCodigo = new JTextField();
        jLabel51 = new JLabel();
        panelNome2 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtComissao = new JFormattedTextField();
        panelNome1 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtCodigoAPI = new JTextField();
        jLabel8 = new JLabel();
        rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();
        botaoLink1 = new com.galrinia.formulario.componente.botao.BotaoLink();
        btNovo = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btSalvar = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btExcluir = new com.galrinia.formulario.componente.botao.SJButtonFlat();

        // The dialog is undecorated, so it has no native title bar to close it. Closing is done
        // with the "Fechar janela" link or the Escape key, and both go through fecharJanela.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Cadastro de usuários");
        setMaximumSize(new java.awt.Dimension(783, 523));
        setMinimumSize(new java.awt.Dimension(783, 523));
        setUndecorated(true);
        // Minimum, maximum and preferred sizes are all 783x523, so pack() at the end gives exactly
        // this fixed size.
        setPreferredSize(new java.awt.Dimension(783, 523));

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
        jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel5.setText("VENDEDORES");
        titulo.add(jLabel5, BorderLayout.CENTER);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        // AbsoluteLayout places each child at the x, y, width and height given in its
        // AbsoluteConstraints, so moving a field means changing those four numbers.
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
        // This empty model is only a placeholder; the constructor replaces it with tableModel
        // right after initComponents.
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
        // Clicks on the table go to tbRegistrosMouseClicked, which loads the clicked row into the
        // form.
        tbRegistros.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tbRegistrosMouseClicked(evt);
            }
        });
        scrollTable.setViewportView(tbRegistros);

        panelTabela1.add(scrollTable, java.awt.BorderLayout.CENTER);

        centro.add(panelTabela1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 100, 730, 280));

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

        centro.add(panelNome, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 30, 290, 60));

        panelCodigo.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo.setLayout(new java.awt.BorderLayout());

        // The code field can't be typed into; it is filled only by setDados from a clicked row,
        // and getDados parses it back as the record id.
        txtCodigo.setEditable(false);
        txtCodigo.setBackground(new java.awt.Color(255, 255, 204));
        txtCodigo.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtCodigo.setBorder(null);
        panelCodigo.add(txtCodigo, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, 130, 60));

        jLabel51.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel51.setText("COMISSÃO");
        centro.add(jLabel51, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 5, 120, 30));

        panelNome2.setBackground(new java.awt.Color(255, 255, 204));
        panelNome2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome2.setForeground(new java.awt.Color(255, 255, 204));
        panelNome2.setLayout(new java.awt.BorderLayout());

        txtComissao.setBackground(new java.awt.Color(255, 255, 204));
        txtComissao.setBorder(null);
        txtComissao.setForeground(new java.awt.Color(0, 0, 204));
        // The "#0.00" pattern keeps two decimal places, using the decimal separator of the default
        // locale. The starting text "0,00" uses a comma to match that separator.
        txtComissao.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#0.00"))));
        // getDados reads this field's raw text and converts it with CampoUtil.DF2Exatado; it does
        // not use the formatter's value.
        txtComissao.setText("0,00");
        txtComissao.setCaretColor(new java.awt.Color(0, 0, 204));
        txtComissao.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        // Enter here moves focus on to the API code field as the next step in the typing chain.
        txtComissao.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtComissaoKeyPressed(evt);
            }
        });
        panelNome2.add(txtComissao, java.awt.BorderLayout.CENTER);

        centro.add(panelNome2, new org.netbeans.lib.awtextra.AbsoluteConstraints(430, 30, 200, 60));

        panelNome1.setBackground(new java.awt.Color(255, 255, 204));
        panelNome1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome1.setForeground(new java.awt.Color(255, 255, 204));
        panelNome1.setLayout(new java.awt.BorderLayout());

        txtCodigoAPI.setBackground(new java.awt.Color(255, 255, 204));
        txtCodigoAPI.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        txtCodigoAPI.setBorder(null);
        // Enter in this last field of the chain triggers salvar, so the whole form can be filled
        // and saved from the keyboard.
        txtCodigoAPI.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCodigoAPIKeyPressed(evt);
            }
        });
        panelNome1.add(txtCodigoAPI, java.awt.BorderLayout.CENTER);

        centro.add(panelNome1, new org.netbeans.lib.awtextra.AbsoluteConstraints(630, 30, 130, 60));

        jLabel8.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel8.setText("CÓDIGO API");
        centro.add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(640, 0, 120, 30));

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setPreferredSize(new java.awt.Dimension(80, 80));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        // Centered flow with 15 px between buttons; the buttons hidden in API mode take up no
        // space, so the others close ranks.
        rodape.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 5));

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

        // Sizes the dialog to its preferred 783x523 after all children have been added.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Enter moves focus to the commission field and selects its text, so new digits replace the
     * "0,00" instead of being added to it.
     */
    private void txtNomeKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtNomeKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtComissao.grabFocus();
            txtComissao.selectAll();
        }
    }//GEN-LAST:event_txtNomeKeyPressed

    private void tbRegistrosMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tbRegistrosMouseClicked
        // A double click sends two mouseClicked events, with click counts 1 and 2. The first one
        // has already loaded the row, so only count 1 is handled.
        if (evt.getClickCount() == 1) {
            pegarRegistroSelecionado();
        }
    }//GEN-LAST:event_tbRegistrosMouseClicked

    private void btNovoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btNovoActionPerformed
        limparFormulario();
    }//GEN-LAST:event_btNovoActionPerformed

    private void btSalvarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btSalvarActionPerformed
        salvar();
    }//GEN-LAST:event_btSalvarActionPerformed

    private void btExcluirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btExcluirActionPerformed
        excluir();
    }//GEN-LAST:event_btExcluirActionPerformed

    private void botaoLink1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_botaoLink1ActionPerformed
        fecharJanela();
    }//GEN-LAST:event_botaoLink1ActionPerformed

    private void txtComissaoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtComissaoKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtCodigoAPI.grabFocus();
            txtCodigoAPI.selectAll();
        }
    }//GEN-LAST:event_txtComissaoKeyPressed

    private void txtCodigoAPIKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtCodigoAPIKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            salvar();
        }
    }//GEN-LAST:event_txtCodigoAPIKeyPressed

    /**
     * Fills the form from a record. A null id leaves the code field empty, so a later getDados
     * builds a Vendedor with no id. The commission is formatted by CampoUtil.DF2Extado, and focus
     * ends on the name field.
     */
    public void setDados(Vendedor registro) {
        txtCodigo.setText(registro.getId() != null ? registro.getId().toString() : null);
        txtNome.setText(registro.getNome());
        txtComissao.setText(CampoUtil.DF2Extado(registro.getComissao()));
        txtCodigoAPI.setText(registro.getCodigo());
        focoCampoNome();
    }

    /**
     * Builds a new Vendedor from the fields on every call. The id is set only when the code field
     * has text, as after a row click. The name is trimmed and upper-cased, so " ana " becomes
     * "ANA". The API code is trimmed but keeps its case.
     */
    public Vendedor getDados() {
        Vendedor registro = new Vendedor();
        if (txtCodigo.getText().length() > 0) {
            registro.setId(Long.parseLong(txtCodigo.getText()));
        }
        registro.setNome(txtNome.getText().trim().toUpperCase());
        registro.setComissao(CampoUtil.DF2Exatado(txtComissao.getText().trim()));
        registro.setCodigo(txtCodigoAPI.getText().trim());
        return registro;
    }

    /**
     * Resets the form to a new record: no code, so getDados sets no id; commission "0,00"; API
     * code "0". Focus then returns to the name field.
     */
    public void limparFormulario() {
        txtCodigo.setText(null);
        txtNome.setText(null);
        txtComissao.setText("0,00");
        txtCodigoAPI.setText("0");
        focoCampoNome();
    }

    /**
     * Replaces every row in the model with the current repository contents. If the query fails,
     * listar returns an empty list and the table is cleared.
     */
    private void pesquisar() {
        tableModel.setData(listar());
    }

    /**
     * Método para fazer a consulta dos dados no banco
     */
    private List<Vendedor> listar() {
        List<Vendedor> list = new ArrayList<>();
        try {
            list = repository.getAll();
        } catch (Exception e) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
        }
        return list;
    }

    /**
     * Returns true when nothing is selected.
     * Callers negate it to mean "a row is selected".
     */
    private boolean nenhumRegistroSelecionado() {
        final ListSelectionModel selecao = tbRegistros.getSelectionModel();
        return selecao.isSelectionEmpty();
    }

    /**
     * Does nothing at all while getAtivarApi is true, including when reached by Enter in the API
     * code field. A name that is empty or only spaces is rejected with a message and focus goes
     * back to it. Exceptions from repository.salvar are not caught here, so on failure the success
     * message, clearing and reload are all skipped.
     */
    private void salvar() {

        if (!FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi()) {
            if (txtNome.getText().trim().length() > 0) {
                Vendedor registro = getDados();
                repository.salvar(registro);
                MensagemUtil.mensagemGrande("Registro gravado com sucesso...");

                limparFormulario();
                pesquisar();
            } else {
                MensagemUtil.mensagemGrande("Informe o nome do grupo");
                focoCampoNome();
            }
        }
    }

    /**
     * Takes focus and selects all the text, so typing replaces the current name.
     */
    private void focoCampoNome() {
        txtNome.grabFocus();
        txtNome.selectAll();
    }

    /**
     * Método para remover os dados do banco.
     */
    private void excluir() {
        // A selected row is required before confirmation is asked. The selected row is a view
        // index passed straight to tableModel.getValue; the two indexes match only because no row
        // sorter is installed on tbRegistros. Adding a sorter would need convertRowIndexToModel
        // first. After deleting, the form is cleared and the table reloaded, which also drops the
        // selection.
        if (!nenhumRegistroSelecionado()) {
            if (MensagemUtil.confirmacao("Confirma a operação ?")) {
                int vwSelected = tbRegistros.getSelectedRow();
                Vendedor objeto = (Vendedor) tableModel.getValue(vwSelected);

                repository.excluir(objeto);

                MensagemUtil.mensagemGrande("Registro removido com sucesso...");

                limparFormulario();
                pesquisar();
            }
        } else {
            MensagemUtil.mensagemGrande("Selecione um registro.");
        }
    }

    /**
     * Returns -1 instead of throwing when no column has this identifier, since getColumnIndex
     * throws IllegalArgumentException in that case and the catch swallows it.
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
     * Copies the selected row's Vendedor into the form. When nothing is selected, the form is left
     * as it is.
     */
    private void pegarRegistroSelecionado() {
        if (!nenhumRegistroSelecionado()) {
            int vwSelected = tbRegistros.getSelectedRow();
            Vendedor registro = (Vendedor) tableModel.getValue(vwSelected);
            setDados(registro);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galrinia.formulario.componente.botao.BotaoLink botaoLink1;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btExcluir;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btNovo;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btSalvar;
    private JPanel centro;
    private JLabel jLabel5;
    private JLabel jLabel51;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelNome;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelNome1;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelNome2;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelTabela1;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow principal;
    private com.galrinia.formulario.componente.panelborda.PanelRound rodape;
    private JScrollPane scrollTable;
    private JTable tbRegistros;
    private com.galrinia.formulario.componente.panelborda.PanelRound titulo;
    /**
     * The form fields map to Vendedor properties as follows: txtCodigo to id, txtNome to nome,
     * txtComissao to comissao and txtCodigoAPI to codigo, through setDados and getDados.
     */
    private JTextField txtCodigo;
    private JTextField txtCodigoAPI;
    private JFormattedTextField txtComissao;
    private JTextField txtNome;
    // End of variables declaration//GEN-END:variables
}

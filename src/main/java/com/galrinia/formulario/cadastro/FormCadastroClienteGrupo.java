/*
 * Shows the client groups in a table and lets the user edit their names in a Swing dialog. The
 * constructor builds the widgets, loads every group ordered by name through the repository into an
 * ObjectTableModel, and selects the first row. A single click on a row copies that group into the
 * code and name fields. Pressing Enter in the name field or clicking Salvar writes the fields back
 * through the repository and reloads the table, and Novo clears the fields. getInstancia keeps one
 * shared instance, which fecharFormulario resets so the next call builds a fresh dialog. When the
 * company configuration's getAtivarApi is true, Novo and Salvar are hidden and salvar does
 * nothing.
 */
package com.galrinia.formulario.cadastro;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.scrolbar.ModernScrollBarUI;
import com.galrinia.formulario.componente.table.TableHeader;
import com.galrinia.modelo.ClienteGrupo;
import com.galrinia.repositorio.ClienteGrupoRepository;
import com.galrinia.repositorio.filtro.ClienteGrupoFiltro;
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
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.lang3.StringUtils;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class FormCadastroClienteGrupo extends JDialog {

    private ClienteGrupoFiltro filtro;
    private ClienteGrupoRepository repository;
    /**
     * Reads table cell values from ClienteGrupo properties by name for the column spec below.
     */
    AnnotationResolver resolver = new AnnotationResolver(ClienteGrupo.class);
    /**
     * Each "property:Header" pair becomes one column, so "id" is column 0 and "nome" is column 1.
     * The constructor's width settings and the header renderer's lookup of "Código" depend on this
     * order and on this header text.
     */
    final ObjectTableModel<ClienteGrupo> tableModel = new ObjectTableModel(resolver,
            "id:Código,"
            + "nome:Nome");

    private JDialog janela;
    /**
     * Shared instance handed out by getInstancia and set back to null by fecharFormulario.
     */
    private static FormCadastroClienteGrupo formClienteGrupo;

    public FormCadastroClienteGrupo() {
        initComponents();
        // Both buttons are hidden under the same flag that makes salvar a no-op.
        btSalvar.setVisible(!FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi());
        btNovo.setVisible(!FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi());
        // A fully transparent background, so only the rounded panels show on this undecorated
        // dialog.
        setBackground(new Color(0, 0, 0, 0));
        setIconImage(new IconeSistema().iconeDoSistema());
        // The binding sits on the root pane with WHEN_IN_FOCUSED_WINDOW, so Escape closes the
        // dialog whichever child has focus.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new javax.swing.AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fecharFormulario();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);
        // Closing through the window also goes through fecharFormulario, so the shared instance is
        // cleared on every way out.
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                fecharFormulario();
            }
        });
        StripedCellRenderer renderer = new StripedCellRenderer(30);
        tbRegistros.setDefaultRenderer(Object.class, renderer);
        // Replaces the empty placeholder model from initComponents. This must run before the
        // column width calls, because columns 0 and 1 only exist once this model is installed.
        tbRegistros.setModel(tableModel);
        tbRegistros.getColumnModel().getColumn(0).setPreferredWidth(110);
        tbRegistros.getColumnModel().getColumn(1).setPreferredWidth(400);
        tableModel.clear();
        // listar also creates the repository that salvar uses later, so this call has to happen
        // before any save.
        tableModel.addAll(listar());
        // With auto-resize off, the widths 110 + 400 = 510 stay fixed. That matches the 530-wide
        // table panel minus its 10-pixel left and right borders.
        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbRegistros.setRowHeight(40);
        tbRegistros.getTableHeader().setReorderingAllowed(false);
        // A new TableHeader is built for each header cell. Only the column whose header is
        // "Código" is centered; if getColumn returns -1, no index matches and nothing is centered.
        tbRegistros.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable jtable, Object o, boolean bln, boolean bln1, int i, int i1) {
                TableHeader h = new TableHeader(o + "");
                if (i1 == getColumn("Código")) {
                    h.setHorizontalAlignment(SwingConstants.CENTER);
                }
                return h;
            }
        });
        // Selecting the first row does not fill the fields, because they are only filled on a
        // mouse click.
        if (tbRegistros.getRowCount() > 0) {
            tbRegistros.changeSelection(0, 0, false, false);
        }
        scrollTable.getVerticalScrollBar().setUI(new ModernScrollBarUI());
        scrollTable.getHorizontalScrollBar().setUI(new ModernScrollBarUI());
        // Runs last so the dialog opens with empty fields and the name field asking for focus.
        limparCampos();
    }

    /**
     * Creates the dialog lazily on the first call and then returns the same object until
     * fecharFormulario clears it.
     */
    public static FormCadastroClienteGrupo getInstancia() {
        if (formClienteGrupo == null) {
            formClienteGrupo = new FormCadastroClienteGrupo();
        }
        return formClienteGrupo;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        principal = new EPanelShadow();
        titulo = new PanelRound();
        jLabel5 = new JLabel();
        centro = new JPanel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        panelTabela = new EPanelShadow();
        scrollTable = new JScrollPane();
        tbRegistros = new JTable();
        panelNome = new EPanelShadow();
        txtDescricao = new JTextField();
        panelCodigo = new EPanelShadow();
        txtCodigo = new JTextField();
        rodape = new PanelRound();
        botaoLink1 = new BotaoLink();
        btNovo = new SJButtonFlat();
        btSalvar = new SJButtonFlat();

        // The windowClosing listener added in the constructor runs before this dispose, so the
        // static instance is cleared as well.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Cadastro de marcas de produtos");
        // Minimum, maximum and preferred size are all 564x529, which keeps the absolute layout
        // below from being stretched.
        setMaximumSize(new Dimension(564, 529));
        setMinimumSize(new Dimension(564, 529));
        setUndecorated(true);
        setPreferredSize(new Dimension(564, 529));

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
        jLabel5.setText("GRUPOS DE CLIENTES");
        titulo.add(jLabel5, BorderLayout.CENTER);

        principal.add(titulo, BorderLayout.NORTH);

        centro.setBackground(new Color(255, 255, 255));
        centro.setLayout(new AbsoluteLayout());

        jLabel2.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel2.setText("CÓDIGO");
        centro.add(jLabel2, new AbsoluteConstraints(22, 5, 100, 30));

        jLabel3.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel3.setText("NOME");
        centro.add(jLabel3, new AbsoluteConstraints(150, 5, 370, 30));

        panelTabela.setBackground(new Color(237, 235, 235));
        panelTabela.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelTabela.setForeground(new Color(237, 235, 235));
        panelTabela.setLayout(new BorderLayout());

        scrollTable.setBackground(new Color(255, 255, 204));
        scrollTable.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        scrollTable.setOpaque(false);

        tbRegistros.setBackground(new Color(204, 204, 204));
        tbRegistros.setFont(new Font("Segoe UI", 0, 16)); // NOI18N
        // Empty placeholder model, replaced by tableModel in the constructor.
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
        tbRegistros.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tbRegistrosMouseClicked(evt);
            }
        });
        scrollTable.setViewportView(tbRegistros);

        panelTabela.add(scrollTable, BorderLayout.CENTER);

        // Positions are absolute pixels inside the centro panel. The code and name inputs sit at
        // y=30 and the table starts just below them at y=92.
        centro.add(panelTabela, new AbsoluteConstraints(10, 92, 530, 290));

        panelNome.setBackground(new Color(255, 255, 204));
        panelNome.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome.setForeground(new Color(255, 255, 204));
        panelNome.setLayout(new BorderLayout());

        txtDescricao.setBackground(new Color(255, 255, 204));
        txtDescricao.setFont(new Font("Segoe UI Semibold", 0, 30)); // NOI18N
        txtDescricao.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtDescricao.setDisabledTextColor(new Color(0, 0, 0));
        // Enter here goes through salvar, which checks the API flag itself, so hiding the Salvar
        // button does not open a second save path.
        txtDescricao.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDescricaoKeyPressed(evt);
            }
        });
        panelNome.add(txtDescricao, BorderLayout.CENTER);

        centro.add(panelNome, new AbsoluteConstraints(140, 30, 390, 60));

        panelCodigo.setBackground(new Color(255, 255, 204));
        panelCodigo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo.setForeground(new Color(255, 255, 204));
        panelCodigo.setLayout(new BorderLayout());

        // The code can only be filled by picking a row, so the id that getClienteGrupo reads
        // always comes from a listed group or is empty.
        txtCodigo.setEditable(false);
        txtCodigo.setBackground(new Color(255, 255, 204));
        txtCodigo.setFont(new Font("Segoe UI Semibold", 0, 30)); // NOI18N
        txtCodigo.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        panelCodigo.add(txtCodigo, BorderLayout.CENTER);

        centro.add(panelCodigo, new AbsoluteConstraints(10, 30, 130, 60));

        principal.add(centro, BorderLayout.CENTER);

        rodape.setBackground(new Color(255, 255, 255));
        rodape.setPreferredSize(new Dimension(470, 75));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 5));

        botaoLink1.setBackground(new Color(204, 204, 204));
        botaoLink1.setForeground(new Color(131, 149, 167));
        botaoLink1.setText("Fechar janela");
        botaoLink1.setPreferredSize(new Dimension(200, 60));
        botaoLink1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                botaoLink1ActionPerformed(evt);
            }
        });
        rodape.add(botaoLink1);

        btNovo.setBackground(new Color(88, 177, 159));
        btNovo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btNovo.setForeground(new Color(255, 255, 255));
        btNovo.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_Plus_36px.png"))); // NOI18N
        btNovo.setText("Novo");
        btNovo.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btNovo.setPreferredSize(new Dimension(150, 60));
        btNovo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btNovoActionPerformed(evt);
            }
        });
        rodape.add(btNovo);

        btSalvar.setBackground(new Color(43, 131, 201));
        btSalvar.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btSalvar.setForeground(new Color(255, 255, 255));
        btSalvar.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
        btSalvar.setText("Salvar");
        btSalvar.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btSalvar.setPreferredSize(new Dimension(150, 60));
        btSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btSalvarActionPerformed(evt);
            }
        });
        rodape.add(btSalvar);

        principal.add(rodape, BorderLayout.SOUTH);

        getContentPane().add(principal, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Saves on Enter, the same as the Salvar button.
     */
    private void txtDescricaoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtDescricaoKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            salvar();
        }
    }//GEN-LAST:event_txtDescricaoKeyPressed

    /**
     * The first click of a double click also has a click count of 1, so it still loads the row.
     * Moving the selection with the keyboard does not load anything.
     */
    private void tbRegistrosMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tbRegistrosMouseClicked
        if (evt.getClickCount() == 1) {
            pegaClienteGrupoSelecionado();
        }
    }//GEN-LAST:event_tbRegistrosMouseClicked

    private void btSalvarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btSalvarActionPerformed
        salvar();
    }//GEN-LAST:event_btSalvarActionPerformed

    private void btNovoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btNovoActionPerformed
        limparCampos();
    }//GEN-LAST:event_btNovoActionPerformed

    private void botaoLink1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_botaoLink1ActionPerformed
        fecharFormulario();
    }//GEN-LAST:event_botaoLink1ActionPerformed

    /**
     * Builds a new repository on each call and stores it in the field that salvar uses. If the
     * query throws, the error is logged through ErroERPUtil and an empty list is returned, so the
     * table simply shows no rows.
     */
    private List<ClienteGrupo> listar() {
        repository = new ClienteGrupoRepository();
        List<ClienteGrupo> lista = new ArrayList<>();
        try {
            lista = repository.findAllOrderByNome();
        } catch (Exception e) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
        }
        return lista;
    }

    /**
     * Copies a group from the table into the two text fields, overwriting any unsaved edit.
     */
    public void setClienteGrupo(ClienteGrupo objeto) {
        txtCodigo.setText(String.valueOf(objeto.getId()));
        txtDescricao.setText(objeto.getNome());
    }

    /**
     * An empty code field, which is the state after limparCampos, leaves the id unset; otherwise
     * the text is parsed as a Long. The name is upper-cased and trimmed, so "  varejo " becomes
     * "VAREJO".
     */
    public ClienteGrupo getClienteGrupo() {
        ClienteGrupo objeto = new ClienteGrupo();
        if (txtCodigo.getText().length() > 0) {
            objeto.setId(Long.parseLong(txtCodigo.getText()));
        }
        // Trimming happens here, before salvar's blank check, so a name made only of spaces counts
        // as blank.
        objeto.setNome(txtDescricao.getText().toUpperCase().trim());
        return objeto;
    }

    /**
     * Setting the text to null leaves both fields empty, so getClienteGrupo then builds a group
     * without an id.
     */
    private void limparCampos() {
        txtCodigo.setText(null);
        txtDescricao.setText(null);
        // Puts the cursor in the name field so a new name can be typed and saved with Enter
        // straight away.
        txtDescricao.grabFocus();
    }

    /**
     * Only runs when the API flag is off. A blank name shows a warning and leaves the fields as
     * they are. A successful save shows a message, clears the fields and reloads the whole list
     * from the repository, so the new or renamed group appears in name order.
     */
    public void salvar() {
        if (!FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi()) {
            ClienteGrupo objeto = getClienteGrupo();
            if (StringUtils.isNotBlank(objeto.getNome())) {
                repository.salvar(objeto);
                MensagemUtil.mensagemGrande("Registro registrado com sucesso!", "Registro de objetos", JOptionPane.INFORMATION_MESSAGE);
                limparCampos();
                // setData replaces all rows at once. The earlier selection is not restored, so a
                // later save from a cleared form builds a group without an id.
                tableModel.setData(listar());
            } else {
                MensagemUtil.mensagemGrande("Informe o nome do grupo!", "Registro de objetos", JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    /**
     * Does nothing when no row is selected. The selected view row is passed straight to the model,
     * which works because no row sorter is installed on this table.
     */
    public void pegaClienteGrupoSelecionado() {
        if (isRegistroSelecionado()) {
            int vwSelected = tbRegistros.getSelectedRow();
            ClienteGrupo objeto = (ClienteGrupo) tableModel.getValue(vwSelected);
            setClienteGrupo(objeto);
        }
    }

    /**
     * Clears the fields only; the table and its selection stay as they are.
     */
    public void cancelar() {
        limparCampos();
    }

    /**
     * Clearing the static reference first makes the next getInstancia call build a new dialog
     * instead of returning this disposed one.
     */
    public void fecharFormulario() {
        formClienteGrupo = null;
        janela = null;
        dispose();
    }

    /**
     * True when at least one row is selected in the table.
     */
    private boolean isRegistroSelecionado() {
        ListSelectionModel selecao = tbRegistros.getSelectionModel();
        return !selecao.isSelectionEmpty();
    }

    /**
     * Looks up the column by identifier. When no identifier is set, Swing matches it against the
     * header value, here "Código". getColumnIndex throws when nothing matches, which is caught so
     * that -1 is returned.
     */
    private int getColumn(String columnName) {
        int index = -1;
        try {
            index = tbRegistros.getColumnModel().getColumnIndex(columnName);
        } catch (Exception e) {
        }
        return index;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private BotaoLink botaoLink1;
    private SJButtonFlat btNovo;
    private SJButtonFlat btSalvar;
    private JPanel centro;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private EPanelShadow panelCodigo;
    private EPanelShadow panelNome;
    private EPanelShadow panelTabela;
    private EPanelShadow principal;
    private PanelRound rodape;
    private JScrollPane scrollTable;
    /**
     * After the constructor runs, this table shows tableModel, and its rows are ClienteGrupo
     * objects.
     */
    private JTable tbRegistros;
    private PanelRound titulo;
    /**
     * Holds the id of the group picked from the table, or stays empty for a new group.
     */
    private JTextField txtCodigo;
    /**
     * Holds the group name. Enter here saves, and the text is upper-cased and trimmed when read.
     */
    private JTextField txtDescricao;
    // End of variables declaration//GEN-END:variables
}

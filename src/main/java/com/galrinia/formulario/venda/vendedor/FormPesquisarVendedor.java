/*
 * Shows a modal, undecorated dialog that searches salespeople by name or code, lists the results
 * in a two-column table and hands the chosen one to the sales screen given through informarTela.
 * The constructor builds the form, binds keys and mouse actions, then queues a search by name on
 * the event thread. Every pick path (button, ENTER, double click) goes through
 * pegarRegistroSelecionado, which passes the record to that screen and closes the dialog. Closing
 * clears the shared static instance, so the next getInstancia call builds a fresh dialog.
 */
package com.galrinia.formulario.venda.vendedor;

import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.scrolbar.ModernScrollBarUI;
import com.galrinia.formulario.componente.tabela.SJTable;
import com.galrinia.formulario.componente.table.TableHeader;
import com.galrinia.interfaces.TelaDeVendas;
import com.galrinia.modelo.Vendedor;
import com.galrinia.repositorio.VendedorRepository;
import com.galrinia.util.DialogLayerUtil;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.cellrenderer.StripedCellRenderer;
import com.galrinia.util.erro.ErroERPUtil;
import com.towel.el.annotation.AnnotationResolver;
import com.towel.swing.table.ObjectTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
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
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 *
 * @description Pesquisa de Vendedores
 **/
public class FormPesquisarVendedor extends javax.swing.JDialog {

    // Tela que chamou essa pesquisa
    private TelaDeVendas tela;
    private JDialog janela;
    /**
     * Single shared instance handed out by both getInstancia methods; fecharJanela sets it back to
     * null so a closed dialog is never returned again.
     */
    private static FormPesquisarVendedor formulario;
    private final AnnotationResolver resolver = new AnnotationResolver(Vendedor.class);
    /**
     * Each "field:Header" pair maps a Vendedor field to a column title, so the table has exactly
     * two columns, "Código" at index 0 and "Nome" at index 1, which the width setup and header
     * renderer below rely on.
     */
    private final ObjectTableModel<Vendedor> tableModel = new ObjectTableModel(resolver,"codigo:Código,nome:Nome" );
    /**
     * Static, so one repository is shared by every dialog instance.
     */
    private static VendedorRepository repository=new VendedorRepository();
    /**
     * Cria o formulário de pesquisa de vendedores modal e sem janela pai
     */
    public FormPesquisarVendedor() {
        // No parent window and modal, which gives APPLICATION_MODAL in the main constructor.
        this(null, true);
    }

    /**
     * Cria o formulário de pesquisa de vendedores
     *
     * @param parent
     * @param modal
     */
    public FormPesquisarVendedor(Window parent, boolean modal) {
        
        super(parent);
        // true gives APPLICATION_MODAL, which blocks input to the application's other windows
        // while the dialog is open; false lets the caller keep working.
        super.setModalityType(modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
        
        initComponents();
        // Runs after initComponents, so it replaces the title set there; getInstancia(Window)
        // registers the dialog under this same string.
        setTitle("PesquisaVendedorTelaDeVendas");
        // A see-through background is accepted here only because initComponents has already made
        // the dialog undecorated; the shadow and rounded panels then draw the visible shape.
        setBackground(new Color(0, 0, 0, 0));
        
        // configura a tabela de vendedores
        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        StripedCellRenderer renderer = new StripedCellRenderer(30);
        tbRegistros.setDefaultRenderer(Object.class, renderer);
        
        // setModel rebuilds the table's columns from the new model, so the widths below must be
        // set after it. The two widths add up to 760 pixels, wider than the roughly 708-pixel
        // viewport left inside the 730-wide panel after its borders, so with auto-resize off a
        // horizontal scroll bar appears.
        tbRegistros.setModel(tableModel);
        tbRegistros.getColumnModel().getColumn(0).setPreferredWidth(110);
        tbRegistros.getColumnModel().getColumn(1).setPreferredWidth(650);

        tableModel.clear();
        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // configura o cabeçalho da tabela de vendedores
        tbRegistros.setRowHeight(40);
        tbRegistros.getTableHeader().setReorderingAllowed(false);
        tbRegistros.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                TableHeader h = new TableHeader(value + "");
                // getColumn returns -1 when the title is not found, which matches no real column,
                // so only a found "Código" header is centered.
                if (column == getColumn("Código")) {
                    h.setHorizontalAlignment(SwingConstants.CENTER);
                }
                return h;
            }
        });
        if (tbRegistros.getRowCount() > 0) {
            tbRegistros.changeSelection(0, 0, false, false);
        }
        
        // configura as barras de rolagem da tabela de vendedores
        ModernScrollBarUI modernScrollBar = new ModernScrollBarUI();
        scrollTable.getVerticalScrollBar().setUI(modernScrollBar);
        // A second delegate is made because each bar needs its own UI object rather than sharing
        // one.
        modernScrollBar = new ModernScrollBarUI();
        scrollTable.getHorizontalScrollBar().setUI(modernScrollBar);
        
        // Configura a tecla ESCAPE para sair do formulário
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fecharJanela();
            }
        };
        // Bound at window level on the root pane, so ESCAPE closes the dialog whichever field or
        // the table has focus.
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        this.getRootPane().getActionMap().put("ESCAPE", escapeAction);
        
        // Configura a tecla F5 para levar o foco à tabela e selecionar a primeira linha
        KeyStroke KeyStrokeF5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, false);
        Action ActionF5 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                tbRegistros.grabFocus();
                tbRegistros.selecionarPrimeiraLinha();
            }
        };
        // Same window-level binding as ESCAPE, so F5 jumps to the table even while typing in a
        // text field.
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStrokeF5, "VK_F5");
        this.getRootPane().getActionMap().put("VK_F5", ActionF5);
        
        // ENTER na tabela seleciona o vendedor em vez de descer de linha
        InputMap im = tbRegistros.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke enter = KeyStroke.getKeyStroke("ENTER");
        // ENTER takes over the action name that keystroke 160 has in the table's ancestor map, so
        // the put below replaces that name's action and ENTER picks the selected salesperson.
        im.put(enter, im.get(KeyStroke.getKeyStroke(160, 0)));
        
        Action enterAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                pegarRegistroSelecionado();
            }
        };
        tbRegistros.getActionMap().put(im.get(enter), enterAction);
        
        // Only a left-button double click picks the row; single clicks just move the selection.
        tbRegistros.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
                    pegarRegistroSelecionado();
                }
            }
        });
        // Pesquisa todos os vendedores cadastrados
        SwingUtilities.invokeLater(() -> {
            this.pesquisarPorNome();
        });
    }
    
    // método para fechar a janela
    public void fecharJanela() {
        janela=null;
        formulario=null;
        dispose();
    }
    
    // mutodo para retornar uma instancia do formulario
    public static FormPesquisarVendedor getInstancia(Window parenet) {
        if (formulario == null) {
            formulario = new FormPesquisarVendedor(parenet, true);
            DialogLayerUtil.registrar(parenet, formulario, "PesquisaVendedorTelaDeVendas");            
        }
        return formulario;
    }
    
    /**
     * Same lazy creation as the other getInstancia, but with no parent and without registering
     * with DialogLayerUtil.
     */
    public static FormPesquisarVendedor getInstancia() {
        if (formulario == null) {
            formulario = new FormPesquisarVendedor();            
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
        tbRegistros = new SJTable();
        panelNome = new EPanelShadow();
        txtNome = new JTextField();
        panelCodigo = new EPanelShadow();
        txtCodigo = new JTextField();
        rodape = new PanelRound();
        botaoLink1 = new BotaoLink();
        btNovo = new SJButtonFlat();

        // The window is undecorated, so there is no title-bar close button; in practice it closes
        // through ESCAPE or the footer button, both via fecharJanela.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Cadastro de usuários");
        setMinimumSize(new java.awt.Dimension(783, 523));
        setUndecorated(true);

        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new BorderLayout());

        jLabel5.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36)); // NOI18N
        jLabel5.setForeground(new java.awt.Color(255, 255, 255));
        jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel5.setText("PESQUISA DE VENDEDORES");
        titulo.add(jLabel5, BorderLayout.CENTER);

        principal.add(titulo, BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setLayout(new AbsoluteLayout());

        jLabel6.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel6.setText("CÓDIGO");
        centro.add(jLabel6, new AbsoluteConstraints(22, 5, 100, 30));

        jLabel7.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel7.setText("NOME");
        centro.add(jLabel7, new AbsoluteConstraints(150, 5, 220, 30));

        panelTabela1.setBackground(new java.awt.Color(237, 235, 235));
        panelTabela1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelTabela1.setForeground(new java.awt.Color(237, 235, 235));
        panelTabela1.setLayout(new BorderLayout());

        scrollTable.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

        tbRegistros.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        tbRegistros.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        tbRegistros.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                tbRegistrosKeyPressed(evt);
            }
        });
        scrollTable.setViewportView(tbRegistros);

        panelTabela1.add(scrollTable, BorderLayout.CENTER);

        centro.add(panelTabela1, new AbsoluteConstraints(20, 100, 730, 280));

        panelNome.setBackground(new java.awt.Color(255, 255, 204));
        panelNome.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome.setForeground(new java.awt.Color(255, 255, 204));
        panelNome.setLayout(new BorderLayout());

        txtNome.setBackground(new java.awt.Color(255, 255, 204));
        txtNome.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtNome.setBorder(null);
        txtNome.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtNomeKeyPressed(evt);
            }
        });
        panelNome.add(txtNome, BorderLayout.CENTER);

        centro.add(panelNome, new AbsoluteConstraints(140, 30, 600, 60));

        panelCodigo.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo.setLayout(new BorderLayout());

        txtCodigo.setBackground(new java.awt.Color(255, 255, 204));
        txtCodigo.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtCodigo.setBorder(null);
        txtCodigo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtCodigoKeyPressed(evt);
            }
        });
        panelCodigo.add(txtCodigo, BorderLayout.CENTER);

        centro.add(panelCodigo, new AbsoluteConstraints(10, 30, 130, 60));

        principal.add(centro, BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setPreferredSize(new java.awt.Dimension(80, 80));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 5));

        botaoLink1.setBackground(new java.awt.Color(204, 204, 204));
        botaoLink1.setForeground(new java.awt.Color(131, 149, 167));
        botaoLink1.setText("Fechar janela");
        botaoLink1.setPreferredSize(new java.awt.Dimension(200, 60));
        botaoLink1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                botaoLink1ActionPerformed(evt);
            }
        });
        rodape.add(botaoLink1);

        btNovo.setBackground(new java.awt.Color(88, 177, 159));
        btNovo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btNovo.setForeground(new java.awt.Color(255, 255, 255));
        // The icon is loaded from the classpath, so the image must exist at this path or building
        // the dialog fails.
        btNovo.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_upload_link_document_24px.png"))); // NOI18N
        btNovo.setText("SELECIONAR VENDEDOR");
        btNovo.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btNovo.setPreferredSize(new java.awt.Dimension(350, 60));
        btNovo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btNovoActionPerformed(evt);
            }
        });
        rodape.add(btNovo);

        principal.add(rodape, BorderLayout.SOUTH);

        getContentPane().add(principal, BorderLayout.CENTER);

        // Sizes the dialog to its parts' preferred sizes, but never below the 783 by 523 minimum
        // set above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void txtNomeKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtNomeKeyPressed
        // ENTER searches even with a blank name, passing an empty string to the repository.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            this.pesquisarPorNome();
        }
    }//GEN-LAST:event_txtNomeKeyPressed

    private void btNovoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btNovoActionPerformed
        pegarRegistroSelecionado();

    }//GEN-LAST:event_btNovoActionPerformed

    private void botaoLink1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_botaoLink1ActionPerformed
        fecharJanela();
    }//GEN-LAST:event_botaoLink1ActionPerformed

    private void txtCodigoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtCodigoKeyPressed
        // Unlike the name field, a blank or all-space code is ignored: "  " trims to length 0 and
        // no search runs.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER && txtCodigo.getText().trim().length() > 0) {
            this.pesquisarPorCodigo();
        }
    }//GEN-LAST:event_txtCodigoKeyPressed

    private void tbRegistrosKeyPressed(KeyEvent evt) {//GEN-FIRST:event_tbRegistrosKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            pegarRegistroSelecionado();
        }
    }//GEN-LAST:event_tbRegistrosKeyPressed

    // método para preencher o formulário com dados de um vendedor
    public void setDados(Vendedor registro) {
        txtCodigo.setText(registro.getId() != null ? registro.getId().toString() : null);
        txtNome.setText(registro.getNome());
        focoCampoNome();
    }
    
    // Retorna os dados do formulário do Vendedor
    public Vendedor getDados() {
        Vendedor registro = new Vendedor();
        if (txtCodigo.getText().length() > 0) {
            registro.setId(Long.parseLong(txtCodigo.getText()));
        }
        registro.setNome(txtNome.getText().trim().toUpperCase());

        return registro;
    }
    
    
    // método para limpar o formulário e todos os seus dados
    public void limparFormulario() {
        // Setting null text on a JTextField empties it.
        txtCodigo.setText(null);
        txtNome.setText(null);
        focoCampoNome();
    }
    
    /**
     * Replaces the table's whole contents with the results, then puts focus on the table and
     * selects its first row so ENTER can pick it right away.
     */
    private void pesquisarPorNome() {
        tableModel.setData(buscarPorNome());
        tbRegistros.grabFocus();
        tbRegistros.selecionarPrimeiraLinha();
    }

    /**
     * Same steps as pesquisarPorNome, but the list comes from the code search.
     */
    private void pesquisarPorCodigo() {
        tableModel.setData(buscarPorCodigo());
        tbRegistros.grabFocus();
        tbRegistros.selecionarPrimeiraLinha();
    }

    /**
     * On any repository error the exception is logged through ErroERPUtil and the empty list is
     * returned, so the table just shows no rows instead of the error reaching the key handler.
     */
    private List<Vendedor> buscarPorNome() {
        List<Vendedor> list = new ArrayList<>();
        try {
            list = repository.filtrados(txtNome.getText().trim().toUpperCase());
        } catch (Exception e) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
        }
        return list;
    }

    private List<Vendedor> buscarPorCodigo() {
        List<Vendedor> list = new ArrayList<>();
        try {
            // The code is sent as trimmed, upper-cased text, not parsed to a number, so
            // non-numeric input goes to the repository as typed.
            list = repository.findAllByCodigo(txtCodigo.getText().trim().toUpperCase());
        } catch (Exception e) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
        }
        return list;
    }
    
    // retorna true quando nenhuma linha da tabela está selecionada
   private boolean nenhumRegistroSelecionado() {
        // This returns true when nothing is selected; callers must negate it, as
        // pegarRegistroSelecionado does, to mean "a row is selected".
        ListSelectionModel selecao = tbRegistros.getSelectionModel();
        return selecao.isSelectionEmpty();
    }
    
    private void focoCampoNome() {
        txtNome.grabFocus();
        txtNome.selectAll();
    }

    // retorna o indix da coluna
    private int getColumn(String columnName) {
        // getColumnIndex throws when no column has that title; the empty catch turns that into the
        // -1 result.
        int index = -1;
        try {
            index = tbRegistros.getColumnModel().getColumnIndex(columnName);
        } catch (Exception e) {
        }
        return index;
    }
    
    /**
     * Needs informarTela to have been called first, because the chosen record is passed to that
     * screen. The selected view row is used directly as the model index, and once the record is
     * handed over the dialog closes.
     */
    private void pegarRegistroSelecionado() {
        if (!nenhumRegistroSelecionado()) {
            int vwSelected = tbRegistros.getSelectedRow();
            Vendedor registro = tableModel.getValue(vwSelected);
            tela.informarVendedor(registro);
            fecharJanela();
        } else {
            // With nothing selected the dialog stays open, shows the message and returns focus to
            // the code field with its text selected.
            MensagemUtil.mensagemGrande("Selecione um vendedor");
            txtCodigo.grabFocus();
            txtCodigo.selectAll();
        }
    }
    
    /**
     * Sets the sales screen that receives the chosen salesperson; it stays null until this is
     * called.
     */
    public void informarTela(TelaDeVendas tela){
        this.tela=tela;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private BotaoLink botaoLink1;
    private SJButtonFlat btNovo;
    private JPanel centro;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private EPanelShadow panelCodigo;
    private EPanelShadow panelNome;
    private EPanelShadow panelTabela1;
    private EPanelShadow principal;
    private PanelRound rodape;
    private JScrollPane scrollTable;
    /**
     * SJTable adds selecionarPrimeiraLinha, used after each search and by F5.
     */
    private SJTable tbRegistros;
    private PanelRound titulo;
    private JTextField txtCodigo;
    private JTextField txtNome;
    // End of variables declaration//GEN-END:variables
}

/*
 * Shows a borderless dialog listing the paused sales kept in FormPrincipal.VENDAS_PAUSADAS_PDV,
 * shows the items of a chosen sale and hands that sale back to a PesquisaVenda screen. The
 * constructor builds the layout, wires the two tables to their object models and queues the load
 * of the shared list into the sales table. A double-click or Enter on a sales row fills the items
 * table from that Venda. The launch button passes the selected sale to the caller, removes it from
 * the shared list, notifies the user and closes. A static field keeps one dialog at a time:
 * getInstancia reuses it, and every close path goes through fecharJanela, which clears it.
 */
package com.galrinia.formulario.venda.pdv.gourmet.pesquisa;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.scrolbar.ModernScrollBarUI;
import com.galrinia.formulario.componente.scrolbar.ScrollUIUtil;
import com.galrinia.formulario.componente.table.TableHeader;
import com.galrinia.interfaces.PesquisaVenda;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaProduto;
import com.galrinia.util.cellrenderer.StripedCellRenderer;
import com.galrinia.util.cellrenderer.TableCollum;
import com.galrinia.util.notification.NotifyManager;
import com.towel.el.annotation.AnnotationResolver;
import com.towel.swing.table.ObjectTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FormPesquisarVendasPausadas extends JDialog {

    private static final Logger log = LoggerFactory.getLogger(FormPesquisarVendasPausadas.class);

    /**
     * Resolves the property paths named in the column spec below against Venda, so a dotted path
     * such as cliente.nomeFantasia reads a nested value.
     */
    private final AnnotationResolver resolver = new AnnotationResolver(Venda.class);

    /**
     * Each comma-separated entry pairs a property path with its header text, in column order; the
     * HTML headers let "Valor total" and "Data do orçamento" break onto two lines. Columns 0, 1
     * and 2 get their widths in the constructor.
     */
    private final ObjectTableModel<Venda> tableModel = new ObjectTableModel<>(resolver,
        "cliente.nomeFantasia:<html>Cliente</html>,"
        + "valorLiquido:<html>Valor<br/>total</html>,"
        + "dataVenda:<html>Data do<br/>orçamento</html>");

    /**
     * Receives the sale picked in lancarVenda; it is also cast to Window for the success notice,
     * so the object passed in must be a Window.
     */
    private final PesquisaVenda tela;

    private final AnnotationResolver resolverItem = new AnnotationResolver(VendaProduto.class);
    /**
     * Item columns 0 to 3, read from each VendaProduto of the selected sale; only this table has a
     * "Código" header.
     */
    private final ObjectTableModel<VendaProduto> tableModelItem = new ObjectTableModel<>(resolverItem,
        "produto.codigo:<html>Código</html>,"
        + "descricao:<html>Descrição</html>,"
        + "quantidade:<html>Quantidade</html>,"
        + "total:<html>Valor total</html>");
    
    /**
     * The single open dialog, or null once fecharJanela has run; getInstancia reads and fills it.
     */
    private static FormPesquisarVendasPausadas formulario;
    
    private JDialog janela;
    
    
    /**
     * When modal is true the dialog gets APPLICATION_MODAL and blocks every other window of the
     * application while open; when false it is MODELESS.
     */
    public FormPesquisarVendasPausadas(PesquisaVenda tela, Window parent, boolean modal) {
        super(parent);
        super.setModalityType((modal) ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
        initComponents();

        // A translucent window background is only allowed on an undecorated window, so
        // initComponents must already have called setUndecorated(true) before this line.
        setBackground(new Color(0, 0, 0, 0)); // Define o fundo como transparente

        // Atribuindo a janela pai
        this.tela = tela;

        // Configuração da barra de rolagem usando ModernScrollBarUI
        scrollTable.getVerticalScrollBar().setUI(new ModernScrollBarUI());
        // Each wheel notch or arrow click scrolls 16 pixels.
        scrollTable.getVerticalScrollBar().setUnitIncrement(16);

        scrollTable.getHorizontalScrollBar().setUI(new ModernScrollBarUI());
        scrollTable.getHorizontalScrollBar().setUnitIncrement(16);

        // Configuração da tecla ESCAPE
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // Escape closes through the same path as the buttons, so the static instance is cleared as
        // well.
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fecharJanela(); // Método que fecha a janela
            }
        };

        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child holds focus; the "ESCAPE" key
        // links this input-map entry to the action registered on the next line.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // Configuração da tabela usando StripedCellRenderer
        StripedCellRenderer renderer = new StripedCellRenderer(16);
        // A single renderer instance is shared by both tables.
        tbRegistros.setDefaultRenderer(Object.class, renderer);
        // With auto-resize off, the preferred widths set after setModel are kept as given; the
        // sales columns add up to 400 + 150 + 175 = 725 pixels, and a horizontal bar appears when
        // the viewport is narrower.
        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbRegistros.setRowHeight(35);
        // Fixed column order keeps view column indexes equal to the model indexes used for the
        // widths below.
        tbRegistros.getTableHeader().setReorderingAllowed(false);

        // Configuração do cabeçalho da tabela
        tbRegistros.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(
                    JTable table,
                    Object value,
                    boolean isSelected,
                    boolean hasFocus,
                    int row,
                    int column) {
                // The header text is built by string concatenation, so a null header value would
                // show as "null".
                TableHeader h = new TableHeader(value + "");
                if (column == TableCollum.getColumn(tbRegistros, "Código")) {
                    h.setHorizontalAlignment(SwingConstants.CENTER);
                }
                return h;
            }
        });

        // Ajustando a seleção de linha inicial
        if (tbRegistros.getRowCount() > 0) {
            tbRegistros.changeSelection(0, 0, false, false);
        }

        scrollTable.getVerticalScrollBar().setUI(new ModernScrollBarUI());
        scrollTable.getHorizontalScrollBar().setUI(new ModernScrollBarUI());

        // Configuração do modelo da tabela
        tbRegistros.setModel(tableModel);
        tbRegistros.getColumnModel().getColumn(0).setPreferredWidth(400);
        tbRegistros.getColumnModel().getColumn(1).setPreferredWidth(150);
        tbRegistros.getColumnModel().getColumn(2).setPreferredWidth(175);
        ScrollUIUtil.aplicarScrollBarUI(scrollTable);
        
        // Configuração da tabela usando StripedCellRenderer
        tbRegistrosItem.setDefaultRenderer(Object.class, renderer);
        // The items table gets the same setup as the sales table; its widths add up to 125 + 350 +
        // 100 + 150 = 725 pixels.
        tbRegistrosItem.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbRegistrosItem.setRowHeight(35);
        tbRegistrosItem.getTableHeader().setReorderingAllowed(false);

        // Configuração do cabeçalho da tabela
        tbRegistrosItem.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(
                    JTable table,
                    Object value,
                    boolean isSelected,
                    boolean hasFocus,
                    int row,
                    int column) {
                TableHeader h = new TableHeader(value + "");
                if (column == TableCollum.getColumn(tbRegistrosItem, "Código")) {
                    h.setHorizontalAlignment(SwingConstants.CENTER);
                }
                return h;
            }
        });

        // Ajustando a seleção de linha inicial
        if (tbRegistrosItem.getRowCount() > 0) {
            tbRegistrosItem.changeSelection(0, 0, false, false);
        }

        scrollTable.getVerticalScrollBar().setUI(new ModernScrollBarUI());
        scrollTable.getHorizontalScrollBar().setUI(new ModernScrollBarUI());

        // Configuração do modelo da tabela
        tbRegistrosItem.setModel(tableModelItem);
        tbRegistrosItem.getColumnModel().getColumn(0).setPreferredWidth(125);
        tbRegistrosItem.getColumnModel().getColumn(1).setPreferredWidth(350);
        tbRegistrosItem.getColumnModel().getColumn(2).setPreferredWidth(100);
        tbRegistrosItem.getColumnModel().getColumn(3).setPreferredWidth(150);
        ScrollUIUtil.aplicarScrollBarUI(scrollTableItem);
        
        // Carregar dados da tabela usando tableModel.setData()
        SwingUtilities.invokeLater(() -> {
            tableModel.setData(FormPrincipal.VENDAS_PAUSADAS_PDV);
        });
    }

    /**
     * Clearing the static field before dispose makes the next getInstancia call build a new
     * dialog, which reloads the shared list and takes the new arguments.
     */
    private void fecharJanela() {
        janela = null;
        formulario = null;
        dispose();
    }
    
    /**
     * While a dialog is open, its arguments are ignored and the existing instance is returned with
     * the tela, parent and modality it was built with.
     */
    public static FormPesquisarVendasPausadas getInstancia(PesquisaVenda tela, Window parent, boolean modal){
        if(formulario == null)
            formulario = new FormPesquisarVendasPausadas(tela, parent, modal);
        
        return formulario;
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        principal = new EPanelShadow();
        titulo = new PanelRound();
        norte = new JPanel();
        jLabel5 = new JLabel();
        btFechar1 = new JButton();
        panelCentro = new JPanel();
        centro = new JPanel();
        panelVendas = new JPanel();
        scrollTable = new JScrollPane();
        tbRegistros = new JTable();
        txtTituloRegistros = new JLabel();
        jPanel1 = new JPanel();
        btLancarVenda = new SJButtonFlat();
        panelItens = new JPanel();
        scrollTableItem = new JScrollPane();
        tbRegistrosItem = new JTable();
        txtTituloItens = new JLabel();
        rodape = new PanelRound();
        btFechar = new SJButtonFlat();

        // The window's own close does nothing; the dialog closes only through the buttons and
        // Escape, all of which run fecharJanela.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("BUSCA DE ORÇAMENTOS");
        // Together with setBounds at the end of this method, fixes the size at 770 × 646, placed
        // at the screen origin unless moved later.
        setMinimumSize(new java.awt.Dimension(770, 646));
        setUndecorated(true);
        setResizable(false);

        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setPreferredSize(new java.awt.Dimension(50, 50));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        norte.setBackground(new java.awt.Color(245, 245, 245));
        norte.setOpaque(false);
        norte.setPreferredSize(new java.awt.Dimension(50, 50));
        norte.setLayout(new java.awt.BorderLayout());

        jLabel5.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jLabel5.setForeground(new java.awt.Color(255, 255, 255));
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel5.setText("VENDAS PAUSADAS");
        norte.add(jLabel5, java.awt.BorderLayout.CENTER);

        // getResource returns null for a missing classpath resource, and new ImageIcon with a null
        // URL throws, so the icon must be packaged at this path.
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

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        panelCentro.setBackground(new java.awt.Color(245, 245, 245));
        panelCentro.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCentro.setLayout(new java.awt.BorderLayout());

        centro.setOpaque(false);
        centro.setLayout(new java.awt.BorderLayout());

        panelVendas.setOpaque(false);
        panelVendas.setLayout(new java.awt.BorderLayout());

        scrollTable.setBackground(new java.awt.Color(255, 255, 255));
        scrollTable.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));

        tbRegistros.setFont(new java.awt.Font("Tahoma", 0, 16)); // NOI18N
        // An empty placeholder model, replaced by tableModel in the constructor.
        tbRegistros.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        // Selection is acted on only in the handlers these listeners call, on a double-click or on
        // Enter.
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

        panelVendas.add(scrollTable, java.awt.BorderLayout.CENTER);

        txtTituloRegistros.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtTituloRegistros.setForeground(new java.awt.Color(102, 102, 102));
        txtTituloRegistros.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        txtTituloRegistros.setText("REGISTROS");
        panelVendas.add(txtTituloRegistros, java.awt.BorderLayout.NORTH);

        jPanel1.setOpaque(false);

        btLancarVenda.setBackground(new java.awt.Color(255, 153, 0));
        btLancarVenda.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btLancarVenda.setText("LANÇAR VENDA");
        btLancarVenda.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btLancarVenda.setPreferredSize(new java.awt.Dimension(200, 25));
        btLancarVenda.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btLancarVendaActionPerformed(evt);
            }
        });
        jPanel1.add(btLancarVenda);

        panelVendas.add(jPanel1, java.awt.BorderLayout.PAGE_END);

        centro.add(panelVendas, java.awt.BorderLayout.CENTER);

        panelItens.setOpaque(false);
        // In the SOUTH slot BorderLayout gives the items panel its preferred 250-pixel height, and
        // the sales panel in CENTER takes the rest.
        panelItens.setPreferredSize(new java.awt.Dimension(250, 250));
        panelItens.setLayout(new java.awt.BorderLayout());

        scrollTableItem.setBackground(new java.awt.Color(255, 255, 255));
        scrollTableItem.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));

        tbRegistrosItem.setFont(new java.awt.Font("Tahoma", 0, 16)); // NOI18N
        // An empty placeholder model, replaced by tableModelItem in the constructor.
        tbRegistrosItem.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        tbRegistrosItem.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tbRegistrosItemMouseClicked(evt);
            }
        });
        tbRegistrosItem.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tbRegistrosItemKeyPressed(evt);
            }
        });
        scrollTableItem.setViewportView(tbRegistrosItem);

        panelItens.add(scrollTableItem, java.awt.BorderLayout.CENTER);

        txtTituloItens.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtTituloItens.setForeground(new java.awt.Color(102, 102, 102));
        txtTituloItens.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        txtTituloItens.setText("ITENS");
        panelItens.add(txtTituloItens, java.awt.BorderLayout.NORTH);

        centro.add(panelItens, java.awt.BorderLayout.SOUTH);

        panelCentro.add(centro, java.awt.BorderLayout.CENTER);

        principal.add(panelCentro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(245, 245, 245));
        rodape.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new java.awt.BorderLayout());

        btFechar.setBackground(new java.awt.Color(194, 54, 22));
        btFechar.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btFechar.setForeground(new java.awt.Color(255, 255, 255));
        // Loaded from the classpath; a missing file makes this line throw, as with the title-bar
        // icon.
        btFechar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_backspace_30px_1.png"))); // NOI18N
        btFechar.setText("FECHAR");
        btFechar.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btFechar.setPreferredSize(new java.awt.Dimension(150, 50));
        btFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btFecharActionPerformed(evt);
            }
        });
        rodape.add(btFechar, java.awt.BorderLayout.EAST);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        // Sets the dialog's initial position and size.
        setBounds(0, 0, 770, 646);
    }//GEN-END:initComponents

    private void tbRegistrosMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tbRegistrosMouseClicked
        // A single click only changes the selection; a second click on the same row loads that
        // sale's items.
        if (evt.getClickCount() == 2) {
            if (isRegistroSelecionado()) {
                exibirDados();
            }
        }
    }//GEN-LAST:event_tbRegistrosMouseClicked

    private void tbRegistrosKeyPressed(KeyEvent evt) {//GEN-FIRST:event_tbRegistrosKeyPressed
        // Key listeners run before the table's own Enter binding, so the row read here is the one
        // selected when Enter was pressed.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (isRegistroSelecionado()) {
                exibirDados();
            }
        }
    }//GEN-LAST:event_tbRegistrosKeyPressed

    private void btFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btFecharActionPerformed
        fecharJanela();
    }//GEN-LAST:event_btFecharActionPerformed

    private void btFechar1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btFechar1ActionPerformed
        fecharJanela();
    }//GEN-LAST:event_btFechar1ActionPerformed

    private void tbRegistrosItemMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tbRegistrosItemMouseClicked
        
    }//GEN-LAST:event_tbRegistrosItemMouseClicked

    private void tbRegistrosItemKeyPressed(KeyEvent evt) {//GEN-FIRST:event_tbRegistrosItemKeyPressed
        
    }//GEN-LAST:event_tbRegistrosItemKeyPressed

    private void btLancarVendaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btLancarVendaActionPerformed
        lancarVenda();
    }//GEN-LAST:event_btLancarVendaActionPerformed

    /**
     * JTable returns -1 when no row is selected, so any index of 0 or more counts.
     */
    private boolean isRegistroSelecionado() {
        return tbRegistros.getSelectedRow() > -1;
    }

    /**
     * Callers check isRegistroSelecionado first, so retornaRegistro never gets -1; the items
     * table's contents are replaced with the selected sale's product list.
     */
    private void exibirDados() {
        Venda registro = retornaRegistro();
        tableModelItem.setData(registro.getProdutos());
    }
    
    private Venda retornaRegistro() {
        // No row sorter is installed, so the selected view row is also the model row passed to
        // getValue.
        int selectedRow = tbRegistros.getSelectedRow();
        Venda registro = tableModel.getValue(selectedRow);
        return registro;
    }

    /**
     * Order matters: the sale goes to the caller before it is taken out of the shared list, and
     * the dialog closes last, which clears the static instance.
     */
    private void lancarVenda(){
        if(isRegistroSelecionado()){
            Venda registro = retornaRegistro();
            tela.setarOrcamento(registro);
            // Since each new dialog reloads this shared list, the sale just launched does not
            // appear the next time the search opens.
            FormPrincipal.VENDAS_PAUSADAS_PDV.remove(registro);
            // The success notice is anchored on the caller's window, because this dialog closes on
            // the next line.
            NotifyManager.sucesso((Window) tela, "Venda pausada resgatada com sucesso...");
            fecharJanela();
        } else {
            // With no row selected nothing changes; the warning is anchored on this dialog, which
            // stays open.
            NotifyManager.aviso(this, "Selecione um registro para lançar...");
        }
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private SJButtonFlat btFechar;
    /**
     * The icon-only close button in the title bar; the footer's btFechar does the same.
     */
    private JButton btFechar1;
    private SJButtonFlat btLancarVenda;
    private JPanel centro;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel norte;
    private JPanel panelCentro;
    private JPanel panelItens;
    private JPanel panelVendas;
    private EPanelShadow principal;
    private PanelRound rodape;
    private JScrollPane scrollTable;
    private JScrollPane scrollTableItem;
    /**
     * The sales table, backed by tableModel once the constructor has run.
     */
    private JTable tbRegistros;
    /**
     * The items table, backed by tableModelItem and refilled by exibirDados.
     */
    private JTable tbRegistrosItem;
    private PanelRound titulo;
    private JLabel txtTituloItens;
    private JLabel txtTituloRegistros;
    // End of variables declaration//GEN-END:variables
}

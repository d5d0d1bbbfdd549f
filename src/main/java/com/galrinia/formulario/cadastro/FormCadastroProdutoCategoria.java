/*
 * Implements a modal-style Swing dialog for registering product categories. The dialog shows a
 * table of categories, edit fields for the selected or new category, a description filter and a
 * picture preview. Data goes from the repository into an ObjectTableModel. A single click copies a
 * row into the fields through setProdutoCategoria, and saving rebuilds the entity from the fields
 * with getProdutoCategoria, persists it and reloads the table. The repository field is created
 * inside listar, so the constructor's initial load must run before salvar or remover can reach it.
 * One shared instance is handed out by getInstancia and dropped again in fecharFormulario.
 */
package com.galrinia.formulario.cadastro;

import com.galrinia.enuns.EstadoCategoria;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.combobox.SJComboboxUI;
import com.galrinia.formulario.componente.scrolbar.ModernScrollBarUI;
import com.galrinia.formulario.componente.table.TableHeader;
import com.galrinia.modelo.ProdutoCategoria;
import com.galrinia.repositorio.ProdutoCategoriaRepository;
import com.galrinia.repositorio.filtro.ProdutoCategoriaFiltro;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.CapturarDiretorio;
import com.galrinia.util.ConverteByteToImageIcon;
import com.galrinia.util.IconeSistema;
import com.galrinia.util.ImageResizerService;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.TextFieldLimit;
import com.galrinia.util.cellrenderer.StripedCellRenderer;
import com.galrinia.util.erro.ErroERPUtil;
import com.towel.el.annotation.AnnotationResolver;
import com.towel.swing.table.ObjectTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.commons.io.FileUtils;

public class FormCadastroProdutoCategoria extends JDialog {

    /**
     * Rebuilt on every getFiltro call, so it only ever holds the most recent filter text.
     */
    private ProdutoCategoriaFiltro filtro;
    /**
     * Assigned a new repository on each listar call; salvar and remover use whichever instance the
     * last listing left here.
     */
    private ProdutoCategoriaRepository repository;
    /**
     * Null means the fields describe a new category; otherwise getProdutoCategoria writes the
     * field values into this same object before saving.
     */
    private ProdutoCategoria produtoCategoriaSelecionado;
    AnnotationResolver resolver = new AnnotationResolver(ProdutoCategoria.class);
    /**
     * Each "property:Header" pair binds a ProdutoCategoria property to a column, giving column 0
     * the id under "Código" and column 1 the description under "Descrição".
     */
    final ObjectTableModel<ProdutoCategoria> tableModel = new ObjectTableModel(resolver, "id:Código,descricao:Descrição");
    private JDialog janela;
    /**
     * Holds the single dialog returned by getInstancia until fecharFormulario sets it back to
     * null.
     */
    private static FormCadastroProdutoCategoria formProdutoCategoria;

    /**
     * Creates new form FormCadastroProdutoCategoria
     */
    public FormCadastroProdutoCategoria() {
        initComponents();
        // When the company configuration enables the API, the Novo and Salvar buttons are hidden;
        // salvar repeats the same check, so pressing Enter in the description field cannot save
        // either.
        btSalvar.setVisible(!FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi());
        btNovo.setVisible(!FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi());
        // A fully transparent background on the undecorated window lets the rounded corners of the
        // title and footer panels show without a square frame behind them.
        this.setBackground(new Color(0, 0, 0, 0));
        setIconImage(new IconeSistema().iconeDoSistema());
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fecharFormulario();
            }
        };

        // Binding Escape with WHEN_IN_FOCUSED_WINDOW makes it close the dialog whichever child
        // component has focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);
        // Closing from the window system goes through fecharFormulario as well, so the shared
        // instance is released and not only disposed.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                fecharFormulario();
            }
        });
        StripedCellRenderer renderer = new StripedCellRenderer(30);
        tbRegistros.setDefaultRenderer(Object.class, renderer);
        // Replaces the empty placeholder model set in initComponents; the column widths below can
        // only be set after this, because the placeholder model has no columns.
        tbRegistros.setModel(tableModel);

        tbRegistros.getColumnModel().getColumn(0).setPreferredWidth(110);
        tbRegistros.getColumnModel().getColumn(1).setPreferredWidth(400);

        tableModel.clear();
        // At this point the filter field is still empty. listar also creates the repository that
        // later saves and deletes depend on.
        tableModel.addAll(listar());
        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbRegistros.setRowHeight(40);
        tbRegistros.getTableHeader().setReorderingAllowed(false);

        // The header renderer builds a fresh TableHeader for every header cell and centres only
        // the column whose identifier is "Código"; if that header is not found, getColumn returns
        // -1 and no column matches.
        tbRegistros.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

                TableHeader h = new TableHeader(value + "");
                if (column == getColumn("Código")) {
                    h.setHorizontalAlignment(JLabel.CENTER);
                }
                return h;

            }

        });

        // This only highlights the first row; it does not copy the row into the fields, which
        // happens only on a mouse click.
        if (tbRegistros.getRowCount() > 0) {
            tbRegistros.changeSelection(0, 0, false, false);
        }

        scrollTable.getVerticalScrollBar().setUI(new ModernScrollBarUI());
        scrollTable.getHorizontalScrollBar().setUI(new ModernScrollBarUI());
        limparCampos();
        // These widths replace the 110/400 set above and are the ones the table keeps, because
        // auto-resize is off.
        tbRegistros.getColumnModel().getColumn(0).setPreferredWidth(150);
        tbRegistros.getColumnModel().getColumn(1).setPreferredWidth(550);
        // The combo box must be filled before the fields are cleared; limparCampos does not touch
        // txtEstado, so it keeps the first enum constant selected.
        populaEstados();
        limparFiltros();
        limparCampos();
    }

    /**
     * Fills the state combo box with every EstadoCategoria constant in declaration order, clearing
     * it first so repeated calls do not add duplicates.
     */
    private void populaEstados() {
        List<EstadoCategoria> estados = Arrays.asList(EstadoCategoria.values());
        txtEstado.removeAllItems();
        estados.stream().forEach(estado -> {
            txtEstado.addItem(estado);
        });
    }

    /**
     * Lazily creates the shared dialog. After fecharFormulario clears the static, the next call
     * builds a new one, which reloads the table from the repository.
     */
    public static FormCadastroProdutoCategoria getInstancia() {
        if (formProdutoCategoria == null) {
            formProdutoCategoria = new FormCadastroProdutoCategoria();
        }
        return formProdutoCategoria;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    panelDetalhes = new javax.swing.JPanel();
    // This label is not added to any container; its text serves only as a holder for the path of
    // the picture chosen by buscarEnderecoImagem.
    lbEnderecoImagem = new javax.swing.JLabel();
    principal = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
    titulo = new com.galrinia.formulario.componente.panelborda.PanelRound();
    jLabel5 = new javax.swing.JLabel();
    centro = new javax.swing.JPanel();
    panelTabela1 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
    scrollTable = new javax.swing.JScrollPane();
    tbRegistros = new javax.swing.JTable();
    panelNome = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
    txtDescricao = new javax.swing.JTextField();
    panelCodigo = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
    txtCodigo = new javax.swing.JTextField();
    jLabel2 = new javax.swing.JLabel();
    jLabel7 = new javax.swing.JLabel();
    panelCodigo1 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
    txtEstado = new javax.swing.JComboBox<>();
    jLabel3 = new javax.swing.JLabel();
    panelCodigo2 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
    txtSequenciaExibirNoPdv = new javax.swing.JTextField();
    jLabel4 = new javax.swing.JLabel();
    panelCodigo3 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
    lbImagem = new javax.swing.JLabel();
    jButton2 = new javax.swing.JButton();
    jLabel6 = new javax.swing.JLabel();
    panelCodigo4 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
    txtFiltroDescricao = new javax.swing.JTextField();
    jLabel8 = new javax.swing.JLabel();
    rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();
    botaoLink1 = new com.galrinia.formulario.componente.botao.BotaoLink();
    btNovo = new com.galrinia.formulario.componente.botao.SJButtonFlat();
    btSalvar = new com.galrinia.formulario.componente.botao.SJButtonFlat();

    panelDetalhes.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    lbEnderecoImagem.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N

    // DISPOSE_ON_CLOSE works together with the windowClosing listener added in the constructor,
    // which also resets the shared instance.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("CADASTRO DE CATEGORIAS DE PRODUTOS");
    setMinimumSize(new java.awt.Dimension(729, 629));
    // Without decorations the dialog has no title-bar close button, so it closes only through
    // Escape, the "Fechar janela" link or a programmatic close.
    setUndecorated(true);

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
    jLabel5.setText("CATEGORIAS DE PRODUTOS");
    titulo.add(jLabel5, java.awt.BorderLayout.CENTER);

    principal.add(titulo, java.awt.BorderLayout.NORTH);

    centro.setBackground(new java.awt.Color(255, 255, 255));
    // AbsoluteLayout places every child at the fixed pixel bounds given in its
    // AbsoluteConstraints, so moving a field means editing those four numbers.
    centro.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    panelTabela1.setBackground(new java.awt.Color(237, 235, 235));
    panelTabela1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panelTabela1.setForeground(new java.awt.Color(237, 235, 235));
    panelTabela1.setLayout(new java.awt.BorderLayout());

    scrollTable.setBackground(new java.awt.Color(255, 255, 204));
    scrollTable.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
    scrollTable.setOpaque(false);

    tbRegistros.setBackground(new java.awt.Color(204, 204, 204));
    tbRegistros.setFont(new java.awt.Font("Segoe UI", 0, 16)); // NOI18N
    // An empty placeholder model; the constructor swaps in the ObjectTableModel.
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

    centro.add(panelTabela1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 262, 690, 220));

    panelNome.setBackground(new java.awt.Color(255, 255, 204));
    panelNome.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panelNome.setForeground(new java.awt.Color(255, 255, 204));
    panelNome.setLayout(new java.awt.BorderLayout());

    txtDescricao.setBackground(new java.awt.Color(255, 255, 204));
    txtDescricao.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
    txtDescricao.setBorder(null);
    txtDescricao.setDisabledTextColor(new java.awt.Color(0, 0, 0));
    txtDescricao.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        txtDescricaoKeyPressed(evt);
      }
    });
    panelNome.add(txtDescricao, java.awt.BorderLayout.CENTER);

    centro.add(panelNome, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 30, 340, 60));

    panelCodigo.setBackground(new java.awt.Color(255, 255, 204));
    panelCodigo.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panelCodigo.setForeground(new java.awt.Color(255, 255, 204));
    panelCodigo.setLayout(new java.awt.BorderLayout());

    // The code is read-only because it is only ever filled from a selected row; a blank code makes
    // getProdutoCategoria leave the id unset.
    txtCodigo.setEditable(false);
    txtCodigo.setBackground(new java.awt.Color(255, 255, 204));
    txtCodigo.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
    txtCodigo.setBorder(null);
    panelCodigo.add(txtCodigo, java.awt.BorderLayout.CENTER);

    centro.add(panelCodigo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, 200, 60));

    jLabel2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
    jLabel2.setText("CÓDIGO");
    centro.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(22, 5, 100, 30));

    jLabel7.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
    jLabel7.setText("DESCRIÇÃO");
    centro.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 5, 300, 30));

    panelCodigo1.setBackground(new java.awt.Color(255, 255, 204));
    panelCodigo1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panelCodigo1.setForeground(new java.awt.Color(255, 255, 204));
    panelCodigo1.setLayout(new java.awt.BorderLayout());

    txtEstado.setUI(new SJComboboxUI());
    txtEstado.setBackground(new java.awt.Color(255, 255, 204));
    txtEstado.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
    txtEstado.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        txtEstadoKeyPressed(evt);
      }
    });
    panelCodigo1.add(txtEstado, java.awt.BorderLayout.PAGE_END);

    centro.add(panelCodigo1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, 200, 60));

    jLabel3.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
    jLabel3.setText("ESTADO");
    centro.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 90, 110, 30));

    panelCodigo2.setBackground(new java.awt.Color(255, 255, 204));
    panelCodigo2.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panelCodigo2.setForeground(new java.awt.Color(255, 255, 204));
    panelCodigo2.setLayout(new java.awt.BorderLayout());

    txtSequenciaExibirNoPdv.setDocument(new TextFieldLimit(5, true));
    txtSequenciaExibirNoPdv.setBackground(new java.awt.Color(255, 255, 204));
    txtSequenciaExibirNoPdv.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
    txtSequenciaExibirNoPdv.setBorder(null);
    txtSequenciaExibirNoPdv.setDisabledTextColor(new java.awt.Color(0, 0, 0));
    txtSequenciaExibirNoPdv.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        txtSequenciaExibirNoPdvKeyPressed(evt);
      }
    });
    panelCodigo2.add(txtSequenciaExibirNoPdv, java.awt.BorderLayout.CENTER);

    centro.add(panelCodigo2, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 120, 340, 60));

    jLabel4.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
    jLabel4.setText("SEQ. NO PDV");
    centro.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 90, 240, 30));

    panelCodigo3.setBackground(new java.awt.Color(255, 255, 204));
    panelCodigo3.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panelCodigo3.setForeground(new java.awt.Color(255, 255, 204));
    panelCodigo3.setLayout(new java.awt.BorderLayout());

    lbImagem.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    panelCodigo3.add(lbImagem, java.awt.BorderLayout.CENTER);

    jButton2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
    jButton2.setText("Buscar foto");
    jButton2.setBorder(null);
    jButton2.setBorderPainted(false);
    jButton2.setContentAreaFilled(false);
    jButton2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButton2ActionPerformed(evt);
      }
    });
    panelCodigo3.add(jButton2, java.awt.BorderLayout.SOUTH);

    jLabel6.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
    jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    jLabel6.setText("FOTO");
    panelCodigo3.add(jLabel6, java.awt.BorderLayout.NORTH);

    centro.add(panelCodigo3, new org.netbeans.lib.awtextra.AbsoluteConstraints(550, 30, 150, 150));

    panelCodigo4.setBackground(new java.awt.Color(237, 235, 235));
    panelCodigo4.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panelCodigo4.setForeground(new java.awt.Color(237, 235, 235));
    panelCodigo4.setPreferredSize(new java.awt.Dimension(75, 75));
    panelCodigo4.setLayout(new java.awt.BorderLayout());

    txtFiltroDescricao.setBackground(new java.awt.Color(237, 235, 235));
    txtFiltroDescricao.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
    txtFiltroDescricao.setForeground(new java.awt.Color(237, 235, 235));
    txtFiltroDescricao.setBorder(null);
    txtFiltroDescricao.setPreferredSize(new java.awt.Dimension(20, 20));
    txtFiltroDescricao.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        txtFiltroDescricaoKeyPressed(evt);
      }
    });
    panelCodigo4.add(txtFiltroDescricao, java.awt.BorderLayout.CENTER);

    jLabel8.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
    jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    jLabel8.setText("INFORME A DESCRIÇÃO DA CATEGORIA PRA FILTRAR");
    panelCodigo4.add(jLabel8, java.awt.BorderLayout.NORTH);

    centro.add(panelCodigo4, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 190, 690, 70));

    principal.add(centro, java.awt.BorderLayout.CENTER);

    rodape.setBackground(new java.awt.Color(255, 255, 255));
    rodape.setPreferredSize(new java.awt.Dimension(470, 75));
    rodape.setRoundBottomLeft(20);
    rodape.setRoundBottomRight(20);
    rodape.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 15, 5));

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
    btNovo.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    btNovo.setForeground(new java.awt.Color(255, 255, 255));
    btNovo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_Plus_36px.png"))); // NOI18N
    btNovo.setText("Novo");
    btNovo.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
    btNovo.setPreferredSize(new java.awt.Dimension(200, 60));
    btNovo.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btNovoActionPerformed(evt);
      }
    });
    rodape.add(btNovo);

    btSalvar.setBackground(new java.awt.Color(43, 131, 201));
    btSalvar.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    btSalvar.setForeground(new java.awt.Color(255, 255, 255));
    btSalvar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
    btSalvar.setText("Salvar");
    btSalvar.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
    btSalvar.setPreferredSize(new java.awt.Dimension(200, 60));
    btSalvar.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btSalvarActionPerformed(evt);
      }
    });
    rodape.add(btSalvar);

    principal.add(rodape, java.awt.BorderLayout.SOUTH);

    getContentPane().add(principal, java.awt.BorderLayout.CENTER);

    pack();
  }// </editor-fold>//GEN-END:initComponents

    /**
     * Enter in the filter field runs the search; listar clears the filter text again after a
     * successful query.
     */
    private void txtFiltroDescricaoKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            pesquisarProdutoCategorias();
        }
    }

    /**
     * Enter in the description field saves at once, with the same API check as the Salvar button.
     */
    private void txtDescricaoKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            salvar();
        }
    }

    private void txtEstadoKeyPressed(java.awt.event.KeyEvent evt) {

    }

    /**
     * The "Buscar foto" button only picks and previews a file; the picture is read again and
     * stored when the category is saved.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
        buscarEnderecoImagem();
    }

    private void txtSequenciaExibirNoPdvKeyPressed(java.awt.event.KeyEvent evt) {

    }

    /**
     * "Novo" only clears the fields and the selection, so the next save builds a new
     * ProdutoCategoria.
     */
    private void btNovoActionPerformed(java.awt.event.ActionEvent evt) {
        limparCampos();
    }

    private void btSalvarActionPerformed(java.awt.event.ActionEvent evt) {
        salvar();
    }

    /**
     * A click count of 1 loads the row. In a double click the first click has already loaded it,
     * and the second event, with count 2, is ignored.
     */
    private void tbRegistrosMouseClicked(java.awt.event.MouseEvent evt) {
        if (evt.getClickCount() == 1) {
            pegaProdutoCategoriaSelecionado();
        }

    }

    /**
     * The "Fechar janela" link shares the close path with Escape and window closing.
     */
    private void botaoLink1ActionPerformed(java.awt.event.ActionEvent evt) {
        fecharFormulario();
    }

    /**
     * setData replaces every row with the fresh query result. Focus then returns to the filter
     * field so another search can be typed.
     */
    public void pesquisarProdutoCategorias() {
        tableModel.setData(listar());
        txtFiltroDescricao.grabFocus();
    }

    /**
     * Each call creates a new repository and stores it in the field. A filter holding only the
     * current description text is passed to it. If the query throws, the error is recorded through
     * ErroERPUtil, an empty list is returned and the filter text is kept; on success the filter
     * text is cleared.
     */
    public List<ProdutoCategoria> listar() {
        repository = new ProdutoCategoriaRepository();
        List<ProdutoCategoria> lista = new ArrayList<>();
        ProdutoCategoriaFiltro filtro = getFiltro();
        try {
            lista = repository.filtrados(filtro);
            limparFiltros();
        } catch (Exception e) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
        }
        return lista;
    }

    /**
     * Copies the entity into the form and keeps a reference to it for the next save. Clearing the
     * stored image path first stops a file picked for an earlier row from replacing this row's
     * picture when getProdutoCategoria runs.
     */
    public void setProdutoCategoria(ProdutoCategoria produtoCategoria) {
        this.produtoCategoriaSelecionado = produtoCategoria;
        this.lbEnderecoImagem.setText(null);
        this.txtCodigo.setText(String.valueOf(produtoCategoria.getId()));
        this.txtDescricao.setText(produtoCategoria.getDescricao());
        this.txtSequenciaExibirNoPdv.setText(String.valueOf(produtoCategoria.getSequencia()));
        this.txtEstado.setSelectedItem(produtoCategoria.getEstado());
        // A stored photo is previewed through setarImagem; without one, the label shows the "Sem
        // imagem" text.
        if (produtoCategoria.getFoto() != null) {
            setarImagem(produtoCategoria.getFoto());
        } else {
            lbImagem.setIcon(null);
            lbImagem.setText("Sem imagem");
        }
    }

    /**
     * Builds the entity to save from the fields. It mutates the selected object in place, which
     * may be the same instance shown in the table, or creates a new one when nothing is selected.
     * The description is stored upper-cased, and the state is taken from the combo box.
     */
    public ProdutoCategoria getProdutoCategoria() {
        if (produtoCategoriaSelecionado == null) {
            produtoCategoriaSelecionado = new ProdutoCategoria();
        }
        // A new category has an empty code field (limparCampos sets it to null, and getText then
        // gives ""), so no id is set and the repository receives an entity without one.
        if (this.txtCodigo.getText().length() > 0) {
            produtoCategoriaSelecionado.setId(Long.parseLong(this.txtCodigo.getText()));
        }
        produtoCategoriaSelecionado.setDescricao(this.txtDescricao.getText().toUpperCase());
        this.produtoCategoriaSelecionado.setEstado((EstadoCategoria) this.txtEstado.getSelectedItem());
        produtoCategoriaSelecionado.setSequencia(CampoUtil.converteInt(this.txtSequenciaExibirNoPdv));
        // The photo is replaced only when a file path was picked in this editing session. The file
        // is read through ImageResizerService with 56 by 56 as arguments. If reading fails, the
        // error is recorded and the entity keeps its previous photo.
        if (lbEnderecoImagem.getText() != null && lbEnderecoImagem.getText().length() > 0) {
            try {
                ImageResizerService redimecionador = new ImageResizerService();
                produtoCategoriaSelecionado.setFoto(redimecionador.read(lbEnderecoImagem.getText(), 56D, 56D));
            } catch (IOException ex) {
                ErroERPUtil erroERPUtil = new ErroERPUtil();
                erroERPUtil.gravar(ex);
            }
        }
        return produtoCategoriaSelecionado;
    }

    /**
     * The filter carries only the description typed in the filter field, even when it is empty.
     */
    public ProdutoCategoriaFiltro getFiltro() {
        filtro = new ProdutoCategoriaFiltro();
        filtro.setDescricao(txtFiltroDescricao.getText());
        return filtro;
    }

    private void limparFiltros() {
        txtFiltroDescricao.setText(null);
    }

    /**
     * Resets the form for a new entry: the sequence becomes "0", the selection and the stored
     * image path are dropped, and the picture label is emptied. The state combo box keeps its
     * current choice.
     */
    private void limparCampos() {
        this.txtCodigo.setText(null);
        this.txtDescricao.setText(null);
        this.txtSequenciaExibirNoPdv.setText("0");
        this.produtoCategoriaSelecionado = null;
        this.lbImagem.setIcon(null);
        this.lbImagem.setText(null);
        this.lbEnderecoImagem.setText(null);
    }

    /**
     * Does nothing when the API is enabled. Otherwise the order matters: the entity is built from
     * the fields, saved, confirmed to the user, then the fields are cleared and the table reloaded
     * so the saved row appears. repository must already have been set by listar.
     */
    public void salvar() {
        if (!FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi()) {
            ProdutoCategoria produtoCategoria = getProdutoCategoria();
            repository.salvarProdutoCategoria(produtoCategoria);
            MensagemUtil.mensagemGrande("Produto Categoria registrado com sucesso!");
            limparCampos();
            pesquisarProdutoCategorias();
        }
    }

    /**
     * getSelectedRow gives a view index, which is passed straight to the model. The two match here
     * because no sorter or filter is installed on the table.
     */
    public void pegaProdutoCategoriaSelecionado() {
        int vwSelected = tbRegistros.getSelectedRow();
        ProdutoCategoria produtoCategoria = tableModel.getValue(vwSelected);
        setProdutoCategoria(produtoCategoria);
    }

    public void cancelar() {
        limparCampos();
    }

    /**
     * Clearing the static instance before dispose makes the next getInstancia build a fresh dialog
     * instead of reusing a disposed one.
     */
    public void fecharFormulario() {
        formProdutoCategoria = null;
        janela = null;
        this.dispose();
    }

    /**
     * Asks CapturarDiretorio for a file path and keeps it in lbEnderecoImagem for
     * getProdutoCategoria. The file bytes are read only to preview them. If the read fails, the
     * error is logged but the path stays set, so saving will try the same file again. A null path
     * clears the stored path.
     */
    private void buscarEnderecoImagem() {
        Optional<String> enderecoImg = Optional.ofNullable(CapturarDiretorio.capturarFilePathDesktop());
        if (enderecoImg.isPresent()) {
            this.lbEnderecoImagem.setText(enderecoImg.get());
            try {
                setarImagem(FileUtils.readFileToByteArray(new File(lbEnderecoImagem.getText())));
            } catch (IOException ex) {
                Logger.getLogger(FormCadastroProdutoCategoria.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            lbEnderecoImagem.setText(null);
        }
    }

    /**
     * An empty array shows "Sem imagem". Otherwise the image is scaled to the label's exact size
     * only when it is both taller and wider than the label, which can change its aspect ratio. For
     * a label 130 wide and 100 tall, a 400×300 image becomes 130×100. A 400×80 image is shown
     * unscaled because its height does not exceed 100.
     */
    private void setarImagem(byte[] foto) {
        if (foto.length > 0) {
            ImageIcon image = ConverteByteToImageIcon.convert(foto);
            lbImagem.setText(null);
            if (image.getIconHeight() > lbImagem.getHeight() && image.getIconWidth() > lbImagem.getWidth()) {
                this.lbImagem.setIcon(new ImageIcon(image.getImage().getScaledInstance(lbImagem.getWidth(), lbImagem.getHeight(), Image.SCALE_DEFAULT)));
            } else {
                this.lbImagem.setIcon(image);
            }
        } else {
            this.lbImagem.setIcon(null);
            this.lbImagem.setText("Sem imagem");
        }
    }

    /**
     * Deletes the selected category only after the user confirms, then reloads the table. When the
     * model returns no object for the selected row, nothing happens. It relies on repository
     * having been set by an earlier listar call.
     */
    private void remover() {
        int vwSelected = tbRegistros.getSelectedRow();
        ProdutoCategoria objeto = (ProdutoCategoria) tableModel.getValue(vwSelected);

        if (objeto != null) {
            if (MensagemUtil.confirmacao("Confirma essa operação ?")) {
                repository.excluirProdutoCategoria(objeto);
                pesquisarProdutoCategorias();
            }
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
  private com.galrinia.formulario.componente.botao.BotaoLink botaoLink1;
  private com.galrinia.formulario.componente.botao.SJButtonFlat btNovo;
  private com.galrinia.formulario.componente.botao.SJButtonFlat btSalvar;
  private javax.swing.JPanel centro;
  private javax.swing.JButton jButton2;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JLabel jLabel5;
  private javax.swing.JLabel jLabel6;
  private javax.swing.JLabel jLabel7;
  private javax.swing.JLabel jLabel8;
  /**
   * Used only as a string holder for the picked file path; a null or empty text means no new
   * picture was chosen.
   */
  private javax.swing.JLabel lbEnderecoImagem;
  private javax.swing.JLabel lbImagem;
  private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo;
  private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo1;
  private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo2;
  private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo3;
  private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo4;
  private javax.swing.JPanel panelDetalhes;
  private com.galrinia.formulario.componente.panelborda.EPanelShadow panelNome;
  private com.galrinia.formulario.componente.panelborda.EPanelShadow panelTabela1;
  private com.galrinia.formulario.componente.panelborda.EPanelShadow principal;
  private com.galrinia.formulario.componente.panelborda.PanelRound rodape;
  private javax.swing.JScrollPane scrollTable;
  private javax.swing.JTable tbRegistros;
  private com.galrinia.formulario.componente.panelborda.PanelRound titulo;
  private javax.swing.JTextField txtCodigo;
  private javax.swing.JTextField txtDescricao;
  /**
   * Raw combo box whose items are EstadoCategoria constants added by populaEstados;
   * getProdutoCategoria casts the selected item back to that enum.
   */
  private javax.swing.JComboBox txtEstado;
  private javax.swing.JTextField txtFiltroDescricao;
  private javax.swing.JTextField txtSequenciaExibirNoPdv;
  // End of variables declaration//GEN-END:variables

    private int getColumn(String columnName) {
        // Looks up a column by its identifier, which for these columns is the header text.
        // getColumnIndex throws when no column matches, and the catch turns that into the -1
        // default, so the header renderer simply skips centring.
        int index = -1;
        try {
            index = tbRegistros.getColumnModel().getColumnIndex(columnName);
        } catch (Exception e) {
        }
        return index;
    }

}

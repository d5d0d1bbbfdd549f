/*
 * Implements a modal-style search dialog used at the point of sale: the operator types a
 * description or an exact code, the matching products from ProdutoRepository fill a table, and
 * picking a row (double click or ENTER) stores it as the chosen product and moves focus to the
 * quantity field. ENTER in the quantity field, or the launch button, hands the product and the
 * parsed quantity to the PesquisaProduto screen registered through informarJanela, so that call
 * must come first. A second card shows per-branch stock, fetched from SmartNFeConsultarEstoque
 * inside a SwingWorker after a permission check, and swaps between loading and data sub-cards. One
 * dialog is shared through the static getInstancia singleton and static text fields, and
 * fecharJanela clears that singleton so the next call builds a fresh dialog.
 */
package com.galrinia.formulario.venda.pdv.gourmet.pesquisa;

import com.formdev.flatlaf.ui.FlatTextFieldUI;
import com.formdev.flatlaf.util.Animator;
import com.galrinia.enuns.TipoLiberacao;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.customizado.SJTecladoAbntVirtual;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.scrolbar.ScrollUIUtil;
import com.galrinia.formulario.componente.tabela.SJTable;
import com.galrinia.formulario.componente.table.TableHeader;
import com.galrinia.formulario.componente.textfield.SJTextFieldPlaceholder;
import com.galrinia.integracao.smartnfe.dto.EstoqueFilialDTO;
import com.galrinia.integracao.smartnfe.dto.EstoqueFilialResponse;
import com.galrinia.integracao.smartnfe.service.SmartNFeConsultarEstoque;
import com.galrinia.interfaces.PesquisaProduto;
import com.galrinia.modelo.Produto;
import com.galrinia.repositorio.ProdutoRepository;
import com.galrinia.servico.sistema.LogLiberacaoService;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.FormatterUtil;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.cellrenderer.StripedCellRenderer;
import com.galrinia.util.cellrenderer.TableCollum;
import com.galrinia.util.erro.ErroERPUtil;
import com.galrinia.util.notification.NotifyManager;
import com.towel.el.annotation.AnnotationResolver;
import com.towel.swing.table.ObjectTableModel;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FormPesquisaProduto extends javax.swing.JDialog {

    private static final Logger log = LoggerFactory.getLogger(FormPesquisaProduto.class);

    /**
     * Whether the stock panel is currently expanded to its 200 px target height;
     * exibirConsultaDeEstoque sets it and the table selection listener reads it to collapse the
     * panel when another row is picked.
     */
    private boolean filtroExpandido = false; //Expandir ou contrair o filtro...

    /**
     * Set only by confirmarProduto and read by lancarItem; it is never cleared after an item is
     * sent, so it keeps the last confirmed product until another row is confirmed.
     */
    private Produto produtoSelecionado;

    /**
     * Receiver of the chosen product via informarProduto; lancarItem dereferences it, so
     * informarJanela must have been called before any item is launched.
     */
    private PesquisaProduto tela;
    private ProdutoRepository repository;

    /**
     * Reads Produto's annotated properties so the table model below can map the column spec names
     * to getter values.
     */
    private AnnotationResolver resolver = new AnnotationResolver(Produto.class);

    /**
     * Built from the spec "property:Header" in the constructor; its three columns are indexes 0 to
     * 2, which the constructor sizes by position.
     */
    private final ObjectTableModel<Produto> tableModel;

    private AnnotationResolver resolverProdutoEstoque = new AnnotationResolver(EstoqueFilialDTO.class);

    private final ObjectTableModel<EstoqueFilialDTO> tableModelProdutoEstoque;

    private List<Produto> produtos = new LinkedList<>();

    /**
     * Lazily created by getInstancia and reset to null by fecharJanela; also passed as the parent
     * window for notifications and the stock service call.
     */
    private static FormPesquisaProduto formPesquisaProduto;

    /**
     * Order matters here: initComponents must run first because every later step touches the
     * components it creates, and the table models are assigned before the tables receive them.
     */
    public FormPesquisaProduto() {

        this.initComponents();

        // A fully transparent background on the undecorated window (set in initComponents) lets
        // the rounded, shadowed principal panel show its corners.
        this.setBackground(new Color(0, 0, 0, 0));

        // Each comma-separated entry is property:header, giving the columns Código, Descrição and
        // R$ Venda in that order.
        this.tableModel =
                new ObjectTableModel<>(resolver, "codigoInterno:Código,descricao:Descrição,precoVenda:R$ Venda");

        this.tableModelProdutoEstoque =
                new ObjectTableModel<>(resolverProdutoEstoque, "filial:Filial,estoqueAtual:Estoque");

        // Attaches the on-screen keyboard to txtPesquisa, toggled by btTeclado, with setarDados as
        // the callback so finishing input on it runs the description search.
        SJTecladoAbntVirtual.build(new JFrame(), txtPesquisa, 1, btTeclado, true, () -> setarDados());

        this.repository = new ProdutoRepository();

        //Define o comportamento do ESC
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fecharJanela();
            }
        };
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(escapeKeyStroke, "ESCAPE");
        this.getRootPane().getActionMap()
                .put("ESCAPE", escapeAction);

        //Define o comportamento do F5
        KeyStroke f5KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, false);
        Action f5Action = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                focoCampo();
            }
        };
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(f5KeyStroke, "F5");
        this.getRootPane().getActionMap()
                .put("F5", f5Action);

        //CONFIGURAÇÃO DA TABELA
        tbRegistros.setModel(tableModel);
        // Widths are by column index (150 + 600 + 100 = 850 px); with AUTO_RESIZE_OFF they are
        // kept as set instead of being stretched to the viewport.
        tbRegistros.getColumnModel().getColumn(0).setPreferredWidth(150);
        tbRegistros.getColumnModel().getColumn(1).setPreferredWidth(600);
        tbRegistros.getColumnModel().getColumn(2).setPreferredWidth(100);

        StripedCellRenderer renderer = new StripedCellRenderer(18);
        tbRegistros.setDefaultRenderer(Object.class, renderer);
        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbRegistros.setRowHeight(25);
        tbRegistros.getTableHeader().setReorderingAllowed(false);

        // Builds a fresh TableHeader per column; the centering test looks the column up by header
        // text, so it must match the "Código" header in the column spec above.
        tbRegistros.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable jtable, Object o, boolean bln, boolean bln1, int i, int i1) {

                TableHeader h = new TableHeader(o + "");

                if (i1 == TableCollum.getColumn(tbRegistros, "Código"))
                    h.setHorizontalAlignment(SwingConstants.CENTER);//ALINHAR CENTRALIZADO

                return h;
            }
        });

        // Only a double click with button 1 confirms; single clicks just move the selection, which
        // the montarTabela listener may react to.
        tbRegistros.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getButton() == 1) {
                    if (e.getClickCount() == 2) {
                        confirmarProduto();
                    }
                }
            }
        });

        //Configura o ENTER da tabela para confirmar o produto selecionado...
        InputMap im = this.tbRegistros.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke enter = KeyStroke.getKeyStroke("ENTER");
        im.put(enter, im.get(KeyStroke.getKeyStroke(160, 0)));

        Action enterAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                confirmarProduto();
            }
        };
        this.tbRegistros.getActionMap().put(im.get(enter), enterAction);
        ScrollUIUtil.aplicarScrollBarUI(this.scrollTable);

        // Deferred to the event queue so focus is requested after the constructor finishes and the
        // dialog can take it.
        SwingUtilities.invokeLater(FormPesquisaProduto::focoCampo);

        tbRegistros.selecionarPrimeiraLinha();

        // Configures the stock table and registers the selection listener on tbRegistros, which
        // already has its model at this point.
        montarTabela();

    }

    /**
     * Clearing the static singleton before dispose makes the next getInstancia build a new dialog,
     * whose initComponents also reassigns the static text fields.
     */
    private void fecharJanela() {
        this.janela = null;
        this.formPesquisaProduto = null;
        this.dispose();
    }


    /**
     * Returns the same dialog on every call until fecharJanela resets the field; the first call
     * runs the whole constructor, including the table and key setup.
     */
    public static FormPesquisaProduto getInstancia() {

        if (formPesquisaProduto == null) {
            formPesquisaProduto = new FormPesquisaProduto();
        }
        return formPesquisaProduto;
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        principal = new EPanelShadow();
        panelDados = new javax.swing.JPanel();
        titulo = new PanelRound();
        norte = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        btFechar1 = new javax.swing.JButton();
        sul = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        panelCodigo = new EPanelShadow();
        txtPesquisaCodigo = new javax.swing.JTextField();
        panelDescricao = new EPanelShadow();
        txtPesquisa = new javax.swing.JTextField();
        panelbotoes = new javax.swing.JPanel();
        btBuscar = new SJButtonFlat();
        btTeclado = new SJButtonFlat();
        jLabel8 = new javax.swing.JLabel();
        panelCodigo1 = new EPanelShadow();
        txtQuantidade = new SJTextFieldPlaceholder();
        panelCentro = new javax.swing.JPanel();
        scrollTable = new javax.swing.JScrollPane();
        tbRegistros = new SJTable();
        rodape = new PanelRound();
        btFechar = new SJButtonFlat();
        btLancar = new SJButtonFlat();
        btConsultarEstoque = new SJButtonFlat();
        panelEstoqueProduto = new javax.swing.JPanel();
        panelCarregando = new javax.swing.JPanel();
        jLabel15 = new javax.swing.JLabel();
        panelDadosEstoque = new EPanelShadow();
        titulo1 = new PanelRound();
        norte1 = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();
        scrollTableEstoque = new javax.swing.JScrollPane();
        tbRegistrosEstoque = new SJTable();
        rodape1 = new PanelRound();
        btVoltar = new SJButtonFlat();

        // The window's close button does nothing, so closing goes through fecharJanela (ESC and
        // both close buttons), which also clears the singleton.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setUndecorated(true);
        setResizable(false);

        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new java.awt.CardLayout());

        panelDados.setOpaque(false);
        panelDados.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setPreferredSize(new java.awt.Dimension(120, 120));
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
        jLabel5.setText("PESQUISA DE PRODUTOS");
        norte.add(jLabel5, java.awt.BorderLayout.CENTER);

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

        sul.setBackground(new java.awt.Color(245, 245, 245));
        sul.setPreferredSize(new java.awt.Dimension(100, 100));
        // Fields sit at fixed pixel positions: code at x 10 (180 wide), description at 190 (360),
        // quantity at 550 (130) and buttons at 680 (150), ending at x 830 inside the 868 px
        // dialog.
        sul.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel6.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel6.setText("Código");
        sul.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 2, 70, 20));

        jLabel7.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel7.setText("Descrição");
        sul.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 2, 270, 20));

        panelCodigo.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo.setLayout(new java.awt.BorderLayout());

        txtPesquisaCodigo.setUI(new FlatTextFieldUI());
        txtPesquisaCodigo.setBackground(new java.awt.Color(255, 255, 204));
        txtPesquisaCodigo.setFont(new java.awt.Font("Open Sans", 2, 14)); // NOI18N
        txtPesquisaCodigo.setBorder(null);
        txtPesquisaCodigo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPesquisaCodigoKeyPressed(evt);
            }
        });
        panelCodigo.add(txtPesquisaCodigo, java.awt.BorderLayout.CENTER);

        sul.add(panelCodigo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 180, 50));

        panelDescricao.setBackground(new java.awt.Color(255, 255, 204));
        panelDescricao.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelDescricao.setForeground(new java.awt.Color(255, 255, 204));
        panelDescricao.setLayout(new java.awt.BorderLayout());

        txtPesquisa.setBackground(new java.awt.Color(255, 255, 204));
        txtPesquisa.setFont(new java.awt.Font("Open Sans", 3, 24)); // NOI18N
        txtPesquisa.setBorder(null);
        txtPesquisa.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPesquisaKeyPressed(evt);
            }
        });
        panelDescricao.add(txtPesquisa, java.awt.BorderLayout.CENTER);

        sul.add(panelDescricao, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 20, 360, 50));

        panelbotoes.setOpaque(false);
        panelbotoes.setLayout(new java.awt.FlowLayout(FlowLayout.CENTER, 20, 5));

        btBuscar.setBackground(new java.awt.Color(255, 102, 102));
        btBuscar.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        btBuscar.setForeground(new java.awt.Color(255, 255, 255));
        btBuscar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_search_in_browser_24px.png"))); // NOI18N
        btBuscar.setMaximumSize(new java.awt.Dimension(52, 52));
        btBuscar.setMinimumSize(new java.awt.Dimension(52, 52));
        btBuscar.setPreferredSize(new java.awt.Dimension(52, 52));
        btBuscar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btBuscarActionPerformed(evt);
            }
        });
        panelbotoes.add(btBuscar);

        btTeclado.setBorder(null);
        btTeclado.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_keyboard_36px_1.png"))); // NOI18N
        btTeclado.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        btTeclado.setMaximumSize(new java.awt.Dimension(52, 52));
        btTeclado.setMinimumSize(new java.awt.Dimension(52, 52));
        btTeclado.setPreferredSize(new java.awt.Dimension(52, 52));
        btTeclado.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btTecladoActionPerformed(evt);
            }
        });
        panelbotoes.add(btTeclado);

        sul.add(panelbotoes, new org.netbeans.lib.awtextra.AbsoluteConstraints(680, 10, 150, 60));

        jLabel8.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel8.setText("Quantidade");
        sul.add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(560, 2, 110, 20));

        panelCodigo1.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo1.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo1.setLayout(new java.awt.BorderLayout());

        txtQuantidade.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtQuantidade.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Starts at 1,00 with a decimal comma, the same text focoCampo restores and the format the
        // quantity parsers read.
        txtQuantidade.setText("1,00");
        txtQuantidade.setAlignmentX(0.6F);
        txtQuantidade.setDisabledTextColor(new java.awt.Color(190, 190, 190));
        txtQuantidade.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtQuantidade.setMargin(new java.awt.Insets(5, 10, 5, 5));
        txtQuantidade.setOpaque(false);
        txtQuantidade.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
                txtQuantidadeMouseWheelMoved(evt);
            }
        });
        txtQuantidade.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtQuantidadeKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtQuantidadeKeyTyped(evt);
            }
        });
        panelCodigo1.add(txtQuantidade, java.awt.BorderLayout.CENTER);

        sul.add(panelCodigo1, new org.netbeans.lib.awtextra.AbsoluteConstraints(550, 20, 130, 50));

        titulo.add(sul, java.awt.BorderLayout.CENTER);

        panelDados.add(titulo, java.awt.BorderLayout.NORTH);

        panelCentro.setBackground(new java.awt.Color(245, 245, 245));
        panelCentro.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCentro.setLayout(new java.awt.BorderLayout());

        scrollTable.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        scrollTable.setOpaque(false);

        // Empty placeholder model; the constructor replaces it with tableModel right after
        // initComponents.
        tbRegistros.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        tbRegistros.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        tbRegistros.setSelectionBackground(new java.awt.Color(252, 66, 123));
        scrollTable.setViewportView(tbRegistros);

        panelCentro.add(scrollTable, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCentro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(245, 245, 245));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new java.awt.FlowLayout(FlowLayout.CENTER, 50, 5));

        btFechar.setBackground(new java.awt.Color(102, 102, 102));
        btFechar.setForeground(new java.awt.Color(255, 255, 255));
        btFechar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_emergency_exit_36px.png"))); // NOI18N
        btFechar.setFont(new java.awt.Font("Segoe UI Semibold", 1, 24)); // NOI18N
        btFechar.setPreferredSize(new java.awt.Dimension(80, 50));
        btFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btFecharActionPerformed(evt);
            }
        });
        rodape.add(btFechar);

        btLancar.setBackground(new java.awt.Color(43, 131, 201));
        btLancar.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btLancar.setForeground(new java.awt.Color(255, 255, 255));
        btLancar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
        btLancar.setText("LANÇAR NA TELA");
        btLancar.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btLancar.setPreferredSize(new java.awt.Dimension(350, 50));
        btLancar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btLancarActionPerformed(evt);
            }
        });
        rodape.add(btLancar);

        btConsultarEstoque.setBackground(new java.awt.Color(255, 102, 102));
        btConsultarEstoque.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btConsultarEstoque.setForeground(new java.awt.Color(255, 255, 255));
        btConsultarEstoque.setText("Consultar estoque");
        btConsultarEstoque.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btConsultarEstoque.setPreferredSize(new java.awt.Dimension(150, 50));
        btConsultarEstoque.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btConsultarEstoqueActionPerformed(evt);
            }
        });
        rodape.add(btConsultarEstoque);

        panelDados.add(rodape, java.awt.BorderLayout.SOUTH);

        principal.add(panelDados, "cardDadosLista");

        panelEstoqueProduto.setOpaque(false);
        // Starts with zero preferred size; exibirConsultaDeEstoque animates this panel's preferred
        // height between 0 and 200.
        panelEstoqueProduto.setPreferredSize(new java.awt.Dimension(0, 0));
        panelEstoqueProduto.setLayout(new java.awt.CardLayout());

        panelCarregando.setOpaque(false);
        panelCarregando.setLayout(new java.awt.BorderLayout());

        jLabel15.setBackground(new java.awt.Color(12, 76, 110));
        jLabel15.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jLabel15.setForeground(new java.awt.Color(17, 112, 162));
        jLabel15.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel15.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/gif/atualizando.gif"))); // NOI18N
        jLabel15.setText("Consultando estoque");
        panelCarregando.add(jLabel15, java.awt.BorderLayout.CENTER);

        panelEstoqueProduto.add(panelCarregando, "cardEstoqueCarregando");

        panelDadosEstoque.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelDadosEstoque.setForeground(new java.awt.Color(238, 238, 238));
        panelDadosEstoque.setPreferredSize(new java.awt.Dimension(0, 0));
        panelDadosEstoque.setLayout(new java.awt.BorderLayout());

        titulo1.setBackground(new java.awt.Color(43, 131, 201));
        titulo1.setPreferredSize(new java.awt.Dimension(50, 50));
        titulo1.setRoundTopLeft(20);
        titulo1.setRoundTopRight(20);
        titulo1.setLayout(new java.awt.BorderLayout());

        norte1.setBackground(new java.awt.Color(245, 245, 245));
        norte1.setOpaque(false);
        norte1.setPreferredSize(new java.awt.Dimension(50, 50));
        norte1.setLayout(new java.awt.BorderLayout());

        jLabel9.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jLabel9.setForeground(new java.awt.Color(255, 255, 255));
        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel9.setText("CONSULTA DE ESTOQUE");
        norte1.add(jLabel9, java.awt.BorderLayout.CENTER);

        titulo1.add(norte1, java.awt.BorderLayout.PAGE_START);

        panelDadosEstoque.add(titulo1, java.awt.BorderLayout.NORTH);

        scrollTableEstoque.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        scrollTableEstoque.setOpaque(false);
        scrollTableEstoque.setPreferredSize(new java.awt.Dimension(200, 200));

        tbRegistrosEstoque.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        tbRegistrosEstoque.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        tbRegistrosEstoque.setOpaque(false);
        tbRegistrosEstoque.setSelectionBackground(new java.awt.Color(252, 66, 123));
        tbRegistrosEstoque.setShowHorizontalLines(false);
        tbRegistrosEstoque.setShowVerticalLines(false);
        scrollTableEstoque.setViewportView(tbRegistrosEstoque);

        panelDadosEstoque.add(scrollTableEstoque, java.awt.BorderLayout.CENTER);

        rodape1.setRoundBottomLeft(20);
        rodape1.setRoundBottomRight(20);
        rodape1.setLayout(new java.awt.FlowLayout(FlowLayout.CENTER, 50, 5));

        btVoltar.setBackground(new java.awt.Color(102, 102, 102));
        btVoltar.setForeground(new java.awt.Color(255, 255, 255));
        btVoltar.setText("VOLTAR");
        btVoltar.setFont(new java.awt.Font("Segoe UI Semibold", 1, 24)); // NOI18N
        btVoltar.setPreferredSize(new java.awt.Dimension(250, 50));
        btVoltar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btVoltarActionPerformed(evt);
            }
        });
        rodape1.add(btVoltar);

        panelDadosEstoque.add(rodape1, java.awt.BorderLayout.SOUTH);

        panelEstoqueProduto.add(panelDadosEstoque, "cardEstoqueDados");

        principal.add(panelEstoqueProduto, "cardEstoque");

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        // The whole dialog is fixed at 868 × 512 px and cannot be resized.
        setBounds(0, 0, 868, 512);
    }

    /**
     * ENTER in the description field runs the description search.
     */
    private void txtPesquisaKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            setarDados();
        }
    }

    /**
     * ENTER in the code field runs the exact-code lookup, which returns at most one product.
     */
    private void txtPesquisaCodigoKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            setarDadosCodigo();
        }
    }

    private void btTecladoActionPerformed(java.awt.event.ActionEvent evt) {

    }

    private void btBuscarActionPerformed(java.awt.event.ActionEvent evt) {
        setarDados();
    }

    /**
     * confirmarProduto runs first so the highlighted row becomes produtoSelecionado before
     * lancarItem sends it; with no selection the previously confirmed product, if any, is the one
     * sent.
     */
    private void btLancarActionPerformed(java.awt.event.ActionEvent evt) {
        confirmarProduto();
        lancarItem();
    }

    private void btFecharActionPerformed(java.awt.event.ActionEvent evt) {
        fecharJanela();
    }

    /**
     * A negative rotation (wheel up) adds 1 and a positive one subtracts 1 with a floor of 1;
     * focus returns to the field so ENTER can launch at once.
     */
    private void txtQuantidadeMouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
        if (evt.getWheelRotation() < 0) {
            aumentarQuantidade();
            txtQuantidade.requestFocus();
        } else {
            diminuirQuantidade();
            txtQuantidade.requestFocus();
        }
    }

    private void txtQuantidadeKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            lancarItem();
        }
    }

    /**
     * Keeps only digits and the decimal comma at typing time: for example "2,5" is accepted while
     * a typed "." or letter is consumed and never reaches the field.
     */
    private void txtQuantidadeKeyTyped(java.awt.event.KeyEvent evt) {
        String caracteres = "0987654321,";
        if (!caracteres.contains(evt.getKeyChar() + "")) {
            evt.consume();
        }
    }

    /**
     * A user whose group may view stock queries directly; otherwise ChamarDialog.permissao() runs
     * and the group of FormPrincipal.USUARIO_PERMISSAO is checked, and only if it allows viewing
     * stock is the release logged as TELA_VENDA and the query made.
     */
    private void btConsultarEstoqueActionPerformed(java.awt.event.ActionEvent evt) {
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getVisualizarEstoque()) {
            consultarEstoque();
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO.getGrupo().getVisualizarEstoque()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_VENDA, FormPrincipal.USUARIO_PERMISSAO);
                consultarEstoque();

            } else {
                NotifyManager.aviso(getInstancia(), "Usuário sem permissão para consultar estoque!");
            }
        }

    }

    /**
     * Only swaps back to the list card; filtroExpandido stays as it was until the next row
     * selection collapses the stock panel.
     */
    private void btVoltarActionPerformed(java.awt.event.ActionEvent evt) {
        showCard("cardDadosLista");
    }

    private void btFechar1ActionPerformed(java.awt.event.ActionEvent evt) {
        fecharJanela();
    }

    //Monta a tabela e aplica configurações visuais.
    private void montarTabela() {
        tbRegistrosEstoque.setModel(tableModelProdutoEstoque);
        // The stock table gets its own striped renderer and 60 px rows, separate from the search
        // table's 25 px rows.
        StripedCellRenderer renderer = new StripedCellRenderer(28);
        tbRegistrosEstoque.setDefaultRenderer(Object.class, renderer);
        tbRegistrosEstoque.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbRegistrosEstoque.setRowHeight(60);
        tbRegistrosEstoque.getTableHeader().setReorderingAllowed(false);

        tbRegistrosEstoque.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable jtable, Object o, boolean bln, boolean bln1, int i, int i1) {
                TableHeader h = new TableHeader(o + "");

                // Centers only the Filial header, found by its header text from the stock column
                // spec.
                if (i1 == TableCollum.getColumn(tbRegistrosEstoque, "Filial"))
                    h.setHorizontalAlignment(SwingConstants.CENTER);//ALINHAR CENTRALIZADO

                return h;
            }
        });

        ScrollUIUtil.aplicarScrollBarUI(this.scrollTableEstoque);
        // Reacts once per finished selection change (not while dragging) and only to a real row;
        // if the stock panel is expanded it collapses, so shown stock never belongs to a different
        // row than the one queried.
        tbRegistros.getSelectionModel().addListSelectionListener(event -> {
            if (!event.getValueIsAdjusting()) {
                int selectedRow = tbRegistros.getSelectedRow();
                if (selectedRow != -1) {
                    log.info("Linha da tabela de pesquisa de produto selecionada...");
                    if (filtroExpandido)
                        exibirConsultaDeEstoque(false);
                }
            }
        });

        // Column 0 is Filial and column 1 is Estoque, matching the order of the stock column spec.
        tbRegistrosEstoque.getColumnModel().getColumn(0).setPreferredWidth(500);
        tbRegistrosEstoque.getColumnModel().getColumn(1).setPreferredWidth(300);

    }

    /**
     * Searches by the description field text; a failing query is recorded through ErroERPUtil and
     * yields an empty list, and the finally block always resets quantity and focus before
     * setarDados decides where focus goes next.
     */
    private List<Produto> listar() {
        List<Produto> list = new LinkedList<>();
        try {
            list = repository.produtosPorCodigoOrDescricao(txtPesquisa.getText());

        } catch (Exception e) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
            return list;
        } finally {
            focoCampo();
        }
        return list;
    }

    /**
     * Same query as listar, but it neither resets the quantity nor moves focus.
     */
    private List<Produto> listarDireto() {
        List<Produto> list = new LinkedList<>();
        try {
            list = repository.produtosPorCodigoOrDescricao(txtPesquisa.getText());

        } catch (Exception e) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
        }
        return list;
    }

    /**
     * A blank code (after trim) shows a warning and returns an empty list without querying;
     * otherwise the untrimmed text is looked up and the list holds zero or one product, so a blank
     * code also leads setarDadosCodigo to its not-found message.
     */
    private List<Produto> listarPorCodigo() {
        List<Produto> list = new LinkedList<>();
        try {
            if (txtPesquisaCodigo.getText().trim().length() > 0) {
                Produto p = repository.findByCodigo(txtPesquisaCodigo.getText());
                if (p != null) {
                    list.add(p);
                }
            } else {
                NotifyManager.aviso(getInstancia(), "Informe o código do produto a ser pesquisado! :) ");
            }

        } catch (Exception e) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
            focoCampo();
        }
        return list;
    }

    /**
     * The table data is replaced even when the result is empty so old results disappear; with
     * results the first row is selected and the table focused so ENTER confirms it right away.
     */
    public void setarDados() {
        List<Produto> registros = listar();

        if (!registros.isEmpty()) {
            tableModel.setData(registros);
            tbRegistros.selecionarPrimeiraLinha();
            tbRegistros.requestFocus();

        } else {

            tableModel.setData(registros);
            MensagemUtil.mensagemGrande("Produto não encontrato");
            focoCampo();

        }
    }

    /**
     * Any previous selection is cleared before row 0 is selected, and focus goes to the table so
     * ENTER can confirm the single match.
     */
    public void setarDadosCodigo() {
        List<Produto> registros = listarPorCodigo();
        if (!registros.isEmpty()) {
            tableModel.setData(registros);
            tbRegistros.requestFocus();
            tbRegistros.getSelectionModel().clearSelection();
            tbRegistros.selecionarPrimeiraLinha();
        } else {
            tableModel.setData(registros);
            MensagemUtil.mensagemGrande("Produto não encontrato");
            focoCampo();
        }
    }

    /**
     * Returns true when no row is selected. Callers test !nenhumProdutoSelecionado()
     * to mean "a row is selected".
     */
    private boolean nenhumProdutoSelecionado() {
        ListSelectionModel selecao = this.tbRegistros.getSelectionModel();
        boolean selecaoVazia = selecao.isSelectionEmpty();
        return selecaoVazia;
    }

    /**
     * The selected view row is used directly as the model index, which holds while the table rows
     * are not sorted or filtered; focus then moves to the quantity field with its text selected so
     * typing replaces it.
     */
    private void confirmarProduto() {
        if (!nenhumProdutoSelecionado()) {
            produtoSelecionado = null;
            int linha = this.tbRegistros.getSelectedRow();
            this.produtoSelecionado = (Produto) this.tableModel.getValue(linha);
            txtQuantidade.grabFocus();
            txtQuantidade.selectAll();
        }
    }

    /**
     * Static so it can serve as the method reference in the constructor's invokeLater; it works
     * only through the static text fields of the most recently built dialog.
     */
    private static void focoCampo() {
        txtQuantidade.setText("1,00");
        txtPesquisa.grabFocus();
        txtPesquisa.selectAll();
    }

    /**
     * Must be called before launching items, since lancarItem sends the product to this screen.
     */
    public void informarJanela(PesquisaProduto tela) {
        this.tela = tela;
    }

    void fechar() {
        fecharJanela();
    }

    /**
     * Nothing happens until a product has been confirmed; the trimmed quantity text is parsed by
     * CampoUtil.DF3Extado, and focoCampo then resets quantity to 1,00, so ENTER again in the
     * quantity field sends the same product once more.
     */
    private void lancarItem() {
        if (produtoSelecionado != null) {
            tela.informarProduto(produtoSelecionado, CampoUtil.DF3Extado(txtQuantidade.getText().trim()));
            focoCampo();
        }
    }

    /**
     * Subtracts 1 and clamps to 1: "3,00" becomes 2,00, "1,50" becomes 0,50, and "1,00" or "0,50"
     * give 0 or less and are reset to 1.
     */
    private void diminuirQuantidade() {
        BigDecimal qtdeAntegorio = CampoUtil.DF2Exatado(txtQuantidade.getText().trim());
        BigDecimal qtde = BigDecimal.ZERO;
        qtde = qtdeAntegorio.subtract((BigDecimal.ONE));
        if (qtde.compareTo(BigDecimal.ZERO) <= 0) {
            txtQuantidade.setText(FormatterUtil.currency(BigDecimal.ONE, FormatterUtil.DF2));
        } else {
            txtQuantidade.setText(FormatterUtil.currency(qtde, FormatterUtil.DF2));
        }
    }

    /**
     * Adds 1 to the parsed value, so "2,00" becomes 3,00; the reset to 1 only happens when the
     * current value is -1 or lower.
     */
    private void aumentarQuantidade() {
        BigDecimal qtdeAntegorio = CampoUtil.DF2Exatado(txtQuantidade.getText().trim());
        BigDecimal qtde = BigDecimal.ZERO;
        qtde = (CampoUtil.DF2Exatado(txtQuantidade.getText().trim()).add(BigDecimal.ONE));
        if (qtde.compareTo(BigDecimal.ZERO) <= 0) {
            txtQuantidade.setText(FormatterUtil.currency(BigDecimal.ONE, FormatterUtil.DF2));
        } else {
            txtQuantidade.setText(FormatterUtil.currency(qtde, FormatterUtil.DF2));
        }
    }

    /**
     * Flips the flag and passes the new value to the overload, which assigns it again, so the net
     * effect is a single toggle.
     */
    private void exibirConsultaDeEstoque() {
        log.info("Exibindo dados na tela");
        filtroExpandido = !filtroExpandido; // Alterna o estado (expandido <-> contraído)
        exibirConsultaDeEstoque(filtroExpandido);
    }

    /**
     * A null argument toggles the state and any other value sets it; the panel then animates over
     * 300 ms from the opposite extreme to the target, for example when expanding at fraction 0.5
     * the height is 0 + (200 - 0) × 0.5 = 100 px, while the width stays at the size captured at
     * the start.
     */
    private void exibirConsultaDeEstoque(Boolean expandir) {
        if (expandir == null) {
            filtroExpandido = !filtroExpandido;
        } else {
            filtroExpandido = expandir;
        }

        Dimension d = panelEstoqueProduto.getSize();
        Dimension collapsed = new Dimension(d.width, 0);
        Dimension expanded = new Dimension(d.width, 200);

        int startHeight = filtroExpandido ? collapsed.height : expanded.height;
        int endHeight = filtroExpandido ? expanded.height : collapsed.height;

        Animator animator = new Animator(300, fraction -> {
            int newHeight = (int) (startHeight + (endHeight - startHeight) * fraction);
            panelEstoqueProduto.setPreferredSize(new Dimension(d.width, newHeight));
            panelEstoqueProduto.revalidate();
            panelEstoqueProduto.repaint();
        });
        animator.start();

        log.info("Dados exibidos");
    }

    /**
     * The product is read from the table on the calling thread before the worker starts; with no
     * selection only a warning is shown.
     */
    private void consultarEstoque() {
        if (!nenhumProdutoSelecionado()) {
            int linha = this.tbRegistros.getSelectedRow();
            Produto itemEstoque = (Produto) this.tableModel.getValue(linha);

            SwingWorker workerConsultarEstoque = new SwingWorker() {

                @Override
                protected Object doInBackground() {
                    // UI changes are posted back to the event thread because doInBackground runs
                    // on a worker thread: the stock card opens expanded, showing the loading
                    // sub-card while the remote call blocks.
                    SwingUtilities.invokeLater(() -> {
                        showCard("cardEstoque");
                        exibirConsultaDeEstoque(true);
                        showCardEstoque("cardEstoqueCarregando");
                    });

                    log.info("Consultando estoque do produto...");
                    try {
                        // Queries by the product's API id; on success the list fills the stock
                        // table and the data sub-card replaces the loading one.
                        EstoqueFilialResponse response =
                                SmartNFeConsultarEstoque.consultar(getInstancia(), itemEstoque.getIdApi());
                        List<EstoqueFilialDTO> lista = response.getEstoqueFilialDtoList();
                        SwingUtilities.invokeLater(() -> {
                            tableModelProdutoEstoque.setData(lista);
                            showCardEstoque("cardEstoqueDados");
                        });
                        log.info("Estoque consultado......");
                    } catch (Exception e) {
                        log.error("Erro ao consultar estoque do produto", e);
                        SwingUtilities.invokeLater(() -> {
                            NotifyManager.aviso(getInstancia(), "Problemas com consulta de estoque...<br/>" + e.getMessage());
                            exibirConsultaDeEstoque(false);
                            showCard("cardDadosLista");
                        });
                    }
                    return null;
                }
            };

            workerConsultarEstoque.execute();
        } else {
            NotifyManager.aviso(getInstancia(), "Selecione um registro...");
        }
    }

    /**
     * Switches principal between "cardDadosLista" and "cardEstoque"; an unknown name leaves the
     * current card shown.
     */
    private void showCard(String card) {
        CardLayout cl = (CardLayout) (principal.getLayout());
        cl.show(principal, card);
    }

    /**
     * Switches the stock area between "cardEstoqueCarregando" and "cardEstoqueDados".
     */
    private void showCardEstoque(String card) {
        CardLayout cl = (CardLayout) (panelEstoqueProduto.getLayout());
        cl.show(panelEstoqueProduto, card);
    }

    private javax.swing.JDialog janela;

    private SJButtonFlat btBuscar;
    private SJButtonFlat btConsultarEstoque;
    private SJButtonFlat btFechar;
    private javax.swing.JButton btFechar1;
    private SJButtonFlat btLancar;
    private SJButtonFlat btTeclado;
    private SJButtonFlat btVoltar;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel norte;
    private javax.swing.JPanel norte1;
    private javax.swing.JPanel panelCarregando;
    private javax.swing.JPanel panelCentro;
    private EPanelShadow panelCodigo;
    private EPanelShadow panelCodigo1;
    private javax.swing.JPanel panelDados;
    private EPanelShadow panelDadosEstoque;
    private EPanelShadow panelDescricao;
    private javax.swing.JPanel panelEstoqueProduto;
    private javax.swing.JPanel panelbotoes;
    private EPanelShadow principal;
    private PanelRound rodape;
    private PanelRound rodape1;
    private javax.swing.JScrollPane scrollTable;
    private javax.swing.JScrollPane scrollTableEstoque;
    private javax.swing.JPanel sul;
    private SJTable tbRegistros;
    private SJTable tbRegistrosEstoque;
    private PanelRound titulo;
    private PanelRound titulo1;
    /**
     * These three fields are static, so every dialog instance shares them and each new instance
     * overwrites them in initComponents; focoCampo depends on that.
     */
    public static javax.swing.JTextField txtPesquisa;
    public static javax.swing.JTextField txtPesquisaCodigo;
    public static SJTextFieldPlaceholder txtQuantidade;


}

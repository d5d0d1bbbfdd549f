package com.galrinia.formulario.venda.pdv.mercado;
import com.galrinia.formulario.componente.SJTextFieldPlaceholder;
import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.tabela.SJPainelTableProdutoTitulo;
import com.galrinia.formulario.componente.tabela.SJTable;
import com.galrinia.interfaces.PesquisaCliente;
import com.galrinia.interfaces.PesquisaProduto;
import com.galrinia.interfaces.PesquisaVenda;
import com.galrinia.interfaces.TelaDeVendas;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * FrenteDeCaixaPDV - Tela principal do PDV
 * Implementa PesquisaProduto, PesquisaCliente, PesquisaVenda e TelaDeVendas
 */
public class FrenteDeCaixaPDV extends javax.swing.JDialog implements PesquisaProduto,PesquisaCliente, PesquisaVenda, TelaDeVendas{

    private JLabel Logotipo;
    private BotaoLink btCaixa;
    private BotaoLink btCancelarVenda;
    private BotaoLink btCliente;
    private BotaoLink btConsultar;
    private BotaoLink btGaveta;
    private BotaoLink btIdentificarCliente;
    private SJButtonFlat btObservacao;
    private SJButtonFlat btObservacao1;
    private BotaoLink btPagamento;
    private BotaoLink btPausarVenda;
    private BotaoLink btProdutos;
    private BotaoLink btReimprimirUltimoCupom;
    private BotaoLink btRemoverItem;
    private JLabel btRemoverVendedor;
    private BotaoLink btSair;
    private SJButtonFlat btSairLancaItem;
    private SJButtonFlat btSairLancaItem1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel12;
    private JPanel jPanel13;
    private JPanel jPanel14;
    private JPanel jPanel15;
    private JPanel jPanel16;
    private JPanel jPanel17;
    private JPanel jPanel18;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JPanel jPanelTableProducts;
    private JPanel jPanelTotais;
    private JScrollPane jScrollPane2;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator2;
    private javax.swing.JPopupMenu.Separator jSeparator3;
    private JButton jbDrag;
    private JButton jbExpand;
    private JLabel jlHora;
    private JLabel jlObsF2;
    private JLabel jlOperador;
    public static JLabel jlQtdItens;
    private JLabel jlRemoverCliente;
    private JLabel jlVersaoSistema;
    private JPanel jpCenter;
    public static JPanel jpConsumidor;
    private JPanel jpImage;
    private JPanel jpImagemOuObs;
    private JPanel jpMain;
    private JPanel jpNorth;
    private JPanel jpObs;
    private JPanel jpPesquisaProduto;
    private JPanel jpProdutos;
    private JPanel jpSidebar;
    private JPanel jpSouth;
    private JPanel jpTelaProduto;
    private JMenuItem menuItemAplicarAcrescimo;
    private JMenuItem menuItemAplicarDesconto;
    private JMenuItem menuItemConsultaEstoque;
    private JMenuItem menuItemConsultarUltimaDuplicata;
    private JMenuItem menuItemDevolverCondifional;
    private JMenuItem menuItemExibirVendasPausadas;
    private JMenuItem menuItemImprimir;
    private JMenuItem menuItemRealizarTroca;
    private JMenuItem menuItemRemover;
    private JMenuItem menuItemRemoverPagamentoSmartTEF;
    private JMenuItem menuItemRemoverPagamentoSmartTEFLocal;
    private JPopupMenu menuPopUPPdv;
    private JPopupMenu menuPopUPPesquisaProduto;
    private JPopupMenu menuTbItensLancados;
    private JPanel panelAguardandoVenda;
    private JPanel panelCardImgProd;
    private JPanel panelCardLogo;
    private JPanel panelCarregando;
    private JPanel panelCentro;
    private JPanel panelConfirmarItem;
    private EPanelShadow panelDadosEstoque;
    private JPanel panelDevolverCondicional;
    private JPanel panelEstoqueProduto;
    private JPanel panelIniciarVenda;
    private JPanel panelPesquisaProduto;
    private EPanelShadow panelQuantidadeLancada1;
    private EPanelShadow panelQuantidadeLancada2;
    private EPanelShadow panelQuantidadeLancada3;
    private EPanelShadow panelQuantidadeLancada4;
    private EPanelShadow panelQuantidadeLancada5;
    private EPanelShadow panelQuantidadeLancada6;
    private EPanelShadow panelQuantidadeLancada7;
    private EPanelShadow panelQuantidadeLancada8;
    private EPanelShadow panelQuantidadeLancada9;
    private EPanelShadow panelTxtCodigo;
    private EPanelShadow panelTxtCodigo1;
    private EPanelShadow panelTxtCodigo2;
    private EPanelShadow panelTxtCodigo3;
    private JPanel panelVendedor;
    private SJPainelTableProdutoTitulo sJPainelTableProdutoTitulo1;
    private JScrollPane scrollTable;

    /**
     * Monta os componentes da tela e registra os seus listeners.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Every component is created before any is configured, so the listeners and popup menus
        // attached below can refer to any field without meeting a null.
        menuPopUPPdv = new JPopupMenu();
        menuItemDevolverCondifional = new JMenuItem();
        menuItemConsultarUltimaDuplicata = new JMenuItem();
        jSeparator1 = new JPopupMenu.Separator();
        menuItemImprimir = new JMenuItem();
        menuItemRemoverPagamentoSmartTEF = new JMenuItem();
        menuItemRemoverPagamentoSmartTEFLocal = new JMenuItem();
        jSeparator3 = new JPopupMenu.Separator();
        menuItemExibirVendasPausadas = new JMenuItem();
        menuItemRealizarTroca = new JMenuItem();
        menuTbItensLancados = new JPopupMenu();
        menuItemAplicarDesconto = new JMenuItem();
        menuItemAplicarAcrescimo = new JMenuItem();
        jSeparator2 = new JPopupMenu.Separator();
        menuItemRemover = new JMenuItem();
        menuPopUPPesquisaProduto = new JPopupMenu();
        menuItemConsultaEstoque = new JMenuItem();
        jpMain = new JPanel();
        jpNorth = new JPanel();
        jPanel8 = new JPanel();
        jlHora = new JLabel();
        Logotipo = new JLabel();
        jlVersaoSistema = new JLabel();
        jlOperador = new JLabel();
        jLabel1 = new JLabel();
        jPanel5 = new JPanel();
        jbDrag = new JButton();
        jbExpand = new JButton();
        jpCenter = new JPanel();
        jpTelaProduto = new JPanel();
        panelQuantidadeLancada3 = new EPanelShadow();
        txtDescricao = new JLabel();
        jpSidebar = new JPanel();
        jPanel1 = new JPanel();
        jpImagemOuObs = new JPanel();
        jpImage = new JPanel();
        panelCardLogo = new JPanel();
        txtLogoMarca = new JLabel();
        panelCardImgProd = new JPanel();
        panelTxtCodigo3 = new EPanelShadow();
        jLabel16 = new JLabel();
        txtImgProduto = new JLabel();
        jpObs = new JPanel();
        jLabel11 = new JLabel();
        panelTxtCodigo1 = new EPanelShadow();
        jScrollPane2 = new JScrollPane();
        txtObservacao = new JTextArea();
        panelPesquisaProduto = new JPanel();
        panelCentro = new JPanel();
        scrollTable = new JScrollPane();
        tbRegistrosProdutos = new SJTable();
        panelEstoqueProduto = new JPanel();
        panelCarregando = new JPanel();
        jLabel15 = new JLabel();
        panelDadosEstoque = new EPanelShadow();
        scrollTableEstoque = new JScrollPane();
        tbRegistrosEstoque = new SJTable();
        panelConfirmarItem = new JPanel();
        panelQuantidadeLancada4 = new EPanelShadow();
        jPanel11 = new JPanel();
        panelQuantidadeLancada5 = new EPanelShadow();
        txtQuantidadeItem = new com.galrinia.formulario.componente.textfield.SJTextFieldPlaceholder();
        jLabel9 = new JLabel();
        panelQuantidadeLancada6 = new EPanelShadow();
        txtValorItem = new com.galrinia.formulario.componente.textfield.SJTextFieldPlaceholder();
        jLabel10 = new JLabel();
        jPanel12 = new JPanel();
        txtDescricaoItem = new JLabel();
        jPanel14 = new JPanel();
        btObservacao = new SJButtonFlat();
        btSairLancaItem = new SJButtonFlat();
        jPanel2 = new JPanel();
        panelQuantidadeLancada7 = new EPanelShadow();
        jLabel13 = new JLabel();
        txtTotalItem = new JLabel();
        panelDevolverCondicional = new JPanel();
        panelQuantidadeLancada8 = new EPanelShadow();
        jPanel16 = new JPanel();
        panelQuantidadeLancada9 = new EPanelShadow();
        txtCodigoItemCondicional = new com.galrinia.formulario.componente.textfield.SJTextFieldPlaceholder();
        jLabel14 = new JLabel();
        jPanel17 = new JPanel();
        txtDescricaoItem1 = new JLabel();
        jPanel18 = new JPanel();
        btObservacao1 = new SJButtonFlat();
        btSairLancaItem1 = new SJButtonFlat();
        jPanel3 = new JPanel();
        jpPesquisaProduto = new JPanel();
        panelTxtCodigo = new EPanelShadow();
        txtCodigo = new SJTextFieldPlaceholder();
        jPanel4 = new JPanel();
        panelQuantidadeLancada1 = new EPanelShadow();
        txtQuantidade = new com.galrinia.formulario.componente.textfield.SJTextFieldPlaceholder();
        jpConsumidor = new JPanel();
        jPanel7 = new JPanel();
        txtNomeCliente = new JLabel();
        jLabel3 = new JLabel();
        jlRemoverCliente = new JLabel();
        panelVendedor = new JPanel();
        txtVendedor = new JLabel();
        jLabel7 = new JLabel();
        btRemoverVendedor = new JLabel();
        jpProdutos = new JPanel();
        jPanel6 = new JPanel();
        jlObsF2 = new JLabel();
        jPanelTableProducts = new JPanel();
        panelAguardandoVenda = new JPanel();
        jLabel6 = new JLabel();
        jLabel8 = new JLabel();
        panelIniciarVenda = new JPanel();
        panelTxtCodigo2 = new EPanelShadow();
        scrollTableItens = new JScrollPane();
        tbItensLancados = new SJTable();
        jPanel9 = new JPanel();
        sJPainelTableProdutoTitulo1 = new SJPainelTableProdutoTitulo();
        jPanelTotais = new JPanel();
        jPanel10 = new JPanel();
        jPanel13 = new JPanel();
        jPanel15 = new JPanel();
        jLabel12 = new JLabel();
        txtTotalDescontos = new JLabel();
        jlQtdItens = new JLabel();
        jLabel5 = new JLabel();
        panelQuantidadeLancada2 = new EPanelShadow();
        jLabel4 = new JLabel();
        txtValorTotal = new JLabel();
        jpSouth = new JPanel();
        btPausarVenda = new BotaoLink();
        btPagamento = new BotaoLink();
        btReimprimirUltimoCupom = new BotaoLink();
        btCancelarVenda = new BotaoLink();
        btCliente = new BotaoLink();
        btProdutos = new BotaoLink();
        btConsultar = new BotaoLink();
        btGaveta = new BotaoLink();
        btCaixa = new BotaoLink();
        btIdentificarCliente = new BotaoLink();
        btRemoverItem = new BotaoLink();
        btSair = new BotaoLink();

        // Each menu item is registered on its popup in this order, and the popup lists items in
        // the order they were added, so moving these blocks reorders the menu.
        menuItemDevolverCondifional.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        // new ImageIcon(URL) throws a NullPointerException when getResource finds no file, so a
        // renamed or missing icon makes the whole dialog fail to build.
        menuItemDevolverCondifional.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_purchase_order_15px.png"))); // NOI18N
        menuItemDevolverCondifional.setText("Devolver condicional");
        menuItemDevolverCondifional.addActionListener(this::menuItemDevolverCondifionalActionPerformed);
        menuPopUPPdv.add(menuItemDevolverCondifional);

        menuItemConsultarUltimaDuplicata.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        menuItemConsultarUltimaDuplicata.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_search_20px.png"))); // NOI18N
        menuItemConsultarUltimaDuplicata.setText("Consultar última duplicata");
        menuItemConsultarUltimaDuplicata.addActionListener(this::menuItemConsultarUltimaDuplicataActionPerformed);
        menuPopUPPdv.add(menuItemConsultarUltimaDuplicata);
        menuPopUPPdv.add(jSeparator1);

        menuItemImprimir.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        menuItemImprimir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_cheque_20px.png"))); // NOI18N
        menuItemImprimir.setText("Visualizar impressão");
        menuItemImprimir.addActionListener(this::menuItemImprimirActionPerformed);
        menuPopUPPdv.add(menuItemImprimir);

        menuItemRemoverPagamentoSmartTEF.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        menuItemRemoverPagamentoSmartTEF.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_cancel_24px_2.png"))); // NOI18N
        menuItemRemoverPagamentoSmartTEF.setText("Cancelar transação enviada ao Smart_TEF");
        menuItemRemoverPagamentoSmartTEF.addActionListener(this::menuItemRemoverPagamentoSmartTEFActionPerformed);
        menuPopUPPdv.add(menuItemRemoverPagamentoSmartTEF);

        menuItemRemoverPagamentoSmartTEFLocal.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        menuItemRemoverPagamentoSmartTEFLocal.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_unavailable_24px.png"))); // NOI18N
        menuItemRemoverPagamentoSmartTEFLocal.setText("Resetar transação Local Smart_TEF");
        menuItemRemoverPagamentoSmartTEFLocal.addActionListener(this::menuItemRemoverPagamentoSmartTEFLocalActionPerformed);
        menuPopUPPdv.add(menuItemRemoverPagamentoSmartTEFLocal);
        menuPopUPPdv.add(jSeparator3);

        menuItemExibirVendasPausadas.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        menuItemExibirVendasPausadas.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_search_20px.png"))); // NOI18N
        menuItemExibirVendasPausadas.setText("Exibir vendas pausadas");
        menuItemExibirVendasPausadas.addActionListener(this::menuItemExibirVendasPausadasActionPerformed);
        menuPopUPPdv.add(menuItemExibirVendasPausadas);

        menuItemRealizarTroca.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        menuItemRealizarTroca.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/fluent/icons8_buy_for_coins_24px.png"))); // NOI18N
        menuItemRealizarTroca.setText("Realizar troca");
        menuItemRealizarTroca.addActionListener(this::menuItemRealizarTrocaActionPerformed);
        menuPopUPPdv.add(menuItemRealizarTroca);

        menuItemAplicarDesconto.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        menuItemAplicarDesconto.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_discount_24px_1.png"))); // NOI18N
        menuItemAplicarDesconto.setText("Aplicar desconto");
        menuItemAplicarDesconto.addActionListener(this::menuItemAplicarDescontoActionPerformed);
        menuTbItensLancados.add(menuItemAplicarDesconto);

        menuItemAplicarAcrescimo.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        menuItemAplicarAcrescimo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_calculator_20px.png"))); // NOI18N
        menuItemAplicarAcrescimo.setText("Aplicar acréscimos");
        menuItemAplicarAcrescimo.addActionListener(this::menuItemAplicarAcrescimoActionPerformed);
        menuTbItensLancados.add(menuItemAplicarAcrescimo);
        menuTbItensLancados.add(jSeparator2);

        menuItemRemover.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        menuItemRemover.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_eraser_24px.png"))); // NOI18N
        menuItemRemover.setText("Remover o item selecionado");
        menuItemRemover.addActionListener(this::menuItemRemoverActionPerformed);
        menuTbItensLancados.add(menuItemRemover);

        menuItemConsultaEstoque.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        menuItemConsultaEstoque.setText("Consultar estoque");
        menuItemConsultaEstoque.addActionListener(this::menuItemConsultaEstoqueActionPerformed);
        menuPopUPPesquisaProduto.add(menuItemConsultaEstoque);

        // DISPOSE_ON_CLOSE frees the window's native resources when it closes; the dialog object
        // can be shown again, but it goes through the windowOpened handling once more.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // setUndecorated must be called while the dialog is not yet displayable. Calling it after
        // pack or setVisible throws IllegalComponentStateException, so it has to stay before pack.
        setUndecorated(true);
        // windowOpened fires only the first time the window is made visible, so one-time startup
        // work belongs in formWindowOpened, not in code that runs on every show.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jpMain.setBackground(new java.awt.Color(236, 236, 236));
        jpMain.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        // This minimum size applies only to the content panel. It does not stop the dialog itself
        // from being sized smaller.
        jpMain.setMinimumSize(new java.awt.Dimension(900, 500));
        jpMain.setLayout(new java.awt.BorderLayout());

        jpNorth.setBackground(new java.awt.Color(255, 255, 255));
        jpNorth.setLayout(new java.awt.BorderLayout());

        jPanel8.setBackground(new java.awt.Color(255, 255, 255));
        jPanel8.setMinimumSize(new java.awt.Dimension(770, 50));
        jPanel8.setOpaque(false);
        jPanel8.setPreferredSize(new java.awt.Dimension(770, 30));

        jlHora.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jlHora.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // This placeholder text only fixes the label's initial preferred width for pack. Any real
        // date and time has to be written over it after construction.
        jlHora.setText("Dia feira, 0 de mês de 2022 00:00:00");
        jlHora.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 15));

        Logotipo.setFont(new java.awt.Font("Segoe UI Symbol", 0, 36)); // NOI18N
        Logotipo.setForeground(new java.awt.Color(240, 240, 240));
        Logotipo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        Logotipo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_computers_connecting_20px.png"))); // NOI18N

        jlVersaoSistema.setBackground(new java.awt.Color(255, 255, 255));
        jlVersaoSistema.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        jlVersaoSistema.setText("GalriNia v3.0.0.0 - Frente de Caixa (PDV)");

        jlOperador.setBackground(new java.awt.Color(255, 255, 255));
        jlOperador.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        jlOperador.setForeground(new java.awt.Color(13, 134, 202));
        jlOperador.setText("1 -ADMIN");

        jLabel1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        jLabel1.setText("Operador:");

        // Widths in the horizontal group: logo 36, version 258, "Operador:" 56, operator 134, and
        // the clock at least 456 that grows with Short.MAX_VALUE. The clock therefore takes all
        // the spare width in the top bar.
        javax.swing.GroupLayout jPanel8Layout = new javax.swing.GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addComponent(Logotipo, javax.swing.GroupLayout.PREFERRED_SIZE, 36, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlVersaoSistema, javax.swing.GroupLayout.PREFERRED_SIZE, 258, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 56, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlOperador, javax.swing.GroupLayout.PREFERRED_SIZE, 134, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlHora, javax.swing.GroupLayout.DEFAULT_SIZE, 456, Short.MAX_VALUE))
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(Logotipo, javax.swing.GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addGroup(jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel8Layout.createSequentialGroup()
                        .addGap(1, 1, 1)
                        .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(jlVersaoSistema, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jlOperador, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jlHora, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );

        jpNorth.add(jPanel8, java.awt.BorderLayout.CENTER);

        jPanel5.setBackground(new java.awt.Color(255, 255, 255));
        jPanel5.setPreferredSize(new java.awt.Dimension(65, 30));
        // GridLayout(1, 0) means one row with as many columns as there are children, so the drag
        // and expand buttons each get half of the 65 pixel width.
        jPanel5.setLayout(new java.awt.GridLayout(1, 0));

        jbDrag.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_drag_20px.png"))); // NOI18N
        jbDrag.setBorder(null);
        jbDrag.setBorderPainted(false);
        jbDrag.setContentAreaFilled(false);
        jbDrag.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jbDrag.setFocusPainted(false);
        // Neither title-bar button can take focus, so clicking them leaves the keyboard focus in
        // the sale fields.
        jbDrag.setFocusable(false);
        jPanel5.add(jbDrag);

        jbExpand.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_expand_20px.png"))); // NOI18N
        jbExpand.setBorder(null);
        jbExpand.setBorderPainted(false);
        jbExpand.setContentAreaFilled(false);
        jbExpand.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jbExpand.setFocusPainted(false);
        jbExpand.setFocusable(false);
        jbExpand.addActionListener(this::jbExpandActionPerformed);
        jPanel5.add(jbExpand);

        jpNorth.add(jPanel5, java.awt.BorderLayout.EAST);

        jpMain.add(jpNorth, java.awt.BorderLayout.NORTH);

        jpCenter.setBackground(new java.awt.Color(245, 245, 245));
        // Right-clicking the central area opens menuPopUPPdv. Child components that have their own
        // popup, such as the tables below, show their own menu instead.
        jpCenter.setComponentPopupMenu(menuPopUPPdv);
        jpCenter.setLayout(new java.awt.BorderLayout());

        jpTelaProduto.setBackground(new java.awt.Color(13, 134, 202));
        jpTelaProduto.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jpTelaProduto.setMinimumSize(new java.awt.Dimension(600, 115));
        jpTelaProduto.setOpaque(false);
        jpTelaProduto.setPreferredSize(new java.awt.Dimension(1500, 90));
        // This grid has a single cell, so the welcome banner fills the whole 90 pixel high strip.
        jpTelaProduto.setLayout(new java.awt.GridLayout(1, 0));

        panelQuantidadeLancada3.setBackground(new java.awt.Color(13, 134, 202));
        panelQuantidadeLancada3.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelQuantidadeLancada3.setForeground(new java.awt.Color(13, 134, 202));
        panelQuantidadeLancada3.setPreferredSize(new java.awt.Dimension(150, 70));
        panelQuantidadeLancada3.setLayout(new java.awt.BorderLayout());

        txtDescricao.setFont(new java.awt.Font("Segoe UI Historic", 1, 48)); // NOI18N
        txtDescricao.setForeground(new java.awt.Color(255, 255, 255));
        txtDescricao.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtDescricao.setText("SEJA BEM-VINDO!");
        panelQuantidadeLancada3.add(txtDescricao, java.awt.BorderLayout.CENTER);

        jpTelaProduto.add(panelQuantidadeLancada3);

        jpCenter.add(jpTelaProduto, java.awt.BorderLayout.NORTH);

        jpSidebar.setOpaque(false);
        // The sidebar is WEST in a BorderLayout, so only its preferred width of 450 is honoured.
        // Its height follows the centre area.
        jpSidebar.setPreferredSize(new java.awt.Dimension(450, 280));
        jpSidebar.setLayout(new java.awt.BorderLayout());

        // This empty GroupLayout panel only reserves 123 pixels of preferred height above the
        // cards. Removing it moves the card area up.
        jPanel1.setPreferredSize(new java.awt.Dimension(350, 123));

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        jpSidebar.add(jPanel1, java.awt.BorderLayout.NORTH);

        jpImagemOuObs.setOpaque(false);
        jpImagemOuObs.setPreferredSize(new java.awt.Dimension(300, 200));
        // jpImagemOuObs is a CardLayout. The first card added, "imagem", is the one shown at
        // start. The other cards appear only when CardLayout.show is called with their exact name.
        jpImagemOuObs.setLayout(new java.awt.CardLayout());

        jpImage.setBorder(javax.swing.BorderFactory.createEmptyBorder(15, 15, 15, 15));
        jpImage.setOpaque(false);
        // Nested CardLayout: "cardImgLogo" is added first and so is shown by default.
        // "cardImgProduto" replaces it only when shown by name.
        jpImage.setLayout(new java.awt.CardLayout());

        panelCardLogo.setOpaque(false);
        panelCardLogo.setLayout(new java.awt.BorderLayout());

        txtLogoMarca.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtLogoMarca.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        txtLogoMarca.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        txtLogoMarca.setPreferredSize(new java.awt.Dimension(300, 300));
        panelCardLogo.add(txtLogoMarca, java.awt.BorderLayout.CENTER);

        // Card names are the keys used by CardLayout.show. Renaming one here silently breaks every
        // show call that passes the old string, because an unknown name is simply ignored.
        jpImage.add(panelCardLogo, "cardImgLogo");

        panelCardImgProd.setOpaque(false);
        panelCardImgProd.setLayout(new java.awt.BorderLayout());

        panelTxtCodigo3.setBackground(new java.awt.Color(255, 255, 255));
        panelTxtCodigo3.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelTxtCodigo3.setForeground(new java.awt.Color(255, 255, 255));
        panelTxtCodigo3.setPreferredSize(new java.awt.Dimension(150, 70));
        panelTxtCodigo3.setLayout(new java.awt.BorderLayout());

        jLabel16.setBackground(new java.awt.Color(12, 76, 110));
        jLabel16.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel16.setForeground(new java.awt.Color(17, 112, 162));
        jLabel16.setText("Foto do item");
        panelTxtCodigo3.add(jLabel16, java.awt.BorderLayout.NORTH);

        txtImgProduto.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtImgProduto.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        txtImgProduto.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        panelTxtCodigo3.add(txtImgProduto, java.awt.BorderLayout.CENTER);

        panelCardImgProd.add(panelTxtCodigo3, java.awt.BorderLayout.CENTER);

        jpImage.add(panelCardImgProd, "cardImgProduto");

        jpImagemOuObs.add(jpImage, "imagem");

        jpObs.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jpObs.setOpaque(false);
        jpObs.setLayout(new java.awt.BorderLayout());

        jLabel11.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jLabel11.setForeground(new java.awt.Color(17, 112, 162));
        jLabel11.setText("Observações:");
        jpObs.add(jLabel11, java.awt.BorderLayout.NORTH);

        panelTxtCodigo1.setBackground(new java.awt.Color(255, 255, 255));
        panelTxtCodigo1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelTxtCodigo1.setForeground(new java.awt.Color(255, 255, 255));
        panelTxtCodigo1.setPreferredSize(new java.awt.Dimension(150, 70));
        panelTxtCodigo1.setLayout(new java.awt.BorderLayout());

        jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(3, 3, 3, 3));
        jScrollPane2.setOpaque(false);

        // The 14 columns and 4 rows only set the preferred size. With line wrap on, longer notes
        // wrap and scroll vertically instead of widening the sidebar.
        txtObservacao.setColumns(14);
        txtObservacao.setFont(new java.awt.Font("Calibri", 0, 36)); // NOI18N
        txtObservacao.setLineWrap(true);
        txtObservacao.setRows(4);
        txtObservacao.setWrapStyleWord(true);
        // Observation text gets both keyPressed and keyTyped. Key codes such as Enter arrive in
        // keyPressed, while the characters themselves arrive only in keyTyped.
        txtObservacao.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtObservacaoKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtObservacaoKeyTyped(evt);
            }
        });
        jScrollPane2.setViewportView(txtObservacao);

        panelTxtCodigo1.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jpObs.add(panelTxtCodigo1, java.awt.BorderLayout.CENTER);

        jpImagemOuObs.add(jpObs, "observacao");

        panelPesquisaProduto.setOpaque(false);
        panelPesquisaProduto.setLayout(new java.awt.BorderLayout());

        panelCentro.setBackground(new java.awt.Color(245, 245, 245));
        panelCentro.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        panelCentro.setLayout(new java.awt.BorderLayout());

        scrollTable.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        scrollTable.setOpaque(false);

        // This model starts with no rows and no columns. Columns have to be supplied later, for
        // example by setting a new model, before the table shows anything.
        tbRegistrosProdutos.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        // With AUTO_RESIZE_OFF, columns keep their own widths and a horizontal scrollbar appears
        // in the scroll pane when they are too wide.
        tbRegistrosProdutos.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        // Right-clicking a product search row offers the stock lookup.
        tbRegistrosProdutos.setComponentPopupMenu(menuPopUPPesquisaProduto);
        tbRegistrosProdutos.setOpaque(false);
        tbRegistrosProdutos.setSelectionBackground(new java.awt.Color(252, 66, 123));
        tbRegistrosProdutos.setShowHorizontalLines(false);
        tbRegistrosProdutos.setShowVerticalLines(false);
        scrollTable.setViewportView(tbRegistrosProdutos);

        panelCentro.add(scrollTable, java.awt.BorderLayout.CENTER);

        panelPesquisaProduto.add(panelCentro, java.awt.BorderLayout.CENTER);

        panelEstoqueProduto.setOpaque(false);
        // A preferred size of 0×0 in the SOUTH slot gives the stock area zero height. It stays
        // invisible until its preferred size is changed and the container is laid out again.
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

        // "cardEstoqueCarregando" is added first, so the loading animation is the default card
        // until "cardEstoqueDados" is shown.
        panelEstoqueProduto.add(panelCarregando, "cardEstoqueCarregando");

        panelDadosEstoque.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelDadosEstoque.setForeground(new java.awt.Color(238, 238, 238));
        // The 0×0 preferred size means this panel adds no height of its own to the stock area.
        panelDadosEstoque.setPreferredSize(new java.awt.Dimension(0, 0));
        panelDadosEstoque.setLayout(new java.awt.BorderLayout());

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

        panelEstoqueProduto.add(panelDadosEstoque, "cardEstoqueDados");

        panelPesquisaProduto.add(panelEstoqueProduto, java.awt.BorderLayout.SOUTH);

        jpImagemOuObs.add(panelPesquisaProduto, "cardBuscaProduto");

        panelConfirmarItem.setOpaque(false);
        panelConfirmarItem.setLayout(new java.awt.BorderLayout());

        panelQuantidadeLancada4.setBackground(new java.awt.Color(13, 134, 202));
        panelQuantidadeLancada4.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        panelQuantidadeLancada4.setForeground(new java.awt.Color(13, 134, 202));
        panelQuantidadeLancada4.setPreferredSize(new java.awt.Dimension(200, 200));
        panelQuantidadeLancada4.setLayout(new java.awt.BorderLayout(5, 5));

        jPanel11.setOpaque(false);
        jPanel11.setLayout(new java.awt.GridLayout(1, 0));

        panelQuantidadeLancada5.setBackground(new java.awt.Color(255, 255, 255));
        panelQuantidadeLancada5.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelQuantidadeLancada5.setForeground(new java.awt.Color(255, 255, 255));
        panelQuantidadeLancada5.setPreferredSize(new java.awt.Dimension(150, 70));
        panelQuantidadeLancada5.setLayout(new java.awt.BorderLayout());

        txtQuantidadeItem.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtQuantidadeItem.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // "1,00" uses a comma as the decimal separator. Any parsing of these fields has to expect
        // that format, not "1.00".
        txtQuantidadeItem.setText("1,00");
        txtQuantidadeItem.setAlignmentX(0.6F);
        txtQuantidadeItem.setDisabledTextColor(new java.awt.Color(190, 190, 190));
        txtQuantidadeItem.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtQuantidadeItem.setMargin(new java.awt.Insets(5, 10, 5, 5));
        // The quantity field gets ActionEvents as well as key events. In a JTextField an
        // ActionEvent fires when Enter is pressed.
        txtQuantidadeItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtQuantidadeItemActionPerformed(evt);
            }
        });
        txtQuantidadeItem.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtQuantidadeItemKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtQuantidadeItemKeyTyped(evt);
            }
        });
        panelQuantidadeLancada5.add(txtQuantidadeItem, java.awt.BorderLayout.CENTER);

        jLabel9.setBackground(new java.awt.Color(12, 76, 110));
        jLabel9.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel9.setForeground(new java.awt.Color(17, 112, 162));
        jLabel9.setText("Quantidade");
        panelQuantidadeLancada5.add(jLabel9, java.awt.BorderLayout.PAGE_START);

        jPanel11.add(panelQuantidadeLancada5);

        panelQuantidadeLancada6.setBackground(new java.awt.Color(255, 255, 255));
        panelQuantidadeLancada6.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelQuantidadeLancada6.setForeground(new java.awt.Color(255, 255, 255));
        panelQuantidadeLancada6.setPreferredSize(new java.awt.Dimension(150, 70));
        panelQuantidadeLancada6.setLayout(new java.awt.BorderLayout());

        txtValorItem.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtValorItem.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        txtValorItem.setText("1,00");
        txtValorItem.setAlignmentX(0.6F);
        txtValorItem.setDisabledTextColor(new java.awt.Color(190, 190, 190));
        txtValorItem.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtValorItem.setMargin(new java.awt.Insets(5, 10, 5, 5));
        txtValorItem.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtValorItemKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtValorItemKeyTyped(evt);
            }
        });
        panelQuantidadeLancada6.add(txtValorItem, java.awt.BorderLayout.CENTER);

        jLabel10.setBackground(new java.awt.Color(12, 76, 110));
        jLabel10.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel10.setForeground(new java.awt.Color(17, 112, 162));
        jLabel10.setText("Preço da unidade");
        panelQuantidadeLancada6.add(jLabel10, java.awt.BorderLayout.PAGE_START);

        jPanel11.add(panelQuantidadeLancada6);

        panelQuantidadeLancada4.add(jPanel11, java.awt.BorderLayout.CENTER);

        jPanel12.setOpaque(false);
        jPanel12.setPreferredSize(new java.awt.Dimension(40, 40));
        // GridLayout(1, 0, 10, 0) is one row with a 10 pixel horizontal gap. It holds only the
        // item description label for now.
        jPanel12.setLayout(new java.awt.GridLayout(1, 0, 10, 0));

        txtDescricaoItem.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtDescricaoItem.setForeground(new java.awt.Color(255, 255, 255));
        txtDescricaoItem.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        txtDescricaoItem.setText("PRODUTO X Y Z");
        jPanel12.add(txtDescricaoItem);

        panelQuantidadeLancada4.add(jPanel12, java.awt.BorderLayout.NORTH);

        jPanel14.setOpaque(false);
        jPanel14.setLayout(new java.awt.GridLayout(1, 0, 20, 0));

        btObservacao.setBackground(new java.awt.Color(43, 131, 201));
        btObservacao.setBorder(javax.swing.BorderFactory.createEmptyBorder(3, 3, 3, 3));
        btObservacao.setForeground(new java.awt.Color(255, 255, 255));
        btObservacao.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_note_36px.png"))); // NOI18N
        btObservacao.setText("LANÇAR ITEM");
        btObservacao.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        btObservacao.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btObservacao.setPreferredSize(new java.awt.Dimension(30, 30));
        btObservacao.addActionListener(this::btObservacaoActionPerformed);
        jPanel14.add(btObservacao);

        btSairLancaItem.setBackground(new java.awt.Color(43, 131, 201));
        btSairLancaItem.setBorder(javax.swing.BorderFactory.createEmptyBorder(3, 3, 3, 3));
        btSairLancaItem.setForeground(new java.awt.Color(255, 255, 255));
        btSairLancaItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_enter_key_36px.png"))); // NOI18N
        btSairLancaItem.setText("SAIR");
        btSairLancaItem.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        btSairLancaItem.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btSairLancaItem.setPreferredSize(new java.awt.Dimension(30, 30));
        btSairLancaItem.addActionListener(this::btSairLancaItemActionPerformed);
        jPanel14.add(btSairLancaItem);

        panelQuantidadeLancada4.add(jPanel14, java.awt.BorderLayout.SOUTH);

        panelConfirmarItem.add(panelQuantidadeLancada4, java.awt.BorderLayout.PAGE_START);

        jPanel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jPanel2.setMinimumSize(new java.awt.Dimension(150, 150));
        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new java.awt.Dimension(150, 150));
        jPanel2.setLayout(new java.awt.BorderLayout());

        panelQuantidadeLancada7.setBackground(new java.awt.Color(13, 134, 202));
        panelQuantidadeLancada7.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        panelQuantidadeLancada7.setForeground(new java.awt.Color(13, 134, 202));
        // This preferred size of 225 is larger than the 150 high parent, whose preferred height is
        // what counts in the NORTH slot of the confirm card. The total box is limited by that
        // height.
        panelQuantidadeLancada7.setPreferredSize(new java.awt.Dimension(225, 225));
        panelQuantidadeLancada7.setLayout(new java.awt.BorderLayout());

        jLabel13.setFont(new java.awt.Font("Segoe UI Historic", 1, 36)); // NOI18N
        jLabel13.setForeground(new java.awt.Color(255, 255, 255));
        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel13.setText("TOTAL");
        panelQuantidadeLancada7.add(jLabel13, java.awt.BorderLayout.NORTH);

        txtTotalItem.setFont(new java.awt.Font("Segoe UI Semibold", 0, 48)); // NOI18N
        txtTotalItem.setForeground(new java.awt.Color(255, 255, 255));
        txtTotalItem.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // The "R$ 0,00" placeholder sets the label's initial width. Longer totals written later
        // may need a relayout to be shown in full.
        txtTotalItem.setText("R$ 0,00");
        txtTotalItem.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelQuantidadeLancada7.add(txtTotalItem, java.awt.BorderLayout.CENTER);

        jPanel2.add(panelQuantidadeLancada7, java.awt.BorderLayout.NORTH);

        panelConfirmarItem.add(jPanel2, java.awt.BorderLayout.CENTER);

        jpImagemOuObs.add(panelConfirmarItem, "cardConfirmarItem");

        panelDevolverCondicional.setOpaque(false);
        panelDevolverCondicional.setLayout(new java.awt.BorderLayout());

        panelQuantidadeLancada8.setBackground(new java.awt.Color(13, 134, 202));
        panelQuantidadeLancada8.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        panelQuantidadeLancada8.setForeground(new java.awt.Color(13, 134, 202));
        panelQuantidadeLancada8.setPreferredSize(new java.awt.Dimension(200, 200));
        panelQuantidadeLancada8.setLayout(new java.awt.BorderLayout(5, 5));

        jPanel16.setOpaque(false);
        jPanel16.setLayout(new java.awt.GridLayout(1, 0));

        panelQuantidadeLancada9.setBackground(new java.awt.Color(255, 255, 255));
        panelQuantidadeLancada9.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelQuantidadeLancada9.setForeground(new java.awt.Color(255, 255, 255));
        panelQuantidadeLancada9.setPreferredSize(new java.awt.Dimension(150, 70));
        panelQuantidadeLancada9.setLayout(new java.awt.BorderLayout());

        // The conditional return code field has no initial text, unlike the quantity and price
        // fields.
        txtCodigoItemCondicional.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtCodigoItemCondicional.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        txtCodigoItemCondicional.setAlignmentX(0.6F);
        txtCodigoItemCondicional.setDisabledTextColor(new java.awt.Color(190, 190, 190));
        txtCodigoItemCondicional.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtCodigoItemCondicional.setMargin(new java.awt.Insets(5, 10, 5, 5));
        txtCodigoItemCondicional.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtCodigoItemCondicionalActionPerformed(evt);
            }
        });
        txtCodigoItemCondicional.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCodigoItemCondicionalKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtCodigoItemCondicionalKeyTyped(evt);
            }
        });
        panelQuantidadeLancada9.add(txtCodigoItemCondicional, java.awt.BorderLayout.CENTER);

        jLabel14.setBackground(new java.awt.Color(12, 76, 110));
        jLabel14.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel14.setForeground(new java.awt.Color(17, 112, 162));
        jLabel14.setText("LEIA OU DIGITE O CÓDIGO");
        panelQuantidadeLancada9.add(jLabel14, java.awt.BorderLayout.PAGE_START);

        jPanel16.add(panelQuantidadeLancada9);

        panelQuantidadeLancada8.add(jPanel16, java.awt.BorderLayout.CENTER);

        jPanel17.setOpaque(false);
        jPanel17.setPreferredSize(new java.awt.Dimension(40, 40));
        jPanel17.setLayout(new java.awt.GridLayout(1, 0, 10, 0));

        txtDescricaoItem1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtDescricaoItem1.setForeground(new java.awt.Color(255, 255, 255));
        txtDescricaoItem1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        txtDescricaoItem1.setText("CÓDIGO DO ITEM");
        jPanel17.add(txtDescricaoItem1);

        panelQuantidadeLancada8.add(jPanel17, java.awt.BorderLayout.NORTH);

        jPanel18.setOpaque(false);
        jPanel18.setLayout(new java.awt.GridLayout(1, 0, 20, 0));

        btObservacao1.setBackground(new java.awt.Color(43, 131, 201));
        btObservacao1.setBorder(javax.swing.BorderFactory.createEmptyBorder(3, 3, 3, 3));
        btObservacao1.setForeground(new java.awt.Color(255, 255, 255));
        btObservacao1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_note_36px.png"))); // NOI18N
        btObservacao1.setText("DEVOLVER");
        btObservacao1.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        btObservacao1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btObservacao1.setPreferredSize(new java.awt.Dimension(30, 30));
        btObservacao1.addActionListener(this::btObservacao1ActionPerformed);
        jPanel18.add(btObservacao1);

        btSairLancaItem1.setBackground(new java.awt.Color(43, 131, 201));
        btSairLancaItem1.setBorder(javax.swing.BorderFactory.createEmptyBorder(3, 3, 3, 3));
        btSairLancaItem1.setForeground(new java.awt.Color(255, 255, 255));
        btSairLancaItem1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_enter_key_36px.png"))); // NOI18N
        btSairLancaItem1.setText("SAIR");
        btSairLancaItem1.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        btSairLancaItem1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btSairLancaItem1.setPreferredSize(new java.awt.Dimension(30, 30));
        btSairLancaItem1.addActionListener(this::btSairLancaItem1ActionPerformed);
        jPanel18.add(btSairLancaItem1);

        panelQuantidadeLancada8.add(jPanel18, java.awt.BorderLayout.SOUTH);

        panelDevolverCondicional.add(panelQuantidadeLancada8, java.awt.BorderLayout.PAGE_START);

        jpImagemOuObs.add(panelDevolverCondicional, "cardDevolverCondicional");

        jpSidebar.add(jpImagemOuObs, java.awt.BorderLayout.CENTER);

        jPanel3.setBackground(new java.awt.Color(255, 255, 255));
        jPanel3.setOpaque(false);

        jpPesquisaProduto.setBackground(new java.awt.Color(255, 255, 255));
        jpPesquisaProduto.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jpPesquisaProduto.setMinimumSize(new java.awt.Dimension(285, 50));
        jpPesquisaProduto.setOpaque(false);
        jpPesquisaProduto.setPreferredSize(new java.awt.Dimension(285, 50));
        jpPesquisaProduto.setLayout(new java.awt.BorderLayout());

        panelTxtCodigo.setBackground(new java.awt.Color(255, 255, 255));
        panelTxtCodigo.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelTxtCodigo.setForeground(new java.awt.Color(255, 255, 255));
        panelTxtCodigo.setPreferredSize(new java.awt.Dimension(150, 70));
        panelTxtCodigo.setLayout(new java.awt.BorderLayout());

        txtCodigo.setBorder(null);
        txtCodigo.setFont(new java.awt.Font("Arial", 0, 24)); // NOI18N
        // The barcode field only listens for keyPressed. Enter and the function keys are handled
        // there, and no ActionListener is attached.
        txtCodigo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCodigoKeyPressed(evt);
            }
        });
        panelTxtCodigo.add(txtCodigo, java.awt.BorderLayout.CENTER);

        jpPesquisaProduto.add(panelTxtCodigo, java.awt.BorderLayout.CENTER);

        jPanel4.setOpaque(false);
        jPanel4.setLayout(new java.awt.BorderLayout());

        panelQuantidadeLancada1.setBackground(new java.awt.Color(255, 255, 255));
        panelQuantidadeLancada1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelQuantidadeLancada1.setForeground(new java.awt.Color(255, 255, 255));
        panelQuantidadeLancada1.setPreferredSize(new java.awt.Dimension(150, 70));
        panelQuantidadeLancada1.setLayout(new java.awt.BorderLayout());

        txtQuantidade.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtQuantidade.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtQuantidade.setText("1,00");
        txtQuantidade.setAlignmentX(0.6F);
        txtQuantidade.setDisabledTextColor(new java.awt.Color(190, 190, 190));
        txtQuantidade.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36)); // NOI18N
        txtQuantidade.setMargin(new java.awt.Insets(5, 10, 5, 5));
        // The quantity field reacts to focus gain, the mouse wheel, Enter (ActionEvent) and keys.
        // Each of these paths can change the quantity, so a validation rule has to cover all of
        // them.
        txtQuantidade.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtQuantidadeFocusGained(evt);
            }
        });
        txtQuantidade.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
                txtQuantidadeMouseWheelMoved(evt);
            }
        });
        txtQuantidade.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtQuantidadeActionPerformed(evt);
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
        panelQuantidadeLancada1.add(txtQuantidade, java.awt.BorderLayout.CENTER);

        jPanel4.add(panelQuantidadeLancada1, java.awt.BorderLayout.CENTER);

        jpPesquisaProduto.add(jPanel4, java.awt.BorderLayout.EAST);

        // jpConsumidor is a static field. Every call to initComponents replaces it, so it always
        // refers to the panel of the most recently built dialog.
        jpConsumidor.setBackground(new java.awt.Color(255, 255, 255));
        jpConsumidor.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 2, 0, new java.awt.Color(204, 204, 204)));
        // The maximum and minimum heights are 55 but the preferred height is 45. The group layout
        // below uses the preferred size, so the panel is normally 45 pixels high.
        jpConsumidor.setMaximumSize(new java.awt.Dimension(281, 55));
        jpConsumidor.setMinimumSize(new java.awt.Dimension(281, 55));
        jpConsumidor.setOpaque(false);
        jpConsumidor.setPreferredSize(new java.awt.Dimension(281, 45));
        // GridLayout(1, 2, 2, 5) splits the row into two equal halves: customer on the left and
        // salesperson on the right, with a 2 pixel gap between them.
        jpConsumidor.setLayout(new java.awt.GridLayout(1, 2, 2, 5));

        jPanel7.setOpaque(false);
        jPanel7.setLayout(new java.awt.BorderLayout());

        txtNomeCliente.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtNomeCliente.setText("CONSUMIDOR FINAL");
        jPanel7.add(txtNomeCliente, java.awt.BorderLayout.CENTER);

        jLabel3.setBackground(new java.awt.Color(12, 76, 110));
        jLabel3.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel3.setForeground(new java.awt.Color(17, 112, 162));
        jLabel3.setText("Cliente (F4):");
        jPanel7.add(jLabel3, java.awt.BorderLayout.PAGE_START);

        jlRemoverCliente.setForeground(new java.awt.Color(204, 204, 204));
        jlRemoverCliente.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jlRemoverCliente.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_minus_15px.png"))); // NOI18N
        jlRemoverCliente.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jlRemoverCliente.setPreferredSize(new java.awt.Dimension(20, 15));
        // Removal is triggered on mousePressed, not mouseClicked, so it fires even if the pointer
        // moves between press and release.
        jlRemoverCliente.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jlRemoverClienteMousePressed(evt);
            }
        });
        jPanel7.add(jlRemoverCliente, java.awt.BorderLayout.WEST);

        jpConsumidor.add(jPanel7);

        panelVendedor.setOpaque(false);
        panelVendedor.setLayout(new java.awt.BorderLayout());

        txtVendedor.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtVendedor.setText("VENDEDOR");
        panelVendedor.add(txtVendedor, java.awt.BorderLayout.CENTER);

        jLabel7.setBackground(new java.awt.Color(12, 76, 110));
        jLabel7.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel7.setForeground(new java.awt.Color(17, 112, 162));
        jLabel7.setText("Vendedor (F8):");
        panelVendedor.add(jLabel7, java.awt.BorderLayout.PAGE_START);

        btRemoverVendedor.setForeground(new java.awt.Color(204, 204, 204));
        btRemoverVendedor.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        btRemoverVendedor.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_minus_15px.png"))); // NOI18N
        btRemoverVendedor.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        btRemoverVendedor.setPreferredSize(new java.awt.Dimension(20, 15));
        btRemoverVendedor.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                btRemoverVendedorMousePressed(evt);
            }
        });
        panelVendedor.add(btRemoverVendedor, java.awt.BorderLayout.WEST);

        jpConsumidor.add(panelVendedor);

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jpPesquisaProduto, javax.swing.GroupLayout.DEFAULT_SIZE, 426, Short.MAX_VALUE)
                    .addComponent(jpConsumidor, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The search row is fixed at 71 pixels high here, which overrides jpPesquisaProduto's own
        // preferred height of 50.
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jpConsumidor, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jpPesquisaProduto, javax.swing.GroupLayout.PREFERRED_SIZE, 71, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jpSidebar.add(jPanel3, java.awt.BorderLayout.NORTH);

        jpCenter.add(jpSidebar, java.awt.BorderLayout.WEST);

        jpProdutos.setOpaque(false);
        jpProdutos.setLayout(new java.awt.BorderLayout());

        jPanel6.setOpaque(false);
        jPanel6.setPreferredSize(new java.awt.Dimension(671, 30));

        // A right-aligned FlowLayout with a 20 pixel horizontal gap and a 2 pixel vertical gap.
        // Baseline alignment keeps text of different sizes in line.
        java.awt.FlowLayout flowLayout1 = new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 20, 2);
        flowLayout1.setAlignOnBaseline(true);
        jPanel6.setLayout(flowLayout1);

        jlObsF2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jlObsF2.setForeground(new java.awt.Color(17, 112, 162));
        jlObsF2.setText("Observações (F7)");
        jlObsF2.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jlObsF2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jlObsF2MousePressed(evt);
            }
        });
        jPanel6.add(jlObsF2);

        jpProdutos.add(jPanel6, java.awt.BorderLayout.NORTH);

        jPanelTableProducts.setOpaque(false);
        jPanelTableProducts.setPreferredSize(new java.awt.Dimension(1386, 500));
        // Cards of the item area: "panelAguardandoVenda" is added first and so is the idle screen
        // at start. "iniciar" holds the item table and is shown only by name.
        jPanelTableProducts.setLayout(new java.awt.CardLayout());

        panelAguardandoVenda.setOpaque(false);
        // GridLayout(2, 0) gives two equal rows. The two labels are aligned to the bottom and to
        // the top so that the two lines of text meet at the centre.
        panelAguardandoVenda.setLayout(new java.awt.GridLayout(2, 0));

        jLabel6.setFont(new java.awt.Font("Segoe UI Semibold", 0, 85)); // NOI18N
        jLabel6.setForeground(new java.awt.Color(17, 112, 162));
        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel6.setText("CAIXA ABERTO");
        jLabel6.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        jLabel6.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        panelAguardandoVenda.add(jLabel6);

        jLabel8.setFont(new java.awt.Font("Segoe UI Semibold", 0, 85)); // NOI18N
        jLabel8.setForeground(new java.awt.Color(17, 112, 162));
        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel8.setText("PASSE O ITEM");
        jLabel8.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        panelAguardandoVenda.add(jLabel8);

        jPanelTableProducts.add(panelAguardandoVenda, "panelAguardandoVenda");

        panelIniciarVenda.setOpaque(false);
        panelIniciarVenda.setLayout(new java.awt.BorderLayout());

        panelTxtCodigo2.setBackground(new java.awt.Color(250, 252, 252));
        panelTxtCodigo2.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 10, 20, 10));
        panelTxtCodigo2.setForeground(new java.awt.Color(250, 252, 252));
        panelTxtCodigo2.setPreferredSize(new java.awt.Dimension(150, 70));
        panelTxtCodigo2.setLayout(new java.awt.BorderLayout());

        scrollTableItens.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        scrollTableItens.setOpaque(false);

        tbItensLancados.setBackground(new java.awt.Color(237, 238, 246));
        tbItensLancados.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        // The cell editing flags are indexed by column. canEdit has exactly one entry for the
        // single column, so this model would throw ArrayIndexOutOfBounds if a column were added to
        // it while keeping this array.
        tbItensLancados.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Title 1"
            }
        ) {
            // The only column is read-only. Items are changed through the context menu and the key
            // handlers, not by editing in place.
            boolean[] canEdit = new boolean [] {
                false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Right-clicking a launched item offers discount, surcharge and removal. These actions
        // work on the selected row, so a selection must exist.
        tbItensLancados.setComponentPopupMenu(menuTbItensLancados);
        tbItensLancados.setGridColor(new java.awt.Color(255, 255, 255));
        // The row height of 35 pixels is fixed. Larger fonts set in a renderer would be clipped.
        tbItensLancados.setRowHeight(35);
        tbItensLancados.setSelectionBackground(new java.awt.Color(13, 134, 202));
        tbItensLancados.setSelectionForeground(new java.awt.Color(255, 255, 255));
        tbItensLancados.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tbItensLancadosKeyPressed(evt);
            }
        });
        scrollTableItens.setViewportView(tbItensLancados);

        panelTxtCodigo2.add(scrollTableItens, java.awt.BorderLayout.CENTER);

        jPanel9.setOpaque(false);
        jPanel9.setPreferredSize(new java.awt.Dimension(30, 30));
        jPanel9.setLayout(new java.awt.BorderLayout());
        jPanel9.add(sJPainelTableProdutoTitulo1, java.awt.BorderLayout.CENTER);

        panelTxtCodigo2.add(jPanel9, java.awt.BorderLayout.NORTH);

        panelIniciarVenda.add(panelTxtCodigo2, java.awt.BorderLayout.CENTER);

        jPanelTableProducts.add(panelIniciarVenda, "iniciar");

        jpProdutos.add(jPanelTableProducts, java.awt.BorderLayout.CENTER);

        jPanelTotais.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 5, 0));
        jPanelTotais.setMinimumSize(new java.awt.Dimension(1200, 100));
        jPanelTotais.setOpaque(false);
        jPanelTotais.setPreferredSize(new java.awt.Dimension(1200, 140));
        // With request focus disabled, clicking the totals panel does not take focus away from the
        // input fields.
        jPanelTotais.setRequestFocusEnabled(false);
        jPanelTotais.setLayout(new java.awt.BorderLayout());

        jPanel10.setMinimumSize(new java.awt.Dimension(438, 30));
        jPanel10.setOpaque(false);
        jPanel10.setLayout(new java.awt.BorderLayout());

        jPanel13.setBorder(javax.swing.BorderFactory.createEmptyBorder(15, 15, 15, 15));
        jPanel13.setOpaque(false);
        jPanel13.setPreferredSize(new java.awt.Dimension(438, 30));
        jPanel13.setLayout(new java.awt.BorderLayout());

        jPanel15.setOpaque(false);
        jPanel15.setPreferredSize(new java.awt.Dimension(300, 300));
        jPanel15.setLayout(new java.awt.BorderLayout());

        jLabel12.setFont(new java.awt.Font("Segoe UI Symbol", 1, 18)); // NOI18N
        jLabel12.setForeground(new java.awt.Color(17, 112, 162));
        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel12.setText("Desconto(s) : ");
        jPanel15.add(jLabel12, java.awt.BorderLayout.WEST);

        txtTotalDescontos.setFont(new java.awt.Font("Segoe UI Symbol", 1, 18)); // NOI18N
        txtTotalDescontos.setText("0");
        txtTotalDescontos.setPreferredSize(new java.awt.Dimension(50, 50));
        jPanel15.add(txtTotalDescontos, java.awt.BorderLayout.CENTER);

        jPanel13.add(jPanel15, java.awt.BorderLayout.WEST);

        // jlQtdItens is static as well. Code outside this dialog can update the item count, and it
        // always reaches the label of the most recently built dialog.
        jlQtdItens.setFont(new java.awt.Font("Segoe UI Symbol", 1, 18)); // NOI18N
        jlQtdItens.setText("0");
        jlQtdItens.setPreferredSize(new java.awt.Dimension(50, 50));
        jPanel13.add(jlQtdItens, java.awt.BorderLayout.EAST);

        jLabel5.setFont(new java.awt.Font("Segoe UI Symbol", 1, 18)); // NOI18N
        jLabel5.setForeground(new java.awt.Color(17, 112, 162));
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Item(ns): ");
        jPanel13.add(jLabel5, java.awt.BorderLayout.CENTER);

        jPanel10.add(jPanel13, java.awt.BorderLayout.CENTER);

        jPanelTotais.add(jPanel10, java.awt.BorderLayout.CENTER);

        panelQuantidadeLancada2.setBackground(new java.awt.Color(13, 134, 202));
        panelQuantidadeLancada2.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelQuantidadeLancada2.setForeground(new java.awt.Color(13, 134, 202));
        panelQuantidadeLancada2.setPreferredSize(new java.awt.Dimension(150, 70));
        // GridLayout(1, 0) with two labels divides the total bar in half: "TOTAL" on the left and
        // the amount on the right, both right-aligned.
        panelQuantidadeLancada2.setLayout(new java.awt.GridLayout(1, 0));

        jLabel4.setFont(new java.awt.Font("Segoe UI Historic", 1, 36)); // NOI18N
        jLabel4.setForeground(new java.awt.Color(255, 255, 255));
        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("TOTAL");
        panelQuantidadeLancada2.add(jLabel4);

        txtValorTotal.setFont(new java.awt.Font("Segoe UI Historic", 1, 48)); // NOI18N
        txtValorTotal.setForeground(new java.awt.Color(255, 255, 255));
        txtValorTotal.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtValorTotal.setText("R$ 0,00");
        panelQuantidadeLancada2.add(txtValorTotal);

        jPanelTotais.add(panelQuantidadeLancada2, java.awt.BorderLayout.SOUTH);

        jpProdutos.add(jPanelTotais, java.awt.BorderLayout.SOUTH);

        jpCenter.add(jpProdutos, java.awt.BorderLayout.CENTER);

        jpMain.add(jpCenter, java.awt.BorderLayout.CENTER);

        jpSouth.setBackground(new java.awt.Color(245, 245, 245));
        jpSouth.setPreferredSize(new java.awt.Dimension(40, 40));
        // With a non-zero row count, GridLayout ignores the column argument of 7. All 11 buttons
        // sit in one row of equal width, and each button's 130 pixel preferred width has no
        // effect.
        jpSouth.setLayout(new java.awt.GridLayout(1, 7, 3, 3));

        // The south buttons are added in this order, and that order is their left-to-right
        // position. Their labels name the function keys, but the shortcuts themselves are not
        // bound in this method.
        btPausarVenda.setBackground(new java.awt.Color(13, 134, 202));
        btPausarVenda.setForeground(new java.awt.Color(131, 149, 167));
        btPausarVenda.setText("PAUSE-Pausar");
        btPausarVenda.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btPausarVenda.setPreferredSize(new java.awt.Dimension(130, 40));
        btPausarVenda.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        btPausarVenda.addActionListener(this::btPausarVendaActionPerformed);
        jpSouth.add(btPausarVenda);

        btPagamento.setBackground(new java.awt.Color(13, 134, 202));
        btPagamento.setForeground(new java.awt.Color(131, 149, 167));
        btPagamento.setText("F2-Pagamento");
        btPagamento.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btPagamento.setPreferredSize(new java.awt.Dimension(130, 40));
        btPagamento.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        btPagamento.addActionListener(this::btPagamentoActionPerformed);
        jpSouth.add(btPagamento);

        btReimprimirUltimoCupom.setBackground(new java.awt.Color(13, 134, 202));
        btReimprimirUltimoCupom.setForeground(new java.awt.Color(131, 149, 167));
        btReimprimirUltimoCupom.setText("Reimprimir");
        btReimprimirUltimoCupom.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btReimprimirUltimoCupom.setPreferredSize(new java.awt.Dimension(130, 40));
        btReimprimirUltimoCupom.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        btReimprimirUltimoCupom.addActionListener(this::btReimprimirUltimoCupomActionPerformed);
        jpSouth.add(btReimprimirUltimoCupom);

        btCancelarVenda.setBackground(new java.awt.Color(13, 134, 202));
        btCancelarVenda.setForeground(new java.awt.Color(131, 149, 167));
        btCancelarVenda.setText("F3-Canc. Venda");
        btCancelarVenda.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btCancelarVenda.setPreferredSize(new java.awt.Dimension(130, 40));
        btCancelarVenda.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        btCancelarVenda.addActionListener(this::btCancelarVendaActionPerformed);
        jpSouth.add(btCancelarVenda);

        btCliente.setBackground(new java.awt.Color(13, 134, 202));
        btCliente.setForeground(new java.awt.Color(131, 149, 167));
        btCliente.setText("F4-Cliente");
        btCliente.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btCliente.setPreferredSize(new java.awt.Dimension(130, 40));
        btCliente.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        btCliente.addActionListener(this::btClienteActionPerformed);
        jpSouth.add(btCliente);

        btProdutos.setBackground(new java.awt.Color(13, 134, 202));
        btProdutos.setForeground(new java.awt.Color(131, 149, 167));
        btProdutos.setText("F5-Produtos");
        btProdutos.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btProdutos.setPreferredSize(new java.awt.Dimension(130, 40));
        btProdutos.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        btProdutos.addActionListener(this::btProdutosActionPerformed);
        jpSouth.add(btProdutos);

        btConsultar.setBackground(new java.awt.Color(13, 134, 202));
        btConsultar.setForeground(new java.awt.Color(131, 149, 167));
        btConsultar.setText("F6-Consultar");
        btConsultar.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btConsultar.setPreferredSize(new java.awt.Dimension(130, 40));
        btConsultar.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        btConsultar.addActionListener(this::btConsultarActionPerformed);
        jpSouth.add(btConsultar);

        btGaveta.setBackground(new java.awt.Color(13, 134, 202));
        btGaveta.setForeground(new java.awt.Color(131, 149, 167));
        btGaveta.setText("F10-Gaveta");
        btGaveta.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btGaveta.setPreferredSize(new java.awt.Dimension(130, 40));
        btGaveta.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        btGaveta.addActionListener(this::btGavetaActionPerformed);
        jpSouth.add(btGaveta);

        btCaixa.setBackground(new java.awt.Color(13, 134, 202));
        btCaixa.setForeground(new java.awt.Color(131, 149, 167));
        btCaixa.setText("F12-Caixa");
        btCaixa.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btCaixa.setPreferredSize(new java.awt.Dimension(130, 40));
        btCaixa.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        btCaixa.addActionListener(this::btCaixaActionPerformed);
        jpSouth.add(btCaixa);

        btIdentificarCliente.setBackground(new java.awt.Color(13, 134, 202));
        btIdentificarCliente.setForeground(new java.awt.Color(131, 149, 167));
        btIdentificarCliente.setText("Identificar");
        btIdentificarCliente.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btIdentificarCliente.setPreferredSize(new java.awt.Dimension(130, 40));
        btIdentificarCliente.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        btIdentificarCliente.addActionListener(this::btIdentificarClienteActionPerformed);
        jpSouth.add(btIdentificarCliente);

        btRemoverItem.setBackground(new java.awt.Color(13, 134, 202));
        btRemoverItem.setForeground(new java.awt.Color(131, 149, 167));
        btRemoverItem.setText("DEL-Rem. Item");
        btRemoverItem.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btRemoverItem.setPreferredSize(new java.awt.Dimension(130, 40));
        btRemoverItem.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        btRemoverItem.addActionListener(this::btRemoverItemActionPerformed);
        jpSouth.add(btRemoverItem);

        btSair.setBackground(new java.awt.Color(13, 134, 202));
        btSair.setForeground(new java.awt.Color(131, 149, 167));
        btSair.setText("ESC-Sair");
        btSair.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btSair.setPreferredSize(new java.awt.Dimension(130, 40));
        btSair.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        btSair.addActionListener(this::btSairActionPerformed);
        jpSouth.add(btSair);

        jpMain.add(jpSouth, java.awt.BorderLayout.SOUTH);

        // The whole layout is placed in the centre of the content pane, so it resizes together
        // with the dialog.
        getContentPane().add(jpMain, java.awt.BorderLayout.CENTER);

        // pack must run after every component is added, because it sizes the dialog from the
        // preferred sizes of the finished tree. It also makes the dialog displayable, which is why
        // setUndecorated has to come before it.
        pack();
    }

}

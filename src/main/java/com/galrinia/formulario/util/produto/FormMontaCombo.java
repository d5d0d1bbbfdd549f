/*
 * Runs a modal dialog in which the user builds a combo from a product's groupings
 * (ProdutoComboAgrupamento). Grouping cards along the top load that grouping's items into a
 * product grid, clicking an item adds it to a sidebar list, and confirming sends every sidebar
 * entry to the TelaDeVendas. The sidebar panel jpListaProdutos holds the chosen items, and the
 * counts per grouping, the running total, the remaining-quantity label and the final check each
 * read its child cards afresh. Each add is checked against the grouping's maximum, and
 * confirmation is refused until every mandatory grouping reaches its minimum. A static field keeps
 * one dialog alive until it is closed.
 */
package com.galrinia.formulario.util.produto;

import com.galrinia.dto.venda.ComboItemMontagem;
import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.customizado.SJPanelCardCategoriaCombo;
import com.galrinia.formulario.componente.customizado.SJPanelCardProdutoComboItem;
import com.galrinia.formulario.componente.customizado.SJPanelSidebarCardProdutoCombo;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.scrolbar.ModernScrollBarUI;
import com.galrinia.formulario.componente.scrolbar.SJGridBagLayoutUtil;
import com.galrinia.formulario.componente.shadow.SJPanelShadow;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.interfaces.TelaCombo;
import com.galrinia.interfaces.TelaDeVendas;
import com.galrinia.modelo.Produto;
import com.galrinia.modelo.ProdutoComboAgrupamento;
import com.galrinia.modelo.ProdutoComboAgrupamentoItem;
import com.galrinia.repositorio.ProdutoRepository;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.ErpUtil;
import com.galrinia.util.TocaAudio;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each sidebar card is built with this dialog as its TelaCombo, which exposes the overridden
 * validation, removal, total, label and sound methods below.
 */
public class FormMontaCombo extends javax.swing.JDialog implements TelaCombo {

    private static final Logger log = LoggerFactory.getLogger(FormMontaCombo.class);
    private TocaAudio tocaAudio = new TocaAudio();
    /**
     * Maps a mandatory grouping's id to its minimum quantity; filled once by
     * criarItensObrigatorios and read only by confirmarLancamento.
     */
    private HashMap<Long, Integer> itensObrigatorios = new HashMap();
    public ProdutoRepository repository;
    private JDialog janela;
    /**
     * The single dialog handed out by getInstancia; set back to null by fecharFormulario so the
     * next call builds a fresh dialog.
     */
    private static FormMontaCombo formTela;
    private Produto produto;
    private Dimension d;
    /**
     * The task currently loading a grouping's items, kept so that a newer selection can cancel it.
     */
    private SwingWorker workerCategoria; 
    /**
     * Wait indicator, fetched lazily in validarRotina and closed in the worker's done().
     */
    private FormRotina rotina;
    
    /**
     * Receives the confirmed items and is cast to Window as the parent of every notification shown
     * here.
     */
    private TelaDeVendas telaVendas;

    /**
     * Builds the modal dialog over the given parent and makes the window's own background
     * transparent, so only the painted panels show. Categories are displayed first, which also
     * starts loading the first grouping's items, and then the mandatory minimums are recorded;
     * both steps read produto.getCombos().
     */
    public FormMontaCombo(JDialog tela, Produto produto, TelaDeVendas telaVendas, ProdutoRepository repository) {
        super(tela, true);
        this.telaVendas = telaVendas;
        this.repository = repository;
        this.produto = produto;
                
        this.initComponents();
        this.setBackground(new Color(0, 0, 0, 0));
        
        // All three scroll panes get the same custom bars and a unit step of 20 pixels.
        jsTabProdCategoria.getVerticalScrollBar().setUI(new ModernScrollBarUI());
        jsTabProdCategoria.getHorizontalScrollBar().setUI(new ModernScrollBarUI());
        jsTabProdCategoria.getVerticalScrollBar().setUnitIncrement(20);
        
        jsTabProdutos.getVerticalScrollBar().setUI(new ModernScrollBarUI());
        jsTabProdutos.getHorizontalScrollBar().setUI(new ModernScrollBarUI());
        jsTabProdutos.getVerticalScrollBar().setUnitIncrement(20);
        
        jScrollPaneListaProdutos.getVerticalScrollBar().setUI(new ModernScrollBarUI());
        jScrollPaneListaProdutos.getHorizontalScrollBar().setUI(new ModernScrollBarUI());
        jScrollPaneListaProdutos.getVerticalScrollBar().setUnitIncrement(20);
        
        // Escape on any component found at this point presses the close button, which ends in
        // fecharFormulario; components added afterwards, such as the cards, are not covered by
        // this loop.
        ErpUtil.findComponents(getRootPane().getContentPane(), javax.swing.JComponent.class).forEach(c -> {
            c.addKeyListener(new java.awt.event.KeyAdapter() {
                @Override
                public void keyPressed(java.awt.event.KeyEvent evt) {
                    if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ESCAPE) {
                        btFecharJanela.doClick();
                    }
                }
            });
        });
                
        // Closing through the window system also runs fecharFormulario, so the shared instance is
        // cleared on that path too.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {                
                fecharFormulario();
            }
        });
        
        exibirCategorias();
        criarItensObrigatorios();
        
    }

    /**
     * Returns the open dialog if there is one. The arguments are used only when a new dialog is
     * created, while the position is re-centred on the given parent on every call.
     */
    public static FormMontaCombo getInstancia(JDialog tela, Produto produto, TelaDeVendas telaVendas, ProdutoRepository repository) {
        if (formTela == null) {
            formTela = new FormMontaCombo(tela, produto, telaVendas, repository);
        }
        formTela.setLocationRelativeTo(tela);
        return formTela;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        principal = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        titulo = new com.galrinia.formulario.componente.panelborda.PanelRound();
        jLabel7 = new javax.swing.JLabel();
        centro = new javax.swing.JPanel();
        panelDados = new javax.swing.JPanel();
        panelTitulo = new javax.swing.JPanel();
        jsTabProdCategoria = new javax.swing.JScrollPane();
        panelScrolCategoria = new com.galrinia.formulario.componente.shadow.SJPanelShadow();
        panelCentro = new javax.swing.JPanel();
        panelDadosParaLancar = new javax.swing.JPanel();
        jsTabProdutos = new javax.swing.JScrollPane();
        panelProdutos = new javax.swing.JPanel();
        jpDashListaProdutos = new javax.swing.JPanel();
        jpSidebarCenter = new javax.swing.JPanel();
        jScrollPaneListaProdutos = new javax.swing.JScrollPane();
        jpListaProdutos = new javax.swing.JPanel();
        panelScrolCategoria2 = new com.galrinia.formulario.componente.shadow.SJPanelShadow();
        txtValorTotal = new com.galrinia.formulario.componente.botao.BotaoLink();
        panelTituloItensLancados = new com.galrinia.formulario.componente.shadow.SJPanelShadow();
        txtInformativo = new javax.swing.JLabel();
        rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();
        btFecharJanela = new com.galrinia.formulario.componente.botao.BotaoLink();
        jPanel1 = new javax.swing.JPanel();
        ItensLancamento = new com.galrinia.formulario.componente.botao.BotaoLink();

        // The dialog is disposed on close either way; the windowClosing listener additionally
        // clears the shared instance.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Cadastro de marcas de produtos");
        setMaximumSize(new java.awt.Dimension(858, 702));
        setMinimumSize(new java.awt.Dimension(858, 702));
        // Fixed at 858x702 with no frame; the blue rounded panel built below acts as the title
        // bar.
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(858, 702));

        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setPreferredSize(new java.awt.Dimension(50, 50));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        jLabel7.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jLabel7.setForeground(new java.awt.Color(255, 255, 255));
        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel7.setText("MONTAGEM DE COMBO");
        titulo.add(jLabel7, java.awt.BorderLayout.CENTER);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        centro.setMaximumSize(new java.awt.Dimension(534, 522));
        centro.setMinimumSize(new java.awt.Dimension(534, 522));
        centro.setPreferredSize(new java.awt.Dimension(534, 522));
        centro.setLayout(new java.awt.BorderLayout());

        panelDados.setOpaque(false);
        panelDados.setLayout(new java.awt.BorderLayout());

        panelTitulo.setOpaque(false);
        panelTitulo.setPreferredSize(new java.awt.Dimension(75, 75));
        panelTitulo.setLayout(new java.awt.BorderLayout());

        jsTabProdCategoria.setBorder(null);
        jsTabProdCategoria.setAutoscrolls(true);
        jsTabProdCategoria.setOpaque(false);

        panelScrolCategoria.setBackground(new java.awt.Color(255, 255, 255));
        panelScrolCategoria.setLayout(new java.awt.FlowLayout());
        jsTabProdCategoria.setViewportView(panelScrolCategoria);

        panelTitulo.add(jsTabProdCategoria, java.awt.BorderLayout.CENTER);

        panelDados.add(panelTitulo, java.awt.BorderLayout.NORTH);

        panelCentro.setOpaque(false);
        panelCentro.setLayout(new java.awt.BorderLayout());

        panelDadosParaLancar.setBackground(new java.awt.Color(248, 239, 186));
        panelDadosParaLancar.setLayout(new java.awt.BorderLayout());

        jsTabProdutos.setBackground(new java.awt.Color(204, 204, 204));
        jsTabProdutos.setBorder(null);
        jsTabProdutos.setOpaque(false);

        panelProdutos.setBackground(new java.awt.Color(204, 204, 204));
        panelProdutos.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panelProdutos.setOpaque(false);
        panelProdutos.setLayout(new java.awt.BorderLayout());

        jpDashListaProdutos.setBackground(new java.awt.Color(255, 255, 255));
        jpDashListaProdutos.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jpDashListaProdutos.setLayout(new java.awt.GridBagLayout());
        panelProdutos.add(jpDashListaProdutos, java.awt.BorderLayout.CENTER);

        jsTabProdutos.setViewportView(panelProdutos);

        panelDadosParaLancar.add(jsTabProdutos, java.awt.BorderLayout.CENTER);

        panelCentro.add(panelDadosParaLancar, java.awt.BorderLayout.CENTER);

        // Right-hand sidebar, 350 pixels wide: chosen items in the centre, remaining-quantity
        // label on top, total at the bottom.
        jpSidebarCenter.setPreferredSize(new java.awt.Dimension(350, 350));
        jpSidebarCenter.setLayout(new java.awt.BorderLayout());

        jScrollPaneListaProdutos.setBackground(new java.awt.Color(255, 255, 255));
        jScrollPaneListaProdutos.setBorder(null);
        jScrollPaneListaProdutos.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        jpListaProdutos.setBackground(new java.awt.Color(255, 255, 255));
        jpListaProdutos.setMaximumSize(new java.awt.Dimension(0, 0));
        jpListaProdutos.setLayout(new java.awt.GridBagLayout());
        jScrollPaneListaProdutos.setViewportView(jpListaProdutos);

        jpSidebarCenter.add(jScrollPaneListaProdutos, java.awt.BorderLayout.CENTER);

        panelScrolCategoria2.setBackground(new java.awt.Color(255, 255, 255));
        panelScrolCategoria2.setLayout(new java.awt.BorderLayout());

        txtValorTotal.setBackground(new java.awt.Color(255, 255, 51));
        txtValorTotal.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 20));
        txtValorTotal.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/money.png"))); // NOI18N
        txtValorTotal.setText("Valor Total R$ 0,00");
        txtValorTotal.setEffectColor(new java.awt.Color(255, 153, 0));
        txtValorTotal.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtValorTotal.setMaximumSize(new java.awt.Dimension(225, 35));
        txtValorTotal.setMinimumSize(new java.awt.Dimension(225, 35));
        txtValorTotal.setPreferredSize(new java.awt.Dimension(50, 50));
        panelScrolCategoria2.add(txtValorTotal, java.awt.BorderLayout.CENTER);

        jpSidebarCenter.add(panelScrolCategoria2, java.awt.BorderLayout.SOUTH);

        panelTituloItensLancados.setBackground(new java.awt.Color(255, 255, 255));
        panelTituloItensLancados.setPreferredSize(new java.awt.Dimension(40, 40));
        panelTituloItensLancados.setLayout(new java.awt.BorderLayout());

        txtInformativo.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        txtInformativo.setForeground(new java.awt.Color(102, 102, 102));
        txtInformativo.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtInformativo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_speaker_notes_24px_1.png"))); // NOI18N
        txtInformativo.setText("Quantidade máxima permitida");
        txtInformativo.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 20, 1, 20));
        panelTituloItensLancados.add(txtInformativo, java.awt.BorderLayout.CENTER);

        jpSidebarCenter.add(panelTituloItensLancados, java.awt.BorderLayout.NORTH);

        panelCentro.add(jpSidebarCenter, java.awt.BorderLayout.EAST);

        panelDados.add(panelCentro, java.awt.BorderLayout.CENTER);

        centro.add(panelDados, java.awt.BorderLayout.CENTER);

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setPreferredSize(new java.awt.Dimension(50, 50));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 15, 5));

        btFecharJanela.setBackground(new java.awt.Color(204, 204, 204));
        btFecharJanela.setForeground(new java.awt.Color(131, 149, 167));
        btFecharJanela.setText("Fechar janela");
        btFecharJanela.setPreferredSize(new java.awt.Dimension(200, 40));
        btFecharJanela.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btFecharJanelaActionPerformed(evt);
            }
        });
        rodape.add(btFecharJanela);

        jPanel1.setOpaque(false);
        jPanel1.setPreferredSize(new java.awt.Dimension(300, 35));
        rodape.add(jPanel1);

        ItensLancamento.setBackground(new java.awt.Color(255, 255, 51));
        ItensLancamento.setForeground(new java.awt.Color(0, 102, 102));
        ItensLancamento.setText("Confirmar lançamento");
        ItensLancamento.setMaximumSize(new java.awt.Dimension(225, 35));
        ItensLancamento.setMinimumSize(new java.awt.Dimension(225, 35));
        ItensLancamento.setPreferredSize(new java.awt.Dimension(225, 35));
        ItensLancamento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ItensLancamentoActionPerformed(evt);
            }
        });
        rodape.add(ItensLancamento);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Reached from both the button and the Escape key listener.
     */
    private void btFecharJanelaActionPerformed(java.awt.event.ActionEvent evt) {
        fecharFormulario();
    }
    /**
     * The minimum check and the registration of items happen in confirmarLancamento.
     */
    private void ItensLancamentoActionPerformed(java.awt.event.ActionEvent evt) {
        confirmarLancamento();
    }
    
    // Variables declaration
    private BotaoLink ItensLancamento;
    private BotaoLink btFecharJanela;
    private JPanel centro;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JScrollPane jScrollPaneListaProdutos;
    /**
     * Product grid for the grouping being viewed; emptied and refilled on each selection.
     */
    private JPanel jpDashListaProdutos;
    /**
     * Holds one SJPanelSidebarCardProdutoCombo per chosen product, named by its API product id.
     * Every method that reads this panel casts each child to that type, so nothing else may be
     * added here.
     */
    public JPanel jpListaProdutos;
    private JPanel jpSidebarCenter;
    private JScrollPane jsTabProdCategoria;
    private JScrollPane jsTabProdutos;
    private JPanel panelCentro;
    private JPanel panelDados;
    private JPanel panelDadosParaLancar;
    private JPanel panelProdutos;
    private SJPanelShadow panelScrolCategoria;
    private SJPanelShadow panelScrolCategoria2;
    private JPanel panelTitulo;
    private SJPanelShadow panelTituloItensLancados;
    private EPanelShadow principal;
    private PanelRound rodape;
    private PanelRound titulo;
    private JLabel txtInformativo;
    private BotaoLink txtValorTotal;
    // End of variables declaration

    private void criarItensObrigatorios() {
        // Only groupings flagged mandatory get an entry, and a repeated id overwrites the earlier
        // minimum. Example: a mandatory grouping with id 7 and minimum 2 becomes the entry 7 -> 2.
        log.info("Criando itens obrigatórios");
        List<ProdutoComboAgrupamento> categorias = produto.getCombos();
        categorias.stream()
                .filter(p -> p.isObrigatorio())
                .forEach(combo -> itensObrigatorios.put(combo.getId(), combo.getQuantidadeMinima()));        
    }
    
    private void exibirCategorias() {
        
        log.info("Exibindo categorias");
        
        List<ProdutoComboAgrupamento> categorias = produto.getCombos();        

        // Cards are added in ordenacao order, each with a callback that loads its own grouping.
        categorias.stream()
                .sorted(Comparator.comparing(ProdutoComboAgrupamento::getOrdenacao))
                .forEach(cat -> {
            SJPanelCardCategoriaCombo botao = new SJPanelCardCategoriaCombo();            
            botao.setAdicionar(() -> listarProdutosPorCategoria(cat));                    
            botao.informarCategoria(cat);
            panelScrolCategoria.add(botao);
        });

        panelScrolCategoria.revalidate();

        // A grouping is loaded at once only when at least one exists. It is the first in list
        // order, which need not be the first card shown after sorting.
        if (!Optional.ofNullable(categorias).orElse(Collections.EMPTY_LIST).isEmpty()) {
            listarProdutosPorCategoria(categorias.get(0));
        }

    }

    /**
     * Loads one grouping's items into the product grid. The worker's background step only shows
     * the wait indicator and posts the grid work to the event thread, and done() then reports
     * failures and closes the indicator.
     */
    public void listarProdutosPorCategoria(ProdutoComboAgrupamento agrupamento) {
        
        log.info("Listando produtos por categoria {}", agrupamento.getDescricao());      
        
        // A worker still running for an earlier grouping is cancelled before a new one starts, so
        // fast category clicks don't both fill the product grid. A cancelled worker adds no
        // cards.
        if (workerCategoria != null && !workerCategoria.isDone()) {
            workerCategoria.cancel(true);
        }
        
        workerCategoria = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                
                validarRotina();
                rotina.exibir("Aguardando...");

                // The grid is filled on the event thread, and not at all by a worker a newer
                // grouping has cancelled.
                SwingUtilities.invokeLater(() -> {
                    // isCancelled is checked when the posted task runs, not when it is queued, so
                    // a cancellation that arrives in between still stops the fill.
                    if (isCancelled()) {
                        return;
                    }

                    // Clears the previous grouping's cards.
                    jpDashListaProdutos.removeAll();

                    // A failure part way through leaves the cards already added and shows a
                    // notice. The finally block still updates the label, and the return only ends
                    // this lambda.
                    try {
                        agrupamento.getItens().forEach(produto -> addProdutoDashboard(produto));
                    } catch (Exception e) {
                        NotifyManager.aviso((Window) telaVendas, "Erro ao listar produtos por agrupamento");
                        log.error("Erro ao listar produtos por agrupamento", e);
                        return;
                    } finally {
                        trabalhaInformativo(agrupamento);
                    }
                });

                return null;
            }

            @Override
            protected void done() {
                // Tarefa concluída
                try {
                    // Obtém o resultado ou exceção
                    get();
                } catch (CancellationException ex) {
                    // Reached when a newer selection cancelled this worker; it is logged, not
                    // reported as an error.
                    log.info("Busca cancelada pelo usuário!");
                } catch (Exception ex) {
                    log.error("Problemas na consulta de produtos", ex);
                    NotifyManager.aviso((Window) telaVendas, "Problemas na consulta de produtos");
                } finally {
                    // Runs on every outcome, so the wait indicator is closed whatever happened.
                    fecharRotina();
                }
            }
        };

        // Inicia a execução da tarefa assíncrona
        workerCategoria.execute();

    }
    
    /**
     * Appends one item card to the grid. The component count before adding serves as both the
     * card's index and its grid position, so the third item gets 2. The card's click callback
     * turns it into a sidebar entry.
     */
    private void addProdutoDashboard(ProdutoComboAgrupamentoItem produto) {
        
        log.info("Adicionando produto {}", produto.getDescricao());
        
        final int listaProdutos = jpDashListaProdutos.getComponentCount();

        final SJPanelCardProdutoComboItem card = new SJPanelCardProdutoComboItem();
        card.informarProduto(listaProdutos, produto);
        // Named by the local id, while sidebar cards are named by the API id.
        card.setName("" + produto.getId());

        GridBagConstraints c = SJGridBagLayoutUtil.getGridBagConstraints(listaProdutos, 1);

        card.setAdicionar(() -> {
            adicionarItemNoLancamento(card);
        });

        jpDashListaProdutos.add(card, c);
        jpDashListaProdutos.revalidate();
        jpDashListaProdutos.repaint();
        
        // Queued behind the pending layout work, so each refill starts scrolled to its first item.
        SwingUtilities.invokeLater(() -> {
            JScrollBar vertical = jsTabProdutos.getVerticalScrollBar();
            vertical.setValue(0);
        });
        
                
    }
    
    /**
     * Each click yields a fresh item with quantity 1. addProdutoLancado decides whether it becomes
     * a new sidebar card or raises an existing one.
     */
    private void adicionarItemNoLancamento(SJPanelCardProdutoComboItem card) {
        
        log.info("Adicionando item no lançamento {}", card.getProduto().getDescricao());
        
        ComboItemMontagem item = new ComboItemMontagem();
        item.setAgrupamento(card.getProduto().getAgrupamento());
        item.setDescricao(card.getProduto().getDescricao());
        item.setPreco(card.getProduto().getPreco());
        // The API id is what identifies the product from here on, both for matching sidebar cards
        // and for the repository lookup in registrarItens.
        item.setIdProduto(card.getProduto().getIdProdutoWeb());
        item.setQuantidadeAtual(1);

        addProdutoLancado(item);
        
    }        
    
    /**
     * Sums quantidadeAtual over the sidebar cards whose grouping id matches, comparing long values
     * rather than Long references. Example: cards of grouping 3 holding 2 and 1, plus one card of
     * grouping 4, give 3 for grouping 3; an empty sidebar gives 0.
     */
    private int quantidadeLancadaPorAgrupamento(ProdutoComboAgrupamento agrupamento) {
        
        log.info("Quantidade lançada por agrupamento {}", agrupamento.getDescricao());
        
        return Arrays.stream(jpListaProdutos.getComponents())
            .map(c -> (SJPanelSidebarCardProdutoCombo) c)
            .filter(c -> c.getRegistro().getAgrupamento().getId().longValue() == agrupamento.getId().longValue())
            .map(c -> c.getRegistro().getQuantidadeAtual())
            .reduce(0, Integer::sum);
        
    }
    
    /**
     * True while the grouping still has room. With a maximum of 2, a count of 1 allows one more
     * and a count of 2 refuses.
     */
    @Override
    public boolean validarAgrupamento(ComboItemMontagem item) {
        
        log.info("Validando agrupamento {}", item.getAgrupamento().getDescricao());
        
        int quantidadeLancada = Optional.of(quantidadeLancadaPorAgrupamento(item.getAgrupamento())).orElse(0);
        return quantidadeLancada < item.getAgrupamento().getQuantidadeMaxima();

    }
    
    /**
     * Adds one unit of a product to the sidebar. A rejected add plays the error sound, shows a
     * notice and changes nothing. An accepted add either increments the card already named with
     * the product's API id or appends a new card, then plays the ok sound and refreshes the total
     * and the label.
     */
    private void addProdutoLancado(ComboItemMontagem item) {
        
        log.info("Adicionando item {}", item.getDescricao());
                
        if (!validarAgrupamento(item)) {
            tocaAudioErro();
            NotifyManager.aviso((Window) telaVendas, "Quantidade máxima alcançada!");
            return;
        }
                        
        Optional<SJPanelSidebarCardProdutoCombo> optPainel = Arrays.stream(jpListaProdutos.getComponents())
            .map(c -> ((SJPanelSidebarCardProdutoCombo) c))
            .filter(c -> c.getName().equals("" + item.getIdProduto()))
            .findFirst();
        
        if (optPainel.isPresent()) {
            SJPanelSidebarCardProdutoCombo painel = optPainel.get();
            painel.incrementarQuantidade();
        } else {
            
            // The count before adding gives the new card's grid position, keeping sidebar cards in
            // the order they were chosen.
            final int listaProdutos = jpListaProdutos.getComponentCount();

            final SJPanelSidebarCardProdutoCombo card = new SJPanelSidebarCardProdutoCombo(this, item);
            card.setName("" + item.getIdProduto());

            GridBagConstraints c = SJGridBagLayoutUtil.getGridBagConstraints(listaProdutos, 0);

            jpListaProdutos.add(card, c);
            jpListaProdutos.revalidate();
            jpListaProdutos.repaint();

            // Deferred until after layout so the maximum includes the new card, keeping the latest
            // choice in view.
            SwingUtilities.invokeLater(() -> {
                // Seletor de barra de rolagem vertical                    
                JScrollBar vertical = jScrollPaneListaProdutos.getVerticalScrollBar();
                vertical.setValue(vertical.getMaximum()); // Define o valor para o máximo
            });
            
        }                        
        
        tocaAudioOk();
        
        calcularTotal();
        
        trabalhaInformativo(item.getAgrupamento());
        
    }
            
    /**
     * Fetches the shared wait indicator on first use and then shows it; called from the worker's
     * background thread.
     */
    private void validarRotina() {
        if (rotina == null) {
            rotina = FormRotina.getInstancia();
        }
        verificarRotina();
    }
    
    private void verificarRotina() {
        if (rotina != null) {
            rotina.exibir();
        }
    }
    
    private void fecharRotina() {
        if (rotina != null) {
            rotina.fechar();
        }
    }
    
    /**
     * Clears the static instance before disposing, so getInstancia creates a new dialog next time;
     * chosen items are not carried over.
     */
    private void fecharFormulario() {
        this.janela = null;
        this.formTela = null;
        this.dispose();
    }

    /**
     * Removes the whole card for that product, whatever its quantity, then refreshes the total and
     * the label. An item with no matching card only triggers the refresh.
     */
    @Override
    public void removerItem(ComboItemMontagem item) {
        
        log.info("Removendo item {}", item.getDescricao());

        Optional<SJPanelSidebarCardProdutoCombo> optPainel = Arrays.stream(jpListaProdutos.getComponents())
            .map(c -> ((SJPanelSidebarCardProdutoCombo) c))
            .filter(c -> c.getName().equals("" + item.getIdProduto()))
            .findFirst();

        if (optPainel.isPresent()) {
            SJPanelSidebarCardProdutoCombo painel = optPainel.get();
            jpListaProdutos.remove(painel);
            jpListaProdutos.revalidate();
            jpListaProdutos.repaint();
        }
        
        calcularTotal();
        
        trabalhaInformativo(item.getAgrupamento());
        
    }
    
    /**
     * Adds up each sidebar card's total(); the AtomicReference serves only as a holder that the
     * lambda can update. Example: cards totalling 12.00 and 7.50 give 19.50, formatted by
     * CampoUtil; an empty sidebar gives zero.
     */
    @Override
    public void calcularTotal() {
        
        log.info("Calculando total");
        
        AtomicReference<BigDecimal> total = new AtomicReference(BigDecimal.ZERO);
        
        Arrays.stream(jpListaProdutos.getComponents())
            .map(c -> (SJPanelSidebarCardProdutoCombo) c)
            .forEach(c -> total.updateAndGet(v -> v.add(c.total())));
        
        txtValorTotal.setText("Valor Total " + CampoUtil.converteBigDecimal2StringMoedaReal(total.get()));
        
    }

    /**
     * Sums quantities per grouping id over all sidebar cards, and the merge function adds up cards
     * of the same grouping instead of failing on duplicate keys. Example: with grouping 7
     * mandatory at minimum 2, cards of grouping 7 holding 1 and 1 sum to 2 and pass, while a
     * single card holding 1 blocks the whole launch. With no mandatory groupings, even an empty
     * sidebar passes.
     */
    private void confirmarLancamento() {
        
        log.info("Confirmando lançamento");
        
        List<SJPanelSidebarCardProdutoCombo> lista = Stream.of(jpListaProdutos.getComponents())
            .map(c -> ((SJPanelSidebarCardProdutoCombo) c))
            .collect(Collectors.toList());

        Map<Long, Integer> agrupados = lista.stream()
            .collect(Collectors.toMap(
                    item -> item.getRegistro().getAgrupamento().getId(),  // Agrupa pelo campo "agrupamento"
                    SJPanelSidebarCardProdutoCombo::getQuantidade, // Soma pelo campo "quantidade"
                    Integer::sum // Função para somar os valores
            ));

        // Verifica se todos os itens obrigatórios estão presentes com quantidade suficiente
        boolean todosItensObrigatoriosPresentes = itensObrigatorios.entrySet().stream()
            .allMatch(entry -> agrupados.getOrDefault(entry.getKey(), 0) >= entry.getValue());

        if (todosItensObrigatoriosPresentes) {
            // Chama o método caso todos os itens obrigatórios estejam presentes
            registrarItens(lista);
        } else {
            NotifyManager.aviso((Window) telaVendas, "Lançamento não efetuado, verifique os itens obrigatórios");
        }
        
    }

    /**
     * Shows how many units the grouping still allows. A maximum of 3 with 1 chosen gives "Qtde
     * máx. 3, Restante : 2"; only an exact 0 gives the maximum-reached text.
     */
    @Override
    public void trabalhaInformativo(ProdutoComboAgrupamento agrupamento) {
        
        log.info("Trabalhando informativo");
        
        int restante = (agrupamento.getQuantidadeMaxima() - quantidadeLancadaPorAgrupamento(agrupamento));

        if (restante == 0) {
            txtInformativo.setText(agrupamento.getDescricao() + " | Quantidade máxima alcançada!");
        } else {
            txtInformativo.setText(agrupamento.getDescricao() + " | Qtde máx. "
                    + agrupamento.getQuantidadeMaxima() + ", Restante : "+ restante);
        }
        
    }
    
    /**
     * Exposed through TelaCombo; addProdutoLancado plays this after an accepted add.
     */
    @Override
    public void tocaAudioOk() {
        log.info("Tocando audio ok");
        tocaAudio.ok();
    }
    
    /**
     * Exposed through TelaCombo; addProdutoLancado plays this when the grouping maximum refuses an
     * add.
     */
    @Override
    public void tocaAudioErro() {
        log.info("Tocando audio erro");
        tocaAudio.error();
    }

    /**
     * Sends every sidebar entry to the sales screen under one random UUID, so all parts of this
     * combo share one key. Each product is reloaded from the repository by its API id, its
     * quantity becomes a BigDecimal and the card's stored price is passed on. The dialog closes
     * after the last item is sent.
     */
    private void registrarItens(List<SJPanelSidebarCardProdutoCombo> lista) {
        
        log.info("Registrando itens");
        
        String uuid = UUID.randomUUID().toString();
        
        lista.forEach(item -> {            
            
            log.info("Registrando item {}", item.getRegistro().getDescricao());
            
            Produto p = repository.findByIdApi(item.getRegistro().getIdProduto());
            telaVendas.registrarCombo(p, new BigDecimal(item.getQuantidade()), item.getRegistro().getPreco(), uuid);
            
        });        
        
        fecharFormulario();
        
    }

}

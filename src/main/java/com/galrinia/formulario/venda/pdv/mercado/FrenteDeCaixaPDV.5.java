package com.galrinia.formulario.venda.pdv.mercado;
import com.galrinia.enuns.TipoLiberacao;
import com.galrinia.enuns.TipoVenda;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.SJTextFieldPlaceholder;
import com.galrinia.formulario.componente.scrolbar.ScrollUIUtil;
import com.galrinia.formulario.componente.tabela.SJTable;
import com.galrinia.formulario.componente.table.TableHeader;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.formulario.util.produto.FormMontaCombo;
import com.galrinia.formulario.venda.vendedor.FormPesquisarVendedor;
import com.galrinia.integracao.smartnfe.dto.EstoqueFilialDTO;
import com.galrinia.interfaces.PesquisaCliente;
import com.galrinia.interfaces.PesquisaProduto;
import com.galrinia.interfaces.PesquisaVenda;
import com.galrinia.interfaces.TelaDeVendas;
import com.galrinia.modelo.Produto;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaCaixaAndamento;
import com.galrinia.modelo.VendaProduto;
import com.galrinia.modelo.Vendedor;
import com.galrinia.repositorio.ProdutoRepository;
import com.galrinia.repositorio.VendaCaixaAndamentoRepository;
import com.galrinia.servico.produto.RetornaProdutoPorCodigo;
import com.galrinia.servico.sistema.LogLiberacaoService;
import com.galrinia.servico.venda.VendaCaixaAndamentoUtil;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.TocaAudio;
import com.galrinia.util.cellrenderer.StripedCellRenderer;
import com.galrinia.util.cellrenderer.TableCollum;
import com.galrinia.util.notification.NotifyManager;
import com.towel.swing.table.ObjectTableModel;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CancellationException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FrenteDeCaixaPDV extends JDialog implements PesquisaProduto, PesquisaCliente, PesquisaVenda, TelaDeVendas {

    private static final Logger log = LoggerFactory.getLogger(FrenteDeCaixaPDV.class);

    private final ObjectTableModel<Produto> tableModelProdutoBusca;
    private final ObjectTableModel<EstoqueFilialDTO> tableModelProdutoEstoque;
    private Produto produtoSelecionado;
    private VendaCaixaAndamentoRepository vendaCaixaAndamentoRepository;
    private static FrenteDeCaixaPDV formFrenteDeCaixaPDV;
    private FormRotina rotina;

    public static boolean ULTIMA_VENDA_CANCELADA = false;
    private TocaAudio tocaAudio = new TocaAudio();
    private JDialog janela;

    /**
     * Variavel usada para informar a venda sendo operada em memoria
     */
    public Venda vendaOperacao;
    private ProdutoRepository repository;
    private Dimension d;
    private boolean filtroExpandido = false;
    private JLabel btRemoverVendedor;
    public static JLabel jlQtdItens;
    private JPanel panelEstoqueProduto;
    private JPanel panelPesquisaProduto;
    private JScrollPane scrollTable;
    private JScrollPane scrollTableEstoque;
    private SJTable tbItensLancados;
    private SJTable tbRegistrosEstoque;
    private SJTable tbRegistrosProdutos;
    private SJTextFieldPlaceholder txtCodigo;
    private JLabel txtDescricao;
    public static JLabel txtDescricaoItem;
    public static JTextArea txtObservacao;
    public com.galrinia.formulario.componente.textfield.SJTextFieldPlaceholder txtQuantidade;
    public com.galrinia.formulario.componente.textfield.SJTextFieldPlaceholder txtQuantidadeItem;
    private JLabel txtTotalItem;
    public com.galrinia.formulario.componente.textfield.SJTextFieldPlaceholder txtValorItem;
    public static JLabel txtVendedor;

    /**
     * The item counter shows the grid row count, so it must be refreshed after each add or remove.
     */
    private void contarItens() {
        jlQtdItens.setText("" + tbItensLancados.getRowCount());

    }

    @Override
    public void informarVenda(Venda venda) {
        vendaOperacao = venda;
    }

    @Override
    public void processarVenda(Venda vendaFechamento, TipoVenda tipo) {
        vendaOperacao.setTipoVenda(tipo);
        vendaOperacao.removerPagamentos();
        vendaOperacao.setValorDesconto(BigDecimal.ZERO);
        vendaOperacao.removerDescontoItens();
        vendaOperacao.removerAcrescimoItens();

        limparTela();
        setarOrcamento(vendaFechamento);
    }

    @Override
    public void informarTroco(String troco) {
        txtDescricao.setText(troco);
    }

    @Override
    public void resetarQuantidade() {
        txtQuantidade.setText("1,00");
    }

    @Override
    public void resetarUltimaVendaCancelada() {
        ULTIMA_VENDA_CANCELADA = false;
    }

    @Override
    public String retornaQuantidade() {
        return txtQuantidade.getText().trim();
    }

    @Override
    public void informarObservacao(String observacao) {
        if (StringUtils.isNotBlank(observacao)) {
            vendaOperacao.setObservacao(observacao.toUpperCase());
        }
    }

    @Override
    public void informarQuantidade(String quantidade) {
        txtQuantidade.setText(quantidade);
    }

    @Override
    public int tamanhoTela() {
        return d.width;
    }

    @Override
    public void limparObservacoes() {
        txtObservacao.setText("");
    }

    @Override
    public void fecharJanelaDireto() {
        // Clearing the static instance makes the next request build a new screen instead of
        // reusing the disposed one.
        formFrenteDeCaixaPDV = null;
        janela = null;
        dispose();
    }

    private void verificaVendaAndamento() {
        if (FormPrincipal.EMPRESA_CONFIGURACAO.getVendaGravarVendaCaixaAndamento()) {
            SwingWorker workerVendaAndamento = new SwingWorker<Void, Void>() {
                FormRotina rotina = FormRotina.getInstancia();

                // Runs off the event thread, yet it sets text fields, shows confirm dialogs and
                // adds rows to the table; the field stays disabled until done() so the cashier
                // cannot type while recovered items are being replayed.
                @Override
                protected Void doInBackground() {
                    try {
                        txtCodigo.setEnabled(false);
                        rotina.exibir("Verificando venda perdida...");
                        List<VendaCaixaAndamento> registros = VendaCaixaAndamentoUtil.retornar(vendaCaixaAndamentoRepository);
                        if (registros != null && !registros.isEmpty()) {
                            rotina.fechar();
                            if (MensagemUtil.confirmacao("Existe venda perdida nesse caixa, deseja importar ?")) {
                                rotina = FormRotina.getInstancia();
                                rotina.exibir("Verificando venda perdida...");
                                // Each saved record is replayed as if typed: its code and quantity
                                // are put in the fields and launched, so the same checks and grid
                                // code used for a normal item apply to a recovered one.
                                registros.forEach((reg) -> {
                                    txtCodigo.setText(reg.getCodigo());
                                    txtQuantidade.setText(CampoUtil.DF4Extado(reg.getQuantidade()));
                                    lancarItem();
                                    retornarProdutoVendaPerdida();
                                });
                                tocaAudio.ok();
                                // The stored records are rebuilt from the items now in the sale,
                                // so the saved in-progress state matches what was actually
                                // launched.
                                regravarVendaAndamento();
                            } else {
                                limparVendaCaixaAndamento();
                            }
                        }
                    } catch (Exception e) {
                        log.error("Erro ao verificar venda perdida: " + e.getMessage());
                    } finally {
                        // The progress window is closed here and again in done(); a fresh instance
                        // may have been assigned after the confirmation, so both closes are kept.
                        rotina.fechar();
                    }
                    return null;
                }

                @Override
                protected void done() {
                    rotina.fechar();
                    txtCodigo.setEnabled(true);
                    txtCodigo.grabFocus();
                    tbItensLancados.descerAteUltimaLinha();
                }
            };
            workerVendaAndamento.execute();
        }
    }

    /**
     * Clears every stored record and writes one per item of the sale, keyed by its receipt
     * sequence, with product code and quantity.
     */
    private void regravarVendaAndamento() {
        limparVendaCaixaAndamento();
        vendaOperacao.getProdutos().forEach((reg) -> {
            VendaCaixaAndamentoUtil.gravar(reg.getSequenciaCupom(), reg.getProduto().getCodigo(), reg.getQuantidade(), vendaCaixaAndamentoRepository);
        });
    }

    @Override
    public void limparVendaCaixaAndamento() {
        if (FormPrincipal.EMPRESA_CONFIGURACAO.getVendaGravarVendaCaixaAndamento()) {
            VendaCaixaAndamentoUtil.limpar(vendaCaixaAndamentoRepository);
        }
    }

    /**
     * Deletes the record of the removed item and then rebuilds the whole set, so the stored
     * sequences always follow the current item list.
     */
    private void removerItemCaixaAndamento(VendaProduto vendaProdutoSelecionada) {
        VendaCaixaAndamentoUtil.remover(vendaCaixaAndamentoRepository, vendaProdutoSelecionada.getSequenciaCupom());
        regravarVendaAndamento();
    }

    private void excluirItem() {
        // Removal is allowed straight away if the user's group may remove items, the company
        // setting allows removing items from a quote, or the group has full access. Otherwise a
        // permission dialog asks for another user, and the release is logged before removing.
        if (!FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getRemoverItem() && !FormPrincipal.EMPRESA_CONFIGURACAO.getRemover_item_de_orcamento() && !FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO.getGrupo().getRemoverItem() || FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                LogLiberacaoService.registrar(TipoLiberacao.DELETAR_PRODUTO, FormPrincipal.USUARIO_PERMISSAO);
                iniciarProcessoRemoverItem();
            }
        } else {
            iniciarProcessoRemoverItem();
        }
    }

    public void iniciarProcessoRemoverItem() {
        int linha = tbItensLancados.getSelectedRow();
        if (linha > -1) {
            if (MensagemUtil.confirmacao("Remover item da venda ?")) {
                remover(linha);
            }
        } else {
            NotifyManager.aviso(this, "Selecione um item para remover!");
        }
    }

    /**
     * Opens a new sale first when none is in progress, then adds the product with the quantity
     * parsed from the quantity field.
     */
    public void adicionarItemVendaPerdida(Produto produto) {
        try {
            if (vendaOperacao == null) {
                abreVenda();
                informarItemNaGradeDireto(produto, CampoUtil.DF4Extado(txtQuantidade.getText()));
            } else {
                informarItemNaGradeDireto(produto, CampoUtil.DF4Extado(txtQuantidade.getText()));
            }
        } catch (Exception e) {
            log.error("Erro ao adicionar item na venda perdida: " + e.getMessage());
        }
        // fecharRotina runs in the try and again in finally, so the progress window is closed even
        // when the first call throws.
        try {
            fecharRotina();
        } catch (CancellationException ex) {
            log.info("processo finalizado !");
        } catch (Exception ex) {
            NotifyManager.aviso(this, "Problemas na execução " + ex.getMessage());
        } finally {
            fecharRotina();
        }
    }

    /**
     * Looks up the product by the code in the field. When it is not found an error sound and a
     * large message are shown, and the code is selected so it can be typed over.
     */
    private void retornarProdutoVendaPerdida() {
        Produto produto = RetornaProdutoPorCodigo.retorna(txtCodigo.getText().trim(), this);

        if (produto != null) {
            adicionarItemVendaPerdida(produto);

            focoNoCampoCodigo();
            informarTotalVenda();
        } else {
            tocaAudio.error();
            MensagemUtil.mensagemGrande("Produto código " + txtCodigo.getText() + " não localizado");
            focoPesquisar();
            txtCodigo.selectAll();
        }
    }

    @Override
    public void informarVendedor(Vendedor vendedor) {
        // A seller can only be attached to a sale that is already open; without one the user is
        // told to start the sale first.
        if (vendaOperacao != null) {
            vendaOperacao.setCodigoVendedor(vendedor.getCodigo());
            vendaOperacao.setNomeVendedor(vendedor.getNome());
            txtVendedor.setText(vendedor.getNome());
            btRemoverVendedor.setVisible(true);
        } else {
            MensagemUtil.mensagemGrande("INICIE PRIMEIRO A VENDA!");
        }
    }

    private void pesquisarVendedor() {
        janela = FormPesquisarVendedor.getInstancia();
        FormPesquisarVendedor.getInstancia().informarTela(this);
        ChamarDialog.chamar(janela);
    }

    /**
     * The label is cleared even with no open sale; code and name on the sale are set to empty
     * strings, not null.
     */
    private void removerVendedor() {
        txtVendedor.setText("");
        if (vendaOperacao != null) {
            vendaOperacao.setCodigoVendedor("");
            vendaOperacao.setNomeVendedor("");
        }
        btRemoverVendedor.setVisible(false);
    }

    private void montaTabelaProduto() {
        InputMap im;
        KeyStroke enter;
        Action enterAction;

        KeyStroke esc;
        Action escAction;

        im = tbRegistrosProdutos.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        enter = KeyStroke.getKeyStroke("ENTER");
        // ENTER and ESCAPE are mapped to the action key of '>' in this input map, and each action
        // is then stored under that key. Both strokes therefore share one action key, and the
        // ESCAPE action stored later replaces the ENTER one in the action map.
        im.put(enter, im.get(KeyStroke.getKeyStroke(KeyEvent.VK_GREATER, 0)));
        enterAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {

                // When the stock panel is expanded it is collapsed before the product is
                // confirmed.
                if (filtroExpandido) {
                    exibirConsultaDeEstoque(false);
                }
                confirmarProduto();
            }
        };
        tbRegistrosProdutos.getActionMap().put(im.get(enter), enterAction);

        esc = KeyStroke.getKeyStroke("ESCAPE");
        im.put(esc, im.get(KeyStroke.getKeyStroke(KeyEvent.VK_GREATER, 0)));
        escAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                retormaLancamentoItem();
            }
        };
        tbRegistrosProdutos.getActionMap().put(im.get(esc), escAction);

        // MOUSE CLICK LISTENER
        tbRegistrosProdutos.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1) {
                    if (e.getClickCount() == 2) {
                        if (filtroExpandido) {
                            exibirConsultaDeEstoque(false);
                        }
                        confirmarProduto();
                    }
                }
            }
        });

        tbRegistrosProdutos.setModel(tableModelProdutoBusca);
        StripedCellRenderer renderer = new StripedCellRenderer(14);
        tbRegistrosProdutos.setDefaultRenderer(Object.class, renderer);
        tbRegistrosProdutos.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbRegistrosProdutos.setRowHeight(25);
        tbRegistrosProdutos.getTableHeader().setReorderingAllowed(false);
        tbRegistrosProdutos.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable jtable, Object o, boolean bln, boolean bln1, int i, int i1) {
                TableHeader h = new TableHeader(o + "");
                if (i1 == TableCollum.getColumn(tbRegistrosProdutos, "Código")) {
                    h.setHorizontalAlignment(JLabel.CENTER);
                }
                return h;
            }
        });
        ScrollUIUtil.aplicarScrollBarUI(scrollTable);

        // ============= TABELA ESTOQUE PRODUTO =================

        tbRegistrosEstoque.setModel(tableModelProdutoEstoque);
        StripedCellRenderer rendererEstoque = new StripedCellRenderer(18);
        tbRegistrosEstoque.setDefaultRenderer(Object.class, rendererEstoque);
        tbRegistrosEstoque.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbRegistrosEstoque.setRowHeight(60);
        tbRegistrosEstoque.getTableHeader().setReorderingAllowed(false);
        tbRegistrosEstoque.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable jtable, Object o, boolean bln, boolean bln1, int i, int i1) {
                TableHeader h = new TableHeader(o + "");
                if (i1 == TableCollum.getColumn(tbRegistrosEstoque, "Filial")) {
                    h.setHorizontalAlignment(JLabel.CENTER);
                }
                return h;
            }
        });
        ScrollUIUtil.aplicarScrollBarUI(scrollTableEstoque);

        // Reacts only once the selection has settled; picking any row collapses the stock panel.
        tbRegistrosProdutos.getSelectionModel().addListSelectionListener(event -> {
            if (!event.getValueIsAdjusting()) {
                int selectedRow = tbRegistrosProdutos.getSelectedRow();
                if (selectedRow != -1) {
                    log.info("Linha da tabela de pesquisa de produto selecionada...");
                    if (filtroExpandido) {
                        exibirConsultaDeEstoque(false);
                    }
                }
            }
        });

    }

    /**
     * Widths are fractions of the panel width: code and price take 20% each, description 57%. For
     * a 1000 px panel that gives 200, 570 and 200.
     */
    private void tamanhoColulasTabelaItemBuscar() {
        int tamanho = panelPesquisaProduto.getSize().width;
        int tamCod = (int) (tamanho - tamanho * 0.80);
        int tamDesc = (int) (tamanho - tamanho * 0.43);
        int tamPreco = (int) (tamanho - tamanho * 0.80);

        tbRegistrosProdutos.getColumnModel().getColumn(0).setPreferredWidth(tamCod);
        tbRegistrosProdutos.getColumnModel().getColumn(1).setPreferredWidth(tamDesc);
        tbRegistrosProdutos.getColumnModel().getColumn(2).setPreferredWidth(tamPreco);
    }

    /**
     * Branch takes 50% and stock 40% of the panel width, so 1000 px gives 500 and 400.
     */
    private void tamanhoColulasTabelaEstoque() {
        int tamanho = panelEstoqueProduto.getSize().width;
        int tamFilial = (int) (tamanho - tamanho * 0.50);
        int tamEstoque = (int) (tamanho - tamanho * 0.60);

        tbRegistrosEstoque.getColumnModel().getColumn(0).setPreferredWidth(tamFilial);
        tbRegistrosEstoque.getColumnModel().getColumn(1).setPreferredWidth(tamEstoque);
    }

    private void retormaLancamentoItem() {
        showCard("imagem");
        focoPesquisar();
    }

    /**
     * Despite its name this returns true when nothing is selected, so callers negate it.
     */
    private boolean produtoSelecionada() {
        ListSelectionModel selecao = tbRegistrosProdutos.getSelectionModel();
        return selecao.isSelectionEmpty();
    }

    /**
     * Combo products open the combo builder dialog; any other product goes to the card where
     * quantity and price are confirmed.
     */
    private void confirmarProduto() {
        if (!produtoSelecionada()) {
            produtoSelecionado = null;
            int linha = tbRegistrosProdutos.getSelectedRow();
            produtoSelecionado = tableModelProdutoBusca.getValue(linha);
            if (produtoSelecionado.isCombo()) {
                showCard("imagem");
                janela = FormMontaCombo.getInstancia(this, produtoSelecionado, this, repository);
                ChamarDialog.chamar(janela);
                focoNoCampoCodigo();
                informarTotalVenda();
            } else {
                exibirCardAlterarItem(produtoSelecionado);
            }

        }
    }

    /**
     * An empty result still clears the table model, so old results do not stay behind the image
     * card.
     */
    public void buscarProdutosPorNome() {
        List<Produto> registros = listar();
        if (!registros.isEmpty()) {
            tableModelProdutoBusca.setData(registros);
            tbRegistrosProdutos.selecionarPrimeiraLinha();

            showCard("cardBuscaProduto");
            tbRegistrosProdutos.grabFocus();

        } else {
            tableModelProdutoBusca.setData(registros);
            focoPesquisar();
            showCard("imagem");
        }
    }

    /**
     * Any search error is logged and an empty list is returned, so callers never get null from
     * here.
     */
    private List<Produto> listar() {
        List<Produto> list = new LinkedList<>();
        try {
            list = repository.produtosPorCodigoOrDescricao(txtCodigo.getText());
        } catch (Exception e) {
            log.error("Erro ao buscar produtos por nome: " + e.getMessage());
        } finally {
            focoPesquisar();
        }
        return list;
    }

    /**
     * The confirm card opens with quantity 1,00 and the product's sale price, and focus goes to
     * quantity with its text selected for overwriting.
     */
    private void exibirCardAlterarItem(Produto item) {
        txtDescricaoItem.setText(item.getCodigoInterno() + " | " + item.getDescricao());
        txtQuantidadeItem.setText("1,00");
        txtValorItem.setText(CampoUtil.DF2(item.getPrecoVenda()));
        txtTotalItem.setText(CampoUtil.D2ExatoTela(item.getPrecoVenda()));
        showCard("cardConfirmarItem");
        txtQuantidadeItem.requestFocus();
        txtQuantidadeItem.selectAll();
    }

    /**
     * When the company requires it, a price below the product's sale price is refused and reset to
     * that price; an equal or higher price is accepted. Example: price 10,00 with 9,50 typed is
     * refused, while 10,50 with quantity 2 shows a total of 21,00.
     */
    private void confirmarValorDoItem(Produto item) {
        BigDecimal valor = CampoUtil.DF2Exatado(txtValorItem.getText().trim());
        BigDecimal quantidade = CampoUtil.DF2Exatado(txtQuantidadeItem.getText().trim());
        if (FormPrincipal.EMPRESA_CONFIGURACAO.isValidarValorMenorNoPdv()) {
            if (valor.compareTo(item.getPrecoVenda()) >= 0) {
                txtTotalItem.setText(CampoUtil.D2ExatoTela(valor.multiply(quantidade)));
                txtQuantidadeItem.grabFocus();
                txtQuantidadeItem.selectAll();
                lancarItemSelecionado();
            } else {
                txtValorItem.setText(CampoUtil.DF2Extado(item.getPrecoVenda()));
                txtValorItem.grabFocus();
                txtValorItem.selectAll();
                NotifyManager.aviso(this, "Não pode informar valor menor que o valor de venda do item!");
            }
        } else {
            txtTotalItem.setText(CampoUtil.D2ExatoTela(valor.multiply(quantidade)));
            txtQuantidadeItem.grabFocus();
            txtQuantidadeItem.selectAll();
            lancarItemSelecionado();
        }
    }

    /**
     * Copies the confirmed quantity into the main quantity field and the typed price (three
     * decimals) into the product itself before adding it. The selection is then cleared, so a
     * second confirm does nothing.
     */
    private void lancarItemSelecionado() {
        if (produtoSelecionado != null) {
            showCard("imagem");
            // The product object's sale price is changed, so any other use of this same instance
            // will see the typed price.
            BigDecimal valor = CampoUtil.DF3Extado(txtValorItem.getText());
            txtQuantidade.setText(txtQuantidadeItem.getText().trim());
            produtoSelecionado.setPrecoVenda(valor);
            addProdutoSidebar(produtoSelecionado, true);
            focoNoCampoCodigo();
            informarTotalVenda();
            produtoSelecionado = null;
        }

    }

}

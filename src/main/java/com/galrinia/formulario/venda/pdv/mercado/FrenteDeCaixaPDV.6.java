package com.galrinia.formulario.venda.pdv.mercado;

import com.formdev.flatlaf.util.Animator;
import com.galrinia.enuns.TipoLiberacao;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.SJTextFieldPlaceholder;
import com.galrinia.formulario.componente.tabela.SJTable;
import com.galrinia.formulario.util.condicional.FormDevolveCondicional;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.formulario.util.produto.FormSelecionaMultiprecoPreferencial;
import com.galrinia.formulario.venda.acrescimos.FormAcrescimoPorItem;
import com.galrinia.formulario.venda.desconto.FormDescontoPorItem;
import com.galrinia.formulario.venda.pdv.gourmet.pesquisa.FormPesquisaProduto;
import com.galrinia.formulario.venda.pdv.gourmet.pesquisa.FormPesquisarVendasPausadas;
import com.galrinia.integracao.poscontrole.SmartTEFPosControleServiceOrcamento;
import com.galrinia.integracao.poscontrole.SmartTefEnviarTransacao;
import com.galrinia.integracao.smartnfe.dto.EstoqueFilialDTO;
import com.galrinia.integracao.smartnfe.dto.EstoqueFilialResponse;
import com.galrinia.integracao.smartnfe.dto.VendaSmartNFe;
import com.galrinia.integracao.smartnfe.exception.SmartNFeApiExcecao;
import com.galrinia.integracao.smartnfe.service.SmartNFeCancelarPreVenda;
import com.galrinia.integracao.smartnfe.service.SmartNFeConsultarEstoque;
import com.galrinia.interfaces.PesquisaCliente;
import com.galrinia.interfaces.PesquisaProduto;
import com.galrinia.interfaces.PesquisaVenda;
import com.galrinia.interfaces.TelaDeVendas;
import com.galrinia.modelo.Produto;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaProduto;
import com.galrinia.repositorio.VendaRepository;
import com.galrinia.servico.sistema.LogLiberacaoService;
import com.galrinia.servico.venda.VendaBuscarProdutoGourmet;
import com.galrinia.servico.venda.VendaImprimirComprovante;
import com.galrinia.servico.venda.VendaValidaLancamentoPdv;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.InserirImagemJLabel;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.TocaAudio;
import com.galrinia.util.notification.NotifyManager;
import com.towel.swing.table.ObjectTableModel;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.math.BigDecimal;
import java.util.Optional;
import java.util.logging.Level;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FrenteDeCaixaPDV extends JDialog implements PesquisaProduto, PesquisaCliente, PesquisaVenda, TelaDeVendas {
    private static final Logger log = LoggerFactory.getLogger(FrenteDeCaixaPDV.class);
    private final ObjectTableModel<Produto> tableModelProdutoBusca;
    private final ObjectTableModel<EstoqueFilialDTO> tableModelProdutoEstoque;
    private FormRotina rotina;
    private VendaRepository vendaRepository;
    private TocaAudio tocaAudio = new TocaAudio();

    private JDialog janela;
    public Venda vendaOperacao;
    private DefaultTableModel table;
    private boolean filtroExpandido = false;

    /**
     * Devolve a quantidade do produto da condicional, removendo o item quando nao restar saldo
     */
    @Override
    public void devolverCondiciona(Produto produto, BigDecimal quantidade) {
        try {
            if (tbItensLancados.getRowCount() > 0) {
                // The loop bound uses the visible grid, while rows are read from the backing
                // model, so both must hold the same rows in the same order.
                for (int linha = 0; linha < tbItensLancados.getRowCount(); linha++) {
                    VendaProduto item = (VendaProduto) table.getValueAt(linha, 0);
                    if (!item.getProduto().getCodigo().equals(produto.getCodigo())) {
                        continue;
                    }
                    // Only a stored quantity strictly greater than the returned one is reduced in
                    // place; an equal or larger return removes the whole line, so returning 3 of 3
                    // drops the item instead of leaving a zero-quantity row.
                    if (item.getQuantidade().compareTo(quantidade) > 0) {
                        item.diminuirQuantidade(quantidade);
                        item.calculaTotal();
                        table.fireTableDataChanged();
                        informarTotalVenda();
                        tocaAudio.ok();
                    } else {
                        vendaOperacao.removerProdutoDaVenda(item);
                        // The row is removed by its index inside the loop, which is safe only
                        // because the break right after ends the iteration before the shifted
                        // indexes are read again.
                        table.removeRow(linha);
                        removerItemCaixaAndamento(item);
                        informarTotalVenda();
                        tbItensLancados.selecionarPrimeiraLinha();
                        tocaAudio.ok();
                    }
                    // Only the first line with a matching product code is adjusted; a quantity
                    // larger than that line is not carried over to other lines of the same
                    // product.
                    break;
                }
                // Emptying the grid through a return ends the condicional, the same path taken
                // when there was nothing listed to begin with.
                if (tbItensLancados.getRowCount() == 0) {
                    finalizarCondicional();
                }
            } else {
                finalizarCondicional();
            }
            informarTotalVenda();
        } catch (Exception e) {
            log.error("Erro ao devolver condicional: " + e.getMessage());
            NotifyManager.aviso(this, "Não foi possível remover a condicional!\n" + e.getMessage());
            txtCodigo.grabFocus();
            txtCodigo.selectAll();
        }
    }

    private void finalizarCondicional() {
        FormDevolveCondicional.getInstancia().fecharFormulario();
        NotifyManager.aviso(this, "Todos os itens foram devolvidos! ");
        if (MensagemUtil.confirmacao("Deseja finalizar essa condicional ?")) {
            excluirCondicional();
        }
    }

    private void excluirCondicional() {
        if (vendaOperacao != null) {
            ChamarDialog.permissao();
            // The permission dialog fills USUARIO_PERMISSAO; a cancelled dialog leaves it null,
            // which is treated as a refusal.
            if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                LogLiberacaoService.registrar(TipoLiberacao.CANCELAR_VENDA, FormPrincipal.USUARIO_PERMISSAO);
                // The remote pre-sale is cancelled only for sales that were synchronised and carry
                // a cloud id; a failure there is logged and the local deletion still proceeds.
                if (vendaOperacao.getIdNuvem() != null) {
                    try {
                        VendaSmartNFe pedido = SmartNFeCancelarPreVenda.cancelar(vendaOperacao.getIdNuvem(), vendaOperacao.getUuidIntegracao());
                        if (pedido != null) {
                            NotifyManager.sucesso(getInstancia(), "Pedido cancelado/abandonado com sucesso...");
                        } else {
                            NotifyManager.aviso(this, "Edição do pedido retornou vazio, notificar o suporte!");
                        }
                    } catch (SmartNFeApiExcecao ex) {
                        java.util.logging.Logger.getLogger(FrenteDeCaixaPDV.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                // The local record is removed by its integration UUID and a fresh sale is opened,
                // so vendaOperacao no longer points to the deleted one afterwards.
                vendaRepository.excluirPorUUID(vendaOperacao.getUuidIntegracao());
                abreVenda();
            } else {
                MensagemUtil.mensagemGrande("Não foi possível autorizar o processo");
            }
        } else {
            MensagemUtil.mensagemGrande("Registro não localizado para finalização de orçamento ");
        }
    }

    /**
     * Exibir Formulario para lancamento de itens
     */
    public void buscarProdutoPDV() {
        // Sales rejected by the validator, such as synchronised operations, cannot receive new
        // items.
        if (VendaValidaLancamentoPdv.validar(vendaOperacao)) {
            janela = FormPesquisaProduto.getInstancia();
            FormPesquisaProduto.getInstancia().informarJanela(this);
            ChamarDialog.chamar(janela, rotina);
        } else {
            NotifyManager.aviso(getInstancia(), "Operação sincronizada, não permite que seja lançado novos itens..");
        }
    }

    /**
     * Informar mensagem de sejá bem vindo
     */
    @Override
    public void mensagemDeSejaBemVindo() {
        txtDescricao.setText("SEJA BEM-VINDO!");
    }

    /**
     * Executar a rotina de impressao de documentos
     */
    private void gerarCupom() {
        if (tbItensLancados.getRowCount() > 0) {
            // Printing runs on a background thread so the dialog stays responsive; exceptions
            // thrown there are kept by the worker and not shown here.
            SwingWorker workerImpressao = new SwingWorker<Void, Void>() {
                @Override
                protected Void doInBackground() throws Exception {
                    VendaImprimirComprovante.visualizar(vendaOperacao);
                    return null;
                }
            };
            workerImpressao.execute();
        } else {
            MensagemUtil.mensagemGrande("Não existe nenhum item lançado na operação");
        }
    }

    /**
     * Aplicar desconto por item
     */
    private void aplicarDescontoNoItem() {
        // Users with full access skip the authorisation dialog; others need a supervisor whose
        // group has full access, and that release is logged.
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
            processarDescontoDoItem();
            return;
        }
        ChamarDialog.permissao();
        if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
            LogLiberacaoService.registrar(TipoLiberacao.DESCONTO_PRODUTO, FormPrincipal.USUARIO_PERMISSAO);
            processarDescontoDoItem();
        }
    }

    private void processarDescontoDoItem() {
        int linha = tbItensLancados.getSelectedRow();
        if (linha > -1) {
            if (MensagemUtil.confirmacao("Aplicar desconto no item da venda ?")) {
                chamarDescontoItem(linha);
            }
        } else {
            NotifyManager.aviso(this, "Selecione um item para aplicar desconto!");
        }
    }

    private void processarAcrescimosDoItem() {
        int linha = tbItensLancados.getSelectedRow();
        if (linha > -1) {
            if (MensagemUtil.confirmacao("Aplicar acréscimos no item da venda ?")) {
                chamarAcrescimoItem(linha);
            }
        } else {
            NotifyManager.aviso(this, "Selecione um item para aplicar acréscimos!");
        }
    }

    private void chamarDescontoItem(int linha) {
        VendaProduto item = (VendaProduto) table.getValueAt(linha, 0);
        // Combo items take neither discounts nor surcharges; the guard is repeated in the
        // surcharge path below.
        if (item.isCombo()) {
            NotifyManager.aviso(this, "Desconto não permitido para combo");
        } else {
            janela = FormDescontoPorItem.getInstancia();
            FormDescontoPorItem.getInstancia().informarTela(this);
            // The item is handed over by reference, so changes made in the discount form apply
            // directly to the line in the sale.
            FormDescontoPorItem.getInstancia().vendaProduto = item;
            ChamarDialog.chamar(janela);
        }
    }

    private void chamarAcrescimoItem(int linha) {
        VendaProduto item = (VendaProduto) table.getValueAt(linha, 0);
        if (item.isCombo()) {
            NotifyManager.aviso(this, "Acréscimo não permitido para combo");
        } else {
            janela = FormAcrescimoPorItem.getInstancia();
            FormAcrescimoPorItem.getInstancia().informarTela(this);
            FormAcrescimoPorItem.getInstancia().vendaProduto = item;
            ChamarDialog.chamar(janela);
        }
    }

    @Override
    public void atualizarListaDeItens() {
        table.fireTableDataChanged();
    }

    @Override
    public void selecionarPrecoPraticado(int selecao) {
        if (vendaOperacao != null) {
            vendaOperacao.setMultiplos_precos(true);
            vendaOperacao.setMultiplos_precos_selecao(selecao);
        }
    }

    @Override
    public void limparPrecoPraticado() {
        if (vendaOperacao != null) {
            vendaOperacao.setMultiplos_precos(false);
            // Clearing the preferred price falls back to selection 1 on the sale but 0 in the
            // global setting.
            vendaOperacao.setMultiplos_precos_selecao(1);
        }
        FormPrincipal.MULTI_PRECO_SELECIONADO = 0;
    }

    @Override
    public void informarMultiPrecoPreferencial() {
        if (FormPrincipal.EMPRESA_CONFIGURACAO.isVenda_ativar_multiplos_precos()) {
            Optional<Integer> retorno = FormSelecionaMultiprecoPreferencial.getInstancia(this);
            retorno.ifPresent(integer -> {
                // Negative selections from the dialog are clamped to 0.
                FormPrincipal.MULTI_PRECO_SELECIONADO = Math.max(integer, 0);
            });
        }
    }

    /**
     * Lança o produto na venda marcado como combo
     */
    @Override
    public void registrarCombo(Produto produto, BigDecimal quantidadeEnviada, BigDecimal precoEnviado, String uuid) {
        log.info("Registrando combo...");
        // A combo entered with no open sale opens one first, so the lookup always receives a sale.
        if (vendaOperacao == null) {
            abreVenda();
        }
        VendaProduto registro = VendaBuscarProdutoGourmet.buscar(this, vendaOperacao, produto, quantidadeEnviada, precoEnviado, uuid);
        // The combo flag is set after the lookup, so the item is marked before it is shown and
        // before any discount or surcharge check reads it.
        registro.setCombo(true);
        exibirItemLancado(registro);
        focoPesquisar();
    }

    private void salvarVendaSmartTEF_TransacaoRemovida() {
        vendaRepository.salvar(vendaOperacao);
        NotifyManager.sucesso(this, "Transação cancelada...");
    }

    private void removerPagamentoSmartTEF() {
        if (vendaOperacao.isPagamento_smart_tef_criado()) {
            if (MensagemUtil.confirmacao("Confirma o cancelamento da transação do Smart TEF ?")) {
                // The sale is saved only through the callback, so its state is persisted only
                // after the cancellation reports back.
                SmartTefEnviarTransacao.cancelarTransacao(vendaOperacao, this, this::salvarVendaSmartTEF_TransacaoRemovida);
            }
        } else {
            NotifyManager.aviso(this, "Venda não foi enviado para Smart_TEF");
        }
    }


    private void removerPagamentoSmartTEFLocal() {
        if (vendaOperacao.isPagamento_smart_tef_criado()) {
            // The local removal requires the master password because it clears the TEF state even
            // when the remote cancellation fails.
            if (MensagemUtil.senhaMestre()) {
                SwingWorker workerRemover = new SwingWorker() {
                    @Override
                    protected Object doInBackground() {
                        FormRotina rotinaRemover = FormRotina.getInstancia();
                        rotinaRemover.exibir("Removendo registro...");
                        try {
                            SmartTEFPosControleServiceOrcamento.cancelarTranscao(getInstancia(), null, vendaOperacao);
                            vendaOperacao.setPagamento_smart_tef(false);
                            vendaOperacao.setPagamento_smart_tef_criado(false);
                            vendaOperacao.setTefConfirmadoOperacao(false);
                            vendaOperacao.setSmart_tef_identificador(null);
                            vendaOperacao.setSmart_tef_json_envio(null);
                            vendaRepository.salvar(vendaOperacao);
                            NotifyManager.sucesso(getInstancia(), "Transação realizada...");
                        } catch (Exception e) {
                            vendaOperacao.setPagamento_smart_tef(false);
                            vendaOperacao.setPagamento_smart_tef_criado(false);
                            vendaOperacao.setTefConfirmadoOperacao(false);
                            vendaOperacao.setSmart_tef_identificador(null);
                            vendaOperacao.setSmart_tef_json_envio(null);
                            vendaRepository.salvar(vendaOperacao);
                            NotifyManager.sucesso(getInstancia(), "Transação realizada...");
                        } finally {
                            rotinaRemover.fechar();
                        }
                        return null;
                    }
                };
                workerRemover.execute();
            }
        } else {
            NotifyManager.aviso(this, "Venda não foi enviado para Smart_TEF");
        }
    }

    private void exibirConsultaDeEstoque() {
        log.info("Exibindo dados na tela");
        // Toggles the panel; the overload below receives the new value and assigns it again.
        filtroExpandido = !filtroExpandido;
        exibirConsultaDeEstoque(filtroExpandido);
    }

    private void exibirConsultaDeEstoque(Boolean expandir) {
        // A null argument toggles the state; true or false force it open or closed.
        if (expandir == null) {
            filtroExpandido = !filtroExpandido;
        } else {
            filtroExpandido = expandir;
        }
        Dimension d = panelEstoqueProduto.getSize();
        Dimension collapsed = new Dimension(d.width, 0);
        Dimension expanded = new Dimension(d.width, 200);
        // The animation runs from 0 to 200 pixels when opening and back when closing, for example
        // at fraction 0.5 the height is 100.
        int startHeight = filtroExpandido ? collapsed.height : expanded.height;
        int endHeight = filtroExpandido ? expanded.height : collapsed.height;
        Animator animator = new Animator(300, fraction -> {
            // The fraction goes from 0 to 1 across the 300 ms animation, so newHeight ends exactly
            // on endHeight.
            int newHeight = (int) (startHeight + (endHeight - startHeight) * fraction);
            panelEstoqueProduto.setPreferredSize(new Dimension(d.width, newHeight));
            panelEstoqueProduto.revalidate();
            panelEstoqueProduto.repaint();
        });
        animator.start();
        log.info("Dados exibidos");
    }

    private void consultarEstoque() {
        // The stock query runs only when the guard returns false, and then reads the selected row
        // of the product search grid.
        if (!produtoSelecionada()) {
            int linha = tbRegistrosProdutos.getSelectedRow();
            Produto itemEstoque = tableModelProdutoBusca.getValue(linha);
            SwingWorker workerRemover = new SwingWorker() {
                @Override
                protected Object doInBackground() {
                    // Opening the panel and switching cards happen here on the worker thread, not
                    // on the event thread.
                    exibirConsultaDeEstoque(true);
                    showCardEstoque("cardEstoqueCarregando");
                    log.info("Consultando estoque do produto...");
                    try {
                        // The remote query uses the product API id; on failure the panel is
                        // collapsed again instead of showing an empty card.
                        EstoqueFilialResponse response = SmartNFeConsultarEstoque.consultar(getInstancia(), itemEstoque.getIdApi());
                        tableModelProdutoEstoque.setData(response.getEstoqueFilialDtoList());
                        log.info("Estoque consultado......");
                        NotifyManager.sucesso(getInstancia(), "Estoque consultado......");
                        showCardEstoque("cardEstoqueDados");
                    } catch (Exception e) {
                        log.error("Erro ao consultar estoque do produto", e);
                        NotifyManager.aviso(getInstancia(), "Problemas com consulta de estoque...<br/>" + e.getMessage());
                        exibirConsultaDeEstoque(false);
                    }
                    return null;
                }
            };
            workerRemover.execute();
        }
    }

    private void showCardEstoque(String card) {
        CardLayout cl = (CardLayout) (panelEstoqueProduto.getLayout());
        cl.show(panelEstoqueProduto, card);
    }

    private JPanel jpImage;
    private JPanel jpImagemOuObs;
    private JPanel jpObs;
    private JPanel panelCardImgProd;
    private JPanel panelCardLogo;
    private JPanel panelEstoqueProduto;
    private SJTable tbItensLancados;
    private SJTable tbRegistrosProdutos;
    private SJTextFieldPlaceholder txtCodigo;
    private JLabel txtDescricao;
    private JLabel txtImgProduto;
    public static JTextArea txtObservacao;

    private void exibirObservacao() {
        // Toggles between the observation card and the image card, moving focus to the field that
        // becomes visible.
        if (!jpObs.isVisible()) {
            showCard("observacao");
            txtObservacao.grabFocus();
        } else {
            txtCodigo.grabFocus();
            showCard("imagem");
        }
    }

    private void showCard(String card) {
        CardLayout cl = (CardLayout) (jpImagemOuObs.getLayout());
        cl.show(jpImagemOuObs, card);
    }

    private void showCardImg(String card) {
        CardLayout cl = (CardLayout) (jpImage.getLayout());
        cl.show(jpImage, card);
    }

    /**
     * Exibir a imagem de um produto, inserido no painel cardImgProduto
     * Se não existir a imagem, sera exibido a logotipo da empresa
     */
    private void exibirImagemDoItem(VendaProduto vendaProduto) {
        if (FormPrincipal.EMPRESA_CONFIGURACAO.isExibirFotoItemPdvMercado()) {
            log.info("Exibindo imagem do item...");
            byte[] foto = vendaProduto.getProduto().getFoto();
            if (foto != null) {
                int width = txtImgProduto.getSize().width;
                int height = txtImgProduto.getSize().height;
                // Wide or tall labels are capped to 400 by 300; a zero size, as before the label
                // is laid out, falls back to 350.
                if (width > 600) {
                    width = 400;
                }
                if (height > 400) {
                    height = 300;
                }
                InserirImagemJLabel.setarImagem(foto, txtImgProduto, height > 0 ? height : 350, width > 0 ? width : 350);
                // The card is switched only when it is not already visible, avoiding a redundant
                // layout change.
                if (!panelCardImgProd.isVisible()) {
                    showCardImg("cardImgProduto");
                }
            } else {
                if (!panelCardLogo.isVisible()) {
                    showCardImg("cardImgLogo");
                }
            }
        } else {
            log.info("Exibir foto do item no pdv mercado esta desabilitada nas configuracoes da empresa");
        }
    }

    private void exibirVendasPausadas() {
        // With no paused sales the search dialog is not opened at all.
        if (FormPrincipal.VENDAS_PAUSADAS_PDV.isEmpty()) {
            NotifyManager.aviso(this, "Não existe vendas pausadas...");
            return;
        }
        janela = FormPesquisarVendasPausadas.getInstancia(this, this, true);
        ChamarDialog.chamar(janela);
    }
}

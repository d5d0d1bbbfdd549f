/*
 * Builds a VendaProduto for a product and appends it to a sale. adicionar takes the unit price
 * from the caller, a preselected or chosen multi-price, or a typed price, and may open a dialog
 * that sets the quantity from a total. adicionarAvulsa records a loose item whose amount becomes
 * the unit price. Static configuration in FormPrincipal decides which prompts appear.
 */
package com.galrinia.servico.venda;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.util.produto.FormSelecionaMultipreco;
import com.galrinia.formulario.venda.pdv.gourmet.lancamento.FormLancaProdutoPorTotal;
import com.galrinia.formulario.venda.util.FormRetornaPreco;
import com.galrinia.interfaces.TelaDeVendas;
import com.galrinia.modelo.Produto;
import com.galrinia.modelo.Usuario;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaProduto;
import com.galrinia.util.CalculosUtils;
import com.galrinia.util.ChamarDialog;

import java.math.BigDecimal;
import java.util.Optional;

import javax.swing.JDialog;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VendaAdicionarItem {

    private static final Logger log = LoggerFactory.getLogger(VendaAdicionarItem.class);

    /**
     * A zero price makes the full overload resolve the price through devolvePreco.
     */
    public static VendaProduto adicionar(TelaDeVendas tela, Venda venda, Produto p, BigDecimal quantidade, Usuario operador) {
        return adicionar(tela, venda, p, quantidade, operador, BigDecimal.ZERO);
    }

    /**
     * Returns null without touching the sale when price resolution yields null; otherwise the item
     * is added with the next sequence number.
     */
    public static VendaProduto adicionar(TelaDeVendas tela, Venda venda, Produto p, BigDecimal quantidade, Usuario operador, BigDecimal preco) {
        log.info("Adicionando produto na venda");
        VendaProduto registro = new VendaProduto();

        if (p.getServico() != null && p.getServico()) {
            registro.setServico(true);
        }
        registro.setQuantidade(quantidade);

        // The sequence is one past the current item count, e.g. a sale holding 3 items gives 4.
        int seq = venda.getProdutos().size();
        if (++seq == 0) {
            seq = 1;
        }
        registro.setProduto(p);
        // A positive caller price is used as is and skips both the price prompts and the total
        // dialog.
        if (CalculosUtils.isPositivo(preco)) {
            registro.setPrecoUnidade(preco);
        } else {
            BigDecimal precoUnidade = devolvePreco(tela, p);
            if (precoUnidade == null) {
                return null;
            }
            registro.setPrecoUnidade(precoUnidade);
            // The dialog edits registro directly, so the quantity is read back from it; a unit
            // price left at zero or below forces the quantity to zero.
            if (p.getCalcularTotalNaVenda()) {
                JDialog janela = FormLancaProdutoPorTotal.getInstancia();
                FormLancaProdutoPorTotal.getInstancia().setar(registro);
                FormLancaProdutoPorTotal.getInstancia().txtQuantidade.grabFocus();
                FormLancaProdutoPorTotal.getInstancia().txtQuantidade.selectAll();
                ChamarDialog.chamar(janela);
                quantidade = registro.getQuantidade();
                if (registro.getPrecoUnidade().compareTo(BigDecimal.ZERO) < 1) {
                    quantidade = BigDecimal.ZERO;
                }
            }
        }

        if (registro != null) {
            // quantidade is the caller's value unless the total dialog replaced it.
            registro.adicionar(seq, venda, p, quantidade);

            venda.adicionarProduto(registro);
            return registro;
        }
        return null;
    }

    /**
     * The amount passed as quantidade is stored as the unit price and the quantity is fixed at
     * one, e.g. 12.50 gives one unit at 12.50.
     */
    public static VendaProduto adicionarAvulsa(Venda venda, Produto p, BigDecimal quantidade, Usuario operador) {

        VendaProduto registro = new VendaProduto();

        if (p.getServico() != null && p.getServico()) {
            registro.setServico(true);
        }
        int seq = venda.getProdutos().size();
        if (++seq == 0) {
            seq = 1;
        }
        registro.setPrecoUnidade(quantidade);
        quantidade = BigDecimal.ONE;

        registro.adicionar(seq, venda, p, quantidade);

        venda.adicionarProduto(registro);
        return registro;
    }

    /**
     * For multi-price products, a positive MULTI_PRECO_SELECIONADO wins without any dialog;
     * otherwise a selection dialog appears only when multiple prices are enabled. Selections 2 to
     * 5 map to getPrecoVenda2 through getPrecoVenda5 and any other value maps to getPrecoVenda. A
     * non-positive chosen price falls back to getPrecoVenda, e.g. selection 3 with a zero third
     * price returns the main price.
     */
    private static BigDecimal devolvePreco(TelaDeVendas tela, Produto produto) {
        if (produto.possuiMultiPrecos()) {
            BigDecimal precoUnidade = BigDecimal.ZERO;
            log.info("Validando o preço pre selecionado");
            int selecaoPreferencial = FormPrincipal.MULTI_PRECO_SELECIONADO;
            if (selecaoPreferencial > 0) {
                log.info("Preço pre selecionado {}", selecaoPreferencial);
                // The screen is told which price tier is in use so that it matches the price
                // returned.
                tela.selecionarPrecoPraticado(selecaoPreferencial);
                switch (selecaoPreferencial) {
                    case 2 -> precoUnidade = produto.getPrecoVenda2();
                    case 3 -> precoUnidade = produto.getPrecoVenda3();
                    case 4 -> precoUnidade = produto.getPrecoVenda4();
                    case 5 -> precoUnidade = produto.getPrecoVenda5();
                    default -> precoUnidade = produto.getPrecoVenda();
                }
                log.info("Preço selecionado: {}", precoUnidade);
                if (!CalculosUtils.isPositivo(precoUnidade)) {
                    precoUnidade = produto.getPrecoVenda();
                }
                return precoUnidade;
            }
            log.info("Devolvendo preço do produto");
            if (FormPrincipal.EMPRESA_CONFIGURACAO.isVenda_ativar_multiplos_precos()) {
                log.info("Ativando multiplos preços");

                // tela must be a JDialog at runtime or this cast throws ClassCastException; an
                // empty selection means the main price.
                Optional<Integer> selecao = FormSelecionaMultipreco.getInstancia((JDialog) tela, produto);
                if (selecao.isPresent()) {
                    int selecionado = selecao.get();

                    tela.selecionarPrecoPraticado(selecionado);
                    switch (selecionado) {
                        case 2 -> precoUnidade = produto.getPrecoVenda2();
                        case 3 -> precoUnidade = produto.getPrecoVenda3();
                        case 4 -> precoUnidade = produto.getPrecoVenda4();
                        case 5 -> precoUnidade = produto.getPrecoVenda5();
                        default -> precoUnidade = produto.getPrecoVenda();
                    }
                } else {
                    precoUnidade = produto.getPrecoVenda();
                }
            } else {
                log.info("Preço padrão no item selecionado");
                precoUnidade = produto.getPrecoVenda();
            }
            if (!CalculosUtils.isPositivo(precoUnidade)) {
                precoUnidade = produto.getPrecoVenda();
            }
            return precoUnidade;
        } else {
            // A main price of 0.01 or less opens a dialog for the operator to type a price; an
            // empty result gives null, so the item is not added.
            if (CalculosUtils.isMenorIgual(produto.getPrecoVenda(), new BigDecimal("0.01"))) {
                Optional<BigDecimal> precoInformado = FormRetornaPreco.getInstancia((JDialog) tela);
                return precoInformado.orElse(null);
            }
            return produto.getPrecoVenda();
        }

    }
}

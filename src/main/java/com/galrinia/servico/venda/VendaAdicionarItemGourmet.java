/*
 * Creates a VendaProduto for a product, settles its unit price and quantity, numbers it after the
 * existing items and appends it to the sale. adicionar uses a positive caller price as is.
 * Otherwise devolvePreco takes the price from a preselected tier, a tier dialog or a price-entry
 * dialog, and products flagged to compute by total open a dialog that may change the quantity.
 * adicionarAvulsa runs no dialog. A null return means nothing was added.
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

public class VendaAdicionarItemGourmet {

    private static final Logger log = LoggerFactory.getLogger(VendaAdicionarItemGourmet.class);

    /**
     * Passes a zero price, which makes the main method look the price up instead of using it.
     */
    public static VendaProduto adicionar(
            TelaDeVendas tela,
            Venda venda,
            Produto p,
            BigDecimal quantidade,
            Usuario operador) {
        return adicionar(tela, venda, p, quantidade, operador, BigDecimal.ZERO);
    }

    public static VendaProduto adicionar(
            TelaDeVendas tela,
            Venda venda,
            Produto p,
            BigDecimal quantidade,
            Usuario operador, BigDecimal preco) {
        log.info("Adicionando produto na venda");
        VendaProduto registro = new VendaProduto();
        if (p.getServico() != null && p.getServico()) {
            registro.setServico(true);
        }
        registro.setQuantidade(quantidade);
        // The sequence is the current item count plus one, e.g. a sale with 3 items gives the new
        // item number 4.
        int seq = venda.getProdutos().size();
        seq++;
        if (seq == 0) {
            seq = 1;
        }

        registro.setProduto(p);

        // A positive caller price bypasses price lookup and the total dialog entirely.
        if (CalculosUtils.isPositivo(preco)) {
            registro.setPrecoUnidade(preco);
        } else {

            BigDecimal precoUnidade = devolvePreco(tela, p);
            // On a null price, for instance an empty price entry, the item is discarded and the
            // sale is left unchanged.
            if (precoUnidade == null) {
                return null;
            }
            registro.setPrecoUnidade(precoUnidade);

            if (p.getCalcularTotalNaVenda()) {
                // The dialog gets this item and opens with the quantity field focused and
                // selected; after it returns, the quantity is read back from that same item.
                JDialog janela = FormLancaProdutoPorTotal.getInstancia();
                FormLancaProdutoPorTotal.getInstancia().setar(registro);
                FormLancaProdutoPorTotal.getInstancia().txtQuantidade.grabFocus();
                FormLancaProdutoPorTotal.getInstancia().txtQuantidade.selectAll();

                ChamarDialog.chamar(janela);
                quantidade = registro.getQuantidade();
                // compareTo below 1 means the unit price is zero or negative, and then the
                // quantity becomes zero, e.g. a price left at 0.00 adds the item with quantity 0.
                if (registro.getPrecoUnidade().compareTo(BigDecimal.ZERO) < 1) {
                    quantidade = BigDecimal.ZERO;
                }
            }
        }
        if (registro != null) {
            registro.adicionar(seq, venda, p, quantidade);
            venda.adicionarProduto(registro);
            return registro;
        }
        return null;
    }

    /**
     * Here the quantidade argument is the unit price and the quantity is fixed at one, e.g.
     * passing 12.50 adds one unit priced 12.50; no dialog or price lookup runs.
     */
    public static VendaProduto adicionarAvulsa(
            Venda venda,
            Produto p,
            BigDecimal quantidade,
            Usuario operador) {
        VendaProduto registro = new VendaProduto();
        if (p.getServico() != null && p.getServico()) {
            registro.setServico(true);
        }
        int seq = venda.getProdutos().size();
        seq++;
        if (seq == 0) {
            seq = 1;
        }

        registro.setPrecoUnidade(quantidade);
        quantidade = BigDecimal.ONE;

        registro.adicionar(seq, venda, p, quantidade);
        venda.adicionarProduto(registro);
        return registro;
    }

    /**
     * Returns the unit price or null; tela is cast to JDialog for the dialogs, so the screen
     * passed must be a JDialog whenever a dialog opens.
     */
    private static BigDecimal devolvePreco(TelaDeVendas tela, Produto produto) {
        if (produto.possuiMultiPrecos()) {
            BigDecimal precoUnidade = BigDecimal.ZERO;
            log.info("Validando o preço pre selecionado");
            int selecaoPreferencial = FormPrincipal.MULTI_PRECO_SELECIONADO;
            // A tier preselected on the main form (a value above zero) is applied without asking,
            // and the screen is told which tier is in use.
            if (selecaoPreferencial > 0) {
                log.info("Preço pre selecionado {}", selecaoPreferencial);
                tela.selecionarPrecoPraticado(selecaoPreferencial);
                // Tiers 2 to 5 map to the matching getter; 1 and any other value fall back to the
                // base sale price.
                switch (selecaoPreferencial) {

                    case 2:
                        precoUnidade = produto.getPrecoVenda2();
                        break;

                    case 3:
                        precoUnidade = produto.getPrecoVenda3();
                        break;

                    case 4:
                        precoUnidade = produto.getPrecoVenda4();
                        break;

                    case 5:
                        precoUnidade = produto.getPrecoVenda5();
                        break;

                    default:
                        precoUnidade = produto.getPrecoVenda();
                        break;
                }
                log.info("Preço selecionado: {}", precoUnidade);

                // A tier price that is not positive falls back to the base price, e.g. tier 3
                // priced 0 yields getPrecoVenda().
                if (!CalculosUtils.isPositivo(precoUnidade)) {
                    precoUnidade = produto.getPrecoVenda();
                }
                return precoUnidade;
            }

            log.info("Devolvendo preço do produto");
            // Without a preselection, the tier dialog opens only when multiple prices are enabled
            // in the company settings; an empty choice keeps the base price.
            if (FormPrincipal.EMPRESA_CONFIGURACAO.isVenda_ativar_multiplos_precos()) {
                log.info("Ativando multiplos preços");
                Optional<Integer> selecao = FormSelecionaMultipreco.getInstancia((JDialog) tela, produto);

                if (selecao.isPresent()) {
                    int selecionado = selecao.get();
                    tela.selecionarPrecoPraticado(selecionado);

                    switch (selecionado) {

                        case 2:
                            precoUnidade = produto.getPrecoVenda2();
                            break;

                        case 3:
                            precoUnidade = produto.getPrecoVenda3();
                            break;

                        case 4:
                            precoUnidade = produto.getPrecoVenda4();
                            break;

                        case 5:
                            precoUnidade = produto.getPrecoVenda5();
                            break;

                        default:
                            precoUnidade = produto.getPrecoVenda();
                            break;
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

        } else if (CalculosUtils.isMenorIgual(produto.getPrecoVenda(), new BigDecimal("0.01"))) {
            Optional<BigDecimal> precoInformado = FormRetornaPreco.getInstancia((JDialog) tela);
            return precoInformado.orElse(null);

        } else {
            return produto.getPrecoVenda();
        }
    }
}

/*
 * Entry points the sales screen calls to launch a product into a sale. Each gathers a quantity,
 * hands item building to VendaAdicionarItem, and returns the new VendaProduto or null. buscar and
 * buscarItemPerdido reset the screen quantity afterwards on every path. All three catch errors
 * raised while adding and show them to the operator, so callers see null rather than an exception.
 */
package com.galrinia.servico.venda;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.interfaces.TelaDeVendas;
import com.galrinia.modelo.Produto;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaProduto;
import com.galrinia.util.CalculosUtils;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;
import java.math.BigDecimal;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VendaBuscarProduto {

    private static final Logger log = LoggerFactory.getLogger(VendaBuscarProduto.class);

    /**
     * Always asks the screen for the quantity and uses the price resolved by VendaAdicionarItem.
     */
    public static VendaProduto buscarItemPerdido(TelaDeVendas tela, Venda venda, Produto produto) {
        VendaProduto registro = null;
        try {
            Optional<Produto> produtoOpcional = Optional.ofNullable(produto);
            if (produtoOpcional.isPresent()) {

                BigDecimal precoUnidade = BigDecimal.ZERO;
                precoUnidade = produto.getPrecoVenda();

                // captura a quantidade comprada
                BigDecimal quantidade = VendaQuantidade.quantidade(tela);

                // adciona
                registro = VendaAdicionarItem.adicionar(tela, venda, produto, quantidade, FormPrincipal.USUARIO_AUTENTICADO);
                // A unit price of zero or less clears only the returned reference; this method
                // does not remove what adicionar already passed to venda.adicionarProduto.
                if (registro != null && registro.getPrecoUnidade().compareTo(BigDecimal.ZERO) < 1) {
                    registro = null;
                }

            } else {
                MensagemUtil.mensagemGrande("Não foi enviando nenhum produto para lançamento :/ !");
            }
        } catch (Exception e) {
            log.error("Erro ao buscar item perdido", e);
            MensagemUtil.mensagemGrande(e.getMessage());
        } finally {
            tela.resetarQuantidade();
        }

        return registro;
    }

    /**
     * Zero quantity and price mean the quantity is asked from the screen and the price is resolved
     * normally, with no UUID.
     */
    public static VendaProduto buscar(TelaDeVendas tela, Venda venda, Produto produto) {
        return buscar(tela, venda, produto, BigDecimal.ZERO, BigDecimal.ZERO, null);
    }

    public static VendaProduto buscar(TelaDeVendas tela, Venda venda, Produto produto, BigDecimal quantidadeEnviada, BigDecimal precoEnviado, String uuid) {
        VendaProduto registro = null;
        try {
            Optional<Produto> produtoOpcional = Optional.ofNullable(produto);
            if (produtoOpcional.isPresent()) {
                // Verifique se quantidadeEnviada é positiva
                BigDecimal quantidade = CalculosUtils.isPositivo(quantidadeEnviada)
                        ? quantidadeEnviada
                        : VendaQuantidade.quantidade(tela);

                // adciona
                registro = CalculosUtils.isPositivo(precoEnviado) ?
                        VendaAdicionarItem.adicionar(tela, venda, produto, quantidade, FormPrincipal.USUARIO_AUTENTICADO, precoEnviado) :
                        VendaAdicionarItem.adicionar(tela, venda, produto, quantidade, FormPrincipal.USUARIO_AUTENTICADO);
                if (registro != null && registro.getPrecoUnidade().compareTo(BigDecimal.ZERO) < 1) {
                    registro = null;
                } else if (registro != null) {
                    // Only kept items receive the UUID, which may be null.
                    registro.informarUUID(uuid);
                }
            } else {
                MensagemUtil.mensagemGrande("Não foi enviando nenhum produto para lançamento :/ !");
            }
        } catch (Exception e) {
            // Errors are logged at info level and shown to the operator; registro keeps any value
            // assigned before the failure.
            log.info("Erro ao buscar produto", e);
            MensagemUtil.mensagemGrande(e.getMessage());
        } finally {
            tela.resetarQuantidade();
        }

        return registro;
    }

    /**
     * Looks up the product configured for loose sales by its code; a missing product shows that
     * code to the operator. The value from quantidadeAvulsa must pass isPositivo3 or nothing is
     * added, and this method does not reset the screen quantity.
     */
    public static VendaProduto buscarAvulsa(Window tela, Venda venda) {
        VendaProduto registro = null;
        try {
            BuscarProdutoPorCodigo buscarProdutoPorCodigo = new BuscarProdutoPorCodigo();
            Produto produto = buscarProdutoPorCodigo.buscar(FormPrincipal.EMPRESA_CONFIGURACAO.getCodigoVendaAvulsa());

            Optional<Produto> produtoOpcional = Optional.ofNullable(produto);
            if (produtoOpcional.isPresent()) {

                // captura a quantidade comprada
                BigDecimal quantidade = VendaQuantidade.quantidadeAvulsa(tela);
                if (CalculosUtils.isPositivo3(quantidade)) {
                    registro = VendaAdicionarItem.adicionarAvulsa(venda, produto, quantidade, FormPrincipal.USUARIO_AUTENTICADO);
                }
            } else {
                MensagemUtil.mensagemGrande("Não foi enviando nenhum produto para lançamento :/ !\nCódigo do produto " + FormPrincipal.EMPRESA_CONFIGURACAO.getCodigoVendaAvulsa());
            }
        } catch (Exception e) {
            log.info("Erro ao buscar produto avulso", e);
            NotifyManager.aviso(tela, e.getMessage());
        }

        return registro;
    }
}

/*
 * Turns a chosen product into a sale item through VendaAdicionarItemGourmet, reading the quantity
 * from the screen when none is passed in. Each of the three entry points catches any exception,
 * shows its message and returns null rather than throwing, so callers treat null as nothing added.
 * buscarItemPerdido and buscar reset the screen quantity in finally whatever happens. buscarAvulsa
 * looks up the loose-sale product code from the company configuration and asks for its quantity
 * through the given window.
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

public class VendaBuscarProdutoGourmet {

    private final static Logger log = LoggerFactory.getLogger(VendaBuscarProdutoGourmet.class);

    /**
     * Works like buscar with no passed quantity, price or uuid: the quantity always comes from the
     * screen and no UUID is attached.
     */
    public static VendaProduto buscarItemPerdido(TelaDeVendas tela, Venda venda, Produto produto) {

        VendaProduto registro = null;

        try {
            Optional<Produto> produtoOpcional = Optional.ofNullable(produto);

            if (produtoOpcional.isPresent()) {

                BigDecimal precoUnidade = BigDecimal.ZERO;

                precoUnidade = produto.getPrecoVenda();

                BigDecimal quantidade = VendaQuantidadeGourmet.quantidade(tela);

                registro = VendaAdicionarItemGourmet.adicionar(tela, venda, produto, quantidade, FormPrincipal.USUARIO_AUTENTICADO);

                // A returned item whose unit price is zero or negative (compareTo below 1) is
                // handed back as null, so callers see it as not added.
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
            // Returning from finally means the method returns registro even when a throwable
            // escapes the catch, and the screen quantity is reset on every path.
            tela.resetarQuantidade();
            return registro;
        }
    }

    public static VendaProduto buscar(TelaDeVendas tela, Venda venda, Produto produto) {
        // Zero quantity and zero price are not positive, so the full overload reads the quantity
        // from the screen and uses the overload without an explicit price.
        return buscar(tela, venda, produto, BigDecimal.ZERO, BigDecimal.ZERO, null);
    }

    public static VendaProduto buscar(TelaDeVendas tela, Venda venda, Produto produto, BigDecimal quantidadeEnviada, BigDecimal precoEnviado, String uuid) {

        VendaProduto registro = null;

        try {
            Optional<Produto> produtoOpcional = Optional.ofNullable(produto);

            if (produtoOpcional.isPresent()) {

                // A passed quantity is used only when positive; for example 2 is used as is, while
                // 0 or a negative value falls back to the screen quantity.
                BigDecimal quantidade = CalculosUtils.isPositivo(quantidadeEnviada)
                        ? quantidadeEnviada
                        : VendaQuantidadeGourmet.quantidade(tela);

                // A positive precoEnviado selects the overload that receives the explicit price;
                // otherwise the item is added without one.
                registro = CalculosUtils.isPositivo(precoEnviado)
                        ? VendaAdicionarItemGourmet.adicionar(tela, venda, produto, quantidade, FormPrincipal.USUARIO_AUTENTICADO, precoEnviado)
                        : VendaAdicionarItemGourmet.adicionar(tela, venda, produto, quantidade, FormPrincipal.USUARIO_AUTENTICADO);


                if (registro != null && registro.getPrecoUnidade().compareTo(BigDecimal.ZERO) < 1) {
                    registro = null;
                } else if (registro != null) {
                    // The UUID is attached only to items that are kept; discarded items are
                    // returned as null.
                    registro.informarUUID(uuid);
                }

            } else {
                MensagemUtil.mensagemGrande("Não foi enviando nenhum produto para lançamento :/ !");
            }

        } catch (Exception e) {
            // Failures here are logged at info level, unlike buscarItemPerdido, which logs at
            // error.
            log.info("Erro ao buscar produto", e);
            MensagemUtil.mensagemGrande(e.getMessage());

        } finally {
            tela.resetarQuantidade();
            return registro;
        }
    }

    public static VendaProduto buscarAvulsa(Window tela, Venda venda) {

        VendaProduto registro = null;

        try {
            BuscarProdutoPorCodigo buscarProdutoPorCodigo = new BuscarProdutoPorCodigo();
            Produto produto = buscarProdutoPorCodigo.buscar(FormPrincipal.EMPRESA_CONFIGURACAO.getCodigoVendaAvulsa());

            Optional<Produto> produtoOpcional = Optional.ofNullable(produto);

            if (produtoOpcional.isPresent()) {

                BigDecimal quantidade = VendaQuantidadeGourmet.quantidadeAvulsa(tela);



                // The item is added only when the quantity passes isPositivo3; otherwise null is
                // returned without any message.
                if (CalculosUtils.isPositivo3(quantidade)) {
                    registro = VendaAdicionarItemGourmet.adicionarAvulsa(venda, produto, quantidade, FormPrincipal.USUARIO_AUTENTICADO);
                }

            } else {
                MensagemUtil.mensagemGrande("Não foi enviando nenhum produto para lançamento :/ !"
                        + "\nCódigo do produto " + FormPrincipal.EMPRESA_CONFIGURACAO.getCodigoVendaAvulsa());
            }

        } catch (Exception e) {
            log.info("Erro ao buscar produto avulso", e);
            // Errors are shown as a notification on the given window, and this method has no
            // screen quantity to reset.
            NotifyManager.aviso(tela, e.getMessage());
        } finally {
            return registro;
        }
    }

}

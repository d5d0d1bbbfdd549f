/*
 * Resolves a scanned or typed code to a product for the sales screen. When label reading is
 * enabled, 13-digit codes starting with 2 take the scale path; all other codes are searched by
 * code or internal code. The scale path cuts out the product code by a configured digit count.
 * When it finds a product, it derives the quantity from the label and sends it to the screen
 * before returning the product.
 */
package com.galrinia.servico.produto;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.interfaces.TelaDeVendas;
import com.galrinia.modelo.Produto;
import com.galrinia.repositorio.ProdutoRepository;
import com.galrinia.servico.venda.VendaProdutoPesavelEtiquetaPreco;
import com.galrinia.servico.venda.VendaQuantidadeItemPesavelFilizola;
import com.galrinia.servico.venda.VendaQuebrarCodigoProdutoPesavel;
import com.galrinia.util.CampoUtil;

import java.math.BigDecimal;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RetornaProdutoPorCodigo {

    private static final Logger log = LoggerFactory.getLogger(RetornaProdutoPorCodigo.class);

    private static final ProdutoRepository repository = new ProdutoRepository();
    /**
     * Holds the latest lookup result; because it is static, every call replaces it.
     */
    private static Produto registro;

    public static Produto retorna(String codigo, TelaDeVendas tela) {
        if (codigo != null) {
            log.info("Buscando produto pelo código: {}", codigo);
            // Example: 2001230012345 has 13 digits and starts with 2, so it is read as a scale
            // label, while a 12-digit code or one starting with 7 takes the plain lookup.
            if (FormPrincipal.EMPRESA_CONFIGURACAO.getBalancaAtivarLeituraCodigo()
                    && codigo.startsWith("2") && codigo.length() == 13 ) {
                return buscarProdutoBalanca(codigo, tela);
            }
            registro = repository.findByCodigoOrCodigoInterno(codigo);
            return registro;
        }
        log.warn("Código do produto não informado.");
        return null;
    }

    public static Produto buscarProdutoBalanca(String codigo, TelaDeVendas tela){
        BigDecimal quantidadePesavel = BigDecimal.ZERO;

            // The six-digit setting is checked before the five-digit one and wins when both are
            // on; four digits is the fallback.
            if (FormPrincipal.EMPRESA_CONFIGURACAO.getVendaPdvEtiqueta6Digito()){
                registro = repository.findByCodigoOrCodigoInterno(VendaQuebrarCodigoProdutoPesavel
                        .codigoSeisDigitos(codigo));
            } else if (FormPrincipal.EMPRESA_CONFIGURACAO.getEtq_balanca_5_digitos()){
                registro = repository.findByCodigoOrCodigoInterno(VendaQuebrarCodigoProdutoPesavel
                        .codigoCincoDigitos(codigo));
            } else {
                registro = repository.findByCodigoOrCodigoInterno(VendaQuebrarCodigoProdutoPesavel.codigoQuatroDigitos(codigo));
            }

            Optional<Produto> itemPesavelValidavel = Optional.ofNullable(registro);
            if(itemPesavelValidavel.isPresent()){
                // Price labels derive the quantity from the code and the product's sale price,
                // otherwise the Filizola routine takes it from the code alone.
                if (FormPrincipal.EMPRESA_CONFIGURACAO.getBalancaEtiquetaComPreco()){
                    if (FormPrincipal.EMPRESA_CONFIGURACAO.getVendaPdvEtiqueta6Digito()){
                        quantidadePesavel = VendaProdutoPesavelEtiquetaPreco.quantidadeCodigo6Digito(codigo,
                                itemPesavelValidavel.get().getPrecoVenda());
                    } else {
                        quantidadePesavel = VendaProdutoPesavelEtiquetaPreco.quantidade(codigo,
                                itemPesavelValidavel.get().getPrecoVenda());
                    }
                } else {
                    quantidadePesavel = VendaQuantidadeItemPesavelFilizola.quantidade(codigo);
                }
                tela.informarQuantidade(CampoUtil.converteBigDecimal4String(quantidadePesavel));
            }
        // When no product is found, the screen quantity is left untouched and null is returned.
        return registro;
    }
}

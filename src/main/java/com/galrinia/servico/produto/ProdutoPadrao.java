/*
 * Looks up the product for the configured venda avulsa code and wraps a null result in an empty
 * Optional, so callers test for presence instead of null.
 */
package com.galrinia.servico.produto;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.Produto;
import com.galrinia.servico.venda.BuscarProdutoPorCodigo;

import java.util.Optional;

public class ProdutoPadrao {

    public Optional<Produto> buscar() {

       BuscarProdutoPorCodigo buscarProdutoPorCodigo = new BuscarProdutoPorCodigo();

        Optional<Produto> produtoBanco = Optional.ofNullable(buscarProdutoPorCodigo
                .buscar(FormPrincipal.EMPRESA_CONFIGURACAO.getCodigoVendaAvulsa()));

        return produtoBanco;
    }
}

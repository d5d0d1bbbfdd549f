/*
 * Wraps two ProdutoRepository lookups, findByCodigoOrCodigoInterno with the given code and
 * pegaPrimeiroProdutoCadastrado, each on a repository created for that call. Any exception is
 * swallowed, so callers get null both on failure and when the repository itself returns null.
 */
package com.galrinia.servico.venda;

import com.galrinia.modelo.Produto;
import com.galrinia.repositorio.ProdutoRepository;

public class BuscarProdutoPorCodigo {

    public Produto buscar(final String codigo) {
        try {
            final var pRepository = new ProdutoRepository();
            final var p = pRepository
                .findByCodigoOrCodigoInterno(codigo);

            return p;

        } catch (Exception e) {
            return null;
        }
    }

    public Produto primeiroProdutoCadastrado() {
        try {
            final var pRepository = new ProdutoRepository();

            final var p = pRepository.pegaPrimeiroProdutoCadastrado();

            return p;
        } catch (Exception e) {
            return null;
        }
    }



}

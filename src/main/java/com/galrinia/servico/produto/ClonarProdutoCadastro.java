/*
 * Builds a new product pre-filled from an existing one, so a registration can start by copying.
 */
package com.galrinia.servico.produto;

import com.galrinia.modelo.Produto;
import com.galrinia.repositorio.ProdutoRepository;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ClonarProdutoCadastro {

    private static  ProdutoRepository pRepository;

    public static Produto clonar(String idClone) {

        pRepository = new ProdutoRepository();

        if (idClone != null) {

            Produto produto = new Produto();

            // A non-numeric id throws NumberFormatException, while a null id skips straight to
            // returning null.
            var id = Long.parseLong(idClone);

            var produtoPadrao = pRepository.peloId(id);
            // The loaded product itself becomes the result and the empty one created above is
            // discarded, so the copy is that same instance with its id, code, description, prices
            // and photo cleared.
            produto = produtoPadrao;
            produto.setCodigo(null);
            produto.setDescricao(null);
            produto.setPrecoCusto(BigDecimal.ZERO);
            produto.setPrecoVenda(BigDecimal.ZERO);
            produto.setId(null);
            produto.setFoto(null);
            // The loaded combo collection belongs to the source product; the copy starts without one.
            produto.setCombos(new ArrayList<>());

            return produto;
        }
        return null;
    }

}

/*
 * Data access for ProdutoCategoria: lookup by id through peloId, persist through salvar, merge
 * through atualizar, and delete by id of whatever the lookup returned.
 */
package com.galrinia.dao;

import com.galrinia.modelo.ProdutoCategoria;

public class ProdutoCategoriaDAO extends GenericDao<ProdutoCategoria> {

    public ProdutoCategoria getProdutoCategoria(Long id) {

        return peloId(id);

    }

    public void salvarProdutoCategoria(ProdutoCategoria produtoCategoria) {
        salvar(produtoCategoria);
    }

    public void alterar(ProdutoCategoria produtoCategoria) {

        atualizar(produtoCategoria);

    }

    public void excluir(Long id) {

        excluir(getProdutoCategoria(id));

    }

}

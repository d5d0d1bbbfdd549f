/*
 * Data access for Produto: getProduto loads by id, salvarProduto persists, atualizarProduto
 * merges, and excluir removes the loaded record.
 */
package com.galrinia.dao;

import com.galrinia.modelo.Produto;

public class ProdutoDAO extends GenericDao<Produto> {

    public Produto getProduto(Long id) {

        return peloId(id);

    }

    public void salvarProduto(Produto produto) {
        salvar(produto);
    }

    public void atualizarProduto(Produto produto) {
        atualizar(produto);
    }

    public void excluir(Long id) {

        excluir(getProduto(id));

    }

}

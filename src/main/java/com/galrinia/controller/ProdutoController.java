/*
 * Forwards Produto saves, updates and deletes to a ProdutoDAO.
 */
package com.galrinia.controller;

import com.galrinia.dao.ProdutoDAO;
import com.galrinia.modelo.Produto;

public class ProdutoController {

    private ProdutoDAO dao = null;

    public ProdutoController() {
        dao = new ProdutoDAO();
    }


    public void salvar(Produto produto) {
        // salvar and alterar each replace the field with a fresh DAO first, so excluir uses
        // whichever DAO was created last.
        dao = new ProdutoDAO();
        dao.salvarProduto(produto);
    }


    public void excluir(Long id) {
        dao.excluir(id);
    }


    public void alterar(Produto produto) {
        dao = new ProdutoDAO();
        dao.atualizarProduto(produto);
    }
}

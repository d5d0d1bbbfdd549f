/*
 * Routes ProdutoCategoria deletes, saves and updates to one ProdutoCategoriaDAO, created in the
 * constructor and reused across calls.
 */
package com.galrinia.controller;

import com.galrinia.dao.ProdutoCategoriaDAO;
import com.galrinia.modelo.ProdutoCategoria;

public class ProdutoCategoriaController {

    private ProdutoCategoriaDAO dao = null;

    public ProdutoCategoriaController() {
        dao = new ProdutoCategoriaDAO();

    }

    public void excluir(Long id) {
        dao.excluir(id);
    }

    public void salvar(ProdutoCategoria c) {
        // Saving uses salvarProdutoCategoria, while alterar uses the DAO's generic update.
        dao.salvarProdutoCategoria(c);
    }

    public void alterar(ProdutoCategoria c) {
        dao.alterar(c);
    }

}

/*
 * Delegates ProdutoImposto saves, updates and deletes to one ProdutoImpostoDAO made in the
 * constructor and reused for every call, with no validation or error handling, so DAO exceptions
 * reach the caller unchanged.
 */
package com.galrinia.controller;

import com.galrinia.dao.ProdutoImpostoDAO;
import com.galrinia.modelo.ProdutoImposto;

/**
 * Controller responsável pelas operações de persistencia na base de dados
 *
 */
public class ProdutoImpostoController {

    private ProdutoImpostoDAO dao = null;

    public ProdutoImpostoController() {
        dao = new ProdutoImpostoDAO();
    }

    public void salvar(ProdutoImposto produtoImposto) {
        dao.salvar(produtoImposto);
    }

    public void excluir(Long id) {
        dao.excluir(id);
    }

    public void alterar(ProdutoImposto produtoImposto) {
        dao.alterar(produtoImposto);
    }

}

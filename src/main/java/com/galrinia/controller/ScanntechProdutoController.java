/*
 * Passes ScanntechProduto delete, save and update calls to a ScanntechProdutoDAO built once in the
 * constructor; saving goes through the DAO's salvarObjeto rather than a method named salvar.
 */
package com.galrinia.controller;

import com.galrinia.dao.ScanntechProdutoDAO;
import com.galrinia.modelo.ScanntechProduto;

public class ScanntechProdutoController {

    private final ScanntechProdutoDAO dao;

    public ScanntechProdutoController() {
        dao = new ScanntechProdutoDAO();
    }

    public void excluir(Long id) {
        this.dao.excluir(id);
    }

    public void salvar(ScanntechProduto obj) {
        this.dao.salvarObjeto(obj);
    }

    public void alterar(ScanntechProduto obj) {
        this.dao.alterar(obj);
    }

}

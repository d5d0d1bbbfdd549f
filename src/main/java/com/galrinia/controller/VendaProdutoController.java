/*
 * Passes VendaProduto save, delete and update calls one-to-one to a VendaProdutoDAO created in the
 * constructor, without any checks of its own.
 */
package com.galrinia.controller;

import com.galrinia.dao.VendaProdutoDAO;
import com.galrinia.modelo.VendaProduto;

public class VendaProdutoController {

    private VendaProdutoDAO dao;

    public VendaProdutoController() {
        dao = new VendaProdutoDAO();
    }

    public void salvar(VendaProduto venda) {
        this.dao.salvar(venda);
    }

    public void excluir(Long id) {
        this.dao.excluir(id);
    }

    public void alterar(VendaProduto vendaProduto) {
        this.dao.alterar(vendaProduto);
    }

}

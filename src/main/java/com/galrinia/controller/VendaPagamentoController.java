/*
 * Forwards VendaPagamento calls to a VendaPagamentoDAO; delete takes an Integer id and widens it
 * to the Long the DAO expects.
 */
package com.galrinia.controller;

import com.galrinia.dao.VendaPagamentoDAO;
import com.galrinia.modelo.VendaPagamento;

public class VendaPagamentoController {

    private VendaPagamentoDAO dao;

    public VendaPagamentoController() {
        dao = new VendaPagamentoDAO();
    }

    public void salvar(VendaPagamento venda) {
        this.dao.salvar(venda);
    }

    public void excluir(Integer id) {
        // The conversion goes through the decimal text, so 42 becomes "42" and then 42L.
        this.dao.excluir(Long.parseLong(id.toString()));
    }

    public void alterar(VendaPagamento vp) {
        this.dao.alterar(vp);
    }

}

/*
 * Passes TipoPagamento save, delete and update calls unchanged to a TipoPagamentoDAO created in
 * the constructor; the controller keeps no state beyond that DAO.
 */
package com.galrinia.controller;

import com.galrinia.dao.TipoPagamentoDAO;
import com.galrinia.modelo.TipoPagamento;

public class TipoPagamentoController {

    private TipoPagamentoDAO dao;

    public TipoPagamentoController() {
        dao = new TipoPagamentoDAO();
    }

    public void salvar(TipoPagamento tipoPagamento) {
        this.dao.salvar(tipoPagamento);
    }

    public void excluir(Long id) {
        this.dao.excluir(id);
    }

    public void alterar(TipoPagamento tipoPagamento) {
        this.dao.alterar(tipoPagamento);
    }

}

/*
 * Persists TipoPagamento records by forwarding saves, updates and deletes to one PagamentoDAO
 * created in the constructor, adding no validation.
 */
package com.galrinia.controller;

import com.galrinia.dao.PagamentoDAO;
import com.galrinia.modelo.TipoPagamento;

public class PagamentoController {

    private PagamentoDAO dao = null;

    public PagamentoController() {
        dao = new PagamentoDAO();
    }


    public void salvar(TipoPagamento tipoPagamento) {
        dao.salvar(tipoPagamento);
    }


    public void excluir(Long id) {
        dao.excluir(id);
    }


    public void alterar(TipoPagamento tipoPagamento) {
        dao.alterar(tipoPagamento);
    }
}

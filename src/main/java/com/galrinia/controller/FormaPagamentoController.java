/*
 * Forwards FormaPagamento saves, updates and deletes to one FormaPagamentoDAO built in the
 * constructor, adding no checks or error handling, so DAO exceptions reach the caller unchanged.
 */
package com.galrinia.controller;

import com.galrinia.dao.FormaPagamentoDAO;
import com.galrinia.modelo.FormaPagamento;

public class FormaPagamentoController {

    private FormaPagamentoDAO dao = null;

    public FormaPagamentoController() {
        dao = new FormaPagamentoDAO();
    }

    public void salvar(FormaPagamento formaPagamento) {
        dao.salvar(formaPagamento);
    }

    public void excluir(Long id) {
        dao.excluir(id);
    }

    public void alterar(FormaPagamento formaPagamento) {
        dao.alterar(formaPagamento);
    }

}

/*
 * FormaPagamento persistence: salvar overrides GenericDao to call save with true, alterar passes
 * false, and excluir by id loads the record before deleting it.
 */
package com.galrinia.dao;

import com.galrinia.modelo.FormaPagamento;

public class FormaPagamentoDAO extends GenericDao<FormaPagamento> {


    public FormaPagamento getFormaPagamento(Long codigo) {
        return peloId(codigo);
    }

    @Override
    public void salvar(FormaPagamento tipoPagamento) {
        save(tipoPagamento, true);
    }

    public void alterar(FormaPagamento tipoPagamento) {
        save(tipoPagamento, false);
    }

    public void excluir(Long codigo) {
        excluir(getFormaPagamento(codigo));
    }

}

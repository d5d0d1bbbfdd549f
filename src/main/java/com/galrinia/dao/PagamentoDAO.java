/*
 * Data access for TipoPagamento under the name PagamentoDAO; TipoPagamentoDAO manages the same
 * entity with the same persist, merge and delete-by-id steps.
 */
package com.galrinia.dao;

import com.galrinia.modelo.TipoPagamento;

public class PagamentoDAO extends GenericDao<TipoPagamento> {

    public TipoPagamento getPagamento(Long id) {

        return peloId(id);

    }
 
    @Override
    public void salvar(TipoPagamento pagamento) {
        save(pagamento, true);
    }

    public void alterar(TipoPagamento pagamento) {

        save(pagamento, false);

    }

    public void excluir(Long id) {

        excluir(getPagamento(id));

    }

}

/*
 * Data access for TipoPagamento: getTipoPagamento loads by id through peloId, salvar persists
 * through save, alterar merges, and excluir removes the record found for that id.
 */
package com.galrinia.dao;

import com.galrinia.modelo.TipoPagamento;

public class TipoPagamentoDAO extends GenericDao<TipoPagamento> {

    public TipoPagamento getTipoPagamento(Long id) {

        return peloId(id);

    }
 
    @Override
    public void salvar(TipoPagamento tipoPagamento) {
        save(tipoPagamento, true);
    }

    public void alterar(TipoPagamento tipoPagamento) {
        save(tipoPagamento, false);
    }

    public void excluir(Long id) {
        
        excluir(getTipoPagamento(id));

    }


}

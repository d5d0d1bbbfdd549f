/*
 * Data access for SmartTefTransacao: get loads by id through peloId, salvarSmartTefTransacao
 * persists, alterar merges, and excluir removes the record get returned.
 */
package com.galrinia.dao;

import com.galrinia.modelo.SmartTefTransacao;

public class SmartTefTransacaoDAO extends GenericDao<SmartTefTransacao> {

    public SmartTefTransacao get(Long id) {

        return peloId(id);

    }
 
    public void salvarSmartTefTransacao(SmartTefTransacao objeto) {
        salvar(objeto);
    }

    public void alterar(SmartTefTransacao objeto) {
        atualizar(objeto);
    }

    public void excluir(Long id) {

        excluir(get(id));

    }

}

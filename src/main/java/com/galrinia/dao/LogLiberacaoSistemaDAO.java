/*
 * Data access for LogLiberacaoSistema: get loads by id through peloId, salvar persists, alterar
 * merges, and excluir removes the loaded record.
 */
package com.galrinia.dao;

import com.galrinia.modelo.LogLiberacaoSistema;

public class LogLiberacaoSistemaDAO extends GenericDao<LogLiberacaoSistema> {

    public LogLiberacaoSistema get(Long id) {

        return peloId(id);

    }

    @Override
    public void salvar(LogLiberacaoSistema objeto) {
        save(objeto, true);
    }

    public void alterar(LogLiberacaoSistema objeto) {
        save(objeto, false);
    }

    public void excluir(Long id) {
        excluir(get(id));
    }
}

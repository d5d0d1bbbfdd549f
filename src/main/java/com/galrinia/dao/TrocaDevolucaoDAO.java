/*
 * Data access for TrocaDevolucao: getObjeto loads by id, salvarObjeto persists, alterar merges,
 * and excluir removes the record getObjeto returned.
 */
package com.galrinia.dao;

import com.galrinia.modelo.TrocaDevolucao;

public class TrocaDevolucaoDAO extends GenericDao<TrocaDevolucao> {

    public TrocaDevolucao getObjeto(Long id) {

        return peloId(id);

    }

    public void salvarObjeto(TrocaDevolucao objeto) {
        salvar(objeto);
    }

    public void alterar(TrocaDevolucao objeto) {

        atualizar(objeto);

    }

    public void excluir(Long id) {

        excluir(getObjeto(id));

    }

}

/*
 * GenericDao specialised for TefTransacao: lookups use peloId, saving and updating go to salvar
 * and atualizar, and deleting by id first loads the entity.
 */
package com.galrinia.controller;

import com.galrinia.dao.GenericDao;
import com.galrinia.modelo.TefTransacao;

public class TefTransacaoDAO extends GenericDao<TefTransacao> {

    public TefTransacao get(Long codigo) {
        return peloId(codigo);
    }

    public void salvarTefTransacao(TefTransacao obj) {
        salvar(obj);
    }

    public void alterar(TefTransacao obj) {
        atualizar(obj);
    }

    public void excluir(Long codigo) {
        excluir(get(codigo));
    }
}

/*
 * EstacaoDeTrabalho persistence: both write methods call GenericDao's save, true from salvar and
 * false from alterar, and deleting by id loads the station first.
 */
package com.galrinia.dao;

import com.galrinia.modelo.EstacaoDeTrabalho;

public class EstacaoDeTrabalhoDAO extends GenericDao<EstacaoDeTrabalho> {

    public EstacaoDeTrabalho getEstacaoDeTrabalho(Long codigo) {
        return peloId(codigo);
    }

    @Override
    public void salvar(EstacaoDeTrabalho estacao) {
        save(estacao, true);
    }

    public void alterar(EstacaoDeTrabalho estacao) {
        save(estacao, false);
    }

    public void excluir(Long codigo) {
        excluir(getEstacaoDeTrabalho(codigo));
    }
}

/*
 * Caixa persistence over GenericDao: salvar and alterar differ only in the boolean passed to save,
 * and excluir by id fetches the Caixa first.
 */
package com.galrinia.dao;

import com.galrinia.modelo.Caixa;

public class CaixaDAO extends GenericDao<Caixa> {

    public Caixa getCaixa(Long codigo) {
        return peloId(codigo);
    }

    @Override
    public void salvar(Caixa caixa) {
        save(caixa, true);
    }

    public void alterar(Caixa caixa) {
        save(caixa, false);
    }

    public void excluir(Long codigo) {
        excluir(getCaixa(codigo));
    }
}

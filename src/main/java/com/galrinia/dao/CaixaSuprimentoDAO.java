/*
 * CaixaSuprimento access built on GenericDao; both write methods call save, differing only in the
 * flag, and deletion by id loads the entity first.
 */
package com.galrinia.dao;

import com.galrinia.modelo.CaixaSuprimento;

public class CaixaSuprimentoDAO extends GenericDao<CaixaSuprimento> {

    public CaixaSuprimento getCaixaSuprimento(Long codigo) {
        return peloId(codigo);
    }

    @Override
    public void salvar(CaixaSuprimento cs) {
        save(cs, true);
    }

    public void alterar(CaixaSuprimento cs) {
        save(cs, false);
    }

    public void excluir(Long codigo) {
        excluir(getCaixaSuprimento(codigo));
    }
}

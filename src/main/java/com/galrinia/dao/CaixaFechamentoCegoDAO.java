/*
 * Stores CaixaFechamentoCego through GenericDao's save, passing true from salvar and false from
 * alterar; deleting by id first loads the record with peloId.
 */
package com.galrinia.dao;

import com.galrinia.modelo.CaixaFechamentoCego;

public class CaixaFechamentoCegoDAO extends GenericDao<CaixaFechamentoCego> {

    public CaixaFechamentoCego getCaixaFechamentoCego(Long codigo) {
        return peloId(codigo);
    }

    @Override
    public void salvar(CaixaFechamentoCego cs) {
        save(cs, true);
    }

    public void alterar(CaixaFechamentoCego cs) {
        save(cs, false);
    }

    public void excluir(Long codigo) {
        excluir(getCaixaFechamentoCego(codigo));
    }
}

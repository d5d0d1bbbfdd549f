/*
 * CaixaSangria persistence: salvar overrides the inherited version to call save with true, alterar
 * passes false, and excluir looks up by id before deleting.
 */
package com.galrinia.dao;

import com.galrinia.modelo.CaixaSangria;

public class CaixaSangriaDAO extends GenericDao<CaixaSangria> {

    public CaixaSangria getCaixaSangria(Long codigo) {
        return peloId(codigo);
    }

    @Override
    public void salvar(CaixaSangria cs) {
        save(cs, true);
    }

    public void alterar(CaixaSangria cs) {
        save(cs, false);
    }

    public void excluir(Long codigo) {
        excluir(getCaixaSangria(codigo));
    }
}

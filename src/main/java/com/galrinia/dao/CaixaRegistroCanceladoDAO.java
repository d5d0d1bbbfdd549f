/*
 * CaixaRegistroCancelado access via GenericDao: get wraps peloId, salvar and alterar call save
 * with true and false, and excluir deletes what get returns.
 */
package com.galrinia.dao;

import com.galrinia.modelo.CaixaRegistroCancelado;

public class CaixaRegistroCanceladoDAO extends GenericDao<CaixaRegistroCancelado> {

    public CaixaRegistroCancelado get(Long codigo) {
        return peloId(codigo);
    }

    @Override
    public void salvar(CaixaRegistroCancelado reg) {
        save(reg, true);
    }

    public void alterar(CaixaRegistroCancelado reg) {
        save(reg, false);
    }

    public void excluir(Long codigo) {
        excluir(get(codigo));
    }
}

/*
 * Empresa persistence over GenericDao: salvar and alterar share save and differ only in its
 * boolean flag, while excluir by id first fetches the Empresa.
 */
package com.galrinia.dao;

import com.galrinia.modelo.Empresa;

public class EmpresaDAO extends GenericDao<Empresa> {

    public Empresa getEmpresa(Long codigo) {
        return peloId(codigo);
    }

    @Override
    public void salvar(Empresa empresa) {
        save(empresa, true);
    }

    public void alterar(Empresa empresa) {
        save(empresa, false);
    }

    public void excluir(Long codigo) {
        excluir(getEmpresa(codigo));
    }
}

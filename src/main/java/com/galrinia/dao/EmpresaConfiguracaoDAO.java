/*
 * EmpresaConfiguracao persistence: salvar overrides GenericDao to call save with true, alterar
 * calls it with false, and excluir by id loads the record first.
 */
package com.galrinia.dao;

import com.galrinia.modelo.EmpresaConfiguracao;

public class EmpresaConfiguracaoDAO extends GenericDao<EmpresaConfiguracao> {

    public EmpresaConfiguracao getEmpresaConfiguracao(Long codigo) {
        return peloId(codigo);
    }

    @Override
    public void salvar(EmpresaConfiguracao empresa) {
        save(empresa, true);
    }

    public void alterar(EmpresaConfiguracao empresa) {
        save(empresa, false);
    }

    public void excluir(Long codigo) {
        excluir(getEmpresaConfiguracao(codigo));
    }
}

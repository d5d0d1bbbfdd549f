/*
 * Delegates EmpresaConfiguracao save, update and delete to one EmpresaConfiguracaoDAO.
 */
package com.galrinia.controller;

import com.galrinia.dao.EmpresaConfiguracaoDAO;
import com.galrinia.modelo.EmpresaConfiguracao;

/**
 * Controller responsável pelas operações de persistencia na base de dados
 *
 */
public class EmpresaConfiguracaoController {

    private EmpresaConfiguracaoDAO dao = null;

    public EmpresaConfiguracaoController() {
        // The DAO is created once per controller and reused for every call.
        dao = new EmpresaConfiguracaoDAO();
    }

    public void salvar(EmpresaConfiguracao empresa) {
        dao.salvar(empresa);
    }

    /**
     * Unlike salvar, this and alterar declare throws Exception, so callers must catch or rethrow
     * it.
     */
    public void excluir(Long id) throws Exception {
        dao.excluir(id);
    }

    public void alterar(EmpresaConfiguracao empresa) throws Exception {
        dao.alterar(empresa);
    }

}

/*
 * Delegates Empresa save, update and delete to one EmpresaDAO made in the constructor.
 */
package com.galrinia.controller;

import com.galrinia.dao.EmpresaDAO;
import com.galrinia.modelo.Empresa;

/**
 * Controller responsável pelas operações de persistencia na base de dados
 *
 */
public class EmpresaController {

    private EmpresaDAO dao = null;

    public EmpresaController() {
        dao = new EmpresaDAO();
    }

    public void salvar(Empresa empresa) {
        dao.salvar(empresa);
    }

    /**
     * excluir and alterar declare throws Exception, which callers must handle; salvar does not.
     */
    public void excluir(Long id) throws Exception {
        dao.excluir(id);
    }

    public void alterar(Empresa empresa) throws Exception {
        dao.alterar(empresa);
    }

}

/*
 * Forwards save, update and delete requests for Cidade straight to one CidadeDAO created with each
 * controller, adding no validation.
 */
package com.galrinia.controller;

import com.galrinia.dao.CidadeDAO;
import com.galrinia.modelo.Cidade;

public class CidadeController {

    private CidadeDAO dao = null;

    public CidadeController() {
        dao = new CidadeDAO();
    }

    public void salvar(Cidade cidade) {
        dao.salvar(cidade);
    }

    public void excluir(Long id) {
        dao.excluir(id);
    }

    public void alterar(Cidade cidade) {
        dao.alterar(cidade);
    }
}

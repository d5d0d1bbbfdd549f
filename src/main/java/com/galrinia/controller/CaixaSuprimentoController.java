/*
 * Saves and deletes CaixaSuprimento records through one CaixaSuprimentoDAO; there is no update
 * method.
 */
package com.galrinia.controller;

import com.galrinia.dao.CaixaSuprimentoDAO;
import com.galrinia.modelo.CaixaSuprimento;

public class CaixaSuprimentoController {

    private CaixaSuprimentoDAO dao = null;

    public CaixaSuprimentoController() {
        dao = new CaixaSuprimentoDAO();
    }

    public void salvar(CaixaSuprimento cs) {
        dao.salvar(cs);
    }

    public void excluir(Long id) {
        dao.excluir(id);
    }

    /**
     * Uses only the id of cs; a null cs fails before the DAO call.
     */
    public void excluir(CaixaSuprimento cs) {
        dao.excluir(cs.getId());
    }

}

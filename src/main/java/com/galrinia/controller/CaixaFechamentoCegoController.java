/*
 * Forwards CaixaFechamentoCego saves, updates and deletes to a single CaixaFechamentoCegoDAO
 * created with the controller.
 */
package com.galrinia.controller;

import com.galrinia.dao.CaixaFechamentoCegoDAO;
import com.galrinia.modelo.CaixaFechamentoCego;

public class CaixaFechamentoCegoController {

    private CaixaFechamentoCegoDAO dao = null;

    public CaixaFechamentoCegoController() {
        dao = new CaixaFechamentoCegoDAO();

    }

    public void salvar(CaixaFechamentoCego cs) {
        dao.salvar(cs);
    }

    public void alterar(CaixaFechamentoCego cs) {
        dao.alterar(cs);
    }

    public void excluir(Long id) {
        dao.excluir(id);
    }

    /**
     * Deletes by the object's id, so the object must not be null.
     */
    public void excluir(CaixaFechamentoCego obj) {
        dao.excluir(obj.getId());
    }

}

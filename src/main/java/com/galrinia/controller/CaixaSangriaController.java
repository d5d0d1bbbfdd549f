/*
 * Saves and deletes CaixaSangria records through one CaixaSangriaDAO; no update operation is
 * offered here.
 */
package com.galrinia.controller;

import com.galrinia.dao.CaixaSangriaDAO;
import com.galrinia.modelo.CaixaSangria;

public class CaixaSangriaController {

    private CaixaSangriaDAO dao = null;

    public CaixaSangriaController() {
        dao = new CaixaSangriaDAO();
    }

    public void salvar(CaixaSangria cs) {
        dao.salvar(cs);
    }

    public void excluir(Long id) {
        dao.excluir(id);
    }

    /**
     * Deletion goes by obj.getId(), so obj cannot be null.
     */
    public void excluir(CaixaSangria obj) {
        dao.excluir(obj.getId());
    }

}

/*
 * Passes Ncm saves, updates and deletes straight to one NcmDAO created with the controller, with
 * no checks added.
 */
package com.galrinia.controller;

import com.galrinia.dao.NcmDAO;
import com.galrinia.modelo.Ncm;

public class NcmController {

    private NcmDAO dao = null;

    public NcmController() {
        dao = new NcmDAO();
    }


    public void salvar(Ncm cliente) {
        dao.salvar(cliente);
    }


    public void excluir(Long id) {
        dao.excluir(id);
    }


    public void alterar(Ncm cliente) {
        dao.alterar(cliente);
    }
}

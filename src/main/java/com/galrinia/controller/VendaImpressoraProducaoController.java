/*
 * Delegates VendaImpressoraProducao persistence to a VendaImpressoraProducaoDAO built in the
 * constructor; saving goes through the DAO's salvarObj, while update and delete pass straight
 * through.
 */
package com.galrinia.controller;

import com.galrinia.dao.VendaImpressoraProducaoDAO;
import com.galrinia.modelo.VendaImpressoraProducao;

public class VendaImpressoraProducaoController {

    private VendaImpressoraProducaoDAO dao;

    public VendaImpressoraProducaoController() {
        dao = new VendaImpressoraProducaoDAO();
    }

    public void excluir(Long id) {
        this.dao.excluir(id);
    }

    public void salvar(VendaImpressoraProducao c) {
        this.dao.salvarObj(c);
    }

    public void alterar(VendaImpressoraProducao c) {
        this.dao.alterar(c);
    }

}

/*
 * Passes each save, update and delete request for a CaixaContaReceber record straight to one
 * CaixaContaReceberDAO, adding no checks or transaction handling of its own.
 */
package com.galrinia.controller;

import com.galrinia.dao.CaixaContaReceberDAO;
import com.galrinia.modelo.CaixaContaReceber;

import javax.persistence.EntityManager;

public class CaixaContaReceberController {

    private EntityManager entityManager;
    private CaixaContaReceberDAO dao = null;

    public CaixaContaReceberController() {
        // One DAO is created per controller instance and reused for every call.
        dao = new CaixaContaReceberDAO();

    }

    public void excluir(Long id) {
        dao.excluir(id);
    }

    public void salvar(CaixaContaReceber registro) {
        dao.salvar(registro);
    }

    public void alterar(CaixaContaReceber registro) {
        dao.alterar(registro);
    }

}

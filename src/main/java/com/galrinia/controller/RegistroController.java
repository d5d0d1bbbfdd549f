/*
 * Thin layer over RegistroDAO: each call goes straight to the DAO built in the constructor, and
 * saving is routed to salvarRegistro.
 */
package com.galrinia.controller;

import com.galrinia.dao.RegistroDAO;
import com.galrinia.modelo.Registro;

public class RegistroController {

    private RegistroDAO dao;

    public RegistroController() {
        dao = new RegistroDAO();
    }

    public void excluir(Long id) {
        this.dao.excluir(id);
    }

    public void salvar(Registro reg) {
        this.dao.salvarRegistro(reg);
    }

    public void alterar(Registro reg) {
        this.dao.alterar(reg);
    }

}

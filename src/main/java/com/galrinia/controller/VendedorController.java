/*
 * Relays Vendedor save, update and delete calls directly to a VendedorDAO that the constructor
 * creates.
 */
package com.galrinia.controller;

import com.galrinia.dao.VendedorDAO;
import com.galrinia.modelo.Vendedor;

public class VendedorController {

    private VendedorDAO dao;

    public VendedorController() {
        dao = new VendedorDAO();
    }

    public void salvar(Vendedor v) {
        this.dao.salvar(v);
    }

    public void alterar(Vendedor v) {
        this.dao.alterar(v);
    }

    public void excluir(Long id) {
        this.dao.excluir(id);
    }

}

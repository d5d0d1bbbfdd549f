/*
 * Hands Cliente saves, updates and deletes directly to one ClienteDAO built in the constructor,
 * with no checks of its own.
 */
package com.galrinia.controller;

import com.galrinia.dao.ClienteDAO;
import com.galrinia.modelo.Cliente;

public class ClienteController {

    private ClienteDAO dao = null;

    public ClienteController() {
        dao = new ClienteDAO();
    }

    public void salvar(Cliente cliente) {
        dao.salvar(cliente);
    }

    public void excluir(Long id) {
        dao.excluir(id);
    }

    public void alterar(Cliente cliente) {
        dao.alterar(cliente);
    }
}

/*
 * Routes ClienteGrupo deletes, saves and updates to one ClienteGrupoDAO.
 */
package com.galrinia.controller;

import com.galrinia.dao.ClienteGrupoDAO;
import com.galrinia.modelo.ClienteGrupo;

public class ClienteGrupoController {

    private ClienteGrupoDAO dao = null;

    public ClienteGrupoController() {
        dao = new ClienteGrupoDAO();

    }

    public void excluir(Long id) {
        dao.excluir(id);
    }

    public void salvar(ClienteGrupo objeto) {
        // Saving uses the DAO's dedicated salvarClienteGrupo, while updates use the generic
        // alterar.
        dao.salvarClienteGrupo(objeto);
    }

    public void alterar(ClienteGrupo objeto) {
        dao.alterar(objeto);
    }

}

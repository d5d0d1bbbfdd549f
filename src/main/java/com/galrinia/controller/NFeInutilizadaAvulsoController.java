/*
 * Forwards NFeInutilizadaAvulso deletes, saves and updates to a NFeInutilizadaAvulsoDAO created at
 * field initialisation, as the class has no constructor of its own; errors from the DAO pass
 * through unchanged.
 */
package com.galrinia.controller;

import com.galrinia.dao.NFeInutilizadaAvulsoDAO;
import com.galrinia.modelo.NFeInutilizadaAvulso;

/**
 * Controller responsável pelas operações de persistencia na base de dados
 *
 */
public class NFeInutilizadaAvulsoController {

    private NFeInutilizadaAvulsoDAO dao = new NFeInutilizadaAvulsoDAO();

    public void excluir(Long id) {
        dao.excluir(id);
    }

    public void salvar(NFeInutilizadaAvulso objeto) {
        dao.salvar(objeto);
    }

    public void alterar(NFeInutilizadaAvulso objeto) {
        dao.alterar(objeto);
    }

}

package com.galrinia.controller;

import com.galrinia.dao.NFeDAO;
import com.galrinia.modelo.NFe;

/**
 * Controller responsável pelas operações de persistencia na base de dados
 *
 */
public class NFeController {

    private NFeDAO dao = null;

    public NFeController() {
        dao = new NFeDAO();
    }

    public void salvar(NFe objeto) {
        dao.salvarObj(objeto);
    }

    public void excluir(Long id) {
        dao.excluir(id);
    }

    public void alterar(NFe objeto) {
        dao.alterar(objeto);
    }

}

/*
 * Routes Etiqueta deletes, saves and updates to one EtiquetaDAO.
 */
package com.galrinia.controller;

import com.galrinia.dao.EtiquetaDAO;
import com.galrinia.modelo.Etiqueta;

/**
 * Controller responsável pelas operações de persistencia na base de dados
 *
 */
public class EtiquetaController {

    private EtiquetaDAO dao = null;

    public EtiquetaController() {
        // Created once and reused for every call.
        dao = new EtiquetaDAO();

    }

    public void excluir(Long id) {
        dao.excluir(id);
    }

    public void salvar(Etiqueta objeto) {
        // Saves use the DAO's salvarEtiqueta, while updates use its generic alterar.
        dao.salvarEtiqueta(objeto);
    }

    public void alterar(Etiqueta objeto) {
        dao.alterar(objeto);
    }

}

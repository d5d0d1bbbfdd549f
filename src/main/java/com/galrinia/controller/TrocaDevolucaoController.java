/*
 * Delegates TrocaDevolucao persistence to a final TrocaDevolucaoDAO set once in the constructor;
 * saving uses the DAO's salvarObjeto, update and delete map directly.
 */
package com.galrinia.controller;

import com.galrinia.dao.TrocaDevolucaoDAO;
import com.galrinia.modelo.TrocaDevolucao;

public class TrocaDevolucaoController {

    private final TrocaDevolucaoDAO dao;

    public TrocaDevolucaoController() {
        this.dao = new TrocaDevolucaoDAO();
    }

    public void excluir(Long id) {
        this.dao.excluir(id);
    }

    public void salvar(TrocaDevolucao v) {
        this.dao.salvarObjeto(v);
    }

    public void alterar(TrocaDevolucao v) {
        this.dao.alterar(v);
    }

}

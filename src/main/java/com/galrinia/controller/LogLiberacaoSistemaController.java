/*
 * Delegates LogLiberacaoSistema deletes, saves and updates to one LogLiberacaoSistemaDAO, created
 * in the constructor and reused for every call; nothing here catches errors, so DAO exceptions
 * reach the caller unchanged.
 */
package com.galrinia.controller;

import com.galrinia.dao.LogLiberacaoSistemaDAO;
import com.galrinia.modelo.LogLiberacaoSistema;

import javax.persistence.EntityManager;

/**
 * Controller responsável pelas operações de persistencia na base de dados
 *
 */
public class LogLiberacaoSistemaController {

    private EntityManager entityManager;
    private LogLiberacaoSistemaDAO dao = null;

    public LogLiberacaoSistemaController() {
        dao = new LogLiberacaoSistemaDAO();

    }

    public void excluir(Long id) {
        dao.excluir(id);
    }

    public void salvar(LogLiberacaoSistema objeto) {
        dao.salvar(objeto);
    }

    public void alterar(LogLiberacaoSistema objeto) {
        dao.alterar(objeto);
    }

}

/*
 * Relays SmartTefPos save, update and delete calls one-to-one to a SmartTefPosDAO that the
 * constructor creates, adding no checks of its own.
 */
package com.galrinia.controller;

import com.galrinia.dao.SmartTefPosDAO;
import com.galrinia.modelo.SmartTefPos;

public class SmartTefPosController {

    private SmartTefPosDAO dao;

    public SmartTefPosController() {
        dao = new SmartTefPosDAO();
    }

    public void salvar(SmartTefPos obj) {
        this.dao.salvar(obj);
    }

    public void alterar(SmartTefPos obj) {
        this.dao.alterar(obj);
    }

    public void excluir(Long id) {
        this.dao.excluir(id);
    }

}

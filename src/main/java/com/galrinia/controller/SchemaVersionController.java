/*
 * Hands SchemaVersion save, update and delete calls to a SchemaVersionDAO created per controller
 * instance; ids here are Integer and reach the DAO unchanged.
 */
package com.galrinia.controller;

import com.galrinia.dao.SchemaVersionDAO;
import com.galrinia.modelo.SchemaVersion;

public class SchemaVersionController {

    private SchemaVersionDAO dao;

    public SchemaVersionController() {
        this.dao = new SchemaVersionDAO();
    }

    public void excluir(Integer id) {
        this.dao.excluir(id);
    }

    public void salvar(SchemaVersion c) {
        this.dao.salvarSchemaVersion(c);
    }

    public void alterar(SchemaVersion c) {
        this.dao.alterar(c);
    }

}

/*
 * Forwards UsuarioGrupo save, update and delete calls to a UsuarioGrupoDAO created in the
 * constructor, one DAO call per method.
 */
package com.galrinia.controller;

import com.galrinia.dao.UsuarioGrupoDAO;
import com.galrinia.modelo.UsuarioGrupo;

public class UsuarioGrupoController {

    private UsuarioGrupoDAO dao;

    public UsuarioGrupoController() {
        dao = new UsuarioGrupoDAO();
    }

    public void salvar(UsuarioGrupo c) {
        this.dao.salvar(c);
    }

    public void alterar(UsuarioGrupo c) {
        this.dao.alterar(c);
    }

    public void excluir(Long id) {
        this.dao.excluir(id);
    }

}

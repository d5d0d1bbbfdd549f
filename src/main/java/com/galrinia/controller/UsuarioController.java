/*
 * Persists Usuario records through a UsuarioDAO, choosing insert or update from the id and keeping
 * the static authenticated-user reference on FormPrincipal in step after an update.
 */
package com.galrinia.controller;

import com.galrinia.dao.UsuarioDAO;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.Usuario;

import java.util.Objects;

public class UsuarioController {

    private UsuarioDAO dao;

    public UsuarioController() {
        dao = new UsuarioDAO();
    }

    public void salvar(Usuario usuario) throws Exception {
        // Null or below 1 means a new record: id 0 is inserted, while id 7 is updated and, if the
        // logged-in user's id is also 7, replaces that reference.
        if (usuario.getId() == null || usuario.getId() < 1) {
            dao.salvar(usuario);
        } else {
            dao.alterar(usuario);
            // Se o usuario autenticado for o mesmo, altera a referencia do objeto
            if (Objects.equals(usuario.getId(), FormPrincipal.USUARIO_AUTENTICADO.getId())) {
                FormPrincipal.USUARIO_AUTENTICADO = usuario;
            }
        }
    }

    /**
     * Always inserts, skipping the id check and the authenticated-user refresh done by salvar.
     */
    public void salvarSincronizacao(Usuario usuario) throws Exception {
        dao.salvar(usuario);
    }

    public void excluir(Long id) {
        dao.excluir(id);
    }

    public void alterar(Usuario usuario) {
        dao.alterar(usuario);
    }

}

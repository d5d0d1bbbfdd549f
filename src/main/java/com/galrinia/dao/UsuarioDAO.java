/*
 * Data access for Usuario: getUsuario loads by id through peloId, salvar persists through save,
 * alterar merges, and excluir removes the loaded record.
 */
package com.galrinia.dao;

import com.galrinia.modelo.Usuario;

public class UsuarioDAO extends GenericDao<Usuario> {

    
    public Usuario getUsuario(Long id) {
        return peloId(id);
    }
 
    @Override
    public void salvar(Usuario usuario) {
        save(usuario, true);
    }

    public void alterar(Usuario usuario) {
        save(usuario, false);
    }

    public void excluir(Long id) {
        excluir(getUsuario(id));
    }

}

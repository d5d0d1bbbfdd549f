/*
 * Data access for UsuarioGrupo: getUsuarioGrupo loads by id through peloId, salvar persists
 * through save, alterar merges, and excluir removes the loaded record.
 */
package com.galrinia.dao;

import com.galrinia.modelo.UsuarioGrupo;

public class UsuarioGrupoDAO extends GenericDao<UsuarioGrupo> {

    public UsuarioGrupo getUsuarioGrupo(Long id) {
        return peloId(id);
    }
 
    @Override
    public void salvar(UsuarioGrupo objeto) {
        save(objeto, true);
    }

    public void alterar(UsuarioGrupo objeto) {
        save(objeto, false);
    }

    public void excluir(Long id) {
        excluir(getUsuarioGrupo(id));
    }

}

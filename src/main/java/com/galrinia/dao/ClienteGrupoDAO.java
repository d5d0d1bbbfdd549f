/*
 * Uses GenericDao's inherited salvar and atualizar instead of save with a flag; deleting by id
 * first fetches the ClienteGrupo through peloId.
 */
package com.galrinia.dao;

import com.galrinia.modelo.ClienteGrupo;

public class ClienteGrupoDAO extends GenericDao<ClienteGrupo> {

    public ClienteGrupo getClienteGrupo(Long codigo) {
        return peloId(codigo);
    }

    public void salvarClienteGrupo(ClienteGrupo obj) {
        salvar(obj);
    }

    public void alterar(ClienteGrupo obj) {
        atualizar(obj);
    }

    public void excluir(Long codigo) {
        excluir(getClienteGrupo(codigo));
    }
}

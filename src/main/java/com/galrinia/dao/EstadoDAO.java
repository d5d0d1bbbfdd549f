/*
 * Estado persistence over GenericDao: salvar passes true to save, alterar passes false, and
 * excluir by id first fetches the Estado.
 */
package com.galrinia.dao;

import com.galrinia.modelo.Estado;

public class EstadoDAO extends GenericDao<Estado> {

    public Estado getEstado(Long codigo) {
        return peloId(codigo);
    }

    @Override
    public void salvar(Estado estado) {
        save(estado, true);
    }

    public void alterar(Estado estado) {
        save(estado, false);
    }

    public void excluir(Long codigo) {
        excluir(getEstado(codigo));
    }
}

/*
 * Data access for Registro: getRegistro loads by id, salvarRegistro persists, alterar merges, and
 * excluir removes the record found by id.
 */
package com.galrinia.dao;

import com.galrinia.modelo.Registro;

public class RegistroDAO extends GenericDao<Registro> {

    public Registro getRegistro(Long id) {

        return peloId(id);

    }

    public void salvarRegistro(Registro banco) {

        salvar(banco);

    }

    public void alterar(Registro banco) {
        atualizar(banco);
    }

    public void excluir(Long id) {

        excluir(getRegistro(id));

    }

}

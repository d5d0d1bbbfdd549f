/*
 * Cliente persistence built on GenericDao: both writes go through save with a true or false flag,
 * and deleting by id loads the Cliente first.
 */
package com.galrinia.dao;

import com.galrinia.modelo.Cliente;

public class ClienteDAO extends GenericDao<Cliente> {

    public Cliente getCliente(Long codigo) {
        return peloId(codigo);
    }

    @Override
    public void salvar(Cliente cliente) {
        save(cliente, true);
    }

    public void alterar(Cliente cliente) {
        save(cliente, false);
    }

    public void excluir(Long codigo) {
        excluir(getCliente(codigo));
    }
}

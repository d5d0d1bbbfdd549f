/*
 * Data access for Vendedor: getVendedor loads by id through peloId, salvar persists through save,
 * alterar merges, and excluir removes the loaded record.
 */
package com.galrinia.dao;

import com.galrinia.modelo.Vendedor;

public class VendedorDAO extends GenericDao<Vendedor> {

    public Vendedor getVendedor(Long id) {

        return peloId(id);

    }
 
    @Override
    public void salvar(Vendedor objeto) {
        save(objeto, true);
    }

    public void alterar(Vendedor objeto) {
        save(objeto, false);
    }

    public void excluir(Long id) {

        excluir(getVendedor(id));

    }

}

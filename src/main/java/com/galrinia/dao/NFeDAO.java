/*
 * Data access for NFe: getNFe loads by id through peloId, salvarObj persists, alterar merges, and
 * excluir removes the loaded record.
 */
package com.galrinia.dao;

import com.galrinia.modelo.NFe;

public class NFeDAO extends GenericDao<NFe> {

    public NFe getNFe(Long id) {

        return peloId(id);

    }

    public void salvarObj(NFe objeto) {
        save(objeto, true);
    }

    public void alterar(NFe objeto) {
        save(objeto, false);
    }

    public void excluir(Long id) {

        excluir(getNFe(id));

    }

}

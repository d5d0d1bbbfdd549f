/*
 * Data access for Ncm: getNcm loads by id, salvar persists through save, alterar merges, and
 * excluir removes the record that getNcm returned.
 */
package com.galrinia.dao;

import com.galrinia.modelo.Ncm;

public class NcmDAO extends GenericDao<Ncm> {

    public Ncm getNcm(Long id) {

        return peloId(id);

    }
 
    @Override
    public void salvar(Ncm cidade) {
        save(cidade, true);
    }

    public void alterar(Ncm cidade) {
        save(cidade, false);
    }

    public void excluir(Long id) {

        excluir(getNcm(id));

    }

}

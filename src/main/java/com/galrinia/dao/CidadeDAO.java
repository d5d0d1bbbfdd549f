/*
 * Cidade persistence over GenericDao: salvar passes true to save, alterar passes false, and
 * excluir by id first fetches the Cidade.
 */
package com.galrinia.dao;

import com.galrinia.modelo.Cidade;

public class CidadeDAO extends GenericDao<Cidade> {

    public Cidade getCidade(Long codigo) {
        return peloId(codigo);
    }

    @Override
    public void salvar(Cidade cidade) {
        save(cidade, true);
    }

    public void alterar(Cidade cidade) {
        save(cidade, false);
    }

    public void excluir(Long codigo) {
        excluir(getCidade(codigo));
    }
}

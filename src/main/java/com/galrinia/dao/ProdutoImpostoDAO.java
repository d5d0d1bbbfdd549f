/*
 * Data access for ProdutoImposto: getProdutoImposto loads by id through peloId, salvar persists
 * through save, alterar merges, and excluir removes the record that lookup returned.
 */
package com.galrinia.dao;

import com.galrinia.modelo.ProdutoImposto;

public class ProdutoImpostoDAO extends GenericDao<ProdutoImposto> {

    
    public ProdutoImposto getProdutoImposto(Long id) {

        return peloId(id);

    }
 
    @Override
    public void salvar(ProdutoImposto produtoImposto) {
        save(produtoImposto, true);
    }

    public void alterar(ProdutoImposto produtoImposto) {
        save(produtoImposto, false);
    }

    public void excluir(Long id) {

        excluir(getProdutoImposto(id));

    }

}

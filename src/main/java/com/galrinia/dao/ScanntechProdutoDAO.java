/*
 * Data access for ScanntechProduto: getObjeto loads by id through peloId, salvarObjeto persists,
 * alterar merges, and excluir removes the record getObjeto returned.
 */
package com.galrinia.dao;

import com.galrinia.modelo.ScanntechProduto;

public class ScanntechProdutoDAO extends GenericDao<ScanntechProduto> {

    public ScanntechProduto getObjeto(Long id) {

        return peloId(id);

    }

    public void salvarObjeto(ScanntechProduto objeto) {
        salvar(objeto);
    }

    public void alterar(ScanntechProduto objeto) {
        atualizar(objeto);
    }

    public void excluir(Long id) {
        excluir(getObjeto(id));
    }

}

/*
 * Data access for VendaCaixaAndamento: get loads by id through peloId, gravar persists through
 * salvar, alterar merges through atualizar, and excluir removes the loaded record.
 */
package com.galrinia.dao;

import com.galrinia.modelo.VendaCaixaAndamento;

public class VendaCaixaAndamentoDAO extends GenericDao<VendaCaixaAndamento> {

    public VendaCaixaAndamento get(Long id) {

        return peloId(id);

    }

    public void gravar(VendaCaixaAndamento objeto) {
        salvar(objeto);
    }

    public void alterar(VendaCaixaAndamento objeto) {
        atualizar(objeto);
    }

    public void excluir(Long id) {

        excluir(get(id));

    }
}

/*
 * Overrides GenericDao's salvar so inserts and updates both go through save, flagged true for
 * salvar and false for alterar; deleting by id loads first via getRegistro.
 */
package com.galrinia.dao;

import com.galrinia.modelo.CaixaContaReceber;

public class CaixaContaReceberDAO extends GenericDao<CaixaContaReceber> {

    public CaixaContaReceber getRegistro(Long codigo) {
        return peloId(codigo);
    }

    @Override
    public void salvar(CaixaContaReceber registro) {
        save(registro, true);
    }

    public void alterar(CaixaContaReceber registro) {
        save(registro, false);
    }

    public void excluir(Long codigo) {
        excluir(getRegistro(codigo));
    }
}

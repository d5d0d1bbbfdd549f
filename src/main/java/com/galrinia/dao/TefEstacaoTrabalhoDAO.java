/*
 * Data access for TefEstacaoTrabalho. getArmazemNotaFiscalEletronica loads one by id through
 * peloId, salvar persists through save, alterar merges, and excluir removes the loaded record.
 */
package com.galrinia.dao;

import com.galrinia.modelo.TefEstacaoTrabalho;

public class TefEstacaoTrabalhoDAO extends GenericDao<TefEstacaoTrabalho> {

    public TefEstacaoTrabalho getArmazemNotaFiscalEletronica(Long id) {

        return peloId(id);

    }
 
    @Override
    public void salvar(TefEstacaoTrabalho objeto) {
        save(objeto, true);
    }

    public void alterar(TefEstacaoTrabalho objeto) {

        save(objeto, false);

    }

    public void excluir(Long id) {

        excluir(getArmazemNotaFiscalEletronica(id));

    }

}

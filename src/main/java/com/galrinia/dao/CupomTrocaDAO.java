/*
 * CupomTroca access reusing GenericDao's inherited salvar and atualizar, with excluir by id
 * looking the coupon up before passing it to the inherited delete.
 */
package com.galrinia.dao;

import com.galrinia.modelo.CupomTroca;

public class CupomTrocaDAO extends GenericDao<CupomTroca> {

    public CupomTroca getCupomTroca(Long codigo) {
        return peloId(codigo);
    }

    public void salvarCupomTroca(CupomTroca obj) {
        salvar(obj);
    }

    public void alterar(CupomTroca obj) {
        atualizar(obj);
    }

    public void excluir(Long codigo) {
        excluir(getCupomTroca(codigo));
    }
}

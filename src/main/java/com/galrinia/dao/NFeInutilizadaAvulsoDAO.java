/*
 * Data access for NFeInutilizadaAvulso, delegating to the inherited salvar to persist, atualizar
 * to merge, and excluir after a get lookup.
 */
package com.galrinia.dao;

import com.galrinia.modelo.NFeInutilizadaAvulso;

public class NFeInutilizadaAvulsoDAO extends GenericDao<NFeInutilizadaAvulso> {

    public NFeInutilizadaAvulso get(Long id) {

        return peloId(id);

    }

    public void salvarObj(NFeInutilizadaAvulso objeto) {
        salvar(objeto);
    }

    public void alterar(NFeInutilizadaAvulso objeto) {
        atualizar(objeto);
    }

    public void excluir(Long id) {
        excluir(get(id));
    }

}

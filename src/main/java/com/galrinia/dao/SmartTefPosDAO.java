/*
 * Data access for SmartTefPos: getSmartTefPos loads by id, salvar persists through save, alterar
 * merges, and excluir removes the record that lookup returned.
 */
package com.galrinia.dao;

import com.galrinia.modelo.SmartTefPos;

public class SmartTefPosDAO extends GenericDao<SmartTefPos> {

    public SmartTefPos getSmartTefPos(Long id) {

        return peloId(id);

    }
 
    @Override
    public void salvar(SmartTefPos objeto) {
        save(objeto, true);
    }

    public void alterar(SmartTefPos objeto) {

        save(objeto, false);

    }

    public void excluir(Long id) {

        excluir(getSmartTefPos(id));

    }

}

/*
 * Etiqueta access using GenericDao's inherited salvar and atualizar, with deletion by id fetching
 * the label through peloId first.
 */
package com.galrinia.dao;

import com.galrinia.modelo.Etiqueta;

public class EtiquetaDAO extends GenericDao<Etiqueta> {

    public Etiqueta getEtiqueta(Long codigo) {
        return peloId(codigo);
    }

    public void salvarEtiqueta(Etiqueta obj) {
        salvar(obj);
    }

    public void alterar(Etiqueta obj) {
        atualizar(obj);
    }

    public void excluir(Long codigo) {
        excluir(getEtiqueta(codigo));
    }
}

/*
 * getCte and salvarCte work on EmpresaContador, delegating to peloId and the inherited salvar;
 * alterar uses atualizar, and excluir loads before deleting.
 */
package com.galrinia.dao;

import com.galrinia.modelo.EmpresaContador;

public class EmpresaContadorDAO extends GenericDao<EmpresaContador> {

    public EmpresaContador getCte(Long codigo) {
        return peloId(codigo);
    }

    public void salvarCte(EmpresaContador obj) {
        salvar(obj);
    }

    public void alterar(EmpresaContador obj) {
        atualizar(obj);
    }

    public void excluir(Long codigo) {
        excluir(getCte(codigo));
    }
}

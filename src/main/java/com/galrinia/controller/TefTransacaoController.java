/*
 * Forwards TefTransacao calls to the TefTransacaoDAO in this same package, so no import is needed;
 * salvar uses the DAO's inherited salvar.
 */
package com.galrinia.controller;

import com.galrinia.modelo.TefTransacao;

public class TefTransacaoController {

    private TefTransacaoDAO dao = new TefTransacaoDAO();

    public void excluir(Long id) {
        this.dao.excluir(id);
    }

    public void salvar(TefTransacao obj) {
        this.dao.salvar(obj);
    }

    public void alterar(TefTransacao obj) {
        this.dao.alterar(obj);
    }

}

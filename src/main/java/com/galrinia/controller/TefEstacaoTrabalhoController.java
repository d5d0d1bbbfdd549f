/*
 * Sends TefEstacaoTrabalho save, update and delete requests straight to a TefEstacaoTrabalhoDAO
 * created in the constructor, with no validation or extra steps in between.
 */
package com.galrinia.controller;

import com.galrinia.dao.TefEstacaoTrabalhoDAO;
import com.galrinia.modelo.TefEstacaoTrabalho;

public class TefEstacaoTrabalhoController {

    private TefEstacaoTrabalhoDAO dao;

    public TefEstacaoTrabalhoController() {
        dao = new TefEstacaoTrabalhoDAO();
    }

    public void salvar(TefEstacaoTrabalho obj) {
        this.dao.salvar(obj);
    }

    public void alterar(TefEstacaoTrabalho obj) {
        this.dao.alterar(obj);
    }

    public void excluir(Long id) {
        this.dao.excluir(id);
    }

}

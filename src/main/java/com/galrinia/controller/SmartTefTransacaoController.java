/*
 * Forwards SmartTefTransacao operations to a DAO created by the field initializer, so no
 * constructor is declared; saving maps to the DAO's salvarSmartTefTransacao.
 */
package com.galrinia.controller;

import com.galrinia.dao.SmartTefTransacaoDAO;
import com.galrinia.modelo.SmartTefTransacao;

public class SmartTefTransacaoController {

    private SmartTefTransacaoDAO dao = new SmartTefTransacaoDAO();

    public void excluir(Long id) {
        this.dao.excluir(id);
    }

    public void salvar(SmartTefTransacao obj) {
        this.dao.salvarSmartTefTransacao(obj);
    }

    public void alterar(SmartTefTransacao obj) {
        this.dao.alterar(obj);
    }

}

/*
 * Passes VendaCaixaAndamento calls to a final VendaCaixaAndamentoDAO built in the constructor;
 * saving is routed to the DAO's gravar, while update and delete map directly.
 */
package com.galrinia.controller;

import com.galrinia.dao.VendaCaixaAndamentoDAO;
import com.galrinia.modelo.VendaCaixaAndamento;

public class VendaCaixaAndamentoController {

    private final VendaCaixaAndamentoDAO dao;

    public VendaCaixaAndamentoController() {
        dao = new VendaCaixaAndamentoDAO();
    }

    public void excluir(Long id) {
        this.dao.excluir(id);
    }

    public void salvar(VendaCaixaAndamento reg) {
        this.dao.gravar(reg);
    }

    public void alterar(VendaCaixaAndamento reg) {
        this.dao.alterar(reg);
    }

}

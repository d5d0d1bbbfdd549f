/*
 * Routes Venda save, update and delete to a VendaDAO, logging each removal after the DAO call
 * returns; closing a sale is simply a save.
 */
package com.galrinia.controller;

import com.galrinia.dao.VendaDAO;
import com.galrinia.modelo.Venda;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class VendaController {

    private static Logger logger = Logger.getLogger(VendaController.class.getSimpleName());

    private VendaDAO dao;

    public VendaController() {
        // The logger is static, so constructing any controller resets the shared level to INFO.
        logger.setLevel(Level.INFO);
        dao = new VendaDAO();
    }

    public void salvar(Venda venda) {
        dao.salvarVenda(venda);
    }

    public void alterar(Venda venda) {
        dao.alterarVenda(venda);
    }

    public void excluir(Long id) {
        dao.excluir(id);
        logger.info("Venda removida");
    }

    public void fecharVenda(Venda venda) {
        this.salvar(venda);
    }

}

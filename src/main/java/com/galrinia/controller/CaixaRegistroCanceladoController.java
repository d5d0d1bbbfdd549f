/*
 * Passes CaixaRegistroCancelado saves, updates and deletes to one CaixaRegistroCanceladoDAO built
 * in the constructor, without checks of its own.
 */
package com.galrinia.controller;

import com.galrinia.dao.CaixaRegistroCanceladoDAO;
import com.galrinia.modelo.CaixaRegistroCancelado;

public class CaixaRegistroCanceladoController {

	private CaixaRegistroCanceladoDAO dao = null;

	public CaixaRegistroCanceladoController() {
		dao = new CaixaRegistroCanceladoDAO();
	}

	public void salvar(CaixaRegistroCancelado reg) {
		dao.salvar(reg);
	}

	public void alterar(CaixaRegistroCancelado reg) {
		dao.alterar(reg);
	}

	public void excluir(Long id) {
		dao.excluir(id);
	}

	/**
	 * Reads only the id; a null reg fails before the DAO is reached.
	 */
	public void excluir(CaixaRegistroCancelado reg) {
		dao.excluir(reg.getId());
	}

}

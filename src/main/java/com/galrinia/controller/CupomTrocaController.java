/*
 * Routes CupomTroca persistence calls to one CupomTrocaDAO.
 */
package com.galrinia.controller;

import com.galrinia.dao.CupomTrocaDAO;
import com.galrinia.modelo.CupomTroca;

public class CupomTrocaController {

	private CupomTrocaDAO dao = null;

	public CupomTrocaController() {
		dao = new CupomTrocaDAO();

	}

	public void excluir(Long id) {
		dao.excluir(id);
	}

	public void salvar(CupomTroca objeto) {
		// Saves go through salvarCupomTroca rather than the generic path that alterar uses.
		dao.salvarCupomTroca(objeto);
	}

	public void alterar(CupomTroca objeto) {
		dao.alterar(objeto);
	}

}

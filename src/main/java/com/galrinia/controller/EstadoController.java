/*
 * Forwards Estado save, update and delete to an EstadoDAO created when the controller is
 * constructed.
 */
package com.galrinia.controller;

import com.galrinia.dao.EstadoDAO;
import com.galrinia.modelo.Estado;

public class EstadoController {

	private EstadoDAO dao = new EstadoDAO();

	public void salvar(Estado objeto) {
		dao.salvar(objeto);
	}

	public void excluir(Long id) {
		dao.excluir(id);
	}

	public void alterar(Estado objeto) {
		dao.alterar(objeto);
	}
}

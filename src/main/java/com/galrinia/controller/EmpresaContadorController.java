/*
 * Forwards EmpresaContador save, update and delete calls to a DAO.
 */
package com.galrinia.controller;

import com.galrinia.dao.EmpresaContadorDAO;
import com.galrinia.modelo.EmpresaContador;

public class EmpresaContadorController {

	/**
	 * Static, so every new controller replaces the DAO that all instances share.
	 */
	private static EmpresaContadorDAO dao = null;

	public EmpresaContadorController() {
		dao = new EmpresaContadorDAO();
	}

	
	public void salvar(EmpresaContador objeto) {
		dao.salvar(objeto);
	}

	public void alterar(EmpresaContador objeto) {
		dao.alterar(objeto);
	}

	public void excluir(Long id) {
		dao.excluir(id);
	}
}

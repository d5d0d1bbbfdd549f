/*
 * Passes save, update and delete of an EstacaoDeTrabalhoConfiguracaoNFCe straight to one
 * EstacaoDeTrabalhoConfiguracaoNFCeDAO, created once per controller instance, with no validation
 * or transaction code here.
 */
package com.galrinia.controller;

import com.galrinia.dao.EstacaoDeTrabalhoConfiguracaoNFCeDAO;
import com.galrinia.modelo.EstacaoDeTrabalhoConfiguracaoNFCe;

/**
 * Controller responsável pelas operações de persistencia na base de dados
 *
 *
 */
public class EstacaoDeTrabalhoConfiguracaoNFCeController {

	private EstacaoDeTrabalhoConfiguracaoNFCeDAO dao = null;

	public EstacaoDeTrabalhoConfiguracaoNFCeController() {
		dao = new EstacaoDeTrabalhoConfiguracaoNFCeDAO();
	}

	
	public void salvar(EstacaoDeTrabalhoConfiguracaoNFCe objeto) {
		dao.salvar(objeto);
	}

	public void alterar(EstacaoDeTrabalhoConfiguracaoNFCe objeto) {
		dao.alterar(objeto);
	}

	/**
	 * Deletes by id alone, so no loaded object is needed.
	 */
	public void excluir(Long id) {
		dao.excluir(id);
	}
}

/*
 * Checked exception that carries a list of group names. Its message is always the class name, so
 * callers must read the details from the list.
 */
package com.galrinia.integracao.poscontrole.excecoes;

import java.util.ArrayList;
import java.util.List;

public class PosControleGrupoExcecao extends Exception {

	public PosControleGrupoExcecao(List<String> nomeGrupoList) {
		super("PosControleGrupoExcecao");
		this.nomeGrupoList = nomeGrupoList;
	}

	/**
	 * The initializer runs before the constructor body, so the constructor argument replaces it,
	 * even when that argument is null.
	 */
	private List<String> nomeGrupoList = new ArrayList<String>();

	public List<String> getNomeGrupoList() {
		return nomeGrupoList;
	}

	public void setNomeGrupoList(List<String> nomeGrupoList) {
		this.nomeGrupoList = nomeGrupoList;
	}

}

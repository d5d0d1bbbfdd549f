/*
 * Data access for VendaImpressoraProducao: get loads a record by id through peloId, salvarObj
 * persists via salvar, alterar merges via atualizar, and excluir removes the loaded record.
 */
package com.galrinia.dao;

import com.galrinia.modelo.VendaImpressoraProducao;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VendaImpressoraProducaoDAO extends GenericDao<VendaImpressoraProducao> { 
	
	private static final Logger log = LoggerFactory.getLogger(VendaImpressoraProducaoDAO.class);

	public VendaImpressoraProducao get(Long id) {

		return peloId(id);

	}

	public void salvarObj(VendaImpressoraProducao registro) {
		salvar(registro);
	}

	public void alterar(VendaImpressoraProducao registros) {
		atualizar(registros);
	}

	public void excluir(Long id) {

		excluir(get(id));

	}

}

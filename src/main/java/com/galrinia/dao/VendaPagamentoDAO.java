/*
 * Data access for VendaPagamento: getVendaPagamento loads by id, salvar persists through save,
 * alterar merges, and excluir removes the loaded record.
 */
package com.galrinia.dao;

import com.galrinia.modelo.VendaPagamento;

public class VendaPagamentoDAO extends GenericDao<VendaPagamento> {

	public VendaPagamento getVendaPagamento(Long id) {

		return peloId(id);

	}

	@Override
	public void salvar(VendaPagamento vp) {
		save(vp, true);
	}

	public void alterar(VendaPagamento vp) {
		save(vp, false);
	}

	public void excluir(Long id) {
		excluir(getVendaPagamento(id));
	}

}

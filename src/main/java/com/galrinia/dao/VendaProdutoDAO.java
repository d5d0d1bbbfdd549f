/*
 * Data access for VendaProduto: getVendaProduto loads by id through peloId, salvar persists
 * through save, alterar merges, and excluir removes the loaded record.
 */
package com.galrinia.dao;

import com.galrinia.modelo.VendaProduto;

public class VendaProdutoDAO extends GenericDao<VendaProduto> {

	public VendaProduto getVendaProduto(Long id) {

		return peloId(id);

	}

	@Override
	public void salvar(VendaProduto vendaProduto) {
		save(vendaProduto, true);
	}

	public void alterar(VendaProduto vendaProduto) {
		save(vendaProduto, false);
	}

	public void excluir(Long id) {

		excluir(getVendaProduto(id));

	}

}

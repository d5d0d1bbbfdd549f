/*
 * Loads the payments recorded for a sale by filtering the payment repository on that sale.
 */
package com.galrinia.servico.venda;

import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaPagamento;
import com.galrinia.repositorio.VendaPagamentoRepository;
import com.galrinia.repositorio.filtro.VendaPagamentoFiltro;

import java.util.List;

public class VendaPagamentosDaVenda {

	private static VendaPagamentoRepository vendaPagamentoRepository = new VendaPagamentoRepository();

	public static List<VendaPagamento> pagamentos(Venda venda) {
		VendaPagamentoFiltro filtro = new VendaPagamentoFiltro();
		// The filter is keyed by the `Venda` object itself, not by a raw id.
		filtro.setIdvenda(venda);

		List<VendaPagamento> pagamentos = vendaPagamentoRepository.filtrados(filtro);

		return pagamentos;
	}
	
}

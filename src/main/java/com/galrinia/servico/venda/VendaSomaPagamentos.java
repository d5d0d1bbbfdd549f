/*
 * Sums the payments recorded for a sale, split by the crediario flag of each payment type:
 * `credito` adds the crediario payments and `avista` adds all the rest. Both methods load the
 * payments through the same filter on the sale.
 */
package com.galrinia.servico.venda;

import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaPagamento;
import com.galrinia.repositorio.VendaPagamentoRepository;
import com.galrinia.repositorio.filtro.VendaPagamentoFiltro;

import java.math.BigDecimal;
import java.util.List;

public class VendaSomaPagamentos {

	/**
	 * A static field serves as the running total because the lambdas below cannot reassign a local
	 * variable. Both methods share it and reset it to zero at the start of each call.
	 */
	private static BigDecimal valor = BigDecimal.ZERO;

	public static BigDecimal credito(Venda venda) {

		VendaPagamentoRepository vendaPagamentoRepository = new VendaPagamentoRepository();

		VendaPagamentoFiltro vendaPagamentoFiltro = new VendaPagamentoFiltro();
		vendaPagamentoFiltro.setIdvenda(venda);

		List<VendaPagamento> pagamentos = vendaPagamentoRepository.filtrados(vendaPagamentoFiltro);

		valor = BigDecimal.ZERO;
		// For example, payments of 50 by crediario and 30 in cash give 50 here and 30 from
		// `avista`.
		pagamentos.stream().filter(pg -> pg.getTipoPagamento().isCrediario())
				.forEach(vp -> valor = valor.add(vp.getValor()));

		return valor;

	}

	public static BigDecimal avista(Venda venda) {

		VendaPagamentoRepository vendaPagamentoRepository = new VendaPagamentoRepository();

		VendaPagamentoFiltro vendaPagamentoFiltro = new VendaPagamentoFiltro();
		vendaPagamentoFiltro.setIdvenda(venda);

		List<VendaPagamento> pagamentos = vendaPagamentoRepository.filtrados(vendaPagamentoFiltro);

		valor = BigDecimal.ZERO;
		pagamentos.stream().filter(pg -> !pg.getTipoPagamento().isCrediario())
				.forEach(vp -> valor = valor.add(vp.getValor()));

		return valor;

	}

}

/*
 * Shows a TipoPagamento in a cell as the text of its id; parse returns the object it receives,
 * only cast.
 */
package com.galrinia.util.cellrenderer.formatter;

import com.galrinia.modelo.TipoPagamento;
import com.galrinia.util.CampoUtil;
import com.towel.bean.Formatter;

public class TipoPagamentoFormatter implements Formatter {
	@Override
	public String format(Object objeto) {
		TipoPagamento valor = (TipoPagamento) objeto;
		// A null value throws NullPointerException at getId.
		return CampoUtil.converterParaString(valor.getId());
	}

	@Override
	public Object parse(Object objeto) {
		TipoPagamento valor = (TipoPagamento) objeto;

		return valor;
	}

	@Override
	public String getName() {
		return "TipoPagamento";
	}
}

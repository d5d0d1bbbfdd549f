/*
 * Shows a Venda in a cell as the text of its id, and parse hands back the same Venda; a null value
 * fails at getId.
 */
package com.galrinia.util.cellrenderer.formatter;

import com.galrinia.modelo.Venda;
import com.galrinia.util.CampoUtil;
import com.towel.bean.Formatter;

public class VendaFormatter implements Formatter {
	@Override
	public String format(Object objeto) {
		Venda valor = (Venda) objeto;
		return CampoUtil.converterParaString(valor.getId());
	}

	@Override
	public Object parse(Object objeto) {
		Venda valor = (Venda) objeto;

		return valor;
	}

	@Override
	public String getName() {
		return "venda";
	}
}

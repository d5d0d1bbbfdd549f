/*
 * Converts BigDecimal cell values to money text and back through CampoUtil helpers, under the name
 * "total", which other formatters here also use.
 */
package com.galrinia.util.cellrenderer.formatter;

import com.galrinia.util.CampoUtil;
import com.towel.bean.Formatter;

import java.math.BigDecimal;

public class DinheiroFormatter implements Formatter{
	@Override
	public String format(Object objeto) {
		BigDecimal valor = (BigDecimal)objeto;
		return CampoUtil.converteBigDecimal2StringMoedaReal(valor);
	}

	@Override
	public Object parse(Object objeto) {
		String valor = (String) objeto;
		return CampoUtil.DF2Exatado(valor);
	}


	@Override
	public String getName()
	{
		return "total";
	}
	
}

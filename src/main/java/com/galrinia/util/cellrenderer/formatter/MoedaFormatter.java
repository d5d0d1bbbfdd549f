/*
 * Converts BigDecimal cell values to text with converteBigDecimal2StringDown and parses text back
 * with retornaBigDecimalFormatado, the same parser the percentage formatter uses.
 */
package com.galrinia.util.cellrenderer.formatter;

import com.galrinia.util.CampoUtil;
import com.towel.bean.Formatter;

import java.math.BigDecimal;

public class MoedaFormatter implements Formatter{
	@Override
	public String format(Object objeto) {
		BigDecimal valor = (BigDecimal)objeto;
		return CampoUtil.converteBigDecimal2StringDown(valor);
	}

	@Override
	public Object parse(Object objeto) {
		String valor = (String) objeto;
		return CampoUtil.retornaBigDecimalFormatado(valor);
	}


	@Override
	public String getName()
	{
		return "total";
	}
	
}

/*
 * Shows BigDecimal cell values as text followed by a percent sign.
 */
package com.galrinia.util.cellrenderer.formatter;

import com.galrinia.util.CampoUtil;
import com.towel.bean.Formatter;

import java.math.BigDecimal;

public class PorcentagemFormatter implements Formatter{
	@Override
	public String format(Object objeto) {
		BigDecimal valor = (BigDecimal)objeto;
		return CampoUtil.converteBigDecimal2String(valor)+"%";
	}

	@Override
	public Object parse(Object objeto) {
		// The text is passed as given, so a trailing "%" written by format reaches
		// retornaBigDecimalFormatado unchanged.
		String valor = (String) objeto;
		return CampoUtil.retornaBigDecimalFormatado(valor);
	}


	@Override
	public String getName()
	{
		return "total";
	}
	
}

/*
 * Converts BigInteger cell values to and from text through CampoUtil, under the name "valor".
 */
package com.galrinia.util.cellrenderer.formatter;

import com.galrinia.util.CampoUtil;
import com.towel.bean.Formatter;

import java.math.BigInteger;

public class BigIntegerFormatter implements Formatter{
	@Override
	public String format(Object objeto) {
		// Any non-BigInteger value makes this cast throw ClassCastException.
		BigInteger valor = (BigInteger)objeto;
		return CampoUtil.converterParaString(valor);
	}



	@Override
	public Object parse(Object objeto) {
		String valor = (String) objeto;
		return CampoUtil.converteBigInteger(valor);
	}


	@Override
	public String getName()
	{
		return "valor";
	}
	
}

/*
 * Converts Integer cell values to text and back through CampoUtil.
 */
package com.galrinia.util.cellrenderer.formatter;

import com.galrinia.util.CampoUtil;
import com.towel.bean.Formatter;

public class IntegerFormatter implements Formatter{
	@Override
	public String format(Object objeto) {
		Integer valor = (Integer) objeto;
		// A null cell shows as an empty string and never reaches CampoUtil.
		if(valor != null){
			return CampoUtil.integerToString(valor);
		}
		return "";
	}

	@Override
	public Object parse(Object objeto) {
		String valor = (String) objeto;
		return CampoUtil.converteInt(valor);
	}


	@Override
	public String getName()
	{
		return "inteiro";
	}
	
}

/*
 * Converts Long cell values to text and back through CampoUtil.
 */
package com.galrinia.util.cellrenderer.formatter;

import com.galrinia.util.CampoUtil;
import com.towel.bean.Formatter;

public class LongFormatter implements Formatter{
	@Override
	public String format(Object objeto) {
		Long valor = (Long) objeto;
		return CampoUtil.converterParaString(valor);
	}



	@Override
	public Object parse(Object objeto) {
		String valor = "";
		// A non-String input is caught and parsed as an empty string; a null input passes the cast
		// and reaches converteLong as null.
		try {
			valor = (String) objeto;
		} catch (Exception e) {
			
		}
		return CampoUtil.converteLong(valor);
	}


	@Override
	public String getName()
	{
		return "total";
	}
	
}

/*
 * Converts LocalDate cell values to text and back through DataUtil, so the layout is whatever
 * DataUtil uses; it shares the name "data".
 */
package com.galrinia.util.cellrenderer.formatter;

import com.galrinia.util.DataUtil;
import com.towel.bean.Formatter;

import java.time.LocalDate;

public class LocalDateFormatter implements Formatter{
	@Override
	public String format(Object objeto) {
		LocalDate valor = (LocalDate)objeto;
		return DataUtil.asString(valor);
	}



	@Override
	public Object parse(Object objeto) {
		String valor = (String) objeto;
		return DataUtil.asLocalDateString(valor);
	}


	@Override
	public String getName()
	{
		return "data";
	}
	
}

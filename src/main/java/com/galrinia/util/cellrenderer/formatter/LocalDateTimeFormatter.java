/*
 * Converts LocalDateTime cell values to text and back through DataUtil, so the layout is whatever
 * DataUtil uses; it shares the name "data".
 */
package com.galrinia.util.cellrenderer.formatter;

import com.galrinia.util.DataUtil;
import com.towel.bean.Formatter;

import java.time.LocalDateTime;

public class LocalDateTimeFormatter implements Formatter{
	@Override
	public String format(Object objeto) {
		LocalDateTime valor = (LocalDateTime)objeto;
		return DataUtil.asString(valor);
	}



	@Override
	public Object parse(Object objeto) {
		String valor = (String) objeto;
		return DataUtil.asLocalDateTime(valor);
	}


	@Override
	public String getName()
	{
		return "data";
	}
	
}

/*
 * Converts Date cell values to text with two-digit day and month, four-digit year and 24-hour time
 * to the second, and parses that pattern back.
 */
package com.galrinia.util.cellrenderer.formatter;

import com.towel.bean.Formatter;
import com.towel.time.DateUtils;

import java.util.Date;

public class DataFormatter implements Formatter{
	@Override
	public String format(Object objeto) {
		Date valor = (Date)objeto;
		return DateUtils.format(valor, "dd/MM/yyyy HH:mm:ss");
	}



	@Override
	public Object parse(Object objeto) {
		String valor = (String) objeto;
		return DateUtils.parseDate(valor, "dd/MM/yyyy HH:mm:ss");
	}


	@Override
	public String getName()
	{
		return "data";
	}
	
}

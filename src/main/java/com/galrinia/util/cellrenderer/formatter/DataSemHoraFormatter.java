/*
 * Converts Date cell values to day/month/year text without time and parses that pattern back; it
 * shares the name "data" with the other date formatters.
 */
package com.galrinia.util.cellrenderer.formatter;

import com.towel.bean.Formatter;
import com.towel.time.DateUtils;

import java.util.Date;

public class DataSemHoraFormatter implements Formatter{
	@Override
	public String format(Object objeto) {
		Date valor = (Date)objeto;
		return DateUtils.format(valor, "dd/MM/yyyy");
	}



	@Override
	public Object parse(Object objeto) {
		String valor = (String) objeto;
		return DateUtils.parseDate(valor, "dd/MM/yyyy");
	}


	@Override
	public String getName()
	{
		return "data";
	}
	
}

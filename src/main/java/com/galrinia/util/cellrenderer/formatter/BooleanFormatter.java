/*
 * Converts Boolean cell values to "true"/"false" text and back.
 */
package com.galrinia.util.cellrenderer.formatter;

import com.towel.bean.Formatter;

public class BooleanFormatter implements Formatter {

	@Override
	public String format(Object objeto) {
		Boolean valor = (Boolean) objeto;
		return String.valueOf(valor);
	}

	@Override
	public Object parse(Object objeto) {
		String valor = (String) objeto;
		// Boolean.valueOf gives true only for "true" in any letter case; null or other text gives
		// false.
		return Boolean.valueOf(valor);
	}

	@Override
	public String getName() {
		return "booleano";
	}
}

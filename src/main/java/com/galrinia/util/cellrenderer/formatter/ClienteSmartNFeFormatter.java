/*
 * Shows a Cliente in a cell by its nome fantasia, falling back to "CONSUMIDOR FINAL" when there is
 * no client.
 */
package com.galrinia.util.cellrenderer.formatter;

import com.galrinia.modelo.Cliente;
import com.towel.bean.Formatter;

import org.apache.commons.lang3.StringUtils;

public class ClienteSmartNFeFormatter implements Formatter{
	@Override
	public String format(Object objeto) {
		Cliente valor = (Cliente)objeto;
		
		// The fallback is chosen for a null client or a blank razão social, whatever the nome
		// fantasia holds.
		if(valor == null || StringUtils.isBlank(valor.getRazaoSocial())){
			return "CONSUMIDOR FINAL";
		}
		
		return valor.getNomeFantasia();
	}



	@Override
	public Object parse(Object objeto) {
		Cliente valor = (Cliente) objeto;
		
		if(valor == null){
			return "CONSUMIDOR FINAL";
		}

		return valor;
	}


	@Override
	public String getName()
	{
		return "Cliente";
	}
	
}

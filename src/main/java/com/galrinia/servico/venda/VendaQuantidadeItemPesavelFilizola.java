package com.galrinia.servico.venda;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class VendaQuantidadeItemPesavelFilizola {

	// O peso em gramas fica nas posicoes 7 a 11 do codigo de barras
	public static BigDecimal quantidade(String codigo) {
		return new BigDecimal(codigo.substring(7, 12).replaceFirst("^0", "")).divide(new BigDecimal("1000.0"))
				.setScale(3, RoundingMode.UP);
	}
}

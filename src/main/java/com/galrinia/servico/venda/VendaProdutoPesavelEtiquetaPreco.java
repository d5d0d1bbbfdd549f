/*
 * Turns the price printed in a weighable-item barcode into a quantity by dividing it by the price
 * per kilo, kept to 4 decimals.
 */
package com.galrinia.servico.venda;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class VendaProdutoPesavelEtiquetaPreco {

	public static BigDecimal quantidade(String codigo, BigDecimal valorQuilo) {
		// For example, characters 6-11 of "001250" become "012.50", and dividing by 25 gives
		// 0.5000.
		String precoSemCentados = codigo.substring(6, 10).replaceFirst("^0", "");
		String centados = codigo.substring(10, 12);
		String precoFormatado = precoSemCentados + "." + centados;

		BigDecimal totalProduto = new BigDecimal(precoFormatado).divide(valorQuilo, 4, RoundingMode.HALF_UP);

		return totalProduto;
	}
	
	public static BigDecimal quantidadeCodigo6Digito(String codigo, BigDecimal valorQuilo) {
		// For example, characters 7-12 of "012500" become "012.500", and dividing by 25 gives
		// 0.5000.
		String precoSemCentados = codigo.substring(7, 10);
		String centados = codigo.substring(10, 13);
		String precoFormatado = precoSemCentados + "." + centados;
		BigDecimal preco = new BigDecimal(precoFormatado).setScale(4, RoundingMode.HALF_UP);

		BigDecimal quantidade = preco.divide(valorQuilo, 4, RoundingMode.HALF_UP);

		return quantidade;
	}
	
}

/*
 * Splits the barcode of a weighable item into a product code and a price. Each code method skips
 * character 0, reads the next 4, 5 or 6 characters as an integer, and returns it as text with any
 * leading zeros removed. `codigo` and `codigoSeisDigitos` read the same range. Text that is not
 * numeric throws `NumberFormatException` to the caller.
 */
package com.galrinia.servico.venda;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VendaQuebrarCodigoProdutoPesavel {

	private static final Logger log = LoggerFactory.getLogger(VendaQuebrarCodigoProdutoPesavel.class);

	public static String codigo(String codigo) {
		log.info("codigo: {}", codigo);
		log.info("Capturando o codigo de barras do produto pesavel em 6 digitos");
		// For example, "2001234..." gives "001234" here, which is returned as "1234".
		int codigoConvertido = Integer.valueOf(codigo.substring(1, 7));

		return String.valueOf(codigoConvertido);
	}

	public static String codigoQuatroDigitos(String codigo) {
		log.info("codigo: {}", codigo);
		log.info("Capturando o codigo de barras do produto pesavel em 4 digitos");
		int codigoConvertido = Integer.valueOf(codigo.substring(1, 5));

		return String.valueOf(codigoConvertido);
	}

	public static String codigoCincoDigitos(String codigo) {
		log.info("codigo: {}", codigo);
		log.info("Capturando o codigo de barras do produto pesavel em 5 digitos");
		int codigoConvertido = Integer.valueOf(codigo.substring(1, 6));

		return String.valueOf(codigoConvertido);
	}
	
	public static String codigoSeisDigitos(String codigo) {
		log.info("codigo: {}", codigo);
		log.info("Capturando o codigo de barras do produto pesavel em 6 digitos");
		int codigoConvertido = Integer.valueOf(codigo.substring(1, 7));

		return String.valueOf(codigoConvertido);
	}

	/**
	 * Reads characters 7-8 as reais and 9-11 as a three-digit fraction. For example, "12500" at
	 * those positions gives 12.500.
	 */
	public static BigDecimal retornaPreco(String codigo) {
		log.info("codigo: {}", codigo);
		log.info("Capturando o preço de um produto na etiqueta pesavel");
		// The substrings are taken outside the `try`, so a code shorter than 12 characters throws
		// instead of returning zero.
		String reais = codigo.substring(7, 9);
		String centavos = codigo.substring(9, 12);
		String preco = reais + "." + centavos;

		try {
			return new BigDecimal(preco);
		} catch (Exception e) {
			// Any parse failure of the built text returns ZERO instead of throwing.
			return BigDecimal.ZERO;
		}
	}
}

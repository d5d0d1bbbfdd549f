/*
 * Builds one ContratoDTO filled with fixed sample data, namely seller and buyer details, amounts
 * and twelve monthly installments, then calls criarVendedor on it, prints it and returns it. A
 * single Calendar is moved to each date in turn, and every Date is taken from it with getTime
 * before the next set call changes it.
 */
package com.galrinia.dto.contrato;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

public class ContratoFicticio {

	/**
	 * Each call builds a new DTO and prints it to standard output before returning it.
	 */
	public static ContratoDTO criar() {
		// Criando dados fictícios para o objeto ContratoDTO
		Calendar cal = Calendar.getInstance();

		// The three-argument set changes only year, month and day, so every Date built here keeps
		// the time of day from Calendar.getInstance rather than midnight.
		cal.set(2024, Calendar.JANUARY, 1);
		Date primeiroVencimento = cal.getTime();

		cal.set(2023, Calendar.JUNE, 15);
		Date dataCompra = cal.getTime();

		cal.set(2024, Calendar.FEBRUARY, 1);
		// The twelve installment due dates fall on the first of each month, from February 2024 to
		// January 2025.
		Date parcela1Vencimento = cal.getTime();

		cal.set(2024, Calendar.MARCH, 1);
		Date parcela2Vencimento = cal.getTime();

		cal.set(2024, Calendar.APRIL, 1);
		Date parcela3Vencimento = cal.getTime();

		cal.set(2024, Calendar.MAY, 1);
		Date parcela4Vencimento = cal.getTime();

		cal.set(2024, Calendar.JUNE, 1);
		Date parcela5Vencimento = cal.getTime();

		cal.set(2024, Calendar.JULY, 1);
		Date parcela6Vencimento = cal.getTime();

		cal.set(2024, Calendar.AUGUST, 1);
		Date parcela7Vencimento = cal.getTime();

		cal.set(2024, Calendar.SEPTEMBER, 1);
		Date parcela8Vencimento = cal.getTime();

		cal.set(2024, Calendar.OCTOBER, 1);
		Date parcela9Vencimento = cal.getTime();

		cal.set(2024, Calendar.NOVEMBER, 1);
		Date parcela10Vencimento = cal.getTime();

		cal.set(2024, Calendar.DECEMBER, 1);
		Date parcela11Vencimento = cal.getTime();

		cal.set(2025, Calendar.JANUARY, 1);
		Date parcela12Vencimento = cal.getTime();

		// Arguments are positional, so their order must match the ContratoDTO constructor; twelve
		// installments of 5000.00 add up to 60000.00, the same as the third amount.
		ContratoDTO contratoDTO = new ContratoDTO(
				"123456789",
				"Vendedor Fictício",
				"Vendedor Ltda",
				"123.456.789-00",
				"(11) 1234-5678",
				"Rua Fictícia, 123",
				"vendedor@exemplo.com",
				"Comprador Fictício",
				"Comprador S/A",
				"987.654.321-00",
				"(11) 8765-4321",
				"Avenida Exemplo, 987",
				"Bairro Fictício",
				"Cidade Exemplo",
				"12345-678",
				new BigDecimal("100000.00"),
				new BigDecimal("50000.00"),
				new BigDecimal("60000.00"),
				"12",
				new BigDecimal("5000.00"),
				primeiroVencimento,
				dataCompra,
				"Parcela 1",
				parcela1Vencimento,
				new BigDecimal("5000.00"),
				"Parcela 2",
				parcela2Vencimento,
				new BigDecimal("5000.00"),
				"Parcela 3",
				parcela3Vencimento,
				new BigDecimal("5000.00"),
				"Parcela 4",
				parcela4Vencimento,
				new BigDecimal("5000.00"),
				"Parcela 5",
				parcela5Vencimento,
				new BigDecimal("5000.00"),
				"Parcela 6",
				parcela6Vencimento,
				new BigDecimal("5000.00"),
				"Parcela 7",
				parcela7Vencimento,
				new BigDecimal("5000.00"),
				"Parcela 8",
				parcela8Vencimento,
				new BigDecimal("5000.00"),
				"Parcela 9",
				parcela9Vencimento,
				new BigDecimal("5000.00"),
				"Parcela 10",
				parcela10Vencimento,
				new BigDecimal("5000.00"),
				"Parcela 11",
				parcela11Vencimento,
				new BigDecimal("5000.00"),
				"Parcela 12",
				parcela12Vencimento,
				new BigDecimal("5000.00"));
		
		// Runs after construction, so it can use the values just passed in, and before printing,
		// so its effect shows in the output.
		contratoDTO.criarVendedor();
		// Exibindo o objeto para verificar os valores
		System.out.println(contratoDTO);
		return contratoDTO;

	}

}

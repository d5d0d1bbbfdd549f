/*
 * Data holder for a cash register closing receipt: register and operator identity, opening and
 * closing times, sales and totals per payment type, and the withdrawal (sangria) and supply
 * (suprimento) records with their sums. Lombok generates the accessors, equals, hashCode and
 * toString.
 */
package com.galrinia.dto.caixa;

import com.galrinia.modelo.CaixaSangria;
import com.galrinia.modelo.CaixaSuprimento;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class CaixaFechamentoCupom {
	


	private Long codigo;
	private String cnpj;
	private LocalDateTime dataAbertura;
	private LocalDateTime dataFechamento;
	/**
	 * Stays 0 until calcularTempo is called; the setters for the dates do not update it.
	 */
	private long horasTrabalhada = 0;
	private String usuario;
	private String estacaoTrabalho;
	
	/**
	 * Amounts start at zero rather than null, so an unset total reads as 0.
	 */
	private BigDecimal valorContasRecebidas = BigDecimal.ZERO;
	private BigDecimal valorVendasAvista = BigDecimal.ZERO;
	private BigDecimal valorVendasAprazo = BigDecimal.ZERO;
	private BigDecimal valorVendasCartaoCredito = BigDecimal.ZERO;
	private BigDecimal valorVendasCartaoDebito = BigDecimal.ZERO;
	private BigDecimal valorVendasOutros = BigDecimal.ZERO;
	private BigDecimal valorVendasCartao = BigDecimal.ZERO;
	private BigDecimal valorVendasCheque = BigDecimal.ZERO;
	private BigDecimal valorTotal= BigDecimal.ZERO;
	
	private BigDecimal valorTotalDinheiro = BigDecimal.ZERO;
	private BigDecimal valorTotalCartaoCredito = BigDecimal.ZERO;
	private BigDecimal valorTotalCartaoDebito = BigDecimal.ZERO;
	private BigDecimal valorTotalCheque = BigDecimal.ZERO;
	private BigDecimal valorTotalOutros = BigDecimal.ZERO;
	
	private BigDecimal valorVendas =BigDecimal.ZERO;
	private BigDecimal valorSangrias=BigDecimal.ZERO;
	private BigDecimal valorSuprimentos=BigDecimal.ZERO;
	
	/**
	 * Lists start empty, never null, on construction.
	 */
	private List<CaixaSangria> sangrias= new ArrayList<>();
	private List<CaixaSuprimento> suprimentos= new ArrayList<>();
	
	
	public void calcularTempo() {
		
		// dataAbertura must be set. An open register, with no closing time, is measured up to now.
		// Whole hours are truncated: 08:00 to 17:45 gives 9.
		this.horasTrabalhada = ChronoUnit.HOURS.between(dataAbertura,dataFechamento==null?LocalDateTime.now():dataFechamento);
		
	 }
	
	
	

	
	
}

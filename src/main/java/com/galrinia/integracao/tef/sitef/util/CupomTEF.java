/*
 * Holds the coupon number, date, time, function and amount of one TEF operation. Before init runs,
 * valor is ZERO and funcao is GERENCIAL.
 */
package com.galrinia.integracao.tef.sitef.util;

import com.galrinia.integracao.tef.sitef.enums.Funcoes;
import com.galrinia.util.DataUtil;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;

@Data
public class CupomTEF
{

	private LocalDateTime dtNew;
	private String cupom, data, hora;
	private BigDecimal valor = BigDecimal.ZERO;
	private Funcoes funcao = Funcoes.GERENCIAL;

	/**
	 * Reads the clock once, so cupom, data and hora are all formatted from the same instant.
	 */
	public void init( final Funcoes funcao, final BigDecimal valor )
	{
		this.dtNew = LocalDateTime.now( );
		this.cupom = DataUtil.asTEFCupom( this.dtNew );
		this.data = DataUtil.asTEF( this.dtNew );
		this.hora = DataUtil.asTEFHora( this.dtNew );
		this.funcao = funcao;
		this.valor = valor;
	}

}

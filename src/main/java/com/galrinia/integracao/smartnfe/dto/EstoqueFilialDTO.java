/*
 * Holds one branch's stock row: its CNPJ, its branch name and its current stock as a BigDecimal,
 * which the table shows through MoedaFormatter.
 */
package com.galrinia.integracao.smartnfe.dto;

import com.galrinia.util.cellrenderer.formatter.MoedaFormatter;
import com.towel.el.annotation.Resolvable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class EstoqueFilialDTO {
	private String cnpj;
	@Resolvable( formatter = MoedaFormatter.class)
	private BigDecimal estoqueAtual;
	private String filial;
}

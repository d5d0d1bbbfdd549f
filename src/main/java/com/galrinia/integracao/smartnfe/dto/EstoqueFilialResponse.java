/*
 * Groups a description with the list of per-branch stock rows, each one an EstoqueFilialDTO.
 */
package com.galrinia.integracao.smartnfe.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class EstoqueFilialResponse {
	private String descricao;
	private List<EstoqueFilialDTO> estoqueFilialDtoList;
}

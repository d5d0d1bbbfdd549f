package com.galrinia.integracao.smartnfe.dto;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

/**
 * Item of an exchange as the back office returns it with RetornoTrocaDTO.
 */
@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
public class TrocaItemPdvDesktopDTO {

	Integer id;
	String descricao;
	/**
	 * Amounts are Double, so values such as 0.1 carry binary rounding.
	 */
	Double quantidade;
	Double valorUnitario;
	Double valorTotal;

}

/*
 * Wraps the single text response returned for an error.
 */
package com.galrinia.integracao.smartnfe.dto;

import lombok.Data;

@Data
public class ErroDTO {
	private String resposta;
}

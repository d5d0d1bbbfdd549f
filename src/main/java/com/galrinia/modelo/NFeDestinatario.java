/*
 * Holds a recipient's CNPJ and CPF columns and picks one identifying document from them.
 */
package com.galrinia.modelo;

import java.util.Optional;

import javax.persistence.Column;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

@Data
public class NFeDestinatario
{
	@Column(name = "dest_cnpj")
	private String dest_CNPJ;

	@Column(name = "dest_cpf")
	private String dest_CPF;

	public String doc()
	{
		// A blank CPF falls back to the CNPJ, and a null CNPJ then gives "0".
		return Optional.ofNullable(StringUtils.isBlank(dest_CPF) ? dest_CNPJ : dest_CPF).orElse("0");
	}
}

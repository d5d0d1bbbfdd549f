/*
 * Serializable Lombok data object that copies a payment type's id, name, integrator CNPJ, brand
 * and NFe payment code.
 */
package com.galrinia.integracao.smartnfe.dto;

import com.galrinia.modelo.TipoPagamento;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
public class TipoPagamentoSmartNFe implements Serializable {

	private static final long serialVersionUID = 1L;

	Long id;

	String nome;

	String cnpjIntegrador;

	String bandeira;

	String tPag;

	public void criar(TipoPagamento tipo) {
		
		id = tipo.getId();
		nome = tipo.getNome();
		cnpjIntegrador = tipo.getCnpjIntegrador();
		bandeira = tipo.getBandeira();
		// Uses the form's NFe code when set, else "01"; getFormaPagamento() must be non-null.
		tPag = tipo.getFormaPagamento().getFormaNFe() != null ? 
								tipo.getFormaPagamento().getFormaNFe().getCodigo() : "01";
	}
}

/*
 * Holds one record's timestamp, validity date, id, reason and status texts, nested item list and
 * total, with Lombok-generated private fields, getters, setters, equals, hashCode and toString.
 */
package com.galrinia.integracao.smartnfe.dto;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
public class RetornoTrocaDTO {

	LocalDateTime dataHora;
	LocalDate dataValidade;
	Integer id;
	String motivoTroca;
	String observacao;
	String statusTroca;
	String statusValidade;
	/**
	 * Nothing here initializes the list, so it stays null until set.
	 */
	List<TrocaItemPdvDesktopDTO> trocaItemPdvDesktopList;
	Double valorTotal;

}

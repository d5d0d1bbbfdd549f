/*
 * Holds a single text reply as a Lombok data object with private fields and generated accessors.
 */
package com.galrinia.integracao.smartnfe.dto;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
public class RespostaSimplesSmartNFeResponse {

	String resposta;
}

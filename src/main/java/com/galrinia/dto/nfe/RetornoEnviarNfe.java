/*
 * Lombok value holder for five strings; the all-args constructor takes them in the order declared
 * below.
 */
package com.galrinia.dto.nfe;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class RetornoEnviarNfe {

	private static final long serialVersionUID = 1L;

	private String cStat;
	private String xMotivo;
	private String chNFe;
	private String nProt;
	private String xml;

}

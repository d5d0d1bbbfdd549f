/*
 * Checked exception for failed POS control API calls. The message passed in is trimmed of a
 * generic prefix. A free-text detail and a parsed error response are attached afterwards through
 * setters.
 */
package com.galrinia.integracao.poscontrole.excecoes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PosControleApiExcecao extends Exception {

	// Strips the generic server prefix so only the meaningful message remains
	public PosControleApiExcecao(String message) {
		// The null or blank check avoids calling replace on null. Every occurrence of the phrase
		// is removed, not only a leading one.
		super(StringUtils.isNotBlank(message) ? message.replace("An error has occurred.", "") : message);
	}

	public List<String> getDetalheList() {
		List<String> retorno = new ArrayList<String>();
		String detalhe = getDetalhe();
		if (StringUtils.isNotBlank(detalhe)) {
			// Both \r and \n count as separators and consecutive ones merge, so "a\r\n\r\nb" gives
			// [a, b] with no empty entries.
			String[] strings = StringUtils.split(detalhe, "\r\n");
			// This list has a fixed size, while a blank detail returns a new empty ArrayList
			// instead.
			retorno = Arrays.asList(strings);
		}
		return retorno;
	}

	private String detalhe;

	private PosControleErrorResponse errorResponse;

	public String getDetalhe() {
		return detalhe;
	}

	public void setDetalhe(String detalhe) {
		this.detalhe = detalhe;
	}

	public PosControleErrorResponse getErrorResponse() {
		return errorResponse;
	}

	public void setErrorResponse(PosControleErrorResponse errorResponse) {
		this.errorResponse = errorResponse;
	}
}

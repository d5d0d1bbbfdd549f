/*
 * Checked exception for refused authentication whose message is always the same fixed text.
 */
package com.galrinia.integracao.poscontrole.excecoes;

public class PosControleApiNaoAutorizadoExcecao extends Exception {

	public PosControleApiNaoAutorizadoExcecao() {
		super("Autenticação não autorizada, verifique a configuração!");
	}

}

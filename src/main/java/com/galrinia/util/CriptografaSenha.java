package com.galrinia.util;

import org.jasypt.util.text.BasicTextEncryptor;

/**
 *
 *         Classe responsável por criar um token para o id do usuário
 * 
 */
public class CriptografaSenha {

	/**
	 * Método responsável por receber um valor que ira ser criptografado
	 * 
	 * @param valor
	 */
	public String encriptar(String valor) {
		// A null input yields null.
		if(valor != null) {
			BasicTextEncryptor encryptor = new BasicTextEncryptor();
			encryptor.setPassword(valor);
			return encryptor.encrypt(valor);
		}
		return null;
	}

}

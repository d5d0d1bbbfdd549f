/*
 * Part of the stand-in for the OpenCashBack client library (com.opencashback), which no registry
 * serves. Raised when the OpenCashBack API answers with an error, or the client is not set up.
 */
package com.opencashback.exception;

public class OpenCashBackApiExcecao extends Exception {

    private static final long serialVersionUID = 1L;

    public OpenCashBackApiExcecao(String mensagem) {
        super(mensagem);
    }

    public OpenCashBackApiExcecao(String mensagem, Throwable causa) {
        super(mensagem, causa);
    }
}

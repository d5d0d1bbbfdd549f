/*
 * Part of the stand-in for the OpenCashBack client library (com.opencashback), which no registry
 * serves. Raised when the OpenCashBack API cannot be reached (no connection, time-out).
 */
package com.opencashback.exception;

public class OpenCashBackApiFalhaComunicacaoExcecao extends OpenCashBackApiExcecao {

    private static final long serialVersionUID = 1L;

    public OpenCashBackApiFalhaComunicacaoExcecao(String mensagem, Throwable causa) {
        super(mensagem, causa);
    }
}

/*
 * Checked exception carrying a message for SmartNFe API errors, plus an optional ErrorResponse
 * that stays null until its setter is called.
 */
package com.galrinia.integracao.mercadopago.exception;

/**
 * Exception para erros retornados pela API SmartNFe.
 */
public class SmartNFeApiExcecao extends Exception {

    private ErrorResponse errorResponse;

    public SmartNFeApiExcecao(String texto) {
        super(texto);
    }

    public ErrorResponse getSmartNFeErroResponse() {
        return errorResponse;
    }

    public void setSmartNFeErroResponse(ErrorResponse errorResponse) {
        this.errorResponse = errorResponse;
    }
}

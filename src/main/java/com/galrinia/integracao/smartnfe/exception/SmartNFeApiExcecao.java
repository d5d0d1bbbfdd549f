/*
 * Checked exception for failed SmartNFe API calls; it can carry an ErrorResponse, which stays null
 * unless the setter is called after construction.
 */
package com.galrinia.integracao.smartnfe.exception;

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

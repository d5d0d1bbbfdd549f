package com.galrinia.integracao.mercadopago.exception;

/**
 * Error body of the SmartNFe API as carried by the Mercado Pago SmartNFeApiExcecao; same fields as
 * the SmartNFe one.
 */
public class ErrorResponse extends com.galrinia.integracao.smartnfe.exception.ErrorResponse {
}

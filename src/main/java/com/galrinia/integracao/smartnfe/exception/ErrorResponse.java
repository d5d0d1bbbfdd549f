package com.galrinia.integracao.smartnfe.exception;

import java.io.Serializable;

import lombok.Data;

/**
 * Error body of the SmartNFe API: hasError is present when the answer is an error, error holds
 * its text and resposta the plain answer.
 */
@Data
public class ErrorResponse implements Serializable {

    /**
     * Boolean, so a missing key reads as null, not false; test it with Boolean.TRUE.equals.
     */
    private Boolean hasError;
    private String error;
    private String resposta;

}

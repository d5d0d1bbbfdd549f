package com.galrinia.integracao.poscontrole.excecoes;

import com.owlike.genson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Error body of the POS API ({"Message": ..., "ExceptionMessage": ...}), read by
 * PosControleErrorDecoder.
 */
public class PosControleErrorResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String message;
    private String exceptionMessage;

    /**
     * The key is named on both getter and setter. Genson writes through the getter and reads
     * through the setter, and each needs the capitalised "Message".
     */
    @JsonProperty("Message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("Message")
    public void setMessage(String message) {
        this.message = message;
    }

    @JsonProperty("ExceptionMessage")
    public String getExceptionMessage() {
        return exceptionMessage;
    }

    @JsonProperty("ExceptionMessage")
    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

}

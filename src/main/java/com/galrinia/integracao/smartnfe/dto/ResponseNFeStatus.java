package com.galrinia.integracao.smartnfe.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * State of an NFC-e in the back office ("NAO_ENCONTRADO", "AUTORIZADA", ...) and, when authorized,
 * its XML.
 */
@Data
public class ResponseNFeStatus implements Serializable {

    /**
     * Plain text with no enum behind it, so compare the exact strings.
     */
    private String status;
    private String xml;

}

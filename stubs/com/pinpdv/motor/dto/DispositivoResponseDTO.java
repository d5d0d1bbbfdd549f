/*
 * Part of the stand-in for the PinPDV motor client library (com.pinpdv.motor), which no registry
 * serves. A terminal registered on the PinPDV server.
 */
package com.pinpdv.motor.dto;

import lombok.Data;

@Data
public class DispositivoResponseDTO {

    private Long id;
    private String codigo;
    private String nome;
}

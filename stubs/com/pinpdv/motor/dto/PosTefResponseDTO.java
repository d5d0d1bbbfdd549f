/*
 * Part of the stand-in for the PinPDV motor client library (com.pinpdv.motor), which no registry
 * serves. The server's answer about a POS-TEF payment.
 */
package com.pinpdv.motor.dto;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class PosTefResponseDTO {

    private String identificador;
    private StatusDTO situacao;
    private DispositivoResponseDTO dispositivo;
    private List<VendaDTO> vendas = new ArrayList<>();
}

/*
 * Part of the stand-in for the PinPDV motor client library (com.pinpdv.motor), which no registry
 * serves. A sale made on a terminal (status key 9: not made) with its transactions.
 */
package com.pinpdv.motor.dto;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class VendaDTO {

    private StatusDTO status;
    private List<TransacaoDTO> transacoes = new ArrayList<>();
}

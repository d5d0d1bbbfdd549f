/*
 * Part of the stand-in for the PinPDV motor client library (com.pinpdv.motor), which no registry
 * serves. One card/PIX transaction of a sale on a terminal (payment type code 0-7).
 */
package com.pinpdv.motor.dto;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class TransacaoDTO {

    private StatusDTO status;
    private int tipoPagamento;
    private BigDecimal valor;
    private DadosTransacaoDTO dados;
}

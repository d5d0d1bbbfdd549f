/*
 * Part of the stand-in for the PinPDV motor client library (com.pinpdv.motor), which no registry
 * serves. A POS-TEF payment request for one terminal.
 */
package com.pinpdv.motor.dto;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PosTefRequestDTO {

    private long pinPdvId;
    private String identificador;
    private BigDecimal valor;
    private String descricao;
    private int tipoPagamento;
    private Integer parcelas;
}

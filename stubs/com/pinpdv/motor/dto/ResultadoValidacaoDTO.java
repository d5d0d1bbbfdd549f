/*
 * Part of the stand-in for the PinPDV motor client library (com.pinpdv.motor), which no registry
 * serves. The outcome PosTefValidator reads from an answer.
 */
package com.pinpdv.motor.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ResultadoValidacaoDTO {

    private boolean concluido;
    private boolean vendaRealizada;
    private boolean todasTransacoesAprovadas;
}

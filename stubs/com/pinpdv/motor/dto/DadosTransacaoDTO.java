/*
 * Part of the stand-in for the PinPDV motor client library (com.pinpdv.motor), which no registry
 * serves. The acquirer data of an approved transaction.
 */
package com.pinpdv.motor.dto;

import lombok.Data;

@Data
public class DadosTransacaoDTO {

    private String dataHora;
    private String nsu;
    private String autorizacao;
    private String bandeira;
    private String adquirente;
}

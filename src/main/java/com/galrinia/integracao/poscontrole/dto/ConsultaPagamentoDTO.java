/*
 * Holds one comanda identifier; Lombok's @Data generates its accessors, equals and toString.
 */
package com.galrinia.integracao.poscontrole.dto;

import lombok.Data;

@Data
public class ConsultaPagamentoDTO {
    private String comandaHDID;
}

/*
 * Payment method data holder; Lombok's @Data generates getters, setters, equals, hashCode and
 * toString from these fields.
 */
package com.galrinia.integracao.smartnfe.dto.scanntech;

import java.util.List;

import lombok.Data;

@Data
public class PagamentoDTO {
    private List<BinDTO> bins;
    private Integer codigoTipoPago;
    private String descricao;
    private Integer id;
    private Boolean tipo_pag_credito;
    private Boolean tipo_pag_debito;
}

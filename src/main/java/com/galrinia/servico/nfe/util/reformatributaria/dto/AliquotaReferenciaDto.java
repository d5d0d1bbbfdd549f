package com.galrinia.servico.nfe.util.reformatributaria.dto;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

/**
 * Reference rate returned by the calculator's aliquota-uniao, aliquota-uf and
 * aliquota-municipio endpoints.
 */
@Getter
@Setter
public class AliquotaReferenciaDto {

    /**
     * BigDecimal keeps the returned decimals exactly.
     */
    private BigDecimal aliquotaReferencia;
}

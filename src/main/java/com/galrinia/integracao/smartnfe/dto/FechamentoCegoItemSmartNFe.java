/*
 * Holds one payment type's blind-count result: the entered, computed and difference amounts, all
 * zero after the no-argument constructor.
 */
package com.galrinia.integracao.smartnfe.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class FechamentoCegoItemSmartNFe {
    private String tipoPagamento;

    private BigDecimal valorInformado = BigDecimal.ZERO;

    private BigDecimal valorCalculado = BigDecimal.ZERO;

    private BigDecimal valorDiferenca = BigDecimal.ZERO;


}

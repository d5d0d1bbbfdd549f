/*
 * Serializable holder of a text label in mes plus four BigDecimal totals; Lombok generates
 * accessors, toString, equals and hashCode.
 */
package com.galrinia.dto.venda;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.math.BigDecimal;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class VendaProcessadaFechada implements Serializable {
    private String mes;
    /**
     * Totals start at zero, not null; the generated equals uses BigDecimal.equals, where 1.0 and
     * 1.00 differ.
     */
    private BigDecimal venda = BigDecimal.ZERO;
    private BigDecimal custo = BigDecimal.ZERO;
    private BigDecimal lucro = BigDecimal.ZERO;
    private BigDecimal quantidade = BigDecimal.ZERO;
}

/*
 * Lombok generates accessors, equals, hashCode, toString and both constructors for a code, two
 * type strings and two decimal amounts.
 */
package com.galrinia.dto.venda;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class Atacarejo {
    private Integer codigo;
    private String tipo;
    private String tipoDesconto;
    private BigDecimal quantidade;
    private BigDecimal porcentagemValor;
}

/*
 * Holds one item line's quantity, sequence, code and price; Lombok generates accessors, equality
 * and both constructors.
 */
package com.galrinia.dto.venda;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ItemAtacarejo {
    private int quantidade;
    private int sequencia;
    private String codigo;
    /**
     * The generated equals uses BigDecimal.equals, so prices 1.0 and 1.00 make items unequal.
     */
    private BigDecimal preco;
}

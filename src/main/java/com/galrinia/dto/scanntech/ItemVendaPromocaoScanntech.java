/*
 * Plain Lombok data holder for a promotion sale item: quantity, sequence, code and a BigDecimal
 * price, with both constructors.
 */
package com.galrinia.dto.scanntech;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ItemVendaPromocaoScanntech {

    private int quantidade;
    private  int sequencia;
    private String codigo;
    private BigDecimal preco;

}

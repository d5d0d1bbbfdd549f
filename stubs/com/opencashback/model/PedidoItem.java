/*
 * Part of the stand-in for the OpenCashBack client library (com.opencashback), which no registry
 * serves. One item of an order.
 */
package com.opencashback.model;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PedidoItem {

    private Long produtoId;
    private String codigo;
    private String descricao;
    private BigDecimal preco;
    private int quantidade;
    private BigDecimal total;
}

/*
 * Part of the stand-in for the OpenCashBack client library (com.opencashback), which no registry
 * serves. One payment of an order.
 */
package com.opencashback.model;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class PedidoPagamento {

    private String codigo;
    private String nome;
    private BigDecimal valor;
}

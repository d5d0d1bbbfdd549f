/*
 * Part of the stand-in for the OpenCashBack client library (com.opencashback), which no registry
 * serves. An order (sale) sent to the API: registering it gives its externalId and the cash-back
 * the customer may use (cashback); confirming it gives the cash-back it generated (cashbackGerado).
 */
package com.opencashback.model;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class Pedido {

    private boolean usarCashback;
    private String numeroPedido;
    private LocalDateTime dataPedido;
    private Usuario usuario;
    private Cliente cliente;
    private List<PedidoItem> items = new ArrayList<>();
    private List<PedidoPagamento> pagamentos = new ArrayList<>();
    private BigDecimal desconto;
    private BigDecimal valorTotal;
    private String externalId;
    private BigDecimal cashback;
    private BigDecimal cashbackGerado;

    /** True when the order spends some cash-back (cashback above zero). */
    public boolean usandoCashback() {
        return cashback != null && cashback.signum() > 0;
    }
}

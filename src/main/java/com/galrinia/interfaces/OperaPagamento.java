package com.galrinia.interfaces;

import java.math.BigDecimal;

/**
 * Interface para o cálculo de total de itens de pagamento.
 *
 */
public interface OperaPagamento {

    /**
     * Total of the payment items, the base that the discount and surcharge apply to.
     */
    public BigDecimal calculaTotal();

    public BigDecimal retornaTotalDesconto();

    public BigDecimal retornaTotalAcrescimo();
}

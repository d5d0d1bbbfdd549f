package com.galrinia.interfaces;

import com.galrinia.modelo.TipoPagamento;

import java.math.BigDecimal;

/**
 * Interface de contrato para a TelaDeContaReceber.
 *
 */
public interface TelaContaReceber {

    /**
     * Records a payment of the given type and amount for the receivable.
     */
    public void receber(TipoPagamento tipoPagamento, BigDecimal valor);

    /**
     * Recomputes the received total.
     */
    public void somar();
}

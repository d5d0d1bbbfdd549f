/*
 * Totals an operation through a chain of links: a link whose own total is zero passes the
 * OperaPagamento to the next link.
 */
package com.galrinia.interfaces;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Interface para o processo de total geral de uma operação financeira.
 *
 */
public abstract class TotalizaOperacao {

    private TotalizaOperacao proximo;

    public TotalizaOperacao(TotalizaOperacao proximo) {
        this.proximo = proximo;
    }

    public BigDecimal total(OperaPagamento operacao) {
        BigDecimal retorno = totaliza(operacao);
        if (retorno.compareTo(BigDecimal.ZERO) == 0) {
            return proximo.totaliza(operacao);
        } else {
            // Truncates toward zero to five places, so 12.3456789 becomes 12.34567.
            return retorno.setScale(5, RoundingMode.DOWN);
        }
    }

    protected abstract BigDecimal totaliza(OperaPagamento operacao);
}

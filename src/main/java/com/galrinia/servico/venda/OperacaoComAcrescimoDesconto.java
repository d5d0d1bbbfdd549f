/*
 * One TotalizaOperacao step for payments with a positive surcharge or discount: it returns the
 * calculated total plus the surcharge minus the discount. For example, 100 with 5 surcharge and 2
 * discount gives 103. When neither is positive it returns zero.
 */
package com.galrinia.servico.venda;

import com.galrinia.interfaces.OperaPagamento;
import com.galrinia.interfaces.TotalizaOperacao;

import java.math.BigDecimal;

public class OperacaoComAcrescimoDesconto extends TotalizaOperacao {

    public OperacaoComAcrescimoDesconto(TotalizaOperacao operacaoproximoDesconto) {
        super(operacaoproximoDesconto);
    }

    @Override
    protected BigDecimal totaliza(OperaPagamento pagamento) {
        // compareTo returns -1, 0 or 1, so == 1 means strictly greater than zero.
        if (pagamento.retornaTotalAcrescimo().compareTo(BigDecimal.ZERO) == 1 || pagamento.retornaTotalDesconto().compareTo(BigDecimal.ZERO) == 1) {
            return pagamento.calculaTotal().add(pagamento.retornaTotalAcrescimo()).subtract(pagamento.retornaTotalDesconto());
        }

        return BigDecimal.ZERO;
    }
}

/*
 * One TotalizaOperacao step that returns the calculated total plus the surcharge whenever the
 * surcharge is positive or the discount is zero. The discount is never subtracted. For example,
 * 100 with no surcharge or discount returns 100, and a positive discount without a surcharge
 * returns zero.
 */
package com.galrinia.servico.venda;

import com.galrinia.interfaces.OperaPagamento;
import com.galrinia.interfaces.TotalizaOperacao;

import java.math.BigDecimal;

public class OperacaoComAcrescimoSemDesconto extends TotalizaOperacao {

    public OperacaoComAcrescimoSemDesconto(TotalizaOperacao operacaoproximoDesconto) {
        super(operacaoproximoDesconto);
    }

    @Override
    protected BigDecimal totaliza(OperaPagamento pagamento) {

        // The || means a positive surcharge matches even when a discount is also positive.
        if (pagamento.retornaTotalAcrescimo().compareTo(BigDecimal.ZERO) == 1 || pagamento.retornaTotalDesconto().compareTo(BigDecimal.ZERO) ==0) {
            return pagamento.calculaTotal().add(pagamento.retornaTotalAcrescimo());
        }

        return BigDecimal.ZERO;
    }
}

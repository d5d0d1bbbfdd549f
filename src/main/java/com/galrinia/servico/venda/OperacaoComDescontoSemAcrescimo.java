/*
 * One TotalizaOperacao step that subtracts the discount when the surcharge is zero or the discount
 * is positive. Any surcharge is never added. When neither condition holds, it returns the plain
 * calculated total rather than zero. For example, a surcharge of 3 and no discount returns the
 * unchanged total.
 */
package com.galrinia.servico.venda;

import com.galrinia.interfaces.OperaPagamento;
import com.galrinia.interfaces.TotalizaOperacao;

import java.math.BigDecimal;

public class OperacaoComDescontoSemAcrescimo extends TotalizaOperacao {

    public OperacaoComDescontoSemAcrescimo(TotalizaOperacao operacaoproximoDesconto) {
        super(operacaoproximoDesconto);
    }

    @Override
    protected BigDecimal totaliza(OperaPagamento pagamento) {
        // The || means a positive discount is subtracted even when a surcharge is also present.
        if (pagamento.retornaTotalAcrescimo().compareTo(BigDecimal.ZERO) == 0 || pagamento.retornaTotalDesconto().compareTo(BigDecimal.ZERO) == 1) {
            return pagamento.calculaTotal().subtract(pagamento.retornaTotalDesconto());
        }

        return pagamento.calculaTotal();
    }
}

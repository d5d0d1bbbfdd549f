/*
 * Holds one item line of an exchange: its quantities, totals and the text form of the returned
 * quantity. Each method updates fields in place. calcularUnidade and calcularTotalTrocado derive
 * the unit price from valorTotal and quantidade.
 */
package com.galrinia.integracao.smartnfe.dto;

import com.galrinia.util.CampoUtil;
import com.galrinia.util.cellrenderer.formatter.LongFormatter;
import com.galrinia.util.cellrenderer.formatter.MoedaFormatter;
import com.towel.el.annotation.Resolvable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.math.RoundingMode;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class VendaTrocaItem {

    @Resolvable(formatter = LongFormatter.class)
    private Long id;

    private String descricao;

    @Resolvable(formatter = MoedaFormatter.class)
    private BigDecimal quantidade = BigDecimal.ZERO;

    @Resolvable(formatter = MoedaFormatter.class)
    private BigDecimal quantidadeTrocada = BigDecimal.ZERO;

    @Resolvable(formatter = MoedaFormatter.class)
    private BigDecimal valorTotal = BigDecimal.ZERO;

    private String botaoQuantidade;

    private String quantidadeDevolvida;

    @Resolvable(formatter = MoedaFormatter.class)
    private BigDecimal valorUnitario = BigDecimal.ZERO;

    private BigDecimal valorTotalDevolvido = BigDecimal.ZERO;

    public void processarQuantidadeDevolvida() {
        // Replaces quantidadeTrocada with the quantity left: quantidade 5 and quantidadeTrocada 2
        // give 3, and a second call gives 2 again.
        quantidadeTrocada = quantidade.subtract(quantidadeTrocada);
        quantidadeDevolvida = "0,00";
    }

    public void informarDevolucao() {
        quantidadeDevolvida = CampoUtil.DF2Extado(quantidadeTrocada);
    }

    public void calcularTotalTrocado() {
        // Rounds to 2 decimals before multiplying, e.g. 10.00 / 3 = 3.33, then 3.33 × 2 = 6.66; a
        // zero quantidade makes divide throw ArithmeticException.
        valorUnitario = valorTotal.divide(quantidade, 2, RoundingMode.HALF_UP);
        valorTotalDevolvido = valorUnitario.multiply(quantidadeTrocada);
    }

    public void calcularUnidade() {
        // A zero total or a zero quantity yields a zero unit price, so the division below never
        // gets a zero divisor.
        if (valorTotal.compareTo(BigDecimal.ZERO) == 0) {
            valorUnitario = BigDecimal.ZERO;
            return;
        }

        if (quantidade.compareTo(BigDecimal.ZERO) == 0) {
            valorUnitario = BigDecimal.ZERO;
            return;
        }

        valorUnitario = valorTotal.divide(quantidade, 2, RoundingMode.HALF_UP);
    }

}

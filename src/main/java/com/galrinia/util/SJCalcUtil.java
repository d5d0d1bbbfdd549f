/*
 * Percentage arithmetic on BigDecimal for prices, with every quotient rounded to
 * MathContext.DECIMAL32, seven significant digits.
 */
package com.galrinia.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;

public class SJCalcUtil {

    private static BigDecimal CEM = new BigDecimal("100.00");

    /**
     * Percent of a value: 15 and 200 give 0.15 × 200 = 30.00; any negative input gives zero.
     */
    public static BigDecimal getValor(BigDecimal percentual, BigDecimal valor) {
        if (percentual.compareTo(BigDecimal.ZERO) == -1 || valor.compareTo(BigDecimal.ZERO) == -1) {
            return BigDecimal.ZERO;
        }
        return percentual.divide(CEM, MathContext.DECIMAL32).multiply(valor);
    }
    
    /**
     * 30 of 200 gives 0.15 × 100.00 = 15.0000; a zero valor2 makes divide throw
     * ArithmeticException.
     */
    public static BigDecimal getPercentual(BigDecimal valor, BigDecimal valor2) {
        return valor.divide(valor2, MathContext.DECIMAL32).multiply(CEM);
    }

    /**
     * Markup over cost: sale 150 and cost 100 give 15000.00 / 100 − 100.00 = 50.00; a sale or cost
     * of zero or below gives zero.
     */
    public static BigDecimal getMargemLucro(BigDecimal venda, BigDecimal custo) {
        if (venda.compareTo(BigDecimal.ZERO) <= 0 || custo.compareTo(BigDecimal.ZERO) <= 0) {
            return BigDecimal.ZERO;
        }
        return venda.multiply(CEM).divide(custo, MathContext.DECIMAL32).subtract(CEM);
    }

    /**
     * Inverse of getMargemLucro: cost 100 and margin 50 give 5000 / 100.00 + 100 = 150.
     */
    public static BigDecimal getValorVenda(BigDecimal custo, BigDecimal margem) {
        return custo.multiply(margem).divide(CEM, MathContext.DECIMAL32).add(custo);
    }
    
    /**
     * Rounds to a whole percent, so 1 of 3 gives 33.33333 and "33%"; a total of zero or below
     * gives "0%".
     */
    public static String getPorcentagem(BigDecimal valorAtual, BigDecimal valorTotal) {
        if(valorTotal.compareTo(BigDecimal.ZERO) <= 0){
            return new DecimalFormat("#,##0").format(BigDecimal.ZERO) + "%";
        }
        BigDecimal x = valorAtual.multiply(CEM).divide(valorTotal, MathContext.DECIMAL32);
        return new DecimalFormat("#,##0").format(x) + "%";
    }
}

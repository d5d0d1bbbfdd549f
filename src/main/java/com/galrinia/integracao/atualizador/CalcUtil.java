package com.galrinia.integracao.atualizador;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class CalcUtil {

    private static final BigDecimal CEM = new BigDecimal("100.00");

    /**
     * Obtém o valor de um percentual em uma venda
     *
     * @param percentual
     * @param valor
     * @return
     */
    public static BigDecimal getValor(
            final BigDecimal percentual,
            final BigDecimal valor
    ) {
        // Negative inputs return zero instead of a negative amount. A null argument throws on
        // compareTo.
        if (percentual.compareTo(BigDecimal.ZERO) == -1 || valor.compareTo(BigDecimal.ZERO) == -1) {
            return BigDecimal.ZERO;
        }
        // The ratio is kept to 7 significant digits before multiplying. For example, 15 and 200
        // give 0.15 × 200 = 30.00.
        return percentual.divide(CEM, MathContext.DECIMAL32).multiply(valor);
    }

    public static BigDecimal getPercentual(
            final BigDecimal valor,
            final BigDecimal valor2) {
        // valor as a percentage of valor2. A zero valor2 throws ArithmeticException. For example,
        // 1 and 3 give 0.3333333 × 100.00 = 33.3333300.
        return valor.divide(valor2, MathContext.DECIMAL32).multiply(CEM);
    }

    public static BigDecimal getMargemLucro(
            final BigDecimal venda,
            final BigDecimal custo) {
        /*
         * Evita divisões por zeros
         */
        if (venda.compareTo(BigDecimal.ZERO) <= 0 || custo.compareTo(BigDecimal.ZERO) <= 0) {
            return BigDecimal.ZERO;
        }
        // Markup over cost. For example, a sale of 150 on a cost of 100 gives 15000 / 100 − 100 =
        // 50.
        return ((venda.multiply(CEM)).divide(custo, MathContext.DECIMAL32)).subtract(CEM);
    }

    public static BigDecimal getValorVenda(final BigDecimal custo, final BigDecimal margem) {
        // The inverse of getMargemLucro. For example, a cost of 100 with a margin of 50 gives 100
        // × 50 / 100 + 100 = 150.
        return custo.multiply(margem).divide(CEM, MathContext.DECIMAL32).add(custo);
    }

    /**
     * Obtém a porcentagem para a barra de progress, sem letras e apenas com o
     * valor da porcentagem.
     *
     * @param valorAtual - valor para calcular
     * @param valorTotal - valor total
     * @return
     */
    public static BigDecimal getPorcentagemBigDecimal(
            final BigDecimal valorAtual,
            final BigDecimal valorTotal) {
        /*
         * Evita divisões por zeros
         */
        if (valorTotal.compareTo(BigDecimal.ZERO) <= 0) {
            return BigDecimal.ZERO;
        }
        // This overload keeps the scale of the dividend. For example, 1 of 3 gives 100.00 / 3 =
        // 33.33, rounded half-down.
        return valorAtual.multiply(CEM).divide(valorTotal, RoundingMode.HALF_DOWN);
    }

    /**
     * Obtém a porcentagem para a barra de progress, com o simbolo % e formatada.
     *
     * @param valorAtual - valor para calcular
     * @param valorTotal - valor total
     * @return
     */
    public static String getPorcentagem(
            final BigDecimal valorAtual,
            final BigDecimal valorTotal) {
        BigDecimal x = getPorcentagemBigDecimal(valorAtual, valorTotal);
        // DecimalFormat rounds half-even and groups by the default locale. For example, 33.33
        // becomes "33%" and 1234.5 becomes "1,234%".
        return new DecimalFormat("#,##0").format(x) + "%";
    }
}

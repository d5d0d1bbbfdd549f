/*
 * Numeric helpers for money and percentage values: rounding, percentage of a value, a value as a
 * percentage of another, margin, splitting into installments, null-tolerant comparisons and
 * parsing of currency or percent text. Comparison helpers treat a null first argument as zero.
 * Arithmetic helpers differ in whether bad input throws, yields zero or yields null.
 */
package com.galrinia.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

import javax.swing.JTextField;

public class CalculosUtils {

    public static Double arredonda(Double valor) {
        // BigDecimal.valueOf goes through Double.toString, so 2.675 rounds to 2.68 instead of from
        // its binary expansion; a null argument throws on unboxing.
        Double doubleValue = BigDecimal.valueOf(valor).setScale(2, RoundingMode.HALF_UP).doubleValue();
        return doubleValue;
    }

    public static BigDecimal arredonda(BigDecimal valor) {
        BigDecimal bigDecimal = valor.setScale(2, RoundingMode.HALF_UP);
        return bigDecimal;
    }

    public static Double calculaPorcentagemPorValores(Double valorAtual, Double valorTotal) {
        // Double division: a zero total gives Infinity or NaN instead of an exception; 25 of 200
        // gives 12.5.
        Double porcentagem = ((valorAtual / valorTotal) * 100);
        return porcentagem;
    }

    public static Double calculaValorPorPorcentagem(Double valor, Double porcentagem) {
        Double valorCalculado = ((valor * porcentagem) / 100);
        return valorCalculado;
    }

    /**
     * A zero total throws ArithmeticException; 25 of 200 gives 0.125 × 100.0 = 12.5000.
     */
    public static BigDecimal calculaPorcentagemPorValores(BigDecimal valorAtual, BigDecimal valorTotal) {
        // The quotient is computed to 16 significant digits, so whole-number inputs keep their
        // fraction.
        BigDecimal porcentagem = ((valorAtual.divide(valorTotal, MathContext.DECIMAL64)).multiply(BigDecimal.valueOf(100.0)));
        return porcentagem;
    }

    public static BigDecimal calculaPorcentagemPorValoresComScale(BigDecimal valorAtual, BigDecimal valorTotal, Integer scale) {

        // Zero or null inputs become 0.01, so the division never sees zero; at scale 2, 5 of 0
        // gives 5.00 / 0.01 × 100.00 = 50000.0000.
        if (CalculosUtils.isZero(valorAtual)) {
            valorAtual = BigDecimal.valueOf(0.01);
        }
        if (CalculosUtils.isZero(valorTotal)) {
            valorTotal = BigDecimal.valueOf(0.01);
        }

        BigDecimal porcentagem = null;
        try {
            // The quotient keeps the dividend's scale and is rounded before multiplying: at scale
            // 2, 25 of 200 gives 0.125 → 0.13, then × 100.00 = 13.0000. Any exception, such as a
            // null scale, leaves the result null.
            porcentagem = ((valorAtual.setScale(scale, RoundingMode.HALF_UP)
                    .divide(valorTotal.setScale(scale, RoundingMode.HALF_UP), RoundingMode.HALF_UP))
                    .multiply(BigDecimal.valueOf(100.0).setScale(scale, RoundingMode.HALF_UP)));

        } catch (Exception ex) {

        }
        return porcentagem;
    }

    public static BigDecimal calculaValorPorPorcentagem(BigDecimal valor, BigDecimal porcentagem) {
        // The result keeps at least the scale of valor times porcentagem, e.g. 10.00 * 5 / 100
        // gives 0.50 and 10 * 5 / 100 gives 0.5.
        BigDecimal valorCalculado = ((valor.multiply(porcentagem)).divide(BigDecimal.valueOf(100), MathContext.DECIMAL64));
        return valorCalculado;
    }

    public static BigDecimal calculaValorPorPorcentagem(BigDecimal valor, BigDecimal porcentagem, RoundingMode roundingMode) {
        // Division by 100 is exact, so the rounding mode acts only when the quotient exceeds 16
        // significant digits.
        BigDecimal valorCalculado = ((valor.multiply(porcentagem)).divide(BigDecimal.valueOf(100), new MathContext(16, roundingMode)));
        return valorCalculado;
    }

    /**
     * Absolute percentage change, sign dropped: 80 to 100 gives 25.00 and 100 to 80 gives 20.0. A
     * zero original throws ArithmeticException.
     */
    public static BigDecimal retornaPorcetagem(BigDecimal valorOriginal, BigDecimal valorModificado) {
        BigDecimal valorCalculado = (valorModificado.divide(valorOriginal, MathContext.DECIMAL64)
                .multiply(new BigDecimal(100)).subtract(new BigDecimal(100))).abs();
        return valorCalculado;
    }

    public static BigDecimal retornaPorcetagemProduto(BigDecimal valorOld, BigDecimal valorNew) {
        BigDecimal retorno = BigDecimal.ZERO;
        try {

            // Ratio of old to new rounded to 4 significant digits, sign dropped: 1 and 3 give
            // 0.3333 × 100 − 100 → 66.6700. Any exception, such as a zero new value, returns 0.
            retorno = (valorOld.divide(valorNew, new MathContext(4, RoundingMode.HALF_EVEN))
                    .multiply(new BigDecimal(100)).subtract(new BigDecimal(100))).abs();

        } catch (Exception ex) {
        }
        return retorno;
    }

    public static BigDecimal retornaMargemLucro(BigDecimal valorVenda, BigDecimal valorCusto) {
        BigDecimal retorno = BigDecimal.ZERO;
        try {
            MathContext mathContext = new MathContext(4, RoundingMode.HALF_EVEN);
            // Markup over cost, sign kept: sale 100 on cost 50 gives 2 × 100 − 100 = 100, and sale
            // 40 gives −20.0. A zero cost returns 0.
            retorno = (valorVenda.divide(valorCusto, mathContext).multiply(new BigDecimal(100)).subtract(new BigDecimal(100)));

        } catch (Exception ex) {
        }
        return retorno;
    }

    public static BigDecimal retornaParcela(BigDecimal valorTotal, Integer parcelas) {
        try {
            // precisão ilimitada: lança exceção se a divisão não for exata
            MathContext mathContext = new MathContext(0, RoundingMode.HALF_EVEN);
            // An exact quotient is then rounded to cents: 10.01 over 8 gives 1.25125 → 1.25.
            BigDecimal bigDecimal = (valorTotal.setScale(2, RoundingMode.HALF_EVEN))
                    .divide(new BigDecimal(parcelas), mathContext);
            return bigDecimal.setScale(2, RoundingMode.HALF_EVEN);
        } catch (Exception ex) {
            // A non-terminating quotient, e.g. 100 over 3, lands here and is divided straight at
            // scale 2, giving 33.33; zero installments throw again here and propagate.
            BigDecimal bigDecimal = (valorTotal.setScale(2, RoundingMode.HALF_EVEN))
                    .divide(new BigDecimal(parcelas), RoundingMode.HALF_EVEN);
            return bigDecimal.setScale(2, RoundingMode.HALF_EVEN);
        }
    }

    public static boolean isNegativo(BigDecimal b) {
        if (b == null) {
            b = BigDecimal.ZERO;
        }
        return b.signum() == -1;
    }

    public static boolean isZero(BigDecimal b) {
        if (b == null) {
            b = BigDecimal.ZERO;
        }
        return b.signum() == 0;
    }

    /**
     * Only b1 defaults to zero; a null b2 makes compareTo throw NullPointerException. compareTo
     * ignores scale, so 2.0 and 2.00 are equal.
     */
    public static boolean isMenor(BigDecimal b1, BigDecimal b2) {
        if (b1 == null) {
            b1 = BigDecimal.ZERO;
        }
        return b1.compareTo(b2) < 0;
    }

    public static boolean isMenorIgual(BigDecimal b1, BigDecimal b2) {
        if (b1 == null) {
            b1 = BigDecimal.ZERO;
        }
        return b1.compareTo(b2) <= 0;
    }

    public static boolean isMaior(BigDecimal b1, BigDecimal b2) {
        if (b1 == null) {
            b1 = BigDecimal.ZERO;
        }

        return b1.compareTo(b2) > 0;
    }

    public static boolean isMaiorIgual(BigDecimal b1, BigDecimal b2) {
        if (b1 == null) {
            b1 = BigDecimal.ZERO;
        }
        return b1.compareTo(b2) >= 0;
    }

    public static boolean isPositivo(JTextField textField) {

        BigDecimal valor = CampoUtil.DF2(textField);
        return isPositivo(valor);

    }

    public static boolean isPositivo(BigDecimal b1) {
        if (b1 == null) {
            b1 = BigDecimal.ZERO;
        }
        // Truncating to cents first means 0.009 is not positive; isPositivo3 does the same at 3
        // decimals, where 0.001 is positive.
        b1 = b1.setScale(2, RoundingMode.DOWN);
        return b1.compareTo(BigDecimal.ZERO) > 0;
    }

    public static boolean isPositivo3(BigDecimal b1) {
        if (b1 == null) {
            b1 = BigDecimal.ZERO;
        }
        b1 = b1.setScale(3, RoundingMode.DOWN);
        return b1.compareTo(BigDecimal.ZERO) > 0;
    }

    public static boolean isIgual(BigDecimal b1, BigDecimal b2) {
        if (b1 == null) {
            b1 = BigDecimal.ZERO;
        }
        // Compared as doubles, so scale is ignored and values differing beyond double precision
        // compare equal; a null b2 throws.
        return b1.doubleValue() == b2.doubleValue();
    }

    public static boolean isVazio(BigDecimal b1) {
        return (b1 == null || b1.signum() == 0);
    }

    public static boolean isVazio(Double valorDouble) {

        BigDecimal valorBigDecimal = null;
        if (valorDouble != null) {
            valorBigDecimal = BigDecimal.valueOf(valorDouble);
        }

        return (valorBigDecimal == null || valorBigDecimal.signum() == 0);
    }

    public static BigDecimal ajustaDecimaisConverteRetornaValor(String valor) {

        BigDecimal retorno = BigDecimal.ZERO;
        
        try {

            // assim null nunca dará problema.
            valor = valor.replace("R$", "").replace("%", "").trim();
            // First attempt reads dot-decimal text such as "R$ 10.50" or "12%"; "1.234" is read
            // here as 1.234.
            BigDecimal bigDecimal = new BigDecimal(valor);
            retorno = bigDecimal;
            return retorno;

        } catch (Exception ex) {

            try {
                // assim null nunca dará problema.
                valor = valor.replace(".", "").replace(",", ".");
                BigDecimal bigDecimal = new BigDecimal(valor);
                retorno = bigDecimal;
            } catch (Exception e) {

            }
        }
        return retorno;
    }

    public static BigDecimal removeSinal(BigDecimal valor) {
        BigDecimal abs = valor.abs();
        return abs;
    }

    public static BigDecimal inverteSinal(BigDecimal valor) {

        BigDecimal negate = valor.negate();
        return negate;
    }

    public static void main(String[] args) {
        // Prints the margin for sale 100 on cost 50, which is 100.
        BigDecimal bigDecimal = retornaMargemLucro(BigDecimal.valueOf(100), BigDecimal.valueOf(50));
        System.out.println(bigDecimal);
    }
}

package com.galrinia.servico.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class CalculosUtils {

    public static Double arredonda(Double valor) {
        // BigDecimal.valueOf goes through the double's shortest decimal text, so 2.675 rounds to
        // 2.68; new BigDecimal(2.675) would see 2.67499... and give 2.67. A null valor fails on
        // unboxing.
        double round = BigDecimal.valueOf(valor).setScale(2, RoundingMode.HALF_UP).doubleValue();
        return round;
    }

    public static BigDecimal arredonda(BigDecimal valor) {
        BigDecimal round = valor.setScale(2, RoundingMode.HALF_UP);
        return round;
    }

    /**
     * Retorna a porcentagem existente em um valor, em relação a um total (100%)
     *
     * @param valorAtual Valor da qual será retornado o % em relação ao total
     *
     * @param valorTotal Valor que representará 100% em relação ao total
     *
     * @return
     */
    public static Double calculaPorcentagemPorValores(Double valorAtual, Double valorTotal) {

        double porcentagem = valorAtual / valorTotal * 100;
        return porcentagem;

    }

    /**
     * Retorna o valor correspondente a porcentagem ddo valor total
     *
     * @param valor Valor Total | Base de calculo
     *
     * @param porcentagem Porcentagem a ser atribuída ao total para resultar no
     * valor correspondente
     *
     * @return respectivo valor retornado pela aplicação da porcentagem no valor
     * total
     */
    public static Double calculaValorPorPorcentagem(Double valor, Double porcentagem) {

        // Example: 200 at 12.5 gives 25.0. Nulls fail on unboxing.
        double valorCalculado = valor * porcentagem / 100;
        return valorCalculado;

    }

    /**
     * Retorna a porcentagem existente em um valor, em relação a um total (100%)
     *
     * @param valorAtual Valor da qual será retornado o % em relação ao total
     *
     * @param valorTotal Valor que representará 100% em relação ao total
     *
     * @return
     */
    public static BigDecimal calculaPorcentagemPorValores(BigDecimal valorAtual, BigDecimal valorTotal) {
        // The quotient keeps the scale of valorAtual times 100.0, so 1 / 3 gives 33.3, while
        // 1.00 / 3 gives 33.333. A zero total throws ArithmeticException.
        BigDecimal porcentagem = valorAtual.multiply(BigDecimal.valueOf(100.0)).divide(valorTotal, RoundingMode.HALF_UP);
        return porcentagem;
    }

    /**
     * Retorna a porcentagem existente em um valor, em relação a um total (100%)
     *
     * @param valorAtual Valor da qual será retornado o % em relação ao total
     *
     * @param valorTotal Valor que representará 100% em relação ao total
     *
     * @param scale A escala determina o número de dígitos
     *
     * @return
     */
    public static BigDecimal calculaPorcentagemPorValoresComScale(BigDecimal valorAtual, BigDecimal valorTotal, Integer scale) {

        // Zero or null inputs are swapped for 0.01 so the division never divides by zero; a zero
        // current with a zero total therefore gives 100 percent.
        if (isZero(valorAtual)) {
            valorAtual = BigDecimal.valueOf(0.01);
        }

        if (isZero(valorTotal)) {
            valorTotal = BigDecimal.valueOf(0.01);
        }

        BigDecimal porcentagem = null;

        try {
            // Both operands share the given scale, and the quotient keeps it: with scale 2, 1 / 3
            // gives 0.33, times 100.00 gives 33.0000. Any failure, such as a null scale, leaves
            // the result null.
            porcentagem = valorAtual.setScale(scale, RoundingMode.HALF_UP).divide(valorTotal.setScale(scale, RoundingMode.HALF_UP), RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(100).setScale(scale, RoundingMode.HALF_UP));
        } catch (Exception e) {

        }
        return porcentagem;
    }

    /**
     * Retorna o valor correspondente a porcentagem ddo valor total
     *
     * @param valor Valor Total | Base de calculo
     *
     * @param porcentagem Porcentagem a ser atribuída ao total para resultar no
     * valor correspondente
     *
     * @return respectivo valor retornado pela aplicação da porcentagem no valor
     * total
     */
    public static BigDecimal calculaValorPorPorcentagem(BigDecimal valor, BigDecimal porcentagem) {
        // The result keeps the scale of valor times porcentagem: 10.00 at 15.5 gives 1.550.
        BigDecimal valorCalculado = valor.multiply(porcentagem).divide(BigDecimal.valueOf(100), RoundingMode.HALF_UP);
        return valorCalculado;
    }

    /**
     * Retorna o valor correspondente a porcentagem ddo valor total
     *
     * @param valor Valor Total | Base de calculo
     *
     * @param porcentagem Porcentagem a ser atribuída ao total para resultar no
     * valor correspondente
     *
     * @return respectivo valor retornado pela aplicação da porcentagem no valor
     * total
     */
    public static BigDecimal calculaValorPorPorcentagem(BigDecimal valor, BigDecimal porcentagem, RoundingMode roundingMode) {
        // Same as the overload above, but the caller picks the rounding of the division by 100.
        BigDecimal valorCalculado = valor.multiply(porcentagem).divide(BigDecimal.valueOf(100), roundingMode);
        return valorCalculado;
    }

    /**
     * Retorna qual a porcentagem de diferença do valor modificado em relação ao
     * origial
     *
     * @param valorOriginal Valor original para calculo ser baseado
     * @param valorModificado Valor modificado para saber qual a diferenção em
     * relação ao original
     * @return Retorna o valor da porcentagem
     */
    public static BigDecimal retornaPorcetagem(BigDecimal valorOriginal, BigDecimal valorModificado) {
        // Returns the size of the change with no sign: 100 to 80 and 100 to 120 both give 20. The
        // quotient keeps the scale of valorModificado times 100, so integer inputs round to whole
        // percentages. A zero original throws.
        BigDecimal valorCalculado = valorModificado.multiply(new BigDecimal(100)).divide(valorOriginal, RoundingMode.HALF_UP).subtract(new BigDecimal(100)).abs();
        return valorCalculado;
    }

    public static BigDecimal retornaPorcetagemProduto(BigDecimal valorOld, BigDecimal valorNew) {
        BigDecimal retorno = BigDecimal.ZERO;
        try {
            // Old over new with four significant digits, so 50 to 40 gives 1.250, then 25 percent.
            // Any failure, zero valorNew included, returns ZERO.
            retorno = valorOld.divide(valorNew, new MathContext(4, RoundingMode.HALF_EVEN)).multiply(new BigDecimal(100)).subtract(new BigDecimal(100)).abs();
        } catch (Exception e) {
        }
        return retorno;

    }

    public static BigDecimal retornaMargemLucro(BigDecimal valorVenda, BigDecimal valorCusto) {
        BigDecimal retorno = BigDecimal.ZERO;
        try {
            MathContext mathContext = new MathContext(4, RoundingMode.HALF_EVEN);
            // Markup over cost, keeping the sign: sale 150 at cost 100 gives 50, sale 80 gives
            // -20. A zero or null cost returns ZERO, the same as a zero margin.
            retorno = (valorVenda.divide(valorCusto, mathContext)).multiply(new BigDecimal(100)).subtract(new BigDecimal(100));
        } catch (Exception e) {
        }
        return retorno;

    }

    public static BigDecimal retornaParcela(BigDecimal valorTotal, Integer parcelas) {
        try {
            // Precision 0 means unlimited, so a total that does not divide exactly, such as 100.00
            // / 3, throws and falls into the catch branch.
            MathContext mathContext = new MathContext(0, RoundingMode.HALF_EVEN);
            BigDecimal bigDecimal = valorTotal.setScale(2, RoundingMode.HALF_EVEN).divide(new BigDecimal(parcelas), mathContext);
            return bigDecimal.setScale(2, RoundingMode.HALF_EVEN);
        } catch (Exception e) {
            // Here the quotient keeps the scale 2 of the total: 100.00 / 3 gives 33.33 per
            // installment, so the installments may not add back to the total. Zero installments
            // throw from this branch to the caller.
            BigDecimal bigDecimal = valorTotal.setScale(2, RoundingMode.HALF_EVEN).divide(new BigDecimal(parcelas), RoundingMode.HALF_EVEN);
            return bigDecimal.setScale(2, RoundingMode.HALF_EVEN);
        }
    }

    /**
     * Identifica se o valor é negativo, neste caso quando é menos (-1)
     *
     * @param b
     *
     * @return TRUE é negativo | FALSE é Positivo
     */
    public static boolean isNegativo(BigDecimal b) {
        // Null counts as zero, so it is never negative.
        if (b == null) {
            b = BigDecimal.ZERO;
        }

        return b.signum() == -1;
    }

    /**
     * Identifica se o valor é neutro ou zero (0) usar TRUE é igual a zero |
     * FALSE é diferente de zero
     *
     * @param b
     *
     * @return
     */
    public static boolean isZero(BigDecimal b) {
        if (b == null) {
            b = BigDecimal.ZERO;
        }

        return b.signum() == 0;
    }

    /**
     * Identifica se o valor 1 é menor que o valor 2
     *
     * @param b1
     * @param b2
     * @return
     */
    public static boolean isMenor(BigDecimal b1, BigDecimal b2) {
        if (b1 == null) {
            b1 = BigDecimal.ZERO;
        }
        // Only b1 is defaulted; a null b2 throws NullPointerException.
        return b1.compareTo(b2) < 0;

    }

    public static boolean isMaior(BigDecimal b1, BigDecimal b2) {
        if (b1 == null) {
            b1 = BigDecimal.ZERO;
        }
        return b1.compareTo(b2) > 0;

    }

    public static boolean isPositivo(BigDecimal b1) {
        if (b1 == null) {
            b1 = BigDecimal.ZERO;
        }
        // Values under one cent, such as 0.009, truncate to 0.00 and count as not positive.
        b1 = b1.setScale(2, RoundingMode.DOWN);
        return b1.compareTo(BigDecimal.ZERO) > 0;

    }

    public static boolean isIgual(BigDecimal b1, BigDecimal b2) {
        if (b1 == null) {
            b1 = BigDecimal.ZERO;
        }
        // Comparing as double ignores scale, so 1.0 and 1.00 are equal, but digits beyond double
        // precision are lost. A null b2 throws.
        return b1.doubleValue() == b2.doubleValue();
    }

    public static boolean isIgualOrMaior(BigDecimal b1, BigDecimal b2) {
        if (b1 == null) {
            // Unlike the other comparisons, a null on either side gives false instead of
            // defaulting to zero.
            return false;
        }

        if (b2 == null) {
            return false;
        }

        return b1.doubleValue() == b2.doubleValue() || b1.doubleValue() > b2.doubleValue();

    }

    public static boolean isVazio(BigDecimal b1) {

        return b1 == null || b1.signum() == 0;
    }

    /**
     * Identifica se o valor é neutro ou zero (0) usar TRUE é igual a zero |
     * FALSE é diferente de zero
     *
     * @param valorDouble
     *
     * @return
     */
    public static boolean isVazio(Double valorDouble) {
        BigDecimal valorBigDecimal = null;
        if (valorDouble != null) {
            valorBigDecimal = BigDecimal.valueOf(valorDouble);
        }

        return valorBigDecimal == null || valorBigDecimal.signum() == 0;
    }

    /**
     * Ajusta valor o qual será convertido para BigDecimal
     *
     * @param valor
     * @return
     */
    public static BigDecimal ajustaDecimaisConverteRetornaValor(String valor) {
        BigDecimal retorno = BigDecimal.ZERO;
        try {
            // First tries the text as given after dropping currency and percent signs, so
            // "1234.56" parses directly.
            valor = valor.replace("R$", "").replace("%", "").trim();
            BigDecimal bigDecimal = new BigDecimal(valor);
            retorno = bigDecimal;
        } catch (Exception on) {
            try {
                // Remove o separador de milhar e troca a vírgula decimal por ponto
                valor = valor.replace(".", "").replace(",", ".");
                BigDecimal bigDecimal = new BigDecimal(valor);
                retorno = bigDecimal;
            } catch (Exception in) {
            }
        }
        return retorno;
    }

    /**
     * Remove o sinal do valor
     * 
     * EX: -25,25 passa a ser 25,25
     * 
     * @param valor
     * @return 
     */
    public static BigDecimal removeSinal(BigDecimal valor) {
        // A null valor throws NullPointerException.
        BigDecimal abs = valor.abs();
        return abs;
    }
    
    public static BigDecimal inverteSinal(BigDecimal valor) {
        BigDecimal negate = valor.negate();
        return negate;
    }
}

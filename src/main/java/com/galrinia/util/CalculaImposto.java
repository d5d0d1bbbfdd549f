/*
 * Computes a tax amount as a percentage of a value, returned as a BigDecimal or as text through
 * CampoUtil.
 */
package com.galrinia.util;

import java.math.BigDecimal;

public class CalculaImposto {

    public static BigDecimal calcular(BigDecimal valor, BigDecimal porcentagem) {

        BigDecimal vlrCalculado = BigDecimal.ZERO;

        // Adding valor and subtracting it again leaves valor × porcentagem / 100; e.g. 200 and 15
        // give 30.
        vlrCalculado = vlrCalculado.add(valor.multiply(porcentagem).divide(new BigDecimal("100"))).add(valor);

        return CampoUtil.duasCasasExata(vlrCalculado.subtract(valor));
    }

    public static String calc(BigDecimal valor, BigDecimal porcentagem) {

        BigDecimal vlrCalculado = BigDecimal.ZERO;

        vlrCalculado = vlrCalculado.add(valor.multiply(porcentagem).divide(new BigDecimal("100"))).add(valor);

        return CampoUtil.DF2Extado(vlrCalculado.subtract(valor));
    }

}

/*
 * Computes the approximate federal, municipal, state and imported-federal tax amounts of one item
 * from its vProd and the percentage rates of its Ncm, and returns them together with the base
 * used.
 */
package com.galrinia.servico.nfe.item;

import com.galrinia.integracao.chronos.calc.resultados.IResultadoCalculoIbpt;
import com.galrinia.integracao.chronos.calc.resultados.imp.ResultadoCalculoIbpt;
import com.galrinia.modelo.NFeItem;
import com.galrinia.modelo.Ncm;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CalculadoraIBPT {

    public static IResultadoCalculoIbpt calcular(NFeItem item, Ncm ncm) {
        BigDecimal baseCalculo = item.getVProd();
        BigDecimal impostoAproximadoFederal, impostoAproximadoMunicipio, impostoAproximadoEstadual, impostoAproximadoImportados;

        // Each amount is vProd times the rate divided by 100, truncated (DOWN) at the scale of the
        // product, with no rounding to cents here: 33.33 at 13.45 gives 448.2885, then 4.482885
        // cut to 4.4828 at scale 4.
        impostoAproximadoFederal = baseCalculo.multiply(ncm.getNacionalFederal()).divide(BigDecimal.valueOf(100), RoundingMode.DOWN);
        impostoAproximadoMunicipio = baseCalculo.multiply(ncm.getMunicipal()).divide(BigDecimal.valueOf(100), RoundingMode.DOWN);
        impostoAproximadoEstadual = baseCalculo.multiply(ncm.getEstadual()).divide(BigDecimal.valueOf(100), RoundingMode.DOWN);
        impostoAproximadoImportados = baseCalculo.multiply(ncm.getImportadosFederal()).divide(BigDecimal.valueOf(100), RoundingMode.DOWN);

         return new ResultadoCalculoIbpt(
                impostoAproximadoFederal,
                impostoAproximadoMunicipio,
                impostoAproximadoEstadual,
                impostoAproximadoImportados,
                baseCalculo
        );
    }

}

/*
 * Sets the ICMS exemption rate, reason and amount on an item when its ProdutoImposto has a
 * positive exemption rate; otherwise the item is left as it was.
 */
package com.galrinia.servico.nfe.item;

import com.galrinia.modelo.NFeItem;
import com.galrinia.modelo.ProdutoImposto;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ProdNFeICMSDeson {

    public static void verificar(NFeItem item, ProdutoImposto imposto){
        // The amount is vProd / (1 - rate) truncated to 2 places, minus vProd: vProd 100.00 at 12
        // gives 100 / 0.88 = 113.63, so 13.63. A rate of exactly 100 makes the divisor zero and
        // divide throws ArithmeticException.
        if (imposto.getAlicotaDesICMS().compareTo(BigDecimal.ZERO)==1){
            item.setAlicotaDesICMS(imposto.getAlicotaDesICMS());
            item.setMotDesICMS(imposto.getMotDesICMS());
            // The rate becomes an exact fraction, e.g. 12.75 becomes 0.1275.
            final BigDecimal alicotaiCMSDeson = item.getAlicotaDesICMS().movePointLeft(2);
            //Valor do ICMS desonerado
            item.setVICMSDeson(item.getVProd().divide(BigDecimal.ONE.subtract(alicotaiCMSDeson), 2, RoundingMode.DOWN).subtract(item.getVProd()));
        }
    }

}

/*
 * Works out change as the payments already recorded plus the amount just received, minus the
 * sale's net value, rounded to two decimals with HALF_DOWN. A negative result means money is still
 * owed. For example, 50.00 paid against 42.555 gives 7.445, which rounds down to 7.44.
 */
package com.galrinia.servico.venda;

import com.galrinia.modelo.Venda;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VendaTroco {

    private static final Logger log = LoggerFactory.getLogger(VendaTroco.class);

    /**
     * Counts only the payments already registered on the sale.
     */
    public BigDecimal calcular(Venda venda) {
        return calcular(venda, BigDecimal.ZERO);
    }

    public BigDecimal calcular(Venda venda, BigDecimal valorRecebido) {

        final BigDecimal total = venda.somaPagamento().add(valorRecebido);
        final BigDecimal totalOperacao = venda.getValorLiquido();
        final BigDecimal troco = total.subtract(totalOperacao).setScale(2, RoundingMode.HALF_DOWN);

        log.info("Valor Total dos Pagamentos {}", total);
        log.info("Valor total da venda {}", totalOperacao);
        log.info("Valor do troco {}", troco);

        return troco;
    }

}

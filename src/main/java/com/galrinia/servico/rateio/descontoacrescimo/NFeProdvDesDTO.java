/*
 * Carries one item's reference, value and decimal places for spreading discount and surcharge,
 * with acrescimo and desconto starting at zero.
 */
package com.galrinia.servico.rateio.descontoacrescimo;

import java.math.BigDecimal;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class NFeProdvDesDTO implements Comparable<NFeProdvDesDTO> {

        private String referencia;
        private BigDecimal valor;
        private Integer casasDecimais;
        private BigDecimal acrescimo = BigDecimal.ZERO;
        private BigDecimal desconto = BigDecimal.ZERO;

    public NFeProdvDesDTO(String referencia, BigDecimal valor, int casasDecimais) {
        this.referencia = referencia;
        this.valor = valor;
        this.casasDecimais = casasDecimais;

    }

    /**
     Ordena pelo valor, em ordem crescente.
     */
    @Override
    public int compareTo(NFeProdvDesDTO o) {
        // BigDecimal compareTo ignores scale, so values 1.0 and 1.00 sort as equal.
        return valor.compareTo(o.valor);
    }

}

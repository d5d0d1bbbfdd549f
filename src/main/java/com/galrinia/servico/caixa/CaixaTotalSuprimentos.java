/*
 * Adds up the value of each supply returned for one till by a CaixaSuprimentoRepository filter,
 * giving zero when there are none.
 */
package com.galrinia.servico.caixa;

import com.galrinia.modelo.Caixa;
import com.galrinia.modelo.CaixaSuprimento;
import com.galrinia.repositorio.CaixaSuprimentoRepository;
import com.galrinia.repositorio.filtro.CaixaSuprimentoFiltro;

import java.math.BigDecimal;
import java.util.List;

public class CaixaTotalSuprimentos {

    /**
     * Static, and recreated on each call to total.
     */
    private static CaixaSuprimentoRepository caixaSuprimentoRepository;

    public static BigDecimal total(Caixa caixa) {
        caixaSuprimentoRepository = new CaixaSuprimentoRepository();
        CaixaSuprimentoFiltro filtro = new CaixaSuprimentoFiltro();
        filtro.setIdcaixa(caixa);
        List<CaixaSuprimento> suprimentos = caixaSuprimentoRepository.filtrados(filtro);
        BigDecimal total;
        // Null entries are dropped before summing; an empty list reduces to BigDecimal.ZERO.
        total = suprimentos.stream().filter(f -> f != null)
                .map(CaixaSuprimento::getValor).reduce(BigDecimal.ZERO,
                        BigDecimal::add);
        return total;
    }

}

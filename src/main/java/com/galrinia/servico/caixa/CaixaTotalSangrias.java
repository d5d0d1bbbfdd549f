/*
 * Adds up the value of each withdrawal returned for one till by a CaixaSangriaRepository filter,
 * giving zero when there are none.
 */
package com.galrinia.servico.caixa;

import com.galrinia.modelo.Caixa;
import com.galrinia.modelo.CaixaSangria;
import com.galrinia.repositorio.CaixaSangriaRepository;
import com.galrinia.repositorio.filtro.CaixaSangriaFiltro;

import java.math.BigDecimal;
import java.util.List;

public class CaixaTotalSangrias {

    /**
     * This field is static and replaced by a new repository on every call, so it is shared by all
     * callers.
     */
    private static CaixaSangriaRepository caixaSuprimentoRepository;

    public static BigDecimal total(Caixa caixa) {
        caixaSuprimentoRepository = new CaixaSangriaRepository();
        CaixaSangriaFiltro filtro = new CaixaSangriaFiltro();
        filtro.setIdcaixa(caixa);
        List<CaixaSangria> suprimentos = caixaSuprimentoRepository.filtrados(filtro);
        BigDecimal total;
        total = suprimentos.stream().filter(f -> f != null)
                .map(CaixaSangria::getValor).reduce(BigDecimal.ZERO,
                        BigDecimal::add);
        return total;
    }

}

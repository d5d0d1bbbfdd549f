package com.galrinia.integracao.chronos.calc.resultados.imp;

import com.galrinia.integracao.chronos.calc.resultados.IResultadoCalculoIbpt;

import java.math.BigDecimal;

import lombok.Getter;

/**
 * Taxes worked out by servico.nfe.item.CalculadoraIBPT, with the base they were taken from.
 */
@Getter
public class ResultadoCalculoIbpt implements IResultadoCalculoIbpt {

    private final BigDecimal tributacaoFederal;
    private final BigDecimal tributacaoMunicipal;
    private final BigDecimal tributacaoEstadual;
    private final BigDecimal tributacaoFederalImportados;
    /**
     * Reachable only through this class's generated getBaseCalculo.
     */
    private final BigDecimal baseCalculo;

    /**
     * Argument order is federal, municipal, state, imported, base, unlike the getters' order; all
     * are BigDecimal, so a swap still compiles.
     */
    public ResultadoCalculoIbpt(BigDecimal tributacaoFederal, BigDecimal tributacaoMunicipal, BigDecimal tributacaoEstadual,
                                BigDecimal tributacaoFederalImportados, BigDecimal baseCalculo) {
        this.tributacaoFederal = tributacaoFederal;
        this.tributacaoMunicipal = tributacaoMunicipal;
        this.tributacaoEstadual = tributacaoEstadual;
        this.tributacaoFederalImportados = tributacaoFederalImportados;
        this.baseCalculo = baseCalculo;
    }

}

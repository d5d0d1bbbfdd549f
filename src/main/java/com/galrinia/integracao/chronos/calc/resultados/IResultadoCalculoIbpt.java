package com.galrinia.integracao.chronos.calc.resultados;

import java.math.BigDecimal;

/**
 * Approximate taxes of one item (IBPT table), already in currency: federal, state, municipal and
 * federal for imported goods.
 */
public interface IResultadoCalculoIbpt {

    /**
     * The base the amounts came from is not part of this interface.
     */
    BigDecimal getTributacaoFederal();

    BigDecimal getTributacaoEstadual();

    BigDecimal getTributacaoMunicipal();

    BigDecimal getTributacaoFederalImportados();

}

/*
 * Confirms a weighed quantity by reading the scale again and comparing the difference with the
 * configured tolerance.
 */
package com.galrinia.servico.venda;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.Produto;
import com.galrinia.util.CalculosUtils;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VendaConferirPesoBalanca {

    private static final Logger log = LoggerFactory.getLogger(VendaConferirPesoBalanca.class);

    public static boolean conferir(Produto produto, BigDecimal quantidadePesada) {
        if (!produto.isConferePesagem()) {
            return true;
        }

        BigDecimal peso = CapturaPesoBalanca.testar();
        BigDecimal resultado = peso.subtract(quantidadePesada).abs();

        if (CalculosUtils.isNegativo(resultado)) {
            resultado = resultado.multiply(BigDecimal.valueOf(-1));
        }
        BigDecimal tolerancia = FormPrincipal.EMPRESA_CONFIGURACAO.getToleranciaConferenciaPesoPdv();
        log.info("Peso conferido: {}, Peso coletado {}, Resultado {}, Tolerância: {}", quantidadePesada, peso, resultado, tolerancia);
        // Passes when the difference is at most the tolerance, e.g. a reading of 1.0000, a
        // quantity of 0.980 and a tolerance of 0.050 give 0.020 and true. Failures in testar
        // propagate as NegocioException.
        return CalculosUtils.isMaiorIgual(tolerancia, resultado);

    }

}

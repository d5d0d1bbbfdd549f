/*
 * Turns the PosTefValidator analysis of a POS-TEF or pre-sale response into a single yes or no.
 */
package com.galrinia.integracao.pinpdv;

import com.pinpdv.motor.dto.PosTefResponseDTO;
import com.pinpdv.motor.dto.PreVendaResponseDTO;
import com.pinpdv.motor.dto.ResultadoValidacaoDTO;
import com.pinpdv.motor.util.PosTefValidator;

public final class PinPdvValidor {

    private PinPdvValidor() {
    }

    public static boolean validarPosTef(PosTefResponseDTO response) {
        ResultadoValidacaoDTO resultado = PosTefValidator.analisar(response);
        // All three conditions must hold (concluded, sale realized, every transaction approved);
        // any false one rejects the response.
        return resultado.isConcluido() && resultado.isVendaRealizada() && resultado.isTodasTransacoesAprovadas();
    }

    public static boolean validarPreVendaPosTef(PreVendaResponseDTO response) {
        ResultadoValidacaoDTO resultado = PosTefValidator.analisarPreVenda(response);
        return resultado.isConcluido() && resultado.isVendaRealizada() && resultado.isTodasTransacoesAprovadas();
    }
}

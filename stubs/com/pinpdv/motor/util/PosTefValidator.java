/*
 * Part of the stand-in for the PinPDV motor client library (com.pinpdv.motor), which no registry
 * serves. Reads an answer of the server: concluded (no longer "Aguardando"), sale made (a first
 * sale whose status key is not 9) and every transaction of that sale "Aprovada".
 */
package com.pinpdv.motor.util;

import com.pinpdv.motor.dto.PosTefResponseDTO;
import com.pinpdv.motor.dto.PreVendaResponseDTO;
import com.pinpdv.motor.dto.ResultadoValidacaoDTO;
import com.pinpdv.motor.dto.StatusDTO;
import com.pinpdv.motor.dto.TransacaoDTO;
import com.pinpdv.motor.dto.VendaDTO;

import java.util.List;

public final class PosTefValidator {

    private static final String AGUARDANDO = "Aguardando";
    private static final String APROVADA = "Aprovada";
    private static final int VENDA_NAO_REALIZADA = 9;

    private PosTefValidator() {
    }

    public static ResultadoValidacaoDTO analisar(PosTefResponseDTO response) {
        return analisar(response.getSituacao(), response.getVendas());
    }

    public static ResultadoValidacaoDTO analisarPreVenda(PreVendaResponseDTO response) {
        return analisar(response.getSituacao(), response.getVendas());
    }

    private static ResultadoValidacaoDTO analisar(StatusDTO situacao, List<VendaDTO> vendas) {
        boolean concluido = situacao != null && !AGUARDANDO.equalsIgnoreCase(situacao.getValue());
        VendaDTO venda = vendas == null || vendas.isEmpty() ? null : vendas.get(0);
        boolean realizada = venda != null && venda.getStatus() != null
                && venda.getStatus().getKey() != null && venda.getStatus().getKey() != VENDA_NAO_REALIZADA;
        List<TransacaoDTO> transacoes = venda == null ? null : venda.getTransacoes();
        boolean aprovadas = transacoes != null && !transacoes.isEmpty() && transacoes.stream()
                .allMatch(t -> t.getStatus() != null && APROVADA.equalsIgnoreCase(t.getStatus().getValue()));
        return new ResultadoValidacaoDTO(concluido, realizada, aprovadas);
    }
}

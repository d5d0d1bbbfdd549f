/*
 * Reports a receivable payment to SmartNFe, and marks the local CaixaContaReceber as replicated
 * only after the API answers OK. A missing connection, a null item list and a non-OK answer all
 * reach the caller as SmartNFeApiExcecao.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.RespostaSimplesSmartNFeResponse;
import com.galrinia.integracao.smartnfe.exception.SmartNFeApiExcecao;
import com.galrinia.modelo.CaixaContaReceber;
import com.galrinia.util.EthernetUtil;

import org.slf4j.LoggerFactory;

public class SmartNFeConfirmarContasReceber {

    private static final org.slf4j.Logger log = LoggerFactory.getLogger(SmartNFeConfirmarContasReceber.class);

    public static void confirmar(CaixaContaReceber caixaContaReceber) throws SmartNFeApiExcecao {

        if (!EthernetUtil.conexaoGoogle()) {
            log.info("Sem conexão com a internet");
            throw new SmartNFeApiExcecao("Sem conexão com a internet");
        }

        log.info("Registrando recebimento de conta {}", caixaContaReceber);

        // Only a null item list is rejected; an empty list is still sent on to the API.
        if (caixaContaReceber.getItens() == null) {
            log.info("Nenhum item informado para recebimento no objeto caixaContaReceber!");
            throw new SmartNFeApiExcecao("Nenhum item informado para recebimento no objeto caixaContaReceber!");
        }

        String token = SmartNFeUtils.criarToken();

        RespostaSimplesSmartNFeResponse retorno = SmartNFeUtils.confirmarRecebimentoConta(token, caixaContaReceber.dtoSmartNFe());

        // The check is an exact, case-sensitive match on the response text, and a null resposta
        // also counts as a failure. The returned text is copied into the exception message.
        if (!"OK".equals(retorno.getResposta())) {
            log.info("Erro ao registrar recebimento da conta {} - {}", caixaContaReceber.getId(), retorno.getResposta());
            throw new SmartNFeApiExcecao("Erro ao registrar recebimento da(s) conta(s) " + caixaContaReceber.getId() + " - " + retorno.getResposta());
        }

        // Set only after a confirmed OK, and only on the object in memory; nothing is saved here,
        // so persisting it is left to the caller.
        caixaContaReceber.setReplicado(true);

    }

}

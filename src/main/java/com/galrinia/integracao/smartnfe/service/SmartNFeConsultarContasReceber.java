/*
 * Fetches a customer's receivables from SmartNFe. A null customer id is rejected before any token
 * is requested, and a missing result comes back as an empty list.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.ContaReceberSmartNFe;
import com.galrinia.integracao.smartnfe.exception.SmartNFeApiExcecao;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.slf4j.LoggerFactory;

public class SmartNFeConsultarContasReceber {

    private static final org.slf4j.Logger log = LoggerFactory.getLogger(SmartNFeConsultarContasReceber.class);

    public static List<ContaReceberSmartNFe> consultar(Long cliente) throws SmartNFeApiExcecao {

        log.info("Consultando contas a receber do cliente {}", cliente);

        if (cliente == null) {
            log.info("Cliente não informado");
            throw new SmartNFeApiExcecao("Cliente não informado");
        }

        String token = SmartNFeUtils.criarToken();

        List<ContaReceberSmartNFe> response = SmartNFeUtils.listaDeContasReceber(token, cliente);

        log.info("Contas a receber do cliente {} consultadas com sucesso", cliente);

        // A null API result becomes a new empty ArrayList, so this method never returns null.
        return Optional.ofNullable(response).orElse(new ArrayList<>());

    }

}

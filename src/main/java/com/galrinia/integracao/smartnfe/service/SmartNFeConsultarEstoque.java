/*
 * Fetches the stock of one product from the Smart NFe back office after checking internet
 * connectivity and creating a token. It waits about three seconds before the request. Any failure,
 * including a failed connectivity check, is logged and replaced by a NegocioException carrying one
 * generic message.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.exception.NegocioException;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.EstoqueFilialResponse;
import com.galrinia.util.EthernetUtil;

import java.awt.Window;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;

/**
 * Classe responsável por consultar o estoque na retaguarda do Smart NFe
 */
@Slf4j
public class SmartNFeConsultarEstoque {


    public static EstoqueFilialResponse consultar(Window window, Long idProduto) {

        log.info("Consultando estoque na retaguarda...");

        try {

            if (!EthernetUtil.conexaoGoogle()) {
                throw new NegocioException("Sem conexão com a internet");
            }

            String token = SmartNFeUtils.criarToken();

            // Three one-second sleeps, so the request starts roughly three seconds after the token
            // is created.
            for (int i = 0; i < 3; i++) {
                TimeUnit.SECONDS.sleep(1);
            }

            EstoqueFilialResponse response = SmartNFeUtils.consultarEstoque(token, idProduto);

            log.info("Estoque consultado com sucesso...");

            return response;

        } catch (Exception e) {
            log.error("Erro ao consultar estoque na retaguarda", e);
            throw new NegocioException("Erro ao consultar estoque na retaguarda");
        }
    }

}

/*
 * Looks up a customer in the SmartNFe back office while a FormRotina shows progress, and closes
 * that window in every case. A failure is logged, shown to the user as a notification with the
 * exception message, and rethrown as NegocioException.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.ClienteSmartNFe;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;
import java.util.concurrent.TimeUnit;

import org.slf4j.LoggerFactory;

/**
 * Servico para consultar clientes no SMARTNFe
 */
public class SmartNFeConsultarCliente {

    private static final org.slf4j.Logger log = LoggerFactory.getLogger(SmartNFeConsultarCliente.class);

    public static ClienteSmartNFe consultar(Window window, FormRotina rotina, ClienteSmartNFe cliente) {

        log.info("Consultando cliente na retaguarda...");

        // A caller may pass null to use the shared FormRotina instance.
        if (rotina == null) {
            rotina = FormRotina.getInstancia();
        }

        try {

            rotina.exibir("Consultando cliente na retaguarda...");

            String token = SmartNFeUtils.criarToken();

            // After the token is created there is a fixed five-second wait, counted down once per
            // second, so every lookup takes at least five seconds.
            for (int i = 0; i < 5; i++) {
                rotina.exibir("Aguarde o retorno... (" + (i + 1) + ")..");
                TimeUnit.SECONDS.sleep(1L);
            }

            ClienteSmartNFe response = SmartNFeUtils.consultaCliente(token, cliente);

            log.info("Cliente consultado com sucesso...");

            return response;

        } catch (Exception e) {
            log.error("Erro ao consultar cliente na retaguarda", e);
            NotifyManager.aviso(window, "Informação sobre a consulta do cliente : " + e.getMessage());
            // The original exception is not attached as the cause; its message reaches only the
            // notification and the log.
            throw new NegocioException("Erro ao consultar cliente na retaguarda");
        } finally {
            rotina.fechar();
        }
    }

}

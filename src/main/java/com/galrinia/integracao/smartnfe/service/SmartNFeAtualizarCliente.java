/*
 * Sends an edited customer record to the back-office service through SmartNFeUtils while a
 * progress form shows its status. The single static method creates a token, runs a five-step wait,
 * then sends the customer and returns the service's reply. Any failure is logged, shown to the
 * user and rethrown as a NegocioException.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.ClienteSmartNFe;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartNFeAtualizarCliente {

    private static final Logger log = LoggerFactory.getLogger(SmartNFeAtualizarCliente.class);

    public static ClienteSmartNFe atualizar(Window window, FormRotina rotina, ClienteSmartNFe cliente) {
        log.info("Atualizando cliente na retaguarda...");
        // Callers may pass null to use the shared FormRotina instance; either way it is closed in
        // the finally block.
        if (rotina == null) {
            rotina = FormRotina.getInstancia();
        }
        try {
            rotina.exibir("Atualizando cliente na retaguarda...");
            String token = SmartNFeUtils.criarToken();
            // Shows messages (1) to (5), one per second, so the update is sent about five seconds
            // after the token is created.
            for (int i = 0; i < 5; i++) {
                rotina.exibir("Aguarde o retorno... (" + (i + 1) + ").." );
                TimeUnit.SECONDS.sleep(1);
            }
            ClienteSmartNFe response = SmartNFeUtils.atualizarCliente(token, cliente);
            log.info("Cliente atualizado com sucesso...");
            return response;
        } catch (Exception e) {
            log.error("Erro ao atualizar cliente na retaguarda", e);
            NotifyManager.aviso(window, "Informação sobre a atualização do cliente : " + e.getMessage());
            throw new NegocioException("Erro ao atualizar cliente na retaguarda");
        } finally {
            rotina.fechar();
        }
    }

}

/*
 * Registers a customer with the back-office service through SmartNFeUtils while a progress form
 * shows its status. The static method creates a token, waits through five one-second steps, then
 * calls cadastrarCliente and returns its reply, although its log and screen texts speak of a
 * lookup. Failures are logged, shown to the user and rethrown as a NegocioException.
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

public class SmartNFeCadastrarCliente {

    private static final Logger log = LoggerFactory.getLogger(SmartNFeCadastrarCliente.class);

    public static ClienteSmartNFe cadastrar(Window window, FormRotina rotina, ClienteSmartNFe cliente) {
        log.info("Consultando cliente na retaguarda...");
        // A null form means the shared FormRotina instance is used; the finally block closes
        // whichever form is in use.
        if (rotina == null) {
            rotina = FormRotina.getInstancia();
        }
        try {
            rotina.exibir("Consultando cliente na retaguarda...");
            String token = SmartNFeUtils.criarToken();
            for (int i = 0; i < 5; i++) {
                rotina.exibir("Aguarde o retorno... (" + (i + 1) + ").." );
                TimeUnit.SECONDS.sleep(1);
            }
            ClienteSmartNFe response = SmartNFeUtils.cadastrarCliente(token, cliente);
            log.info("Cliente consultado com sucesso...");
            return response;
        } catch (Exception e) {
            log.error("Erro ao consultar cliente na retaguarda", e);
            NotifyManager.aviso(window, "Informação sobre a consulta do cliente : " + e.getMessage());
            throw new NegocioException("Erro ao consultar cliente na retaguarda");
        } finally {
            rotina.fechar();
        }
    }

}

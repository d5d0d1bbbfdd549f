/*
 * Looks up the convênio linked to a sale by uuid on SmartNFe and, when one comes back, shows it
 * through DuplicataImpressao using the progress window. Errors are only logged and shown as a
 * notification; nothing is returned or rethrown.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.dto.financeiro.DuplicataMercantilDTO;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.servico.financeiro.duplicata.DuplicataImpressao;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;
import java.util.concurrent.TimeUnit;

import org.slf4j.LoggerFactory;

/**
 * Servico para consultar convenios no SMARTNFe
 */
public class SmartNFeConsultarConvenio {

    private static final org.slf4j.Logger log = LoggerFactory.getLogger(SmartNFeConsultarConvenio.class);

    public static void consultar(Window window, String uuid) {

        FormRotina rotina = FormRotina.getInstancia();

        try {

            rotina.exibir("Consultando convênio da venda...");

            // The five-second countdown runs before the token is created, so the wait happens even
            // if token creation then fails.
            for (int i = 0; i < 5; i++) {
                rotina.exibir("Consultando convênio da venda (" + (i + 1) + ")..");
                TimeUnit.SECONDS.sleep(1L);
            }

            String token = SmartNFeUtils.criarToken();

            DuplicataMercantilDTO response = SmartNFeUtils.consultarConvenio(token, uuid);

            // A null answer ends with no visualization and no notification.
            if (response != null) {
                DuplicataImpressao.visualizar(rotina, response);
            }

        } catch (Exception e) {
            log.error("Erro ao consultar convênio da venda", e);
            NotifyManager.aviso(window, "Informação sobre o convênico : " + e.getMessage());
        } finally {
            // Closed in finally, so the progress window closes after both success and failure.
            rotina.fechar();
        }
    }
}

/*
 * Fetches a sale's agreement data from SmartNFe by UUID and opens the contract print preview. It
 * first shows a five-step countdown in the shared FormRotina window, then requests a token and the
 * DuplicataMercantilDTO; a null result shows nothing. Any error is logged and shown to the user as
 * a warning on the given window, and the progress window is closed in finally.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.dto.financeiro.DuplicataMercantilDTO;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.servico.financeiro.contrato.ContratoImpressao;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartNFeImprimirContratoCompraVenda {

    private static final Logger log = LoggerFactory.getLogger(SmartNFeImprimirContratoCompraVenda.class);

    public static void consultar(Window window, String uuid) {

        FormRotina rotina = FormRotina.getInstancia();

        try {
            rotina.exibir("Consultando convênio da venda...");
            // Five iterations of one second each, so the request starts about five seconds after
            // the call, on the calling thread.
            for (int i = 0; i < 5; i++) {
                rotina.exibir("Consultando convênio da venda (" + (i + 1) + ")..");
                TimeUnit.SECONDS.sleep(1);
            }

            String token = SmartNFeUtils.criarToken();
            DuplicataMercantilDTO response = SmartNFeUtils.consultarConvenio(token, uuid);
            if (response != null) {
                ContratoImpressao.visualizar(rotina, response);
            }

        } catch (Exception e) {
            log.error("Erro ao consultar contrato", e);
            NotifyManager.aviso(window, "Informação sobre o contrato : " + e.getMessage());
        } finally {
            rotina.fechar();
        }

    }
}

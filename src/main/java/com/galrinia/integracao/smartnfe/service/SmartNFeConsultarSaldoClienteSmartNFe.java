/*
 * Checks through the Smart NFe service whether a client's balance covers an amount, showing a
 * progress dialog during the call and closing it in finally.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.ConsultaSaldoClienteResponse;

import java.math.BigDecimal;

import lombok.extern.slf4j.Slf4j;

/**
 * Classe responsável por consultar o saldo do cliente no Smart NFe
 */
@Slf4j
public class SmartNFeConsultarSaldoClienteSmartNFe {

    public static boolean consultar(Long id, BigDecimal valor) {

        boolean retorno = false;

        FormRotina rotina = FormRotina.getInstancia();
        rotina.setVisible(true);

        rotina.exibir("Consultando saldo do cliente...");

        try {

            String token = SmartNFeUtils.criarToken();

            ConsultaSaldoClienteResponse response = SmartNFeUtils.consultaSaldoCliente(token, id);

            rotina.exibir("Cliente consultado..");

            if (response != null) {

                // The check is inclusive: balance 50 against value 50 returns true, and 49.99
                // returns false. A null response, or any exception logged below, leaves the result
                // false.
                if (response.getSaldo().compareTo(valor) >= 0) {
                    retorno = true;
                }

            }

        } catch (Exception e) {
            log.error("Erro ao consultar saldo do cliente", e);
        } finally {
            rotina.fechar();
        }

        return retorno;
    }
}

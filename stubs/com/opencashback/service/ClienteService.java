/*
 * Part of the stand-in for the OpenCashBack client library (com.opencashback), which no registry
 * serves. Asks the API for a customer (POST clientes/consulta): the answer gives the customer's id,
 * stored on the Cliente, and the cash-back balance (saldo).
 */
package com.opencashback.service;

import com.google.gson.JsonObject;
import com.opencashback.exception.OpenCashBackApiExcecao;
import com.opencashback.model.Cliente;

import java.math.BigDecimal;

public final class ClienteService {

    private ClienteService() {
    }

    public static BigDecimal consultar(Cliente cliente) throws OpenCashBackApiExcecao {
        JsonObject resposta = OpenCashBackHttp.post("clientes/consulta", cliente);
        String id = OpenCashBackHttp.texto(resposta, "id");
        if (id != null) {
            cliente.setId(Long.valueOf(id));
        }
        BigDecimal saldo = OpenCashBackHttp.valor(resposta, "saldo");
        return saldo == null ? BigDecimal.ZERO : saldo;
    }
}

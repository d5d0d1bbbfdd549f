/*
 * Part of the stand-in for the OpenCashBack client library (com.opencashback), which no registry
 * serves. Sends orders to the API: registrarPedido (POST pedidos; the answer gives externalId and
 * cashback), confirmar (POST pedidos/{numeroPedido}/confirmar; the answer gives cashbackGerado) and
 * cancelar (POST pedidos/{numeroPedido}/cancelar).
 */
package com.opencashback.service;

import com.google.gson.JsonObject;
import com.opencashback.exception.OpenCashBackApiExcecao;
import com.opencashback.model.Pedido;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class PedidoService {

    private PedidoService() {
    }

    public static void registrarPedido(Pedido pedido) throws OpenCashBackApiExcecao {
        JsonObject resposta = OpenCashBackHttp.post("pedidos", pedido);
        pedido.setExternalId(OpenCashBackHttp.texto(resposta, "externalId"));
        BigDecimal cashback = OpenCashBackHttp.valor(resposta, "cashback");
        pedido.setCashback(cashback == null ? BigDecimal.ZERO : cashback);
    }

    public static void confirmar(Pedido pedido) throws OpenCashBackApiExcecao {
        JsonObject resposta = OpenCashBackHttp.post(rota(pedido, "confirmar"), pedido);
        BigDecimal gerado = OpenCashBackHttp.valor(resposta, "cashbackGerado");
        pedido.setCashbackGerado(gerado == null ? BigDecimal.ZERO : gerado);
    }

    public static void cancelar(Pedido pedido) throws OpenCashBackApiExcecao {
        OpenCashBackHttp.post(rota(pedido, "cancelar"), pedido);
    }

    private static String rota(Pedido pedido, String acao) {
        return "pedidos/" + URLEncoder.encode(String.valueOf(pedido.getNumeroPedido()), StandardCharsets.UTF_8) + "/" + acao;
    }
}

package com.galrinia.integracao.poscontrole;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.integracao.poscontrole.custon.PosControleCustonDecoder;
import com.galrinia.integracao.poscontrole.custon.PosControleCustonEncoder;
import com.galrinia.integracao.poscontrole.custon.PosControleErrorDecoder;
import com.galrinia.integracao.poscontrole.dto.ConsultaPagamentoDTO;
import com.galrinia.integracao.poscontrole.dto.PaymentInformation;
import com.galrinia.integracao.poscontrole.dto.PaymentRequest;
import com.galrinia.integracao.poscontrole.dto.PaymentResponse;
import com.galrinia.integracao.poscontrole.excecoes.PosControleApiExcecao;
import com.sun.net.httpserver.HttpServer;

import feign.Feign;
import feign.Retryer;
import feign.form.FormEncoder;

import java.io.IOException;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * PosControleWS with the clients PosControleUtils builds, against a local server.
 */
class PosControleCodecTest {

    private HttpServer server;
    private int status = 200;
    private String resposta;
    private String recebido;

    @BeforeEach
    void iniciar() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", troca -> {
            recebido = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] corpo = resposta.getBytes(StandardCharsets.UTF_8);
            troca.sendResponseHeaders(status, corpo.length);
            troca.getResponseBody().write(corpo);
            troca.close();
        });
        server.start();
    }

    @AfterEach
    void parar() {
        server.stop(0);
    }

    private String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    private PosControleWS cliente() {
        return Feign.builder()
                .retryer(Retryer.NEVER_RETRY)
                .encoder(new PosControleCustonEncoder())
                .decoder(new PosControleCustonDecoder())
                .errorDecoder(new PosControleErrorDecoder())
                .target(PosControleWS.class, url());
    }

    @Test
    void tokenVemComoTextoSimples() {
        resposta = "eyJhbGciOi.abc";

        String token = Feign.builder().retryer(Retryer.NEVER_RETRY).encoder(new FormEncoder())
                .decoder(new PosControleCustonDecoder()).errorDecoder(new PosControleErrorDecoder())
                .target(PosControleWS.class, url()).getToken("Basic x", "111", "222");

        assertEquals("eyJhbGciOi.abc", token);
    }

    @Test
    void pagamentoEnviadoComAsChavesDaApiEConsultado() {
        PaymentRequest pedido = new PaymentRequest();
        pedido.setNumSerialPOS("SN-77");
        pedido.setIdCobranca("CUPOM-1");
        pedido.deletar();
        resposta = "{\"responseCode\":\"00\",\"data\":{\"Pedidos\":[{\"Itens\":[{\"comandaHDID\":\"H1\",\"comandaStatus\":\"01\"}]}]}}";

        PaymentResponse enviado = cliente().newItemPayment("tk", "chave", pedido);

        assertTrue(recebido.contains("\"NumSerialPOS\":\"SN-77\"") && recebido.contains("\"action\":\"delete\""), recebido);
        assertEquals("H1", enviado.getData().getPedidos().get(0).getItens().get(0).getComandaHDID());

        resposta = "{\"data\":{\"Pedido\":[{\"comandaHDID\":\"H1\",\"comandaStatus\":\"21\","
                + "\"Pagamentos\":[{\"TEFType\":\"02\",\"PaidAmount\":10.5,\"TEFAutorizacao\":\"AUT9\"}]}]}}";
        ConsultaPagamentoDTO consulta = new ConsultaPagamentoDTO();
        consulta.setComandaHDID("H1");

        PaymentInformation informacao = cliente().lstItem("tk", "chave", consulta);

        assertEquals("{\"comandaHDID\":\"H1\"}", recebido);
        PaymentInformation.Pedido comanda = informacao.getData().getPedido().get(0);
        assertEquals("21", comanda.getComandaStatus());
        assertEquals("02", comanda.getPagamentos().get(0).getTEFType());
        assertEquals(10.5, comanda.getPagamentos().get(0).getPaidAmount());
    }

    @Test
    void erroDaApiViraPosControleApiExcecaoComDetalhe() {
        status = 500;
        resposta = "{\"Message\":\"An error has occurred.\",\"ExceptionMessage\":\"Comanda inexistente\"}";

        UndeclaredThrowableException erro = assertThrows(UndeclaredThrowableException.class,
                () -> cliente().lstItem("tk", "chave", new ConsultaPagamentoDTO()));

        PosControleApiExcecao excecao = assertInstanceOf(PosControleApiExcecao.class, erro.getUndeclaredThrowable());
        assertEquals("Comanda inexistente", excecao.getDetalhe());
    }

}

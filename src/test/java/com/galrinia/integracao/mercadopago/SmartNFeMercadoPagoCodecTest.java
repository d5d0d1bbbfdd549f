package com.galrinia.integracao.mercadopago;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.galrinia.integracao.mercadopago.decode.SmartNFeErroDecoderMp;
import com.galrinia.integracao.mercadopago.decoder.SmartNFeMercadoPagoCustonDecoder;
import com.galrinia.integracao.mercadopago.dto.TransacaoMp;
import com.galrinia.integracao.mercadopago.encoder.SmartNFeEncoder;
import com.galrinia.integracao.smartnfe.exception.SmartNFeApiExcecao;
import com.sun.net.httpserver.HttpServer;

import feign.Feign;
import feign.Retryer;

import java.io.IOException;
import java.lang.reflect.UndeclaredThrowableException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * SmartNFeMercadoPagoWS with the clients SmartNFeMercadoPagoUtils builds, against a local server.
 */
class SmartNFeMercadoPagoCodecTest {

    private HttpServer server;
    private int status;
    private String resposta;
    private String caminho;

    @BeforeEach
    void iniciar() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", troca -> {
            caminho = troca.getRequestURI().toString();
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

    private SmartNFeMercadoPagoWS cliente() {
        return Feign.builder()
                .retryer(Retryer.NEVER_RETRY)
                .encoder(new SmartNFeEncoder())
                .decoder(new SmartNFeMercadoPagoCustonDecoder())
                .errorDecoder(new SmartNFeErroDecoderMp())
                .target(SmartNFeMercadoPagoWS.class, "http://localhost:" + server.getAddress().getPort() + "/api/");
    }

    @Test
    void transacaoCriadaELidaComOsCamposDoMercadoPago() {
        status = 200;
        resposta = "{\"idTefMercadoPago\":\"TX9\",\"statusMercadoPago\":\"PENDENTE\",\"cAutMercadoPago\":\"A123\","
                + "\"tBandMercadoPago\":\"VISA\",\"qrDataPixMercadoPago\":\"000201PIX\"}";

        TransacaoMp transacao = cliente().criarTransacaoMp("Basic x", "111", "222", "POS_MERCADO_PAGO", "PIX", new BigDecimal("10.50"));

        assertEquals("/api/criaTefMercadoPagoPdvDesktop/111/222/POS_MERCADO_PAGO/PIX/10.50", caminho);
        assertEquals("TX9", transacao.getIdTefMercadoPago());
        assertEquals("PENDENTE", transacao.getStatusMercadoPago());
        assertEquals("A123", transacao.getCAutMercadoPago());
        assertEquals("VISA", transacao.getTBandMercadoPago());
    }

    @Test
    void recusaDoDispositivoViraSmartNFeApiExcecao() {
        status = 400;
        resposta = "{\"messageResponse\":\"Dispositivo ocupado\"}";

        UndeclaredThrowableException erro = assertThrows(UndeclaredThrowableException.class,
                () -> cliente().consultarTransacaoMp("Basic x", "111", "222", "TX9"));

        assertEquals("Dispositivo ocupado", assertInstanceOf(SmartNFeApiExcecao.class, erro.getUndeclaredThrowable()).getMessage());
    }

}

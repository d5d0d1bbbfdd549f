package com.galrinia.integracao.mercadopago;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.galrinia.integracao.ServidorDeTeste;
import com.galrinia.integracao.mercadopago.decode.SmartNFeErroDecoderMp;
import com.galrinia.integracao.mercadopago.decoder.SmartNFeMercadoPagoCustonDecoder;
import com.galrinia.integracao.mercadopago.encoder.SmartNFeEncoder;
import com.galrinia.integracao.smartnfe.exception.SmartNFeApiExcecao;

import feign.Feign;
import feign.Retryer;

import java.lang.reflect.UndeclaredThrowableException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * SmartNFeMercadoPagoWS with the clients SmartNFeMercadoPagoUtils builds, against a local server that
 * refuses (the approved payment runs against the API stand-in in PagamentoComApiTest).
 */
class SmartNFeMercadoPagoCodecTest {

    @RegisterExtension
    final ServidorDeTeste servidor = new ServidorDeTeste();

    private SmartNFeMercadoPagoWS cliente() {
        // NEVER_RETRY: a refusal reaches the test once, without retries.
        return Feign.builder()
                .retryer(Retryer.NEVER_RETRY)
                .encoder(new SmartNFeEncoder())
                .decoder(new SmartNFeMercadoPagoCustonDecoder())
                .errorDecoder(new SmartNFeErroDecoderMp())
                .target(SmartNFeMercadoPagoWS.class, servidor.url() + "/api/");
    }

    @Test
    void recusaDoDispositivoViraSmartNFeApiExcecao() {
        servidor.status = 400;
        servidor.resposta = "{\"messageResponse\":\"Dispositivo ocupado\"}";

        // The exception from the error decoder reaches the caller wrapped, as a Java proxy wraps a
        // checked exception the interface method does not declare.
        UndeclaredThrowableException erro = assertThrows(UndeclaredThrowableException.class,
                () -> cliente().consultarTransacaoMp("Basic x", "111", "222", "TX9"));

        // The message comes from messageResponse in the error body.
        assertEquals("Dispositivo ocupado", assertInstanceOf(SmartNFeApiExcecao.class, erro.getUndeclaredThrowable()).getMessage());
    }

}

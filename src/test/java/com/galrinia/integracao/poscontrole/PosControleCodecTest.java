package com.galrinia.integracao.poscontrole;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.integracao.ServidorDeTeste;
import com.galrinia.integracao.poscontrole.custon.PosControleCustonDecoder;
import com.galrinia.integracao.poscontrole.custon.PosControleCustonEncoder;
import com.galrinia.integracao.poscontrole.custon.PosControleErrorDecoder;
import com.galrinia.integracao.poscontrole.dto.ConsultaPagamentoDTO;
import com.galrinia.integracao.poscontrole.dto.PaymentInformation;
import com.galrinia.integracao.poscontrole.dto.PaymentRequest;
import com.galrinia.integracao.poscontrole.dto.PaymentResponse;
import com.galrinia.integracao.poscontrole.excecoes.PosControleApiExcecao;

import feign.Feign;
import feign.Retryer;
import feign.form.FormEncoder;

import java.lang.reflect.UndeclaredThrowableException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * PosControleWS with the clients PosControleUtils builds, against a local server.
 */
class PosControleCodecTest {

    @RegisterExtension
    final ServidorDeTeste servidor = new ServidorDeTeste();

    private PosControleWS cliente() {
        return Feign.builder()
                .retryer(Retryer.NEVER_RETRY)
                .encoder(new PosControleCustonEncoder())
                .decoder(new PosControleCustonDecoder())
                .errorDecoder(new PosControleErrorDecoder())
                .target(PosControleWS.class, servidor.url());
    }

    @Test
    void tokenVemComoTextoSimples() {
        // Not JSON: the decoder must hand the body back as the token text.
        servidor.resposta = "eyJhbGciOi.abc";

        // Built with FormEncoder, not the custom encoder, as the token call sends a form.
        String token = Feign.builder().retryer(Retryer.NEVER_RETRY).encoder(new FormEncoder())
                .decoder(new PosControleCustonDecoder()).errorDecoder(new PosControleErrorDecoder())
                .target(PosControleWS.class, servidor.url()).getToken("Basic x", "111", "222");

        assertEquals("eyJhbGciOi.abc", token);
    }

    @Test
    void pagamentoEnviadoComAsChavesDaApiEConsultado() {
        PaymentRequest pedido = new PaymentRequest();
        pedido.setNumSerialPOS("SN-77");
        pedido.setIdCobranca("CUPOM-1");
        // deletar must turn into "action":"delete" in the body sent.
        pedido.deletar();
        servidor.resposta = "{\"responseCode\":\"00\",\"data\":{\"Pedidos\":[{\"Itens\":[{\"comandaHDID\":\"H1\",\"comandaStatus\":\"01\"}]}]}}";

        PaymentResponse enviado = cliente().newItemPayment("tk", "chave", pedido);

        // The keys go out as the API names them, e.g. NumSerialPOS with a capital N.
        assertTrue(servidor.recebido.contains("\"NumSerialPOS\":\"SN-77\"") && servidor.recebido.contains("\"action\":\"delete\""), servidor.recebido);
        assertEquals("H1", enviado.getData().getPedidos().get(0).getItens().get(0).getComandaHDID());

        // The listing answers with "Pedido", not "Pedidos" as the send does.
        servidor.resposta = "{\"data\":{\"Pedido\":[{\"comandaHDID\":\"H1\",\"comandaStatus\":\"21\","
                + "\"Pagamentos\":[{\"TEFType\":\"02\",\"PaidAmount\":10.5,\"TEFAutorizacao\":\"AUT9\"}]}]}}";
        ConsultaPagamentoDTO consulta = new ConsultaPagamentoDTO();
        consulta.setComandaHDID("H1");

        PaymentInformation informacao = cliente().lstItem("tk", "chave", consulta);

        // Only comandaHDID was set, and the body sent holds only that key: fields left unset are
        // not sent.
        assertEquals("{\"comandaHDID\":\"H1\"}", servidor.recebido);
        PaymentInformation.Pedido comanda = informacao.getData().getPedido().get(0);
        assertEquals("21", comanda.getComandaStatus());
        assertEquals("02", comanda.getPagamentos().get(0).getTEFType());
        // PaidAmount 10.5 is read as a number, not a string.
        assertEquals(10.5, comanda.getPagamentos().get(0).getPaidAmount());
    }

    @Test
    void erroDaApiViraPosControleApiExcecaoComDetalhe() {
        servidor.status = 500;
        servidor.resposta = "{\"Message\":\"An error has occurred.\",\"ExceptionMessage\":\"Comanda inexistente\"}";

        UndeclaredThrowableException erro = assertThrows(UndeclaredThrowableException.class,
                () -> cliente().lstItem("tk", "chave", new ConsultaPagamentoDTO()));

        // The detail comes from ExceptionMessage, not from Message.
        PosControleApiExcecao excecao = assertInstanceOf(PosControleApiExcecao.class, erro.getUndeclaredThrowable());
        assertEquals("Comanda inexistente", excecao.getDetalhe());
    }

}

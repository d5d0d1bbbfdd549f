package com.galrinia.integracao.smartnfe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.integracao.smartnfe.decoder.SmartNFeCustonDecoder;
import com.galrinia.integracao.smartnfe.decoder.SmartNFeErroDecoder;
import com.galrinia.integracao.smartnfe.dto.CidadeSmartNFe;
import com.galrinia.integracao.smartnfe.dto.ClienteSmartNFe;
import com.galrinia.integracao.smartnfe.dto.UsuarioSmartNFe;
import com.galrinia.integracao.smartnfe.encoder.SmartNFeEncoder;
import com.galrinia.integracao.smartnfe.exception.SmartNFeApiExcecao;
import com.sun.net.httpserver.HttpServer;

import feign.Feign;
import feign.Retryer;

import java.io.IOException;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * SmartNFeWS with the encoder, decoder and error decoder SmartNFeUtils builds, against a local
 * server that answers with a given status and body (or echoes the request body).
 */
class SmartNFeCodecTest {

    private HttpServer server;
    private int status = 200;
    private String resposta;
    private String recebido;
    private String caminho;

    @BeforeEach
    void iniciar() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", troca -> {
            recebido = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            caminho = troca.getRequestURI().toString();
            byte[] corpo = (resposta != null ? resposta : recebido).getBytes(StandardCharsets.UTF_8);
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

    private SmartNFeWS cliente() {
        return Feign.builder()
                .retryer(Retryer.NEVER_RETRY)
                .encoder(new SmartNFeEncoder(true))
                .decoder(new SmartNFeCustonDecoder(true))
                .errorDecoder(new SmartNFeErroDecoder())
                .target(SmartNFeWS.class, "http://localhost:" + server.getAddress().getPort() + "/api/");
    }

    @Test
    void clienteEnviadoVoltaIgualComDatasECidade() {
        ClienteSmartNFe cliente = new ClienteSmartNFe();
        cliente.setId(42L);
        cliente.setNomeFantasia("MERCADO AZUL");
        cliente.setCpfCnpj("12345678000190");
        cliente.setDataNascimento(LocalDate.of(1990, 5, 17));
        cliente.setDataCadastro(LocalDateTime.of(2024, 3, 5, 14, 30, 15));
        CidadeSmartNFe cidade = new CidadeSmartNFe();
        cidade.setCodigo(3550308);
        cliente.setCidade(cidade);

        ClienteSmartNFe devolvido = cliente().consultaCliente("Basic x", "111", "222", cliente);

        assertEquals(cliente, devolvido);
        assertTrue(caminho.startsWith("/api/clienteUnicoGalriNia/?cnpjcpf_matriz=111&cnpjcpf_filial=222"), caminho);
        assertTrue(recebido.contains("\"dataNascimento\":\"1990-05-17\""), recebido);
        // (true) leaves the null fields out of the body sent
        assertFalse(recebido.contains("null"), recebido);
    }

    @Test
    void listaDeUsuariosViraListaDoTipoDoMetodo() {
        resposta = "[{\"codigo\":\"7\",\"nome\":\"ANA\",\"ativo\":true,\"codigoVendedor\":\"V1\",\"grupo\":{\"nome\":\"CAIXA\",\"acessoTotal\":true}},"
                + "{\"codigo\":\"8\",\"nome\":\"BIA\",\"ativo\":false}]";

        List<UsuarioSmartNFe> usuarios = cliente().usuarioListaCompleta("Basic x", "111", "222", "PDV01");

        assertEquals(2, usuarios.size());
        assertEquals("7", usuarios.get(0).getCodigo());
        assertEquals("V1", usuarios.get(0).getCodigoVendedor());
        assertTrue(usuarios.get(0).getGrupo().getAcessoTotal());
        assertEquals(Boolean.FALSE, usuarios.get(1).getAtivo());
    }

    @Test
    void respostaDeErroViraSmartNFeApiExcecao() {
        status = 400;
        resposta = "{\"resposta\":\"Cliente bloqueado na retaguarda\"}";

        UndeclaredThrowableException erro = assertThrows(UndeclaredThrowableException.class,
                () -> cliente().consultaSaldoCliente("Basic x", "111", "222", 5L));

        SmartNFeApiExcecao excecao = assertInstanceOf(SmartNFeApiExcecao.class, erro.getUndeclaredThrowable());
        assertEquals("Cliente bloqueado na retaguarda", excecao.getMessage());
    }

}

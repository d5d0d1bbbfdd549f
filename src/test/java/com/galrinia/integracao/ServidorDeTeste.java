package com.galrinia.integracao;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.extension.AfterEachCallback;
import org.junit.jupiter.api.extension.BeforeEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * Test support for the web API clients: a server on a free local port standing for the remote API,
 * up during each test of the class that registers it ({@code @RegisterExtension}). It answers every
 * request with {@link #status} and {@link #resposta} (null: the request body echoed) and keeps the
 * path and body of the last request.
 */
public final class ServidorDeTeste implements BeforeEachCallback, AfterEachCallback {

    /**
     * Volatile: the server's thread writes these and the test thread reads them. The field is an
     * instance field, so each test gets a new server with these defaults.
     */
    public volatile int status = 200;
    public volatile String resposta;
    public volatile String caminho;
    public volatile String recebido;

    private HttpServer server;

    @Override
    public void beforeEach(ExtensionContext contexto) throws IOException {
        // Port 0: a free port each test; url() reads it back.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", troca -> {
            recebido = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            caminho = troca.getRequestURI().toString();
            // With no answer set, the request body goes back as the response.
            byte[] corpo = (resposta != null ? resposta : recebido).getBytes(StandardCharsets.UTF_8);
            // An empty body gives length 0, which HttpServer sends as a chunked body.
            troca.sendResponseHeaders(status, corpo.length);
            troca.getResponseBody().write(corpo);
            troca.close();
        });
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    @Override
    public void afterEach(ExtensionContext contexto) {
        // Stops without waiting for exchanges in progress.
        server.stop(0);
    }
}

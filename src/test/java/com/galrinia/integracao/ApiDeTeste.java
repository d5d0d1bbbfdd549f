package com.galrinia.integracao;

import com.galrinia.SessaoTeste;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.util.PDVProp;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.jupiter.api.extension.AfterAllCallback;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.BeforeEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

import servidor.api.ServidorApi;

/**
 * Test support for the jobs that go to the cloud API (url_api): the API stand-in (servidor.api) started on a
 * free port over a copy of its data folder, for the test class ({@code @RegisterExtension}, after
 * CaixaDeTeste when both are used). Before each test the company configuration in memory points url_api at
 * it with "Ativar API" on (the API clients read the address once, at their first call); and the internet
 * probe (internet.host_teste) answers, from a socket of this test when no stand-in holds that port.
 */
public final class ApiDeTeste implements BeforeAllCallback, BeforeEachCallback, AfterAllCallback {

    private ServidorApi api;
    private Path pasta;
    private ServerSocket internet;

    @Override
    public void beforeAll(ExtensionContext contexto) throws IOException {
        SessaoTeste.entrarComoAdmin();
        pasta = Files.createTempDirectory("api-dados");
        try (Stream<Path> arquivos = Files.list(Paths.get(ServidorApi.PASTA_PADRAO))) {
            // Only the folder's top level is copied: a subfolder is copied as an empty folder.
            for (Path arquivo : (Iterable<Path>) arquivos::iterator) {
                Files.copy(arquivo, pasta.resolve(arquivo.getFileName()));
            }
        }
        api = new ServidorApi(0, pasta).iniciar();
        // hostTesteInternet must be "host:port"; without the colon host[1] does not exist.
        String[] host = new PDVProp().hostTesteInternet().split(":");
        try {
            // Nothing accepts on this socket: once bound it listens, and connections complete
            // through its backlog.
            internet = new ServerSocket();
            internet.bind(new InetSocketAddress(host[0], Integer.parseInt(host[1])));
        } catch (IOException e) {
            // the port is held already: the stand-in there answers the probe
            internet = null;
        }
    }

    @Override
    public void beforeEach(ExtensionContext contexto) {
        // Set before every test, since a test may change the configuration in memory.
        FormPrincipal.EMPRESA_CONFIGURACAO.setUrlAPI(api.getUrl());
        FormPrincipal.EMPRESA_CONFIGURACAO.setAtivarApi(true);
    }

    @Override
    public void afterAll(ExtensionContext contexto) throws IOException {
        api.parar();
        if (internet != null) {
            internet.close();
        }
    }

    public ServidorApi api() {
        return api;
    }

    /** The stand-in's copy of a data file, which a test may rewrite between two loads. */
    public Path arquivo(String nome) {
        return pasta.resolve(nome);
    }
}

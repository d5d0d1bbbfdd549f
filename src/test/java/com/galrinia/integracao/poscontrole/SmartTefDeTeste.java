package com.galrinia.integracao.poscontrole;

import com.galrinia.SessaoTeste;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.ConfiguracaoPosControle;
import com.galrinia.modelo.EmpresaConfiguracao;
import com.galrinia.util.PDVProp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import servidor.api.ServidorApi;
import servidor.poscontrole.ServidorPosControle;

/**
 * Test support for the Smart TEF jobs: the cloud API stand-in (its token call) on a free port and the
 * PosControle stand-in on the port of the setting poscontrole.url, with the company's API account
 * (url_api, user, password, matriz/filial of the stand-in's first account) and the Smart TEF settings
 * (active, subscription key, the product of the stand-in's catalogue) pointed at them. PosControleUtils
 * reads the API address and account once, when it is first used: {@link #iniciar()} comes before that, and
 * the stand-ins stay up until the test JVM ends.
 */
public final class SmartTefDeTeste {

    private static SmartTefDeTeste iniciado;

    public final ServidorApi api;
    public final ServidorPosControle pos;
    /** The ProductID of the first product of the stand-in's catalogue. */
    public final String produto;

    private SmartTefDeTeste() throws IOException {
        // Port 0 makes the system choose a free port; getUrl() then reports the real one.
        api = new ServidorApi(0, Paths.get(ServidorApi.PASTA_PADRAO)).iniciar();
        pos = ServidorPosControle.iniciar(URI.create(new PDVProp().urlPosControle()).getPort(), api::tokenEmitido);
        produto = ler(ServidorPosControle.CATALOGO.toString()).getAsJsonArray("Products").get(0).getAsJsonObject()
                .get("ProductID").getAsString();
    }

    /** The stand-ins (started at the first call) and the settings pointed at them. */
    public static synchronized SmartTefDeTeste iniciar() throws IOException {
        // Logs in on every call, not only the first, so FormPrincipal has a company before the
        // settings below are written.
        SessaoTeste.entrarComoAdmin();
        if (iniciado == null) {
            iniciado = new SmartTefDeTeste();
        }
        SmartTefDeTeste smart = iniciado;
        // The first account of acesso.json supplies the user, password and matriz/filial written
        // below.
        JsonObject conta = JsonParser.parseString(Files.readString(Paths.get(ServidorApi.PASTA_PADRAO, "acesso.json"),
                StandardCharsets.UTF_8)).getAsJsonArray().get(0).getAsJsonObject();
        // Applied on every call, not only at start-up, because tests change these settings between
        // classes.
        EmpresaConfiguracao configuracao = FormPrincipal.EMPRESA_CONFIGURACAO;
        configuracao.setUrlAPI(smart.api.getUrl());
        configuracao.setUsuarioApi(conta.get("usuario").getAsString());
        configuracao.setSenhaApi(conta.get("senha").getAsString());
        configuracao.setCnpjMatrizAPI(conta.get("cnpjMatriz").getAsString());
        configuracao.setCnpjFilialAPI(conta.get("cnpjFilial").getAsString());
        ConfiguracaoPosControle pos = FormPrincipal.EMPRESA.getPosControle();
        pos.setPosControleAtivo(true);
        // A new subscription key each time, from SessaoTeste.unico().
        pos.setPosControleEmpresaChave("CHAVE-" + SessaoTeste.unico());
        pos.setSmartTefCodProdSmartTef(smart.produto);
        return smart;
    }

    private static JsonObject ler(String arquivo) throws IOException {
        return JsonParser.parseString(Files.readString(Paths.get(arquivo), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}

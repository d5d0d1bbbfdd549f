/*
 * Stand-in for the cloud API the program reaches at the setting url_api (Configurações > Configurar API):
 * a plain HTTP server on this machine for the routes of SmartNFeWS, SmartNFeMercadoPagoWS and the token call
 * of PosControleWS (tokenPosControle). Set url_api to http://localhost:8092 (the program joins url_api and a
 * route with one "/"; a leading "api/" segment is also accepted).
 *
 * Every call must carry the Basic authentication the program sends (usuario_api:senha_api) of an account of
 * dados/acesso.json, and the account's cnpjcpf_matriz / cnpjcpf_filial; otherwise it answers 401 / 403.
 * It answers the lists from the JSON files of its data folder (dados/), read again on each call, keeps in
 * memory what it is sent (sales, closings, XMLs, cancellations, exchanges, receipts, clients) and answers
 * the queries from both. Nothing is answered from fixed text.
 *
 * Start: mvn -B -q compile exec:exec -Dexec.mainClass=servidor.api.ServidorApi (port 8092, data folder
 * stubs/servidor/api/dados; main takes another port and folder as args[0] and args[1]).
 * In a test: new ServidorApi(porta, pastaDados).iniciar() ... parar() (porta 0: a free port, getUrl()).
 */
package servidor.api;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ServidorApi {

    public static final int PORTA_PADRAO = 8092;
    public static final String PASTA_PADRAO = "stubs/servidor/api/dados";

    /** A route's work: from the request to the answer. */
    interface Rota {
        Resposta atender(Pedido pedido) throws Exception;
    }

    private final int porta;
    private final Dados dados;
    private final Map<String, Rota> rotas = new LinkedHashMap<>();
    /**
     * The PosControle tokens issued, each with the matriz/filial it was issued for. The PosControle
     * stand-in (poscontrole.url) cannot see this map from its own process: it accepts any non-empty
     * "Bearer" token, which is what this server hands out.
     */
    private final Map<String, String> tokensPosControle = new ConcurrentHashMap<>();
    private HttpServer servidor;

    public ServidorApi(int porta, Path pastaDados) {
        this.porta = porta;
        this.dados = new Dados(pastaDados);
        rotas.put("GET tokenPosControle", this::tokenPosControle);
        new RotasCadastro(dados).registrar(rotas);
        new RotasEnvio(dados).registrar(rotas);
        new RotasFinanceiro(dados).registrar(rotas);
        new RotasMercadoPago(dados).registrar(rotas);
    }

    public ServidorApi iniciar() throws IOException {
        servidor = HttpServer.create(new InetSocketAddress("localhost", porta), 0);
        servidor.createContext("/", this::tratar);
        servidor.setExecutor(Executors.newCachedThreadPool());
        servidor.start();
        return this;
    }

    public void parar() {
        if (servidor != null) {
            servidor.stop(0);
            servidor = null;
        }
    }

    /** The port it listens on (the one the system chose when it was created with 0). */
    public int getPorta() {
        return servidor.getAddress().getPort();
    }

    /** The value for url_api. */
    public String getUrl() {
        return "http://localhost:" + getPorta();
    }

    public Dados getDados() {
        return dados;
    }

    public boolean tokenEmitido(String token) {
        return tokensPosControle.containsKey(token);
    }

    private Resposta tokenPosControle(Pedido pedido) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokensPosControle.put(token, pedido.matriz() + "/" + pedido.filial());
        return Resposta.texto(200, token);
    }

    private void tratar(HttpExchange troca) throws IOException {
        Resposta resposta;
        try {
            Pedido pedido = lerPedido(troca);
            Rota rota = rotas.get(pedido.metodo + " " + pedido.rota);
            if (rota == null) {
                resposta = Resposta.erro(404, "Rota desconhecida: " + pedido.metodo + " " + pedido.rota);
            } else {
                JsonObject conta = dados.conta(troca.getRequestHeaders().getFirst("Authorization"));
                if (conta == null) {
                    resposta = Resposta.erro(401, "Autenticação Basic inválida");
                } else if (!conta.get("cnpjMatriz").getAsString().equals(pedido.matriz())
                        || !conta.get("cnpjFilial").getAsString().equals(pedido.filial())) {
                    resposta = Resposta.erro(403, "Matriz/filial não pertencem à conta");
                } else {
                    resposta = rota.atender(pedido);
                }
            }
        } catch (Pedido.Invalido e) {
            resposta = Resposta.erro(400, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            resposta = Resposta.erro(500, String.valueOf(e));
        }
        byte[] corpo = resposta.corpo.getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", resposta.tipo);
        troca.sendResponseHeaders(resposta.status, corpo.length == 0 ? -1 : corpo.length);
        if (corpo.length > 0) {
            troca.getResponseBody().write(corpo);
        }
        troca.close();
    }

    private static Pedido lerPedido(HttpExchange troca) throws IOException {
        List<String> segmentos = new ArrayList<>();
        for (String s : troca.getRequestURI().getRawPath().split("/")) {
            if (!s.isEmpty()) {
                segmentos.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
            }
        }
        if (!segmentos.isEmpty() && "api".equals(segmentos.get(0))) {
            segmentos.remove(0);
        }
        Map<String, String> parametros = new LinkedHashMap<>();
        String consulta = troca.getRequestURI().getRawQuery();
        if (consulta != null) {
            for (String par : consulta.split("&")) {
                int i = par.indexOf('=');
                if (i > 0) {
                    parametros.put(URLDecoder.decode(par.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String rota = segmentos.isEmpty() ? "" : segmentos.remove(0);
        return new Pedido(troca.getRequestMethod(), rota, segmentos, parametros, corpo);
    }

    /** Basic value of a user and password, as the program builds it. */
    static String basic(String usuario, String senha) {
        return "Basic " + Base64.getEncoder().encodeToString((usuario + ":" + senha).getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws IOException {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : PORTA_PADRAO;
        Path pasta = Paths.get(args.length > 1 ? args[1] : PASTA_PADRAO);
        ServidorApi api = new ServidorApi(porta, pasta).iniciar();
        System.out.println("API em " + api.getUrl() + " (url_api), dados em " + pasta.toAbsolutePath() + ", " + api.rotas.size() + " rotas");
    }
}

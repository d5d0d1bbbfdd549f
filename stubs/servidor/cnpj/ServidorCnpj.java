/*
 * Stand-in for the public CNPJ lookup the program reaches at the setting cnpj.url (config/sistema.properties;
 * integracao.cnpj.ConsultaCnpjUtils, interface ReceitaWS): a plain HTTP server on this machine answering
 * GET /v1/cnpj/{cnpj} from the companies of its data file (dados/empresas.json, read again on every call),
 * in the JSON shape of integracao.cnpj.dto.RetornoReceitaCnpj.
 *
 * - a CNPJ of 14 digits whose check digits are right and that the file holds: 200, the company with
 *   "status":"OK";
 * - a CNPJ whose check digits are wrong (or that is not 14 digits): 200 with "status":"ERROR" and the
 *   reason in "message" (the program turns a message telling of a rejection into its own message);
 * - a right CNPJ the file does not hold: 404 with "status":"ERROR", not found.
 *
 * Start: mvn -B -q compile exec:exec -Dexec.mainClass=servidor.cnpj.ServidorCnpj (port and data folder: args[0], args[1] of main)
 * In a test: new ServidorCnpj(porta, pastaDados).iniciar() ... parar().
 */
package servidor.cnpj;

import com.galrinia.servico.nfe.util.CPF_CNPJValidator;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ServidorCnpj {

    public static final int PORTA_PADRAO = 8094;
    public static final String PASTA_PADRAO = "stubs/servidor/cnpj/dados";
    public static final String EMPRESAS = "empresas.json";

    private static final String CAMINHO = "/v1/cnpj/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final int porta;
    private final Path pasta;
    private HttpServer servidor;

    public ServidorCnpj(int porta, Path pastaDados) {
        this.porta = porta;
        this.pasta = pastaDados;
    }

    public ServidorCnpj iniciar() throws IOException {
        servidor = HttpServer.create(new InetSocketAddress("localhost", porta), 0);
        servidor.createContext("/", this::tratar);
        servidor.start();
        return this;
    }

    public void parar() {
        if (servidor != null) {
            servidor.stop(0);
            servidor = null;
        }
    }

    public String getUrl() {
        return "http://localhost:" + servidor.getAddress().getPort();
    }

    /**
     * Every call is answered at once and never with 429. ReceitaWS limits how many calls its free
     * tier takes per minute and answers 429 Too Many Requests beyond that.
     */
    private void tratar(HttpExchange troca) throws IOException {
        int status;
        JsonObject resposta;
        String caminho = troca.getRequestURI().getPath();
        try {
            if (!"GET".equals(troca.getRequestMethod()) || !caminho.startsWith(CAMINHO)) {
                status = 404;
                resposta = erro("Rota desconhecida: " + troca.getRequestMethod() + " " + caminho);
            } else {
                String cnpj = caminho.substring(CAMINHO.length()).replaceAll("\\D", "");
                boolean digitosConferem = cnpj.length() == 14 && CPF_CNPJValidator.validar(cnpj);
                JsonObject empresa = digitosConferem ? empresa(cnpj) : null;
                if (!digitosConferem) {
                    status = 200;
                    resposta = erro("CNPJ " + cnpj + " rejeitado pela Receita Federal: dígitos verificadores não conferem");
                } else if (empresa == null) {
                    status = 404;
                    resposta = erro("CNPJ " + cnpj + " não encontrado");
                } else {
                    status = 200;
                    resposta = empresa.deepCopy();
                    resposta.addProperty("status", "OK");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            resposta = erro(String.valueOf(e));
        }
        byte[] corpo = GSON.toJson(resposta).getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        troca.sendResponseHeaders(status, corpo.length);
        troca.getResponseBody().write(corpo);
        troca.close();
    }

    /** The company of the data file with this CNPJ (digits only, as the file keeps it), or null. */
    private JsonObject empresa(String cnpj) throws IOException {
        Path arquivo = pasta.resolve(EMPRESAS);
        if (!Files.exists(arquivo)) {
            return null;
        }
        for (JsonElement e : JsonParser.parseString(Files.readString(arquivo, StandardCharsets.UTF_8)).getAsJsonArray()) {
            JsonObject empresa = e.getAsJsonObject();
            if (cnpj.equals(empresa.get("cnpj").getAsString().replaceAll("\\D", ""))) {
                return empresa;
            }
        }
        return null;
    }

    private static JsonObject erro(String mensagem) {
        JsonObject erro = new JsonObject();
        erro.addProperty("status", "ERROR");
        erro.addProperty("message", mensagem);
        return erro;
    }

    public static void main(String[] args) throws IOException {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : PORTA_PADRAO;
        Path pasta = Paths.get(args.length > 1 ? args[1] : PASTA_PADRAO);
        ServidorCnpj servidor = new ServidorCnpj(porta, pasta).iniciar();
        System.out.println("Consulta de CNPJ em " + servidor.getUrl() + CAMINHO + "{cnpj} (dados: " + pasta.toAbsolutePath().resolve(EMPRESAS) + ")");
    }
}

/*
 * Part of the cloud API stand-in (ServidorApi): its data. The lists come from the JSON files of the data
 * folder, read again on every call (so a file edited while it runs is seen at the next load); what the
 * program sends is kept in memory. It also remembers, per PDV (identificador_pdv), what each list last
 * delivered, so a partial load brings only what is new or changed since.
 */
package servidor.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class Dados {

    public static final String ACESSO = "acesso.json";
    public static final String PRODUTOS = "produtos.json";
    public static final String CLIENTES = "clientes.json";
    public static final String USUARIOS = "usuarios.json";
    public static final String VENDEDORES = "vendedores.json";
    public static final String CONTAS_RECEBER = "contas_receber.json";
    public static final String PRE_VENDAS = "pre_vendas.json";

    private final Path pasta;
    private final AtomicLong sequencia = new AtomicLong(System.currentTimeMillis() % 1_000_000L * 10);
    /** What the program sent, by kind (venda, cancelamento, xml, caixa, troca, recebimento, ...). */
    private final Map<String, List<JsonObject>> recebidos = new ConcurrentHashMap<>();
    /** Per PDV and list: id -> JSON text last delivered. */
    private final Map<String, Map<String, String>> entregues = new ConcurrentHashMap<>();

    Dados(Path pasta) {
        this.pasta = pasta;
    }

    public Path getPasta() {
        return pasta;
    }

    /** A new id for what the server creates (sales taken, exchange vouchers, payments). */
    long novoId() {
        return sequencia.incrementAndGet();
    }

    /** The list of a file of the folder (an absent file is an empty list). */
    synchronized JsonArray lista(String arquivo) throws IOException {
        Path caminho = pasta.resolve(arquivo);
        if (!Files.exists(caminho)) {
            return new JsonArray();
        }
        JsonElement e = JsonParser.parseString(Files.readString(caminho, StandardCharsets.UTF_8));
        return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Writes a list back to its file (a client the program sends, an account received). */
    synchronized void gravar(String arquivo, JsonArray lista) throws IOException {
        Files.createDirectories(pasta);
        Files.writeString(pasta.resolve(arquivo), Resposta.GSON.toJson(lista), StandardCharsets.UTF_8);
    }

    /** The account of a Basic value, or null. */
    JsonObject conta(String authorization) throws IOException {
        if (authorization == null) {
            return null;
        }
        for (JsonElement e : lista(ACESSO)) {
            JsonObject conta = e.getAsJsonObject();
            if (authorization.equals(ServidorApi.basic(conta.get("usuario").getAsString(), conta.get("senha").getAsString()))) {
                return conta;
            }
        }
        return null;
    }

    void receber(String tipo, JsonObject registro) {
        recebidos.computeIfAbsent(tipo, t -> new CopyOnWriteArrayList<>()).add(registro);
    }

    /** What was received of a kind, oldest first. */
    public List<JsonObject> recebidos(String tipo) {
        return recebidos.computeIfAbsent(tipo, t -> new CopyOnWriteArrayList<>());
    }

    /**
     * The items of a list for a PDV: all of them (completa) or the ones new or changed since the last
     * delivery to that PDV (parcial); either way they become the last delivered.
     */
    synchronized JsonArray entregar(String maquina, String arquivo, String campoId, boolean completa) throws IOException {
        Map<String, String> anteriores = entregues.computeIfAbsent(maquina + "|" + arquivo, k -> new LinkedHashMap<>());
        JsonArray resultado = new JsonArray();
        for (JsonElement e : lista(arquivo)) {
            String id = e.getAsJsonObject().get(campoId).getAsString();
            String texto = e.toString();
            if (completa || !texto.equals(anteriores.get(id))) {
                resultado.add(e);
            }
            anteriores.put(id, texto);
        }
        return resultado;
    }
}

/*
 * Part of the cloud API stand-in (ServidorApi): its data. The lists come from the JSON files of the data
 * folder, read again on every call (so a file edited while it runs is seen at the next load), with what the
 * program sent laid over them in memory (clients registered, pre-sales locked, accounts received). What
 * the program sends is kept in memory. It also remembers, per PDV (identificador_pdv), what each list last
 * delivered, so a partial load brings only what is new or changed since.
 */
package servidor.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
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
    public static final String ESTOQUE = "estoque.json";
    public static final String PROMOCOES_SCANNTECH = "promocoes_scanntech.json";

    /** Payment form of NFC-e tPag for store credit: the sale leaves an open account to the client. */
    static final String CREDITO_LOJA = "05";

    /** A sale the program sent (or a quote, kept as a pre-sale). */
    static class Venda {
        final String filial;
        JsonObject registro;
        boolean cancelada;

        Venda(String filial, JsonObject registro) {
            this.filial = filial;
            this.registro = registro;
        }
    }

    private final Path pasta;
    private final AtomicLong sequencia = new AtomicLong(System.currentTimeMillis() % 1_000_000L * 10);
    /** What the program sent, by kind (venda, cancelamento, xml, caixa, troca, recebimento, ...). */
    private final Map<String, List<JsonObject>> recebidos = new ConcurrentHashMap<>();
    /** Records of a list file changed or added here, by file and id. */
    private final Map<String, Map<String, JsonObject>> alterados = new ConcurrentHashMap<>();
    /** Per PDV and list: id -> JSON text last delivered. */
    private final Map<String, Map<String, String>> entregues = new ConcurrentHashMap<>();
    /** The sales and quotes received, by uuidIntegracao. */
    private final Map<String, Venda> vendas = new LinkedHashMap<>();
    /** uuid of the pre-sales closed (by a sale) or cancelled. */
    private final List<String> preVendasEncerradas = new CopyOnWriteArrayList<>();
    /** Open accounts created by store-credit sales, by client id. */
    private final Map<Long, List<JsonObject>> contasCriadas = new LinkedHashMap<>();
    /** Amount received so far of each account, by account id. */
    private final Map<String, BigDecimal> recebidoPorConta = new ConcurrentHashMap<>();

    Dados(Path pasta) {
        this.pasta = pasta;
    }

    public Path getPasta() {
        return pasta;
    }

    /** A new id for what the server creates (clients, pre-sales, vouchers, payments, accounts). */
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

    /** The records of a list file with the ones changed or added here laid over them. */
    synchronized JsonArray registros(String arquivo, String campoId) throws IOException {
        Map<String, JsonObject> sobre = new LinkedHashMap<>(alterados.getOrDefault(arquivo, Map.of()));
        JsonArray resultado = new JsonArray();
        for (JsonElement e : lista(arquivo)) {
            JsonObject alterado = sobre.remove(Json.texto(e.getAsJsonObject(), campoId));
            resultado.add(alterado != null ? alterado : e);
        }
        sobre.values().forEach(resultado::add);
        return resultado;
    }

    synchronized JsonObject registro(String arquivo, String campoId, String id) throws IOException {
        for (JsonElement e : registros(arquivo, campoId)) {
            if (id.equals(Json.texto(e.getAsJsonObject(), campoId))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    synchronized void alterar(String arquivo, String campoId, JsonObject registro) {
        alterados.computeIfAbsent(arquivo, a -> new LinkedHashMap<>()).put(Json.texto(registro, campoId), registro);
    }

    /** The account of a Basic value, or null. */
    JsonObject conta(String authorization) throws IOException {
        if (authorization == null) {
            return null;
        }
        for (JsonElement e : lista(ACESSO)) {
            JsonObject conta = e.getAsJsonObject();
            if (authorization.equals(ServidorApi.basic(Json.texto(conta, "usuario"), Json.texto(conta, "senha")))) {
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
        for (JsonElement e : registros(arquivo, campoId)) {
            String id = Json.texto(e.getAsJsonObject(), campoId);
            String texto = e.toString();
            if (completa || !texto.equals(anteriores.get(id))) {
                resultado.add(e);
            }
            anteriores.put(id, texto);
        }
        return resultado;
    }

    /**
     * Keeps a sale (VendaSmartNFe) of a branch and answers its uuidIntegracao (the one it came with, or a
     * new one). A quote (tipo ORCAMENTO) becomes a pre-sale with an id of this server; a sale closes the
     * pre-sale of its uuid and leaves an open account to its client for each store-credit payment.
     */
    synchronized String receberVenda(String filial, JsonObject venda) {
        String uuid = Json.texto(venda, "uuidIntegracao");
        if (uuid == null || uuid.isBlank()) {
            uuid = UUID.randomUUID().toString();
        }
        JsonObject registro = venda.deepCopy();
        registro.addProperty("uuidIntegracao", uuid);
        Venda anterior = vendas.get(uuid);
        if ("ORCAMENTO".equals(Json.texto(venda, "tipo"))) {
            registro.addProperty("id", anterior != null ? anterior.registro.get("id").getAsLong() : novoId());
            registro.addProperty("bloqueado", false);
            vendas.put(uuid, new Venda(filial, registro));
            preVendasEncerradas.remove(uuid);
            return uuid;
        }
        vendas.put(uuid, new Venda(filial, registro));
        preVendasEncerradas.add(uuid);
        if (anterior == null || "ORCAMENTO".equals(Json.texto(anterior.registro, "tipo"))) {
            criarContasDaVenda(registro);
        }
        final String chave = uuid;
        if (recebidos("cancelamento").stream().anyMatch(c -> chave.equals(Json.texto(c, "uuidIntegracao")))) {
            cancelarVenda(uuid);
        }
        return uuid;
    }

    private void criarContasDaVenda(JsonObject venda) {
        JsonObject cliente = Json.objeto(venda, "cliente");
        if (cliente == null || Json.texto(cliente, "id") == null || !venda.has("pagamentos")) {
            return;
        }
        for (JsonElement e : venda.getAsJsonArray("pagamentos")) {
            JsonObject pagamento = e.getAsJsonObject();
            if (!CREDITO_LOJA.equals(Json.texto(Json.objeto(pagamento, "tipoPagamento"), "tPag"))) {
                continue;
            }
            LocalDateTime data = LocalDateTime.parse(Json.texto(venda, "dataVenda"));
            JsonObject conta = new JsonObject();
            conta.addProperty("id", novoId());
            conta.addProperty("parcela", 1);
            conta.addProperty("textoParcela", "1/1");
            conta.addProperty("dataVencimento", data.toLocalDate().plusDays(30).toString());
            conta.addProperty("descricao", "VENDA " + Json.texto(venda, "numeroVenda"));
            conta.addProperty("valor", Json.valor(pagamento, "valor"));
            conta.addProperty("uuidVenda", Json.texto(venda, "uuidIntegracao"));
            contasCriadas.computeIfAbsent(cliente.get("id").getAsLong(), c -> new ArrayList<>()).add(conta);
        }
    }

    synchronized Venda venda(String uuid) {
        return vendas.get(uuid);
    }

    /** The sale of that number (numeroVenda) sent from that station. */
    synchronized Venda vendaPorNumero(String numero, String estacao) {
        for (Venda v : vendas.values()) {
            if (numero.equals(Json.texto(v.registro, "numeroVenda")) && estacao.equals(Json.texto(v.registro, "estacao"))
                    && !"ORCAMENTO".equals(Json.texto(v.registro, "tipo"))) {
                return v;
            }
        }
        return null;
    }

    synchronized boolean cancelarVenda(String uuid) {
        Venda venda = vendas.get(uuid);
        if (venda == null) {
            return false;
        }
        venda.cancelada = true;
        contasCriadas.values().forEach(contas -> contas.removeIf(c -> uuid.equals(Json.texto(c, "uuidVenda"))));
        return true;
    }

    /** Quantity of the product the sales of the branch (by CNPJ) took out. */
    synchronized BigDecimal quantidadeVendida(long idProduto, String cnpjFilial) {
        BigDecimal total = BigDecimal.ZERO;
        for (Venda v : vendas.values()) {
            if (v.cancelada || !v.filial.equals(cnpjFilial) || "ORCAMENTO".equals(Json.texto(v.registro, "tipo"))
                    || !v.registro.has("produtos")) {
                continue;
            }
            for (JsonElement e : v.registro.getAsJsonArray("produtos")) {
                JsonObject item = e.getAsJsonObject();
                if (String.valueOf(idProduto).equals(Json.texto(item, "idProduto"))) {
                    total = total.add(Json.valor(item, "quantidade"));
                }
            }
        }
        return total;
    }

    /** The pre-sales of the file and the quotes received, not closed nor cancelled. */
    synchronized JsonArray preVendas() throws IOException {
        JsonArray resultado = new JsonArray();
        for (JsonElement e : registros(PRE_VENDAS, "id")) {
            if (!preVendasEncerradas.contains(Json.texto(e.getAsJsonObject(), "uuidIntegracao"))) {
                resultado.add(e);
            }
        }
        for (Venda v : vendas.values()) {
            String uuid = Json.texto(v.registro, "uuidIntegracao");
            if ("ORCAMENTO".equals(Json.texto(v.registro, "tipo")) && !preVendasEncerradas.contains(uuid)) {
                resultado.add(v.registro);
            }
        }
        return resultado;
    }

    synchronized void alterarPreVenda(JsonObject preVenda) {
        Venda orcamento = vendas.get(Json.texto(preVenda, "uuidIntegracao"));
        if (orcamento != null && "ORCAMENTO".equals(Json.texto(orcamento.registro, "tipo"))) {
            orcamento.registro = preVenda;
        } else {
            alterar(PRE_VENDAS, "id", preVenda);
        }
    }

    synchronized void encerrarPreVenda(String uuid) {
        preVendasEncerradas.add(uuid);
    }

    /**
     * The open accounts of a client (those of contas_receber.json and those its store-credit sales left),
     * each with what was received of it so far in valorPago and what is left in valorTotal.
     */
    synchronized JsonArray contasAbertas(long idCliente) throws IOException {
        JsonArray resultado = new JsonArray();
        for (JsonObject conta : contasDoCliente(idCliente)) {
            JsonObject aberta = conta.deepCopy();
            BigDecimal pago = Json.valor(conta, "valorPago").add(recebidoPorConta.getOrDefault(Json.texto(conta, "id"), BigDecimal.ZERO));
            BigDecimal total = Json.valor(conta, "valor").add(Json.valor(conta, "valorJuros")).add(Json.valor(conta, "valorMulta")).subtract(pago);
            if (total.signum() > 0) {
                aberta.remove("uuidVenda");
                aberta.addProperty("valorPago", pago);
                aberta.addProperty("valorTotal", total);
                resultado.add(aberta);
            }
        }
        return resultado;
    }

    private List<JsonObject> contasDoCliente(long idCliente) throws IOException {
        List<JsonObject> contas = new ArrayList<>();
        for (JsonElement e : lista(CONTAS_RECEBER)) {
            JsonObject cliente = e.getAsJsonObject();
            if (cliente.get("idCliente").getAsLong() == idCliente) {
                cliente.getAsJsonArray("contas").forEach(c -> contas.add(c.getAsJsonObject()));
            }
        }
        contas.addAll(contasCriadas.getOrDefault(idCliente, List.of()));
        return contas;
    }

    /** The client (id) of an open account, or null when no open account has that id. */
    synchronized Long clienteDaConta(String idConta) throws IOException {
        List<Long> clientes = new ArrayList<>(contasCriadas.keySet());
        for (JsonElement e : lista(CONTAS_RECEBER)) {
            clientes.add(e.getAsJsonObject().get("idCliente").getAsLong());
        }
        for (Long cliente : clientes) {
            for (JsonElement c : contasAbertas(cliente)) {
                if (idConta.equals(Json.texto(c.getAsJsonObject(), "id"))) {
                    return cliente;
                }
            }
        }
        return null;
    }

    synchronized void receberConta(String idConta, BigDecimal valor) {
        recebidoPorConta.merge(idConta, valor, BigDecimal::add);
    }

    /** The accounts a store-credit sale left, open or not. */
    synchronized List<JsonObject> contasDaVenda(String uuid) {
        List<JsonObject> resultado = new ArrayList<>();
        contasCriadas.values().forEach(contas -> contas.stream().filter(c -> uuid.equals(Json.texto(c, "uuidVenda"))).forEach(resultado::add));
        return resultado;
    }
}

/*
 * Stand-in for the PosControle (Smart TEF) API that integracao.poscontrole.PosControleUtils calls:
 * the /v2 catalogue (products, product groups, product/unit/status types, payment types, users),
 * the /v2 sales and the /v3/pedidos orders of the Smart POS terminals. It starts with the catalogue
 * of its data file (dados/catalogo.json), keeps the products and groups it is sent, and answers an
 * order for a terminal as the terminal does for an accepted card: pending when sent, paid with the
 * value sent on the next status query, then listed among the sales. Every call needs the subscription
 * key and a bearer token issued by the cloud API stand-in (servidor.api.ServidorApi, call tokenPosControle):
 * run on its own it cannot ask that server which tokens it issued and accepts a token of the form it issues
 * (32 hex digits); started in one process with it, it takes the check it is given (ServidorApi::tokenEmitido).
 * Start: mvn -B -q compile exec:exec -Dexec.mainClass=servidor.poscontrole.ServidorPosControle (port 8093, the one
 * of poscontrole.url in config/sistema.properties; run with java, a first argument gives another port).
 * In a test: ServidorPosControle.iniciar(porta, api::tokenEmitido) ... parar().
 */
package servidor.poscontrole;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

public class ServidorPosControle {

    public static final int PORTA_PADRAO = 8093;
    public static final Path CATALOGO = Paths.get("stubs", "servidor", "poscontrole", "dados", "catalogo.json");

    static final String PENDENTE = "01";
    static final String PAGO = "21";
    static final String CANCELADO = "09";

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom aleatorio = new SecureRandom();
    private final HttpServer server;
    private final Predicate<String> tokenValido;

    private final JsonObject catalogo;
    private final Map<String, JsonObject> produtos = new LinkedHashMap<>();
    private final Map<String, JsonObject> grupos = new LinkedHashMap<>();
    private final Map<String, Comanda> comandas = new LinkedHashMap<>();
    private final List<JsonObject> vendas = new ArrayList<>();
    private long sequencia;

    /** An order sent to a terminal: the request as sent, its number and status, and the payment once paid. */
    private static final class Comanda {
        String hdid;
        String numero;
        JsonObject pedido;
        String status = PENDENTE;
        JsonObject pagamento;
        List<JsonObject> itens = new ArrayList<>();
    }

    public static void main(String[] args) throws IOException {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : PORTA_PADRAO;
        iniciar(porta, token -> token.matches("[0-9a-f]{32}"));
        System.out.println("PosControle (Smart TEF) em http://localhost:" + porta + " (catálogo " + CATALOGO + ")");
    }

    /**
     * Starts the stand-in on the port (0: a free one) with the catalogue of its data file, accepting the
     * bearer tokens the check accepts; {@link #parar()} stops it.
     */
    public static ServidorPosControle iniciar(int porta, Predicate<String> tokenValido) throws IOException {
        ServidorPosControle servidor = new ServidorPosControle(porta, tokenValido);
        servidor.server.start();
        return servidor;
    }

    private ServidorPosControle(int porta, Predicate<String> tokenValido) throws IOException {
        this.tokenValido = tokenValido;
        try (Reader leitor = Files.newBufferedReader(CATALOGO, StandardCharsets.UTF_8)) {
            catalogo = JsonParser.parseReader(leitor).getAsJsonObject();
        }
        for (JsonElement p : catalogo.getAsJsonArray("Products")) {
            produtos.put(texto(p.getAsJsonObject(), "ProductID"), p.getAsJsonObject());
        }
        for (JsonElement g : catalogo.getAsJsonArray("ProductGroups")) {
            grupos.put(texto(g.getAsJsonObject(), "ProductGroupID"), g.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress("localhost", porta), 0);
        rota("GET", "/v2/users", c -> lista("Users", catalogo.getAsJsonArray("Users")));
        rota("GET", "/v2/statustypes", c -> lista("StatusTypes", catalogo.getAsJsonArray("StatusTypes")));
        rota("GET", "/v2/producttypes", c -> lista("ProductTypes", catalogo.getAsJsonArray("ProductTypes")));
        rota("GET", "/v2/unittypes", c -> lista("UnitTypes", catalogo.getAsJsonArray("UnitTypes")));
        rota("GET", "/v2/paymenttypes", c -> lista("PaymentTypes", catalogo.getAsJsonArray("PaymentTypes")));
        rota("GET", "/v2/productgroups", c -> lista("ProductGroups", gson.toJsonTree(grupos.values()).getAsJsonArray()));
        rota("POST", "/v2/productgroups", this::gravarGrupos);
        rota("GET", "/v2/products", c -> lista("Products", gson.toJsonTree(produtos.values()).getAsJsonArray()));
        rota("POST", "/v2/products", this::gravarProdutos);
        rota("GET", "/v2/sales", this::listarVendas);
        rota("POST", "/v3/pedidos/newitem", this::novoItem);
        rota("POST", "/v3/pedidos/lstitem", this::consultarItem);
    }

    public int porta() {
        return server.getAddress().getPort();
    }

    public void parar() {
        server.stop(0);
    }

    /** A call of the API: the query and the body read as JSON. */
    private static final class Chamada {
        Map<String, String> query = new HashMap<>();
        JsonElement corpo;
    }

    private final Map<String, Function<Chamada, JsonObject>> rotas = new HashMap<>();

    /** The work of "METHOD path"; each path gets one context, which picks the work by the method. */
    private void rota(String metodo, String caminho, Function<Chamada, JsonObject> acao) {
        if (rotas.keySet().stream().noneMatch(r -> r.endsWith(" " + caminho))) {
            server.createContext(caminho, troca -> atender(troca, rotas.get(troca.getRequestMethod() + " " + troca.getRequestURI().getPath())));
        }
        rotas.put(metodo + " " + caminho, acao);
    }

    private void atender(HttpExchange troca, Function<Chamada, JsonObject> acao) throws IOException {
        try {
            if (acao == null) {
                responder(troca, 404, erro("No HTTP resource was found that matches the request URI."));
                return;
            }
            String recusa = recusarAutenticacao(troca);
            if (recusa != null) {
                // no "Message" key: the program reads a 401 as its own "not authorised" message
                JsonObject corpo = new JsonObject();
                corpo.addProperty("statusCode", 401);
                corpo.addProperty("message", recusa);
                responder(troca, 401, corpo);
                return;
            }
            Chamada chamada = new Chamada();
            String query = troca.getRequestURI().getRawQuery();
            if (query != null) {
                for (String par : query.split("&")) {
                    String[] kv = par.split("=", 2);
                    chamada.query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                            kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
            String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            chamada.corpo = corpo.isBlank() ? null : JsonParser.parseString(corpo);
            JsonObject resposta;
            synchronized (this) {
                resposta = acao.apply(chamada);
            }
            responder(troca, 200, resposta);
        } catch (RuntimeException e) {
            JsonObject corpo = erro(String.valueOf(e.getMessage()));
            corpo.addProperty("ExceptionMessage", e.toString());
            responder(troca, e instanceof IllegalArgumentException ? 400 : 500, corpo);
        }
    }

    /** Null when the call carries the subscription key and a valid bearer token; else why it is refused. */
    private String recusarAutenticacao(HttpExchange troca) {
        String chave = troca.getRequestHeaders().getFirst("Ocp-Apim-Subscription-Key");
        if (chave == null || chave.isBlank()) {
            return "Chave de assinatura (Ocp-Apim-Subscription-Key) ausente.";
        }
        String autorizacao = troca.getRequestHeaders().getFirst("Authorization");
        if (autorizacao == null || !autorizacao.startsWith("Bearer ")) {
            return "Token de acesso ausente.";
        }
        if (!tokenValido.test(autorizacao.substring("Bearer ".length()).trim())) {
            return "Token de acesso inválido ou expirado.";
        }
        return null;
    }

    private void responder(HttpExchange troca, int status, JsonObject corpo) throws IOException {
        byte[] bytes = gson.toJson(corpo).getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        troca.sendResponseHeaders(status, bytes.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(bytes);
        }
    }

    private static JsonObject lista(String chave, JsonArray itens) {
        JsonObject resposta = new JsonObject();
        resposta.add(chave, itens);
        resposta.add("Result", new JsonArray());
        return resposta;
    }

    private static JsonObject erro(String mensagem) {
        JsonObject corpo = new JsonObject();
        corpo.addProperty("Message", mensagem);
        return corpo;
    }

    private String proximo() {
        return String.valueOf(++sequencia + 1000);
    }

    /** {"ProductGroups":[...]}: a group without ProductGroupID gets one; a known id is replaced. */
    private JsonObject gravarGrupos(Chamada chamada) {
        JsonArray gravados = new JsonArray();
        for (JsonElement e : objeto(chamada.corpo).getAsJsonArray("ProductGroups")) {
            JsonObject grupo = e.getAsJsonObject().deepCopy();
            exigir(grupo, "Name");
            if (vazio(texto(grupo, "ProductGroupID"))) {
                grupo.addProperty("ProductGroupID", proximo());
            }
            if (vazio(texto(grupo, "StatusID"))) {
                grupo.addProperty("StatusID", "1");
            }
            grupos.put(texto(grupo, "ProductGroupID"), grupo);
            gravados.add(grupo);
        }
        JsonObject resposta = new JsonObject();
        resposta.add("retorno", gravados);
        return resposta;
    }

    /** [{product}, ...]: a product without ProductID gets one (or the id of the product of the same InternalCode). */
    private JsonObject gravarProdutos(Chamada chamada) {
        if (chamada.corpo == null || !chamada.corpo.isJsonArray()) {
            throw new IllegalArgumentException("Esperada uma lista de produtos.");
        }
        JsonArray gravados = new JsonArray();
        JsonArray resultado = new JsonArray();
        for (JsonElement e : chamada.corpo.getAsJsonArray()) {
            JsonObject produto = e.getAsJsonObject().deepCopy();
            exigir(produto, "Name");
            String grupo = texto(produto, "ProductGroupID");
            if (!vazio(grupo) && !grupos.containsKey(grupo)) {
                throw new IllegalArgumentException("Grupo de produtos " + grupo + " não cadastrado.");
            }
            if (vazio(texto(produto, "ProductID"))) {
                String codigo = texto(produto, "InternalCode");
                String id = produtos.values().stream()
                        .filter(p -> !vazio(codigo) && codigo.equals(texto(p, "InternalCode")))
                        .map(p -> texto(p, "ProductID")).findFirst().orElseGet(this::proximo);
                produto.addProperty("ProductID", id);
            }
            produtos.put(texto(produto, "ProductID"), produto);
            gravados.add(produto);
            JsonObject r = new JsonObject();
            r.addProperty("ProductID", texto(produto, "ProductID"));
            r.addProperty("InternalCode", texto(produto, "InternalCode"));
            r.addProperty("BarCode", texto(produto, "BarCode"));
            resultado.add(r);
        }
        JsonObject resposta = new JsonObject();
        resposta.add("Products", gravados);
        resposta.add("Result", resultado);
        return resposta;
    }

    /** The sales of the paid orders, those of [datetimeini, datetimeend] when given. */
    private JsonObject listarVendas(Chamada chamada) {
        LocalDateTime inicio = data(chamada.query.get("datetimeini"), LocalDateTime.MIN);
        LocalDateTime fim = data(chamada.query.get("datetimeend"), LocalDateTime.MAX);
        JsonArray lista = new JsonArray();
        for (JsonObject venda : vendas) {
            LocalDateTime quando = LocalDateTime.parse(texto(venda, "DatetimeSale"));
            if (!quando.isBefore(inicio) && !quando.isAfter(fim)) {
                lista.add(venda);
            }
        }
        JsonObject resposta = new JsonObject();
        resposta.add("Sales", lista);
        return resposta;
    }

    /**
     * A new order for the terminal NumSerialPOS (its items: catalogue products at the price sent), or,
     * with action "delete", the cancel of the pending order of the same IDCobranca and terminal.
     */
    private JsonObject novoItem(Chamada chamada) {
        JsonObject pedido = objeto(chamada.corpo);
        if ("delete".equalsIgnoreCase(texto(pedido, "action"))) {
            return cancelar(pedido);
        }
        JsonArray itensPedido = pedido.has("Itens") && pedido.get("Itens").isJsonArray() ? pedido.getAsJsonArray("Itens") : new JsonArray();
        if (itensPedido.size() == 0) {
            return resposta("400", "Pedido sem itens.", null);
        }
        Comanda comanda = new Comanda();
        comanda.hdid = "HD" + proximo() + String.format("%04d", aleatorio.nextInt(10_000));
        comanda.numero = proximo();
        comanda.pedido = pedido;
        JsonArray itens = new JsonArray();
        int seq = 0;
        for (JsonElement e : itensPedido) {
            JsonObject itemPedido = e.getAsJsonObject();
            JsonObject produto = produtos.get(texto(itemPedido, "ProductID"));
            if (produto == null) {
                return resposta("404", "Produto " + texto(itemPedido, "ProductID") + " não cadastrado no PosControle.", null);
            }
            BigDecimal preco = valor(texto(itemPedido, "price"));
            BigDecimal quantidade = valor(vazio(texto(itemPedido, "Quantity")) ? "1" : texto(itemPedido, "Quantity"));
            if (preco.signum() <= 0 || quantidade.signum() <= 0) {
                return resposta("400", "Preço e quantidade do item devem ser maiores que zero.", null);
            }
            JsonObject item = new JsonObject();
            item.addProperty("comandaOPERSEQ", String.valueOf(++seq));
            item.addProperty("comandaHDID", comanda.hdid);
            item.addProperty("comandaStatus", PENDENTE);
            item.addProperty("comandaNumber", comanda.numero);
            item.addProperty("ProductID", texto(produto, "ProductID"));
            item.addProperty("ProductName", texto(produto, "Name"));
            item.addProperty("Quantity", quantidade.stripTrailingZeros().toPlainString());
            item.addProperty("Discount", "0.00");
            item.addProperty("PriceAmount", preco.setScale(2, RoundingMode.HALF_UP).toPlainString());
            item.addProperty("movStatus", PENDENTE);
            comanda.itens.add(item);
            itens.add(item);
        }
        comandas.put(comanda.hdid, comanda);
        JsonObject pedidoCriado = new JsonObject();
        pedidoCriado.add("Itens", itens);
        JsonArray pedidos = new JsonArray();
        pedidos.add(pedidoCriado);
        JsonObject dados = new JsonObject();
        dados.add("Pedidos", pedidos);
        return resposta("200", "Pedido enviado ao POS " + texto(pedido, "NumSerialPOS") + ".", dados);
    }

    private JsonObject cancelar(JsonObject pedido) {
        Comanda comanda = null;
        for (Comanda c : comandas.values()) {
            if (igual(texto(c.pedido, "IDCobranca"), texto(pedido, "IDCobranca"))
                    && igual(texto(c.pedido, "NumSerialPOS"), texto(pedido, "NumSerialPOS"))
                    && !CANCELADO.equals(c.status)) {
                comanda = c;
            }
        }
        if (comanda == null) {
            return resposta("404", "Pedido " + texto(pedido, "IDCobranca") + " não encontrado.", null);
        }
        if (PAGO.equals(comanda.status)) {
            return resposta("409", "Pedido " + texto(pedido, "IDCobranca") + " já foi pago no POS.", null);
        }
        comanda.status = CANCELADO;
        comanda.itens.forEach(i -> i.addProperty("comandaStatus", CANCELADO));
        return resposta("401.12", "Pedido " + texto(pedido, "IDCobranca") + " cancelado.", null);
    }

    /**
     * {"comandaHDID": ...}: the order and its status. The terminal reads the card of a pending order
     * and approves it for the order's value, which turns it paid and a sale.
     */
    private JsonObject consultarItem(Chamada chamada) {
        Comanda comanda = comandas.get(texto(objeto(chamada.corpo), "comandaHDID"));
        if (comanda == null) {
            return resposta("404", "Comanda não encontrada.", null);
        }
        // A real terminal pays an order only after a card is read there, and the card may be
        // declined. Here a pending order is always approved on its first status query.
        if (PENDENTE.equals(comanda.status)) {
            pagar(comanda);
        }
        JsonObject pedido = new JsonObject();
        pedido.addProperty("comandaHDID", comanda.hdid);
        pedido.addProperty("comandaStatus", comanda.status);
        JsonArray itens = new JsonArray();
        for (JsonObject i : comanda.itens) {
            JsonObject item = new JsonObject();
            item.addProperty("ProductName", texto(i, "ProductName"));
            item.add("Quantity", i.get("Quantity"));
            item.add("Discount", i.get("Discount"));
            item.add("PriceAmount", i.get("PriceAmount"));
            itens.add(item);
        }
        pedido.add("Itens", itens);
        JsonArray pagamentos = new JsonArray();
        if (comanda.pagamento != null) {
            pagamentos.add(comanda.pagamento);
        }
        pedido.add("Pagamentos", pagamentos);
        JsonArray lista = new JsonArray();
        lista.add(pedido);
        JsonObject dados = new JsonObject();
        dados.add("Pedido", lista);
        String mensagem = PAGO.equals(comanda.status) ? "Pagamento aprovado." : "Pedido cancelado.";
        return resposta("200", mensagem, dados);
    }

    /** The card is accepted: one payment of the order's total, debit, or credit when sent in installments. */
    private void pagar(Comanda comanda) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject i : comanda.itens) {
            total = total.add(valor(texto(i, "PriceAmount")).multiply(valor(texto(i, "Quantity"))));
        }
        total = total.setScale(2, RoundingMode.HALF_UP);
        String parcelas = texto(comanda.pedido, "QTParcelas");
        String tipoTef = !vazio(parcelas) && Integer.parseInt(parcelas) > 1 ? "02" : "01";
        JsonObject tipo = null;
        for (JsonElement t : catalogo.getAsJsonArray("PaymentTypes")) {
            if (tipoTef.equals(texto(t.getAsJsonObject(), "TEFType"))) {
                tipo = t.getAsJsonObject();
            }
        }
        String autorizacao = String.format("%06d", aleatorio.nextInt(1_000_000));
        LocalDateTime agora = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);

        JsonObject pagamento = new JsonObject();
        pagamento.addProperty("PaidAmount", total);
        pagamento.addProperty("NameBase", texto(tipo, "Name"));
        pagamento.addProperty("Name", texto(tipo, "Name"));
        pagamento.addProperty("TEFType", tipoTef);
        pagamento.addProperty("TEFAutorizacao", autorizacao);
        pagamento.addProperty("TEFRede", "");
        pagamento.addProperty("TEFCartao", "");
        pagamento.addProperty("TEFRedeStr", "");
        pagamento.addProperty("TEFCartaoStr", "");
        comanda.pagamento = pagamento;
        comanda.status = PAGO;
        comanda.itens.forEach(i -> i.addProperty("comandaStatus", PAGO));

        JsonObject venda = new JsonObject();
        venda.addProperty("SaleID", comanda.numero);
        venda.addProperty("UsersID", "");
        venda.addProperty("DatetimeSale", agora.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
        venda.addProperty("SaleStatus", "1");
        venda.addProperty("SalePosCodeID", texto(comanda.pedido, "NumSerialPOS"));
        JsonObject extras = comanda.pedido.has("Extras") && comanda.pedido.get("Extras").isJsonObject()
                ? comanda.pedido.getAsJsonObject("Extras") : new JsonObject();
        venda.addProperty("CpfCnpj", texto(extras, "CPF"));
        venda.addProperty("Identificador", texto(comanda.pedido, "IDCobranca"));
        JsonArray itens = new JsonArray();
        for (JsonObject i : comanda.itens) {
            JsonObject item = new JsonObject();
            BigDecimal preco = valor(texto(i, "PriceAmount"));
            BigDecimal quantidade = valor(texto(i, "Quantity"));
            item.addProperty("SaleItemsID", comanda.numero + "-" + texto(i, "comandaOPERSEQ"));
            item.addProperty("ProductID", texto(i, "ProductID"));
            item.addProperty("InternalCode", texto(produtos.get(texto(i, "ProductID")), "InternalCode"));
            item.addProperty("Quantity", texto(i, "Quantity"));
            item.addProperty("UnitPrice", texto(i, "PriceAmount"));
            item.addProperty("PriceAmount", texto(i, "PriceAmount"));
            item.addProperty("Discount", "0.00");
            item.addProperty("AmntTotal", preco.multiply(quantidade).setScale(2, RoundingMode.HALF_UP).toPlainString());
            itens.add(item);
        }
        venda.add("SaleItems", itens);
        JsonObject pagamentoVenda = new JsonObject();
        pagamentoVenda.addProperty("PaymentTypeID", texto(tipo, "PaymentTypeID"));
        pagamentoVenda.addProperty("Name", texto(tipo, "Name"));
        pagamentoVenda.addProperty("PaidAmount", total.toPlainString());
        pagamentoVenda.addProperty("TEFType", tipoTef);
        pagamentoVenda.addProperty("TEFAutorizacao", autorizacao);
        pagamentoVenda.addProperty("TEFDataHora", agora.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
        pagamentoVenda.addProperty("TEFParcelas", vazio(parcelas) ? "1" : parcelas);
        pagamentoVenda.addProperty("TEFNSUHost", comanda.numero);
        JsonArray pagamentosVenda = new JsonArray();
        pagamentosVenda.add(pagamentoVenda);
        venda.add("SalePaymentType", pagamentosVenda);
        vendas.add(venda);
    }

    private static JsonObject resposta(String codigo, String mensagem, JsonObject dados) {
        JsonObject resposta = new JsonObject();
        resposta.addProperty("responseCode", codigo);
        resposta.add("data", dados);
        resposta.addProperty("msg", mensagem);
        return resposta;
    }

    private static JsonObject objeto(JsonElement corpo) {
        if (corpo == null || !corpo.isJsonObject()) {
            throw new IllegalArgumentException("Corpo JSON esperado.");
        }
        return corpo.getAsJsonObject();
    }

    private static void exigir(JsonObject objeto, String chave) {
        if (vazio(texto(objeto, chave))) {
            throw new IllegalArgumentException("Campo " + chave + " obrigatório.");
        }
    }

    private static String texto(JsonObject objeto, String chave) {
        if (objeto == null || !objeto.has(chave) || objeto.get(chave).isJsonNull()) {
            return null;
        }
        return objeto.get(chave).getAsString();
    }

    private static boolean vazio(String texto) {
        return texto == null || texto.isBlank();
    }

    private static boolean igual(String a, String b) {
        return (vazio(a) ? "" : a).equals(vazio(b) ? "" : b);
    }

    private static BigDecimal valor(String texto) {
        try {
            return new BigDecimal(texto.trim().replace(",", "."));
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("Valor inválido: " + texto);
        }
    }

    private static LocalDateTime data(String texto, LocalDateTime padrao) {
        return vazio(texto) ? padrao : LocalDateTime.parse(texto);
    }
}

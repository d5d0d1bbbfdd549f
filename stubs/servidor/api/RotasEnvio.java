/*
 * Part of the cloud API stand-in (ServidorApi): what the program uploads - sales and quotes (one or a
 * list), cancellations, NF-e/NFC-e XMLs (issued, cancelled, voided), cash closings and the permissions
 * granted - kept in memory; and the status of an NF-e by series and number, from the XMLs received.
 */
package servidor.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class RotasEnvio {

    private final Dados dados;

    RotasEnvio(Dados dados) {
        this.dados = dados;
    }

    void registrar(Map<String, ServidorApi.Rota> rotas) {
        rotas.put("POST vendaGalriNia", p -> Resposta.json(venda(p, p.objeto())));
        rotas.put("POST vendaListaGalriNia", this::vendas);
        rotas.put("POST cancelamentoGalriNia", p -> cancelamentos(p, umaLista(p.objeto())));
        rotas.put("POST cancelamentoListaGalriNia", p -> cancelamentos(p, p.lista()));
        xml(rotas, "xml", "xml");
        xml(rotas, "xmlCancelado", "xmlCancelado");
        xml(rotas, "xmlInutilizado", "xmlInutilizado");
        rotas.put("POST fechamentoGalriNia", this::fechamento);
        // The program sends these as GET with a body; the JDK's HTTP client turns that into a POST.
        for (String metodo : new String[] {"GET", "POST"}) {
            rotas.put(metodo + " permissaoListaGalriNia", p -> permissoes(p.lista()));
            rotas.put(metodo + " permissaoGalriNia", p -> permissoes(umaLista(p.objeto())));
        }
        rotas.put("GET nfeStatusGalriNia", this::nfeStatus);
    }

    private static JsonArray umaLista(JsonObject objeto) {
        JsonArray lista = new JsonArray();
        lista.add(objeto);
        return lista;
    }

    /** Keeps a sale: RespostaSmartNFeResponse with the program's id, "OK" and the uuidIntegracao. */
    private JsonObject venda(Pedido pedido, JsonObject venda) {
        JsonObject resposta = new JsonObject();
        resposta.add("id", venda.get("id"));
        if (!venda.has("id") || venda.get("id").isJsonNull()) {
            resposta.addProperty("mensagem", "Venda sem id");
            return resposta;
        }
        String uuid = dados.receberVenda(pedido.filial(), venda);
        venda.addProperty("uuidIntegracao", uuid);
        dados.receber("venda", venda);
        resposta.addProperty("mensagem", "OK");
        resposta.addProperty("uuidIntegracao", uuid);
        return resposta;
    }

    private Resposta vendas(Pedido pedido) {
        JsonArray respostas = new JsonArray();
        for (JsonElement e : pedido.lista()) {
            respostas.add(venda(pedido, e.getAsJsonObject()));
        }
        return Resposta.json(respostas);
    }

    /**
     * VendaCanceladaSmartNFe: the sale of that uuidIntegracao is cancelled (its stock back, its accounts
     * gone); the cancellation is kept either way, for a sale not received yet.
     */
    private Resposta cancelamentos(Pedido pedido, JsonArray lista) {
        for (JsonElement e : lista) {
            JsonObject cancelamento = e.getAsJsonObject();
            String uuid = Json.texto(cancelamento, "uuidIntegracao");
            if (uuid != null) {
                dados.cancelarVenda(uuid);
            }
            dados.receber("cancelamento", cancelamento);
        }
        return Resposta.ok("OK");
    }

    /** <rota>GalriNia and <rota>ListaGalriNia of NFeVendaSmartNFe, kept under that kind. */
    private void xml(Map<String, ServidorApi.Rota> rotas, String rota, String tipo) {
        rotas.put("POST " + rota + "GalriNia", p -> xmls(tipo, umaLista(p.objeto())));
        rotas.put("POST " + rota + "ListaGalriNia", p -> xmls(tipo, p.lista()));
    }

    private Resposta xmls(String tipo, JsonArray lista) {
        for (JsonElement e : lista) {
            String xml = Json.texto(e.getAsJsonObject(), "xml");
            if (xml == null || !xml.trim().startsWith("<")) {
                return Resposta.ok("XML ausente ou inválido da venda " + Json.texto(e.getAsJsonObject(), "id"));
            }
        }
        lista.forEach(e -> dados.receber(tipo, e.getAsJsonObject()));
        return Resposta.ok("OK");
    }

    /** FechamentoCaixaSmartNFe: a closing replaces the one of the same station and number sent before. */
    private Resposta fechamento(Pedido pedido) {
        JsonObject caixa = pedido.objeto();
        if (Json.texto(caixa, "numero") == null) {
            return Resposta.ok("Caixa sem número");
        }
        dados.recebidos("caixa").removeIf(c -> Json.texto(c, "numero").equals(Json.texto(caixa, "numero")));
        dados.receber("caixa", caixa);
        return Resposta.ok("OK");
    }

    private Resposta permissoes(JsonArray lista) {
        lista.forEach(e -> dados.receber("permissao", e.getAsJsonObject()));
        return Resposta.ok("OK");
    }

    private static final Pattern SERIE = Pattern.compile("<serie>(\\d+)</serie>");
    private static final Pattern NUMERO = Pattern.compile("<nNF>(\\d+)</nNF>");
    private static final Pattern CHAVE = Pattern.compile("Id=\"NFe(\\d{44})\"");
    private static final Pattern SITUACAO = Pattern.compile("<protNFe.*<cStat>(\\d+)</cStat>", Pattern.DOTALL);
    private static final Pattern INUTILIZADA = Pattern.compile("<serie>(\\d+)</serie>\\s*<nNFIni>(\\d+)</nNFIni>\\s*<nNFFin>(\\d+)</nNFFin>.*?<cStat>(\\d+)</cStat>", Pattern.DOTALL);

    /**
     * ResponseNFeStatus of the note of that series and number among the XMLs received (sent alone or
     * inside a sale): AUTORIZADA (with the XML), CANCELADA, PENDENTE, INUTILIZADA or NAO_ENCONTRADO.
     */
    private Resposta nfeStatus(Pedido pedido) {
        int serie = (int) pedido.parametroLong("serie");
        int numero = (int) pedido.parametroLong("numero");
        JsonObject resposta = new JsonObject();
        resposta.addProperty("status", "NAO_ENCONTRADO");
        List<String> notas = new ArrayList<>();
        dados.recebidos("xml").forEach(x -> notas.add(Json.texto(x, "xml")));
        dados.recebidos("venda").forEach(v -> {
            if (v.has("notas") && v.get("notas").isJsonArray()) {
                v.getAsJsonArray("notas").forEach(n -> notas.add(n.getAsString()));
            }
        });
        for (String xml : notas) {
            if (numero(SERIE, xml) == serie && numero(NUMERO, xml) == numero) {
                Matcher situacao = SITUACAO.matcher(xml);
                boolean autorizada = situacao.find() && ("100".equals(situacao.group(1)) || "150".equals(situacao.group(1)));
                resposta.addProperty("status", autorizada ? "AUTORIZADA" : "PENDENTE");
                resposta.addProperty("xml", xml);
                Matcher chave = CHAVE.matcher(xml);
                if (autorizada && chave.find() && dados.recebidos("xmlCancelado").stream()
                        .anyMatch(c -> String.valueOf(Json.texto(c, "xml")).contains(chave.group(1)))) {
                    resposta.addProperty("status", "CANCELADA");
                }
                if (autorizada) {
                    break;
                }
            }
        }
        if ("NAO_ENCONTRADO".equals(Json.texto(resposta, "status"))) {
            for (JsonObject inutilizada : dados.recebidos("xmlInutilizado")) {
                Matcher m = INUTILIZADA.matcher(String.valueOf(Json.texto(inutilizada, "xml")));
                if (m.find() && Integer.parseInt(m.group(1)) == serie && "102".equals(m.group(4))
                        && numero >= Integer.parseInt(m.group(2)) && numero <= Integer.parseInt(m.group(3))) {
                    resposta.addProperty("status", "INUTILIZADA");
                }
            }
        }
        return Resposta.json(resposta);
    }

    private static int numero(Pattern padrao, String xml) {
        Matcher m = padrao.matcher(xml == null ? "" : xml);
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }
}

/*
 * Part of the cloud API stand-in (ServidorApi): accounts receivable (a client's open accounts, receipts of
 * them in full or in part), exchanges (the items of a sale received that can still be returned, the
 * voucher created for those returned, looking a voucher up and spending it) and the duplicate (carnê) of a
 * store-credit sale.
 */
package servidor.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class RotasFinanceiro {

    static final String CREDITO_TROCA = "CREDITO_TROCA";
    static final String CREDITO_UTILIZADO = "CREDITO_UTILIZADO";

    private final Dados dados;
    /** The vouchers created, by number. */
    private final Map<String, JsonObject> cupons = new LinkedHashMap<>();
    /** Quantity of each item already returned, by sale uuid and item id. */
    private final Map<String, BigDecimal> devolvidos = new LinkedHashMap<>();

    RotasFinanceiro(Dados dados) {
        this.dados = dados;
    }

    void registrar(Map<String, ServidorApi.Rota> rotas) {
        rotas.put("GET contasReceberGalriNia", p -> Resposta.json(dados.contasAbertas(p.parametroLong("idCliente"))));
        rotas.put("POST contasReceberGalriNia", this::receberContas);
        rotas.put("GET criaTrocaGalriNia", this::vendaParaTroca);
        rotas.put("POST criaTrocaGalriNia", this::criarTroca);
        rotas.put("GET trocaGalriNia", this::cupom);
        rotas.put("POST trocaGalriNia", this::usarCupom);
        rotas.put("GET convenioGalriNia", this::convenio);
    }

    /**
     * ContaReceberSmartNFe received: each must be an open account and its valorPago more than zero and no
     * more than what is left; what is left of one paid in part stays open.
     */
    private Resposta receberContas(Pedido pedido) throws IOException {
        JsonArray contas = pedido.lista();
        if (contas.size() == 0) {
            return Resposta.ok("Nenhuma conta informada");
        }
        for (JsonElement e : contas) {
            JsonObject conta = e.getAsJsonObject();
            String id = Json.texto(conta, "id");
            Long cliente = id == null ? null : dados.clienteDaConta(id);
            if (cliente == null) {
                return Resposta.ok("Conta " + id + " não está em aberto");
            }
            BigDecimal pago = Json.valor(conta, "valorPago");
            BigDecimal aberto = BigDecimal.ZERO;
            for (JsonElement a : dados.contasAbertas(cliente)) {
                if (id.equals(Json.texto(a.getAsJsonObject(), "id"))) {
                    aberto = Json.valor(a.getAsJsonObject(), "valorTotal");
                }
            }
            if (pago.signum() <= 0 || pago.compareTo(aberto) > 0) {
                return Resposta.ok("Valor pago da conta " + id + " inválido: " + pago + " (em aberto " + aberto + ")");
            }
        }
        for (JsonElement e : contas) {
            dados.receberConta(Json.texto(e.getAsJsonObject(), "id"), Json.valor(e.getAsJsonObject(), "valorPago"));
            dados.receber("recebimento", e.getAsJsonObject());
        }
        return Resposta.ok("OK");
    }

    /** VendaTroca of the sale of that number and station: the items that can still be returned. */
    private Resposta vendaParaTroca(Pedido pedido) {
        Dados.Venda venda = dados.vendaPorNumero(pedido.parametro("numeroVenda"), pedido.parametro("estacao"));
        if (venda == null || venda.cancelada) {
            return Resposta.erro(400, "Venda " + pedido.parametros.get("numeroVenda") + " não sincronizada ou cancelada");
        }
        JsonObject registro = venda.registro;
        String uuid = Json.texto(registro, "uuidIntegracao");
        JsonArray itens = new JsonArray();
        for (JsonElement e : registro.getAsJsonArray("produtos")) {
            JsonObject produto = e.getAsJsonObject();
            BigDecimal vendido = Json.valor(produto, "quantidade");
            BigDecimal resta = vendido.subtract(devolvidos.getOrDefault(uuid + "|" + Json.texto(produto, "id"), BigDecimal.ZERO));
            if (resta.signum() <= 0) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.add("id", produto.get("id"));
            item.addProperty("descricao", Json.texto(produto, "descricao"));
            item.addProperty("quantidade", resta);
            item.addProperty("quantidadeTrocada", BigDecimal.ZERO);
            item.addProperty("valorTotal", Json.valor(produto, "totalLiquido").multiply(resta).divide(vendido, 2, RoundingMode.HALF_UP));
            itens.add(item);
        }
        JsonObject troca = new JsonObject();
        troca.addProperty("id", Json.valor(registro, "id").longValue());
        JsonObject cliente = Json.objeto(registro, "cliente");
        troca.addProperty("cliente", cliente == null ? null : Json.texto(cliente, "nomeFantasia"));
        troca.addProperty("dataHora", Json.texto(registro, "dataVenda"));
        troca.addProperty("tipo", Json.texto(registro, "tipo"));
        JsonObject usuario = Json.objeto(registro, "usuario");
        troca.addProperty("usuario", usuario == null ? null : Json.texto(usuario, "nome"));
        troca.addProperty("valorTotal", Json.valor(registro, "totalLiquido"));
        troca.addProperty("uuidIntegracao", uuid);
        troca.addProperty("numeroCupom", Json.texto(registro, "numeroVenda"));
        troca.add("itemList", itens);
        return Resposta.json(troca);
    }

    /**
     * The VendaTroca sent back with quantidadeTrocada of the items returned: a voucher (CupomTrocaSmartNFe)
     * worth those items at the prices of the sale.
     */
    private synchronized Resposta criarTroca(Pedido pedido) {
        JsonObject troca = pedido.objeto();
        String uuid = Json.texto(troca, "uuidIntegracao");
        Dados.Venda venda = uuid == null ? null : dados.venda(uuid);
        if (venda == null || venda.cancelada) {
            return Resposta.erro(400, "Venda da troca não sincronizada ou cancelada");
        }
        Map<String, BigDecimal> devolver = new LinkedHashMap<>();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : troca.getAsJsonArray("itemList")) {
            JsonObject item = e.getAsJsonObject();
            BigDecimal quantidade = Json.valor(item, "quantidadeTrocada");
            if (quantidade.signum() <= 0) {
                continue;
            }
            JsonObject produto = null;
            for (JsonElement p : venda.registro.getAsJsonArray("produtos")) {
                if (String.valueOf(Json.texto(item, "id")).equals(Json.texto(p.getAsJsonObject(), "id"))) {
                    produto = p.getAsJsonObject();
                }
            }
            String chave = uuid + "|" + Json.texto(item, "id");
            BigDecimal vendido = Json.valor(produto, "quantidade");
            if (produto == null || quantidade.add(devolvidos.getOrDefault(chave, BigDecimal.ZERO)).compareTo(vendido) > 0) {
                return Resposta.erro(400, "Item " + Json.texto(item, "descricao") + ": quantidade a trocar maior que a vendida");
            }
            devolver.put(chave, quantidade);
            total = total.add(Json.valor(produto, "totalLiquido").divide(vendido, 2, RoundingMode.HALF_UP).multiply(quantidade));
        }
        if (devolver.isEmpty()) {
            return Resposta.erro(400, "Nenhum item informado para troca");
        }
        devolver.forEach((chave, quantidade) -> devolvidos.merge(chave, quantidade, BigDecimal::add));
        dados.receber("troca", troca);
        JsonObject cupom = novoCupom(total.setScale(2, RoundingMode.HALF_UP),
                "TROCA DA VENDA " + Json.texto(venda.registro, "numeroVenda"));
        return Resposta.json(cupom);
    }

    private JsonObject novoCupom(BigDecimal valor, String motivo) {
        JsonObject cupom = new JsonObject();
        cupom.addProperty("id", dados.novoId());
        cupom.addProperty("dataHora", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString());
        cupom.addProperty("motivoTroca", motivo);
        cupom.addProperty("statusTroca", CREDITO_TROCA);
        cupom.addProperty("statusValidade", "VALIDO");
        cupom.addProperty("valorTotal", valor);
        cupons.put(Json.texto(cupom, "id"), cupom);
        return cupom;
    }

    private synchronized Resposta cupom(Pedido pedido) {
        JsonObject cupom = cupons.get(pedido.parametro("numero").trim());
        return cupom == null ? Resposta.erro(400, "Cupom de troca " + pedido.parametros.get("numero") + " não encontrado") : Resposta.json(cupom);
    }

    /**
     * Spends valor of a voucher with credit: all of it leaves it used (CREDITO_UTILIZADO); less leaves it
     * used and answers a new voucher (CREDITO_TROCA) with the rest.
     */
    private synchronized Resposta usarCupom(Pedido pedido) {
        JsonObject cupom = cupons.get(pedido.parametro("numero").trim());
        if (cupom == null) {
            return Resposta.erro(400, "Cupom de troca " + pedido.parametros.get("numero") + " não encontrado");
        }
        if (!CREDITO_TROCA.equals(Json.texto(cupom, "statusTroca"))) {
            return Resposta.json(cupom);
        }
        BigDecimal valor = pedido.valor(pedido.parametro("valor"), "valor");
        if (valor.signum() <= 0) {
            return Resposta.erro(400, "Valor a utilizar inválido: " + valor);
        }
        BigDecimal total = Json.valor(cupom, "valorTotal");
        cupom.addProperty("statusTroca", CREDITO_UTILIZADO);
        dados.receber("usoCupomTroca", cupom.deepCopy());
        if (valor.compareTo(total) >= 0) {
            return Resposta.json(cupom);
        }
        return Resposta.json(novoCupom(total.subtract(valor), "SALDO DO CUPOM " + Json.texto(cupom, "id")));
    }

    /** DuplicataMercantilDTO of a store-credit sale: the company, the client and the accounts it left. */
    private Resposta convenio(Pedido pedido) throws IOException {
        String uuid = pedido.parametro("uuid");
        Dados.Venda venda = dados.venda(uuid);
        List<JsonObject> contas = dados.contasDaVenda(uuid);
        if (venda == null || contas.isEmpty()) {
            return Resposta.erro(400, "Venda sem convênio: " + uuid);
        }
        JsonObject dto = new JsonObject();
        JsonObject conta = null;
        for (JsonElement e : dados.lista(Dados.ACESSO)) {
            if (venda.filial.equals(Json.texto(e.getAsJsonObject(), "cnpjFilial"))) {
                conta = e.getAsJsonObject();
            }
        }
        JsonObject empresa = Json.objeto(conta, "empresa");
        if (empresa != null) {
            empresa.entrySet().forEach(c -> dto.add("empresa" + Character.toUpperCase(c.getKey().charAt(0)) + c.getKey().substring(1), c.getValue()));
        }
        dto.addProperty("empresaDocumento", venda.filial);
        String documento = "Venda : " + Json.texto(venda.registro, "numeroVenda");
        LocalDate compra = LocalDateTime.parse(Json.texto(venda.registro, "dataVenda")).toLocalDate();
        dto.addProperty("empresaLocalData", (empresa == null ? "" : Json.texto(empresa, "cidade")) + " / " + compra);
        dto.addProperty("docCodigo", documento);
        dto.addProperty("dupTotalParcelas", contas.size());
        dto.addProperty("dupDataCompra", compra.toString());
        dto.addProperty("dataCompraJasper", compra.toString());
        JsonObject clienteVenda = Json.objeto(venda.registro, "cliente");
        JsonObject cliente = dados.registro(Dados.CLIENTES, "id", Json.texto(clienteVenda, "id"));
        dto.addProperty("clienteNome", Json.texto(clienteVenda, "nomeFantasia"));
        dto.addProperty("clienteDocumento", Json.texto(clienteVenda, "cpfCnpj"));
        if (cliente != null) {
            dto.addProperty("clienteBairro", Json.texto(cliente, "enderecoBairro"));
            dto.addProperty("clienteCep", Json.texto(cliente, "enderecoCep"));
            dto.addProperty("clienteEmail", Json.texto(cliente, "email"));
            dto.addProperty("clienteEndereco", Json.texto(cliente, "enderecoRua") + ", " + Json.texto(cliente, "enderecoNumero"));
            dto.addProperty("clienteTelefone", Json.texto(cliente, "telefone"));
        }
        BigDecimal total = BigDecimal.ZERO;
        JsonArray itens = new JsonArray();
        for (JsonObject c : contas) {
            JsonObject item = new JsonObject();
            item.addProperty("quantidadeDeParcela", contas.size());
            item.add("dupNumeroParcela", c.get("parcela"));
            item.addProperty("codDocumento", documento);
            item.addProperty("clienteNome", Json.texto(clienteVenda, "nomeFantasia"));
            item.addProperty("clienteDocumento", Json.texto(clienteVenda, "cpfCnpj"));
            item.addProperty("dupNumeroDocumento", Json.texto(c, "id"));
            item.addProperty("dupValor", Json.valor(c, "valor"));
            item.addProperty("dupDataVencimento", Json.texto(c, "dataVencimento"));
            item.addProperty("dupDataVencimentoJasper", Json.texto(c, "dataVencimento"));
            total = total.add(Json.valor(c, "valor"));
            itens.add(item);
        }
        dto.addProperty("dupValorTotal", total);
        dto.add("itens", itens);
        return Resposta.json(dto);
    }
}

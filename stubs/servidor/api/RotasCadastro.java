/*
 * Part of the cloud API stand-in (ServidorApi): the registrations the program loads and queries - the full
 * and partial lists of products, clients, users and sellers (per PDV, from the data folder), one client
 * (looked up, or registered/updated from what the program sends), the stock of a product per branch and
 * the credit balance of a client, the Scanntech promotions, and the pre-sales (list, lock, unlock, cancel).
 */
package servidor.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

class RotasCadastro {

    private static final DateTimeFormatter DATA_PRE_VENDA = DateTimeFormatter.ofPattern("ddMMyy");

    private final Dados dados;

    RotasCadastro(Dados dados) {
        this.dados = dados;
    }

    void registrar(Map<String, ServidorApi.Rota> rotas) {
        lista(rotas, "produto", Dados.PRODUTOS, "id");
        lista(rotas, "cliente", Dados.CLIENTES, "id");
        lista(rotas, "usuario", Dados.USUARIOS, "codigo");
        lista(rotas, "vendedor", Dados.VENDEDORES, "codigo");
        rotas.put("GET clienteUnicoGalriNia", this::cliente);
        rotas.put("POST clienteUnicoGalriNia", this::gravarCliente);
        rotas.put("GET estoqueGalriNia", this::estoque);
        rotas.put("GET clienteLimiteSaldoGalriNia", this::saldoCliente);
        rotas.put("GET promocaoScannTechGalriNia", p -> Resposta.json(dados.lista(Dados.PROMOCOES_SCANNTECH)));
        rotas.put("GET preVendaListaGalriNia", this::preVendas);
        rotas.put("GET preVendaUnicaBloqueioGalriNia", p -> preVenda(p, "BLOQUEIO"));
        rotas.put("GET preVendaUnicaDesbloqueioGalriNia", p -> preVenda(p, "DESBLOQUEIO"));
        rotas.put("GET preVendaUnicaCancelamentoGalriNia", p -> preVenda(p, "CANCELAMENTO"));
    }

    /** <nome>ListaCompletaGalriNia and <nome>ListaParcialGalriNia of one list. */
    private void lista(Map<String, ServidorApi.Rota> rotas, String nome, String arquivo, String campoId) {
        rotas.put("GET " + nome + "ListaCompletaGalriNia",
                p -> Resposta.json(dados.entregar(p.parametro("identificador_pdv"), arquivo, campoId, true)));
        rotas.put("GET " + nome + "ListaParcialGalriNia",
                p -> Resposta.json(dados.entregar(p.parametro("identificador_pdv"), arquivo, campoId, false)));
    }

    private Resposta cliente(Pedido pedido) throws Exception {
        JsonObject cliente = dados.registro(Dados.CLIENTES, "id", String.valueOf(pedido.parametroLong("id_cliente")));
        return cliente == null ? Resposta.erro(400, "Cliente não encontrado: " + pedido.parametros.get("id_cliente")) : Resposta.json(cliente);
    }

    /**
     * Registers the client sent, or updates the one of the same id or, without an id, of the same CPF/CNPJ;
     * answers it with its id.
     */
    private Resposta gravarCliente(Pedido pedido) throws Exception {
        JsonObject enviado = pedido.objeto();
        String documento = Json.texto(enviado, "cpfCnpj");
        if (documento == null || documento.isBlank()) {
            return Resposta.erro(400, "CPF/CNPJ do cliente não informado");
        }
        JsonObject existente = null;
        if (enviado.has("id") && !enviado.get("id").isJsonNull()) {
            existente = dados.registro(Dados.CLIENTES, "id", enviado.get("id").getAsString());
        }
        if (existente == null) {
            for (JsonElement e : dados.registros(Dados.CLIENTES, "id")) {
                if (documento.equals(Json.texto(e.getAsJsonObject(), "cpfCnpj"))) {
                    existente = e.getAsJsonObject();
                }
            }
        }
        JsonObject cliente = existente == null ? new JsonObject() : existente.deepCopy();
        enviado.entrySet().forEach(campo -> cliente.add(campo.getKey(), campo.getValue()));
        cliente.addProperty("id", existente == null ? dados.novoId() : existente.get("id").getAsLong());
        for (String objeto : new String[] {"grupo", "cidade"}) {
            if (!cliente.has(objeto) || !cliente.get(objeto).isJsonObject()) {
                cliente.add(objeto, new JsonObject());
            }
        }
        dados.alterar(Dados.CLIENTES, "id", cliente);
        dados.receber("cliente", enviado);
        return Resposta.json(cliente);
    }

    /**
     * The stock of the product in each branch of estoque.json, less what the sales received for that
     * branch took out.
     */
    private Resposta estoque(Pedido pedido) throws Exception {
        long idProduto = pedido.parametroLong("idProduto");
        JsonObject produto = dados.registro(Dados.PRODUTOS, "id", String.valueOf(idProduto));
        if (produto == null) {
            return Resposta.erro(400, "Produto não encontrado: " + idProduto);
        }
        JsonArray filiais = new JsonArray();
        for (JsonElement e : dados.lista(Dados.ESTOQUE)) {
            JsonObject linha = e.getAsJsonObject();
            if (linha.get("idProduto").getAsLong() != idProduto) {
                continue;
            }
            for (JsonElement f : linha.getAsJsonArray("filiais")) {
                JsonObject filial = f.getAsJsonObject().deepCopy();
                BigDecimal atual = Json.valor(filial, "estoqueAtual")
                        .subtract(dados.quantidadeVendida(idProduto, Json.texto(filial, "cnpj")));
                filial.addProperty("estoqueAtual", atual);
                filiais.add(filial);
            }
        }
        JsonObject resposta = new JsonObject();
        resposta.addProperty("descricao", Json.texto(produto, "descricao"));
        resposta.add("estoqueFilialDtoList", filiais);
        return Resposta.json(resposta);
    }

    /** The client's credit limit (limiteCredito of its record) less its open accounts. */
    private Resposta saldoCliente(Pedido pedido) throws Exception {
        long id = pedido.parametroLong("id_cliente");
        JsonObject cliente = dados.registro(Dados.CLIENTES, "id", String.valueOf(id));
        if (cliente == null) {
            return Resposta.erro(400, "Cliente não encontrado: " + id);
        }
        BigDecimal aberto = BigDecimal.ZERO;
        for (JsonElement conta : dados.contasAbertas(id)) {
            aberto = aberto.add(Json.valor(conta.getAsJsonObject(), "valorTotal"));
        }
        JsonObject resposta = new JsonObject();
        resposta.addProperty("saldo", Json.valor(cliente, "limiteCredito").subtract(aberto));
        return Resposta.json(resposta);
    }

    /** The pre-sales open (not cancelled nor closed by a sale) whose date falls in the period (ddMMyy). */
    private Resposta preVendas(Pedido pedido) throws Exception {
        LocalDate inicio = data(pedido, "data_inicial");
        LocalDate fim = data(pedido, "data_final");
        JsonArray resultado = new JsonArray();
        for (JsonElement e : dados.preVendas()) {
            JsonObject preVenda = e.getAsJsonObject();
            LocalDate dia = LocalDateTime.parse(Json.texto(preVenda, "dataVenda")).toLocalDate();
            if (!dia.isBefore(inicio) && !dia.isAfter(fim)) {
                resultado.add(preVenda);
            }
        }
        return Resposta.json(resultado);
    }

    private static LocalDate data(Pedido pedido, String nome) {
        try {
            return LocalDate.parse(pedido.parametro(nome), DATA_PRE_VENDA);
        } catch (RuntimeException e) {
            throw new Pedido.Invalido(nome + " inválida (ddMMyy): " + pedido.parametros.get(nome));
        }
    }

    /** Locks, unlocks or cancels the pre-sale of that id and uuid; answers it as it stands. */
    private Resposta preVenda(Pedido pedido, String operacao) throws Exception {
        String id = String.valueOf(pedido.parametroLong("id"));
        String uuid = pedido.parametro("uuid");
        JsonObject preVenda = null;
        for (JsonElement e : dados.preVendas()) {
            if (id.equals(Json.texto(e.getAsJsonObject(), "id")) && uuid.equals(Json.texto(e.getAsJsonObject(), "uuidIntegracao"))) {
                preVenda = e.getAsJsonObject().deepCopy();
            }
        }
        if (preVenda == null) {
            return Resposta.erro(400, "Pré-venda não encontrada ou já finalizada: " + id);
        }
        switch (operacao) {
            case "BLOQUEIO":
                preVenda.addProperty("bloqueado", true);
                break;
            case "DESBLOQUEIO":
                preVenda.addProperty("bloqueado", false);
                break;
            default:
                dados.encerrarPreVenda(uuid);
                return Resposta.json(preVenda);
        }
        dados.alterarPreVenda(preVenda);
        return Resposta.json(preVenda);
    }
}

/*
 * Part of the cloud API stand-in (ServidorApi): Mercado Pago payments on a point-of-sale device, as the
 * API relays them. An order is created for the device, type (PIX, DEBITO, CREDITO) and value sent, and
 * answered PENDENTE (a PIX one with its QR data, a BR Code built from the value, the order and the
 * branch); the device then takes it as an accepted payment, so the next status query answers it PAGO with
 * an authorization code. An order still pending can be cancelled (CANCELADO).
 */
package servidor.api;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.util.LinkedHashMap;
import java.util.Map;

class RotasMercadoPago {

    static final String PENDENTE = "PENDENTE";
    static final String PAGO = "PAGO";
    static final String CANCELADO = "CANCELADO";

    private final Dados dados;
    private final SecureRandom aleatorio = new SecureRandom();
    /** The orders, by id. */
    private final Map<String, JsonObject> transacoes = new LinkedHashMap<>();

    RotasMercadoPago(Dados dados) {
        this.dados = dados;
    }

    void registrar(Map<String, ServidorApi.Rota> rotas) {
        rotas.put("GET criaTefMercadoPagoPdvDesktop", this::criar);
        rotas.put("GET consultaTefMercadoPagoPdvDesktop", this::consultar);
        rotas.put("GET cancelaTefMercadoPagoPdvDesktop", this::cancelar);
        rotas.put("GET consultaQrDataPixMercadoPagoPdvDesktop", this::consultarPix);
    }

    /** /{matriz}/{filial}/{dispositivo}/{PIX|DEBITO|CREDITO}/{valor} */
    private synchronized Resposta criar(Pedido pedido) throws Exception {
        String dispositivo = pedido.segmento(2);
        String tipo = pedido.segmento(3);
        if (dispositivo == null || dispositivo.isBlank() || pedido.segmento(4) == null) {
            return erro("Dispositivo, tipo e valor são obrigatórios");
        }
        if (!"PIX".equals(tipo) && !"DEBITO".equals(tipo) && !"CREDITO".equals(tipo)) {
            return erro("Tipo de pagamento inválido: " + tipo);
        }
        BigDecimal valor = pedido.valor(pedido.segmento(4), "Valor");
        if (valor.signum() <= 0) {
            return erro("Valor inválido: " + pedido.segmento(4));
        }
        JsonObject transacao = new JsonObject();
        String id = "MP" + dados.novoId();
        transacao.addProperty("idTefMercadoPago", id);
        transacao.addProperty("tipoTefMercadoPago", tipo);
        transacao.addProperty("statusMercadoPago", PENDENTE);
        transacao.addProperty("statusResponse", "CRIADO");
        transacao.addProperty("messageResponse", "Aguardando pagamento no dispositivo " + dispositivo);
        transacao.addProperty("dispositivo", dispositivo);
        transacao.addProperty("valor", valor.setScale(2, RoundingMode.HALF_UP));
        if ("PIX".equals(tipo)) {
            JsonObject conta = contaDaFilial(pedido.filial());
            transacao.addProperty("qrDataPixMercadoPago", brCode(pedido.filial(), valor, id, conta));
        }
        transacoes.put(id, transacao);
        dados.receber("mercadoPago", transacao);
        return resposta(transacao);
    }

    /** /{matriz}/{filial}/{transacao}: a pending order is taken by the device as an accepted payment. */
    private synchronized Resposta consultar(Pedido pedido) {
        JsonObject transacao = transacoes.get(pedido.segmento(2));
        if (transacao == null) {
            return erro("Transação não encontrada: " + pedido.segmento(2));
        }
        if (PENDENTE.equals(Json.texto(transacao, "statusMercadoPago"))) {
            transacao.addProperty("statusMercadoPago", PAGO);
            transacao.addProperty("statusResponse", "APROVADO");
            transacao.addProperty("messageResponse", "Pagamento aprovado de R$ " + Json.texto(transacao, "valor"));
            transacao.addProperty("cAutMercadoPago", String.format("%06d", aleatorio.nextInt(1_000_000)));
        }
        return resposta(transacao);
    }

    private synchronized Resposta cancelar(Pedido pedido) {
        JsonObject transacao = transacoes.get(pedido.segmento(2));
        if (transacao == null) {
            return erro("Transação não encontrada: " + pedido.segmento(2));
        }
        if (!PENDENTE.equals(Json.texto(transacao, "statusMercadoPago"))) {
            return erro("Transação " + pedido.segmento(2) + " já está " + Json.texto(transacao, "statusMercadoPago"));
        }
        transacao.addProperty("statusMercadoPago", CANCELADO);
        transacao.addProperty("statusResponse", CANCELADO);
        transacao.addProperty("messageResponse", CANCELADO);
        return resposta(transacao);
    }

    private synchronized Resposta consultarPix(Pedido pedido) {
        JsonObject transacao = transacoes.get(pedido.segmento(2));
        if (transacao == null || !"PIX".equals(Json.texto(transacao, "tipoTefMercadoPago"))) {
            return erro("Transação PIX não encontrada: " + pedido.segmento(2));
        }
        return resposta(transacao);
    }

    /** TransacaoMp: the order without what only this server keeps. */
    private static Resposta resposta(JsonObject transacao) {
        JsonObject resposta = transacao.deepCopy();
        resposta.remove("dispositivo");
        resposta.remove("valor");
        return Resposta.json(resposta);
    }

    private static Resposta erro(String mensagem) {
        return Resposta.erro(400, mensagem);
    }

    private JsonObject contaDaFilial(String filial) throws Exception {
        for (var e : dados.lista(Dados.ACESSO)) {
            if (filial.equals(Json.texto(e.getAsJsonObject(), "cnpjFilial"))) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /**
     * The PIX BR Code (EMV QR payload, static key = the branch's CNPJ) of the order: value, transaction id
     * and the merchant's name and city from the account's empresa, closed by its CRC16.
     */
    static String brCode(String chave, BigDecimal valor, String txid, JsonObject conta) {
        JsonObject empresa = Json.objeto(conta, "empresa");
        String nome = semAcento(empresa == null ? "LOJA" : Json.texto(empresa, "nome"), 25);
        String cidade = semAcento(empresa == null ? "BRASIL" : Json.texto(empresa, "cidade"), 15);
        String conteudo = campo("00", "01")
                + campo("26", campo("00", "br.gov.bcb.pix") + campo("01", chave))
                + campo("52", "0000")
                + campo("53", "986")
                + campo("54", valor.setScale(2, RoundingMode.HALF_UP).toPlainString())
                + campo("58", "BR")
                + campo("59", nome)
                + campo("60", cidade)
                + campo("62", campo("05", txid))
                + "6304";
        return conteudo + String.format("%04X", crc16(conteudo.getBytes(StandardCharsets.UTF_8)));
    }

    private static String campo(String id, String valor) {
        return id + String.format("%02d", valor.length()) + valor;
    }

    private static String semAcento(String texto, int tamanho) {
        String limpo = Normalizer.normalize(texto == null ? "" : texto, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").toUpperCase();
        return limpo.length() > tamanho ? limpo.substring(0, tamanho) : limpo;
    }

    /** CRC16/CCITT-FALSE (polynomial 0x1021, initial 0xFFFF), as the BR Code asks. */
    private static int crc16(byte[] dados) {
        int crc = 0xFFFF;
        for (byte b : dados) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
                crc &= 0xFFFF;
            }
        }
        return crc;
    }
}

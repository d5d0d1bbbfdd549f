/*
 * Part of the cloud API stand-in (ServidorApi): one request as a route sees it.
 */
package servidor.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

class Pedido {

    /** A request the route cannot work with: answered 400 with the message. */
    static class Invalido extends RuntimeException {
        Invalido(String mensagem) {
            super(mensagem);
        }
    }

    final String metodo;
    final String rota;
    /** The path segments after the route (the Mercado Pago routes carry their values there). */
    final List<String> segmentos;
    final Map<String, String> parametros;
    final String corpo;

    Pedido(String metodo, String rota, List<String> segmentos, Map<String, String> parametros, String corpo) {
        this.metodo = metodo;
        this.rota = rota;
        this.segmentos = segmentos;
        this.parametros = parametros;
        this.corpo = corpo;
    }

    String matriz() {
        return parametros.containsKey("cnpjcpf_matriz") ? parametros.get("cnpjcpf_matriz") : segmento(0);
    }

    String filial() {
        return parametros.containsKey("cnpjcpf_filial") ? parametros.get("cnpjcpf_filial") : segmento(1);
    }

    String segmento(int i) {
        return i < segmentos.size() ? segmentos.get(i) : null;
    }

    String parametro(String nome) {
        String valor = parametros.get(nome);
        if (valor == null || valor.isBlank()) {
            throw new Invalido("Parâmetro " + nome + " não informado");
        }
        return valor;
    }

    long parametroLong(String nome) {
        try {
            return Long.parseLong(parametro(nome).trim());
        } catch (NumberFormatException e) {
            throw new Invalido("Parâmetro " + nome + " inválido: " + parametros.get(nome));
        }
    }

    BigDecimal valor(String texto, String nome) {
        try {
            return new BigDecimal(texto.trim());
        } catch (RuntimeException e) {
            throw new Invalido(nome + " inválido: " + texto);
        }
    }

    JsonElement json() {
        if (corpo == null || corpo.isBlank()) {
            throw new Invalido("Corpo vazio");
        }
        try {
            return JsonParser.parseString(corpo);
        } catch (RuntimeException e) {
            throw new Invalido("JSON inválido: " + e.getMessage());
        }
    }

    JsonObject objeto() {
        JsonElement e = json();
        if (!e.isJsonObject()) {
            throw new Invalido("Esperado um objeto JSON");
        }
        return e.getAsJsonObject();
    }

    JsonArray lista() {
        JsonElement e = json();
        if (!e.isJsonArray()) {
            throw new Invalido("Esperada uma lista JSON");
        }
        return e.getAsJsonArray();
    }
}

/*
 * Part of the stand-in for the OpenCashBack client library (com.opencashback), which no registry
 * serves. Sends a JSON body by POST to a route under the configured url (Basic authentication with
 * the login, shop data in X- headers) and reads the JSON answer. Unreachable API:
 * OpenCashBackApiFalhaComunicacaoExcecao; an answer with status 400 or above:
 * OpenCashBackApiExcecao with the answer's message.
 */
package com.opencashback.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.opencashback.OpenCashBackUtil;
import com.opencashback.exception.OpenCashBackApiExcecao;
import com.opencashback.exception.OpenCashBackApiFalhaComunicacaoExcecao;
import com.opencashback.model.Configuracoes;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Base64;

final class OpenCashBackHttp {

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(LocalDateTime.class,
                    (JsonSerializer<LocalDateTime>) (data, tipo, contexto) -> new JsonPrimitive(data.toString()))
            .create();

    private static final HttpClient CLIENTE = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .build();

    private OpenCashBackHttp() {
    }

    static JsonObject post(String rota, Object corpo) throws OpenCashBackApiExcecao {
        Configuracoes config = OpenCashBackUtil.getConfiguracoes();
        String base = config.getUrl().trim();
        URI uri;
        try {
            uri = URI.create((base.endsWith("/") ? base : base + "/") + rota);
        } catch (IllegalArgumentException e) {
            throw new OpenCashBackApiExcecao("Endereço da API OpenCashBack inválido: " + base, e);
        }
        String login = nulo(config.getEmailLogin()) + ":" + nulo(config.getSenhaLogin());
        HttpRequest requisicao = HttpRequest.newBuilder(uri)
                .timeout(Duration.ofSeconds(30))
                .header("Content-Type", "application/json; charset=UTF-8")
                .header("Accept", "application/json")
                .header("Authorization", "Basic " + Base64.getEncoder().encodeToString(login.getBytes(StandardCharsets.UTF_8)))
                .header("X-Cnpj", nulo(config.getCnpj()))
                .header("X-Filial", nulo(config.getFilial()))
                .header("X-Seller", nulo(config.getSeller()))
                .header("X-Origin", nulo(config.getOrigin()))
                .header("X-Channel", nulo(config.getChannel()))
                .POST(HttpRequest.BodyPublishers.ofString(GSON.toJson(corpo), StandardCharsets.UTF_8))
                .build();
        HttpResponse<String> resposta;
        try {
            resposta = CLIENTE.send(requisicao, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new OpenCashBackApiFalhaComunicacaoExcecao("Falha de comunicação com a API OpenCashBack (" + uri + "): " + e, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new OpenCashBackApiFalhaComunicacaoExcecao("Comunicação com a API OpenCashBack interrompida", e);
        }
        JsonObject json = lerJson(resposta.body());
        if (resposta.statusCode() >= 400) {
            String mensagem = texto(json, "mensagem");
            if (mensagem == null) {
                mensagem = texto(json, "message");
            }
            if (mensagem == null) {
                mensagem = resposta.body() == null || resposta.body().isBlank() ? "sem mensagem" : resposta.body();
            }
            throw new OpenCashBackApiExcecao("API OpenCashBack respondeu " + resposta.statusCode() + ": " + mensagem);
        }
        return json;
    }

    static String texto(JsonObject json, String campo) {
        JsonElement valor = json.get(campo);
        return valor == null || valor.isJsonNull() ? null : valor.getAsString();
    }

    static BigDecimal valor(JsonObject json, String campo) {
        JsonElement valor = json.get(campo);
        return valor == null || valor.isJsonNull() ? null : valor.getAsBigDecimal();
    }

    private static JsonObject lerJson(String corpo) {
        if (corpo == null || corpo.isBlank()) {
            return new JsonObject();
        }
        try {
            JsonElement elemento = JsonParser.parseString(corpo);
            return elemento.isJsonObject() ? elemento.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException e) {
            return new JsonObject();
        }
    }

    private static String nulo(String texto) {
        return texto == null ? "" : texto;
    }
}

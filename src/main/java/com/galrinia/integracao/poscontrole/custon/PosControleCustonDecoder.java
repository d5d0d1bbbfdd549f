package com.galrinia.integracao.poscontrole.custon;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import feign.Response;
import feign.Util;
import feign.codec.DecodeException;
import feign.codec.Decoder;

import java.io.IOException;
import java.lang.reflect.Type;
import java.time.LocalDateTime;

import org.apache.commons.lang3.StringUtils;

/**
 * Reads the answers of the POS API with Gson into the method's return type (keys from
 * @SerializedName, LocalDateTime as ISO text). A String return type, the token call, gets the
 * body as text; a body written as a JSON string loses its quotes. An empty body gives null.
 */
public class PosControleCustonDecoder implements Decoder {

    private final Gson gson = criarGson();

    /**
     * Shared with the encoder so that dates round-trip. LocalDateTime.toString drops zero seconds,
     * e.g. "2024-03-05T14:30", and parse accepts that form.
     */
    static Gson criarGson() {
        return new GsonBuilder()
                .registerTypeAdapter(LocalDateTime.class,
                        (JsonDeserializer<LocalDateTime>) (json, tipo, contexto) -> LocalDateTime.parse(json.getAsString()))
                .registerTypeAdapter(LocalDateTime.class,
                        (JsonSerializer<LocalDateTime>) (valor, tipo, contexto) -> new JsonPrimitive(valor.toString()))
                .create();
    }

    @Override
    public Object decode(Response response, Type type) throws IOException {
        // A missing body decodes to null for every return type.
        if (response.body() == null) {
            return null;
        }
        String texto = Util.toString(response.body().asReader(Util.UTF_8));
        // This check comes before the blank check, so an empty body gives "" for String, not null.
        if (String.class.equals(type)) {
            // The body "\"abc\"" becomes abc. Unquoted text is returned untouched, with any
            // surrounding whitespace.
            return texto.trim().startsWith("\"") ? gson.fromJson(texto, String.class) : texto;
        }
        if (StringUtils.isBlank(texto)) {
            return null;
        }
        try {
            return gson.fromJson(texto, type);
        } catch (RuntimeException e) {
            throw new DecodeException(response.status(), "Erro ao ler o retorno do SmartTEF: " + e.getMessage(), response.request(), e);
        }
    }

}

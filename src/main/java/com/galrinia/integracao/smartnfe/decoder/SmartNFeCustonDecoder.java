package com.galrinia.integracao.smartnfe.decoder;

import com.galrinia.integracao.smartnfe.encoder.SmartNFeEncoder;
import com.owlike.genson.GenericType;
import com.owlike.genson.Genson;

import feign.Response;
import feign.Util;
import feign.codec.DecodeException;
import feign.codec.Decoder;

import java.io.IOException;
import java.lang.reflect.Type;

import org.apache.commons.lang3.StringUtils;

/**
 * Reads the answers of the SmartNFe calls with Genson into the method's return type, generic
 * lists (List&lt;T&gt;) included; a String return type gets the body text as it came. An empty body
 * gives null. The flag is the one of SmartNFeEncoder, so encoder and decoder of a call share the
 * same Genson setup.
 */
public class SmartNFeCustonDecoder implements Decoder {

    private final Genson genson;

    public SmartNFeCustonDecoder() {
        this(false);
    }

    public SmartNFeCustonDecoder(boolean ignorarNulos) {
        this.genson = SmartNFeEncoder.criarGenson(ignorarNulos);
    }

    @Override
    public Object decode(Response response, Type type) throws IOException {
        // A response with no body at all gives null, even for a String return type.
        if (response.body() == null) {
            return null;
        }
        String json = Util.toString(response.body().asReader(Util.UTF_8));
        // Checked before the blank test, so a String method gets an empty or blank body as it is,
        // not null.
        if (String.class.equals(type)) {
            return json;
        }
        if (StringUtils.isBlank(json)) {
            return null;
        }
        // Parse failures become DecodeException carrying the HTTP status and the request, so Feign
        // reports them like any other decode error.
        try {
            return genson.deserialize(json, GenericType.of(type));
        } catch (RuntimeException e) {
            throw new DecodeException(response.status(), "Erro ao ler o retorno do SmartNFe: " + e.getMessage(), response.request(), e);
        }
    }

}

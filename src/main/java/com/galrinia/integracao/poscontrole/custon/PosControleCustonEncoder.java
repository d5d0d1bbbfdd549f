package com.galrinia.integracao.poscontrole.custon;

import com.google.gson.Gson;

import feign.RequestTemplate;
import feign.codec.EncodeException;
import feign.codec.Encoder;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * Writes the request body of the POS API calls as JSON with Gson (keys from @SerializedName).
 */
public class PosControleCustonEncoder implements Encoder {

    /**
     * Same Gson settings as the decoder, so LocalDateTime is written in the ISO form it reads.
     */
    private final Gson gson = PosControleCustonDecoder.criarGson();

    @Override
    public void encode(Object object, Type bodyType, RequestTemplate template) throws EncodeException {
        // A null object leaves the request without a body.
        if (object == null) {
            return;
        }
        // bodyType keeps generic element types, such as those in lists, in the output.
        String json = gson.toJson(object, bodyType);
        template.body(json.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
    }

}

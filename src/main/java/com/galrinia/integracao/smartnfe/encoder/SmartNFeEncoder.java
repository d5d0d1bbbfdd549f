package com.galrinia.integracao.smartnfe.encoder;

import com.galrinia.genson.GensonDataHoraConverter;
import com.galrinia.genson.GensonLocalDateConverter;
import com.galrinia.integracao.smartnfe.conversores.GensonLocalDateTimeConverter;
import com.owlike.genson.Genson;
import com.owlike.genson.GensonBuilder;

import feign.RequestTemplate;
import feign.codec.EncodeException;
import feign.codec.Encoder;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;

/**
 * Writes the request body of the SmartNFe calls as JSON with Genson, dates as text
 * ("yyyy-MM-dd HH:mm:ss", ISO LocalDate/LocalDateTime). A String body goes as it is.
 * With ignorarNulos (the (true) form) null fields are left out of the JSON; otherwise they are
 * written as null.
 */
public class SmartNFeEncoder implements Encoder {

    private final Genson genson;

    public SmartNFeEncoder() {
        this(false);
    }

    public SmartNFeEncoder(boolean ignorarNulos) {
        this.genson = criarGenson(ignorarNulos);
    }

    /**
     * The Genson shared by SmartNFeEncoder and SmartNFeCustonDecoder, so both ends of a call read
     * and write dates the same way.
     */
    public static Genson criarGenson(boolean ignorarNulos) {
        // useDateAsTimestamp(false) together with these converters keeps dates as text. Without
        // them, Genson would write a Date as epoch milliseconds.
        return new GensonBuilder()
                .setSkipNull(ignorarNulos)
                .useDateAsTimestamp(false)
                .withConverter(new GensonDataHoraConverter(), Date.class)
                .withConverter(new GensonLocalDateConverter(), LocalDate.class)
                .withConverter(new GensonLocalDateTimeConverter(), LocalDateTime.class)
                .create();
    }

    @Override
    public void encode(Object object, Type bodyType, RequestTemplate template) throws EncodeException {
        // A null body leaves the request without one, instead of sending the text "null".
        if (object == null) {
            return;
        }
        // Genson failures are wrapped in EncodeException, so Feign stops the call before anything
        // is sent.
        try {
            // A String is taken as ready JSON and is not quoted again.
            String json = object instanceof String ? (String) object : genson.serialize(object);
            template.body(json.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            throw new EncodeException("Erro ao converter o envio para JSON: " + e.getMessage(), e);
        }
    }

}

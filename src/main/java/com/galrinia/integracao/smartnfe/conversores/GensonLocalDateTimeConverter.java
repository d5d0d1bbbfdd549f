/*
 * Converts LocalDateTime to and from JSON strings for Genson, writing the ISO-8601 text that
 * toString produces and reading it back with LocalDateTime.parse.
 */
package com.galrinia.integracao.smartnfe.conversores;

import com.owlike.genson.Context;
import com.owlike.genson.Converter;
import com.owlike.genson.stream.ObjectReader;
import com.owlike.genson.stream.ObjectWriter;

import java.time.LocalDateTime;

public class GensonLocalDateTimeConverter implements Converter<LocalDateTime> {

    @Override
    public void serialize(LocalDateTime localDateTime, ObjectWriter objectWriter, Context context) {
        objectWriter.writeString(localDateTime.toString());
    }

    @Override
    public LocalDateTime deserialize(ObjectReader objectReader, Context context) {
        // A string that is not an ISO local date-time makes parse throw DateTimeParseException.
        return LocalDateTime.parse(objectReader.valueAsString());
    }
}

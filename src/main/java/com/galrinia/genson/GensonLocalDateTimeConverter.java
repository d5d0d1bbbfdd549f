/*
 * Writes a LocalDateTime through toString and reads it with LocalDateTime.parse, both using
 * ISO-8601 text with a T between the date and the time.
 */
package com.galrinia.genson;

import com.owlike.genson.Context;
import com.owlike.genson.Converter;
import com.owlike.genson.stream.ObjectReader;
import com.owlike.genson.stream.ObjectWriter;

import java.time.LocalDateTime;

public class GensonLocalDateTimeConverter implements Converter<LocalDateTime> {
    @Override
    public void serialize(LocalDateTime localDateTime, ObjectWriter objectWriter, Context context) {
        // toString drops zero seconds and nanoseconds, giving only hours and minutes in that case;
        // parse accepts that shorter form, so such values still round-trip.
        objectWriter.writeString(localDateTime.toString());
    }

    @Override
    public LocalDateTime deserialize(ObjectReader objectReader, Context context) {
        return LocalDateTime.parse(objectReader.valueAsString());
    }
}

/*
 * Writes a LocalDate as its ISO-8601 yyyy-MM-dd text and reads it back with LocalDate.parse, which
 * accepts exactly what toString produces.
 */
package com.galrinia.genson;

import com.owlike.genson.Context;
import com.owlike.genson.Converter;
import com.owlike.genson.stream.ObjectReader;
import com.owlike.genson.stream.ObjectWriter;

import java.time.LocalDate;

public class GensonLocalDateConverter implements Converter<LocalDate> {
    @Override
    public void serialize(LocalDate localDate, ObjectWriter objectWriter, Context context) {
        objectWriter.writeString(localDate.toString());
    }

    @Override
    public LocalDate deserialize(ObjectReader objectReader, Context context) {
        // Blank or malformed text makes LocalDate.parse throw DateTimeParseException, which is not
        // caught here.
        return LocalDate.parse(objectReader.valueAsString());
    }
}

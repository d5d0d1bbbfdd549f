/*
 * Converts java.util.Date to and from JSON strings in the single pattern
 * yyyy-MM-dd'T'HH:mm:ss.SSS, the converter GensonCustomResolver registers for Date.
 */
package com.galrinia.genson;

import com.owlike.genson.Context;
import com.owlike.genson.Converter;
import com.owlike.genson.stream.ObjectReader;
import com.owlike.genson.stream.ObjectWriter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GensonDateConverter implements Converter<Date> {
    private final SimpleDateFormat simpleDateFormat =
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");

    @Override
    public void serialize(Date date, ObjectWriter objectWriter, Context context) {
        objectWriter.writeString(simpleDateFormat.format(date));
    }

    @Override
    public Date deserialize(ObjectReader objectReader, Context context) {
        Date date = null;
        try {
            // Unlike GensonDataHoraConverter there is no blank check or fallback pattern, so an
            // empty string, or a value without the T separator or milliseconds, raises
            // IllegalArgumentException.
            date = simpleDateFormat.parse(objectReader.valueAsString());
        } catch (ParseException e) {
            // Any value that does not parse is reported to the caller rather than replaced.
            throw new IllegalArgumentException("Date does not match yyyy-MM-dd'T'HH:mm:ss.SSS", e);
        }
        return date;
    }
}

/*
 * Converts java.util.Date to and from JSON strings. It writes the date and time as yyyy-MM-dd
 * HH:mm:ss and reads either that pattern or a date-only yyyy-MM-dd value, which parses to
 * midnight.
 */
package com.galrinia.genson;

import com.owlike.genson.Context;
import com.owlike.genson.Converter;
import com.owlike.genson.JsonBindingException;
import com.owlike.genson.stream.ObjectReader;
import com.owlike.genson.stream.ObjectWriter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class GensonDataHoraConverter implements Converter<Date> {
    /**
     * SimpleDateFormat keeps mutable parse state and is not thread-safe, so both methods are
     * synchronized on the converter instance that owns these two formatters.
     */
    private final SimpleDateFormat formatoDataHora = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final SimpleDateFormat formatoData = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public synchronized void serialize(Date date, ObjectWriter objectWriter, Context context) {
        objectWriter.writeString(formatoDataHora.format(date));
    }

    @Override
    public synchronized Date deserialize(ObjectReader objectReader, Context context) {
        Date date = null;
        // An empty or blank value means no date.
        if (StringUtils.isBlank(objectReader.valueAsString())) {
            return null;
        }
        try {
            // The full pattern is tried first; a date-only value fails it because the time fields
            // are missing, and then falls to the second pattern.
            date = formatoDataHora.parse(objectReader.valueAsString());
        } catch (ParseException e) {
            try {
                date = formatoData.parse(objectReader.valueAsString());
            } catch (ParseException ex) {
                // Input that fits neither pattern is reported, not replaced by another date.
                throw new JsonBindingException("Data fora dos formatos yyyy-MM-dd HH:mm:ss e yyyy-MM-dd: " + objectReader.valueAsString(), ex);
            }
        }
        return date;
    }
}

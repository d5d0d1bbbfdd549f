/*
 * Stand-in for com.towel.time.DateUtils of the Towel library, which no registry serves. Formats
 * and parses java.util.Date with a SimpleDateFormat pattern, as the program's callers ask.
 */
package com.towel.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils {

    private DateUtils() {
    }

    /** Date as text in the pattern; no date gives an empty text. */
    public static String format(Date data, String padrao) {
        if (data == null) {
            return "";
        }
        return new SimpleDateFormat(padrao).format(data);
    }

    /**
     * Text in the pattern to a Date; blank text gives null. Text after the part the pattern
     * covers is ignored.
     */
    public static Date parseDate(String texto, String padrao) {
        if (texto == null || texto.trim().isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(padrao).parse(texto.trim());
        } catch (ParseException e) {
            throw new IllegalArgumentException("Data \"" + texto + "\" fora do padrão " + padrao, e);
        }
    }
}

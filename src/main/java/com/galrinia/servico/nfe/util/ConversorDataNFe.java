package com.galrinia.servico.nfe.util;

import java.time.LocalDateTime;

import javax.xml.datatype.XMLGregorianCalendar;

public class ConversorDataNFe {

    /**
     * Turns an NF-e date-time with its UTC offset (e.g. 2024-05-10T14:30:00-04:00) into the
     * local date and time as written, dropping the offset.
     */
    public static LocalDateTime asLocalDateTime(XMLGregorianCalendar dataNFe) {
        // 14:30-04:00 stays 14:30; the time is not moved to the JVM's zone. A null argument
        // throws.
        return dataNFe.toGregorianCalendar().toZonedDateTime().toLocalDateTime();
    }
}

/*
 * Builds a numeric code from the last two digits of the current year, the month number and a
 * random value, padded on the left with zeros to eight characters.
 */
package com.galrinia.servico.nfe.util;

import java.time.LocalDateTime;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;

public class GeradorNumeroRandomico {


    public static String numero() {
        LocalDateTime dataHora = LocalDateTime.now();
        String ano = String.valueOf(dataHora.getYear()).substring(2, 4);
        String mes = String.valueOf(dataHora.getMonth().getValue());
        Random r = new Random();
        // The month is not zero-padded, and nextInt(9999) gives 0–9998 without padding, so the
        // text has at most 2+2+4 = 8 characters. Year digits 24, month 3 and random 57 give
        // "24357", padded to "00024357".
        return StringUtils.leftPad(ano + mes + String.valueOf(r.nextInt(9999)), 8, "0");
    }


}

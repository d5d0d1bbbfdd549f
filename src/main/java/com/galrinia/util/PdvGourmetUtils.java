/*
 * Gives the NFC-e XML folder for the current month.
 */
package com.galrinia.util;

import java.io.File;
import java.time.LocalDate;

import org.apache.commons.lang3.StringUtils;

public class PdvGourmetUtils {

    public static String pastaXMLNFCe() {
        LocalDate data = LocalDate.now();
        // The month is zero-padded to two digits, so month 3 yields NFe/03-<year>.
        return PathAplicacao.path() + File.separator + "NFe" + File.separator
                + StringUtils.leftPad(String.valueOf(data.getMonthValue()), 2, "0") + "-" + data.getYear();
    }
}

package com.galrinia.util;

import com.galrinia.servico.nfe.util.GTINUtil;

public class ValidarEan13 {

    /**
     * True when the code is an EAN-13: exactly 13 digits whose last digit is the check digit of
     * the other twelve (GTINUtil's GTIN-13 rule; no GS1 prefix is required).
     */
    public static boolean validar(String codigo) {
        // The digit check runs first, so GTINUtil only ever receives thirteen digits.
        return codigo != null
                && codigo.matches("\\d{13}")
                && codigo.equals(GTINUtil.validaGTIN13(codigo));
    }
}

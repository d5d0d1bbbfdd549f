package com.galrinia.integracao.tef.sitef.util;

public class Util {

    /**
     * True for null and for a String that is empty or only blanks; any other object is not empty.
     */
    public static boolean isEmpty(Object valor) {
        if (valor == null) {
            return true;
        }
        // trim drops spaces and control characters, so "  " and "\t" both count as empty.
        return valor instanceof String && ((String) valor).trim().isEmpty();
    }

}

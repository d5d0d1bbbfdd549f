package com.galrinia.util;

public class NormalizadorDeString {

    /** Same as TextoUtils.removerAcentos. */
    public static String removerAcentos(String texto) {
        // This delegates, so both names always give the same result.
        return TextoUtils.removerAcentos(texto);
    }
}

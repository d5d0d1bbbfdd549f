package com.galrinia.util;

import java.util.Base64;

public class ImagemUtil {

    /**
     * Decodes an image sent as Base64 text; a "data:...;base64," prefix and line breaks are
     * accepted.
     */
    public static byte[] converteBase64(String base64) {
        String texto = base64;
        // Only the text after the first "base64," is kept.
        int virgula = texto.indexOf("base64,");
        if (virgula >= 0) {
            texto = texto.substring(virgula + "base64,".length());
        }
        // The MIME decoder skips line breaks and any other characters outside the Base64 alphabet.
        return Base64.getMimeDecoder().decode(texto);
    }
}

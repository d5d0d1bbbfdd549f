package com.galrinia.servico.nfe.util;

import java.text.Normalizer;

/**
 * Fits free text into the NF-e string fields: accents are removed, line breaks and tabs become
 * spaces, characters outside Latin-1 are dropped, repeated spaces are joined and the ends are
 * trimmed. Null stays null.
 */
public class NFeNormaliza {

    public static String normalizar(String texto) {
        if (texto == null) {
            return null;
        }
        // NFD splits accented letters into base letter and mark, so removing the marks turns "ç"
        // into "c".
        String semAcento = Normalizer.normalize(texto, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}", "");
        // Order matters: breaks and tabs become spaces before runs of spaces are joined and the
        // ends trimmed.
        return semAcento.replaceAll("[\\r\\n\\t]", " ").replaceAll("[^\\x20-\\xFF]", "").replaceAll(" {2,}", " ").trim();
    }
}

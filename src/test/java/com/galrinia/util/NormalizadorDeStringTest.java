package com.galrinia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class NormalizadorDeStringTest {

    @Test
    void tiraAcentosETrocaEComercial() {
        // The ampersand becomes the letter E rather than being dropped.
        assertEquals("SAO JOAO E CIA", NormalizadorDeString.removerAcentos("SÃO JOÃO & CIA"));
        assertEquals("Acao Pao Cafe", NormalizadorDeString.removerAcentos("Ação Pão Café"));
        // Blank text keeps its spaces, and null comes back as null instead of throwing.
        assertEquals("   ", NormalizadorDeString.removerAcentos("   "));
        assertNull(NormalizadorDeString.removerAcentos(null));
    }
}

package com.galrinia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Masks applied through TextoUtils: state registration by UF (IE), CEP and phone (StringFormat).
 */
class MascarasTest {

    @Test
    void inscricaoEstadualTomaAMascaraDaUf() {
        assertEquals("110.042.490.114", TextoUtils.formataInscricaoEstadual("110042490114", "SP"));
        assertEquals("062.307.904/0081", TextoUtils.formataInscricaoEstadual("062.307.904/0081", "mg"));
        assertEquals("224/0001234", TextoUtils.formataInscricaoEstadual("2240001234", "RS"));
        // A UF that does not exist leaves the digits without a mask.
        assertEquals("12345", TextoUtils.formataInscricaoEstadual("12.345", "XX"));
    }

    @Test
    void mascaraParaOndeOValorAcaba() {
        assertEquals("01.310-100", TextoUtils.formataCep("01310100"));
        assertEquals("(11) 3333-4444", TextoUtils.formataTelefone("1133334444"));
    }
}

package com.galrinia.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ValidarEan13Test {

    @Test
    void aceitaTrezeDigitosComDigitoVerificadorCerto() {
        assertTrue(ValidarEan13.validar("4006381333931"));
        assertTrue(ValidarEan13.validar("7891000315507"));
    }

    @Test
    void recusaDigitoErradoTamanhoErradoLetrasENulo() {
        // Only the check digit differs from the first valid code.
        assertFalse(ValidarEan13.validar("4006381333932"));
        // One digit short, then one digit too many.
        assertFalse(ValidarEan13.validar("400638133393"));
        assertFalse(ValidarEan13.validar("40063813339310"));
        // A letter in the check digit's place.
        assertFalse(ValidarEan13.validar("400638133393A"));
        assertFalse(ValidarEan13.validar(null));
    }
}

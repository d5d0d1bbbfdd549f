package com.galrinia.servico.nfe.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CPF_CNPJValidatorTest {

    @Test
    void aceitaCpfECnpjValidosComOuSemMascara() {
        // Plain digits and the usual mask both validate, for 11-digit CPF and 14-digit CNPJ.
        assertTrue(CPF_CNPJValidator.validar("52998224725"));
        assertTrue(CPF_CNPJValidator.validar("529.982.247-25"));
        assertTrue(CPF_CNPJValidator.validar("11222333000181"));
        assertTrue(CPF_CNPJValidator.validar("11.222.333/0001-81"));
    }

    @Test
    void recusaDigitoVerificadorErradoDigitosRepetidosETamanhoInvalido() {
        // Each of these four changes only one check digit, the second or the first, of a valid
        // number.
        assertFalse(CPF_CNPJValidator.validar("52998224726"));
        assertFalse(CPF_CNPJValidator.validar("52998224715"));
        assertFalse(CPF_CNPJValidator.validar("11222333000182"));
        assertFalse(CPF_CNPJValidator.validar("11222333000191"));
        // Numbers made of one repeated digit are refused.
        assertFalse(CPF_CNPJValidator.validar("11111111111"));
        assertFalse(CPF_CNPJValidator.validar("99999999999999"));
        // Ten digits is neither CPF nor CNPJ length; null gives false rather than an exception.
        assertFalse(CPF_CNPJValidator.validar("1234567890"));
        assertFalse(CPF_CNPJValidator.validar(null));
    }
}

package com.galrinia.servico.nfe.util;

import org.apache.commons.lang3.StringUtils;

/**
 * Checks the two check digits of a CPF (11 digits) or CNPJ (14 digits). Punctuation is ignored;
 * null, other lengths and documents made of one repeated digit are refused.
 */
public class CPF_CNPJValidator {

    public static boolean validar(String documento) {
        if (StringUtils.isBlank(documento)) {
            return false;
        }
        // Strips every non-digit, so "111.444.777-35" becomes 11 digits.
        String numero = documento.replaceAll("\\D", "");
        if (numero.length() == 11) {
            return validarCPF(numero);
        }
        if (numero.length() == 14) {
            return validarCNPJ(numero);
        }
        return false;
    }

    private static boolean validarCPF(String cpf) {
        // A document of one repeated digit, such as 11111111111, passes both check digits, so it
        // is refused first.
        if (cpf.chars().distinct().count() == 1) {
            return false;
        }
        int[] pesos1 = {10, 9, 8, 7, 6, 5, 4, 3, 2};
        // The second weights cover the first check digit as well, ten digits in all.
        int[] pesos2 = {11, 10, 9, 8, 7, 6, 5, 4, 3, 2};
        return digito(cpf, pesos1) == cpf.charAt(9) - '0'
                && digito(cpf, pesos2) == cpf.charAt(10) - '0';
    }

    private static boolean validarCNPJ(String cnpj) {
        if (cnpj.chars().distinct().count() == 1) {
            return false;
        }
        int[] pesos1 = {5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};
        // CNPJ weights run 5..2 and then 9..2; the second set also covers the first check digit.
        int[] pesos2 = {6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};
        return digito(cnpj, pesos1) == cnpj.charAt(12) - '0'
                && digito(cnpj, pesos2) == cnpj.charAt(13) - '0';
    }

    /** Modulo 11 over the first pesos.length digits: remainder below 2 gives 0, else 11 - remainder. */
    private static int digito(String numero, int[] pesos) {
        // E.g. 111444777-35: first sum 162, 162 % 11 = 8, digit 11 - 8 = 3; the second sum is 204,
        // remainder 6, digit 5.
        int soma = 0;
        for (int i = 0; i < pesos.length; i++) {
            soma += (numero.charAt(i) - '0') * pesos[i];
        }
        int resto = soma % 11;
        return resto < 2 ? 0 : 11 - resto;
    }
}

package com.galrinia.servico.cadastro;

import java.util.Random;

/**
 * Builds random but valid documents for a generated NF-e recipient.
 */
public class DocumentoGenerator {

    private static final Random random = new Random();

    /**
     * Nine random digits followed by the two check digits of a CPF, digits only.
     */
    public static String gerarCPF() {
        int[] digitos = new int[11];
        for (int i = 0; i < 9; i++) {
            digitos[i] = random.nextInt(10);
        }
        // The second check digit is computed over the first one, so this order is required.
        digitos[9] = digitoVerificador(digitos, 9);
        digitos[10] = digitoVerificador(digitos, 10);
        StringBuilder cpf = new StringBuilder();
        for (int digito : digitos) {
            cpf.append(digito);
        }
        return cpf.toString();
    }

    /**
     * Weights run from quantidade + 1 down to 2: 10..2 for the first digit, 11..2 for the second.
     */
    private static int digitoVerificador(int[] digitos, int quantidade) {
        int soma = 0;
        for (int i = 0; i < quantidade; i++) {
            soma += digitos[i] * (quantidade + 1 - i);
        }
        // (soma * 10) % 11 equals 11 - soma % 11 with 11 turned to 0; a result of 10 also becomes
        // 0. E.g. soma 295: 2950 % 11 = 2.
        int resto = (soma * 10) % 11;
        return resto == 10 ? 0 : resto;
    }
}

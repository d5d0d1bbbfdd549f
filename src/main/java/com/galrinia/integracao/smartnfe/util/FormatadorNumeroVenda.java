package com.galrinia.integracao.smartnfe.util;

/**
 * Format the sale number by ERP into the appropriate format of the SmartNFe
 * integration system....
 */
public class FormatadorNumeroVenda {

    /**
     * Returns input already matching "CV" plus exactly six digits unchanged. Otherwise keeps only
     * digits and pads to six, so "V-42" becomes "CV000042". Null input throws, and input with no
     * digits fails to parse.
     */
    public static String formatar(String input) {
        // Verifica se a entrada já está no formato "CV" + 6 dígitos numéricos....
        if (input.matches("CV\\d{6}")) return input;
        // Extrai apenas os dígitos da entrada e converte para número inteiro....
        int numero = Integer.parseInt(input.replaceAll("\\D", ""));
        // Formata o número com zeros à esquerda para ter exatamente 6 dígitos....
        return String.format("CV%06d", numero);
    }

}

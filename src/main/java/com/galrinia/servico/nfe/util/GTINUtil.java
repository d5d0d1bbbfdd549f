/*
 * Validates GTIN bar codes, returning the code itself when accepted or the text "SEM GTIN"
 * otherwise. A code must have 8 to 14 digits and start with one of the GS1Prefixo patterns. Its
 * raw length must also match a GTINEnum constant with a non-zero code. Finally, its last digit
 * must equal the modulo-10 check digit that calculaIndices computes with weights 3 and 1. isValido
 * turns validar's result into a boolean.
 */
package com.galrinia.servico.nfe.util;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class GTINUtil {

    private final static String SEM_GTIN="SEM GTIN";

    /**
     * Only the lengths 8, 12, 13 and 14 pass; the GTINEnum.SEM_GTIN code 0 is rejected here.
     */
    public static Boolean isGTIN(int GTIN){
        return (GTIN == 8 || GTIN == 12 || GTIN == 13 || GTIN == 14);
    }

    /**
     * The length is counted after removing non-digits, but the prefix patterns are matched against
     * the raw text. A code that starts with a non-digit therefore fails the prefix test even when
     * it has enough digits.
     */
    public static Boolean isGTIN(String barras){
        return (barras!=null &&
                barras.replaceAll("\\D","").length() >=8
                &&
                barras.replaceAll("\\D","").length() <=14
                && validaPrefixos(barras));
    }

    public static Boolean isValido(String barras){
        final String gtin = validar(barras);
        return !SEM_GTIN.equals(gtin);
    }

    public static String validar(final String barras){
        if (!isGTIN(barras)) return SEM_GTIN;
        // The enum is chosen from the raw string length. An 11-character code such as
        // "78900000000" maps to GTINEnum.SEM_GTIN and yields "SEM GTIN" even though its prefix is
        // accepted.
        return validar(barras, GTINEnum.get(barras.length()));
    }

    /**
     * The guard is repeated so that callers passing an enum directly still get the length, prefix
     * and code checks.
     */
    public static String validar(final String barras, final GTINEnum gtin){
        if (!isGTIN(barras) || !isGTIN(gtin.getCodigo())) return SEM_GTIN;
        switch (gtin){
            case GTIN8: return validaGTIN8(barras);
            case GTIN12: return validaGTIN12(barras);
            case GTIN13: return validaGTIN13(barras);
            case GTIN14: return validaGTIN14(barras);
            default: return SEM_GTIN;
        }
    }

    public static String validaGTIN8(final String barras){
        // Weight 3 falls on every second digit counting leftward from the last digit before the
        // check digit. For 8, 12 and 14 digits that means the even positions; for 13 digits,
        // validaGTIN13 uses the odd positions.
        return  calculaIndices(barras, Arrays.asList(0,2,4,6));
    }

    public static String validaGTIN12(final String barras){
        return  calculaIndices(barras, Arrays.asList(0,2,4,6,8,10));
    }

    public static String validaGTIN13(final String barras){
        return  calculaIndices(barras, Arrays.asList(1,3,5,7,9,11));
    }

    public static String validaGTIN14(final String barras){
        return  calculaIndices(barras, Arrays.asList(0,2,4,6,8,10,12));
    }

    /**
     * Weight 3 goes on the positions listed, weight 1 on the rest; the last digit is the check
     * digit and is not summed. Each character must be a digit, otherwise the code is invalid.
     */
    private static String calculaIndices(final String barras, final List<Integer> indices){
        // Any non-digit, such as a hyphen or space, rejects the code here even when isGTIN
        // accepted it.
        if (!barras.matches("\\d+")) return SEM_GTIN;
        final List<Integer> barrasArray = Arrays.asList(barras.split("")).stream().map(Integer::valueOf).collect(Collectors.toList());
        AtomicInteger soma = new AtomicInteger(0);

        // The range stops one short of the end, so the check digit is left out of the sum.
        IntStream.range(0, barrasArray.size()-1).forEach(i -> {
            int n = barrasArray.get(i);
            if (indices.contains(i)) {
                n *= 3;
            }
            soma.addAndGet(n);
        });
        // For "78900004": 7·3 + 8 + 9·3 + 0 + 0 + 0 + 0 = 56, rounded up to 60, so 60 − 56 = 4
        // matches the last digit and the code is returned.
        final int multiplo = obterMultiploDeDez(soma.get());
        final int resultado = multiplo - soma.get();
        final boolean isValido = (resultado == barrasArray.get(barrasArray.size()-1));
        return isValido ? barras : SEM_GTIN;
    }

    private static int obterMultiploDeDez(int soma){
        // Rounds up to the next multiple of ten: 56 gives 60. A sum already divisible by ten stays
        // as it is, so 60 gives 60 and the check digit must be 0.
        return (soma % 10 == 0) ? soma : soma - (soma % 10) + 10;
    }

    public static boolean validaPrefixos(final String barras){
        return Arrays.stream(GS1Prefixo.values()).anyMatch(gs1 -> validaPrefixo(gs1, barras));
    }

    public static boolean validaPrefixo(final GS1Prefixo gs1, final String barras){
        // Each pattern starts with ^, so find only matches at the beginning of the text.
        return Pattern.compile(gs1.getPrefixos()).matcher(barras).find();
    }

    public enum GS1Prefixo{
        GS1_BRASIL("^(789|790)"), GS1_CHINA("^(489|958|69[0-9])"), GS1_US("^(03[0-9])");

        private final String prefixos;

        GS1Prefixo(final String prefixos) {
            this.prefixos = prefixos;
        }

        public String getPrefixos() {
            return prefixos;
        }
    }

    public enum GTINEnum {
        SEM_GTIN(0),
        GTIN8(8),
        GTIN12(12),
        GTIN13(13),
        GTIN14(14);

        private final Integer codigo;

        GTINEnum(final Integer codigo) {
            this.codigo = codigo;
        }

        public Integer getCodigo() {
            return codigo;
        }

        public static GTINEnum get(final int codigo){
            // Returns the first constant whose code equals the length; any unlisted length falls
            // back to SEM_GTIN.
            return Arrays.stream(GTINEnum.values())
                    .filter(enums -> enums.getCodigo() == codigo)
                    .findFirst().orElse(SEM_GTIN);
        }
    }

    public static void main(String[] args) {
        final List<String> barras = Arrays.asList("06400000000", "789000000000", "03998789989", "98798789989");

        boolean valido = Arrays.stream(GS1Prefixo.values()).anyMatch(gs1 -> validaPrefixo(gs1, "78900000000"));
        System.out.println("Valida prefixo : " + valido);

        System.out.println("GTIN invalido: " + validar("78900000000"));
    }

}

package com.galrinia.util;

import com.galrinia.exception.NegocioException;

import java.util.HashMap;
import java.util.Map;

/**
 * Display masks of the state registration (inscrição estadual) of each state, with 9 standing for
 * a digit.
 */
public class IE {

    /**
     * Filled once in the static block and only read afterwards. It holds 27 keys: the 26 states
     * and DF.
     */
    private static final Map<String, String> MASCARAS = new HashMap<>();

    static {
        // The masks differ in digit count as well as in layout; for example SP has 12 digits and
        // RS has 10. A value formatted with one state's mask does not fit another's.
        MASCARAS.put("AC", "99.999.999/999-99");
        MASCARAS.put("AL", "999999999");
        MASCARAS.put("AP", "999999999");
        MASCARAS.put("AM", "99.999.999-9");
        MASCARAS.put("BA", "9999999-99");
        MASCARAS.put("CE", "99999999-9");
        MASCARAS.put("DF", "99.999999.999-99");
        MASCARAS.put("ES", "999.999.99-9");
        MASCARAS.put("GO", "99.999.999-9");
        MASCARAS.put("MA", "999999999");
        MASCARAS.put("MT", "9999999999-9");
        MASCARAS.put("MS", "99.999.999-9");
        MASCARAS.put("MG", "999.999.999/9999");
        MASCARAS.put("PA", "99-999999-9");
        MASCARAS.put("PB", "99999999-9");
        MASCARAS.put("PR", "99999999-99");
        MASCARAS.put("PE", "9999999-99");
        MASCARAS.put("PI", "999999999");
        MASCARAS.put("RJ", "99.999.99-9");
        MASCARAS.put("RN", "99.999.999-9");
        MASCARAS.put("RS", "999/9999999");
        MASCARAS.put("RO", "9999999999999-9");
        MASCARAS.put("RR", "99999999-9");
        MASCARAS.put("SC", "999.999.999");
        MASCARAS.put("SP", "999.999.999.999");
        MASCARAS.put("SE", "99999999-9");
        MASCARAS.put("TO", "99.99.999999-9");
    }

    /**
     * The mask of the state given by its abbreviation (any case).
     *
     * @throws NegocioException when the abbreviation is no Brazilian state
     */
    public static String retornaMarcara(String uf) {
        // The abbreviation is trimmed and upper-cased first, so " sp " finds SP. A null uf ends in
        // the same exception as an unknown one.
        String mascara = uf == null ? null : MASCARAS.get(uf.trim().toUpperCase());
        if (mascara == null) {
            throw new NegocioException("UF inválida para a inscrição estadual: " + uf);
        }
        return mascara;
    }
}

/*
 * Catalogues ICMS tax situation codes, each with a description: three-digit Simples Nacional codes
 * under S names and two-digit codes under N names. Lookup by code, classification helpers, a
 * per-regime list and a text search all work over these constants. The text search first narrows
 * the candidates by regime through porRegimeTributario and then matches the combined label.
 */
package com.galrinia.servico.nfe.enumeradores;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public enum CstIcmsEnum {

    S101("101", "Tributada pelo Simples Nacional com permissão de crédito"),
    S102("102", "Tributada pelo Simples Nacional sem permissão de crédito"),
    S103("103", "Isenção do ICMS no Simples Nacional para faixa de receita bruta"),
    S201("201", "Tributada pelo Simples Nacional com permissão de crédito e com cobrança do ICMS por substituição tributária"),
    S202("202", "Tributada pelo Simples Nacional sem permissão de crédito e com cobrança do ICMS por substituição tributária"),
    S203("203", "Isenção do ICMS no Simples Nacional para faixa de receita bruta e com cobrança do ICMS por substituição tributária"),
    S300("300", "Imune"),
    S400("400", "Não tributada pelo Simples Nacional"),
    S500("500", "ICMS cobrado anteriormente por substituição tributária (substituído) ou por antecipação"),
    S900("900", "Outros"),

    N000("00", "Tributada integralmente"),
    N002("02", "Tributada monofásica própria sobre combustíveis"),
    N010("10", "Tributada e com cobrança do ICMS por substituição tributária"),
    N015("15", "Tributada monofásica própria e com responsabilidade pela retenção sobre combustíveis"),
    N020("20", "Com redução de base de cálculo"),
    N030("30", "Isenta ou não tributada e com cobrança do ICMS por substituição tributária"),
    N040("40", "Isenta"),
    N041("41", "Não tributada"),
    N050("50", "Com suspensão"),
    N053("53", "Tributada monofásica sobre combustíveis com recolhimento diferido"),
    N051("51", "Com diferimento"),
    N060("60", "ICMS cobrado anteriormente por substituição tributária"),
    N061("61", "Tributada monofásica sobre combustíveis cobrada anteriormente"),
    N070("70", "Com redução de base de cálculo e cobrança do ICMS por substituição tributária"),
    N090("90", "Outras");

    /**
     * Code as compared by every lookup here; two-digit codes keep their leading zero, e.g. "00"
     * and "02".
     */
    private String codigo;

    private String descricao;

    CstIcmsEnum(String codigoCst, String descricaoCst) {
        this.codigo = codigoCst;
        this.descricao = descricaoCst;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Joined with " - ", e.g. "40 - Isenta"; this is also the text autoCompleteCstIcmsEnum
     * searches.
     */
    public String getCodigoDescricao() {
        return codigo.concat(" - ").concat(descricao);
    }

    /**
     * Truncates to at most 32 characters: "40 - Isenta" (11 chars) is returned whole, while S101
     * yields "101 - Tributada pelo Simples Nac".
     */
    public String getCodigoDescricaoLimiteCaracter() {
        String codigoDescricao = codigo.concat(" - ").concat(descricao);
        if (codigoDescricao.length() <= 32) {
            return codigoDescricao;
        }
        return codigoDescricao.substring(0, 32);
    }

    public static CstIcmsEnum porCodigoCst(String codigo) {
        // A single "0" is widened to "00" so it finds N000; other codes must match exactly, so "2"
        // does not find N002.
        if (StringUtils.isNotBlank(codigo) && codigo.equals("0")) {
            codigo = "00";
        }

        List<CstIcmsEnum> cstIcmsEnums = Arrays.asList(CstIcmsEnum.values());

        CstIcmsEnum retorno = null;

        try {
            String finalCodigo = codigo;

            // With no match, findAny leaves an empty Optional whose get throws; the catch turns
            // that into a null return, which is also the result for a null or unknown code.
            retorno = cstIcmsEnums.stream()
                    .filter(cstIcmsEnum -> cstIcmsEnum.getCodigo().equals(finalCodigo))
                    .findAny().get();
        } catch (Exception e) {
        }

        return retorno;

    }

    /**
     * True for all ten S codes and also for the four monofásico codes 02, 15, 53 and 61; a null
     * code throws NullPointerException because equals is called on it.
     */
    public static Boolean isCsosn(String codigo) {

        if (codigo.equals(S101.codigo)
                || codigo.equals(S102.codigo)
                || codigo.equals(S103.codigo)

                || codigo.equals(S201.codigo)
                || codigo.equals(S202.codigo)
                || codigo.equals(S203.codigo)

                || codigo.equals(S300.codigo)
                || codigo.equals(S400.codigo)
                || codigo.equals(S500.codigo)
                || codigo.equals(S900.codigo)

                || codigo.equals(N002.codigo)
                || codigo.equals(N015.codigo)
                || codigo.equals(N053.codigo)
                || codigo.equals(N061.codigo)
        ) {
            return true;
        }

        return false;
    }

    /**
     * True only for the codes named in the condition, which include the four monofásico codes also
     * accepted by isCsosn, so a code can satisfy both; a null code throws NullPointerException.
     */
    public static Boolean isCst(String codigo) {

        if (codigo.equals(S101.codigo)

                || codigo.equals(N000.codigo)
                || codigo.equals(N010.codigo)
                || codigo.equals(N020.codigo)
                || codigo.equals(N030.codigo)
                || codigo.equals(N040.codigo)
                || codigo.equals(N041.codigo)
                || codigo.equals(N050.codigo)
                || codigo.equals(N051.codigo)
                || codigo.equals(N060.codigo)
                || codigo.equals(N070.codigo)
                || codigo.equals(N090.codigo)

                || codigo.equals(N002.codigo)
                || codigo.equals(N015.codigo)
                || codigo.equals(N053.codigo)
                || codigo.equals(N061.codigo)
        ) {
            return true;
        }

        return false;
    }

    /**
     * The four fuel monofásico codes; these appear in both lists returned by porRegimeTributario.
     */
    public static Boolean isMonofasico(String codigo) {

        if (
                codigo.equals(N002.codigo)
                        || codigo.equals(N015.codigo)
                        || codigo.equals(N053.codigo)
                        || codigo.equals(N061.codigo)
        ) {
            return true;
        }

        return false;
    }

    /**
     * SimplesNacional and SimplesNacionalExcesso get the ten S codes plus the four monofásico
     * codes; any other regime gets all fifteen N codes. A null regime throws NullPointerException,
     * which autoCompleteCstIcmsEnum avoids by checking first.
     */
    public static List<CstIcmsEnum> porRegimeTributario(RegimeTributarioEnum regimeTributarioEnum) {
        List<CstIcmsEnum> cstIcmsEnumsFiltrado = new ArrayList<>();

        if (regimeTributarioEnum.equals(RegimeTributarioEnum.SimplesNacional)
                || regimeTributarioEnum.equals(RegimeTributarioEnum.SimplesNacionalExcesso)) {
            cstIcmsEnumsFiltrado.add(CstIcmsEnum.S101);
            cstIcmsEnumsFiltrado.add(CstIcmsEnum.S102);
            cstIcmsEnumsFiltrado.add(CstIcmsEnum.S103);

            cstIcmsEnumsFiltrado.add(CstIcmsEnum.S201);
            cstIcmsEnumsFiltrado.add(CstIcmsEnum.S202);
            cstIcmsEnumsFiltrado.add(CstIcmsEnum.S203);

            cstIcmsEnumsFiltrado.add(CstIcmsEnum.S300);
            cstIcmsEnumsFiltrado.add(CstIcmsEnum.S400);
            cstIcmsEnumsFiltrado.add(CstIcmsEnum.S500);
            cstIcmsEnumsFiltrado.add(CstIcmsEnum.S900);

            cstIcmsEnumsFiltrado.add(CstIcmsEnum.N002);
            cstIcmsEnumsFiltrado.add(CstIcmsEnum.N015);
            cstIcmsEnumsFiltrado.add(CstIcmsEnum.N053);
            cstIcmsEnumsFiltrado.add(CstIcmsEnum.N061);

        } else {

            cstIcmsEnumsFiltrado.add(CstIcmsEnum.N000);

            cstIcmsEnumsFiltrado.add(CstIcmsEnum.N002);
            cstIcmsEnumsFiltrado.add(CstIcmsEnum.N010);
            cstIcmsEnumsFiltrado.add(CstIcmsEnum.N015);

            cstIcmsEnumsFiltrado.add(CstIcmsEnum.N020);
            cstIcmsEnumsFiltrado.add(CstIcmsEnum.N030);
            cstIcmsEnumsFiltrado.add(CstIcmsEnum.N040);
            cstIcmsEnumsFiltrado.add(CstIcmsEnum.N041);
            cstIcmsEnumsFiltrado.add(CstIcmsEnum.N050);
            cstIcmsEnumsFiltrado.add(CstIcmsEnum.N051);
            cstIcmsEnumsFiltrado.add(CstIcmsEnum.N053);
            cstIcmsEnumsFiltrado.add(CstIcmsEnum.N060);
            cstIcmsEnumsFiltrado.add(CstIcmsEnum.N061);
            cstIcmsEnumsFiltrado.add(CstIcmsEnum.N070);
            cstIcmsEnumsFiltrado.add(CstIcmsEnum.N090);

        }
        return cstIcmsEnumsFiltrado;

    }

    /**
     * Matching is case-insensitive on "code - description". For example, texto "isen" returns S103
     * and S203 ("Isenção") under Simples Nacional, N030 and N040 under other regimes, and all four
     * with a null regime.
     */
    public static List<CstIcmsEnum> autoCompleteCstIcmsEnum(String texto, RegimeTributarioEnum regimeTributarioEnum) {

        List<CstIcmsEnum> cstIcmsEnumsFiltrado = new ArrayList<>();

        List<CstIcmsEnum> cstIcmsEnums = Arrays.asList(CstIcmsEnum.values());

        // A null regime searches every constant instead of one regime's list.
        if (regimeTributarioEnum != null) {
            cstIcmsEnums = porRegimeTributario(regimeTributarioEnum);
        }

        try {
            cstIcmsEnumsFiltrado = cstIcmsEnums.stream()
                    .filter(cstIcmsEnum -> cstIcmsEnum.getCodigoDescricao().toUpperCase().contains(texto.toUpperCase()))
                    .collect(Collectors.toList());
        } catch (Exception e) {
            // A null texto makes toUpperCase throw inside the filter, and this catch returns an
            // empty list; an empty texto matches everything instead.
            cstIcmsEnumsFiltrado = new ArrayList<>();
        }
        return cstIcmsEnumsFiltrado;
    }

    /**
     * Returns true only for 20, 30, 40, 41, 50, 51, 60, 70 and 90. It returns false for 00, 10,
     * the monofásico codes and every S code, and a null argument throws NullPointerException.
     */
    public static boolean isObrigadoCodigoBeneficio(CstIcmsEnum cstIcmsEnum) {
        if ((cstIcmsEnum.equals(CstIcmsEnum.N020))
                || (cstIcmsEnum.equals(CstIcmsEnum.N030))
                || (cstIcmsEnum.equals(CstIcmsEnum.N040))
                || (cstIcmsEnum.equals(CstIcmsEnum.N041))
                || (cstIcmsEnum.equals(CstIcmsEnum.N050))
                || (cstIcmsEnum.equals(CstIcmsEnum.N051))
                || (cstIcmsEnum.equals(CstIcmsEnum.N060))
                || (cstIcmsEnum.equals(CstIcmsEnum.N070))
                || (cstIcmsEnum.equals(CstIcmsEnum.N090))) {
            return true;
        }
        return false;

    }

}

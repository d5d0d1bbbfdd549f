/*
 * Lists IPI tax situation codes, split into entry codes (00 to 05 and 49) and exit codes (50 to 55
 * and 99), each with a description. Lookup by code, a fixed list of entry codes and a
 * case-sensitive text search over that list share these constants.
 */
package com.galrinia.servico.nfe.enumeradores;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public enum CstIpiEnum {

    IPI00("00", "Entrada com Recuperação de Crédito"),
    IPI01("01", "Entrada Tributável com Alíquota Zero"),
    IPI02("02", "Entrada Isenta"),
    IPI03("03", "Entrada Não Tributada"),
    IPI04("04", "Entrada Imune "),
    IPI05("05", "Entrada com Suspensão"),
    IPI49("49", "Outras Entradas"),
    IPI50("50", "Saída Tributada"),
    IPI51("51", "Saída Tributável com Alíquota Zero"),
    IPI52("52", "Saída Isenta"),
    IPI53("53", "Saída Não Tributada"),
    IPI54("54", "Saída Imune"),
    IPI55("55", "Saída com Suspensão"),
    IPI99("99", "Outras Saídas");

    private String codigo;
    private String descricao;

    CstIpiEnum(String codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getCodigoDescricao() {
        return codigo.concat(" - ").concat(descricao);
    }

    /**
     * Caps the label at 32 characters; "50 - Saída Tributada" (20 chars) is returned whole, and
     * longer labels are cut at character 32.
     */
    public String getCodigoDescricaoLimiteCaracter() {
        String codigoDescricao = codigo.concat(" - ").concat(descricao);
        if (codigoDescricao.length() <= 32) {
            return codigoDescricao;
        }
        return codigoDescricao.substring(0, 32);
    }

    public static CstIpiEnum porCodigoCst(String codigoCst) {

        List<CstIpiEnum> cstIpiEnums = Arrays.asList(CstIpiEnum.values());

        CstIpiEnum retorno = null;

        try {
            // No match, including a null code, makes get throw on the empty Optional; the catch
            // returns null instead.
            retorno = cstIpiEnums.stream()
                    .filter(cstIpiEnum -> cstIpiEnum.getCodigo().equals(codigoCst))
                    .findAny().get();
        } catch (Exception e) {
        }

        return retorno;

    }

    /**
     * Returns only the seven entry codes, in declaration order; being an instance method, it is
     * reached through any constant.
     */
    public List<CstIpiEnum> todasEntradas() {
        List<CstIpiEnum> cstIpiEnums = new ArrayList<>();
        cstIpiEnums.add(CstIpiEnum.IPI00);
        cstIpiEnums.add(CstIpiEnum.IPI01);
        cstIpiEnums.add(CstIpiEnum.IPI02);
        cstIpiEnums.add(CstIpiEnum.IPI03);
        cstIpiEnums.add(CstIpiEnum.IPI04);
        cstIpiEnums.add(CstIpiEnum.IPI05);
        cstIpiEnums.add(CstIpiEnum.IPI49);
        return cstIpiEnums;
    }

    /**
     * Searches only the entry codes, and unlike the ICMS search the match is case-sensitive:
     * "entrada" finds nothing, while "Entrada" finds all seven. A null texto makes contains throw,
     * and the catch returns an empty list.
     */
    public List<CstIpiEnum> autoCompleteCstIPiEnum(String texto) {

        List<CstIpiEnum> cstIpiEnumsFiltrado = new ArrayList<>();
        List<CstIpiEnum> cstIpiEnums = todasEntradas();

        try {
            cstIpiEnumsFiltrado = cstIpiEnums.stream()
                    .filter(cstIcmsEnum -> cstIcmsEnum.getCodigoDescricao().contains(texto))
                    .collect(Collectors.toList());
        } catch (Exception e) {
            cstIpiEnumsFiltrado = new ArrayList<>();
        }
        return cstIpiEnumsFiltrado;
    }

}

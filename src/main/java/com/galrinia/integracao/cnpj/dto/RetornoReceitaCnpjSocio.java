/*
 * Holds one partner entry of a CNPJ lookup reply. There are no setters, so fields stay null unless
 * filled by reflection, as a Gson decode does, and toString prints all five fields, showing unset
 * ones as null.
 */
package com.galrinia.integracao.cnpj.dto;

public class RetornoReceitaCnpjSocio {
    private String nome;
    private String qual;
    private String pais_origem;
    private String nome_rep_legal;
    private String qual_rep_legal;

    public RetornoReceitaCnpjSocio() {
    }

    public String getNome() {
        return nome;
    }

    public String getQual() {
        return qual;
    }

    public String getPais_origem() {
        return pais_origem;
    }

    public String getNome_rep_legal() {
        return nome_rep_legal;
    }

    public String getQual_rep_legal() {
        return qual_rep_legal;
    }

    @Override
    public String toString() {
        return "RetornoReceitaCnpjSocio{" +
                "nome='" + nome + '\'' +
                ", qual='" + qual + '\'' +
                ", pais_origem='" + pais_origem + '\'' +
                ", nome_rep_legal='" + nome_rep_legal + '\'' +
                ", qual_rep_legal='" + qual_rep_legal + '\'' +
                '}';
    }
}

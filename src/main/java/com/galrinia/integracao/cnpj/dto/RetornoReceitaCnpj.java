package com.galrinia.integracao.cnpj.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the CNPJ lookup. status is "ERROR" when the lookup failed, with the reason in message.
 * Field names are the JSON keys, since the Gson decoder maps by field name.
 */
public class RetornoReceitaCnpj {

    /**
     * Compare it with "ERROR" before trusting the other fields.
     */
    private String status;
    private String message;
    private String cnpj;
    private String nome;
    private String fantasia;
    private String email;
    private String telefone;
    private String municipio;
    private String bairro;
    private String numero;
    /**
     * cep and numero are text, so leading zeros survive, e.g. cep "01001000".
     */
    private String cep;
    private String logradouro;
    /**
     * Stays empty when the answer has no "qsa" key.
     */
    private List<RetornoReceitaCnpjSocio> qsa = new ArrayList<>();

    /**
     * Having a no-argument constructor lets Gson run the field initialisers, so qsa starts as an
     * empty list.
     */
    public RetornoReceitaCnpj() {
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getCnpj() {
        return cnpj;
    }

    public String getNome() {
        return nome;
    }

    public String getFantasia() {
        return fantasia;
    }

    public String getEmail() {
        return email;
    }

    public String getTelefone() {
        return telefone;
    }

    public String getMunicipio() {
        return municipio;
    }

    public String getBairro() {
        return bairro;
    }

    public String getNumero() {
        return numero;
    }

    public String getCep() {
        return cep;
    }

    public String getLogradouro() {
        return logradouro;
    }

    @Override
    public String toString() {
        // Prints only the identifying fields; contact, address and partner data are left out.
        return "RetornoReceitaCnpj{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", cnpj='" + cnpj + '\'' +
                ", nome='" + nome + '\'' +
                ", fantasia='" + fantasia + '\'' +
                ", municipio='" + municipio + '\'' +
                '}';
    }

}

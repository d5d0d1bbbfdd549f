/*
 * Enumerates billing options, each pairing a platform name, a payment-type label and a list of
 * type codes. getDescricao joins label and platform for display, and autoComplete filters the
 * constants by the label alone, returning a new list in declaration order.
 */
package com.galrinia.enuns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public enum TipoCobranca {
    ASAAS_BOLETO("Asaas","Boleto", Collections.singletonList("BOLETO")),
    ASAAS_PIX("Asaas","Pix", Collections.singletonList("PIX")),
    JUNO_BOLETO_PIX("Juno", "Boleto/Pix", Collections.singletonList("BOLETO_PIX")),
    JUNO_PIX("Juno", "Pix", Collections.singletonList("PIX")),
    SAFE2PAY_BOLETO("Safe2Pay", "Boleto", Collections.singletonList("BOLETO")),
    SAFE2PAY_PIX("Safe2Pay", "Pix", Collections.singletonList("PIX")),
    SICREDI_PIX("Sicredi", "Pix", Collections.singletonList("PIX")),
    OUTROS ("Outros", "Outros", Collections.singletonList("OUTROS"));

    public String getPlataforma() {
        return plataforma;
    }

    public String getTipo() {
        return tipo;
    }

    public List<String> getTipos() {
        return tipos;
    }

    /**
     * Label first, then platform: ASAAS_PIX gives "Pix - Asaas".
     */
    public String getDescricao(){
        return tipo + " - " + plataforma;
    }

    private String plataforma;
    private String tipo;
    /**
     * The empty ArrayList is replaced by the constructor argument, so each constant holds its
     * one-element list from Collections.singletonList, which rejects add and remove.
     */
    private List<String> tipos = new ArrayList<>();

    TipoCobranca(String plataforma, String tipo, List<String> tipos) {
        this.plataforma = plataforma;
        this.tipo = tipo;
        this.tipos = tipos;
    }

    /**
     * Both the search text and the type are upper-cased, so "pix" and "PIX" match the same
     * constants. A null text throws inside the stream and is caught, giving an empty list.
     */
    public static List<TipoCobranca> autoComplete(String texto) {
        List<TipoCobranca> enumListFiltrado = new ArrayList<>();
        List<TipoCobranca> enumList = Arrays.asList(TipoCobranca.values());
        try {
            // Only the type label is searched, never the platform: "pix" matches ASAAS_PIX,
            // JUNO_BOLETO_PIX (label "Boleto/Pix"), JUNO_PIX, SAFE2PAY_PIX and SICREDI_PIX, and an
            // empty text matches every constant.
            enumListFiltrado = enumList.stream().filter(tipoCobrancaEnum ->
                    tipoCobrancaEnum.getTipo().toUpperCase().contains(texto.toUpperCase())).collect(Collectors.toList());
        }catch (Exception e){
            enumListFiltrado= new ArrayList<>();
        }
        return enumListFiltrado;
    }
}

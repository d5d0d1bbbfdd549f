/*
 * Checks whether an exception message from the NFe web services looks like a connection or server
 * failure, by matching it against known fragments.
 */
package com.galrinia.util;

import java.util.Arrays;
import java.util.List;

public class ListaErrosServerNFe {

    /**
     * Fragments are connection-failure phrases and web service host names. A message mentioning
     * any of these hosts counts as a server error.
     */
    private static List<String> ERROS_WS_NFe = Arrays.asList(new String[]{
        "transport error: 403 error: forbidden",
        "no route to host: connect",
        "connection reset",
        "timed out",
        "connection or outbound has closed",
        "connection has been shutdown",
        "forbidden",
        "paralisado",
        "connection refused", // Erro de conexão
        "nfce.svrs.rs.gov.br",
        "nfe.svrs.rs.gov.br",
        "nfce-homologacao.svrs.rs.gov.br",
        "nfe-homologacao.svrs.rs.gov.br",
        "hom.nfe.fazenda.gov.br",
        "www1.nfe.fazenda.gov.br",
        "nfce-homologacao.sefazrs.rs.gov.br",
        "nfce.sefazrs.rs.gov.br",
        "nfce.sefaz.am.gov.br",
        "homnfce.sefaz.am.gov.br",
        "nfce.sefaz.ce.gov.br",
        "nfceh.sefaz.ce.gov.br"
    });

    public static boolean verifica(String message) {
        // Matching is a case-insensitive substring test, so "Connection Reset by peer" returns
        // true; null returns false.
        return message != null && ERROS_WS_NFe.stream().anyMatch(error -> message.toLowerCase().contains(error.toLowerCase()));
    }

    public static boolean verificaFull(String message) {
        // True for any non-null message that does not contain the phrase "erro não catalogado",
        // ignoring case.
        return message != null && !message.toLowerCase().contains("erro não catalogado");
    }

}

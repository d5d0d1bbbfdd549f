/*
 * Holds the key names for the PDV color preferences and a shared Preferences node. getState
 * returns null until init has run, so init must come before any read or write through that node.
 */
package com.galrinia.util;

import java.util.prefs.Preferences;

public class EPrefs {

    public static String PDV_COR_FUNDO = "pdv_cor_fundo";
    public static String PDV_COR_DESTAQUE = "pdv_cor_de_destaque";
    public static String PDV_COR_DESTAQUE_COD_QUANTIDADE = "pdv_cor_de_destaque_cod_quantidade";
    public static String PDV_COR_DE_TEXTO = "pdv_cor_de_texto";
    public static String PDV_COR_DE_TEXTO_SECUNDARIO = "pdv_cor_de_texto_secundario";

    public static String PDV_CONSULTA_PRECO_COR_FUNDO = "pdv_consulta_preco_cor_fundo";
    public static String PDV_CONSULTA_PRECO_COR_DESTAQUE = "pdv_consulta_preco_cor_destaque";
    public static String PDV_CONSULTA_PRECO_COR_DE_TEXTO = "pdv_consulta_preco_cor_de_texto";
    public static String PDV_CONSULTA_PRECO_COR_DE_TEXTO_SECUNDARIO = "pdv_consulta_preco_cor_de_texto_secundario";


    private static Preferences state;

    public static void init(String rootPath) {
        // The node is opened under the current user's root, not the system root.
        state = Preferences.userRoot().node(rootPath);
    }

    public static Preferences getState() {
        return state;
    }
}

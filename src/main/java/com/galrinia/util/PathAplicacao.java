/*
 * Builds absolute paths from the process's working directory, resolved to its canonical form.
 */
package com.galrinia.util;

import com.galrinia.util.erro.ErroERPUtil;

import java.io.File;
import java.io.IOException;

public class PathAplicacao {

    /**
     * These fields are computed once, when the class is initialised. If path() returns null they
     * start with the text "null".
     */
    public static String BOLETO_CEDENTE = path() + File.separator + "Boletos" + File.separator + "Cedente.ini";
    public static String BOLETO_TITULOS = path() + File.separator + "Boletos" + File.separator + "Cedente_Titulos.ini";
    public static String BOLETO_ACBRLIB_INI = path() + File.separator + "ACBrLib.ini";

    /**
     * Returns the canonical path of "."; on IOException the error is recorded and null is
     * returned.
     */
    public static String path() {
        File dir1 = new File(".");
        String pathApp = null;
        try {
            pathApp = dir1.getCanonicalPath();
        } catch (IOException e) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
        }
        return pathApp;
    }
}

/*
 * Declares an empty public class with no fields or methods.
 */
package com.galrinia.integracao.atualizador;

public class ValidaDownloadFTP {
}

/*
 * Checked exception holding only the text given to its constructor.
 */
package com.galrinia.exception;

public class SqlExcecao extends Exception {

    public SqlExcecao(String texto) {
        super(texto);
    }

}

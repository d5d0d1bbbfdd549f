/*
 * Checked exception holding only its constructor's text, so callers must catch or declare it.
 */
package com.galrinia.exception;

public class TributaProdutoExcecao extends Exception{

    public TributaProdutoExcecao(String texto) {
        super(texto);
    }
    
}

/*
 * Checked exception holding only a detail message, so callers must catch or declare it.
 */
package com.galrinia.exception;

public class IeInvalidaExcecao extends Exception {
    
    public IeInvalidaExcecao(String detalhe){
        super(detalhe);
    }
    
}

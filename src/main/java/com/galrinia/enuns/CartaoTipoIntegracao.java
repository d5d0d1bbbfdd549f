/*
 * Two card integration kinds, each built with a short text code.
 */
package com.galrinia.enuns;

public enum CartaoTipoIntegracao {
    INTEGRADO("1"), POS("2");

    private String codigo;

    CartaoTipoIntegracao(String codigo) {
        this.codigo = codigo;
    }


}

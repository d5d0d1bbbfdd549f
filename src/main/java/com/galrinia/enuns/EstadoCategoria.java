/*
 * Two plain category states, ATIVA and INATIVA, carrying no data.
 */
package com.galrinia.enuns;

public enum EstadoCategoria {

    ATIVA,INATIVA
}

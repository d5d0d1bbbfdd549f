/*
 * Three plain constants, ATIVA, BLOQUEADA and CANCELADA, carrying no data.
 */
package com.galrinia.enuns;

public enum EstadoEstacaoDeTrabalho {

    ATIVA,BLOQUEADA,CANCELADA
}

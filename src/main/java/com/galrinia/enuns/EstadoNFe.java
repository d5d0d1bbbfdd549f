/*
 * Six plain NFe status constants with no attached data or behavior.
 */
package com.galrinia.enuns;

public enum EstadoNFe {
    AUTORIZADA,CONTINGENCIA,PENDENTE,PROCESSAMENTO,CANCELADA,INUTILIZADA;
}

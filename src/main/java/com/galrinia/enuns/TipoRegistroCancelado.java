/*
 * Six record-kind constants, from GENERICO to NOTA_FISCAL, carrying no data.
 */
package com.galrinia.enuns;

public enum TipoRegistroCancelado {
    GENERICO,
    ORCAMENTO,
    VENDA,
    SUPRIMENTO,
    SANGRIA,
    NOTA_FISCAL;
}

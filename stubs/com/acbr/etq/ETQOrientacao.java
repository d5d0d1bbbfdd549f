/*
 * Stand-in for com.acbr.etq.ETQOrientacao of the ACBr Java library ACBrLibETQ, which no registry
 * serves: print orientation of a label field. The program stores it by ordinal (etiqueta
 * orientacao_* columns), so the order is fixed.
 */
package com.acbr.etq;

public enum ETQOrientacao {
    orNormal,
    or270,
    or180,
    or90
}

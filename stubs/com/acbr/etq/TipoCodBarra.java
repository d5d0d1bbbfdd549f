/*
 * Stand-in for com.acbr.etq.TipoCodBarra of the ACBr Java library ACBrLibETQ, which no registry
 * serves: the bar code types the program prints.
 */
package com.acbr.etq;

public enum TipoCodBarra {
    barEAN13,
    barCODE128
}

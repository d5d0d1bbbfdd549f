/*
 * Stand-in for com.acbr.etq.ETQBarraExibeCodigo of the ACBr Java library ACBrLibETQ, which no
 * registry serves: whether the code text is printed under the bars.
 */
package com.acbr.etq;

public enum ETQBarraExibeCodigo {
    becPadrao
}

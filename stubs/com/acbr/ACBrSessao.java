/*
 * Stand-in for com.acbr.ACBrSessao of the ACBr Java libraries (ACBr_Common), which no registry
 * serves: the section of ACBrLib.ini a configuration key belongs to.
 */
package com.acbr;

public enum ACBrSessao {
    Principal,
    BAL,
    ETQ
}

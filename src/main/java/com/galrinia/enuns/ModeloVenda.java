/*
 * Two sale-kind constants, AVISTA and CREDITO, with no attached data.
 */
package com.galrinia.enuns;

public enum ModeloVenda {
    AVISTA, CREDITO;
}

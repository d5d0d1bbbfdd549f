/*
 * Four payment-kind constants on one line, with no attached data.
 */
package com.galrinia.enuns;

public enum ModeloPagamento {DINHEIRO, CARTAO, CHEQUE, CREDIARIO;}

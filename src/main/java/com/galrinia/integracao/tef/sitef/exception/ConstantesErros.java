/*
 * Declares an empty class with no fields, constants or methods.
 */
package com.galrinia.integracao.tef.sitef.exception;

public class ConstantesErros {
}

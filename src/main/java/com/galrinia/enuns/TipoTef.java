/*
 * Three TEF provider constants with no attached data or behavior.
 */
package com.galrinia.enuns;

public enum TipoTef {
    SITEF, SMART_TEF, MERCADO_PAGO
}

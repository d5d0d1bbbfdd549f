/*
 * Three button shape constants: round, square and polygon.
 */
package com.galrinia.util.botao;

public enum ButtonShape {
    ROUND,
    SQUARE,
    POLYGON;
}

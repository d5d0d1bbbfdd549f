package com.galrinia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.text.BadLocationException;

import org.junit.jupiter.api.Test;

class TextFieldLimitTest {

    @Test
    void cortaNoLimiteEConverteParaMaiusculasQuandoPedido() throws BadLocationException {
        TextFieldLimit maiusculo = new TextFieldLimit(5, true);
        maiusculo.insertString(0, "abc", null);
        // Only two of the four letters fit (3 + 2 = 5), so the insert is cut rather than refused.
        maiusculo.insertString(3, "defg", null);
        assertEquals("ABCDE", maiusculo.getText(0, maiusculo.getLength()));
        // Full document: nothing more goes in.
        maiusculo.insertString(5, "x", null);
        assertEquals("ABCDE", maiusculo.getText(0, maiusculo.getLength()));

        // The one-argument constructor keeps the case as typed.
        TextFieldLimit comoDigitado = new TextFieldLimit(3);
        comoDigitado.insertString(0, "aBcD", null);
        assertEquals("aBc", comoDigitado.getText(0, comoDigitado.getLength()));
    }
}

package com.galrinia.formulario.componente.textfield;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.text.PlainDocument;

import org.junit.jupiter.api.Test;

class ETextFieldTest {

    @Test
    void somenteNumerosDescartaOQueNaoEDigito() {
        ETextField campo = new ETextField();
        campo.setText("12a");
        campo.somenteNumeros();
        // Text already in the field is filtered when the mode is set.
        assertEquals("12", campo.getText());
        campo.setCaretPosition(2);
        // Inserted text is filtered too: "3-4 5" adds only 345.
        campo.replaceSelection("3-4 5");
        assertEquals("12345", campo.getText());
        // The filter follows a document set afterwards.
        campo.setDocument(new PlainDocument());
        campo.setText("x9y8");
        assertEquals("98", campo.getText());
    }

    @Test
    void decimaisAceitamSeparadoresELimiteCorta() {
        ETextField campo = new ETextField();
        campo.somenteNumerosDecimais();
        campo.setText("R$ 1.234,56");
        assertEquals("1.234,56", campo.getText());

        campo.limitarTamanho(4);
        // Setting the limit cuts the text already there, and separators count: "1.234,56" becomes
        // "1.23".
        assertEquals("1.23", campo.getText());
        campo.setCaretPosition(campo.getText().length());
        // Typing at the limit is dropped.
        campo.replaceSelection("9");
        assertEquals("1.23", campo.getText());
    }

    @Test
    void cpfCnpjGuardaSoOsCatorzeDigitos() {
        ETextField campo = new ETextField();
        campo.somenteCpfCnpj();
        campo.setText("123.456.789-09");
        assertEquals("12345678909", campo.getText());
        // This text holds 16 digits; only the first 14 are kept.
        campo.setText("12.345.678/0001-95 99");
        assertEquals("12345678000195", campo.getText());
    }
}

package com.galrinia.formulario.componente.textfield;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

/**
 * Text field that can be restricted after creation: digits only, decimal numbers (digits, comma
 * and point), CPF/CNPJ (digits, at most 14) and a maximum length. Characters outside the chosen
 * set are dropped, whether typed, pasted or set with setText.
 */
public class ETextField extends JTextField {

    /**
     * Also used as the length cap, so CPF input (11 digits) passes too.
     */
    private static final int TAMANHO_CPF_CNPJ = 14;

    private String caracteresAceitos;
    private int tamanhoMaximo;
    private final DocumentFilter filtro = new Filtro();

    public ETextField() {
        super();
    }

    /** Accepts only the digits 0-9. */
    public void somenteNumeros() {
        caracteresAceitos = "0123456789";
        instalarFiltro();
    }

    /** Accepts the digits 0-9 and the decimal and thousands separators (comma and point). */
    public void somenteNumerosDecimais() {
        caracteresAceitos = "0123456789,.";
        instalarFiltro();
    }

    /** Accepts only digits, up to the 14 of a CNPJ (a CPF has 11). */
    public void somenteCpfCnpj() {
        caracteresAceitos = "0123456789";
        tamanhoMaximo = TAMANHO_CPF_CNPJ;
        instalarFiltro();
    }

    /** Caps the text at the given number of characters. */
    public void limitarTamanho(int tamanho) {
        // The character set and the length cap are kept apart, and the last call of each wins. For
        // example, limitarTamanho after somenteCpfCnpj replaces the cap of 14.
        tamanhoMaximo = tamanho;
        instalarFiltro();
    }

    /**
     * The filter belongs to the document, so a document set later (the GUI builder may set one)
     * gets the same filter.
     */
    @Override
    public void setDocument(Document doc) {
        super.setDocument(doc);
        // filtro is still null when JTextField's own constructor calls setDocument, because field
        // initializers run after the super constructor. Fields never restricted get no filter.
        if (filtro != null && (caracteresAceitos != null || tamanhoMaximo > 0)) {
            instalarFiltro();
        }
    }

    private void instalarFiltro() {
        Document doc = getDocument();
        // Only an AbstractDocument takes a filter; any other document stays unfiltered.
        if (doc instanceof AbstractDocument) {
            ((AbstractDocument) doc).setDocumentFilter(filtro);
            // Text already present is filtered too.
            String texto = getText();
            // With atual 0 the whole current text counts as new, so it is also cut to the cap. For
            // example, "12a34" with digits only becomes "1234".
            String filtrado = filtrar(texto, 0, 0);
            // The text is only replaced when something was dropped, so no document events fire
            // otherwise.
            if (!texto.equals(filtrado)) {
                // setText goes through the filter just installed; the text is already filtered, so
                // nothing more is lost.
                setText(filtrado);
            }
        }
    }

    /**
     * Keeps the accepted characters of texto and cuts it so the document, with "removidos"
     * characters replaced out of "atual", does not pass the maximum length.
     */
    private String filtrar(String texto, int atual, int removidos) {
        // A null text stays null and is handed on to the document unchanged.
        if (texto == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : texto.toCharArray()) {
            // A null set means any character is accepted (length cap only).
            if (caracteresAceitos == null || caracteresAceitos.indexOf(c) >= 0) {
                sb.append(c);
            }
        }
        // A cap of zero or less means no length limit.
        if (tamanhoMaximo > 0) {
            // Room equals the cap minus the characters that stay. For example, cap 14, document 10
            // and 3 selected gives 14 - (10 - 3) = 7. Math.max keeps it at 0 when the document is
            // already over the cap.
            int espaco = Math.max(0, tamanhoMaximo - (atual - removidos));
            if (sb.length() > espaco) {
                sb.setLength(espaco);
            }
        }
        return sb.toString();
    }

    private class Filtro extends DocumentFilter {

        @Override
        public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
            // An insert removes nothing, so the whole current length counts.
            super.insertString(fb, offset, filtrar(string, fb.getDocument().getLength(), 0), attr);
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
            // The replaced characters are not counted, so typing over a selection still works at
            // the cap.
            super.replace(fb, offset, length, filtrar(text, fb.getDocument().getLength(), length), attrs);
        }
    }
}

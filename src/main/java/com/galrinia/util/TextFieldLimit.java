package com.galrinia.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text field document that holds at most "limite" characters, optionally turning what is typed
 * into upper case. Text that does not fit is cut at the limit.
 */
public class TextFieldLimit extends PlainDocument {

    private final int limite;
    private final boolean maiusculo;

    public TextFieldLimit(int limite) {
        this(limite, false);
    }

    public TextFieldLimit(int limite, boolean maiusculo) {
        super();
        this.limite = limite;
        this.maiusculo = maiusculo;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        if (str == null) {
            return;
        }
        // Upper-casing comes before measuring, because some characters grow when upper-cased: ß
        // becomes SS.
        String texto = maiusculo ? str.toUpperCase() : str;
        // The room is counted against the whole current length, wherever the insertion goes. A
        // limit of zero or less never admits anything.
        int espaco = limite - getLength();
        if (espaco <= 0) {
            return;
        }
        if (texto.length() > espaco) {
            texto = texto.substring(0, espaco);
        }
        super.insertString(offset, texto, attr);
    }
}

package com.galrinia.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * Field that takes only digits from the keyboard, at most "maximoDigitos" of them. The filter
 * sits on the keys, so it stays when the screen sets another document.
 */
public class NumberField extends JTextField {

    public NumberField(int maximoDigitos) {
        super();
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                char c = e.getKeyChar();
                if (Character.isISOControl(c)) {
                    return;
                }
                // Selected characters will be replaced by the typed one, so they do not count
                // toward the limit. Example: limit 4, field full, two characters selected: the key
                // is accepted.
                int selecionados = getSelectionEnd() - getSelectionStart();
                if (!Character.isDigit(c) || getDocument().getLength() - selecionados >= maximoDigitos) {
                    e.consume();
                }
            }
        });
    }
}

package com.galrinia.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JFormattedTextField;
import javax.swing.SwingConstants;

/**
 * Field for a money amount: right aligned, it takes digits and the separators (comma and point)
 * from the keyboard and ignores other keys. The filter sits on the keys, so it stays when the
 * screen sets another document.
 */
public class JMoneyField extends JFormattedTextField {

    public JMoneyField() {
        super();
        setHorizontalAlignment(SwingConstants.RIGHT);
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                char c = e.getKeyChar();
                // Control characters pass, so Backspace, Delete and Enter keep working. Both
                // separators are accepted, and nothing limits how many are typed.
                if (!Character.isDigit(c) && c != ',' && c != '.' && !Character.isISOControl(c)) {
                    e.consume();
                }
            }
        });
    }
}

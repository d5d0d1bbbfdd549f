package com.galrinia.util;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class KeyFocusUtils {

    /**
     * Makes Enter in "de" move the focus to "para". Calling it again for the same component
     * replaces the earlier binding.
     */
    public static void eventoKeyEnter(JComponent de, JComponent para) {
        // WHEN_FOCUSED makes the key act only while "de" holds the focus. The fixed action name is
        // why a second call replaces the first.
        de.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "eventoKeyEnter");
        de.getActionMap().put("eventoKeyEnter", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                para.requestFocusInWindow();
            }
        });
    }
}

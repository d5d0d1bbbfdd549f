package com.galrinia.util;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;

/**
 * Keeps the shared dialogs of a screen above it: while such a dialog is open, bringing its parent
 * window to the front brings the dialog back over it. Each dialog is registered once, by key.
 */
public class DialogLayerUtil {

    private static final Map<String, JDialog> DIALOGOS = new HashMap<>();

    public static void registrar(Window parent, JDialog dialog, String key) {
        // The same dialog under the same key is skipped, so a parent gets only one listener per
        // dialog.
        if (parent == null || dialog == null || DIALOGOS.get(key) == dialog) {
            return;
        }
        DIALOGOS.put(key, dialog);
        parent.addWindowListener(new WindowAdapter() {
            @Override
            public void windowActivated(WindowEvent e) {
                // A hidden dialog is left alone; only an open one is raised over its parent.
                if (dialog.isVisible()) {
                    dialog.toFront();
                }
            }
        });
    }
}

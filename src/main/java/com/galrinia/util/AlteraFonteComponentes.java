package com.galrinia.util;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public class AlteraFonteComponentes {

    /**
     * Makes the font the look-and-feel default of every Swing component created from now on;
     * each component keeps its own style (bold, italic) and size.
     */
    public static void setDefaultFont(Font font) {
        // The keys are copied first, because UIManager.put inside the loop changes the defaults
        // being iterated.
        List<Object> chaves = new ArrayList<>(UIManager.getDefaults().keySet());
        for (Object chave : chaves) {
            Object valor = UIManager.get(chave);
            // Only font entries change; components already built keep their fonts until their UI
            // is updated.
            if (valor instanceof FontUIResource) {
                FontUIResource atual = (FontUIResource) valor;
                UIManager.put(chave, new FontUIResource(font.getFamily(), atual.getStyle(), atual.getSize()));
            }
        }
    }
}

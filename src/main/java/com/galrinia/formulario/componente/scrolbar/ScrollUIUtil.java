/*
 * Restyles an existing JScrollPane in place: both bars become ScrollBarCustom with fully
 * transparent backgrounds, the viewport and the upper-right corner panel use alpha 0, and the pane
 * stops painting its own background.
 */
package com.galrinia.formulario.componente.scrolbar;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public class ScrollUIUtil {

    public static void aplicarScrollBarUI(JScrollPane scroll) {
        scroll.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        scroll.getViewport().setBackground(new Color(250, 252, 252, 0));
        ScrollBarCustom sbV = new ScrollBarCustom();
        ScrollBarCustom sbH = new ScrollBarCustom();
        sbH.setBackground(new Color(250,250,250,0));
        sbV.setOrientation(JScrollBar.VERTICAL);
        // ScrollBarCustom starts with JScrollBar's default vertical orientation, so the horizontal
        // bar needs this call.
        sbH.setOrientation(JScrollBar.HORIZONTAL);
        sbV.setBackground(new Color(250,250,250,0));
        scroll.setVerticalScrollBar(sbV);
        scroll.setHorizontalScrollBar(sbH);
        JPanel p = new JPanel();
        p.setOpaque(false);
        p.setBackground(new Color(250, 252, 252, 0));
        scroll.setCorner(JScrollPane.UPPER_RIGHT_CORNER, p);
        scroll.setOpaque(false);
    }

}

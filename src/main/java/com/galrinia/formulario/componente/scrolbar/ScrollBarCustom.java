/*
 * Preset JScrollBar with a 20-pixel unit increment, a 15x15 preferred size, blue foreground,
 * near-white background, an empty 1-pixel border and ModernScrollBarUI, left non-opaque so what
 * lies behind it shows.
 */
package com.galrinia.formulario.componente.scrolbar;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JScrollBar;

public class ScrollBarCustom extends JScrollBar {


    public ScrollBarCustom() {
        super.setUnitIncrement(20);
        super.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        super.setUI(new ModernScrollBarUI());
        super.setPreferredSize(new Dimension(15, 15));
        super.setForeground(new Color(48, 144, 216));
        super.setBackground(new Color(250, 252, 252));
        super.setOpaque(false);
    }

}

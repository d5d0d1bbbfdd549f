package com.galrinia.formulario.componente.table;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Column title returned by the header renderers: grey bold text on white, with a line under it.
 */
public class TableHeader extends JLabel {

    public TableHeader(String text) {
        // Font size 12 unless the caller gives another.
        this(text, 12);
    }

    public TableHeader(String text, int tamanhoFonte) {
        super(text);
        // A JLabel is transparent by default, so without this the white background would not be
        // painted.
        setOpaque(true);
        setBackground(Color.WHITE);
        setForeground(new Color(102, 102, 102));
        setFont(new Font("Segoe UI", Font.BOLD, tamanhoFonte));
        // Outside is a 1 px light line under the title; inside is 10 px padding above and below
        // and 5 px at each side.
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(230, 230, 230)),
                BorderFactory.createEmptyBorder(10, 5, 10, 5)));
    }
}

/*
 * Renders cells with a fixed 12 pt font, centered text, a grey line border, and the text and
 * background colours given at construction. Selection and focus never change the look.
 */
package com.galrinia.util.cellrenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class MyCellRendererTituloColuna extends DefaultTableCellRenderer {

    Font f = new Font("Segoe UI", Font.PLAIN, 12);

    /**
     * Fixed per instance; every cell this renderer draws uses the same pair of colours.
     */
    private final Color corFont;
    private final Color corFundo;

    public MyCellRendererTituloColuna(Color corFont, Color corFundo) {
        this.corFont = corFont;
        this.corFundo = corFundo;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean selected, boolean hasFocus, int row, int column) {
        //Cells are by default rendered as a JLabel.
        super.getTableCellRendererComponent(table, value, selected, hasFocus, row, column);
        // Everything set after the super call overrides its selection and focus colours, so only
        // the text it sets from the value is kept.
        setFont(f);
        setOpaque(true);
        setHorizontalAlignment(SwingConstants.CENTER);
        setBackground(corFundo);
        setForeground(corFont);
        setBorder(BorderFactory.createLineBorder(new Color(102, 102, 102)));
        setVisible(true);
        return this;
    }

}

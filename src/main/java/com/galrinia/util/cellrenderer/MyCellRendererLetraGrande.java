/*
 * Renders any value as centered text, with rows alternating light blue and white and a darker blue
 * for selection. Text longer than 100 characters is shown as HTML at 14 pt, and shorter text
 * plainly at 16 pt. One lazily created JLabel serves every cell.
 */
package com.galrinia.util.cellrenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class MyCellRendererLetraGrande extends JLabel implements TableCellRenderer {

    private final Color whiteColor = new Color(255, 255, 255);
    private final Color alternateColor = new Color(153, 204, 255);
    private final Color selectedColor = new Color(61, 128, 223);

    private static final long serialVersionUID = 1L;

    private JLabel cell = null;

    private JLabel getCell() {
        if (cell == null) {
            cell = new JLabel();
        }
        return cell;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean hasFocus, int row, int column) {
        if (value != null) {
            Color bg = selectedColor;
            String texto = String.valueOf(value);

            // A value whose text is "null", in any letter case, is shown as empty.
            if (texto.equalsIgnoreCase("null")) {
                texto = "";
            }

            // A new Font is created on each call.
            Font f = null;
            // The threshold is strict: 101 characters give the HTML form at 14 pt, while 100
            // characters stay plain at 16 pt.
            if (texto.length() > 100) {
                f = new Font("Segoe UI", Font.PLAIN, 14);
                getCell().setText("<html>" + String.valueOf(texto) + "</html>");
            } else {
                f = new Font("Segoe UI", Font.PLAIN, 16);
                getCell().setText(String.valueOf(texto));
            }

            getCell().setHorizontalAlignment(SwingConstants.CENTER);
            getCell().setOpaque(true);
            getCell().setFont(f);
            getCell().setVisible(true);
            // The focused cell keeps selectedColor; these calls change this renderer, not the
            // returned label.
            if (hasFocus) { // Celula que está com FOCO. 
                bg = selectedColor; // Pinta LINHA
                setBackground(bg);
                setForeground((selected ? Color.white : Color.black));
            } else if (!selected) {
                bg = ((row % 2) == 0 ? alternateColor : whiteColor);
            } else {
                bg = selectedColor;
            }
            getCell().setBackground(bg);
            getCell().setForeground((selected ? Color.white : Color.black));
        } else {
            // Font and colours are not reset here, so they carry over from the previously rendered
            // cell.
            getCell().setText("");
        }
        return getCell();
    }
}

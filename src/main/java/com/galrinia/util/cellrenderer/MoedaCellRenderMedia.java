/*
 * Renders numeric cells centered, truncated to two decimals with a comma as decimal separator.
 * Rows alternate light blue and white, and selected cells use a darker blue. One lazily created
 * JLabel is reused for every cell. A null value shows "0".
 */
package com.galrinia.util.cellrenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class MoedaCellRenderMedia extends JLabel implements TableCellRenderer {

    private Color whiteColor = new Color(255, 255, 255);
    private Color alternateColor = new Color(153, 204, 255);
    private Color selectedColor = new Color(61, 128, 223);
    Font f = new Font("Segoe UI", Font.PLAIN, 14);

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
            // Parsing from toString accepts any Number or numeric text; non-numeric text throws
            // NumberFormatException.
            BigDecimal valor = new BigDecimal(value.toString());
            Color bg = selectedColor; // Cor SELEÇÃO celula
            // DOWN truncates toward zero: 10.679 gives "10.67", then "10,67". A whole 5 gives
            // "5,00".
            getCell().setText(valor.setScale(2, RoundingMode.DOWN).toString().replace(".", ","));
            getCell().setHorizontalAlignment(SwingConstants.CENTER);
            getCell().setOpaque(true);
            getCell().setFont(f);
            getCell().setVisible(true);
            // The focused cell keeps selectedColor; the two calls below change this renderer, not
            // the returned label.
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
            // Colours and font are not set in this branch, so the label keeps whatever the
            // previous cell left on it.
            getCell().setText(BigDecimal.ZERO.toString());
            getCell().grabFocus();
        }
        return getCell();
    }
}

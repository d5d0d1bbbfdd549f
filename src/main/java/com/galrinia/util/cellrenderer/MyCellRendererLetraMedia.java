package com.galrinia.util.cellrenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * General-purpose renderer with a medium font (14pt), striped like MyCellRendererLetraGrande.
 */
public class MyCellRendererLetraMedia extends JLabel implements TableCellRenderer {

    private final Color whiteColor = new Color(255, 255, 255);
    private final Color alternateColor = new Color(153, 204, 255);
    private final Color selectedColor = new Color(61, 128, 223);
    private final Font f = new Font("Segoe UI", Font.PLAIN, 14);

    private static final long serialVersionUID = 1L;

    /**
     * One label is shared by every cell. Each call resets all of its properties, because anything
     * left from the previous cell would show in the next.
     */
    private JLabel cell = null;

    private JLabel getCell() {
        if (cell == null) {
            cell = new JLabel();
        }
        return cell;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean hasFocus, int row, int column) {
        String texto = value == null ? "" : String.valueOf(value);
        getCell().setText(texto);
        getCell().setHorizontalAlignment(SwingConstants.CENTER);
        getCell().setOpaque(true);
        getCell().setFont(f);
        // Even rows are blue and odd rows white. The row is the view index, so the stripes follow
        // the sorted order.
        getCell().setBackground(selected ? selectedColor : ((row % 2) == 0 ? alternateColor : whiteColor));
        getCell().setForeground(selected ? Color.white : Color.black);
        return getCell();
    }
}

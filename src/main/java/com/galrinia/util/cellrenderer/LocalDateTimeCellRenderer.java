/*
 * Renders LocalDateTime cells as centered bold text in the form "dd/MM/yyyy HH:mm:ss", or "SEM
 * REGISTRO" when the value is null. Rows alternate light blue and white, and selected cells use a
 * darker blue. One lazily created JLabel is returned for every cell, so each call resets all of
 * its properties.
 */
package com.galrinia.util.cellrenderer;

import com.galrinia.util.DataUtil;
import com.towel.time.DateUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.time.LocalDateTime;
import java.util.Optional;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class LocalDateTimeCellRenderer extends JLabel implements TableCellRenderer {

    private Color whiteColor = new Color(255, 255, 255);
    private Color alternateColor = new Color(153, 204, 255);
    private Color selectedColor = new Color(61, 128, 223);

    Font f = new Font("Segoe UI", Font.BOLD, 12);

    private static final long serialVersionUID = 1L;

    /**
     * A single label shared by all cells; Swing paints with it one cell at a time.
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
        // A non-null value is cast to LocalDateTime, so any other type throws ClassCastException.
        Optional<Object> valorOpcional = Optional.ofNullable(value);
        if (valorOpcional.isPresent()) {
            getCell().setText(DateUtils.format(DataUtil.asDate((LocalDateTime) value), "dd/MM/yyyy HH:mm:ss"));
        } else {
            getCell().setText("SEM REGISTRO");
        }
        // This first background is overwritten below, once the selection and focus state is known.
        Color bg = selectedColor;
        getCell().setHorizontalAlignment(SwingConstants.CENTER);
        getCell().setOpaque(true);
        getCell().setBackground(bg);
        getCell().setForeground((selected ? Color.white : Color.black));
        getCell().setVisible(true);
        getCell().setFont(f);
        // The focused cell keeps selectedColor. The setBackground and setForeground calls here act
        // on this renderer, not on the returned label.
        if (hasFocus) { // Celula que está com FOCO. 
            bg = selectedColor; // Pinta LINHA
            setBackground(bg);
            setForeground((selected ? Color.white : Color.black));
        } else if (!selected) {
            // Unselected cells alternate: even rows (0, 2, …) are light blue and odd rows are
            // white.
            bg = ((row % 2) == 0 ? alternateColor : whiteColor);
        } else {
            bg = selectedColor;
        }
        getCell().setBackground(bg);
        getCell().setForeground((selected ? Color.white : Color.black));
        return getCell();
    }
}

package com.galrinia.util.cellrenderer;

import com.galrinia.util.FormatterUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Money renderer with a medium font (14pt), as MoedaCellRenderMedia but with the currency symbol:
 * 12.5 shows "R$12,50" (two decimals, truncated).
 */
public class MoedaComSimboloCellRenderMedia extends JLabel implements TableCellRenderer {

    private final Color whiteColor = new Color(255, 255, 255);
    private final Color alternateColor = new Color(153, 204, 255);
    private final Color selectedColor = new Color(61, 128, 223);
    private final Font f = new Font("Segoe UI", Font.PLAIN, 14);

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
        BigDecimal valor = value == null ? BigDecimal.ZERO : new BigDecimal(value.toString());
        getCell().setText(FormatterUtil.currency(valor, "R$#,##0.00"));
        getCell().setHorizontalAlignment(SwingConstants.CENTER);
        getCell().setOpaque(true);
        getCell().setFont(f);
        getCell().setBackground(selected ? selectedColor : ((row % 2) == 0 ? alternateColor : whiteColor));
        getCell().setForeground(selected ? Color.white : Color.black);
        return getCell();
    }
}

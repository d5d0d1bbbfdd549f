package com.galrinia.util.cellrenderer;

import com.galrinia.util.FormatterUtil;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JTable;

/**
 * Money renderer with a medium font (14pt), as MoedaCellRenderMedia but with the currency symbol:
 * 12.5 shows "R$12,50" (two decimals, truncated); the cell is drawn as MyCellRendererLetraMedia.
 */
public class MoedaComSimboloCellRenderMedia extends MyCellRendererLetraMedia {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean hasFocus, int row, int column) {
        // The value is parsed from its toString, so any Number or numeric text works. Non-numeric
        // text throws NumberFormatException while the cell is drawn.
        BigDecimal valor = value == null ? BigDecimal.ZERO : new BigDecimal(value.toString());
        return super.getTableCellRendererComponent(table, FormatterUtil.currency(valor, "R$#,##0.00"), selected, hasFocus, row, column);
    }
}

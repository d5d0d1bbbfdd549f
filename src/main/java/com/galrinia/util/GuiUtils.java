package com.galrinia.util;

import javax.swing.JTable;

public class GuiUtils {

    /** Selects the row and scrolls the table so it shows; an index outside the table does nothing. */
    public static void selectAndScroll(JTable table, int row) {
        if (row < 0 || row >= table.getRowCount()) {
            return;
        }
        table.setRowSelectionInterval(row, row);
        // Uses the rectangle of the first column, so the view also scrolls back to the left edge.
        table.scrollRectToVisible(table.getCellRect(row, 0, true));
    }
}

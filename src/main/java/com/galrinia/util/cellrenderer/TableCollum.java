/*
 * Static helper that returns a column's index by header name, or -1 when the lookup throws.
 */
package com.galrinia.util.cellrenderer;

import javax.swing.JTable;

public class TableCollum {
    
    public static int getColumn(JTable tbRegistros, String columnName) {
        int index = -1;

        try {
            index = tbRegistros.getColumnModel().getColumnIndex(columnName);
        } catch (Exception e) {}

        return index;
    }    
    
}

/*
 * Looks up a JTable column's view index by its identifier.
 */
package com.galrinia.util;

import javax.swing.JTable;

public class PegaColunaTabela {

    public static int pegar(JTable table, String columnName) {
        int index = -1;
        try {
            // getColumnIndex throws when no column matches; the exception is swallowed and -1 is
            // returned.
            index = table.getColumnModel().getColumnIndex(columnName);
        } catch (Exception e) {
        }

        return index;
    }
}

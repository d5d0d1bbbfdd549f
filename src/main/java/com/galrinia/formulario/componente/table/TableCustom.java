package com.galrinia.formulario.componente.table;

import com.galrinia.formulario.componente.scrolbar.ScrollUIUtil;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table with the shared header look (TableHeader) and the shared scroll bars (ScrollUIUtil).
 */
public class TableCustom extends JTable {

    public TableCustom() {
        super();
        // Columns keep their model order, because dragging a header to move a column is turned
        // off.
        getTableHeader().setReorderingAllowed(false);
    }

    /** Renders every column title with TableHeader. */
    public void aplicarHeaderUI() {
        // Only the header's default renderer changes, so body cells keep the table's own
        // renderers.
        getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                // A fresh label is built on every header paint; value + "" turns a null title into
                // the text "null".
                return new TableHeader(value + "");
            }
        });
    }

    /**
     * Passes the scroll pane on so the table's scroll bars look like the other lists.
     */
    public void aplicarScrollBarUI(JScrollPane scroll) {
        ScrollUIUtil.aplicarScrollBarUI(scroll);
    }
}

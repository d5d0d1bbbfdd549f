package com.galrinia.formulario.componente.tabela;

import com.galrinia.modelo.VendaProduto;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer and editor for the sale item list: each row holds a VendaProduto, drawn by
 * SJPainelTableProduto. Any other value is drawn as plain text.
 */
public class SJTableCell extends AbstractCellEditor implements TableCellRenderer, TableCellEditor {

    /**
     * The last value given to the editor, returned unchanged, so editing never replaces the row's
     * item.
     */
    private Object valor;

    public SJTableCell() {
        super();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        return montar(table, value, isSelected, row);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        this.valor = value;
        // The cell being edited is always drawn as selected.
        return montar(table, value, true, row);
    }

    @Override
    public Object getCellEditorValue() {
        return valor;
    }

    private Component montar(JTable table, Object value, boolean isSelected, int row) {
        if (value instanceof VendaProduto) {
            // A new panel is built on every call; nothing is reused between rows.
            SJPainelTableProduto painel = new SJPainelTableProduto();
            painel.updateData((VendaProduto) value, row, isSelected, table);
            return painel;
        }
        // A null value shows as an empty cell.
        JLabel label = new JLabel(value == null ? "" : String.valueOf(value));
        label.setOpaque(true);
        label.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        label.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        return label;
    }
}

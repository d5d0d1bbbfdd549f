/*
 * Cell editor that lets a boolean cell be toggled with the custom check box, coloured like the
 * renderer, and hands the box's state back to the table as the edited value.
 */
package com.galrinia.util.cellrenderer.componente;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

public class SelecaoCollumEditor extends AbstractCellEditor implements TableCellEditor {

	private CheckBoxCustom editor;

	public SelecaoCollumEditor() {
		editor = new CheckBoxCustom();
	}

	@Override
	public Object getCellEditorValue() {
		// Returns the box's current state boxed to Boolean, which the table stores when editing
		// stops.
		return editor.isSelected();
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			
	    // For a non-Boolean value the box is returned with whatever state and colours its last
	    // edit left.
	    if (value instanceof Boolean) {
	        final Color alternateColor = new Color(153, 204, 255);
	        final Color selectedColor = new Color(61, 128, 223);

	        Color foreground = null;
			Color background = null;
			boolean valor = (boolean) value;
			editor.setSelected(valor);
			editor.setHorizontalAlignment(SwingConstants.CENTER);
			if (row % 2 == 0) {
				foreground = new Color(56, 56, 56);
				background = alternateColor;
			} else {
				foreground = new Color(56, 56, 56);
				background = Color.white;
			}

			if (table.isRowSelected(row)) {
				background = selectedColor;
			}
			editor.setForeground(foreground);
			editor.setBackground(background);
	    }

	    return editor;
	}
}

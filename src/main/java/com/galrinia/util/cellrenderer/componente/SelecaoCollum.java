/*
 * Table cell renderer that draws a boolean cell as the custom check box. Rows alternate light blue
 * (even) and white (odd), and a selected row turns darker blue.
 */
package com.galrinia.util.cellrenderer.componente;

import com.galrinia.interfaces.TelaContaReceber;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class SelecaoCollum extends CheckBoxCustom implements TableCellRenderer {

	private TelaContaReceber telaContaReceber;

	public SelecaoCollum(TelaContaReceber telaContaReceber) {
		this.telaContaReceber = telaContaReceber;
	}

	public SelecaoCollum() {
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {

		Color alternateColor = new Color(153, 204, 255);
		Color selectedColor = new Color(61, 128, 223);

		Color foreground = null;
		Color background = null;
		// The value must be a non-null Boolean; a null or another type throws here.
		boolean valor = (boolean) value;
		setSelected(valor);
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
		setForeground(foreground);
		setBackground(background);
		
		// With a screen given, its somar runs on every render of a cell, so on every repaint of
		// this column.
		if(telaContaReceber != null) {
			telaContaReceber.somar();
		}
		
		return this;
	}

}

package com.galrinia.formulario.componente.list;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders list rows as strings with alternating row colours and a highlight for the selected row.
 */
public final class ListStripedCellRenderer extends JLabel implements ListCellRenderer {

	private final Color whiteColor = new Color(255, 255, 255);
	private final Color alternateColor = new Color(153, 204, 255);
	private final Color selectedColor = new Color(61, 128, 223);

	public ListStripedCellRenderer() {
		/* needed to show background color */
		setOpaque(true);
		setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
	}

	/*
	 * Returns the label set up to display the text of the value, with striped
	 * background colors and a highlight for the selected row.
	 */
	public Component getListCellRendererComponent(JList list, // The JList we're painting.
			Object value, // The value returned by list.getModel().getElementAt(index).
			int row, // The cells index.
			boolean isSelected, // True if the specified cell was selected.
			boolean cellHasFocus
	// True if the specified cell has the focus.
	) {
		Color foreground = Color.BLACK;
		// Even rows take the blue stripe and odd rows white.
		Color background = row % 2 == 0 ? alternateColor : whiteColor;

		// Values are cast to String, so the list model must hold strings or null.
		if (list.isSelectedIndex(row) && isSelected) {
			foreground = Color.WHITE;
			background = selectedColor;
		}

		setToolTipText((String) value);
		setText((String) value);
		setFont(list.getFont());
		setForeground(foreground);
		setBackground(background);

		// A single label instance is reused for every cell, so each call must reset every property
		// it changes.
		return this;
	}

}

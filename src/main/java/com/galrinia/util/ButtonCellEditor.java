/*
 * Supplies one icon-only JButton that acts as both renderer and editor for a JTable column.
 * Clicking it runs the given listener and then ends editing, handing back the cell value captured
 * when editing began. Backgrounds follow the selection and an alternating row stripe.
 */
package com.galrinia.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Objects;

import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;

@Slf4j
public class ButtonCellEditor extends AbstractCellEditor implements TableCellEditor, TableCellRenderer {

    private final JButton button;
    /**
     * Cell value captured in getTableCellEditorComponent and returned unchanged when editing
     * stops, so the cell keeps its value.
     */
    private Object clickedValue;

    private final Color selectedColor = new Color(61, 128, 223);
    private final Color alternateColor = new Color(153, 204, 255);

    private final String pathIcon;

    public ButtonCellEditor(ActionListener action, String pathIcon) {
        this.pathIcon = pathIcon;

        this.button = new JButton();
        button.setBorder(null);
        button.setFocusPainted(false);
        button.setOpaque(true);

        button.addActionListener(actionEvent -> {

            if (action != null) {
                action.actionPerformed(actionEvent);
            }

            // The listener runs while the table is still editing; ending editing afterwards makes
            // the table take clickedValue back into the cell.
            fireEditingStopped();
        });

        if (StringUtils.isNotBlank(pathIcon)) {
            // The icon is a classpath resource: a path that resolves to nothing throws
            // NullPointerException here, while a blank path only logs a warning and leaves the
            // button without an icon.
            button.setIcon(new ImageIcon(Objects.requireNonNull(getClass().getResource(this.pathIcon))));
        } else {
            log.warn("Icone informado é vazio...");
        }
    }

    @Override
    public Object getCellEditorValue() {
        return clickedValue;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

        this.clickedValue = value;

        button.setText("");
        button.setForeground(new Color(56, 56, 56));
        // Selected rows get the darker blue; otherwise even rows (0, 2, ...) get the light blue
        // and odd rows white.
        button.setBackground(isSelected ? selectedColor : (row % 2 == 0 ? alternateColor : Color.white));
        return button;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        button.setText("");
        button.setBackground(isSelected ? selectedColor : (row % 2 == 0 ? alternateColor : Color.white));
        return button;
    }
}

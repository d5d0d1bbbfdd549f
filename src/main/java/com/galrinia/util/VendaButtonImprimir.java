/*
 * Shows a print-icon button in one column of a JTable and lets clicks on it run an action supplied
 * by the caller. The constructor registers the same instance as that column's renderer and editor.
 * The renderer button only paints cells; the editor button, shown while a cell is being edited,
 * carries the ActionListener. Both buttons take their colours from the table's alternating row
 * stripes.
 */
package com.galrinia.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class VendaButtonImprimir extends AbstractCellEditor implements TableCellRenderer, TableCellEditor {

    JTable table;
    private JButton renderButton;
    private JButton editButton;
    Font f = new Font("Segoe UI Semibold", Font.PLAIN, 12);
    private Color alternateColor = new Color(153, 204, 255);

    public VendaButtonImprimir(JTable table, int column, ActionListener action) {
        super();
        this.table = table;
        renderButton = new JButton();
        renderButton.setBorder(null);
        renderButton.setFocusPainted(false);
        renderButton.setFont(f);

        editButton = new JButton();
        editButton.setBorder(null);
        editButton.setFocusPainted(false);
        editButton.addActionListener(action);
        editButton.setFont(f);
       
        TableColumnModel columnModel = table.getColumnModel();
        // Because this object is both renderer and editor, a click that starts editing, when the
        // table model allows it, puts editButton in the cell so its listener fires.
        columnModel.getColumn(column).setCellRenderer(this);
        columnModel.getColumn(column).setCellEditor(this);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        // The icon is reloaded from the classpath each time a cell is painted.
        renderButton.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_print_24px_1.png")));

        Color foreground = null;
        Color background = null;

        Color selectedColor = new Color(61, 128, 223);        

        if (hasFocus) {
            renderButton.setForeground(table.getForeground());
            renderButton.setBackground(UIManager.getColor("Button.background"));

        } else if (isSelected) {
            renderButton.setForeground(table.getSelectionForeground());
            renderButton.setBackground(table.getSelectionBackground());
        } else {
            renderButton.setForeground(table.getForeground());
            renderButton.setBackground(UIManager.getColor("Button.background"));
        }
        // The colours chosen above are replaced here, so the result depends only on row parity and
        // selection: even rows get light blue (153,204,255), odd rows get white, and text is dark
        // grey.
        if (row % 2 == 0) {
            foreground = new Color(56, 56, 56);
            background = alternateColor;
        } else {
            foreground = new Color(56, 56, 56);
            background = Color.white;
        }
        
        // A selected row overrides the stripe with blue (61,128,223); for example, a selected row
        // 4 paints blue instead of light blue.
        if (table.isRowSelected(row)) {
            
            background = selectedColor;
        }

        renderButton.setForeground(foreground);
        renderButton.setBackground(background);

        return renderButton;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

        Color foreground = null;
        Color background = null;

        editButton.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_print_24px_1.png")));

        // The editor uses the same stripes but no selection colour, so the button keeps its stripe
        // colour while clicked.
        if (row % 2 == 0) {
            foreground = new Color(56, 56, 56);
            background = alternateColor;
        } else {
            foreground = new Color(56, 56, 56);
            background = Color.white;
        }

        editButton.setForeground(foreground);
        editButton.setBackground(background);

        return editButton;
    }

    @Override
    public Object getCellEditorValue() {
        // Returns the button itself, so anything that stores the edited value receives the
        // JButton.
        return editButton;
    }

}

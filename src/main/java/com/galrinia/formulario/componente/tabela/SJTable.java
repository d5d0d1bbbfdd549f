/*
 * JTable with single-row selection, helpers that select the first or last row, and stricter rules
 * for starting an edit. editCellAt refuses ActionEvents and any key other than an unmodified
 * letter or digit, and passes everything else to JTable. selectAll then gives a text editor the
 * table font, a blue selection colour and a line border, and selects all its content.
 */
package com.galrinia.formulario.componente.tabela;

import com.formdev.flatlaf.ui.FlatUIUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;

public class SJTable extends JTable {

    public SJTable() {
        super.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    public void selecionarPrimeiraLinha() {
        int rowCount = super.getRowCount();
        if (rowCount > 0) {
            // Selects only cell (0,0), replacing any earlier selection.
            super.changeSelection(0, 0, false, false);
        }
    }

    public void descerAteUltimaLinha() {
        int rowCount = super.getRowCount();
        super.scrollRectToVisible(super.getCellRect(rowCount - 1, 0, true));
        if (rowCount > 0) {
            super.changeSelection(rowCount - 1, 0, false, false);
        }
    }

    @Override
    public boolean editCellAt(int row, int column, java.util.EventObject e) {
        if (e instanceof ActionEvent) {
            return false;
        }
        if (e instanceof KeyEvent) {
            KeyEvent evt = (KeyEvent) e;
            // Only unmodified letters and digits start an edit: typing 5 starts one, while a
            // comma, a space or Ctrl+C does not.
            if (!Character.isLetterOrDigit(evt.getKeyChar()) || evt.isAltDown() || evt.isControlDown() || evt.isMetaDown()) {
                return false;
            }
        }
        boolean result = super.editCellAt(row, column, e);
        selectAll(e);
        return result;
    }

    private void selectAll(EventObject e) {
        final Component editor = getEditorComponent();
        if (!(editor instanceof JTextComponent)) {
            return;
        }
        // Null, key and action events are styled and selected at once; for a key, JTable then
        // passes the same keystroke to the editor, so with all text selected it replaces the old
        // value: a cell holding 12 becomes 5.
        if (e == null) {
            JTextComponent textComponent = (JTextComponent) editor;
            textComponent.setFont(getFont());
            textComponent.selectAll();
            textComponent.setSelectionColor(new Color(29, 127, 207));
            textComponent.setBorder(getLineBorder());

        } else if (e instanceof KeyEvent) {
            JTextComponent textComponent = (JTextComponent) editor;
            textComponent.setFont(getFont());
            textComponent.selectAll();
            textComponent.setSelectionColor(new Color(29, 127, 207));
            textComponent.setBorder(getLineBorder());
        } else if (e instanceof ActionEvent) {
            JTextComponent textComponent = (JTextComponent) editor;
            textComponent.setFont(getFont());
            textComponent.selectAll();
            textComponent.setSelectionColor(new Color(29, 127, 207));
            textComponent.setBorder(getLineBorder());
        } else if (e instanceof MouseEvent) {
            // Deferred so that it runs after the click has been handled by the editor, which would
            // otherwise place the caret and drop the selection.
            SwingUtilities.invokeLater(() -> {
                JTextField textComponent = (JTextField) editor;
                textComponent.setFont(getFont());
                textComponent.selectAll();
                textComponent.setSelectionColor(new Color(29, 127, 207));
                textComponent.setBorder(getLineBorder());
            });
        }
    }

    private static Border getLineBorder() {
        // Uses FlatLaf's Primary UI colour, falling back to (77,164,235) when that key is not set.
        return BorderFactory.createLineBorder(FlatUIUtils.getUIColor("Primary", new Color(77, 164, 235)), 1);
    }

    public void removerHeader() {
        // With no UI delegate, the header paints no column titles.
        getTableHeader().setUI(null);
    }

    /**
     * Requires a DefaultTableModel, since any other model throws ClassCastException; setting the
     * row count to 0 removes every row.
     */
    public void limparDados() {
        ((DefaultTableModel) getModel()).setRowCount(0);
    }
}

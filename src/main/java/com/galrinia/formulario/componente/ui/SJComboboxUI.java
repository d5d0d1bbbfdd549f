/*
 * Replaces the combo box's default arrow button with a flat, borderless, unfocusable button that
 * shows an arrow icon and a hand cursor. A mouse listener sets a lighter background while the
 * pointer is over the button and resets it to light grey when the pointer leaves.
 */
package com.galrinia.formulario.componente.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicComboBoxUI;

public class SJComboboxUI extends BasicComboBoxUI {

    @Override
    protected JButton createArrowButton() {
        JButton b = new JButton();
        b.setSize(new Dimension(40, 40));
        b.setFocusPainted(false);
        b.setFocusable(false);
        b.setCursor(new Cursor(Cursor.HAND_CURSOR));
        b.setBackground(new Color(230, 230, 230));
        b.setIcon(new ImageIcon(SJComboboxUI.class.getResource("/icons/icons8_expand_arrow_20px.png")));
        b.setBorder(new EmptyBorder(0, 0, 0, 0));
        b.setOpaque(false);
        // enter/exit events are delivered only to mouse listeners, not motion listeners
        b.addMouseListener(new MouseAdapter(){
            @Override
            public void mouseExited(MouseEvent e) {
                ((JButton) e.getSource()).setBackground(new Color(230, 230, 230));
            }
            @Override
            public void mouseEntered(MouseEvent e) {
                ((JButton) e.getSource()).setBackground(new Color(250, 250, 250));
            }
        });

        // BasicComboBoxUI calls this while installing its components and then attaches its own
        // popup listeners to the returned button, so the popup still opens on click.
        return b;
    }
}

/*
 * Supplies the combo box's arrow. BasicComboBoxUI calls createArrowButton while it installs the
 * combo's components, so this button replaces the default arrow. It is borderless and
 * non-focusable, with a hand cursor, a light gray background and an expand-arrow icon loaded from
 * the classpath.
 */
package com.galrinia.formulario.componente.combobox;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicComboBoxUI;

public class SJComboboxUI extends BasicComboBoxUI  {
     
    @Override
    protected JButton createArrowButton() {
        
        JButton botao = new JButton();
        botao.setSize(new Dimension(40, 40));
        botao.setFocusPainted(false);
        // Not focusable, so pressing the arrow leaves keyboard focus on the combo instead of
        // moving it to the button.
        botao.setFocusable(false);
        botao.setCursor(new Cursor(Cursor.HAND_CURSOR));
        botao.setBackground(new Color(230,230,230));
        // If the icon is missing from the classpath, getResource returns null and building the
        // ImageIcon throws, so the UI cannot be installed.
        botao.setIcon(new ImageIcon(getClass().getResource("/icons/icons8_expand_arrow_20px.png")));
        botao.setBorder(new EmptyBorder(0, 0, 0, 0));
        botao.setOpaque(false);
        botao.addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseExited(MouseEvent e){
                JButton button = (JButton) e.getSource();                
                button.setBackground(new Color(230,230,230));
            }
            
            @Override
            public void mouseEntered(MouseEvent e){
               JButton button = (JButton) e.getSource();                
               button.setBackground(new Color(250,250,250));
            }
        });
        return botao;
    }
    
   
    
}

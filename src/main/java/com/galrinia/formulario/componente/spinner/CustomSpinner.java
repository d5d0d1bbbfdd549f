/*
 * JSpinner whose BasicSpinnerUI subclass replaces the arrow buttons with borderless white
 * BasicArrowButtons, a down arrow for the previous value and an up arrow for the next.
 */
package com.galrinia.formulario.componente.spinner;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JSpinner;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicSpinnerUI;

public class CustomSpinner extends JSpinner {

    public CustomSpinner() {
        super.setUI(new CustomSpinnerUI());
        super.setOpaque(true);
        super.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    }

    private class CustomSpinnerUI extends BasicSpinnerUI {

        @Override
        protected Component createPreviousButton() {
            JButton button = new BasicArrowButton(BasicArrowButton.SOUTH);
            button.setBackground(Color.GRAY);
            button.setForeground(Color.WHITE);
            // Connects the button to BasicSpinnerUI's decrement behaviour; a button returned
            // without this call would be drawn but would not change the value.
            installPreviousButtonListeners(button);
            button.setOpaque(true);
            button.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            // This later white background replaces the gray one set above, so white is what gets
            // painted.
            button.setBackground(new Color(255, 255, 255));
            return button;
        }

        @Override
        protected Component createNextButton() {
            JButton button = new BasicArrowButton(BasicArrowButton.NORTH);
            button.setBackground(Color.DARK_GRAY);
            button.setForeground(Color.WHITE);
            button.setOpaque(true);
            button.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            button.setBackground(new Color(255, 255, 255));
            // Registers the increment behaviour, the counterpart of
            // installPreviousButtonListeners.
            installNextButtonListeners(button);
            return button;
        }
    }


}

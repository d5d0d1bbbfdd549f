/*
 * Stand-in for raven.color.ColorPicker of the swing color picker component, which no registry
 * serves. The program calls only showDialog(parent, title, initial colour), which answers the
 * chosen colour or null on cancel, as JColorChooser.showDialog does; it hands on to it.
 */
package raven.color;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JColorChooser;

public final class ColorPicker {

    private ColorPicker() {
    }

    public static Color showDialog(Component parent, String titulo, Color inicial) {
        return JColorChooser.showDialog(parent, titulo, inicial);
    }
}

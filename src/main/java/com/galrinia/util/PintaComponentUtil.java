package com.galrinia.util;

import javax.swing.JComponent;

public class PintaComponentUtil {
    /**
     * Colours are read once when the class loads, so EPrefs.init must already have run, and later
     * preference changes are not seen here. The ColorUtil defaults apply when a key is absent.
     */
    private static String background = EPrefs.getState().get(EPrefs.PDV_COR_DESTAQUE, ColorUtil.toHex());
    private static String foreground = EPrefs.getState().get(EPrefs.PDV_COR_DE_TEXTO, ColorUtil.toHexTexto());


    /**
     * Aplica background e foreground padrão (destaque/texto) a qualquer número de componentes Swing.
     *
     * @param components componentes Swing a serem pintados
     */
    public static void pintar(JComponent... components) {
        for (JComponent component : components) {
            component.setBackground(ColorUtil.fromHex(background));
            component.setForeground(ColorUtil.fromHex(foreground));
        }
    }

    /**
     * Aplica a cor de destaque tanto ao background quanto ao foreground dos componentes Swing.
     *
     * @param components componentes Swing a serem pintados
     */
    public static void pintarBF(JComponent... components) {
        // Background and foreground get the same highlight colour, so any text these components
        // draw matches their background.
        for (JComponent component : components) {
            component.setBackground(ColorUtil.fromHex(background));
            component.setForeground(ColorUtil.fromHex(background));
        }
    }

    /**
     * Aplica somente o background padrão (destaque) aos componentes Swing.
     *
     * @param components componentes Swing a serem pintados
     */
    public static void pintarBg(JComponent... components) {
        for (JComponent component : components) {
            component.setBackground(ColorUtil.fromHex(background));
        }
    }

    /**
     * Aplica somente o foreground padrão (texto) aos componentes Swing.
     *
     * @param components componentes Swing a serem pintados
     */
    public static void pintarFg(JComponent... components) {
        for (JComponent component : components) {
            component.setForeground(ColorUtil.fromHex(foreground));
        }
    }
}

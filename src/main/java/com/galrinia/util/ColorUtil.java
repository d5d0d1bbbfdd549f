package com.galrinia.util;

import java.awt.Color;

/**
 * Colour conversions used by the colour settings of the sale screen.
 */
public class ColorUtil {

    /** Default highlight colour of the sale screen (the one FormAlterarCorSistema restores). */
    private static final Color DESTAQUE_PADRAO = new Color(13, 134, 202);
    /** Default text colour of the sale screen. */
    private static final Color TEXTO_PADRAO = new Color(255, 255, 255);

    /**
     * Mixes the colour with white by the given fraction (0 keeps it, 1 gives white) and sets its
     * alpha.
     */
    public static Color brighter(Color cor, double fracao, int alpha) {
        // E.g. red 13 with fracao 0.5: 13 + 242 * 0.5 = 134. Fractions outside 0..1 are clamped
        // per channel.
        int r = (int) Math.round(cor.getRed() + (255 - cor.getRed()) * fracao);
        int g = (int) Math.round(cor.getGreen() + (255 - cor.getGreen()) * fracao);
        int b = (int) Math.round(cor.getBlue() + (255 - cor.getBlue()) * fracao);
        return new Color(limitar(r), limitar(g), limitar(b), limitar(alpha));
    }

    /** "#RRGGBB" to a colour. */
    public static Color fromHex(String hex) {
        // Works with or without "#"; malformed text throws NumberFormatException and null throws
        // NullPointerException.
        return Color.decode(hex.startsWith("#") ? hex : "#" + hex);
    }

    /** A colour as "#RRGGBB". */
    public static String toHex(Color cor) {
        // Alpha is dropped; each channel takes two upper-case digits, e.g. (13, 134, 202) gives
        // "#0D86CA".
        return String.format("#%02X%02X%02X", cor.getRed(), cor.getGreen(), cor.getBlue());
    }

    /** The default highlight colour as "#RRGGBB". */
    public static String toHex() {
        return toHex(DESTAQUE_PADRAO);
    }

    /** The default text colour as "#RRGGBB". */
    public static String toHexTexto() {
        return toHex(TEXTO_PADRAO);
    }

    private static int limitar(int valor) {
        return Math.max(0, Math.min(255, valor));
    }
}

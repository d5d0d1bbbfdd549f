package com.galrinia.formulario.componente.textfield;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JTextField;

/**
 * Text field that shows a grey hint (the placeholder) while it is empty.
 */
public class SJTextFieldPlaceholder extends JTextField {

    private String placeholder;

    public SJTextFieldPlaceholder() {
        super();
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
        // Repaints so a new hint shows at once.
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The hint is drawn only while the document is empty, whether or not the field has focus.
        if (placeholder == null || placeholder.isEmpty() || getDocument().getLength() > 0) {
            return;
        }
        // A copy is used so the hint, font and colour set here do not affect later painting; it is
        // disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setFont(getFont());
        Color cor = getDisabledTextColor() != null ? getDisabledTextColor() : Color.GRAY;
        // Alpha 140 of 255 draws the hint about half transparent over the field.
        g2.setColor(new Color(cor.getRed(), cor.getGreen(), cor.getBlue(), 140));
        Insets insets = getInsets();
        FontMetrics fm = g2.getFontMetrics();
        int largura = fm.stringWidth(placeholder);
        int areaLargura = getWidth() - insets.left - insets.right;
        int x;
        switch (getHorizontalAlignment()) {
            case CENTER:
                // Centred inside the insets. For example, area 200 and hint 120 give left + 40; a
                // wider hint gets a negative offset and overflows both sides.
                x = insets.left + (areaLargura - largura) / 2;
                break;
            case RIGHT:
            case TRAILING:
                x = getWidth() - insets.right - largura;
                break;
            default:
                x = insets.left;
                break;
        }
        // drawString takes the baseline, so the ascent is added after centring the text box. For
        // example, height 40, insets 2 and 2, font height 16 and ascent 12 give 2 + 10 + 12 = 24.
        int y = insets.top + (getHeight() - insets.top - insets.bottom - fm.getHeight()) / 2 + fm.getAscent();
        g2.drawString(placeholder, x, y);
        g2.dispose();
    }
}

package com.galrinia.formulario.componente.scrolbar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * Flat scroll bar look: no arrow buttons, an empty track and a rounded thumb in the bar's
 * foreground colour (grey when the bar keeps the look-and-feel default).
 */
public class ModernScrollBarUI extends BasicScrollBarUI {

    private static final int THUMB_MINIMO = 40;

    public ModernScrollBarUI() {
        super();
    }

    @Override
    protected Dimension getMinimumThumbSize() {
        // The thumb is never shorter than 40 px along the bar; across the bar, the bar's size
        // decides.
        if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
            return new Dimension(0, THUMB_MINIMO);
        }
        return new Dimension(THUMB_MINIMO, 0);
    }

    @Override
    protected JButton createIncreaseButton(int orientation) {
        // Zero-size buttons that paint nothing, so the track takes the whole bar.
        return new BotaoVazio();
    }

    @Override
    protected JButton createDecreaseButton(int orientation) {
        return new BotaoVazio();
    }

    @Override
    protected void paintTrack(Graphics grphcs, JComponent jc, Rectangle rctngl) {
        // The track stays empty so the parent shows through.
    }

    @Override
    protected void paintThumb(Graphics grphcs, JComponent jc, Rectangle rctngl) {
        // Nothing is drawn when the bar is disabled or the thumb has no area.
        if (!scrollbar.isEnabled() || rctngl.width <= 0 || rctngl.height <= 0) {
            return;
        }
        Graphics2D g2 = (Graphics2D) grphcs.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int x = rctngl.x;
        int y = rctngl.y;
        int width = rctngl.width;
        int height = rctngl.height;
        // The thumb is drawn thinner than the bar, centred across it.
        if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
            // Example: a 12 px bar gives a 6 px thumb starting 3 px in; the thumb is never under 4
            // px.
            int espessura = Math.max(4, width / 2);
            x += (width - espessura) / 2;
            width = espessura;
        } else {
            int espessura = Math.max(4, height / 2);
            y += (height - espessura) / 2;
            height = espessura;
        }
        Color cor = scrollbar.getForeground();
        // A UIResource colour is the look-and-feel default and is replaced by grey; a colour set
        // on the bar is kept.
        if (cor == null || cor instanceof javax.swing.plaf.UIResource) {
            cor = new Color(160, 160, 160);
        }
        g2.setColor(isThumbRollover() ? cor.darker() : cor);
        // An arc equal to the thinner side makes the ends fully round.
        int arco = Math.min(width, height);
        g2.fillRoundRect(x, y, width, height, arco, arco);
        g2.dispose();
    }

    private static class BotaoVazio extends JButton {

        BotaoVazio() {
            setBorder(null);
            setFocusable(false);
        }

        @Override
        public Dimension getPreferredSize() {
            return new Dimension(0, 0);
        }

        @Override
        public void paint(Graphics grphcs) {
        }
    }
}

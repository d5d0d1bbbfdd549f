/*
 * Flat button that fills a rounded rectangle with its background colour, plays a ripple from the
 * press point and then lets JButton draw text and icon on top. A press records the point and
 * restarts a 400 ms Animator, whose timing callback grows the ripple and fades its alpha, and
 * paintComponent draws from those fields. paintBorder can add an optional outline.
 */
package com.galrinia.formulario.componente.botao;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTarget;
import org.jdesktop.animation.timing.TimingTargetAdapter;

public class SJButtonFlat extends JButton {
 
    private Animator animator;
    private int targetSize;
    private float animatSize;
    /**
     * pressedPoint is null until the first press, which keeps the ripple from being drawn before
     * then.
     */
    private Point pressedPoint;
    private float alpha;
    private Color effectColor = Color.decode("#a5bbcf");
    
    public Color getEffectColor() {
        return this.effectColor;
    }
    
    public void setEffectColor(Color effectColor) {
        this.effectColor = effectColor;
    }
    
    public SJButtonFlat() {
        this(null);
    }
    
    public SJButtonFlat(String text) {
        super(text);
        super.setContentAreaFilled(false);
        super.setBorder(new EmptyBorder(5, 0, 5, 0));
        super.setBackground(Color.WHITE);
        super.setCursor(new Cursor(Cursor.HAND_CURSOR));
        super.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent me) {
                // The target diameter is twice the larger side, e.g. 150x60 gives 300, enough to
                // cover the button from any press point.
                targetSize = Math.max(getWidth(), getHeight()) * 2;
                animatSize = 0;
                pressedPoint = me.getPoint();
                alpha = 0.5f;
                if (animator.isRunning()) {
                    animator.stop();
                }
                animator.start();
            }
        });
        super.setFocusPainted(false);
        TimingTarget target = new TimingTargetAdapter() {
            @Override
            public void timingEvent(float fraction) {
                // Alpha stays 0.5 until halfway, then is 1-fraction down to 0, and the size grows
                // linearly, so at fraction 0.8 the circle is 240 wide for a 300 target with alpha
                // 0.2.
                if (fraction > 0.5f) {
                    alpha = (1 - fraction);
                }
                animatSize = fraction * targetSize;
                repaint();
            }
        };
        animator = new Animator(400, target);
    }
    
    @Override
    protected void paintComponent(Graphics g) {
        int width = getWidth();
        int height = getHeight();
        // Drawn to an off-screen ARGB image so the ripple can be composited against the filled
        // shape alone.
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = img.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(this.getBackground());
        // A corner arc of height-3 rounds the ends almost fully; the background defaults to white
        // from the constructor.
        g2.fillRoundRect(0, 0, width, height, height - 3, height - 3);
        if (pressedPoint != null) {
            g2.setColor(effectColor);
            // SRC_ATOP keeps the destination alpha, so the ripple appears only inside the filled
            // rounded rectangle and not in its transparent corners.
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, alpha));
            g2.fillOval((int) (pressedPoint.x - animatSize / 2), (int) (pressedPoint.y - animatSize / 2), (int) animatSize, (int) animatSize);
        }
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.dispose();
        g.drawImage(img, 0, 0, null);
        
        // Called after the image is drawn so the label and icon sit above the fill and ripple.
        super.paintComponent(g);
    }

    private boolean borderLineShow; // estado da borda  (desenhar ou não).
    private Color   borderLineColor;// cor da borda.

    public boolean isBorderLineShow() {
        return borderLineShow;
    }

    public void setBorderLineShow(boolean borderLineShow) {
        this.borderLineShow = borderLineShow;
    }

    public Color getBorderLineColor() {
        return borderLineColor;
    }

    public void setBorderLineColor(Color borderLineColor) {
        this.borderLineColor = borderLineColor;
    }

    @Override
    protected void paintBorder(java.awt.Graphics g) {

        if (borderLineShow) {
            Color line = borderLineColor == null? this.getForeground() : borderLineColor;

            g.setColor(line);
            final int height = this.getHeight();
            // Inset by one pixel on width and height to stay within bounds; the foreground colour
            // is used when no border colour is set.
            g.drawRoundRect(0, 0, this.getWidth()-1, height-1, height-3, height-3);
        }
        super.paintBorder(g);
    }
}

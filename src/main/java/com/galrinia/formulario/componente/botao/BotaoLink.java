/*
 * Link-style button with no filled background that draws a rounded highlight only while hovered,
 * plus a ripple circle that grows from the press point and fades. A press records the point and
 * starts a 400 ms Animator, whose timing callback updates the ripple size and alpha and repaints;
 * paintComponent reads those fields to draw. paintBorder can add a rounded outline.
 */
package com.galrinia.formulario.componente.botao;

import com.galrinia.util.ColorUtil;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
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

public class BotaoLink extends JButton {
    
    private Animator animator;
    private int targetSize;
    /**
     * Ripple state written by the press handler and timing callback and read by paintComponent;
     * pressedPoint stays null until the first press, so no ripple is drawn before then.
     */
    private float animatSize;
    private Point pressedPoint;
    private float alpha;
    private Color effectColor = Color.decode("#a5bbcf");
    
    public Color getEffectColor() {
        return this.effectColor;
    }
    
    public void setEffectColor(Color effectColor) {
        this.effectColor = effectColor;
    }
    
    public BotaoLink() {
        this(null);
    }
    
    public BotaoLink(String text) {
        super(text);
        super.setFont(new Font("Segoe UI Semibold", Font.BOLD, 18));
        super.setContentAreaFilled(false);
        super.setBorder(new EmptyBorder(5, 0, 5, 0));
        super.setBackground(Color.WHITE);
        super.setCursor(new Cursor(Cursor.HAND_CURSOR));
        super.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent me) {
                // Twice the larger side lets the circle cover the button from any press point: a
                // 150x40 button gives 300.
                targetSize = Math.max(getWidth(), getHeight()) * 2;
                animatSize = 0;
                pressedPoint = me.getPoint();
                alpha = 0.5f;
                // A press during a running ripple stops it first so start() restarts from fraction
                // 0.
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
                // Alpha holds at 0.5 for the first half, then falls linearly to 0: at fraction
                // 0.75 the alpha is 0.25 and the diameter is 0.75 of targetSize.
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
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = img.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (getModel().isRollover()) {
            Color foreground = ColorUtil.brighter(this.getForeground(), 0.95, 50);
            g2.setColor(foreground);
        } else {
            // With SRC_ATOP the ripple takes the destination's alpha, so over this transparent
            // fill it does not show; it is visible only over the hover highlight.
            g2.setColor(new Color(0, 0, 0, 0));
        }
        g2.fillRoundRect(0, 0, width, height, height - 3, height - 3);
        if (pressedPoint != null) {
            g2.setColor(effectColor);
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, alpha));
            g2.fillOval((int) (pressedPoint.x - animatSize / 2), (int) (pressedPoint.y - animatSize / 2), (int) animatSize, (int) animatSize);
        }
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.dispose();
        g.drawImage(img, 0, 0, null);
        
        // Text and icon are painted last, over the image; content-area filling was turned off in
        // the constructor so the look and feel does not paint over the highlight.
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
            // Width-1 and height-1 keep the one-pixel outline inside the bounds; the foreground
            // colour is used when no border colour is set.
            g.drawRoundRect(0, 0, this.getWidth()-1, height-1, height-3, height-3);
        }
        super.paintBorder(g);
    }
}

package com.galrinia.formulario.componente.panelborda;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JPanel;

/**
 * Transparent panel filled with its background colour, each corner rounded with its own radius
 * (0 leaves that corner square). The GUI builder sets the four radii as bean properties.
 */
public class PanelRound extends JPanel {

    private int roundTopLeft = 0;
    private int roundTopRight = 0;
    private int roundBottomLeft = 0;
    private int roundBottomRight = 0;

    public PanelRound() {
        // Non-opaque so the cut-away corners show the parent.
        setOpaque(false);
    }

    public int getRoundTopLeft() {
        return roundTopLeft;
    }

    public void setRoundTopLeft(int roundTopLeft) {
        this.roundTopLeft = roundTopLeft;
        repaint();
    }

    public int getRoundTopRight() {
        return roundTopRight;
    }

    public void setRoundTopRight(int roundTopRight) {
        this.roundTopRight = roundTopRight;
        repaint();
    }

    public int getRoundBottomLeft() {
        return roundBottomLeft;
    }

    public void setRoundBottomLeft(int roundBottomLeft) {
        this.roundBottomLeft = roundBottomLeft;
        repaint();
    }

    public int getRoundBottomRight() {
        return roundBottomRight;
    }

    public void setRoundBottomRight(int roundBottomRight) {
        this.roundBottomRight = roundBottomRight;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics grphcs) {
        Graphics2D g2 = (Graphics2D) grphcs.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(getBackground());
        // Intersecting the four shapes keeps each corner rounded by its own radius.
        Area area = new Area(canto(roundTopLeft, 0, 0));
        area.intersect(new Area(canto(roundTopRight, 1, 0)));
        area.intersect(new Area(canto(roundBottomLeft, 0, 1)));
        area.intersect(new Area(canto(roundBottomRight, 1, 1)));
        g2.fill(area);
        g2.dispose();
        // Runs after the fill; since the panel is non-opaque, super paints no background over it.
        super.paintComponent(grphcs);
    }

    /**
     * Shape that rounds only one corner: the whole panel, with the rounded corner at (lado,
     * vertical) and the other three made square by rectangles laid over them.
     */
    private Shape canto(int raio, int lado, int vertical) {
        int width = getWidth();
        int height = getHeight();
        // The radius is capped at the panel's width and height.
        int rx = Math.min(width, raio);
        int ry = Math.min(height, raio);
        // Example: for radius 20 on 100x50 at the top left, the rectangles cover x 10-100 and y
        // 10-50.
        Area area = new Area(new RoundRectangle2D.Double(0, 0, width, height, rx, ry));
        // Squares off the half opposite to the rounded corner on each axis.
        area.add(new Area(new Rectangle(lado == 0 ? rx / 2 : 0, 0, width - rx / 2, height)));
        area.add(new Area(new Rectangle(0, vertical == 0 ? ry / 2 : 0, width, height - ry / 2)));
        return area;
    }
}

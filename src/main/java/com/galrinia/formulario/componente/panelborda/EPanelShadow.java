package com.galrinia.formulario.componente.panelborda;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.util.Arrays;

import javax.swing.JPanel;

/**
 * Panel that draws a soft shadow in its border area (the insets set with setBorder) and fills the
 * inner area with the background colour. The shadow is drawn on the side given by shadowType.
 */
public class EPanelShadow extends JPanel {

    private ShadowType shadowType = ShadowType.CENTER;
    private static final int TAMANHO_SOMBRA = 6;
    private static final float OPACIDADE_SOMBRA = 0.5f;
    private Color shadowColor = Color.BLACK;
    /**
     * Cached shadow image; it is rebuilt only when chaveSombra no longer matches.
     */
    private transient BufferedImage sombra;
    private transient String chaveSombra;

    public EPanelShadow() {
        // Non-opaque so the area around the shadow shows the parent.
        setOpaque(false);
    }

    public ShadowType getShadowType() {
        return shadowType;
    }

    public void setShadowType(ShadowType shadowType) {
        this.shadowType = shadowType;
        repaint();
    }

    public Color getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(Color shadowColor) {
        this.shadowColor = shadowColor;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics grphcs) {
        // When opaque, the panel paints as a plain JPanel, with no shadow.
        if (isOpaque()) {
            super.paintComponent(grphcs);
            return;
        }
        int width = getWidth();
        int height = getHeight();
        Insets insets = getInsets();
        int w = width - insets.left - insets.right;
        int h = height - insets.top - insets.bottom;
        // Borders that leave no inner area draw nothing.
        if (w <= 0 || h <= 0) {
            return;
        }
        // The key holds every input of criarSombra, so any change in size, insets, side or colour
        // rebuilds the image.
        String chave = width + "x" + height + insets + shadowType + shadowColor;
        if (sombra == null || !chave.equals(chaveSombra)) {
            sombra = criarSombra(width, height, insets);
            chaveSombra = chave;
        }
        Graphics2D g2 = (Graphics2D) grphcs.create();
        g2.drawImage(sombra, 0, 0, null);
        g2.setColor(getBackground());
        g2.fillRect(insets.left, insets.top, w, h);
        g2.dispose();
    }

    /**
     * The shadow is the inner rectangle, moved towards the side given by shadowType and blurred,
     * kept inside the border area.
     */
    private BufferedImage criarSombra(int width, int height, Insets insets) {
        int menorBorda = Math.min(Math.min(insets.left, insets.right), Math.min(insets.top, insets.bottom));
        // Example: insets of 10 give raio 3; insets of 0 or 1 give raio 1. It is never more than
        // 3.
        int raio = Math.max(1, Math.min(TAMANHO_SOMBRA, Math.max(menorBorda, 1)) / 2);
        int dx = 0;
        int dy = 0;
        switch (shadowType) {
            case TOP_RIGHT: dx = raio; dy = -raio; break;
            case TOP_LEFT: dx = -raio; dy = -raio; break;
            case BOT_RIGHT: dx = raio; dy = raio; break;
            case BOT_LEFT: dx = -raio; dy = raio; break;
            case BOT: dy = raio; break;
            case TOP: dy = -raio; break;
            default: break;
        }
        // A margin around the drawing keeps the blur away from the image edges, where the
        // convolution leaves pixels untouched.
        int margem = raio * 2;
        BufferedImage img = new BufferedImage(width + margem * 2, height + margem * 2, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Color cor = shadowColor == null ? Color.BLACK : shadowColor;
        // Half opacity: alpha 128 of 255.
        g.setColor(new Color(cor.getRed(), cor.getGreen(), cor.getBlue(), Math.round(255 * OPACIDADE_SOMBRA)));
        // The rectangle grows by raio on each side and shifts by dx and dy, so the blur spreads
        // into the border.
        g.fillRoundRect(margem + insets.left - raio + dx, margem + insets.top - raio + dy,
                width - insets.left - insets.right + raio * 2, height - insets.top - insets.bottom + raio * 2, raio * 2, raio * 2);
        g.dispose();

        // Box blur done in two 1-D passes; raio 3 gives a 7-tap kernel with every weight 1/7.
        int n = raio * 2 + 1;
        float[] dados = new float[n];
        Arrays.fill(dados, 1f / n);
        BufferedImage borrada = new ConvolveOp(new Kernel(n, 1, dados), ConvolveOp.EDGE_NO_OP, null).filter(img, null);
        borrada = new ConvolveOp(new Kernel(1, n, dados), ConvolveOp.EDGE_NO_OP, null).filter(borrada, null);
        // Cuts the margin back off, so the image is exactly the panel's size.
        return borrada.getSubimage(margem, margem, width, height);
    }
}

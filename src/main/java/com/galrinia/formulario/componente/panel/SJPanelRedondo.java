/*
 * Non-opaque panel that paints a rounded rectangle filled with a top-to-bottom gradient and
 * outlined in light gray. The gradient uses the two constructor colors when both are given,
 * otherwise the panel's background and foreground.
 */
package com.galrinia.formulario.componente.panel;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

public class SJPanelRedondo extends JPanel {
	private Color color1;
	private Color color2;
	private int arcWidth = 20;
	private int arcHeight = 20;

	public SJPanelRedondo() {
		// Non-opaque so the corners outside the arc show whatever lies behind the panel.
		setOpaque(false);
	}

	public SJPanelRedondo(int arcWidth, int arcHeight) {
		// Null colors make painting fall back to background and foreground.
		this(null, null, arcWidth, arcHeight);
	}

	public SJPanelRedondo(Color color1, Color color2) {
		this(color1, color2, 20, 20);
	}

	public SJPanelRedondo(Color color1, Color color2, int arcWidth, int arcHeight) {
		setOpaque(false);
		this.color1 = color1;
		this.color2 = color2;
		this.arcWidth = arcWidth;
		this.arcHeight = arcHeight;
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);

		Color gradient1 = getBackground();
		Color gradient2 = getForeground();

		if (color1 != null && color2 != null) {
			gradient1 = color1;
			gradient2 = color2;
		}

		Graphics2D g2 = (Graphics2D) graphics;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		GradientPaint g = new GradientPaint(0, 0, gradient1, 0, getHeight(), gradient2);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setPaint(g);

		// Width and height minus 1 keep the right and bottom edges of the outline inside the
		// panel.
		g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, arcWidth, arcHeight);
		g2.setColor(new Color(219, 222, 231));
		g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, arcWidth, arcHeight);
	}
}

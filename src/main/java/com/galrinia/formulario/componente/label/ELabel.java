/*
 * Swing label that can paint a black rounded outline and a red asterisk after its text, each
 * switched by its own flag. paintBorder draws the outline before the regular border, and
 * paintComponent adds the asterisk after the normal label painting. The flags are read only at
 * paint time, so a change shows on the next repaint.
 */
package com.galrinia.formulario.componente.label;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class ELabel extends JLabel {

	private boolean borderLineShow;
	private boolean requiredShow;
	
	public boolean isBorderLineShow() {
		return borderLineShow;
	}

	public void setBorderLineShow(boolean borderLineShow) {
		this.borderLineShow = borderLineShow;
	}

	public boolean isRequiredShow() {
		return requiredShow;
	}

	public void setRequiredShow(boolean requiredShow) {
		this.requiredShow = requiredShow;
	}

	protected void paintBorder(Graphics graphics) {
		if (borderLineShow) {
			// A copy of the graphics carries the antialias hint, so the hint does not reach the
			// border painting that follows.
			Graphics2D g2 = (Graphics2D) graphics.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			Color line = Color.BLACK;
			g2.setColor(line);
			int height = getHeight();
			// The arc is the height minus 3, so the ends are nearly semicircular: a 30-pixel-high
			// label gets a 27-pixel arc.
			g2.drawRoundRect(0, 0, getWidth() - 1, height - 1, height - 3, height - 3);
		}
		
		super.paintBorder(graphics);
	}

	@Override
	public void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		
		if (requiredShow) {
			createRequiredMark(graphics);
		}
	}

	private void createRequiredMark(Graphics graphics) {
		String requiredText = "*";
		int requiredMargin = 4;
		// Default 4-pixel side gaps, replaced by the border's own left and right insets when the
		// border is an EmptyBorder.
		Insets insets = new Insets(0, requiredMargin, 0, requiredMargin);

		Border border = getBorder();
		if (border instanceof EmptyBorder) {
			EmptyBorder emptyBorder = (EmptyBorder) border;
			Insets insetsBorder = emptyBorder.getBorderInsets();
			insets.left = insetsBorder.left;
			insets.right = insetsBorder.right;
		}

		Graphics2D g2d = (Graphics2D) graphics;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
		g2d.setColor(Color.red);

		Font font = getFont();
		g2d.setFont(new Font(font.getFamily(), Font.PLAIN, font.getSize()));
		FontMetrics fm = g2d.getFontMetrics();

		// Centers the text line vertically: height 30, font height 16 and ascent 12 give a
		// baseline at 7 + 12 = 19.
		int y = (getHeight() - fm.getHeight()) / 2 + fm.getAscent();
		int align = getHorizontalAlignment();
		String text = getText();
		int x;
		// Place the mark right after the text, depending on the alignment (LEFT/LEADING, RIGHT, otherwise centered)
		switch (align) {
		case 2:
		case 10:
			x = fm.stringWidth(text) + insets.left;
			break;
		case 4:
			x = getWidth() - fm.stringWidth(text) - insets.left - 2;
			break;
		default:
			// Centered case: width 100, text width 40 and right inset 4 put the asterisk at 30 +
			// 40 + 4 = 74.
			x = ((getWidth() - fm.stringWidth(text)) / 2) + fm.stringWidth(text) + insets.right;
		}

		g2d.drawString(requiredText, x, y);
	}
}

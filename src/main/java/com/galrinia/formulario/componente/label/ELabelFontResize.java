package com.galrinia.formulario.componente.label;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JLabel;

/**
 * Label that rescales its font so the text fills the label width, capped at the label height.
 */
public class ELabelFontResize extends JLabel {

	private Graphics g;
	
	public ELabelFontResize() {
		super.addComponentListener(new LabelListener());
	}

	public ELabelFontResize(String text) {
		super(text);
		super.addComponentListener(new LabelListener());
	}

	public void setText(String label) {
		super.setText(label);

		// Scaling is skipped until the label has been painted once.
		if (g == null) {
			return;
		}

		Font labelFont = this.getFont();
		String labelText = this.getText() == null ? "" : this.getText();
		int stringWidth = this.getFontMetrics(labelFont).stringWidth(labelText);
		int componentWidth = this.getWidth();
		// If the text is empty the width is zero and the ratio becomes infinite; the height cap
		// then decides the size.
		double widthRatio = (double) componentWidth / (double) stringWidth;

		// Example: size 12, text 100 px wide, label 200 px wide gives size 24.
		int newFontSize = (int) (labelFont.getSize() * widthRatio);
		int componentHeight = this.getHeight();

		// Pick a new font size so it will not be larger than the height of label.
		int fontSizeToUse = Math.min(newFontSize, componentHeight);

		// Set the label's font size to the newly determined size.
		this.setFont(labelFont.deriveFont(labelFont.getStyle(), fontSizeToUse));
		repaint();
	}

	/**
	 * Same scaling as setText, rerun whenever the label is resized.
	 */
	private class LabelListener extends ComponentAdapter {
		public void componentResized(ComponentEvent e) {

			if (g == null) {
				return;
			}
			// Get the font and text currently in the label
			Font labelFont = getFont();
			String labelText = getText() == null ? "" : getText();

			int stringWidth = getFontMetrics(labelFont).stringWidth(labelText);
			int componentWidth = getWidth();

			double widthRatio = (double) componentWidth / (double) stringWidth;

			int newFontSize = (int) (labelFont.getSize() * widthRatio);
			int componentHeight = getHeight();

			// Pick a new font size so it will not be larger than the height of label.
			int fontSizeToUse = Math.min(newFontSize, componentHeight);

			// Set the label's font size to the newly determined size.
			ELabelFontResize.this.setFont(labelFont.deriveFont(labelFont.getStyle(), fontSizeToUse));
			repaint();
		}
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		// Remember that the label has been painted; resizing only starts after that
		this.g = g;
	}

}

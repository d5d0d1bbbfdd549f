/*
 * Panel that fills its whole area with one image stretched to its current size: the first image
 * while it holds no child components, the second once it holds any.
 */
package com.galrinia.formulario.componente.panel;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

public class SJPanelBackgroundImage extends JPanel {

	private Image imageBackground = null;
	private Image imageBackgroundBlank = null;

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		int contar = this.getComponentCount();
		try {
			if (imageBackground == null || imageBackgroundBlank == null) {
				Thread.currentThread().getContextClassLoader();
			}
		} catch (Exception e) {

		}
		// Width and height are read at each paint, so the image follows resizes.
		g.drawImage(contar == 0 ? imageBackground : imageBackgroundBlank, 0, 0, this.getWidth(), this.getHeight(), this); // drawing the image at 0,0 position
	}

	public Image getBackgroundImage() throws Exception {
		return null;
	}
}

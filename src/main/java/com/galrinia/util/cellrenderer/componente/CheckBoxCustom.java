/*
 * Check box drawn with two radio-button images, checked or unchecked, picked by the state passed
 * to setSelected.
 */
package com.galrinia.util.cellrenderer.componente;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;

public class CheckBoxCustom extends JCheckBox {
	
	private ImageIcon selecionado;
	private ImageIcon naoSelecionado = new ImageIcon(getClass()
			.getResource("/imagens/pichon/x20/icons8_unchecked_radio_button_20px.png"));

	public CheckBoxCustom() {
		selecionado = new ImageIcon(getClass()
				.getResource("/imagens/pichon/x20/icons8_checked_radio_button_20px.png"));
		// A new JCheckBox starts unselected, so this branch runs and the pressed icon becomes the
		// checked image.
		if (!super.isSelected()) {
			super.setPressedIcon(selecionado);

		} else {
			super.setPressedIcon(naoSelecionado);
		}
	}

	@Override
	public void setSelected(boolean marcado) {
		super.setSelected(marcado);
		setIcon(marcado ? selecionado : naoSelecionado);

	}
}

/*
 * Shadow placements: center, four corners, bottom edge, top edge.
 */
package com.galrinia.formulario.componente.panelborda;

public enum ShadowType {
	CENTER, TOP_RIGHT, TOP_LEFT, BOT_RIGHT, BOT_LEFT, BOT, TOP;
}

package com.galrinia.formulario.componente.shadow;

import com.galrinia.formulario.componente.panelborda.EPanelShadow;

/**
 * Panel with a shadow in its border area; the same drawing as EPanelShadow.
 */
public class SJPanelShadow extends EPanelShadow {

    /**
     * Adds nothing; all painting comes from EPanelShadow.
     */
    public SJPanelShadow() {
        super();
    }
}

package com.galrinia.formulario.componente;

/**
 * Same field as textfield.SJTextFieldPlaceholder (the screens import it from both packages).
 */
public class SJTextFieldPlaceholder extends com.galrinia.formulario.componente.textfield.SJTextFieldPlaceholder {

    /**
     * Adds nothing; all behaviour comes from the textfield class.
     */
    public SJTextFieldPlaceholder() {
        super();
    }
}

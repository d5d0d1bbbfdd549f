/*
 * Stand-in for componentes.UJComboBox of the UGComp component jar, which no registry serves. The
 * program's 11 forms only call JComboBox members on it (items, selection, model, UI, font,
 * listeners), so it is a plain JComboBox.
 */
package componentes;

import javax.swing.JComboBox;

public class UJComboBox<E> extends JComboBox<E> {

    private static final long serialVersionUID = 1L;

    public UJComboBox() {
        super();
    }
}

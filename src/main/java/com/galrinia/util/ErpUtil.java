package com.galrinia.util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

public class ErpUtil {

    /**
     * Every component of the given type inside the container, at any depth, in layout order
     * (the container itself is not included).
     */
    public static <T extends Component> List<T> findComponents(Container container, Class<T> tipo) {
        List<T> encontrados = new ArrayList<>();
        for (Component c : container.getComponents()) {
            if (tipo.isInstance(c)) {
                encontrados.add(tipo.cast(c));
            }
            // This is checked apart from the type test, so a matching container is searched as
            // well. Every Swing component is a Container, so the whole tree is walked.
            if (c instanceof Container) {
                encontrados.addAll(findComponents((Container) c, tipo));
            }
        }
        return encontrados;
    }
}

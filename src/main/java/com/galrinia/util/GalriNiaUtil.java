package com.galrinia.util;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

public class GalriNiaUtil {

    /** Same as ErpUtil.findComponents. */
    public static <T extends Component> List<T> findComponents(Container container, Class<T> tipo) {
        // This delegates, so a change to the search is made only in ErpUtil.
        return ErpUtil.findComponents(container, tipo);
    }
}

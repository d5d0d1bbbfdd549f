package com.galrinia.util;

import java.awt.Image;
import java.awt.Toolkit;

/**
 * Icon of the program windows (the logo in the classpath images).
 */
public class IconeSistema {

    public Image iconeDoSistema() {
        // The leading slash makes the path start at the classpath root, not in this class's
        // package.
        return Toolkit.getDefaultToolkit().getImage(getClass().getResource("/imagens/logo/LOGO_NOVA.png"));
    }
}

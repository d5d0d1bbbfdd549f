package com.galrinia.util;

import javax.swing.JOptionPane;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.codec.digest.DigestUtils;

@Slf4j
public class SenhaUtils {

    public static boolean isSenhaMasterValida(){
        log.info("Validando senha master");
        String senha = JOptionPane.showInputDialog("Informe a senha master");
        return isSenhaMestre(senha);
    }

    /** The master password: its SHA-256 (hex) is the setting senha.mestre; absent, none is accepted. */
    public static boolean isSenhaMestre(String senha) {
        String hash = new PDVProp().hashSenhaMestre();
        return senha != null && !hash.isEmpty() && hash.equalsIgnoreCase(DigestUtils.sha256Hex(senha));
    }
}

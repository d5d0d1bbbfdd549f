package com.galrinia.util;

import java.time.LocalDateTime;

import javax.swing.JOptionPane;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;

@Slf4j
public class SenhaUtils {

    /**
     * The expected password comes from the current local time: two-digit day, two-digit month, the
     * year and two-digit hour, ten characters for a four-digit year. It changes every hour. A
     * cancelled dialog yields null, which never matches.
     */
    public static boolean isSenhaMasterValida(){
        log.info("Validando senha master");
        LocalDateTime data = LocalDateTime.now();
        String senha = JOptionPane.showInputDialog("Informe a senha master");
        String senhaPadrao = "";

        senhaPadrao += padronizar(data.getDayOfMonth());
        senhaPadrao += padronizar(data.getMonthValue());
        senhaPadrao += data.getYear();
        senhaPadrao += padronizar(data.getHour());

        return senhaPadrao.equals(senha);
    }

    /**
     * Pads with zeros to at least two characters: 7 becomes "07", and longer values are unchanged.
     */
    private static String padronizar(Object valor) {
        log.info("Padronizando valor");
        return StringUtils.leftPad(String.valueOf(valor), 2, "0");
    }
}

package com.galrinia.util;

import java.time.LocalDateTime;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Classe Util responsável por criar nome de pasta com a data atual
 */
public class CriarNomePastaDataHora {

    /**
     * Instance logger; the constructor forces its level to INFO.
     */
    Logger log = Logger.getLogger(this.getClass());

    /**
     * Construtor
     */
    public CriarNomePastaDataHora() {
        log.setLevel(Level.INFO);
        log.info("Criando pasta para armazenamento");
    }

    /**
     * Método responsável por construir o nome, ex: 31-08-2018
     *
     * @return
     */
    public static String criar() {
        String pasta = "";
        LocalDateTime data = LocalDateTime.now();
        // Day and month are zero-padded. For example, 5 March 2024 gives "05-03-2024".
        pasta = StringUtils.leftPad(String.valueOf(data.getDayOfMonth()), 2, "0") + "-" + StringUtils.leftPad(String.valueOf(data.getMonth().getValue()), 2, "0") + "-" + String.valueOf(data.getYear());
        return pasta;
    }

    /**
     * Método responsável por criar nome para arquivo de retorno processado
     *
     * @return
     */
    public static String criarNomeRetornoProcessado() {
        String pasta = "";
        LocalDateTime data = LocalDateTime.now();
        // No separators. For example, 5 March 2024 at 14:30:07 gives "05032024143007".
        pasta = StringUtils.leftPad(String.valueOf(data.getDayOfMonth()), 2, "0") + StringUtils.leftPad(String.valueOf(data.getMonth().getValue()), 2, "0") + String.valueOf(data.getYear()) + StringUtils.leftPad(String.valueOf(data.getHour()), 2, "0") + StringUtils.leftPad(String.valueOf(data.getMinute()), 2, "0") + StringUtils.leftPad(String.valueOf(data.getSecond()), 2, "0");
        return pasta;
    }

}

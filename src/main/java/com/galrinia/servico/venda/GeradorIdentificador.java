package com.galrinia.servico.venda;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.ThreadLocalRandom;

/**
 * The result is always 6 digits: minute, second and two random digits, e.g. day 14 10:32:07 with 5
 * gives "3207" + "05" = "320705". Values repeat every hour and can collide within the same second.
 */
public class GeradorIdentificador {

    /**
     * Gera um identificador com base na data atual e um valor aleatório.
     *
     * @return Uma string com o identificador.
     */
    public static String gerar() {
        // Formato para ddHHmmss (dia, hora, minuto, segundo)
        String dataHora = LocalDateTime.now().format(DateTimeFormatter.ofPattern("ddHHmmss"));
        int aleatorio = ThreadLocalRandom.current().nextInt(0, 100); // Gera um número aleatório entre 0 e 99
        String combinado = dataHora + String.format("%02d", aleatorio);

        // Reduz para no máximo 6 dígitos, pegando os últimos 6
        return combinado.substring(combinado.length() - 6);
    }
}

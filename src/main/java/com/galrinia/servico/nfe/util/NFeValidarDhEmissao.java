/*
 * Caps an emission date-time at one minute before the current clock. A value strictly earlier than
 * that is returned unchanged; anything later or equal is replaced by now minus one minute.
 */
package com.galrinia.servico.nfe.util;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

public class NFeValidarDhEmissao {

    public static LocalDateTime validar(final LocalDateTime data){
        final LocalDateTime agora = LocalDateTime.now().plus(-1, ChronoUnit.MINUTES);

        System.out.println("Teste 1 " + agora);
        System.out.println("Teste 2 " + data);
        // A null date causes a NullPointerException here. For a date of 10:00:30 with the clock at
        // 10:00:45, the limit is 09:59:45 and that limit is returned.
        System.out.println("Teste 3 " + data.isBefore(agora));
        return (data.isBefore(agora)) ? data : agora;


    }

}

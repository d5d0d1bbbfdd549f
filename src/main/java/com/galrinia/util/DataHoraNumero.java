package com.galrinia.util;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.function.Supplier;

public class DataHoraNumero {

    /**
     * The day comes first, so the numbers do not sort by time. A day below 10 loses its leading
     * zero, giving 13 digits, and calls within the same second return the same number.
     */
    public static final Supplier<Long> gerarNumeroDataHora = () ->{
        // Obtém a data e hora atual
        LocalDateTime agora = LocalDateTime.now();

        // Formata no padrão ddMMyyyyHHmmss
        String dataHoraStr = agora.format(DateTimeFormatter.ofPattern("ddMMyyyyHHmmss"));

        // Converte para número
        return Long.parseLong(dataHoraStr);
    };

    public static long getNumeroDataHora() {
        return gerarNumeroDataHora.get();
    }

}

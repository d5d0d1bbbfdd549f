/*
 * Stand-in for com.acbr.bal.ACBrBAL of the ACBr Java library ACBrLibBAL (scale), which no
 * registry serves. The scale is the port named in ACBrLib.ini [BAL] "Porta": a file holding what the
 * scale sends when asked for the weight. The models offered (Modelo 1 Filizola, 2 Toledo; 0 is none)
 * answer alike: STX, the weight, ETX; the weight is 5 or 6 digits in grams (01250 = 1.250 kg), or
 * the kilograms with their decimal point; letters in its place (I unstable, N negative, S overload)
 * carry no weight. lePeso reads the last whole answer in the file, waiting up to the interval
 * asked for one to arrive.
 */
package com.acbr.bal;

import com.acbr.ACBrConfig;
import com.acbr.ACBrSessao;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class ACBrBAL extends ACBrConfig {

    private static final char STX = 2;
    private static final char ETX = 3;

    /** Answer to a reading that carries no weight (unstable, negative or overload). */
    private static final double SEM_PESO = -1;

    private Path porta;

    public ACBrBAL() {
    }

    public void ativar() throws Exception {
        if ("0".equals(valor(ACBrSessao.BAL, "Modelo", "0"))) {
            throw new Exception("Modelo de balança não informado em [BAL] Modelo");
        }
        porta = porta(ACBrSessao.BAL);
    }

    public void desativar() throws Exception {
        porta = null;
    }

    public double lePeso(int intervalo) throws Exception {
        if (porta == null) {
            throw new Exception("Balança não ativada");
        }
        long limite = System.currentTimeMillis() + Math.max(intervalo, 0);
        while (true) {
            String recebido = new String(Files.readAllBytes(porta), StandardCharsets.ISO_8859_1);
            int fim = recebido.lastIndexOf(ETX);
            int inicio = fim < 0 ? -1 : recebido.lastIndexOf(STX, fim);
            if (inicio >= 0) {
                return peso(recebido.substring(inicio + 1, fim).trim());
            }
            if (System.currentTimeMillis() >= limite) {
                throw new Exception("A balança não respondeu em " + intervalo + " ms (" + porta + ")");
            }
            Thread.sleep(20);
        }
    }

    private static double peso(String campo) throws Exception {
        if (campo.matches("\\d{5,6}")) {
            return Integer.parseInt(campo) / 1000.0;
        }
        if (campo.matches("\\d+[.,]\\d+")) {
            return Double.parseDouble(campo.replace(',', '.'));
        }
        if (campo.matches("[INS]+")) {
            return SEM_PESO;
        }
        throw new Exception("Resposta da balança não reconhecida: " + campo);
    }
}

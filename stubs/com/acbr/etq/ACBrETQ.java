/*
 * Stand-in for com.acbr.etq.ACBrETQ of the ACBr Java library ACBrLibETQ (label printer), which no
 * registry serves. The printer is the port named in ACBrLib.ini [ETQ] "Porta": a file to which
 * imprimir() adds the labels closed since the last print, written in the language of [ETQ] "Modelo"
 * (1 PPLA, 2 PPLB, 3 ZPLII, 4 EPL2, in ISO-8859-1) with the copies asked for by the printer's own
 * quantity command, or, with Modelo 0, as one plain line per text or bar code call (UTF-8), the lines
 * of a label written once per copy and closed by an empty line. Positions are written as given
 * (printer dots); "Temperatura" and "Velocidade" go in the languages' heat and speed commands.
 */
package com.acbr.etq;

import com.acbr.ACBrConfig;
import com.acbr.ACBrSessao;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

public class ACBrETQ extends ACBrConfig {

    private static final int NENHUM = 0, PPLA = 1, PPLB = 2, ZPLII = 3, EPL2 = 4;

    private Path porta;
    private int modelo;
    /** Commands of the label begun and not yet closed; null when none is open. */
    private List<String> etiqueta;
    private final StringBuilder fechadas = new StringBuilder();

    public ACBrETQ() {
    }

    public void ativar() throws Exception {
        modelo = Integer.parseInt(valor(ACBrSessao.ETQ, "Modelo", "0"));
        if (modelo < NENHUM || modelo > EPL2) {
            throw new Exception("Modelo de impressora de etiquetas desconhecido: " + modelo);
        }
        porta = porta(ACBrSessao.ETQ);
    }

    public void desativar() throws Exception {
        porta = null;
        etiqueta = null;
        fechadas.setLength(0);
    }

    public void iniciarEtiqueta() throws Exception {
        ativa();
        etiqueta = new ArrayList<>();
    }

    /** Closes the open label with one copy and the configured feed; with none open it does nothing. */
    public void finalizarEtiqueta() throws Exception {
        finalizarEtiqueta(1, Integer.parseInt(valor(ACBrSessao.ETQ, "Avanco", "0")));
    }

    public void finalizarEtiqueta(int copias, int avancoEtiqueta) throws Exception {
        if (etiqueta == null) {
            return;
        }
        ativa();
        int vezes = Math.max(copias, 1);
        int temperatura = Integer.parseInt(valor(ACBrSessao.ETQ, "Temperatura", "10"));
        int velocidade = Integer.parseInt(valor(ACBrSessao.ETQ, "Velocidade", "-1"));
        List<String> linhas = new ArrayList<>();
        switch (modelo) {
            case PPLA:
                linhas.add((char) 2 + "L");
                linhas.add("D11");
                linhas.add(String.format("H%02d", Math.min(Math.max(temperatura, 0), 30)));
                linhas.addAll(etiqueta);
                linhas.add(String.format("Q%04d", vezes));
                linhas.add("E");
                break;
            case PPLB:
            case EPL2:
                linhas.add("");
                linhas.add("N");
                linhas.add("D" + Math.min(Math.max(temperatura, 0), 15));
                if (velocidade >= 0) {
                    linhas.add("S" + velocidade);
                }
                linhas.addAll(etiqueta);
                linhas.add("P1," + vezes);
                break;
            case ZPLII:
                linhas.add("^XA");
                linhas.add("^MD" + Math.min(Math.max(temperatura, -30), 30));
                if (velocidade >= 0) {
                    linhas.add("^PR" + velocidade);
                }
                linhas.addAll(etiqueta);
                linhas.add("^PQ" + vezes);
                linhas.add("^XZ");
                break;
            default:
                for (int i = 0; i < vezes; i++) {
                    linhas.addAll(etiqueta);
                    linhas.add("");
                }
                break;
        }
        for (String linha : linhas) {
            fechadas.append(linha).append(modelo == PPLA ? "\r\n" : "\n");
        }
        etiqueta = null;
    }

    /** Sends the labels closed since the last print (closing an open one first) to the port. */
    public void imprimir() throws Exception {
        ativa();
        finalizarEtiqueta();
        if (fechadas.length() == 0) {
            return;
        }
        Charset charset = modelo == NENHUM ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1;
        Files.write(porta, fechadas.toString().getBytes(charset), StandardOpenOption.APPEND);
        fechadas.setLength(0);
    }

    public void imprimirTexto(ETQOrientacao orientacao, int fonte, int multiplicadorH, int multiplicadorV,
            int vertical, int horizontal, String texto) throws Exception {
        aberta();
        int mh = Math.max(multiplicadorH, 1);
        int mv = Math.max(multiplicadorV, 1);
        switch (modelo) {
            case PPLA:
                etiqueta.add("" + rotacaoPpla(orientacao) + digito(fonte) + digito(mh) + digito(mv) + "000"
                        + String.format("%04d%04d", vertical, horizontal) + texto);
                break;
            case PPLB:
            case EPL2:
                etiqueta.add("A" + horizontal + "," + vertical + "," + rotacaoEpl(orientacao) + ","
                        + fonte + "," + mh + "," + mv + ",N," + aspas(texto));
                break;
            case ZPLII:
                etiqueta.add("^FO" + horizontal + "," + vertical + "^A" + digito(fonte) + rotacaoZpl(orientacao) + ","
                        + 10 * mv + "," + 10 * mh + "^FD" + texto + "^FS");
                break;
            default:
                etiqueta.add("TEXTO " + orientacao + " fonte=" + fonte + " multiplicador=" + multiplicadorH + "x" + multiplicadorV
                        + " vertical=" + vertical + " horizontal=" + horizontal + ": " + texto);
                break;
        }
    }

    public void imprimirBarras(ETQOrientacao orientacao, TipoCodBarra tipoBarras, int barraLarga, int barraFina,
            int vertical, int horizontal, String texto, int alturaCodBarras, ETQBarraExibeCodigo exibeCodigo)
            throws Exception {
        aberta();
        boolean ean13 = tipoBarras == TipoCodBarra.barEAN13;
        switch (modelo) {
            case PPLA:
                etiqueta.add("" + rotacaoPpla(orientacao) + (ean13 ? "F" : "E") + digito(barraLarga) + digito(barraFina)
                        + String.format("%03d%04d%04d", alturaCodBarras, vertical, horizontal) + texto);
                break;
            case PPLB:
            case EPL2:
                etiqueta.add("B" + horizontal + "," + vertical + "," + rotacaoEpl(orientacao) + "," + (ean13 ? "E30" : "1") + ","
                        + barraFina + "," + barraLarga + "," + alturaCodBarras + ",B," + aspas(texto));
                break;
            case ZPLII:
                etiqueta.add("^FO" + horizontal + "," + vertical + "^BY" + Math.max(barraFina, 1)
                        + (ean13 ? "^BE" : "^BC") + rotacaoZpl(orientacao) + "," + alturaCodBarras + ",Y,N"
                        + "^FD" + texto + "^FS");
                break;
            default:
                etiqueta.add("BARRAS " + orientacao + " " + tipoBarras + " larga=" + barraLarga + " fina=" + barraFina
                        + " altura=" + alturaCodBarras + " vertical=" + vertical + " horizontal=" + horizontal + ": " + texto);
                break;
        }
    }

    private void ativa() throws Exception {
        if (porta == null) {
            throw new Exception("Impressora de etiquetas não ativada");
        }
    }

    private void aberta() throws Exception {
        ativa();
        if (etiqueta == null) {
            throw new Exception("Etiqueta não iniciada");
        }
    }

    /** PPLA: 1 normal, 2 turned 90°, 3 180°, 4 270°. */
    private static char rotacaoPpla(ETQOrientacao orientacao) {
        return "1432".charAt(orientacao.ordinal());
    }

    /** PPLB and EPL2: 0 normal, 1 turned 90°, 2 180°, 3 270°. */
    private static int rotacaoEpl(ETQOrientacao orientacao) {
        return new int[]{0, 3, 2, 1}[orientacao.ordinal()];
    }

    /** ZPL II: N normal, R turned 90°, I 180°, B 270°. */
    private static char rotacaoZpl(ETQOrientacao orientacao) {
        return "NBIR".charAt(orientacao.ordinal());
    }

    /** One character of a field (0-9, then A-Z), as the fixed-width commands take it. */
    private static char digito(int valor) {
        return Character.toUpperCase(Character.forDigit(Math.min(Math.max(valor, 0), 35), 36));
    }

    private static String aspas(String texto) {
        return "\"" + texto.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}

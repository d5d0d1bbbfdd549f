/*
 * Sends raw characters to a printer, with pLoc choosing the transport: FileOutputStream on the
 * local path porta when true, or a TCP socket to port 9100 on host porta when false. Each call
 * opens, writes and closes its own stream, so nothing persists between calls. Building an instance
 * writes a setup string at once, while ImprimeTeste is static and needs no instance. Every method
 * catches and prints its exceptions. Only abreGaveta fixes the charset; the others use the
 * platform default.
 */
package com.galrinia.util.impressora;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class DiretoEscPos {

    /**
     * Writes setcom once as the object is built and reports through checkError. After close,
     * checkError still returns PrintWriter's internal error flag, which is set by any failed write
     * or close.
     */
    public DiretoEscPos(String porta, boolean pLoc) {
        if (pLoc) {
            try {
                FileOutputStream fos = new FileOutputStream(porta);
                PrintWriter ps = new PrintWriter(fos);
                String setcom = "";
                ps.write(setcom);
                ps.close();

                if (!ps.checkError()) {
                    System.out.println("Setar modo ESC POS.. OK");
                } else {
                    System.out.println("Erro ao setar modo ESC POS");
                }
            } catch (Exception e) {

                System.out.println(e);
            }

        } else {
            try {

                // Port 9100 on host porta. An unreachable host throws here and is printed by the
                // catch.
                Socket socket = new Socket(porta, 9100);

                PrintWriter writer = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()));

                String setcom = "";

                // println adds a line separator, so the network branch sends one more line ending
                // than the local one.
                writer.println(setcom);
                writer.flush();
                writer.close();
                socket.close();

                if (!writer.checkError()) {
                    System.out.println("Setar modo ESC POS.. OK");
                } else {
                    System.out.println("Erro ao setar modo ESC POS");
                }

                writer.close();
                socket.close();
            } catch (Exception e) {

                System.out.println(e);

            }
        }

    }

    /**
     * Sends only plain test lines, five on the local path and six on the network path. The ESC
     * sequence is sent by abreGaveta, not here.
     */
    public void abrirGaveta(String porta, boolean pLoc) {

        if (pLoc) {
            try {
                FileOutputStream fos = new FileOutputStream(porta);
                PrintWriter ps = new PrintWriter(fos);
                ps.print("Teste de Impressao em modo ESC POS\n");
                ps.print("Teste de Impressao em modo ESC POS\n");
                ps.print("Teste de Impressao em modo ESC POS\n");
                ps.print("Teste de Impressao em modo ESC POS\n");
                ps.print("Teste de Impressao em modo ESC POS\n");
                ps.close();

            } catch (Exception e) {
                System.out.println(e.getMessage());

            }
        } else {

            try {

                Socket socket = new Socket(porta, 9100);

                PrintWriter writer = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()));
                // Each string already ends in \n and println adds a separator, so over the network
                // every test line is followed by an empty line.
                writer.println("Teste de Impressao em modo ESC POS\n");
                writer.println("Teste de Impressao em modo ESC POS\n");
                writer.println("Teste de Impressao em modo ESC POS\n");
                writer.println("Teste de Impressao em modo ESC POS\n");
                writer.println("Teste de Impressao em modo ESC POS\n");
                writer.println("Teste de Impressao em modo ESC POS\n");
                writer.flush();
                writer.close();
                socket.close();

            } catch (Exception e) {

                System.out.println(e.getMessage());

            }
        }
    }

    /**
     * Static, with the same content as abrirGaveta: five newline-terminated test lines locally and
     * six over the network.
     */
    public static void ImprimeTeste(String porta, boolean pLoc) {

        if (pLoc) {
            try {
                FileOutputStream fos = new FileOutputStream(porta);
                PrintWriter ps = new PrintWriter(fos);
                ps.print("Teste de Impressao em modo ESC POS\n");
                ps.print("Teste de Impressao em modo ESC POS\n");
                ps.print("Teste de Impressao em modo ESC POS\n");
                ps.print("Teste de Impressao em modo ESC POS\n");
                ps.print("Teste de Impressao em modo ESC POS\n");
                ps.close();

            } catch (Exception e) {
                System.out.println(e.getMessage());

            }
        } else {

            try {

                Socket socket = new Socket(porta, 9100);

                PrintWriter writer = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()));
                writer.println("Teste de Impressao em modo ESC POS\n");
                writer.println("Teste de Impressao em modo ESC POS\n");
                writer.println("Teste de Impressao em modo ESC POS\n");
                writer.println("Teste de Impressao em modo ESC POS\n");
                writer.println("Teste de Impressao em modo ESC POS\n");
                writer.println("Teste de Impressao em modo ESC POS\n");
                writer.flush();
                writer.close();
                socket.close();

            } catch (Exception e) {

                System.out.println(e.getMessage());

            }
        }
    }

    /**
     * Feeds blank lines only. The local branch sends five line feeds. Over the network,
     * println('\n') sends the line feed plus a separator each time, so ten line endings in all.
     */
    public void fullPaperCut(String porta, boolean pLoc) {

        if (pLoc) {
            try {
                FileOutputStream fos = new FileOutputStream(porta);
                PrintWriter ps = new PrintWriter(fos);
                ps.print('\n');
                ps.print('\n');
                ps.print('\n');
                ps.print('\n');
                ps.print('\n');
                ps.print("");
                ps.close();

            } catch (Exception e) {
                System.out.println(e.getMessage());

            }
        } else {

            try {

                Socket socket = new Socket(porta, 9100);

                PrintWriter writer = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()));
                writer.println('\n');
                writer.println('\n');
                writer.println('\n');
                writer.println('\n');
                writer.println('\n');
                writer.print("");
                writer.flush();
                writer.close();
                socket.close();

            } catch (Exception e) {

                System.out.println(e.getMessage());

            }

        }

    }

    /**
     * Sends the three characters 27 (ESC), 118 and 140 in that order, with no line ending after
     * them.
     */
    public void abreGaveta(String porta, boolean pLoc) {
        if (pLoc) {
            try {
                FileOutputStream fos = new FileOutputStream(porta);
                // ISO-8859-1 maps each char from 0 to 255 to exactly one byte of the same value,
                // so 140 goes out as the single byte 0x8C. A UTF-8 default would turn it into two
                // bytes.
                PrintWriter ps = new PrintWriter(new OutputStreamWriter(fos, StandardCharsets.ISO_8859_1));
                ps.print((char) 27);
                ps.print((char) 118);
                ps.print((char) 140);
                ps.close();

            } catch (Exception e) {
                System.out.println(e.getMessage());

            }

        } else {

            try {

                Socket socket = new Socket(porta, 9100);

                // The same fixed charset on the socket stream, so each of the three chars is still
                // one byte.
                PrintWriter writer = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.ISO_8859_1));
                // print, not println, so no platform separator is appended to the three-byte
                // sequence.
                writer.print((char) 27);
                writer.print((char) 118);
                writer.print((char) 140);
                writer.flush();
                writer.close();
                socket.close();

            } catch (Exception e) {

                System.out.println(e.getMessage());

            }

        }
    }
}

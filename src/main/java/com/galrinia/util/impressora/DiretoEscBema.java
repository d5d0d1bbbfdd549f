/*
 * Sends raw characters, mostly text with ESC (char 27) sequences, to a printer over one of two
 * transports chosen by pLoc. When pLoc is true, porta is opened as a local file or device path
 * with FileOutputStream. When it is false, porta is a host name and a TCP socket is opened to port
 * 9100. On the normal path, each method and the constructor open their own stream, write, and
 * close it before returning, so no state is kept between calls and they can run in any order.
 * Every exception is caught and printed to standard output, never rethrown.
 */
package com.galrinia.util.impressora;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

public class DiretoEscBema {

    /**
     * Building the object writes setcom to the printer at once and prints the outcome. The
     * instance has no fields, so every later call needs porta and pLoc passed again.
     */
    public DiretoEscBema(String porta, boolean pLoc) {

        if (pLoc) {
            try {
                // A path that cannot be opened throws here and ends in the catch below, where it
                // is only printed.
                FileOutputStream fos = new FileOutputStream(porta);
                PrintWriter ps = new PrintWriter(fos);
                String setcom = "";
                ps.write(setcom);
                ps.close();

                // PrintWriter does not throw on write or close failures and only sets an internal
                // flag. checkError still returns that flag after close, so this check is where a
                // failed write shows up.
                if (!ps.checkError()) {
                    System.out.println("Seta modo ESC Bema OK");
                } else {
                    System.out.println("Erro ao setar modo ESC Bema");
                }


            } catch (Exception e) {

                System.out.println(e);
            }

        } else {
            try {

                // Connects to port 9100 on the host named by porta. An unknown host or a refused
                // connection throws here and is printed by the catch.
                Socket socket = new Socket(porta, 9100);

                // No charset is given, so characters are encoded with the platform default. Plain
                // ASCII text and char 27 still go out as one byte each in the common defaults.
                PrintWriter writer = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()));

                String setcom = "";

                // println appends the platform line separator, so this branch sends setcom
                // followed by a line ending, while the local branch writes setcom alone.
                writer.println(setcom);
                writer.flush();
                writer.close();
                socket.close();

                // As in the local branch, this flag reflects failures from println, flush and
                // close alike.
                if (!writer.checkError()) {
                    System.out.println("Seta modo ESC Bema OK");
                } else {
                    System.out.println("Erro ao setar modo ESC Bema");
                }

                writer.close();
                socket.close();


            } catch (Exception e) {

                System.out.println(e);

            }
        }
    }

    /**
     * Prints a sample of styled text. The branches send different content: the local path starts
     * with a long run of plain text, and the network path starts with two empty lines. Only the
     * network path puts a line separator after each piece, through println.
     */
    public void ImprimeTeste(String porta, boolean pLoc) {

        if (pLoc) {
            try {
                FileOutputStream fos = new FileOutputStream(porta);
                PrintWriter ps = new PrintWriter(fos);
                ps.print("Texto normalTexto normalTexto normalTexto normalTexto normalTexto normalTexto normalTexto normalTexto normalTexto normalTexto normalTexto normalTexto normalTexto normalTexto normalTexto normalTexto normal");
                ps.print("");
                // Each styled piece starts on a new line and wraps its label between two ESC (char
                // 27) sequences. The label names the style that pair is meant to switch on and
                // off.
                ps.print("\n" + (char) 27 + "ETexto negrito" + (char) 27 + "F");
                ps.print("\n" + (char) 27 + "VTexto expandido dupla-altura" + (char) 27 + "V");
                ps.print("");
                ps.print("\n" + (char) 27 + "4Texto italico" + (char) 27 + "5");
                ps.print("");
                // close flushes the buffered text to the device. Since PrintWriter keeps write
                // failures to itself and nothing calls checkError, only errors from opening the
                // path reach the catch.
                ps.close();


            } catch (Exception e) {
                System.out.println(e.getMessage());

            }
        } else {

            try {

                Socket socket = new Socket(porta, 9100);

                PrintWriter writer = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()));
                writer.println("");
                writer.println("");
                // With println, each piece is followed by the platform separator, and the next
                // piece's leading \n adds one more line feed before its ESC sequence.
                writer.println("\n" + (char) 27 + "ETexto negrito" + (char) 27 + "F");
                writer.println("\n" + (char) 27 + "VTexto expandido dupla-altura" + (char) 27 + "V");
                writer.println("");
                writer.println("\n" + (char) 27 + "4Texto italico" + (char) 27 + "5");
                writer.println("");
                writer.flush();
                writer.close();
                socket.close();



            } catch (Exception e) {

                System.out.println(e.getMessage());

            }
        }
    }


    /**
     * Sends only line endings. The local branch writes two CR LF pairs. The network branch's
     * println adds a separator after each of its two strings, so it sends the two CR LF pairs plus
     * two more line endings.
     */
    public void FullPaperCut(String porta, boolean pLoc) {

        if (pLoc) {
            try {
                FileOutputStream fos = new FileOutputStream(porta);
                PrintWriter ps = new PrintWriter(fos);
                ps.print("\r\n\r\n");
                ps.print("");
                ps.close();


            } catch (Exception e) {
                System.out.println(e.getMessage());

            }
        } else {

            try {

                Socket socket = new Socket(porta, 9100);

                PrintWriter writer = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()));
                writer.println("\r\n\r\n");
                writer.println("");
                writer.flush();
                writer.close();
                socket.close();


            } catch (Exception e) {

                System.out.println(e.getMessage());

            }

        }

    }

    /**
     * Follows the same write-then-checkError sequence as the constructor with its own messages.
     * The local branch writes setcom as is, and the network branch adds a line separator after it.
     */
    public void SetarAltaVelocidade(String porta, boolean pLoc) {

        if (pLoc) {
            try {
                FileOutputStream fos = new FileOutputStream(porta);
                PrintWriter ps = new PrintWriter(fos);
                String setcom = "";
                ps.write(setcom);
                ps.close();

                if (!ps.checkError()) {
                    System.out.println("\n**Alta velocidade configurada com sucesso.\n");
                } else {
                    System.out.println("\n**Erro ao setar modo Alta velocidade\n");
                }


            } catch (Exception e) {

                System.out.println(e);
            }

        } else {
            try {

                Socket socket = new Socket(porta, 9100);

                PrintWriter writer = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()));

                String setcom = "";

                writer.println(setcom);
                writer.flush();
                writer.close();
                socket.close();

                if (!writer.checkError()) {
                    System.out.println("\n**Alta velocidade configurada com sucesso.\n");
                } else {
                    System.out.println("\n**Erro ao setar modo Alta velocidade\n");
                }

                writer.close();
                socket.close();


            } catch (Exception e) {

                System.out.println(e);

            }
        }
    }

    /**
     * Same sequence as SetarAltaVelocidade, with its own setcom payload and its own success and
     * failure messages.
     */
    public void SetarAltaQualidade(String porta, boolean pLoc) {

        if (pLoc) {
            try {
                FileOutputStream fos = new FileOutputStream(porta);
                PrintWriter ps = new PrintWriter(fos);
                String setcom = "";
                ps.write(setcom);
                ps.close();

                if (!ps.checkError()) {
                    System.out.println("\n**Alta Qualidade configurada com sucesso.\n");
                } else {
                    System.out.println("\n**Erro ao setar modo Alta Qualidade\n");
                }


            } catch (Exception e) {

                System.out.println(e);
            }

        } else {
            try {

                Socket socket = new Socket(porta, 9100);

                PrintWriter writer = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()));

                String setcom = "";

                writer.println(setcom);
                writer.flush();
                writer.close();
                socket.close();

                if (!writer.checkError()) {
                    System.out.println("\n**Alta Qualidade configurada com sucesso.\n");
                } else {
                    System.out.println("\n**Erro ao setar modo Alta Qualidade\n");
                }

                writer.close();
                socket.close();


            } catch (Exception e) {

                System.out.println(e);

            }
        }
    }

    /**
     * Puts esp, as a single character, at the start of a sample line. It prints that line five
     * times, then sends extra line endings, and reports through checkError.
     */
    public void SetarEspacamento(String porta, boolean pLoc, int esp) {


        if (pLoc) {
            try {
                FileOutputStream fos = new FileOutputStream(porta);
                PrintWriter ps = new PrintWriter(fos);
                String espacamento = "";
                // The cast keeps only the low 16 bits of esp. For example, 65 gives 'A', 65601
                // (65536 + 65) also gives 'A', and -1 gives U+FFFF. Values above 127 then pass
                // through the default charset and may not become a single byte.
                espacamento = "" + (char) esp;

                // The esp character is part of setcom, so each of the five printed lines begins
                // with it.
                String setcom = espacamento + "Texto Texto Texto Texto Texto Texto Texto Texto Texto Texto Texto Texto Texto Texto Texto Texto";
                ps.println(setcom);
                ps.println(setcom);
                ps.println(setcom);
                ps.println(setcom);
                ps.println(setcom);
                // println of two CR LF pairs sends four line endings in total: the two pairs plus
                // the separator println adds.
                ps.println("\r\n\r\n");
                ps.close();

                if (!ps.checkError()) {
                    System.out.println("\n**Espa\ufffdamento configurado com sucesso para:" + esp + "\n");
                } else {
                    System.out.println("\n Erro ao setar modo Espa\ufffdamento\n");
                }

            } catch (Exception e) {

                System.out.println(e);

            }

        } else {

            try {

                Socket socket = new Socket(porta, 9100);

                PrintWriter writer = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()));
                String espacamento = "";
                // Same 16-bit cast as the local branch, e.g. 65 becomes 'A'.
                espacamento = "" + (char) esp;

                String setcom = espacamento + "Texto Texto Texto Texto Texto Texto Texto Texto Texto Texto Texto Texto Texto Texto Texto Texto";
                writer.println(setcom);
                writer.println(setcom);
                writer.println(setcom);
                writer.println(setcom);
                writer.println(setcom);
                writer.println("\r\n\r\n");
                writer.flush();
                writer.close();
                socket.close();

                // This branch reports with the Alta velocidade messages, not the spacing messages
                // the local branch prints.
                if (!writer.checkError()) {
                    System.out.println("\n**Alta velocidade configurada com sucesso.\n");
                } else {
                    System.out.println("\n**Erro ao setar modo Alta velocidade\n");
                }

                writer.close();
                socket.close();

            } catch (Exception e) {

                System.out.println(e);

            }

        }
    }
}

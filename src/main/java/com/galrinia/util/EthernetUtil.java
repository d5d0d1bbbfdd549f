package com.galrinia.util;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Checks whether the station reaches the internet.
 */
public class EthernetUtil {

    private static final String HOST = "www.google.com";
    private static final int PORTA = 80;
    private static final int TEMPO_LIMITE_MS = 2000;

    /**
     * True when a connection to the public host opens within two seconds; false when the name
     * does not resolve or the host cannot be reached.
     */
    public static boolean conexaoGoogle() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(HOST, PORTA), TEMPO_LIMITE_MS);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

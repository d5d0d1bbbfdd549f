package com.galrinia.util;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Checks whether the station reaches the internet.
 */
public class EthernetUtil {

    private static final int TEMPO_LIMITE_MS = 2000;

    /**
     * True when a connection to the host of the settings (internet.host_teste) opens within two seconds; false when the name
     * does not resolve or the host cannot be reached.
     */
    public static boolean conexaoGoogle() {
        // The setting must read "host:port". A value without a colon, or with a port that is not a
        // number, throws here instead of returning false.
        String[] host = new PDVProp().hostTesteInternet().split(":");
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host[0], Integer.parseInt(host[1])), TEMPO_LIMITE_MS);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

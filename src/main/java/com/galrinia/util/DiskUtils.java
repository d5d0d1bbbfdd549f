package com.galrinia.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serial number that identifies the station. On Windows it is the volume serial of the given
 * drive (as "vol" prints it, e.g. "1A2B-3C4D"); elsewhere it is the machine id the system keeps
 * (/etc/machine-id), which does not change between runs.
 */
public class DiskUtils {

    /**
     * The xxxx-xxxx hex serial that "vol" prints, e.g. 1A2B-3C4D.
     */
    private static final Pattern SERIAL_VOLUME = Pattern.compile("([0-9A-Fa-f]{4}-[0-9A-Fa-f]{4})");
    private static final String[] ARQUIVOS_ID_MAQUINA = {"/etc/machine-id", "/var/lib/dbus/machine-id"};

    private final String drive;

    public DiskUtils(String drive) {
        this.drive = drive;
    }

    /**
     * The serial, or null when the system gives none.
     */
    public String getSerialNumber() {
        // Without os.name, the machine-id path is taken.
        if (System.getProperty("os.name", "").toLowerCase().startsWith("windows")) {
            return serialVolumeWindows();
        }
        return idMaquina();
    }

    private String serialVolumeWindows() {
        try {
            // Error output is merged into the same stream, so reading it drains everything and the
            // process cannot block on a full error pipe.
            Process p = new ProcessBuilder("cmd", "/c", "vol", drive + ":").redirectErrorStream(true).start();
            // ISO-8859-1 decodes any byte, so console text in another code page still reads; the
            // hex serial is ASCII either way.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.ISO_8859_1))) {
                String linha;
                String serial = null;
                while ((linha = in.readLine()) != null) {
                    Matcher m = SERIAL_VOLUME.matcher(linha);
                    // Every line is scanned and the last match wins.
                    if (m.find()) {
                        serial = m.group(1).toUpperCase();
                    }
                }
                // Waits only after all output is read; the exit code is not checked, so a failed
                // command gives null through no match.
                p.waitFor();
                return serial;
            }
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller.
            Thread.currentThread().interrupt();
            return null;
        }
    }

    private static String idMaquina() {
        for (String arquivo : ARQUIVOS_ID_MAQUINA) {
            Path caminho = Paths.get(arquivo);
            try {
                if (Files.isReadable(caminho)) {
                    // trim drops the file's trailing newline.
                    String id = new String(Files.readAllBytes(caminho), StandardCharsets.US_ASCII).trim();
                    if (!id.isEmpty()) {
                        // Upper-cased, like the Windows serial.
                        return id.toUpperCase();
                    }
                }
            } catch (IOException e) {
                // Tries the next file.
            }
        }
        // No readable, non-empty file gives null.
        return null;
    }
}

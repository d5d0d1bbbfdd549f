package com.galrinia.integracao.atualizador;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Files of the updater: the folder the program runs from and the unpacking of the downloaded
 * packages.
 */
public class ErpUtil {

    /**
     * Folder the program runs from, ending with the separator; the downloaded packages are saved
     * there.
     */
    public static final String PASTA_LOCAL_APP = System.getProperty("user.dir") + File.separator;

    /**
     * Unpacks every entry of the zip into the destination folder, keeping the folders of the
     * package and replacing the files that already exist.
     */
    public static void unZipFolder(Path arquivoZip, Path destino) throws IOException {
        try (InputStream entrada = Files.newInputStream(arquivoZip);
             ZipInputStream zip = new ZipInputStream(entrada)) {
            ZipEntry item;
            while ((item = zip.getNextEntry()) != null) {
                Path base = destino.toAbsolutePath().normalize();
                // Normalizing before the check rejects names such as "../x" or absolute paths,
                // which would land outside the destination; nothing is written for them.
                Path alvo = base.resolve(item.getName()).normalize();
                if (!alvo.startsWith(base)) {
                    throw new IOException("Entrada fora da pasta de destino: " + item.getName());
                }
                if (item.isDirectory()) {
                    Files.createDirectories(alvo);
                } else {
                    // A relative entry name always resolves under base, so its parent is normally
                    // present.
                    if (alvo.getParent() != null) {
                        Files.createDirectories(alvo.getParent());
                    }
                    // Copies only the current entry's bytes. An exception stops the loop and
                    // leaves the files already written in place.
                    Files.copy(zip, alvo, StandardCopyOption.REPLACE_EXISTING);
                }
                zip.closeEntry();
            }
        }
    }

}

/*
 * Extracts an executable bundled as a classpath resource to a uniquely named file in the system
 * temp directory. It runs that file with the JVM's standard streams inherited, waits for it to
 * exit, logs the exit code and deletes the copy. Any failure is logged and shown as a warning on
 * the main form.
 */
package com.galrinia.util;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.util.notification.NotifyManager;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class AbrirSuporteExeInterno {

    public static void abrir() {

        String exePath = "/exe/Suporte.exe";
        String tempDir = System.getProperty("java.io.tmpdir");
        // The random UUID in the name keeps copies from separate runs from colliding in the shared
        // temp directory.
        Path tempExe = Paths.get(tempDir, "Suporte_" + UUID.randomUUID()  + ".exe");

        try (InputStream in = AbrirSuporteExeInterno.class.getResourceAsStream(exePath)) {

            if (in == null) {
                throw new FileNotFoundException("Arquivo não encontrado dentro do JAR: " + exePath);
            }

            // Copia o EXE para o diretório temporário
            Files.copy(in, tempExe, StandardCopyOption.REPLACE_EXISTING);

            // Executa o arquivo temporário
            ProcessBuilder pb = new ProcessBuilder(tempExe.toString());
            pb.inheritIO();

            Process process = pb.start();
            // Blocks the calling thread until the external program exits.
            int exitCode = process.waitFor();
            log.info("Processo finalizado com código: " + exitCode);

            // Apaga o temporário após uso
            Files.deleteIfExists(tempExe);

        } catch (Exception e) {
            log.error("Erro ao abrir suporte", e);
            NotifyManager.aviso(FormPrincipal.getInstancia(), "Problemas ao abrir Suporte.exe : " + e.getMessage());
        }
    }
}

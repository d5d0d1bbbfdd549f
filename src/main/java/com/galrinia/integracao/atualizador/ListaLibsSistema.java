/*
 * Runs as a standalone tool that walks a fixed local Lib folder recursively and collects every
 * regular file. It logs Java source lines that add each file name to a list. Only the bare file
 * names are emitted, so files in subfolders lose their relative path.
 */
package com.galrinia.integracao.atualizador;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ListaLibsSistema {

    private static final Logger log = LoggerFactory.getLogger(ListaLibsSistema.class);

    public static void main(String[] args) {
        log.info("Listando libs do sistema");

        // The walk stream is closed by try-with-resources; a missing folder raises IOException,
        // which is only logged.
        try ( Stream<Path> walk = Files.walk(
                Paths.get("C:\\projetos-java\\pdv_gourmet\\target\\classes\\dist\\Lib"))) {

            List<File> result = walk.filter(Files::isRegularFile)
                    .map((path) -> {
                        return path.toFile();
                    })
                    .collect(Collectors.toList());

            StringBuilder list = new StringBuilder();
            list.append("List<String> libs = new ArrayList<>();\n");
            result.forEach((lib) -> {
                list.append("libs.add(\"").append(lib.getName()).append("\");\n");
            });

            log.info(list.toString());

        } catch (IOException ex) {
            log.error("Erro ao listar libs do sistema", ex);
        }

    }
}

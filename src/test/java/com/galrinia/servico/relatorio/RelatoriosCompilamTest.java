package com.galrinia.servico.relatorio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.sf.jasperreports.engine.JasperCompileManager;

import org.junit.jupiter.api.Test;

class RelatoriosCompilamTest {

    /** Each source compiles, and the build left its .jasper beside it, where the program loads it. */
    @Test
    void cadaFonteCompilaETemSeuJasperAoLado() throws Exception {
        List<Path> fontes;
        // Walks every subfolder under the working directory; the stream is closed to release the
        // directory handles.
        try (Stream<Path> arquivos = Files.walk(Paths.get("Relatorios"))) {
            fontes = arquivos.filter(p -> p.toString().endsWith(".jrxml")).collect(Collectors.toList());
        }
        // Guards against a wrong working directory passing with no sources at all.
        assertFalse(fontes.isEmpty());
        for (Path fonte : fontes) {
            // A compile error throws. The result is discarded, because the check is on the .jasper
            // already on disk.
            JasperCompileManager.compileReport(fonte.toString());
            // $ anchors the swap to the extension at the end of the name.
            Path jasper = Paths.get(fonte.toString().replaceAll("\\.jrxml$", ".jasper"));
            assertTrue(Files.isRegularFile(jasper), "sem " + jasper);
        }
    }
}

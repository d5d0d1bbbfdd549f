/*
 * Writes a string to the file nomeXML inside the folder local, creating the folder tree first.
 * criarXML builds the path and the UTF-8 bytes, and gravar does the write. Errors are logged and
 * shown to the user with MensagemUtil.mensagemGrande rather than thrown, so callers get no failure
 * signal. A file with the same name is replaced.
 */
package com.galrinia.servico.nfe.xml;

import com.galrinia.util.MensagemUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CriarXML {

    private static final Logger log = LoggerFactory.getLogger(CriarXML.class);

    public static void criarXML(String conteudo, String nomeXML, String local) {
        try {
            File diretorio = new File(local);
            // mkdirs also creates missing parent folders, so nested targets such as the NFC-e
            // folder plus Inutilizacao/Envio work on first use.
            if (!diretorio.exists()) {
                diretorio.mkdirs();
            }

            String path = local + File.separator + nomeXML;
            // getBytes uses UTF-8, so the bytes on disk match the XML declaration on any
            // machine.
            byte[] xml = conteudo.getBytes(StandardCharsets.UTF_8);
            File arquivoXML = new File(path);

            gravar(arquivoXML, xml);
        } catch (IOException e) {
            log.error("Erro ao criar XML", e);
            MensagemUtil.mensagemGrande(e.getMessage());
        }
    }

    private static void gravar(File arquivo, byte[] conteudo) throws IOException {
        // FileOutputStream truncates an existing file, so saving the same key twice keeps only the
        // latest XML.
        try (FileOutputStream fileArq = new FileOutputStream(arquivo)) {
            fileArq.write(conteudo);
            fileArq.flush();

            log.info("Gravado XML em " + arquivo.getAbsolutePath());
        } catch (Exception e) {
            log.error("Erro ao criar XML", e);
            MensagemUtil.mensagemGrande(e.getMessage());
        }
    }

}

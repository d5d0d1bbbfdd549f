/*
 * Checks in the background, through a SwingWorker, whether pdv_gourmet.zip should be fetched again
 * by FTP. It first makes sure Atualizador.exe exists in the working directory, unpacking a local
 * Atualizador.zip or downloading one. It then reads the remote file's modification time and size
 * through a URL connection and compares them with the local copy. The update-system menu item
 * serves as a guard: it is disabled while a check runs and re-enabled in the finally block.
 */
package com.galrinia.integracao.atualizador;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.FormSplash;
import com.galrinia.util.PDVProp;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VerificaVersaoERP extends SwingWorker<Void, Void> {

    private static final Logger log = LoggerFactory.getLogger(VerificaVersaoERP.class);

    @Override
    protected Void doInBackground() throws Exception {

        log.info("Verificando versao...");

        boolean isDev = FormSplash.EProp.prop().getBoolean(ErpProp.GALRINIA_DEV, false);
        // In dev mode, or while another check holds the menu item disabled, the method returns
        // before the try, so the finally block does not run and the item keeps its state.
        if (isDev || !FormPrincipal.menuItemAtualizarSistema.isEnabled()) {
            return null;
        }
        FormPrincipal.menuItemAtualizarSistema.setEnabled(false);
        try {

            /*
            * Verifica se possui o arquivo zip ou se possui o exe
            * do aplicativo .Atualizador
             */
            final Path atualizador2Zip = Paths.get(System.getProperty("user.dir") + File.separator + "Atualizador.zip");
            // A leftover Atualizador.zip is unpacked and deleted before the exe check, so the FTP
            // download below only happens when no updater is available locally.
            if (Files.exists(atualizador2Zip)) {
                ErpUtil.unZipFolder(atualizador2Zip, Paths.get(System.getProperty("user.dir") + File.separator));
                Files.deleteIfExists(atualizador2Zip);
            }
            final Path atualizador2Exe = Paths.get(System.getProperty("user.dir") + File.separator + "Atualizador.exe");
            if (!Files.exists(atualizador2Exe)) {
                final ClienteFTP server = new ClienteFTP();
                server.open();
                server.downloadFile("Atualizador.zip", atualizador2Zip.toFile());
                server.disconnect();
                ErpUtil.unZipFolder(atualizador2Zip, Paths.get(System.getProperty("user.dir") + File.separator));
                Files.deleteIfExists(atualizador2Zip);
            }

            /*
            * Pega a data do arquivo na url
             */
            URLConnection arquivoZip = new URL(new PDVProp().urlAtualizador() + "/pdv_gourmet.zip").openConnection();
            // URLConnection.getLastModified gives 0 when the header is absent, which becomes the
            // epoch here. The comparison below then treats the remote file as older and requests a
            // download.
            long lastModified = arquivoZip.getLastModified();
            Instant instant = Instant.ofEpochMilli(lastModified);
            ZonedDateTime localDateTime = ZonedDateTime.ofInstant(instant, ZoneId.systemDefault());

            FormPrincipal.setCarregando("Obtendo conexão, aguarde...");

            log.info("Obtendo conexão, aguarde...");

            // getContentLength gives -1 when the size is unknown, which never equals a real file
            // size, so a download is requested.
            if (isPrecisaBaixarArquivoFTP(localDateTime, arquivoZip.getContentLength())) {
                final ClienteFTP server = new ClienteFTP();
                server.open();

                File zipDownload = new File(System.getProperty("user.dir") + File.separator + "pdv_gourmet.zip");

                boolean baixado = server.downloadFile("pdv_gourmet.zip", zipDownload);
                if (baixado) {
                    // Only a successful download resets GALRINIA_ATUALIZADO to "false". A failed
                    // one leaves the property unchanged.
                    FormSplash.EProp.setProp(ErpProp.GALRINIA_ATUALIZADO, "false");
                }
                server.disconnect();
            }
            FormPrincipal.setCarregando("Verificando versão do sistema, aguarde...");
        } finally {
            // This runs even when FTP or the URL connection throws, so the loading indicator is
            // always cleared and the menu item is re-enabled.
            FormPrincipal.setCarregando(false);
            FormPrincipal.menuItemAtualizarSistema.setEnabled(true);
        }

        return null;
    }

    /**
     * Returns true when no local zip exists.
     */
    private boolean isPrecisaBaixarArquivoFTP(final ZonedDateTime dataModificacaoUrl, final long tamanhoArquivoUrl) throws Exception {
        final Path file = Paths.get(ErpUtil.PASTA_LOCAL_APP + "pdv_gourmet.zip");
        if (Files.exists(file)) {
            final BasicFileAttributes arquivoLocalAtributos = Files.readAttributes(file, BasicFileAttributes.class);

            ZonedDateTime dataMoficacaoLocal = arquivoLocalAtributos.lastModifiedTime().toInstant().atZone(ZoneId.systemDefault());
            // Only the seconds field is zeroed; nanoseconds are kept. Times that differ only in
            // seconds therefore compare by their sub-second part.
            final LocalDateTime comparaDataUrl = dataModificacaoUrl.toLocalDateTime().withSecond(0);
            final LocalDateTime comparaDataLocal = dataMoficacaoLocal.toLocalDateTime().withSecond(0);

            log.info("Data local " + dataMoficacaoLocal);
            log.info("Data url " + dataModificacaoUrl);
            log.info("Tamanho arquivo local " + arquivoLocalAtributos.size());
            log.info("Tamanho arquivo url " + tamanhoArquivoUrl);

            // For example, local 12:00 and remote 11:59 with equal sizes gives true. Remote 12:05
            // with equal sizes gives false.
            return comparaDataUrl.isBefore(comparaDataLocal)
                    || arquivoLocalAtributos.size() != tamanhoArquivoUrl;
        }
        return true;
    }

}

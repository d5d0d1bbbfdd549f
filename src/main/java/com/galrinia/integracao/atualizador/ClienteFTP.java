/*
 * Wraps an Apache Commons Net FTP client whose host, port, user and password come from ErpConfig,
 * so ErpConfig.init must have loaded them before this constructor runs. Callers open a session,
 * then list the remote jar names or download files, and finally disconnect. Listing, downloading
 * and disconnecting only act when login succeeded. Each download goes to a .tmp sibling first,
 * gets the remote modification time, is copied over the target and then deleted. The progress
 * listeners read the shared fileSize and fileName fields, which downloadFile sets before each
 * transfer, and report a percentage to the main window or to the log.
 */
package com.galrinia.integracao.atualizador;

import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.erro.ErroERPUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.text.DecimalFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamAdapter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClienteFTP {

    private static final Logger log = LoggerFactory.getLogger(ClienteFTP.class);

    public FTPClient ftp;
    private String host;
    private String user;
    private String password;
    private String fileName;
    private int port;
    /**
     * Remote size of the file being transferred, cast to int; the progress listeners use it as the
     * total when computing percentages.
     */
    private int fileSize;
    /**
     * Set only from the login result in open, and never reset by disconnect.
     */
    private boolean connected = false;
    DecimalFormat df = new DecimalFormat("#,##0.00");

    public ClienteFTP() {
        this.host = ErpConfig.getProperty(ErpConfig.FTP_NAME);
        this.user = ErpConfig.getProperty(ErpConfig.FTP_USER);
        // Port 21 is used when the key is absent; a non-numeric value makes the constructor throw
        // NumberFormatException.
        this.port = Integer.parseInt(ErpConfig.getProperty(ErpConfig.FTP_PORT,"21"));
        this.password = ErpConfig.getProperty(ErpConfig.FTP_PASSWORD);
    }

    public void open() throws Exception {
        try {
            log.info("Abrindo conexão, aguarde...");
            ftp = new FTPClient();
            ftp.connect(host, port);
            int reply = ftp.getReplyCode();
            if (!FTPReply.isPositiveCompletion(reply)) {
                ftp.disconnect();
            }
            // A rejected login returns false without throwing, so the session counts as not
            // connected and later calls quietly do nothing.
            connected = ftp.login(user, password);

            // Binary mode keeps file bytes unchanged, and local passive mode makes the client open
            // the data connections.
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            ftp.enterLocalPassiveMode();

            // The main-window listener is the default; downloadFile may replace it on each call.
            ftp.setCopyStreamListener(streamListener);
            ftp.setBufferSize(8192);
        } catch (Exception ex) {
            // Any failure during connect or setup is reported to the main form and rethrown as
            // NegocioException with a fixed message.
            log.error("Problemas ao iniciar a conexão com o FTP");
            FormPrincipal.setErroConexaoFTP();
            throw new NegocioException("Problemas ao iniciar a conexão com o FTP");
        }
    }

    /**
     * Returns the names of regular files ending in .jar in /Dependencias, or an empty list when
     * not connected; any FTP error becomes NegocioException.
     */
    public List<String> listLibFolder() throws Exception {
        try {
            if (connected) {
                // This changes the session's working directory, so later relative remote paths
                // resolve against /Dependencias.
                ftp.changeWorkingDirectory("/Dependencias");
                FTPFile[] listFiles = ftp.listFiles(".", (FTPFile ftpFile) -> {
                    return ftpFile.isFile() && ftpFile.getName().endsWith(".jar");
                });
                java.util.List<FTPFile> files = Arrays.asList(listFiles);
                List<String> libs = files.stream().map((file) -> {
                    return file.getName();
                }).collect(Collectors.toList());
                return libs;
            }
        } catch (Exception ex) {
            throw new NegocioException("Problemas ao listar arquivos");
        }
        return new ArrayList<>();
    }

    public boolean downloadFile(String remoteFilePath, String localFilePath) throws Exception {
        return downloadFile(remoteFilePath, new File(localFilePath));
    }

    /**
     * Defaults to the main-window progress listener.
     */
    public boolean downloadFile(String remoteFilePath, File localFilePath) {
        return downloadFile(remoteFilePath, localFilePath, true);
    }

    /**
     * Returns true only when the transfer, date stamp, copy and temp deletion all succeed;
     * otherwise it records the error, shows its message and returns false instead of throwing.
     */
    public boolean downloadFile(String remoteFilePath, File localFilePath, boolean isJanelaPrincipal) {
        boolean baixado = false;
        if (connected) {
            try {
                // define nome temporario para o download
                File tempFile = new File(localFilePath.getParent() + File.separator + FilenameUtils.getBaseName(localFilePath.getPath()) + ".tmp");
                // For a plain file path this normally yields one entry. If it yields none, nothing
                // is written and setting the date on the absent temp file throws, so the call
                // returns false.
                FTPFile[] files = ftp.listFiles(remoteFilePath);
                long lastModified = 0;
                // escolhe o listener de progresso conforme a janela
                if (isJanelaPrincipal) {
                    ftp.setCopyStreamListener(streamListener);
                } else {
                    ftp.setCopyStreamListener(streamListener2);
                }
                // faz download dos arquivos e aloca data de modificacao em variaveis para ser usados depois do download
                for (FTPFile file : files) {
                    // Set before retrieveFile because the listener reads these fields while bytes
                    // arrive.
                    this.fileSize = (int) file.getSize();
                    this.fileName = localFilePath.getPath();
                    try (FileOutputStream fos = new FileOutputStream(tempFile)) {
                        if (ftp.retrieveFile(remoteFilePath, fos)) {
                            log.info("Arquivo " + fileName + " baixado com sucesso!");
                        } else {
                            // Throwing here stops the temp file from being copied over the target.
                            throw new IOException("Problemas ao baixar arquivo " + fileName);
                        }
                    }
                    lastModified = file.getTimestamp().getTimeInMillis();
                }
                // seta a data de modificacao para o arquivo temporario
                Instant instant = Instant.ofEpochMilli(lastModified);
                Files.setLastModifiedTime(tempFile.toPath(), FileTime.from(instant));
                // copia o arquivo temporario para o arquivo final e mantem a data de modificacao usada anteriormente
                FileUtils.copyFile(tempFile, localFilePath, true);
                // deleta arquivo temporario baixado
                if (!tempFile.delete()) {
                    log.error("Problemas ao deletar arquivo " + tempFile.getName());
                    throw new IOException("Failed to delete " + tempFile.getName());
                }
                baixado = true;
            } catch (Exception ex) {
                baixado = false;
                ErroERPUtil erroERPUtil = new ErroERPUtil();
                erroERPUtil.gravar(ex);
                MensagemUtil.mensagemGrande(ex.getMessage());
            }
        } else {
            log.info("FTP não conectado!");
        }
        return baixado;
    }

    /**
     * Does nothing unless login succeeded; IO errors on logout or disconnect are ignored.
     */
    public void disconnect() {
        if (connected) {
            try {
                ftp.logout();
                ftp.disconnect();
            } catch (IOException f) {
            }
        }
    }

    /**
     * Updates the main window's tooltip and loading text. For example, 5,242,880 bytes transferred
     * of a 10,485,760-byte file gives 5.0 of 10.0 MB, which CalcUtil.getPorcentagem turns into
     * "50%"; a zero size shows 0%.
     */
    CopyStreamAdapter streamListener = new CopyStreamAdapter() {

        @Override
        public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize) {
            double result = 0;
            result += (int) totalBytesTransferred;
            double rec = result / (1024 * 1024);
            double finalLengthFile = ClienteFTP.this.fileSize / (1024.0 * 1024.0);
            // The suffix switches to Gb above 1023 MB, while the printed number is the size in
            // megabytes.
            boolean isGb = finalLengthFile > 1023;
            String valorBaixando = new DecimalFormat("###0.00").format(finalLengthFile) + (isGb ? " Gb" : " Mb");
            String msg
                    = "Baixando arquivo : " + fileName + "<br/>"
                    + "Tamanho : " + valorBaixando;
            FormPrincipal.toolTipAtualizador.setMensagem(msg);
            log.info(msg);
            FormPrincipal.setCarregando("Baixando Atualização " + CalcUtil.getPorcentagem(new BigDecimal(rec), new BigDecimal(finalLengthFile)));
        }
    };

    /**
     * Log-only progress, used when downloadFile is called with isJanelaPrincipal false.
     */
    CopyStreamAdapter streamListener2 = new CopyStreamAdapter() {

        @Override
        public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize) {
            double result = 0;
            result += (int) totalBytesTransferred;
            double rec = result / (1024 * 1024);
            double finalLengthFile = ClienteFTP.this.fileSize / (1024.0 * 1024.0);
            log.info("Baixando " + CalcUtil.getPorcentagem(new BigDecimal(rec), new BigDecimal(finalLengthFile)) + " (" + fileName + ")");
        }
    };
    /**
     * Reports progress labelled Upload to the main form's loading text, computed the same way as
     * the download listeners.
     */
    CopyStreamAdapter streamListenerUp = new CopyStreamAdapter() {

        @Override
        public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize) {
            double result = 0;
            result += (int) totalBytesTransferred;
            double rec = result / (1024 * 1024);
            double finalLengthFile = ClienteFTP.this.fileSize / (1024.0 * 1024.0);
            FormPrincipal.setCarregando("Upload " + CalcUtil.getPorcentagem(new BigDecimal(rec), new BigDecimal(finalLengthFile)) + " (" + fileName + ")");
        }
    };

}

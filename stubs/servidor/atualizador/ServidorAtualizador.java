/*
 * Stand-in for the updater's servers, which the program reaches at the setting atualizador.url
 * (config/sistema.properties; integracao.atualizador.ErpConfig, VerificaVersaoERP, ClienteFTP):
 *
 * - HTTP on this machine: <atualizador.url>/.pdv_gourmet answers the remote settings, the lines of
 *   dados/configuracao.properties as "chave=valor", encrypted as ErpConfig reads them (AesCipher: Base64 of a
 *   random 16-byte vector followed by AES/CBC/PKCS5 of the text, with the installation's key as the program
 *   gets it, FormSplash.getGalriNiaSecretKey()); any other name answers that file of dados/pacotes/ (the update
 *   package pdv_gourmet.zip, Atualizador.zip, Relatorios.zip) with its Last-Modified and Content-Length;
 * - FTP (Apache FtpServer) on ftp.port of the same settings, user ftp.user / ftp.password, read-only, its
 *   folder dados/pacotes/: where ClienteFTP downloads the packages.
 *
 * A newer version is a package of that folder that differs (date, size) from the one the program has.
 *
 * Start: mvn -B -q compile exec:exec -Dexec.mainClass=servidor.atualizador.ServidorAtualizador (port and data folder: args[0], args[1] of main)
 * In a test: new ServidorAtualizador(porta, pastaDados).iniciar() ... parar().
 */
package servidor.atualizador;

import com.galrinia.formulario.FormSplash;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

public class ServidorAtualizador {

    public static final int PORTA_PADRAO = 8095;
    public static final String PASTA_PADRAO = "stubs/servidor/atualizador/dados";
    public static final String CONFIGURACAO = "configuracao.properties";
    public static final String PACOTES = "pacotes";

    private static final String CONFIGURACAO_REMOTA = ".pdv_gourmet";
    private static final int TAMANHO_VETOR = 16;

    private final int porta;
    private final Path pasta;
    private HttpServer servidor;
    private FtpServer ftp;

    public ServidorAtualizador(int porta, Path pastaDados) {
        this.porta = porta;
        this.pasta = pastaDados;
    }

    public ServidorAtualizador iniciar() throws IOException, FtpException {
        Properties configuracao = configuracao();
        servidor = HttpServer.create(new InetSocketAddress("localhost", porta), 0);
        servidor.createContext("/", this::tratar);
        servidor.start();

        BaseUser usuario = new BaseUser();
        usuario.setName(configuracao.getProperty("ftp.user"));
        usuario.setPassword(configuracao.getProperty("ftp.password"));
        usuario.setHomeDirectory(getPacotes().toAbsolutePath().toString());
        UserManager usuarios = new PropertiesUserManagerFactory().createUserManager();
        usuarios.save(usuario);
        ListenerFactory ouvinte = new ListenerFactory();
        ouvinte.setServerAddress(configuracao.getProperty("ftp.name", "localhost"));
        ouvinte.setPort(Integer.parseInt(configuracao.getProperty("ftp.port", "21")));
        FtpServerFactory fabrica = new FtpServerFactory();
        fabrica.addListener("default", ouvinte.createListener());
        fabrica.setUserManager(usuarios);
        ftp = fabrica.createServer();
        ftp.start();
        return this;
    }

    public void parar() {
        if (servidor != null) {
            servidor.stop(0);
            servidor = null;
        }
        if (ftp != null) {
            ftp.stop();
            ftp = null;
        }
    }

    /** The folder served by HTTP and FTP. */
    public Path getPacotes() {
        return pasta.resolve(PACOTES);
    }

    public String getUrl() {
        return "http://localhost:" + servidor.getAddress().getPort();
    }

    private Properties configuracao() throws IOException {
        Properties configuracao = new Properties();
        try (Reader leitor = Files.newBufferedReader(pasta.resolve(CONFIGURACAO), StandardCharsets.UTF_8)) {
            configuracao.load(leitor);
        }
        return configuracao;
    }

    private void tratar(HttpExchange troca) throws IOException {
        String caminho = troca.getRequestURI().getPath();
        String nome = caminho.substring(caminho.lastIndexOf('/') + 1);
        Path arquivo = getPacotes().resolve(nome).normalize();
        int status = 200;
        byte[] corpo;
        try {
            if (CONFIGURACAO_REMOTA.equals(nome)) {
                StringBuilder linhas = new StringBuilder();
                configuracao().forEach((chave, valor) -> linhas.append(chave).append('=').append(valor).append('\n'));
                corpo = cifrar(FormSplash.getGalriNiaSecretKey(), linhas.toString()).getBytes(StandardCharsets.UTF_8);
                troca.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            } else if (!nome.isEmpty() && arquivo.getParent().equals(getPacotes().normalize()) && Files.isRegularFile(arquivo)) {
                corpo = Files.readAllBytes(arquivo);
                troca.getResponseHeaders().set("Content-Type", "application/zip");
                troca.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME
                        .format(Files.getLastModifiedTime(arquivo).toInstant().atOffset(ZoneOffset.UTC)));
            } else {
                status = 404;
                corpo = ("Não encontrado: " + caminho).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            corpo = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        boolean semCorpo = "HEAD".equals(troca.getRequestMethod());
        troca.sendResponseHeaders(status, semCorpo ? -1 : corpo.length);
        if (!semCorpo) {
            troca.getResponseBody().write(corpo);
        }
        troca.close();
    }

    /** The text in the form AesCipher.decrypt opens: Base64 of the vector followed by the AES/CBC/PKCS5 cipher text. */
    static String cifrar(String chave, String texto) throws GeneralSecurityException {
        byte[] vetor = new byte[TAMANHO_VETOR];
        new SecureRandom().nextBytes(vetor);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(chave.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(vetor));
        byte[] cifrado = cipher.doFinal(texto.getBytes(StandardCharsets.UTF_8));
        byte[] tudo = new byte[vetor.length + cifrado.length];
        System.arraycopy(vetor, 0, tudo, 0, vetor.length);
        System.arraycopy(cifrado, 0, tudo, vetor.length, cifrado.length);
        return Base64.getEncoder().encodeToString(tudo);
    }

    public static void main(String[] args) throws IOException, FtpException {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : PORTA_PADRAO;
        Path pasta = Paths.get(args.length > 1 ? args[1] : PASTA_PADRAO);
        ServidorAtualizador servidor = new ServidorAtualizador(porta, pasta).iniciar();
        Properties configuracao = servidor.configuracao();
        System.out.println("Atualizador em " + servidor.getUrl() + "/sistema/Pdv_Gourmet/ (.pdv_gourmet, pdv_gourmet.zip) e FTP em "
                + configuracao.getProperty("ftp.name") + ":" + configuracao.getProperty("ftp.port")
                + " (pacotes: " + servidor.getPacotes().toAbsolutePath() + ")");
    }
}

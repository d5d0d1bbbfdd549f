/*
 * Keeps application settings in one static Properties that init fills from a remote encrypted
 * file, which other classes such as ClienteFTP read by the key constants below. Until init
 * succeeds, getProperty returns the given default, or null for the one-argument form.
 */
package com.galrinia.integracao.atualizador;

import com.galrinia.formulario.FormSplash;
import com.galrinia.util.PDVProp;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Essa classe inicia toda as configurações do ERP.</p>
 */
public class ErpConfig {

    private static final Logger log = LoggerFactory.getLogger(ErpConfig.class);

    /*
	 * LISTA DE CONFIGURAÇÕES + VALORES CHAVES
     */
    public static final String HOST_NAME = "host.name";

    public static final String FTP_NAME = "ftp.name";
    public static final String FTP_PORT = "ftp.port";
    public static final String FTP_USER = "ftp.user";
    public static final String FTP_PASSWORD = "ftp.password";

    /**
     * Shared by all callers; a repeated init overwrites the keys it finds and keeps the others.
     */
    private static Properties properties = new Properties();

    /**
     * Baixa o arquivo de configuração criptografado, decifra e carrega cada
     * linha "chave=valor" nas propriedades.
     */
    public static void init(Window tela) {

        try {
            // The base URL comes from PDVProp, and the whole body is read as UTF-8.
            String conteudo = readURLToString(new PDVProp().urlAtualizador() + "/.pdv_gourmet");
            AesCipher cipher = AesCipher.decrypt(FormSplash.getGalriNiaSecretKey(), StringUtils.trim(conteudo));
            List<String> linhas = Arrays.asList(cipher.getData().split("\\n"));
            linhas.stream().filter(StringUtils::isNotBlank).forEach((linha) -> {
                // The limit of 2 lets values contain '=': "a=b=c" gives key a and value b=c. A
                // non-blank line without '=' throws at colunas[1], which stops loading but keeps
                // the keys already read.
                String[] colunas = linha.split("=", 2);
                String parametro = StringUtils.trim(colunas[0]);
                String valor = StringUtils.trim(colunas[1]);
                properties.put(parametro, valor);
            });
        } catch (Exception ex) {
            // Failures are only logged and shown as a notice, so the application goes on with
            // whatever was loaded.
            log.error("Erro ao carregar configurações", ex);
            NotifyManager.aviso(tela, "Erro ao carregar configurações : " + ex.getMessage());
        }
    }

    public static String getProperty(String name) {
        return getProperty(name, null);
    }

    public static String getProperty(String name, String defaultValue) {
        return properties.getProperty(name, defaultValue);
    }

    private static String readURLToString(String url) throws IOException {
        try ( InputStream inputStream = new URL(url).openStream()) {
            return IOUtils.toString(inputStream, "UTF-8");
        }
    }

}

/*
 * Reads the station settings from config/sistema.properties under the application path, once, when
 * an instance is built, and returns each setting through its own getter. The constructor creates
 * an empty file if none exists and then loads it as UTF-8. A read failure leaves the properties
 * empty, so each getter that has a default falls back to it. Edits made to the file later are not
 * seen by an existing instance.
 */
package com.galrinia.util;

import com.galrinia.exception.NegocioException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Properties;

public class PDVProp {

    private Properties prop = new Properties();
    /**
     * The path is fixed per instance; the config folder must already exist, since createNewFile
     * does not create parent folders and throws IOException instead.
     */
    private File arquivo = new File(PathAplicacao.path() + File.separator + "config" + File.separator + "sistema.properties");

    public PDVProp() {
        if (!arquivo.exists()) {
            try {
                if (arquivo.createNewFile() == Boolean.TRUE) {
                    System.out.println("CRIADO NOVO ARQUIVO");
                }
            } catch (Exception ex) {
                throw new NegocioException("Ocorreu um erro ao criar o novo arquivo de configurações!\n" + ex.getMessage());
            } finally {
                // ler still runs in the finally block before the NegocioException leaves the
                // constructor.
                ler();
            }
        } else {
            ler();
        }
    }

    private Properties ler() {
        try {
            // Loading through a UTF-8 reader lets accented values such as the slogan be written
            // directly instead of as Unicode escapes.
            prop.load(new InputStreamReader(new FileInputStream(arquivo), Charset.forName("UTF-8")));
            return prop;
        } catch (IOException ex) {
            // A read failure is swallowed and the properties are kept as they are, so the getters
            // return their defaults.
            return prop;
        }
    }

    public String tituloAPP() {
        return String.valueOf(prop.getProperty("sistema.nome_app", "PDV GOURMET"));
    }

    public String sloganApp() {
        return String.valueOf(prop.getProperty("sistema.slogan", "Simplicidade para Você"));
    }

    /** The web-service file (WebServicesNfe.ini) java-nfe takes its SEFAZ addresses from; null: java-nfe's own. */
    public String arquivoWebServiceNfe() {
        return prop.getProperty("nfe.arquivo_webservice");
    }

    /** The host:port whose answer tells that the station reaches the internet. */
    public String hostTesteInternet() {
        return prop.getProperty("internet.host_teste", "www.google.com:80");
    }

    public String urlPosControle() {
        return prop.getProperty("poscontrole.url", "https://api.poscontrole.com.br");
    }

    public String urlConsultaCnpj() {
        return prop.getProperty("cnpj.url", "http://www.receitaws.com.br");
    }

    /** The updater's folder: its remote settings (.pdv_gourmet) and the update package (pdv_gourmet.zip). */
    public String urlAtualizador() {
        return prop.getProperty("atualizador.url", "https://updates.example/sistema/Pdv_Gourmet");
    }

    /** The SHA-256 (hex) of the master password. */
    public String hashSenhaMestre() {
        // A missing key gives an empty string, never null; trim drops trailing spaces, which
        // Properties keeps in loaded values.
        return prop.getProperty("senha.mestre", "").trim();
    }

}

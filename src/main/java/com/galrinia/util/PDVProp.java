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
                ler();
            }
        } else {
            ler();
        }
    }

    private Properties ler() {
        try {
            prop.load(new InputStreamReader(new FileInputStream(arquivo), Charset.forName("UTF-8")));
            return prop;
        } catch (IOException ex) {
            return prop;
        }
    }

    public String tituloAPP() {
        return String.valueOf(prop.getProperty("sistema.nome_app", "PDV GOURMET"));
    }

    public String sloganApp() {
        return String.valueOf(prop.getProperty("sistema.slogan", "Simplicidade para Você"));
    }

}

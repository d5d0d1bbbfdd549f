/*
 * Stores local flags in a properties file through a Commons Configuration builder with autosave
 * on, so each change made through the builder's configuration is written back to the file. The
 * constructor creates the file with the updated flag set to false when it is missing. prop returns
 * the live configuration or null when loading fails, and setProp changes one key.
 */
package com.galrinia.integracao.atualizador;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.commons.configuration2.Configuration;
import org.apache.commons.configuration2.FileBasedConfiguration;
import org.apache.commons.configuration2.PropertiesConfiguration;
import org.apache.commons.configuration2.builder.FileBasedConfigurationBuilder;
import org.apache.commons.configuration2.builder.fluent.Parameters;
import org.apache.commons.configuration2.ex.ConfigurationException;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.log4j.Logger;

public class ErpProp {

    final static Logger log = Logger.getLogger("ErpProp");

    public static final String GALRINIA_DEV = "pdv_gourmet.dev";
    public static final String GALRINIA_ATUALIZADO = "pdv_gourmet.updated";

    /**
     * A relative path, so the file is resolved against the process's working directory.
     */
    private File propertiesFile = new File("pdv_gourmet.properties");
    private Parameters params = new Parameters();
    private FileBasedConfigurationBuilder<FileBasedConfiguration> builder = new FileBasedConfigurationBuilder<FileBasedConfiguration>(PropertiesConfiguration.class)
            .configure(params.fileBased()
                    .setFile(propertiesFile));

    public ErpProp() {
        // Autosave is enabled before the first getConfiguration, so the initial value below is
        // written out.
        builder.setAutoSave(true);
        if (!propertiesFile.exists()) {
            // Opening the stream creates an empty file for the builder to load; the property set
            // next is then saved into it.
            try (FileOutputStream fileOut = new FileOutputStream(propertiesFile)) {
                // cria o properties
                Configuration config = builder.getConfiguration();
                config.setProperty(GALRINIA_ATUALIZADO, "false");
            } catch (Exception ex) {
                log.error("Erro ao recriar arquivos de propriedades, motivo:");
                log.error(ExceptionUtils.getStackTrace(ex));
            }
        }
    }

    /**
     * Returns null on a load error, so callers must check for it.
     */
    public Configuration prop() {
        try {
            return builder.getConfiguration();
        } catch (ConfigurationException cex) {
            log.error("Erro ao setar propriedades, motivo:");
            log.error(ExceptionUtils.getStackTrace(cex));
            return null;
        }
    }

    public void setProp(String prop, String propValue) {
        try {
            Configuration config = builder.getConfiguration();
            config.setProperty(prop, propValue);
        } catch (ConfigurationException cex) {
            log.error("Erro ao setar propriedades, motivo:");
            log.error(ExceptionUtils.getStackTrace(cex));
        }
    }
}

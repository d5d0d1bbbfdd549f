/*
 * Builds the database connection settings. It reads the stored configuration and lets each
 * non-null value left on FormSplash override the bank, password, server or user. It copies the
 * result into FormPrincipal's static fields and returns the map from configuracao(). The port
 * always comes from the stored configuration.
 */
package com.galrinia.util;

import com.galrinia.dto.sistema.ConfiguracaoBancoDeDados;
import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.FormSplash;

import java.util.Map;

import javax.persistence.PersistenceException;

import org.hibernate.tool.schema.spi.SchemaManagementException;

public class RetornaConfiguracaoBancoDados {

    public static Map config() {
        try {
            ConfiguracaoBancoDeDados configuracao = new ConfiguracaoBancoDeDados();
            configuracao.ler();
            // Each override is checked on its own; null means keep the stored value.
            if (FormSplash.BANCO_DE_DADOS != null) {
                configuracao.setBanco(FormSplash.BANCO_DE_DADOS);
            }
            if (FormSplash.BANCO_DE_DADOS_SENHA != null) {
                configuracao.setSenha(FormSplash.BANCO_DE_DADOS_SENHA);
            }
            if (FormSplash.BANCO_DE_DADOS_SERVIDOR != null) {
                configuracao.setUrlServidor(FormSplash.BANCO_DE_DADOS_SERVIDOR);
            }
            if (FormSplash.BANCO_DE_DADOS_USUARIO != null) {
                configuracao.setUsuario(FormSplash.BANCO_DE_DADOS_USUARIO);
            }
            // These static copies are taken after the overrides, so they match the returned map's
            // source values.
            FormPrincipal.BANCO_DADOS = configuracao.getBanco();
            FormPrincipal.BANCO_URL = configuracao.getUrlServidor();
            FormPrincipal.BANCO_PORTA = configuracao.getPorta();
            FormPrincipal.BANCO_USUARIO = configuracao.getUsuario();
            FormPrincipal.BANCO_SENHA = configuracao.getSenha();
            return configuracao.configuracao();
        } catch (PersistenceException | SchemaManagementException e) {
            throw new NegocioException("Erro ao conectar com banco de dados \n" + e.getMessage());
        }
    }

}

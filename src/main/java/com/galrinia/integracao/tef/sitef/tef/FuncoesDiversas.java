/*
 * Wraps two CliSiTef utility calls, reading the library version and unloading messages, on the
 * shared instance from ConfiguracoesTef, which initialises it on first use. Neither method lets a
 * TefException escape. Failures are printed or logged, and a failed version read falls back to an
 * empty string.
 */
package com.galrinia.integracao.tef.sitef.tef;

import br.com.softwareexpress.sitef.JCliSiTefI;

import com.galrinia.integracao.tef.sitef.exception.TefException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FuncoesDiversas {

    private static final Logger log = LoggerFactory.getLogger(FuncoesDiversas.class);

    public static String obtemVersaoClisitef(boolean interativo) {
        try {
            log.info("Obtendo versão do Clisitef");
            JCliSiTefI cliSiTefI = ConfiguracoesTef.getInstancia();
            int status = cliSiTefI.obtemVersao();
            if (status != 0) {
                log.error("Erro ao obter versão do Clisitef.");
                throw new TefException("Erro ao obter versão do Clisitef.");
            }
            // The interactive flag picks one of the two version getters. Either one is read only
            // after obtemVersao returned 0.
            return interativo ? cliSiTefI.getVersaoCliSiTefI() : cliSiTefI.getVersaoCliSiTef();
        } catch (TefException e) {
            System.out.println(e.getMessage());
            // Callers get an empty string both when initialisation fails and when obtemVersao
            // returns a non-zero status.
            return "";
        }
    }

    public static void descarregaMenssagens() {

        try {
            log.info("Descarregando mensagens do Clisitef");
            JCliSiTefI cliSiTefI = ConfiguracoesTef.getInstancia();
            int status = cliSiTefI.descarregaMensagens();
            if (status != 0) {
                log.error("Erro ao descarregar mensagens do Clisitef.");
                // This exception is thrown only to be caught just below, so a non-zero status ends
                // as a logged error and the method returns normally.
                throw new TefException("Erro ao descarregar mensagens do Clisitef.");
            }
        } catch (TefException e) {
            log.error("Erro ao descarregar mensagens do Clisitef.", e);
        }

    }

}

/*
 * Feign Logger subclass that sends Feign's log lines to SLF4J at info level, but only while
 * FormPrincipal.LOG_ATIVO is true.
 */
package com.galrinia.integracao.smartnfe.log;

import com.galrinia.formulario.FormPrincipal;

import feign.Logger;

import org.slf4j.LoggerFactory;

public class LogBean extends Logger {

    private static final org.slf4j.Logger log = LoggerFactory.getLogger(LogBean.class);

    @Override
    protected void log(String configKey, String format, Object... args) {
        if (FormPrincipal.LOG_ATIVO) {
            // configKey is joined to format with no separator, and the result is filled in by
            // String.format with Feign's args.
            log.info(String.format("LogBean : "+configKey + format, args));
        }
    }

}

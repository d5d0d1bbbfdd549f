/*
 * Feign logger that forwards Feign's log lines to SLF4J at info level, and only while
 * FormPrincipal.LOG_ATIVO is true.
 */
package com.galrinia.integracao.mercadopago.log;

import com.galrinia.formulario.FormPrincipal;

import feign.Logger;

import org.slf4j.LoggerFactory;

public class LogBean extends feign.Logger {
	private static final org.slf4j.Logger log = LoggerFactory.getLogger(LogBean.class);

	@Override
	protected void log(final String configKey, final String format, final Object... args) {
		if (FormPrincipal.LOG_ATIVO) {
			log.info(String.format("LogBean : " + configKey + format, args));
		}
	}
}

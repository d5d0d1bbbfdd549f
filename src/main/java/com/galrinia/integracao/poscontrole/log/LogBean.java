/*
 * Feign Logger that sends Feign's log lines to SLF4J at info level, prefixed with "LogBean : " and
 * the config key.
 */
package com.galrinia.integracao.poscontrole.log;

import feign.Logger;

import org.slf4j.LoggerFactory;

public class LogBean extends Logger {

	private final static org.slf4j.Logger log = LoggerFactory.getLogger(LogBean.class);

	@Override
	protected void log(String configKey, String format, Object... args) {
		log.info(String.format("LogBean : " + configKey + format, args));
	}

}

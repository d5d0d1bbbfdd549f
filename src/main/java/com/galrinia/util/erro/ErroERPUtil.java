/*
 * Handles a caught exception by logging its full stack trace at error level and showing its
 * message as a notice; the two-argument form first closes the given routine form.
 */
package com.galrinia.util.erro;

import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.util.notification.NotifyManager;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Processa os erros do sistema
 */
public class ErroERPUtil {

	private static final Logger log = LoggerFactory.getLogger(ErroERPUtil.class);

	public ErroERPUtil() {
	}

	public void gravar(final Exception e, FormRotina rotina) {
		if (rotina != null) {
			rotina.fechar();
		}
		gravar(e);
	}

	public void gravar(final Exception e) {
		log.error(ExceptionUtils.getStackTrace(e));
		NotifyManager.aviso(e.getMessage());
	}
}

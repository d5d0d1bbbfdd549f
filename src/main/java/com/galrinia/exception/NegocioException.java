/*
 * Unchecked exception that, already when constructed and before any throw, logs a fixed error
 * prefix, a newline and its message through SLF4J.
 */
package com.galrinia.exception;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NegocioException extends RuntimeException {

    private static final Logger log = LoggerFactory.getLogger(NegocioException.class);

    private static final long serialVersionUID = 1L;

    public NegocioException(String msg) {
        super(msg);
        log.error("Ocorreu um erro no sistema" + "\n" + msg);
    }

}

package com.galrinia.integracao.tef.sitef.exception;

/**
 * Checked error of the SiTef routines: configuration, start, continuation and end of the
 * interactive functions. The message is the text shown or logged by the callers.
 */
public class TefException extends Exception {

    /**
     * Checked, so every caller must either handle it or declare it.
     */
    public TefException(String message) {
        super(message);
    }

}

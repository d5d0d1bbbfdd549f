/*
 * Unchecked exception that passes its message, under a file-error title, to
 * MensagemUtil.mensagemGrande as soon as it is constructed.
 */
package com.galrinia.exception;

import com.galrinia.util.MensagemUtil;

public class FileException extends RuntimeException {

    public FileException(String msg) {
        super(msg);
        MensagemUtil.mensagemGrande(msg,"Erro com arquivo",0);
    }
}

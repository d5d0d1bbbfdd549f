/*
 * Unchecked exception that passes its message to MensagemUtil.mensagemGrande, under an
 * encoding-error title, as soon as it is constructed.
 */
package com.galrinia.exception;

import com.galrinia.util.MensagemUtil;

public class CodificarException extends RuntimeException {

    public CodificarException(String msg) {
        super(msg);
        MensagemUtil.mensagemGrande(msg,"Erro ao codificar objeto",0);
    }
}

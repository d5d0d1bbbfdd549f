/*
 * Unchecked exception that, when constructed, logs its message at error level through log4j and
 * passes it to MensagemUtil.mensagemGrande under a title about writing the electronic invoice XML
 * file.
 */
package com.galrinia.exception;

import com.galrinia.util.MensagemUtil;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class GravarArquivoEmDiscoException extends RuntimeException {

    private final Logger log = Logger.getLogger(getClass().getName());

    public GravarArquivoEmDiscoException(String mensagem) {
        super(mensagem);
        log.setLevel(Level.ERROR);
        log.error(mensagem);
        MensagemUtil.mensagemGrande(mensagem, "Erro ao gravar o arquivo xml da nota fiscal eletrônica", 0);
    }
}

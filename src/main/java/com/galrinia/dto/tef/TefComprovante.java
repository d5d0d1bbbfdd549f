package com.galrinia.dto.tef;

import lombok.Data;

/**
 * A TEF receipt to print: a title and the receipt text the TEF returned.
 */
@Data
public class TefComprovante {

    /**
     * Title printed with the receipt, kept apart from the TEF text.
     */
    private String titulo;
    private String conteudo;

}

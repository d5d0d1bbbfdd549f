/*
 * Holder class whose only member is the nested IMPRESSORAS enum of printer model constants.
 */
package com.galrinia.enuns;

public class ModeloImpressoraPos {
    public enum IMPRESSORAS {
        IMPRESSORA_BEMATECH_PADRAO,
        IMPRESSORA_BEMATECH,
        IMPRESSORA_ELGIN_I9,
        IMPRESSORA_DARUMA,
        IMPRESSORA_DARUMA_DEFAULT,
        IMPRESSORA_EPSON_T20,
        IMPRESSORA_DEFAULT
    }
}

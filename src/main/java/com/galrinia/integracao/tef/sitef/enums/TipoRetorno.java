/*
 * Names the kinds of return that a Retorno carries in its tipoRetorno field, each paired with an
 * uppercase label.
 */
package com.galrinia.integracao.tef.sitef.enums;

public enum TipoRetorno {
    MSG("MENSAGEM"),
    MSG_DUPLA("MENSAGEM DUPLA"),
    MSG_OK("MENSAGEM OK"),
    TITULO_MENU("TITULO MENU"),
    MENU_OPCOES("MENU OPCOES"),
    MENU_SIM_NAO("MENU NAO"),
    SALVAR_INFORMACAO("SALVAR INFORMACAO"),
    PEGAR_INFORMACAO("PEGAR INFORMACAO"),
    PEGAR_INFORMACAO_MONETARIA("PEGAR INFORMACAO MONETARIA"),
    AGUARDAR("AGUARDAR"),
    APAGAR_TEXTO("APAGAR TEXTO"),
    APAGAR_TITULO("APAGAR TITULO"),
    EXIBIR_QRCODE("EXIBIR QRCODE"),
    REMOVER_QRCODE("REMOVER QRCODE"),
    MSG_RODAPE("MENSAGEM RODAPE");

    /**
     * This is only a display label; name() still gives the identifier. For example, MSG.name() is
     * "MSG" while getDescricao() is "MENSAGEM".
     */
    private final String descricao;

    TipoRetorno(String descricao) {
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }
}

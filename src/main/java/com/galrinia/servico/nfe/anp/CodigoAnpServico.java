package com.galrinia.servico.nfe.anp;

/**
 * ANP product codes (cProdANP) the program treats in a special way.
 */
public enum CodigoAnpServico {

    /**
     * Nine-digit code kept as text, as the NF-e field is a string.
     */
    GLP("210203001");

    private final String codigo;

    CodigoAnpServico(String codigo) {
        this.codigo = codigo;
    }

    public String getCodigo() {
        return codigo;
    }
}

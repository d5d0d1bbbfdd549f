package com.galrinia.enuns;

/**
 * Tax regime of the company; getCodigo gives the CRT code of the NF-e.
 */
public enum RegimeTributario {
    SIMPLES_NACIONAL("1"),
    REGIME_NORMAL("3");

    private final String codigo;

    RegimeTributario(String codigo) {
        this.codigo = codigo;
    }

    /**
     * CRT code as text: "1" for Simples Nacional, "3" for the normal regime.
     */
    public String getCodigo() {
        return codigo;
    }
}

package com.galrinia.enuns;

/**
 * Payment forms of the NF-e; getCodigo gives the tPag code. Stored by name in
 * forma_pagamento.forma_nfe, and native SQL compares against the name, so toString stays the name.
 */
public enum FormaPagamentoNFe {
    /**
     * Codes do not follow declaration order; take the tPag value from getCodigo, never from the
     * ordinal.
     */
    DINHEIRO("01"),
    CHEQUE("02"),
    CARTAO_DE_CREDITO("03"),
    CARTAO_DE_DEBITO("04"),
    CREDITO_LOJA("05"),
    VALE_ALIMENTACAO("10"),
    VALE_REFEICAO("11"),
    VALE_PRESENTE("12"),
    VALE_COMBUSTIVEL("13"),
    BOLETO_BANCARIO("15"),
    DEPOSITO_BANCARIO("16"),
    PIX("17"),
    PIX_ESTATICO("20"),
    TRANSFERENCIA_CARTEIRA_DIGITAL("18"),
    OUTROS("99");

    private final String codigo;

    FormaPagamentoNFe(String codigo) {
        this.codigo = codigo;
    }

    /**
     * Two-digit code kept as text so the leading zero survives.
     */
    public String getCodigo() {
        return codigo;
    }
}

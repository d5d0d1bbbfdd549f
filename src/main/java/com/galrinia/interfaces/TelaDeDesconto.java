package com.galrinia.interfaces;

/**
 * Contrato dos métodos chamados a partir da TelaDeDesconto.
 *
 */
public interface TelaDeDesconto {

    /**
     * Método chamado ao fechar tela mandando para tela de origem os dados
     * coletados.
     */
    public void fechar();
}

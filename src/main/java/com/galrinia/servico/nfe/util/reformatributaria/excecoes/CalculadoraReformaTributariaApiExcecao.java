/*
 * Checked exception thrown by the calculator utilities for null arguments and failed HTTP calls;
 * the no-argument form supplies a fixed communication-failure message.
 */
package com.galrinia.servico.nfe.util.reformatributaria.excecoes;

public class CalculadoraReformaTributariaApiExcecao extends Exception{
    public CalculadoraReformaTributariaApiExcecao(String message) {
        super(message);
    }

    public CalculadoraReformaTributariaApiExcecao() {
        super("Falha de comunicação com a API da Calculadora da Reforma Tributária.");
    }
}

/*
 * Returns caixasAbertos from one CaixaRepository, created when the class loads and shared by every
 * call.
 */
package com.galrinia.servico.caixa;

import com.galrinia.repositorio.CaixaRepository;

public class QuantidadeDeCaixasAbertos {

    private final static CaixaRepository repository = new CaixaRepository();

    public static Long quantidade() {
        return repository.caixasAbertos();
    }
}

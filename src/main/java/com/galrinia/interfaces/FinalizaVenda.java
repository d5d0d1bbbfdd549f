package com.galrinia.interfaces;

import com.galrinia.modelo.Venda;
import com.galrinia.repositorio.VendaRepository;

import java.awt.Window;

/**
 * Interface para a finalização de uma venda.
 */
public abstract class FinalizaVenda {

    /**
     * Next link in the chain, used only when this step returns -1.
     */
    private final FinalizaVenda proximo;

    public FinalizaVenda(FinalizaVenda proximo) {
        this.proximo = proximo;
    }

    /**
     * -1 means this step does not apply, so the sale is passed on to the next link. Only that
     * link's finalizar runs, and its result is returned unchanged, even if it is also -1. A step
     * that can return -1 needs a non-null proximo.
     */
    public int fechar(Window tela, Venda venda, VendaRepository repository) {
        int retorno = finalizar(tela, venda, repository);
        if (retorno == -1) {
            return proximo.finalizar(tela, venda, repository);
        } else {
            return retorno;
        }
    }

    /**
     * Método de finalização de uma venda, deverá ser implementado por cada
     * parte específica do processo de finalização de uma venda.
     *
     * @param tela
     * @param venda
     * @param repository
     */
    protected abstract int finalizar(Window tela, Venda venda, VendaRepository repository);
}

package com.galrinia.interfaces;

import com.galrinia.modelo.Venda;

/**
 * Interface para informar um orçamento selecionado na tela de orcamentos.
 *
 */
public interface PesquisaVenda {

    /**
     * Returns the quote selected on the quotes screen to the caller.
     */
    public void setarOrcamento(Venda venda);
}

package com.galrinia.interfaces;

import com.galrinia.modelo.Produto;

import java.math.BigDecimal;

/**
 * Contrato para a TelaPesquisa de produtos.
 *
 */
public interface PesquisaProduto {

    /**
     * Returns the product and quantity chosen in the search screen.
     */
    public void informarProduto(final Produto produto, final BigDecimal quantidade);
}

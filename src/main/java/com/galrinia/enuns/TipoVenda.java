package com.galrinia.enuns;

/**
 * Kind of sale, stored by name in venda.tipo_venda.
 */
public enum TipoVenda {
    /**
     * Stored by name, so renaming a constant leaves existing rows unreadable.
     */
    AVISTA,
    CREDITO,
    ORCAMENTO;
}

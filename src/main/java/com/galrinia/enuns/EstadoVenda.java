package com.galrinia.enuns;

/**
 * States of a sale, stored by name in venda.estado_venda.
 */
public enum EstadoVenda {
    /**
     * Stored by name, so renaming a constant leaves existing rows unreadable.
     */
    ABERTA,
    ANDAMENTO,
    EM_PAGAMENTO,
    FECHADA,
    CANCELADA;
}

package com.galrinia.enuns;

/**
 * Natural person or legal entity, stored by name in cliente.tipo_pessoa.
 */
public enum TipoPessoa {
    /**
     * Stored by name, so renaming a constant leaves existing rows unreadable.
     */
    FISICA,
    JURIDICA;
}

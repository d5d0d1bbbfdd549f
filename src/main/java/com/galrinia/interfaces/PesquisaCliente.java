package com.galrinia.interfaces;

import com.galrinia.modelo.Cliente;

/**
 * Contrato com a TelaCliente para carregar seus dados após uma seleção de
 * cliente.
 *
 */
public interface PesquisaCliente {

    /**
     * Fills the client screen with the selected client's data.
     */
    public void setarDadosDoCliente(Cliente cliente);
}

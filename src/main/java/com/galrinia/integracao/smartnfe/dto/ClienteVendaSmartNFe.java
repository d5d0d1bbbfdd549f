package com.galrinia.integracao.smartnfe.dto;

import com.galrinia.modelo.Cliente;

import java.io.Serializable;

import lombok.Data;

/**
 * Customer of a sale; id is the back office id (Cliente.idApi).
 */
@Data
public class ClienteVendaSmartNFe implements Serializable {

    private Long id;
    private String razaoSocial;
    private String nomeFantasia;
    private String cpfCnpj;

    public void criar(Cliente cliente) {
        // A null customer leaves every field as it was.
        if (cliente == null) {
            return;
        }
        // This is the back office id, not the local one; it stays null while idApi is unset.
        this.id = cliente.getIdApi();
        this.razaoSocial = cliente.getRazaoSocial();
        this.nomeFantasia = cliente.getNomeFantasia();
        this.cpfCnpj = cliente.getCpfCnpj();
    }

}

package com.galrinia.integracao.smartnfe.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * Seller as the back office lists it (vendedorLista*); codigo is the key the local Vendedor is
 * matched by.
 */
@Data
public class VendedorSmartNFe implements Serializable {

    private String codigo;
    private String nome;

}

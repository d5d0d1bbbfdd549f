package com.galrinia.integracao.smartnfe.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * City of a customer, by its IBGE code.
 */
@Data
public class CidadeSmartNFe implements Serializable {

    /**
     * Integer, so an absent code stays null rather than 0.
     */
    private Integer codigo;

}

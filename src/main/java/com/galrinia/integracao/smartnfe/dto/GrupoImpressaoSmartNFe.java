package com.galrinia.integracao.smartnfe.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * Print group of a product; equal id and name make the same group.
 */
@Data
public class GrupoImpressaoSmartNFe implements Serializable {

    /**
     * Long, so a group sent without an id keeps id null.
     */
    private Long id;
    private String nome;

}

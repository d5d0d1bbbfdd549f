package com.galrinia.integracao.smartnfe.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * Customer group as the back office sends it; id is the API id of the local ClienteGrupo.
 */
@Data
public class ClienteGrupoSmartNFe implements Serializable {

    private Long id;
    private String nome;

}

package com.galrinia.integracao.smartnfe.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * Answer to a sale sent to the back office: the local sale id, "OK" in mensagem when it was taken,
 * and the integration uuid the back office gave it.
 */
@Data
public class RespostaSmartNFeResponse implements Serializable {

    /**
     * Echoes the local sale id, so each answer can be matched back to its sale.
     */
    private Long id;
    private String mensagem;
    private String uuidIntegracao;

}

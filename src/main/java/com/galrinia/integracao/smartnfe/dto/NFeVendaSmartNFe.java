/*
 * Lombok data holder pairing a sale id with an integration UUID, a station and XML text.
 */
package com.galrinia.integracao.smartnfe.dto;

import lombok.Data;

@Data
public class NFeVendaSmartNFe {
    private Long id;
    private String uuidIntegracao, estacao, xml;
}

/*
 * Builds a cancelled-sale record: criar copies the id, integration UUID and justification from a
 * Venda, so call it before reading these fields.
 */
package com.galrinia.integracao.smartnfe.dto;

import com.galrinia.modelo.Venda;
import com.galrinia.util.DadosEstacao;

import lombok.Data;

@Data
public class VendaCanceladaSmartNFe {

    private Long id;
    private String uuidIntegracao;
    private String estacao;
    private String justificativa;

    public void criar(Venda item) {
        this.id = item.getId();
        // The station comes from the local machine, not from the sale.
        this.estacao = DadosEstacao.NOME_MAQUINA;
        this.uuidIntegracao = item.getUuidIntegracao();
        this.justificativa = item.getJustificativaDeCancelamento();
    }

}

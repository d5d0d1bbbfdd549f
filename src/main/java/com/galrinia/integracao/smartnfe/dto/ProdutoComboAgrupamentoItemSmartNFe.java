package com.galrinia.integracao.smartnfe.dto;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * Item of a combo group; id is the back office id of the product offered.
 */
@Data
public class ProdutoComboAgrupamentoItemSmartNFe implements Serializable {

    private Long id;
    private String descricao;
    /**
     * Primitive, so an item sent without ordenacao sorts as 0.
     */
    private int ordenacao;
    private BigDecimal preco = BigDecimal.ZERO;

}

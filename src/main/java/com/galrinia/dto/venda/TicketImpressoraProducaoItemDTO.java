package com.galrinia.dto.venda;

import com.galrinia.modelo.VendaProduto;

import java.math.BigDecimal;

import lombok.Data;

/**
 * One item on a production printer ticket.
 */
@Data
public class TicketImpressoraProducaoItemDTO {

    private Integer sequencia;
    private String codigo;
    private String descricao;
    private BigDecimal quantidade;

    /**
     * Copies the four values at call time; later changes to the item do not reach the ticket.
     */
    public void popular(VendaProduto item) {
        this.sequencia = item.getSequenciaCupom();
        this.codigo = item.codigo();
        this.descricao = item.getDescricao();
        this.quantidade = item.getQuantidade();
    }
}

/*
 * Holds the list of item lines for one production-printer ticket.
 */
package com.galrinia.dto.venda;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class TicketImpressoraProducaoDTO {

    private List<TicketImpressoraProducaoItemDTO> itens = new ArrayList<>();

}

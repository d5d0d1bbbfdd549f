/*
 * Compares the sale's discount with the sum of the item discounts; when the sale's discount is
 * larger, it adds the gap to item number 1, moves every other item's discount onto that item, and
 * returns the gap.
 */
package com.galrinia.servico.nfe.totais;

import com.galrinia.modelo.NFe;
import com.galrinia.modelo.NFeItem;
import com.galrinia.modelo.Venda;

import java.math.BigDecimal;
import java.util.stream.Collectors;

public class NFeVerificaDescontoUnicoItem {

    /**
     * Each item's vDesc must be non-null, and when a gap exists an item numbered 1 must be
     * present, or the sum or the lookup throws.
     */
    public static BigDecimal verificar(NFe nfe, Venda venda) {
        BigDecimal descontoVenda = venda.getValorDesconto();
        BigDecimal descontoNFe
                = nfe.getItens().stream()
                        .map(NFeItem::getVDesc)
                        .reduce(BigDecimal.ZERO, BigDecimal::add);

        BigDecimal diferenca = BigDecimal.ZERO;
        diferenca = descontoVenda.subtract(descontoNFe);
        // Example: a sale discount of 10 with items 1 and 2 at 3 and 2 gives a gap of 5; item 1,
        // first in the list, becomes 8 and then 10, and item 2 becomes 0. A gap of zero or less
        // changes nothing but is still returned.
        if (diferenca.compareTo(BigDecimal.ZERO) == 1) { // > 0
            BigDecimal soma = nfe.getItens().get(0).getVDesc().add(diferenca);
            NFeItem nfeItem
                    = nfe.getItens()
                            .stream()
                            .filter(item -> item.getNumero() == 1)
                            .collect(Collectors.toList())
                            .get(0);

            nfeItem.setVDesc(soma);
            nfe.getItens().stream().filter(item -> item.getNumero() > 1).forEach(item -> {
                nfeItem.setVDesc(nfeItem.getVDesc().add(item.getVDesc()));
                item.setVDesc(BigDecimal.ZERO);
            });

        }
        return diferenca;
    }

}

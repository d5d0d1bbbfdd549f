/*
 * Removes from a sale's payment list the first entry whose payment type equals the given one, and
 * leaves the list unchanged when none match.
 */
package com.galrinia.util;

import com.galrinia.modelo.TipoPagamento;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaPagamento;

public class RemoveTipoPagamentoVenda  {
    VendaPagamento vendaPagamentoRemover;
    public void remover(Venda venda, TipoPagamento tipoPagamento){
        for (int i = 0; i < venda.getVendaPagamentoList().size(); i++) {
                VendaPagamento pg = venda.getVendaPagamentoList().get(i);
                // The break stops after one removal, so later entries of the same type stay, and
                // no shifted index is read.
                if (pg.getTipoPagamento().equals(tipoPagamento)) {
                    venda.getVendaPagamentoList().remove(i);
                    vendaPagamentoRemover = null;
                    break;
                }
        }
    }
}

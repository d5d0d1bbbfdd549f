/*
 * Tells whether a sale already holds a payment of the same type as the given one, by counting list
 * entries whose tipoPagamento equals it; an empty list gives FALSE.
 */
package com.galrinia.util;

import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaPagamento;

public class ValidaPagamentoExistenteVenda {
    
     public Boolean existePagamentoIgual(Venda venda, VendaPagamento vendaPagamento){
        
        long quantidadePagamento = venda.getVendaPagamentoList()
                .stream()
                .filter(vp -> vp.getTipoPagamento().equals(vendaPagamento.getTipoPagamento()))
                .count();
        
        if (quantidadePagamento > 0 ) {
            return Boolean.TRUE;
        }
        
        return Boolean.FALSE;
    }   
    
}

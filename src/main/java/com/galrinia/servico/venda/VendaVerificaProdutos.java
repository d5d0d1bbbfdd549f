/*
 * Reports whether the sale already has an item for a product with the same id, stopping at the
 * first match. Each item's product and id must be non-null.
 */
package com.galrinia.servico.venda;

import com.galrinia.modelo.Produto;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaProduto;

public class VendaVerificaProdutos {
    
    public static boolean constaProdutoNaVenda(Venda venda, Produto p) {
        
        Boolean retorno = Boolean.FALSE;
        
        for (VendaProduto vpLista : venda.getProdutos()) {
            if (vpLista.getProduto().getId().equals(p.getId())) {
                retorno = Boolean.TRUE;
                break;
            } 
        }
        return retorno;
    }
    
}

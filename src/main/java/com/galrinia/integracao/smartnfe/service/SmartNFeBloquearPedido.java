/*
 * Blocks an order on SmartNFe: it creates a fresh token, passes id and uuid as given to
 * SmartNFeUtils.bloquearPedido, and returns its VendaSmartNFe. Any failure propagates as
 * SmartNFeApiExcecao.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.VendaSmartNFe;
import com.galrinia.integracao.smartnfe.exception.SmartNFeApiExcecao;

public class SmartNFeBloquearPedido {
    
    public static VendaSmartNFe bloquear(Long id, String uuid) throws SmartNFeApiExcecao {
        
        String token = SmartNFeUtils.criarToken();
        
        VendaSmartNFe response = SmartNFeUtils.bloquearPedido(token, id, uuid);
        
        return response;
    }
    
}

/*
 * Cancels a pre-sale or quote on SmartNFe: it creates a fresh token, passes id and uuid as given
 * to cancelarPreVendaOrcamento, and returns the resulting VendaSmartNFe. Failures propagate as
 * SmartNFeApiExcecao.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.VendaSmartNFe;
import com.galrinia.integracao.smartnfe.exception.SmartNFeApiExcecao;

public class SmartNFeCancelarPreVenda {
    
    public static VendaSmartNFe cancelar(Long id, String uuid) throws SmartNFeApiExcecao {
        
        String token = SmartNFeUtils.criarToken();
        
        VendaSmartNFe response = SmartNFeUtils.cancelarPreVendaOrcamento(token, id, uuid);
        
        return response;
    }
    
}

/*
 * Asks the Smart NFe service, with a fresh token, to unblock an order by id and uuid, and returns
 * its reply unchanged; API errors propagate to the caller.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.VendaSmartNFe;
import com.galrinia.integracao.smartnfe.exception.SmartNFeApiExcecao;

public class SmartNFeDesbloquearPedido {

    public static VendaSmartNFe desbloquear(Long id, String uuid) throws SmartNFeApiExcecao {

        String token = SmartNFeUtils.criarToken();

        VendaSmartNFe response = SmartNFeUtils.desbloquearPedido(token, id, uuid);

        return response;

    }

}

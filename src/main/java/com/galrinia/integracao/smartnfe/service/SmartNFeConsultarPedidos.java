/*
 * Lists Smart NFe orders in a date range, defaulting missing dates to today and formatting both
 * for the service. A SmartNFeApiExcecao propagates to the caller. A null reply becomes an empty
 * list, so callers never receive null.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.VendaSmartNFe;
import com.galrinia.integracao.smartnfe.exception.SmartNFeApiExcecao;
import com.galrinia.util.DataUtil;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class SmartNFeConsultarPedidos {

    public static List<VendaSmartNFe> consultar(LocalDate inicio, LocalDate fim) throws SmartNFeApiExcecao {

        // For example, consultar(null, null) queries today only.
        if (inicio == null) inicio = LocalDate.now();
        if (fim == null) fim = LocalDate.now();

        String token = SmartNFeUtils.criarToken();
        String dataInicio = DataUtil.asSmartNFe(inicio);
        String dataFim = DataUtil.asSmartNFe(fim);

        List<VendaSmartNFe> response = SmartNFeUtils.consultaPedido(token, dataInicio, dataFim);

        if (response != null) return response;

        return new ArrayList<>();

    }

}

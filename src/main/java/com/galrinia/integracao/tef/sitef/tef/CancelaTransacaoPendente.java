/*
 * Builds the list of pending TEF card payments by asking the payment repository for pending
 * records and turning each one into a VendaPendenteTEF.
 */
package com.galrinia.integracao.tef.sitef.tef;

import com.galrinia.dto.venda.VendaPendenteTEF;
import com.galrinia.repositorio.VendaPagamentoRepository;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CancelaTransacaoPendente {

    private static final Logger log = LoggerFactory.getLogger(CancelaTransacaoPendente.class);
    /**
     * A single static repository, created when the class loads and shared by every call to
     * verificar.
     */
    private static VendaPagamentoRepository repository = new VendaPagamentoRepository();

    public static List<VendaPendenteTEF> verificar() {
        log.info("Verificando transações pendentes de cancelamento");

        List<VendaPendenteTEF> registros = new ArrayList<>();

        // The argument 100 goes to the repository as it is. Each returned record fills a new
        // VendaPendenteTEF through montar, in the repository's order.
        repository.pagamentosTefPendente(100).forEach(reg -> {
            VendaPendenteTEF vendaPendenteTEF = new VendaPendenteTEF();
            vendaPendenteTEF.montar(reg);
            registros.add(vendaPendenteTEF);
        });

        // When the repository returns no records, the result is an empty list rather than null.
        return registros;

    }

}

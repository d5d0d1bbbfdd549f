/*
 * Spreads a payment interest amount over the sale items, stores the resulting sum on the sale,
 * recalculates the sale and passes it to VendaInformarPagamento for the screen.
 */
package com.galrinia.servico.venda;

import com.galrinia.interfaces.TelaDeVendas;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaProduto;
import com.galrinia.servico.rateio.descontoacrescimo.NFeRateioDescOutro;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VendaAplicaAcrescimoPagamentos {

    private static final Logger log = LoggerFactory.getLogger(VendaAplicaAcrescimoPagamentos.class);

    /**
     * Shared by aplicar and finalizar: aplicar writes the item sum here and finalizar reads it, so
     * finalizar depends on aplicar running first.
     */
    private static BigDecimal totalDosJuros = BigDecimal.ZERO;

    public static void aplicar(Venda venda, BigDecimal juros, TelaDeVendas tela) {

        log.info("Aplicando juros de pagamento na venda");

        // The zero pass runs before the requested amount; only the per-item juros present after
        // both calls are summed below.
        NFeRateioDescOutro.ratearJurosPagamento(venda, BigDecimal.ZERO);
        NFeRateioDescOutro.ratearJurosPagamento(venda, juros);

        totalDosJuros = venda.getProdutos()
                .stream()
                .map(VendaProduto::getJurosPagamento)
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        finalizar(venda, tela);
    }

    private static void finalizar(Venda venda, TelaDeVendas tela) {
        log.info("Finalizando aplicação de juros de pagamento na venda");
        venda.setJurosPagamentos(totalDosJuros);
        log.info("Calculando total da venda, juros de {}", totalDosJuros);
        venda.totalizaVenda();
        venda.calcularDescontoDosProdutos();
        venda.calcularAcrescimosDosProdutos();
        VendaInformarPagamento.informar(venda, tela);
    }
}

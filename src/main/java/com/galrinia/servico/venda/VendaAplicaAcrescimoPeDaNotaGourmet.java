/*
 * Spreads a bill-level surcharge over the sale items, then recalculates the sale and hands it to
 * VendaInformarPagamento.
 */
package com.galrinia.servico.venda;

import com.galrinia.interfaces.TelaDeVendas;
import com.galrinia.modelo.Venda;
import com.galrinia.servico.rateio.descontoacrescimo.NFeRateioDescOutro;

import java.math.BigDecimal;

public class VendaAplicaAcrescimoPeDaNotaGourmet {

    private static BigDecimal total = BigDecimal.ZERO;

    public static void aplicar(Venda venda, BigDecimal acrescimos, TelaDeVendas tela) {

        NFeRateioDescOutro.aplicar4Venda(venda.getProdutos(), acrescimos, BigDecimal.ZERO);
        finalizar(venda, tela);
    }

    private static void finalizar(Venda venda, TelaDeVendas tela) {

        // The sale's surcharge value is set from the static total field, not from the acrescimos
        // argument, before the totals are recalculated.
        venda.setValorAcrescimo(total);

        venda.calculaTotal();
        venda.calcularDescontoDosProdutos();
        venda.calcularAcrescimosDosProdutos();

        VendaInformarPagamento.informar(venda, tela);
    }
}

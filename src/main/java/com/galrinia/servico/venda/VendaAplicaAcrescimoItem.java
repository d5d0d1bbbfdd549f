/*
 * Applies a surcharge to one sale item, recalculates the sale, refreshes the sales screen and
 * closes the surcharge dialog.
 */
package com.galrinia.servico.venda;

import com.galrinia.interfaces.TelaDeDesconto;
import com.galrinia.interfaces.TelaDeVendas;
import com.galrinia.modelo.VendaProduto;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;
import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VendaAplicaAcrescimoItem {

    private static final Logger log = LoggerFactory.getLogger(VendaAplicaAcrescimoItem.class);

    public static void aplicar(TelaDeDesconto telaDesconto, VendaProduto item, BigDecimal acrescimo,
            TelaDeVendas tela) {

        log.info("Aplicando acrescimo no item Nº{}, descricao : {} ....", item.getSequenciaCupom(), item.getDescricao());

        item.setAcrescimo(acrescimo);

        // The total is recalculated before the per-item discount and surcharge sums, on the sale
        // that owns the item; the screen is refreshed only afterwards so it shows the new values.
        item.getVenda().calculaTotal();
        item.getVenda().calcularDescontoDosProdutos();
        item.getVenda().calcularAcrescimosDosProdutos();

        tela.informarTotalVenda();
        tela.atualizarListaDeItens();

        NotifyManager.sucesso((Window) tela, "Aplicado acrescimo....");
        telaDesconto.fechar();
    }
}

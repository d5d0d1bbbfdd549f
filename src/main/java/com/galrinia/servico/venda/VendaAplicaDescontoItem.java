/*
 * Checks a discount on one sale item against the company limits and, when allowed, applies it,
 * recalculates the sale, refreshes the screen and closes the discount dialog. A rejected discount
 * only shows a warning and leaves the dialog open.
 */
package com.galrinia.servico.venda;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.interfaces.TelaDeDesconto;
import com.galrinia.interfaces.TelaDeVendas;
import com.galrinia.modelo.VendaProduto;
import com.galrinia.util.CalculaPorcentagem;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;
import java.math.BigDecimal;
import java.util.Optional;

public class VendaAplicaDescontoItem {

    public static void aplicarDesconto(TelaDeDesconto telaDesconto, VendaProduto vendaProduto, BigDecimal desconto,
            TelaDeVendas tela) {
        // Missing limits read as zero and missing flags as false, so with a flag on and no limit
        // configured any positive discount is rejected.
        BigDecimal pctSistema = Optional.ofNullable(FormPrincipal.EMPRESA_CONFIGURACAO.getPorcentagemLimiteDesconto())
                .orElse(BigDecimal.ZERO);
        BigDecimal vlrSistema = Optional.ofNullable(FormPrincipal.EMPRESA_CONFIGURACAO.getValorDesocntoValidar())
                .orElse(BigDecimal.ZERO);
        CalculaPorcentagem calculadora = new CalculaPorcentagem();

        BigDecimal valor = vendaProduto.getTotal();
        BigDecimal percentItem = calculadora.regraDeTresUp(valor, desconto);
        // The value check takes precedence, and when it is on the percentage limit is not
        // consulted; e.g. a limit of 10 rejects a discount of 15 and accepts exactly 10.
        if (Optional.ofNullable(FormPrincipal.EMPRESA_CONFIGURACAO.getValidarDescontoPorValor()).orElse(false)) {
            if (desconto.compareTo(vlrSistema) > 0) {
                NotifyManager.aviso((Window) tela, "Desconto maior que o permitido!");
            } else {
                finalizar(telaDesconto, vendaProduto, desconto, tela);
            }
        } else {
            // percentItem, derived from the item total and the discount by regraDeTresUp, is
            // compared with the configured percentage; with both flags off the discount is applied
            // unchecked.
            if (Optional.ofNullable(FormPrincipal.EMPRESA_CONFIGURACAO.getLimitarDescontoComPorcentagem())
                    .orElse(false)) {
                if (percentItem.compareTo(pctSistema) > 0) {
                    NotifyManager.aviso((Window) tela, "Desconto maior que o permitido!");
                } else {
                    finalizar(telaDesconto, vendaProduto, desconto, tela);
                }
            } else {
                finalizar(telaDesconto, vendaProduto, desconto, tela);
            }
        }
    }

    private static void finalizar(TelaDeDesconto telaDesconto, VendaProduto item, BigDecimal desconto,
            TelaDeVendas tela) {
        item.setDesconto(desconto);
        item.getVenda().calculaTotal();
        item.getVenda().calcularDescontoDosProdutos();
        item.getVenda().calcularAcrescimosDosProdutos();
        tela.informarTotalVenda();
        tela.atualizarListaDeItens();
        NotifyManager.sucesso((Window) tela, "Aplicado desconto....");
        telaDesconto.fechar();
    }
}

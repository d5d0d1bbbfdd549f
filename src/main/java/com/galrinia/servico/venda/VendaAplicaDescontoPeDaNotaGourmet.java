/*
 * Applies a whole-sale discount to a sale after checking it against the company configuration.
 * aplicarDesconto picks one of three routes: a check by value, a check by percentage limit, or no
 * check at all. An over-limit discount goes to validarSeAplicaDesconto, which either warns and
 * stops or opens a permission dialog. processarDesconto spreads the amount over the items, and
 * finalizar writes the value held in the static total, recalculates the sale and moves to payment
 * entry.
 */
package com.galrinia.servico.venda;

import com.galrinia.enuns.TipoLiberacao;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.interfaces.TelaDeVendas;
import com.galrinia.modelo.Venda;
import com.galrinia.servico.rateio.descontoacrescimo.NFeRateioDescOutro;
import com.galrinia.servico.sistema.LogLiberacaoService;
import com.galrinia.util.CalculaPorcentagem;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;
import java.math.BigDecimal;
import java.util.Optional;

public class VendaAplicaDescontoPeDaNotaGourmet {

    /**
     * Static and shared by every call: aplicarDesconto sets it before branching and finalizar
     * reads it, so it always holds the discount of the latest call, even one that was refused.
     */
    private static BigDecimal total = BigDecimal.ZERO;

    public static void aplicarDesconto(Venda venda, BigDecimal desconto, TelaDeVendas tela) {

        final CalculaPorcentagem calculadora = new CalculaPorcentagem();

        final BigDecimal valor = venda.getValorTotal();
        // Only the percentage-limit branch reads this value, comparing it with the configured
        // limit; the value-check branch compares the raw desconto instead.
        final BigDecimal valorDesconto = calculadora.regraDeTresUp(valor, desconto);
        total = desconto;

        // A null flag counts as off. When the value check is on, the percentage limit is never
        // consulted, even if it is configured too.
        if (Optional.ofNullable(FormPrincipal.EMPRESA_CONFIGURACAO.getValidarDescontoPorValor()).orElse(false)) {

            // Only a discount strictly greater than the configured value needs validation; an
            // equal one is applied directly.
            if (desconto.compareTo(FormPrincipal.EMPRESA_CONFIGURACAO.getValorDesocntoValidar()) > 0) {
                validarSeAplicaDesconto(venda, desconto, tela);
            } else {
                processarDesconto(venda, desconto, tela);
            }

        } else if (Optional.ofNullable(FormPrincipal.EMPRESA_CONFIGURACAO.getLimitarDescontoComPorcentagem()).orElse(false)) {

            if (valorDesconto.compareTo(valorPorcentagemMaximaDesconto(venda)) > 0) {
                validarSeAplicaDesconto(venda, desconto, tela);
            } else {
                processarDesconto(venda, desconto, tela);
            }

        } else {
            processarDesconto(venda, desconto, tela);
        }
    }

    private static void validarSeAplicaDesconto(Venda venda, BigDecimal desconto, TelaDeVendas tela) {

        // With release-on-limit off, the discount is refused with a warning and the sale is left
        // untouched, so payment entry is not reached.
        if (!FormPrincipal.EMPRESA_CONFIGURACAO.getDesconto_solicitar_liberacao_no_limite()) {
            NotifyManager.aviso((Window) tela, "Desconto maior que o permitido!");
        } else {
            ChamarDialog.permissao();

            // Both full access and discount release must be true on the permission user's group;
            // the release is logged before the discount is applied.
            if (FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()
                    && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getVendaLiberarDesconto()) {

                LogLiberacaoService.registrar(TipoLiberacao.DESCONTO_VENDA, FormPrincipal.USUARIO_PERMISSAO);

                processarDesconto(venda, desconto, tela);
            } else {
                MensagemUtil.mensagemUsuarioAutenticadoSemPermissaoDesconto((Window) tela);
            }
        }

    }

    private static BigDecimal valorPorcentagemMaximaDesconto(Venda venda) {
        // A missing limit becomes zero, so any positive valorDesconto exceeds it, e.g. 5 > 0, and
        // must go through validation.
        return Optional.ofNullable(FormPrincipal.EMPRESA_CONFIGURACAO.getPorcentagemLimiteDesconto()).orElse(BigDecimal.ZERO);
    }

    private static void processarDesconto(Venda venda, BigDecimal desconto, TelaDeVendas tela) {
        NFeRateioDescOutro.aplicar4Venda(venda.getProdutos(), BigDecimal.ZERO, desconto);
        finalizar(venda, tela);
    }

    /**
     * The discount value is stored before calculaTotal so the new total reflects it; product
     * discounts and surcharges are recalculated next, and only then does payment entry start.
     */
    private static void finalizar(Venda venda, TelaDeVendas tela) {
        venda.setValorDesconto(total);
        venda.calculaTotal();
        venda.calcularDescontoDosProdutos();
        venda.calcularAcrescimosDosProdutos();
        VendaInformarPagamento.informar(venda, tela);
    }
}

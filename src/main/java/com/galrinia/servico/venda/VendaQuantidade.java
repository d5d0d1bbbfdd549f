/*
 * Reads a sale-item quantity as a BigDecimal from one of three sources: the sales screen's
 * quantity field, a manual weight dialog or a price dialog. Each method starts from one, and a
 * NumberFormatException is logged and shown as a warning, which leaves that default in place. The
 * first two methods also replace any result at or below zero with one, after a warning. The screen
 * argument is cast to Window for notifications, so it must be a Window at runtime.
 */
package com.galrinia.servico.venda;

import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.venda.balanca.FormRetornarPesoManual;
import com.galrinia.formulario.venda.util.FormRetornaPreco;
import com.galrinia.interfaces.TelaDeVendas;
import com.galrinia.servico.util.CalculosUtils;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;
import java.math.BigDecimal;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class VendaQuantidade {

    /**
     * For example, a field parsed as -2 triggers the finally warning and returns 1. Unparseable
     * text keeps the default of one, so the finally check stays silent.
     */
    public static BigDecimal quantidade(TelaDeVendas tela) {
        BigDecimal quantidade = BigDecimal.ONE;
        try {
            quantidade = CampoUtil.DF4Extado(tela.retornaQuantidade());
        } catch (NumberFormatException e) {
            log.error("Erro ao solicitar a quantidade, verifica os digitos informados, por gentileza informe somente caracteres alfanúmericos", e);
            NotifyManager.aviso((Window) tela, "Erro ao solicitar a quantidade, verifica os digitos informados, por gentileza informe somente caracteres alfanúmericos");
        } finally {
            if (quantidade.compareTo(BigDecimal.ZERO) <= 0) {
                NotifyManager.aviso((Window) tela, "Quantidade capturada é " + CampoUtil.converteBigDecimal2String(quantidade) + " vai ser informado o valor UM");
                quantidade = BigDecimal.ONE;
            }
        }
        return quantidade;
    }

    public static BigDecimal solicitarQuantidade(TelaDeVendas tela) {
        BigDecimal quantidade = BigDecimal.ONE;
        try {
            log.info("Solicitando quantidade modo manual..");
            quantidade = FormRetornarPesoManual.getInstancia((Window) tela);
            log.info("Quantidade capturada é {}", quantidade);
            // A value not accepted as above zero raises NegocioException. The finally block still
            // runs and rewrites the local variable, but the exception propagates, so no quantity
            // reaches the caller.
            if (!CalculosUtils.isMaior(quantidade, BigDecimal.ZERO)) {
                NotifyManager.aviso((Window) tela, "Quantidade informada é inválida..");
                throw new NegocioException("Quantidade informada é inválida..");
            }
        } catch (NumberFormatException e) {
            log.error("Erro ao solicitar a quantidade, verifica os digitos informados, por gentileza informe somente caracteres alfanúmericos", e);
            NotifyManager.aviso((Window) tela, "Erro ao solicitar a quantidade, verifica os digitos informados, por gentileza informe somente caracteres alfanúmericos");
        } finally {
            if (quantidade.compareTo(BigDecimal.ZERO) <= 0) {
                NotifyManager.aviso((Window) tela, "Quantidade capturada é " + CampoUtil.converteBigDecimal2String(quantidade) + " vai ser informado o valor UM");
                quantidade = BigDecimal.ONE;
            }
        }
        return quantidade;
    }

    public static BigDecimal quantidadeAvulsa(Window tela) {
        BigDecimal quantidade = BigDecimal.ONE;
        try {
            Optional<BigDecimal> precoInformado = FormRetornaPreco.getInstancia(tela);
            // An empty Optional from the dialog becomes zero and is returned as is, because this
            // method has no floor to one like the other two.
            quantidade = precoInformado.orElse(BigDecimal.ZERO);
        } catch (NumberFormatException e) {
            log.error("Erro ao solicitar a quantidade, verifica os digitos informados, por gentileza informe somente caracteres alfanúmericos", e);
            NotifyManager.aviso(tela, "Erro ao solicitar a quantidade, verifica os digitos informados, por gentileza informe somente caracteres alfanúmericos");
        }
        return quantidade;
    }
}

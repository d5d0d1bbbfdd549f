/*
 * Gets the quantity for a sale item in one of three ways: from the screen's quantity field, from
 * the manual weight dialog, or from the price dialog. The first two methods fall back to ONE when
 * the value cannot be parsed, and again in a `finally` block when the value is zero or negative;
 * each fallback shows a notice on the sales window. `quantidadeAvulsa` has no such zero fallback.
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VendaQuantidadeGourmet {

	private static final Logger log = LoggerFactory.getLogger(VendaQuantidadeGourmet.class);

	public static BigDecimal quantidade(TelaDeVendas tela) {

		BigDecimal quantidade = BigDecimal.ONE;

		try {
			// If parsing fails, the catch only notifies and the starting value of ONE is kept.
			quantidade = CampoUtil.DF4Extado(tela.retornaQuantidade());

		} catch (NumberFormatException e) {
			log.error("Erro ao solicitar a quantidade, verifica os digitos informados, "
					+ "por gentileza informe somente caracteres alfanúmericos", e);

			NotifyManager.aviso((Window) tela, "Erro ao solicitar a quantidade, verifica os digitos informados, "
					+ "por gentileza informe somente caracteres alfanúmericos");
		} finally {

			// This runs after both success and failure. For example, a typed 0 or -2 becomes 1,
			// with a notice naming the value that was captured.
			if (quantidade.compareTo(BigDecimal.ZERO) <= 0) {
				NotifyManager.aviso((Window) tela, "Quantidade capturada é "
						+ CampoUtil.converteBigDecimal2String(quantidade) + " vai ser informado o valor UM");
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

			// A value of zero or less throws `NegocioException` to the caller. The `finally` block
			// below still runs first, showing a second notice and resetting only the local value.
			if (!CalculosUtils.isMaior(quantidade, BigDecimal.ZERO)) {
				NotifyManager.aviso((Window) tela, "Quantidade informada é inválida..");
				throw new NegocioException("Quantidade informada é inválida..");
			}

		} catch (NumberFormatException e) {
			log.error("Erro ao solicitar a quantidade, verifica os digitos informados, "
					+ "por gentileza informe somente caracteres alfanúmericos", e);
			NotifyManager.aviso((Window) tela, "Erro ao solicitar a quantidade, verifica os digitos informados, "
					+ "por gentileza informe somente caracteres alfanúmericos");
		} finally {

			if (quantidade.compareTo(BigDecimal.ZERO) <= 0) {
				NotifyManager.aviso((Window) tela, "Quantidade capturada é "
						+ CampoUtil.converteBigDecimal2String(quantidade) + " vai ser informado o valor UM");
				quantidade = BigDecimal.ONE;
			}

		}

		return quantidade;
	}

	public static BigDecimal quantidadeAvulsa(Window tela) {
		BigDecimal quantidade = BigDecimal.ONE;

		try {
			Optional<BigDecimal> precoInformado = FormRetornaPreco.getInstancia(tela);
			// If no price is given, this returns ZERO rather than ONE. Only a parse error leaves
			// the starting value of ONE.
			quantidade = precoInformado.orElse(BigDecimal.ZERO);
		} catch (NumberFormatException e) {
			log.error(
					"Erro ao solicitar a quantidade, verifica os digitos informados, "
							+ "por gentileza informe somente caracteres alfanúmericos",
					e);
			NotifyManager.aviso(tela,
					"Erro ao solicitar a quantidade, verifica os digitos informados, "
							+ "por gentileza informe somente caracteres alfanúmericos");
		}

		return quantidade;
	}
}

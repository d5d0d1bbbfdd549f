/*
 * Records a cash supply (suprimento) into a given till. It builds a CaixaSuprimento, saves it
 * through CaixaSuprimentoController, prints or previews its receipt according to the company
 * configuration, then starts SmartNFeEnviaFechamentoDeCaixa for that till. There is no balance
 * check, and errors go to a dialog and the log instead of the caller.
 */
package com.galrinia.servico.caixa;

import com.galrinia.controller.CaixaSuprimentoController;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.integracao.smartnfe.service.SmartNFeEnviaFechamentoDeCaixa;
import com.galrinia.modelo.Caixa;
import com.galrinia.modelo.CaixaSuprimento;
import com.galrinia.util.MensagemUtil;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CaixaRealizarSuprimento {

    private static final Logger log = LoggerFactory.getLogger(CaixaRealizarSuprimento.class);

    public static void suprimento(BigDecimal valor, Caixa caixa, String texto) {
        log.info("Realizando suprimento de caixa");
        CaixaSuprimento suprimento = new CaixaSuprimento();

        // isNotBlank treats null, empty and whitespace-only text alike, so each of them gets the
        // opening-change description.
        suprimento.setDescricao(StringUtils.isNotBlank(texto) ? texto : "Saldo de abertura de caixa [Troco] ");
        suprimento.setCaixa(caixa);
        suprimento.setValor(valor);
        suprimento.setDataCriacao(LocalDateTime.now());
        try {
            CaixaSuprimentoController suprimentoController = new CaixaSuprimentoController();
            suprimentoController.salvar(suprimento);

            if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarImpressao()) {
                CaixaImprimirComprovante.imprimir(suprimento, false);
            } else {
                CaixaImprimirComprovante.visualizar(suprimento, false);
            }

            SmartNFeEnviaFechamentoDeCaixa enviaTDoCaixa = new SmartNFeEnviaFechamentoDeCaixa(caixa.getId());
            enviaTDoCaixa.execute();

        } catch (NumberFormatException number) {
            MensagemUtil.mensagemGrande("O valor informado é incorreto");
            log.error("Erro ao realizar suprimento", number);
        } catch (Exception ex) {
            // The exception message is shown to the user; a failure after salvar leaves the supply
            // saved.
            MensagemUtil.mensagemGrande("Erro ao realizar suprimento: " + ex.getMessage());
            log.error("Erro ao realizar suprimento", ex);
        }

    }
}

/*
 * Records a cash withdrawal (sangria) from a till and reports each outcome through a dialog and
 * the log rather than by throwing. Both overloads build a CaixaSangria with a description, the
 * value and the current time. They recompute the till's totals with CaixaTotalizarNativo and save
 * through CaixaSangriaController only when the total covers the value or the company configuration
 * skips that check. The two-argument form works on the till held in FormPrincipal.CAIXA and tries
 * CaixaAbrirCaixa first when that is null. The three-argument form takes the till as a parameter;
 * after saving, it also prints or previews a receipt and starts SmartNFeEnviaFechamentoDeCaixa for
 * that till.
 */
package com.galrinia.servico.caixa;

import com.galrinia.controller.CaixaSangriaController;
import com.galrinia.dto.caixa.CaixaTotalizadoSQLNativo;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.integracao.smartnfe.service.SmartNFeEnviaFechamentoDeCaixa;
import com.galrinia.modelo.Caixa;
import com.galrinia.modelo.CaixaSangria;
import com.galrinia.util.MensagemUtil;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CaixaRealizarSangria {

    private static final Logger log = LoggerFactory.getLogger(CaixaRealizarSangria.class);

    public static void sangria(BigDecimal valor, String descricaoSangria) {

        // When no till is held, an opening is attempted and the field is read again afterwards; if
        // it is still null, the getId call inside the try fails and the generic error message is
        // shown.
        if (!Optional.ofNullable(FormPrincipal.CAIXA).isPresent()) {
            CaixaAbrirCaixa caixaAbrirCaixa = new CaixaAbrirCaixa();
            caixaAbrirCaixa.abrirCaixa();
        }

        Caixa caixa = FormPrincipal.CAIXA;

        CaixaSangria sangria = new CaixaSangria();

        // An empty description is replaced by one built from the logged-in user's name and the
        // current date; descricaoSangria must not be null, since length() runs outside the try.
        if (descricaoSangria.length() < 1) {
            String descricao = "SANGRIA DO CAIXA- " + FormPrincipal.USUARIO_AUTENTICADO.getNome() + "- DATA: " + new Date().toLocaleString();
            sangria.setDescricao(descricao);
        } else {
            sangria.setDescricao(descricaoSangria);
        }

        sangria.setCaixa(caixa);
        sangria.setValor(valor);
        sangria.setDataCriacao(LocalDateTime.now());

        try {
            log.info("Realizando sangria no caixa: {}, valor {}, descricao {}", sangria.getCaixa().getId(), sangria.getValor(), sangria.getDescricao());
            CaixaTotalizadoSQLNativo ctdo = CaixaTotalizarNativo.contabilizar(caixa.getId());
            // The withdrawal is refused only when the total is strictly below the value and
            // validation is on. A total of 50 with a value of 80 shows the message and saves
            // nothing, while a value of 50 passes because compareTo returns 0.
            if (ctdo.getTotal().compareTo(valor) < 0 && !FormPrincipal.EMPRESA_CONFIGURACAO.isSangriaSemValidarTotalDoCaixa()) {
                log.info("O valor do caixa é insuficiente");
                MensagemUtil.mensagemGrande("O valor do caixa é insuficiente");
            } else {
                CaixaSangriaController sangriaController = new CaixaSangriaController();
                sangriaController.salvar(sangria);
            }
        } catch (NumberFormatException number) {
            log.error("O valor informado é incorreto");
            MensagemUtil.mensagemGrande("O valor informado é incorreto");
        } catch (Exception ex) {
            log.error("Erro ao realizar sangria", ex);
            MensagemUtil.mensagemGrande("Erro ao realizar sangria");
        }

    }

    public static void sangria(BigDecimal valor, String descricaoSangria, Caixa caixaDetalhado) {

        // Totals are computed here, before the try, so a failure in these queries reaches the
        // caller instead of the dialog.
        CaixaTotalizadoSQLNativo ctdo = CaixaTotalizarNativo.contabilizar(caixaDetalhado.getId());
        CaixaSangria sangria = new CaixaSangria();

        if (descricaoSangria.length() < 1) {
            String descricao = "SANGRIA DO CAIXA- " + FormPrincipal.USUARIO_AUTENTICADO.getNome() + "- DATA: " + new Date().toLocaleString();
            sangria.setDescricao(descricao);
        } else {
            sangria.setDescricao(descricaoSangria);
        }

        sangria.setCaixa(caixaDetalhado);
        sangria.setValor(valor);
        sangria.setDataCriacao(LocalDateTime.now());

        try {
            log.info("Realizando sangria no caixa: {}, valor {}, descricao {}", sangria.getCaixa().getId(), sangria.getValor(), sangria.getDescricao());
            if (ctdo.getTotal().compareTo(valor) < 0 && !FormPrincipal.EMPRESA_CONFIGURACAO.isSangriaSemValidarTotalDoCaixa()) {

                MensagemUtil.mensagemGrande("O valor do caixa é insuficiente");
            } else {
                CaixaSangriaController sangriaController = new CaixaSangriaController();
                sangriaController.salvar(sangria);

                if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarImpressao()) {
                    CaixaImprimirComprovante.imprimir(sangria, true);
                } else {
                    CaixaImprimirComprovante.visualizar(sangria, true);
                }

                // The withdrawal is already saved at this point, so an exception from printing or
                // from this upload is shown as the generic error without undoing it.
                SmartNFeEnviaFechamentoDeCaixa enviaTDoCaixa = new SmartNFeEnviaFechamentoDeCaixa(caixaDetalhado.getId());
                enviaTDoCaixa.execute();

            }
        } catch (NumberFormatException number) {
            log.error("O valor informado é incorreto");
            MensagemUtil.mensagemGrande("O valor informado é incorreto");
        } catch (Exception ex) {
            log.error("Erro ao realizar sangria", ex);
            MensagemUtil.mensagemGrande("Erro ao realizar sangria");
        }
    }
}

/*
 * Redeems an exchange coupon on SmartNFe while showing a progress window, then records the result
 * locally through the repository. A used-credit status marks the coupon redeemed. CREDITO_TROCA
 * also saves a new coupon built from the response and links it back to the original. Any exception
 * is logged and makes the method return null, and the progress window is closed in every case.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.CupomTrocaSmartNFe;
import com.galrinia.integracao.smartnfe.util.JsonUtil;
import com.galrinia.modelo.CupomTroca;
import com.galrinia.repositorio.CupomTrocaRepository;

import java.math.BigDecimal;

import org.slf4j.LoggerFactory;

public class SmartNFeConfirmarCupomTroca {

    private static final org.slf4j.Logger log = LoggerFactory.getLogger(SmartNFeConfirmarCupomTroca.class);

    public static CupomTrocaSmartNFe confirmar(CupomTrocaRepository repository, CupomTroca cupomTroca) {

        CupomTrocaSmartNFe response = null;

        FormRotina rotina = FormRotina.getInstancia();

        rotina.setVisible(true);
        rotina.exibir("Consultando cupom de troca...");

        try {

            String token = SmartNFeUtils.criarToken();

            response = SmartNFeUtils.usarCupomTroca(token,
                    cupomTroca.getCupom(),
                    cupomTroca.getValorUsado());

            // The response is serialized once, and the same JSON is stored on the original coupon
            // and, in the exchange branch, on the new coupon too.
            String json = JsonUtil.toJson(response);

            rotina.exibir("Cupom registrado..");

            if (response != null) {
                // Both status spellings are accepted as used credit. Any status other than these
                // and CREDITO_TROCA leaves local data unchanged, but the response is still
                // returned.
                if ("CREDITO_UTILIZADO".equals(response.getStatusTroca()) || "CREDITO_UTILIADO".equals(response.getStatusTroca())) {
                    cupomTroca.setResgatado(true);
                    cupomTroca.setJson_cupom_retorno(json);
                    repository.salvar(cupomTroca);
                } else if ("CREDITO_TROCA".equals(response.getStatusTroca())) {
                    cupomTroca.setResgatado(true);
                    cupomTroca.setJson_cupom_retorno(json);
                    // converter fills the new coupon from the response. It is then marked
                    // non-partial, with used and remaining values set to zero.
                    CupomTroca cupom = new CupomTroca();
                    cupom.converter(response);
                    cupom.setIdcupom_origem(cupomTroca.getId());
                    cupom.setNumero_cupom_origem(cupomTroca.getCupom());
                    cupom.setParcial(false);
                    cupom.setValorUsado(BigDecimal.ZERO);
                    cupom.setValorRestante(BigDecimal.ZERO);
                    cupom.setJson_cupom(json);
                    // The new coupon is saved first, and its id is then read and stored as
                    // cupomRetorno on the original, which is saved afterwards.
                    repository.salvar(cupom);
                    cupomTroca.setCupomRetorno(String.valueOf(cupom.getId()));
                    repository.salvar(cupomTroca);
                }
            }
        } catch (Exception e) {
            log.error("Erro ao consultar cupom de troca", e);
            // A failure therefore looks the same to the caller as an API call that returned no
            // body.
            response = null;
        } finally {
            rotina.fechar();
        }

        return response;

    }
}

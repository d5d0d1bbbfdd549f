/*
 * Asks the operator for an exchange-coupon number and looks it up on the Smart NFe service. When
 * the coupon's status allows use, it works out how much of the coupon pays the current amount. The
 * coupon is stored as JSON through the shared repository, and its id and used value are written
 * onto the payment record before the callback runs. Already-used coupons produce a warning, while
 * other statuses and a null response end with no message. The progress dialog is closed on every
 * path.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.formulario.venda.troca.FormConsultarCupomTroca;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.CupomTrocaSmartNFe;
import com.galrinia.integracao.smartnfe.util.JsonUtil;
import com.galrinia.interfaces.Command;
import com.galrinia.modelo.CupomTroca;
import com.galrinia.modelo.VendaPagamento;
import com.galrinia.repositorio.CupomTrocaRepository;
import com.galrinia.util.notification.NotifyManager;

import java.math.BigDecimal;
import java.util.Optional;

import javax.swing.JDialog;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class SmartNFeConsultarCupomTroca {

    /**
     * Static, so one repository instance serves every call.
     */
    private static CupomTrocaRepository repository = new CupomTrocaRepository();


    public static void consultar(JDialog tela, VendaPagamento reg, BigDecimal valor, Command funcao) {

        Optional<String> numeroCupom = FormConsultarCupomTroca.getInstancia(tela);

        if (numeroCupom.isPresent()) {

            FormRotina rotina = FormRotina.getInstancia();
            rotina.setVisible(true);
            rotina.exibir("Consultando cupom de troca...");

            try {

                String token = SmartNFeUtils.criarToken();

                CupomTrocaSmartNFe response = SmartNFeUtils.consultarCupomTroca(token, numeroCupom.get());

                rotina.exibir("Cupom consultado..");

                if (response != null) {

                    if ("ESTOQUE_PROCESSADO".equals(response.getStatusTroca()) || "CREDITO_TROCA".equals(response.getStatusTroca())) {

                        CupomTroca cupom = new CupomTroca();
                        cupom.setJson_cupom(JsonUtil.toJson(response));
                        cupom.converter(response);

                        // BigDecimal.compareTo returns 1 only when valor exceeds the coupon total,
                        // so the coupon never covers more than its total: valor 150 against total
                        // 100 uses 100 and leaves 0.
                        if (valor.compareTo(response.getValorTotal()) == 1) {
                            cupom.setParcial(false);
                            cupom.setValorUsado(response.getValorTotal());
                            cupom.setValorRestante(BigDecimal.ZERO);
                            valor = response.getValorTotal();
                        } else {
                            // Here valor is at most the total: valor 60 against total 100 gives
                            // used 60, partial, remaining 40, while valor 100 against 100 gives
                            // used 100, not partial, remaining 0.
                            cupom.setValorUsado(valor);
                            if (valor.compareTo(response.getValorTotal())  < 0) {
                                cupom.setParcial(true);
                                cupom.setValorRestante(response.getValorTotal().subtract(valor));
                            } else {
                                cupom.setParcial(false);
                                cupom.setValorRestante(BigDecimal.ZERO);
                            }
                        }

                        repository.salvar(cupom);

                        reg.setCupom_troca(true);
                        // Read after salvar, so the payment record gets the id the coupon holds
                        // once saved.
                        reg.setNumero_cupom_troca(cupom.getId());
                        reg.setValor_usado_cupom_troca(cupom.getValorUsado());

                        // Runs only after the coupon is saved and the payment record filled in.
                        funcao.exec();

                    } else if ("CREDITO_UTILIZADO".equals(response.getStatusTroca()) || "CREDITO_UTILIADO".equals(response.getStatusTroca())) {
                        log.error("Cupom de troca já foi utilizado.");
                        NotifyManager.aviso(tela, "Cupom de troca já foi utilizado.");
                    }

                }

            } catch (Exception e) {
                log.error("Erro ao consultar cupom de troca", e);
                // Any failure, from token creation through saving or the callback, is shown with
                // the exception's own message.
                NotifyManager.aviso(tela, e.getMessage());
            } finally {
                rotina.fechar();
            }
        } else {
            NotifyManager.aviso(tela, "Informe um cupom válido!");
        }
    }
}

/*
 * One handler in a FinalizaVenda chain that finishes a sale only when it is a quote, returning 1
 * for a quote and -1 otherwise. A quote is numbered if it has never been saved or has no number,
 * then dated and closed. After that it is either sent to Smart TEF on the POS, or recorded, saved
 * and printed directly.
 */
package com.galrinia.servico.venda;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.integracao.poscontrole.SmartTEFPosControleServiceOrcamento;
import com.galrinia.interfaces.FinalizaVenda;
import com.galrinia.modelo.Venda;
import com.galrinia.repositorio.VendaRepository;

import java.awt.Window;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FinalizadorDeOrcamento extends FinalizaVenda {

    private static final Logger log = LoggerFactory.getLogger(FinalizadorDeOrcamento.class);

    public FinalizadorDeOrcamento(FinalizaVenda proximo) {
        super(proximo);
        log.info("FinalizadorDeOrcamento");
    }

    @Override
    protected int finalizar(Window tela, Venda venda, VendaRepository repository) {

        log.info("finalizar");

        int retorno = -1;

        if (venda.isOrcamento()) {

            log.info("orcamento");

            log.info("Verificando se o orçamento já foi gravado alguma vez no banco");
            // A quote that already has an id and a number keeps its number when finalized again.
            if ((venda.getId() == null || StringUtils.isBlank(venda.getNumeroOrcamento()))) {
                venda.setNumeroOrcamento(FormPrincipal.EMPRESA.getPonteiro().criarNumeroOrcamento());
            }

            log.info("Setando a data da venda");
            venda.setDataVenda(new Date());

            log.info("Fechando o orçamento");
            venda.fecharOrcamento();

            log.info("Validando se o orçamento tem pagamentos para ser enviados a smart tef");
            // Smart TEF is used only when POS control is active and the payments call for it:
            // either a quote payment meant for Smart, or delivery mode with a Smart payment.
            if (FormPrincipal.EMPRESA.getPosControle().isPosControleAtivo() && (venda.pagamentoEnviaOrcamentoSmart() || (venda.getModoDeliver() && venda.pagamentoSmart()))) {
                log.info("Enviando orçamento para o smart tef");
                SmartTEFPosControleServiceOrcamento.inicializaTef(tela, venda);
                log.info("Verificando se o pagamento foi criado");
                // If the Smart TEF payment was not created, the quote is neither saved nor
                // printed.
                if (venda.isPagamento_smart_tef_criado()) {
                    log.info("Pagamento criado");
                    repository.salvar(venda);
                    log.info("Imprimindo orçamento");
                    venda.imprimirComprovante();
                 retorno = 1;
                }
            } else {
                log.info("Gravando orçamento");
                venda.gravar(tela);
                repository.salvar(venda);

                log.info("Imprimindo orçamento");
                venda.imprimirComprovante();
            }

            // Every quote returns 1, including one whose Smart TEF payment was not created.
            retorno = 1;
        }

        return retorno;
    }
}

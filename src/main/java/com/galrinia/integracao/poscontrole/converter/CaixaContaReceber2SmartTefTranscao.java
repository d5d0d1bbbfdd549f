/*
 * Builds a card-payment transaction for an account-receivable payment. It fills in a coupon number
 * taken from the current time, a fixed client label, the logged-in user's name, the payment id and
 * the payment value.
 */
package com.galrinia.integracao.poscontrole.converter;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.CaixaContaReceber;
import com.galrinia.modelo.SmartTefTransacao;
import com.galrinia.util.DataUtil;

import java.time.LocalDateTime;

public class CaixaContaReceber2SmartTefTranscao {
    public static SmartTefTransacao converter(CaixaContaReceber pagamento){
        var transacao = new SmartTefTransacao();
        transacao.setNumeroCupom(DataUtil.asTEFCupom(LocalDateTime.now()));
        transacao.setCliente("RECEBIMENTO DE CONTAS");
        transacao.setCpf(FormPrincipal.USUARIO_AUTENTICADO.getNome());
        transacao.setIdVenda(pagamento.getId());
        // Installments are 0 and paint amount is 1, the same fixed values the sale converter uses.
        transacao.setParcelas(0);
        transacao.setPaintAmout(1);
        transacao.setValor(pagamento.getValor());
        return transacao;
    }

}

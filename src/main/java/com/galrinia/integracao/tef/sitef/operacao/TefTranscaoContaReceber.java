/*
 * Charges an account receivable through TefService as a stand-alone transaction and records on the
 * account whether the transaction was confirmed.
 */
package com.galrinia.integracao.tef.sitef.operacao;

import com.galrinia.modelo.CaixaContaReceber;
import com.galrinia.modelo.TefTransacao;

import java.awt.Window;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TefTranscaoContaReceber {

    private static final Logger log = LoggerFactory.getLogger(TefTranscaoContaReceber.class);


    public static void transacionar(Window tela, CaixaContaReceber contaReceber) {

        log.info("Transacionando conta a receber");

        TefTransacao tefTransacao = new TefTransacao();
        tefTransacao.popular(contaReceber.getTipoPagamento().getCodigoFuncaoTef(),
                contaReceber.getValor());

        TefService.inicializaTefTransacao(tela, tefTransacao, true);

        // TefService sets confirmado only after finalizing. On a caught error, the flag keeps the
        // value it had before the call.
        contaReceber.setAutorizado(tefTransacao.isConfirmado());

        log.info("Conta a receber transacionada com sucesso");

    }


}

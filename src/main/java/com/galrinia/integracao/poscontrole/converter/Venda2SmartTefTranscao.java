/*
 * Builds a card-payment transaction from a sale. Client name and document come from the sale's
 * customer when one is set, and otherwise from the station and the logged-in user. The charged
 * value is the total net of trade-in, discount and surcharge.
 */
package com.galrinia.integracao.poscontrole.converter;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.SmartTefTransacao;
import com.galrinia.modelo.Venda;
import com.galrinia.util.DadosEstacao;
import com.galrinia.util.DataUtil;

import java.time.LocalDateTime;
import java.util.Optional;

public class Venda2SmartTefTranscao {
    public static SmartTefTransacao converter(Venda pagamento){
        var transacao = new SmartTefTransacao();
        transacao.setNumeroCupom(DataUtil.asTEFCupom(LocalDateTime.now()));
        if(pagamento.getClienteVenda()!= null) {
            // A customer is present, but its name or CPF/CNPJ may still be null, so fixed defaults
            // fill either gap.
            transacao.setCliente(Optional.ofNullable(pagamento.getNomeCliente()).orElse("Consumidor Final"));
            transacao.setCpf(Optional.ofNullable(pagamento.getClienteVenda().getCpfCnpj()).orElse("999.999.999-99"));
        }else {
            // With no customer, the station name and the user's name take the client and document
            // slots.
            transacao.setCliente(DadosEstacao.NOME_MAQUINA);
            transacao.setCpf(FormPrincipal.USUARIO_AUTENTICADO.getNome());
        }
        transacao.setIdVenda(pagamento.getId());
        transacao.setParcelas(0);
        transacao.setPaintAmout(1);
        // For example, a total of 100 with a trade-in of 10, a discount of 5 and a surcharge of 2
        // gives 100 - 10 - 5 + 2 = 87.
        transacao.setValor(pagamento.getValorTotal()
                .subtract(pagamento.valorTroca())
                .subtract(pagamento.getValorDesconto())
                .add(pagamento.getValorAcrescimo()));

        return transacao;
    }

}

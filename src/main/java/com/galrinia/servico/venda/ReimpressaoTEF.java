/*
 * Reprints the two stored TEF receipt copies of a payment, or tells the user that the payment is
 * not a TEF one.
 */
package com.galrinia.servico.venda;

import com.galrinia.dto.tef.TefComprovante;
import com.galrinia.modelo.VendaPagamento;
import com.galrinia.servico.tef.TefImprimirComprovante;
import com.galrinia.util.MensagemUtil;

public class ReimpressaoTEF {

    public static void reimprimir(VendaPagamento pagamento) {

        // The flag on the payment type decides; each copy is sent as its own TefComprovante, first
        // copy 1 and then copy 2.
        if (pagamento.getTipoPagamento().getVendaAtivarTef()) {
            TefComprovante dto = new TefComprovante();
            dto.setTitulo("TEF IMPRESSAO 1-VIA");
            dto.setConteudo(pagamento.getImpressao1Via());
            TefImprimirComprovante.imprimir(dto);

            TefComprovante dto2 = new TefComprovante();
            dto2.setTitulo("TEF IMPRESSAO 2-VIA");
            dto2.setConteudo(pagamento.getImpressao2Via());
            TefImprimirComprovante.imprimir(dto2);
        } else {
            MensagemUtil.mensagemGrande("Pagamento não é do tipo TEF");
        }
    }
}

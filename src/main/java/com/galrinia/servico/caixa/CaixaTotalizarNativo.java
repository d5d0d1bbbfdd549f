/*
 * Builds a CaixaTotalizadoSQLNativo for one till id from CaixaRepository sums. These cover overall
 * sales, receipts, withdrawals and supplies, then sales and receipts per payment form, then the
 * list of receipts, before the DTO's own totalizarCaixa and agruparValores run. Each figure is a
 * separate repository call, 25 in all per invocation. CaixaRealizarSangria compares the resulting
 * total with a withdrawal's value.
 */
package com.galrinia.servico.caixa;

import com.galrinia.dto.caixa.CaixaTotalizadoSQLNativo;
import com.galrinia.enuns.FormaPagamentoNFe;
import com.galrinia.repositorio.CaixaRepository;

import java.math.BigDecimal;

public class CaixaTotalizarNativo {

    public static CaixaTotalizadoSQLNativo contabilizar(Long id) {
        // One repository per call: it keeps its EntityManager in a field, and the totals are asked
        // both on the Swing thread and by the background closing upload (SmartNFeEnviaFechamentoDeCaixa).
        CaixaRepository repository = new CaixaRepository();

        CaixaTotalizadoSQLNativo caixa = new CaixaTotalizadoSQLNativo();

        caixa.setTotalVenda(repository.somaPagamentosPorCaixa(id));       
        caixa.setTotalRecebimentos(repository.somaRecebimentosPorCaixa(id));
        caixa.setTotalSangrias(repository.somaSangriasPorCaixa(id));
        caixa.setTotalSuprimentos(repository.somaSuprimentoPorCaixa(id));

        // Sales use somaPagamentosPorCaixa with a form and receipts use
        // somaRecebimentosPorCaixaForma; each form from here through cheque gets one of each.
        caixa.setTotalVendaDinheiro(repository.somaPagamentosPorCaixa(id, FormaPagamentoNFe.DINHEIRO));
        caixa.setTotalRecebimentosDinheiro(repository.somaRecebimentosPorCaixaForma(id, FormaPagamentoNFe.DINHEIRO));
        
        caixa.setTotalVendaCartaoCredito(repository.somaPagamentosPorCaixa(id, FormaPagamentoNFe.CARTAO_DE_CREDITO));
        caixa.setTotalRecebimentosCartaoCredito(repository.somaRecebimentosPorCaixaForma(id, FormaPagamentoNFe.CARTAO_DE_CREDITO));
        
        caixa.setTotalVendaCartaoDebito(repository.somaPagamentosPorCaixa(id, FormaPagamentoNFe.CARTAO_DE_DEBITO));
        caixa.setTotalRecebimentosCartaoDebito(repository.somaRecebimentosPorCaixaForma(id, FormaPagamentoNFe.CARTAO_DE_DEBITO));
        
        caixa.setTotalVendaCheque(repository.somaPagamentosPorCaixa(id, FormaPagamentoNFe.CHEQUE));
        caixa.setTotalRecebimentosCheque(repository.somaRecebimentosPorCaixaForma(id, FormaPagamentoNFe.CHEQUE));
        
        // Store credit, others and boleto get only a sales figure; deposit receipts are set here
        // and deposit sales further down.
        caixa.setTotalVendaCreditoLoja(repository.somaPagamentosPorCaixa(id, FormaPagamentoNFe.CREDITO_LOJA));
        caixa.setTotalVendaOutros(repository.somaPagamentosPorCaixa(id, FormaPagamentoNFe.OUTROS));        
        caixa.setTotalVendaBoleto(repository.somaPagamentosPorCaixa(id, FormaPagamentoNFe.BOLETO_BANCARIO));
        caixa.setTotalRecebimentosDeposito(repository.somaRecebimentosPorCaixaForma(id, FormaPagamentoNFe.DEPOSITO_BANCARIO));
        
        BigDecimal pix = BigDecimal.ZERO;

        // PIX, static PIX and digital wallet transfer are merged: sales of 10, 5 and 3 give a PIX
        // total of 18.
        pix = pix.add(repository.somaPagamentosPorCaixa(id, FormaPagamentoNFe.PIX))
                .add(repository.somaPagamentosPorCaixa(id, FormaPagamentoNFe.PIX_ESTATICO))
                .add(repository.somaPagamentosPorCaixa(id, FormaPagamentoNFe.TRANSFERENCIA_CARTEIRA_DIGITAL));
        caixa.setTotalVendaPix(pix);

        BigDecimal recebimentoPix = BigDecimal.ZERO;
        
        recebimentoPix = recebimentoPix.add(repository.somaRecebimentosPorCaixaForma(id, FormaPagamentoNFe.PIX))
                .add(repository.somaRecebimentosPorCaixaForma(id, FormaPagamentoNFe.PIX_ESTATICO))
                .add(repository.somaRecebimentosPorCaixaForma(id, FormaPagamentoNFe.TRANSFERENCIA_CARTEIRA_DIGITAL));
        caixa.setTotalRecebimentosPix(recebimentoPix);

        // Wallet transfers are also stored on their own, so the same amount appears both here and
        // inside the PIX total.
        caixa.setTotalVendaTransferencia(repository.somaPagamentosPorCaixa(id, FormaPagamentoNFe.TRANSFERENCIA_CARTEIRA_DIGITAL));

        caixa.setTotalVendaDeposito(repository.somaPagamentosPorCaixa(id, FormaPagamentoNFe.DEPOSITO_BANCARIO));

        caixa.setRecebimentos(repository.recebimentosPorCaixa(id));
        // Called last, once every sum and the receipt list are set on the DTO.
        caixa.totalizarCaixa();
        caixa.agruparValores();

        return caixa;
    }

}

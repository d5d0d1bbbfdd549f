/*
 * Sums a till's sale payments per payment form in memory and keeps the results in static fields.
 * somarValoresDoCaixa loads the till's VendaPagamento list, keeps only payments of closed sales
 * that are not quotes, and totals each form in its own pass over the list. estadoCaixa reads the
 * till's state flag. The fields are shared by every caller and each run overwrites them, so they
 * hold the figures of the last till summed.
 */
package com.galrinia.servico.caixa;

import com.galrinia.enuns.EstadoVenda;
import com.galrinia.enuns.FormaPagamentoNFe;
import com.galrinia.enuns.TipoVenda;
import com.galrinia.modelo.Caixa;
import com.galrinia.modelo.VendaPagamento;
import com.galrinia.repositorio.VendaPagamentoRepository;

import java.math.BigDecimal;
import java.util.List;

public class CaixaRotinaFecharCaixa {

    private static BigDecimal valorTotal = BigDecimal.ZERO;
    /**
     * Cash plus card plus cheque; store credit and other forms are left out.
     */
    private static BigDecimal valorFechamento = BigDecimal.ZERO;
    /**
     * Set to the cash total only.
     */
    private static BigDecimal valorTotalAvista = BigDecimal.ZERO;
    private static BigDecimal valorVendasDinheiro = BigDecimal.ZERO;
    private static BigDecimal valorVendasCheque = BigDecimal.ZERO;
    private static BigDecimal valorVendasCredito = BigDecimal.ZERO;
    private static BigDecimal valorVendasCartao = BigDecimal.ZERO;
    private static BigDecimal valorVendasOutros = BigDecimal.ZERO;
    private static BigDecimal valorContasRecebidasDinheiro = BigDecimal.ZERO;

    /**
     * Each filter skips null list entries but not a null payment type, form or sale, which would
     * throw. A payment counts only when its sale is FECHADA and its type is not ORCAMENTO.
     */
    private static void somarValoresDoCaixa(Caixa pCaixa) {
        //pego as vendas do caixa pela classe caixa         
        VendaPagamentoRepository vpRepository = new VendaPagamentoRepository();
        List<VendaPagamento> vendasPagamentoPorCaixa = vpRepository.vendasPagamentosPorCaixa(pCaixa);

        valorVendasDinheiro = vendasPagamentoPorCaixa.stream()
                .filter(f -> f != null
                && f.getTipoPagamento().getFormaPagamento().getFormaNFe()
                        .equals(FormaPagamentoNFe.DINHEIRO)
                && f.getVenda().getEstadoVenda().equals(EstadoVenda.FECHADA)
                && !f.getVenda().getTipoVenda().equals(TipoVenda.ORCAMENTO))
                .map(VendaPagamento::getValor).reduce(BigDecimal.ZERO, BigDecimal::add);

        // Debit and credit card payments are added into one figure.
        valorVendasCartao = vendasPagamentoPorCaixa.stream()
                .filter(f -> f != null
                && (f.getTipoPagamento().getFormaPagamento().getFormaNFe()
                        .equals(FormaPagamentoNFe.CARTAO_DE_DEBITO)
                || f.getTipoPagamento().getFormaPagamento().getFormaNFe()
                        .equals(FormaPagamentoNFe.CARTAO_DE_CREDITO))
                && f.getVenda().getEstadoVenda().equals(EstadoVenda.FECHADA)
                && !f.getVenda().getTipoVenda().equals(TipoVenda.ORCAMENTO))
                .map(VendaPagamento::getValor).reduce(BigDecimal.ZERO, BigDecimal::add);

        valorVendasCheque = vendasPagamentoPorCaixa.stream()
                .filter(f -> f != null
                && f.getTipoPagamento().getFormaPagamento().getFormaNFe()
                        .equals(FormaPagamentoNFe.CHEQUE)
                && f.getVenda().getEstadoVenda().equals(EstadoVenda.FECHADA)
                && !f.getVenda().getTipoVenda().equals(TipoVenda.ORCAMENTO))
                .map(VendaPagamento::getValor).reduce(BigDecimal.ZERO, BigDecimal::add);

        valorVendasCredito = vendasPagamentoPorCaixa.stream()
                .filter(f -> f != null
                && f.getTipoPagamento().getFormaPagamento().getFormaNFe()
                        .equals(FormaPagamentoNFe.CREDITO_LOJA)
                && f.getVenda().getEstadoVenda().equals(EstadoVenda.FECHADA)
                && !f.getVenda().getTipoVenda().equals(TipoVenda.ORCAMENTO))
                .map(VendaPagamento::getValor).reduce(BigDecimal.ZERO, BigDecimal::add);

        valorVendasOutros = vendasPagamentoPorCaixa.stream()
                .filter(f -> f != null
                && f.getTipoPagamento().getFormaPagamento().getFormaNFe()
                        .equals(FormaPagamentoNFe.OUTROS)
                && f.getVenda().getEstadoVenda().equals(EstadoVenda.FECHADA)
                && !f.getVenda().getTipoVenda().equals(TipoVenda.ORCAMENTO))
                .map(VendaPagamento::getValor).reduce(BigDecimal.ZERO, BigDecimal::add);

        valorTotalAvista = valorVendasDinheiro;

        // With cash 100, card 50, cheque 20 and store credit 30, valorFechamento is 170, since
        // store credit and others are not part of it.
        valorFechamento = (valorVendasDinheiro.add(valorVendasCartao)
                .add(valorVendasCheque));
    }

    private static boolean estadoCaixa(Caixa caixa) {
        // Returns true only for Boolean.TRUE and false for FALSE; a null state throws because
        // equals is called on it.
        if (caixa.getEstado().equals(Boolean.TRUE)) {
            return Boolean.TRUE;
        }

        return Boolean.FALSE;
    }

}

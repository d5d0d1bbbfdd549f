package com.galrinia.interfaces;

import com.galrinia.dto.venda.PagamentoSelecaoGourmet;
import com.galrinia.modelo.TipoPagamento;

/**
 * Interface para gerenciar ações da tela de pagamento.
 *
 */
public interface Pagamento {

    /**
     * Passa a TelaDeVendas para a tela de pagamento, só após isso que é
     * possível controlar o processo de pagamento.
     *
     * @param tela
     */
    public void informarTelaDeVenda(TelaDeVendas tela);

    
    /**
     * Clears the payments already entered on the payment screen.
     */
    public void removerPagamentos();
    
    /**
     * Processa e soma o valor digitado na combobox de valor. Após isso escolhe
     * um tipo de pagamento no combo TipoPagamento.
     */
    public void processarValorPagamento();

    /**
     * Emiti Cupom Fiscal para a impressora do PDV. Informa o número do caixa
     * para o usuário e solicita confirmação de impressão.
     */
    public void iniciarEmissaoNFCe();

    /**
     * Após processar pagamento e salvar a venda, se necessário, é chamado o
     * método para emitir o cupom fiscal.
     */
    public void confirmarGerarNFe();

    /**
     * Emiti uma mensagem ao operador do caixa de não emitir documento fiscal.
     */
    public void cancelarEmissaoNFCe();

    /**
     * Seta o foco do teclado para o TipoPagamento.
     *
     * @param tipo
     */
    public void focoSelecaoPagamento(TipoPagamento tipo);

    /**
     * Seta o foco do teclado para o TipoPagamentoSelecao no pai
     * (TelaDePagamento).
     *
     * @param pagamento
     */
    public void focoPagamentoSelecionado(PagamentoSelecaoGourmet pagamento);

}

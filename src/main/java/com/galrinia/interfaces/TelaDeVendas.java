package com.galrinia.interfaces;

import com.galrinia.enuns.TipoVenda;
import com.galrinia.modelo.Produto;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaProduto;
import com.galrinia.modelo.Vendedor;

import java.math.BigDecimal;

 /*
 * Classe para gerenciamento de Telas de Vendas
 */
public interface TelaDeVendas {

    /**
     * Resets the sale screen fields.
     */
    public void limparTela();

    public void informarVenda(Venda venda);

    public void focoNoCampoCodigo();

    public void mensagemDeSejaBemVindo();

    public void informarTotalVenda();

    /**
     * Handles the sale according to the given sale type.
     */
    public void processarVenda(Venda venda, TipoVenda tipoVenda);

    /**
     * Shows the change already formatted as text.
     */
    public void informarTroco(String troco);

    public void resetarQuantidade();

    public void resetarUltimaVendaCancelada();

    /**
     * Quantity as typed in the field, returned as text.
     */
    public String retornaQuantidade();

    public void informarObservacao(String obs);

    public void informarQuantidade(String qtd);

    /**
     * Size measure of the sales screen, used by callers to fit the layout.
     */
    public int tamanhoTela();

    public void removerItem(VendaProduto item);

    public void limparObservacoes();

    public void fecharJanelaDireto();

    public void limparVendaCaixaAndamento();

    /**
     * Informa o vendedor selecionado para TelaDeVendas.
     *
     * @param vendedor
     */
    public void informarVendedor(Vendedor vendedor);

    /**
     * Após pesquisar um produto na tela pesquisar, este método direciona a
     * informação para o campo código.
     *
     * @param produto
     * @param quantidade
     */
    public void devolverCondiciona(Produto produto, BigDecimal quantidade);

    /**
     * Atualiza a lista de itens.
     */
    public void atualizarListaDeItens();

    /**
     * Selects the price in the given table row for the current item.
     */
    public void selecionarPrecoPraticado(int row);

    public void limparPrecoPraticado();

    public void informarMultiPrecoPreferencial();

    /**
     * Adds a combo product with its quantity, cost and notes to the sale.
     */
    public void registrarCombo(Produto produto, BigDecimal quantidade, BigDecimal custo, String observacoes);
}

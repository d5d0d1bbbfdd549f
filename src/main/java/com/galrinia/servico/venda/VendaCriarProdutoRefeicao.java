/*
 * Adds a meal line to a sale: it looks up the default product, sets the given unit price, quantity
 * and description on a new item and appends the item to the sale. If no default product exists it
 * throws a NegocioException and leaves the sale unchanged.
 */
package com.galrinia.servico.venda;

import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.Produto;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaProduto;
import com.galrinia.servico.produto.ProdutoPadrao;

import java.math.BigDecimal;
import java.util.Optional;

public class VendaCriarProdutoRefeicao {

    public void criar(Venda venda, String descricao, BigDecimal quantidade, BigDecimal unidade, BigDecimal total) {
        ProdutoPadrao produtoPadrao = new ProdutoPadrao();
        Optional<Produto> p = produtoPadrao.buscar();
        if (p.isPresent()) {
            VendaProduto item = new VendaProduto();
            item.setPrecoUnidade(unidade);
            item.adicionar(1, venda, p.get(), quantidade);
            item.setDescricao(descricao);
            venda.adicionarProduto(item);
        } else {
            throw new NegocioException("Produto padrão para refeição não localizado com o código padrão");
        }
    }
}

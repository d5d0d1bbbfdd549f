/*
 * Tracks one combo item while it is assembled, recomputing total as price times current quantity
 * after each quantity change.
 */
package com.galrinia.dto.venda;

import com.galrinia.modelo.ProdutoComboAgrupamento;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ComboItemMontagem {

    private ProdutoComboAgrupamento agrupamento;
    private String descricao;
    private boolean obrigatorio;
    private Long idProduto;
    private Integer quantidadeAtual;
    private BigDecimal preco;
    private BigDecimal total;

    /**
     * Fails with NullPointerException if preco or quantidadeAtual is null; preco 2.50 with
     * quantity 3 gives 7.50.
     */
    public void calculaTotal(){
        this.total = this.preco.multiply(BigDecimal.valueOf(quantidadeAtual));
    }

    public void incrementaQuantidade(){
        this.quantidadeAtual++;
        calculaTotal();
    }

    public void diminuirQuantidade(){
        // Quantity stops at 1, yet the total is still recalculated.
        if (this.quantidadeAtual > 1){
            this.quantidadeAtual--;
        }
        calculaTotal();
    }
}

/*
 * Plain holder for one product line: code, description, unit, quantity and unit price, with
 * getValorTotal returning quantity times price.
 */
package com.galrinia.formulario.componente.tabela;

import java.math.BigDecimal;

public class ProdutoTable {

    private String codigo;
    private String descricao;
    private String UN;
    private BigDecimal quantidade;
    private BigDecimal valor;

    public ProdutoTable(String codigo, String descricao, String UN, BigDecimal quantidade, BigDecimal valor) {
        this.codigo = codigo;
        this.descricao = descricao;
        this.UN = UN;
        this.quantidade = quantidade;
        this.valor = valor;
    }

    public BigDecimal getValorTotal() {
        // Nulls are written back into the fields as ZERO, so after this call getQuantidade and
        // getValor return zero rather than null.
        if(quantidade == null){
            quantidade = BigDecimal.ZERO;
        }
        if(valor == null){
            valor = BigDecimal.ZERO;
        }
        // BigDecimal multiply keeps full precision, with a scale equal to the sum of the operands'
        // scales: 2 times 3.50 gives 7.00.
        return quantidade.multiply(valor);
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getUN() {
        return UN;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setUN(String UN) {
        this.UN = UN;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }
}

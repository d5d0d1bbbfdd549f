package com.galrinia.dto.venda;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Classe para calcular o troco em uma operação de venda.
 * Esta classe fornece métodos para calcular o troco com base no valor da operação e no valor recebido.
 * Ela também inclui métodos para definir e obter a descrição da operação, o valor recebido e o valor do troco.
 */
public class OperacaoTroco {

    /**
     * Descrição da operação.
     */
    private String descricao;

    /**
     * Valor da operação.
     */
    private BigDecimal valorOperacao = BigDecimal.ZERO;

    /**
     * Valor recebido.
     */
    private BigDecimal valorRecebido = BigDecimal.ZERO;

    /**
     * Valor do troco.
     */
    private BigDecimal valorTroco = BigDecimal.ZERO;

    /**
     * Obtém o valor da operação.
     *
     * @return o valor da operação
     */
    public BigDecimal getValorOperacao() {
        return valorOperacao;
    }

    /**
     * Define o valor da operação.
     *
     * @param valorOperacao o valor da operação a ser definido
     */
    public void setValorOperacao(BigDecimal valorOperacao) {
        this.valorOperacao = valorOperacao;
    }

    /**
     * Obtém o valor recebido.
     *
     * @return o valor recebido
     */
    public BigDecimal getValorRecebido() {
        return valorRecebido;
    }

    /**
     * Define o valor recebido.
     *
     * @param valorRecebido o valor recebido a ser definido
     */
    public void setValorRecebido(BigDecimal valorRecebido) {
        this.valorRecebido = valorRecebido;
    }

    /**
     * Obtém o valor do troco.
     *
     * @return o valor do troco
     */
    public BigDecimal getValorTroco() {
        return valorTroco;
    }

    /**
     * Define o valor do troco.
     *
     * @param valorTroco o valor do troco a ser definido
     */
    public void setValorTroco(BigDecimal valorTroco) {
        this.valorTroco = valorTroco;
    }

    /**
     * Calcula o troco, com base na diferença entre o valor recebido e o valor da operação.
     * Define também o valor do troco.
     * Deve ser chamado depois de atribuir o valor recebido.
     *
     * @return o valor do troco calculado
     */
    public BigDecimal calcularTroco() {
        // Change is received minus operation, rounded to 2 places with HALF_DOWN, so 10.005
        // becomes 10.00; it is negative when too little was received, and because valorRecebido
        // starts at zero, calling this before setting it gives minus the operation value.
        this.valorTroco = this.valorRecebido.subtract(this.valorOperacao).setScale(2, RoundingMode.HALF_DOWN);
        return this.valorTroco;
    }

    /**
     * Calcula o valor restante da operação após subtrair o troco do valor da operação.
     *
     * @return o valor restante da operação
     */
    public BigDecimal valorRestante() {
        // Uses the stored valorTroco, so it reflects the last calcularTroco or setValorTroco call;
        // with the default zero change it returns the full operation value.
        return this.valorOperacao.subtract(this.valorTroco);
    }

    /**
     * Obtém a descrição da operação.
     *
     * @return a descrição da operação
     */
    public String getDescricao() {
        return descricao;
    }

    /**
     * Define a descrição da operação.
     *
     * @param descricao a descrição da operação a ser definida
     */
    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}

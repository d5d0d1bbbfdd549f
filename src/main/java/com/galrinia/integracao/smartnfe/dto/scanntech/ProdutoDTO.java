/*
 * Plain data holder for a product record whose fields Lombok's @Data turns into getters, setters,
 * equals, hashCode and toString; it nests payment entries, each with its own list of card entries.
 */
package com.galrinia.integracao.smartnfe.dto.scanntech;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

@Data
public class ProdutoDTO {
    // Campos do produto
    private Boolean ativa;
    private String autor_descricao;
    private String beneficios;
    private String codigo;
    private Integer codigo_tipo_pagamento;
    private LocalDateTime data_cadastro;
    private LocalDateTime data_inativacao;
    private Double desconto;
    private String descricao;
    private Integer id;
    private Integer idscanntech;
    private Integer limite_promocacao_por_ticket;
    private String nome;
    private Double paga;
    private List<PagamentoDTO> pagamentos;
    private Boolean porPagamento;
    private Double preco;
    private Double quantidade;
    private String tipo;
    private Boolean tipo_pag_credito;
    private Boolean tipo_pag_debito;
    private String titulo;
    private LocalDateTime vingencia_fim;
    private LocalDateTime vingencia_inicio;
}

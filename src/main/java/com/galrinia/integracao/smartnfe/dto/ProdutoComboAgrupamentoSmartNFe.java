/*
 * Lombok data holder for one combo product group: description, required flag, sort order, its
 * items and minimum and maximum quantities.
 */
package com.galrinia.integracao.smartnfe.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class ProdutoComboAgrupamentoSmartNFe implements Serializable, Cloneable {
    private String descricao;
    /**
     * Boxed, so it may stay null, unlike the int fields, which default to 0.
     */
    private Boolean obrigatorio;
    private int ordenacao;
    private List<ProdutoComboAgrupamentoItemSmartNFe> produtoComboAgrupamentoItem;
    private int quantidadeMaxima, quantidadeMinima;
}

package com.galrinia.repositorio.filtro;

import com.galrinia.modelo.Caixa;

import java.io.Serializable;

import lombok.Data;

/**
 * Filter bean for caixa suprimentos; idcaixa holds the caixa itself, compared with the caixa relation.
 */
@Data
public class CaixaSuprimentoFiltro implements Serializable {

    private Long id;
    /**
     * An entity, not a number; set it to the chosen Caixa object.
     */
    private Caixa idcaixa;
    private String descricao;

}

package com.galrinia.repositorio.filtro;

import com.galrinia.modelo.Caixa;

import java.io.Serializable;

import lombok.Data;

/**
 * Filter bean for caixa sangrias; idcaixa holds the caixa itself, compared with the caixa relation.
 */
@Data
public class CaixaSangriaFiltro implements Serializable {

    private Long id;
    /**
     * An entity, not a number; set it to the chosen Caixa.
     */
    private Caixa idcaixa;
    private String descricao;

}

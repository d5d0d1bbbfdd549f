package com.galrinia.integracao.smartnfe.dto;

import com.galrinia.modelo.ProdutoCategoria;

import java.io.Serializable;

import lombok.Data;

/**
 * Category as the back office sends it; id becomes the local idApi.
 */
@Data
public class ProdutoCategoriaSmartNFe implements Serializable {

    private Long id;
    private String descricao;

    /**
     * Fills the given category in place and returns that same instance.
     */
    public ProdutoCategoria criarCategoria(ProdutoCategoria registro) {
        // Copies nulls too, so a missing descricao clears the local one. registro must not be
        // null.
        registro.setIdApi(id);
        registro.setDescricao(descricao);
        return registro;
    }

}

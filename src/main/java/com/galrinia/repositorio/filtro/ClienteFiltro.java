package com.galrinia.repositorio.filtro;

import com.galrinia.modelo.Cidade;

import java.io.Serializable;

import lombok.Data;

/**
 * Filter bean for customers; quantidadeRegistros caps how many rows a search returns.
 */
@Data
public class ClienteFiltro implements Serializable {

    private Long id;
    private String nome;
    private String cpfCnpj;
    private String cpfCnpjContem;
    private String placaContem;
    private Cidade cidade;
    /**
     * Boxed, so it can stay unset.
     */
    private Boolean ativo;
    /**
     * Primitive int: an unset filter carries 0, not null.
     */
    private int quantidadeRegistros;

}

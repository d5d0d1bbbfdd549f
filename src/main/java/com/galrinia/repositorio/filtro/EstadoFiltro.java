package com.galrinia.repositorio.filtro;

import java.io.Serializable;

import lombok.Data;

/**
 * Filter bean for states.
 */
@Data
public class EstadoFiltro implements Serializable {

    /**
     * The only criterion; it starts null until set.
     */
    private String nome;

}

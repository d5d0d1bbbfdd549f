package com.galrinia.repositorio.filtro;

import com.galrinia.modelo.Estado;

import java.io.Serializable;

import lombok.Data;

/**
 * Filter bean for cities: part of the name and the state.
 */
@Data
public class CidadeFiltro implements Serializable {

    private String nome;
    /**
     * Holds the Estado entity itself, not its key.
     */
    private Estado estado;

}

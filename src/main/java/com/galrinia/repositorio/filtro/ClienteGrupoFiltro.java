package com.galrinia.repositorio.filtro;

import java.io.Serializable;

import lombok.Data;

/**
 * Filter bean for customer groups.
 */
@Data
public class ClienteGrupoFiltro implements Serializable {

    /**
     * Both fields start null until the screen sets them.
     */
    private Long id;
    private String nome;

}

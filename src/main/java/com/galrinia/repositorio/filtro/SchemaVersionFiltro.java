package com.galrinia.repositorio.filtro;

import java.io.Serializable;

import lombok.Data;

/**
 * Filter bean for the migration history.
 */
@Data
public class SchemaVersionFiltro implements Serializable {

    /**
     * Same name as SchemaVersion.description, the column it filters.
     */
    private String description;

}

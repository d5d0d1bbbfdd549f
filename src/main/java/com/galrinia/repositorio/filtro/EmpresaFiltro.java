package com.galrinia.repositorio.filtro;

import java.io.Serializable;

import lombok.Data;

/**
 * Filter bean for companies.
 */
@Data
public class EmpresaFiltro implements Serializable {

    private Long id;
    /**
     * Held as text, so leading zeros and punctuation are kept.
     */
    private String cnpj;
    private String nomeFantasia;
    private String razaoSocial;

}

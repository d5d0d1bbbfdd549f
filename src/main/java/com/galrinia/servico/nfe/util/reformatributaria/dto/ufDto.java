package com.galrinia.servico.nfe.util.reformatributaria.dto;

import lombok.Getter;
import lombok.Setter;

/**
 * A UF as listed by the calculator's open-data endpoint /ufs.
 */
@Getter
@Setter
public class ufDto {

    private Integer codigo;
    /**
     * sigla is the UF's two-letter abbreviation; codigo stays null when absent.
     */
    private String sigla;
    private String nome;
}

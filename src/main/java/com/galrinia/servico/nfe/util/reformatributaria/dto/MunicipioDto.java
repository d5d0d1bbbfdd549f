package com.galrinia.servico.nfe.util.reformatributaria.dto;

import lombok.Getter;
import lombok.Setter;

/**
 * A municipality as listed by the calculator's open-data endpoint /ufs/municipios.
 */
@Getter
@Setter
public class MunicipioDto {

    /**
     * Boxed Long, so an absent code stays null instead of zero.
     */
    private Long codigo;
    private String nome;
}

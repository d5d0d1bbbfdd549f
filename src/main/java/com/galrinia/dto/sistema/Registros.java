/*
 * Holds a list of RegistroSistemaDTO in the field registros, with accessors and a toString that
 * embeds the list.
 */
package com.galrinia.dto.sistema;

import java.util.List;

public class Registros {

    /**
     * Null until setRegistros is called.
     */
    private List<RegistroSistemaDTO> registros;

    public List<RegistroSistemaDTO> getRegistros() {
        return registros;
    }

    public void setRegistros(List<RegistroSistemaDTO> registros) {
        this.registros = registros;
    }

    @Override
    public String toString() {
        return "Software [registros=" + registros + "]";
    }
}

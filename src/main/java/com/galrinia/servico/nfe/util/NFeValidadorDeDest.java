/*
 * validate returns true only when all seven recipient fields (street, number, district, city code,
 * city name, state and the indIEDest indicator) are non-null and non-empty; text of only spaces
 * still passes.
 */
package com.galrinia.servico.nfe.util;

import com.galrinia.modelo.NFe;

import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

public class NFeValidadorDeDest {

    public boolean validate(final NFe nfe){
        return Stream.of(nfe.getDest_xLgr(),
                nfe.getDest_nro(),
                nfe.getDest_xBairro(),
                nfe.getDest_cMun(),
                nfe.getDest_xMun(),
                nfe.getDest_UF(),
                nfe.getDest_indIEDest()).allMatch(this::isValid);
    }

    private boolean isValid(String value){
        return StringUtils.isNotEmpty(value);
    }
}

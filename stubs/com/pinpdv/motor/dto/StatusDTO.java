/*
 * Part of the stand-in for the PinPDV motor client library (com.pinpdv.motor), which no registry
 * serves. A coded state as the server reports it: key (number) and value (text such as "Aguardando"
 * or "Aprovada").
 */
package com.pinpdv.motor.dto;

import lombok.Data;

@Data
public class StatusDTO {

    private Integer key;
    private String value;
}

/*
 * Part of the stand-in for the PinPDV motor client library (com.pinpdv.motor), which no registry
 * serves. A page of the terminal list.
 */
package com.pinpdv.motor.dto;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class DispositivoPageResponseDTO {

    private List<DispositivoResponseDTO> data = new ArrayList<>();
}

/*
 * Part of the stand-in for the PinPDV motor client library (com.pinpdv.motor), which no registry
 * serves. The access token sent to the PinPDV server.
 */
package com.pinpdv.motor.dto;

import lombok.Data;

@Data
public class TokenAPIDTO {

    private String token;
}

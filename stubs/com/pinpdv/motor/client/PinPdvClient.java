/*
 * Part of the stand-in for the PinPDV motor client library (com.pinpdv.motor), which no registry
 * serves. The HTTP client of the PinPDV service. No PinPDV server can be reached from these
 * machines, so it holds nothing; PinPdvService says so on every call.
 */
package com.pinpdv.motor.client;

public class PinPdvClient {

    public PinPdvClient() {
    }
}

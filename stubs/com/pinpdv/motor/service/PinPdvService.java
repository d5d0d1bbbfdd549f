/*
 * Part of the stand-in for the PinPDV motor client library (com.pinpdv.motor), which no registry
 * serves. Remote POS terminals (POS-TEF, pre-sales, devices) driven through the PinPDV server. No
 * such server can be reached from these machines: every call fails with an exception that says so.
 */
package com.pinpdv.motor.service;

import com.pinpdv.motor.client.PinPdvClient;
import com.pinpdv.motor.dto.DispositivoPageResponseDTO;
import com.pinpdv.motor.dto.PosTefRequestDTO;
import com.pinpdv.motor.dto.PosTefResponseDTO;
import com.pinpdv.motor.dto.PreVendaRequestDTO;
import com.pinpdv.motor.dto.PreVendaResponseDTO;
import com.pinpdv.motor.dto.TokenAPIDTO;

public class PinPdvService {

    private final PinPdvClient client;
    private final TokenAPIDTO token;

    public PinPdvService(PinPdvClient client, TokenAPIDTO token) {
        this.client = client;
        this.token = token;
    }

    public PosTefResponseDTO criarPosTef(PosTefRequestDTO request) {
        throw indisponivel();
    }

    public PosTefResponseDTO consultarPosTef(String identificador) {
        throw indisponivel();
    }

    public PosTefResponseDTO cancelarPosTef(String identificador) {
        throw indisponivel();
    }

    public PreVendaResponseDTO criarPreVenda(PreVendaRequestDTO request) {
        throw indisponivel();
    }

    public PreVendaResponseDTO consultarPreVenda(String identificador) {
        throw indisponivel();
    }

    public PreVendaResponseDTO cancelarPreVenda(String identificador) {
        throw indisponivel();
    }

    public DispositivoPageResponseDTO listarDispositivos() {
        throw indisponivel();
    }

    private static IllegalStateException indisponivel() {
        return new IllegalStateException("Serviço PinPDV indisponível: o cliente PinPDV não está instalado nesta máquina");
    }
}

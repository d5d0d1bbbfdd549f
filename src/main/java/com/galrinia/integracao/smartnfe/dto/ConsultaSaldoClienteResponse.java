package com.galrinia.integracao.smartnfe.dto;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * Credit balance left to a customer in the back office.
 */
@Data
public class ConsultaSaldoClienteResponse implements Serializable {

    /**
     * Starts at zero, so an answer without the saldo key reads as zero.
     */
    private BigDecimal saldo = BigDecimal.ZERO;

}

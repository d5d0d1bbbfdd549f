package com.galrinia.dto.caixa;

import com.galrinia.enuns.TipoRegistroCancelado;

import java.math.BigDecimal;

import lombok.Data;

/**
 * A cancelled caixa entry as listed: its identifier, kind, description and value.
 */
@Data
public class CaixaCancelamento {

    private String codigo;
    private TipoRegistroCancelado tipo;
    private String descricao;
    /**
     * Money value of the cancelled entry, kept as an exact decimal.
     */
    private BigDecimal valor;

}

package com.galrinia.dto.caixa;

import com.galrinia.util.cellrenderer.formatter.DinheiroFormatter;
import com.towel.el.annotation.Resolvable;

import java.math.BigDecimal;
import java.math.BigInteger;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Total of one payment type in a caixa, filled by alias from native SQL (forma, id, web, nome,
 * valor) or built from a received account.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CaixaPagamentoValor {

    private String forma;
    private BigInteger id;
    private String nome;
    /**
     * Formatted by DinheiroFormatter wherever the table resolves this field.
     */
    @Resolvable(formatter = DinheiroFormatter.class)
    private BigDecimal valor;
    private String web;

    /**
     * Key that joins the sales and the receipts of the same payment type: its id.
     */
    public String identificador() {
        // A null id gives the text "null", so all rows without an id share one key.
        return String.valueOf(id);
    }
}

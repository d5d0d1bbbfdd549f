/*
 * Holds one receivable installment line with formatted display fields. It is filled through the
 * Lombok constructors and accessors or by copying from a CaixaContaReceberItem via converter.
 */
package com.galrinia.integracao.smartnfe.dto;

import com.galrinia.modelo.CaixaContaReceberItem;
import com.galrinia.util.cellrenderer.formatter.DinheiroFormatter;
import com.galrinia.util.cellrenderer.formatter.IntegerFormatter;
import com.galrinia.util.cellrenderer.formatter.LocalDateFormatter;
import com.towel.el.annotation.Resolvable;
import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.time.LocalDate;

@Data
@AllArgsConstructor(access = AccessLevel.PUBLIC)
@NoArgsConstructor(access = AccessLevel.PUBLIC)
public class FechamentoContaReceberSmartNFe {
    @Resolvable(formatter = IntegerFormatter.class)
    private Integer id;
    private Long caixa;
    private String idPagamento;
    @Resolvable(formatter = LocalDateFormatter.class)
    private LocalDate dataVencimento;
    @Resolvable(formatter = DinheiroFormatter.class)
    private BigDecimal valorTotal = BigDecimal.ZERO;

    @Resolvable(formatter = DinheiroFormatter.class)
    private BigDecimal valorPago = BigDecimal.ZERO;

    /**
     * Copies the number, cash register, due date, paid and total amounts from the item and stores
     * the given payment id. The item must not be null, and every call replaces the zero defaults
     * of both amount fields with whatever the item returns.
     */
    public void converter(String pagamento, CaixaContaReceberItem item) {
        this.id = item.getNumero();
        this.idPagamento = pagamento;
        this.caixa = item.getCaixa();
        this.dataVencimento = item.getDataVencimento();
        this.valorPago = item.getPago();
        this.valorTotal = item.getTotal();
    }

}

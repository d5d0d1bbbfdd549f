/*
 * JPA entity for one receivable item settled inside a CaixaContaReceber, holding its due date,
 * amount, fine, interest, total and amount paid. The owner creates items through the SmartNFe DTO
 * and later asks each one to work out its difference and to convert itself back into a DTO. The
 * stored difference and full-payment flag stay stale until calcularDiferenca is called again after
 * total or pago changes.
 */
package com.galrinia.modelo;

import com.galrinia.integracao.smartnfe.dto.ContaReceberSmartNFe;
import com.galrinia.util.CalculosUtils;
import com.galrinia.util.cellrenderer.formatter.BooleanFormatter;
import com.galrinia.util.cellrenderer.formatter.IntegerFormatter;
import com.galrinia.util.cellrenderer.formatter.LocalDateFormatter;
import com.galrinia.util.cellrenderer.formatter.LongFormatter;
import com.galrinia.util.cellrenderer.formatter.MoedaFormatter;
import com.towel.el.annotation.Resolvable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Entity
@Table(name = "caixa_conta_receber_item")
@NoArgsConstructor
@Data
@ToString
public class CaixaContaReceberItem implements Serializable {

    @Id
    @SequenceGenerator(name = "caixa_conta_receber_item_sequencia", sequenceName = "caixa_conta_receber_item_sequencia", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "caixa_conta_receber_item_sequencia")
    @Resolvable(formatter = LongFormatter.class)
    private Long id;

    @ManyToOne
    @JoinColumn(name = "idcaixa_conta_receber")
    private CaixaContaReceber caixaContaReceber;

    /**
     * A plain numeric column kept apart from the caixaContaReceber link above; nothing here keeps
     * the two in step.
     */
    @Column(name = "caixa")
    @Resolvable(formatter = LongFormatter.class)
    private Long caixa;

    @Column(name = "numero")
    @Resolvable(formatter = IntegerFormatter.class)
    private Integer numero;

    @Column(name = "data_vencimento")
    @Resolvable(formatter = LocalDateFormatter.class)
    private LocalDate dataVencimento;

    @Resolvable(formatter = MoedaFormatter.class)
    @Column(name = "valor", columnDefinition = "NUMERIC(20,10) default 0.00")
    private BigDecimal valor = BigDecimal.ZERO;

    @Resolvable(formatter = MoedaFormatter.class)
    @Column(name = "multa", columnDefinition = "NUMERIC(20,10) default 0.00")
    private BigDecimal multa = BigDecimal.ZERO;

    @Resolvable(formatter = MoedaFormatter.class)
    @Column(name = "juros", columnDefinition = "NUMERIC(20,10) default 0.00")
    private BigDecimal juros = BigDecimal.ZERO;

    @Resolvable(formatter = MoedaFormatter.class)
    @Column(name = "total", columnDefinition = "NUMERIC(20,10) default 0.00")
    private BigDecimal total = BigDecimal.ZERO;

    /**
     * Unlike the amounts above it, pago and diferenca carry no formatter annotation.
     */
    @Column(name = "pago", columnDefinition = "NUMERIC(20,10) default 0.00")
    private BigDecimal pago = BigDecimal.ZERO;

    @Column(name = "diferenca", columnDefinition = "NUMERIC(20,10) default 0.00")
    private BigDecimal diferenca = BigDecimal.ZERO;

    @Column(name = "recebido_total")
    @Resolvable(formatter = BooleanFormatter.class)
    private boolean recebidoTotal;

    /**
     * total and pago must be non-null, since subtract is called on total with pago as its
     * argument.
     */
    public void calcularDiferenca() {
        // For example, a total of 100.00 with 60.00 paid stores 40.00, and overpaying 110.00
        // stores -10.00.
        diferenca = total.subtract(pago);
        // The flag is the negation of CalculosUtils.isPositivo applied to the difference just
        // stored.
        recebidoTotal = !CalculosUtils.isPositivo(diferenca);
    }

    public ContaReceberSmartNFe dto() {
        ContaReceberSmartNFe dto = new ContaReceberSmartNFe();

        // The DTO fills its own fields from this item, so the mapping rules live in criar.
        dto.criar(this);

        return dto;
    }

}

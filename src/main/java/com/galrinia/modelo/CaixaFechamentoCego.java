/*
 * Holds one row of a blind cash-register closing: for a given caixa and TipoPagamento, it stores
 * the amount typed in by the operator, the amount the system computed, and the difference between
 * them. The computed amount and the difference are set only through calcularDiferenca, so the
 * amount typed in must already be present when that method runs.
 */
package com.galrinia.modelo;

import com.galrinia.util.cellrenderer.formatter.DinheiroFormatter;
import com.towel.el.annotation.Resolvable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Optional;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "caixa_fechamento_cego")
@Data
@AllArgsConstructor
@NoArgsConstructor

public class CaixaFechamentoCego implements Serializable{

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "caixa_fechamento_cego_sequencia")
    @SequenceGenerator(name = "caixa_fechamento_cego_sequencia", sequenceName = "caixa_fechamento_cego_sequencia", allocationSize = 1)
    private Long id;

    @ManyToOne
    @JoinColumn(name = "idcaixa")
    private Caixa caixa;

    @ManyToOne
    @JoinColumn(name = "idtipo_pagamento")
    private TipoPagamento tipoPagamento;

    /**
     * All three amounts are stored as numeric(20,10) with a database default of 0, and they also
     * start at BigDecimal.ZERO in Java, so a new row never starts with nulls.
     */
    @Resolvable(formatter = DinheiroFormatter.class)
    @Column(name = "valor_informado", precision = 20, scale = 10, columnDefinition = "numeric(20,10) default 0")    
    private BigDecimal valorInformado= BigDecimal.ZERO;

    @Resolvable(formatter = DinheiroFormatter.class)
    @Column(name = "valor_calculado", precision = 20, scale = 10, columnDefinition = "numeric(20,10) default 0")    
    private BigDecimal valorCalculado= BigDecimal.ZERO;

    @Resolvable(formatter = DinheiroFormatter.class)
    @Column(name = "valor_diferenca", precision = 20, scale = 10, columnDefinition = "numeric(20,10) default 0")
    private BigDecimal valorDiferenca= BigDecimal.ZERO;


    /**
     * Stores the given computed amount, then sets the difference to computed minus typed in, with
     * a null on either side counted as zero. For example, computed 150 and typed in 120 gives 30,
     * while computed null and typed in 20 gives -20. A positive result means the computed amount
     * is higher.
     */
    public void calcularDiferenca(BigDecimal valorCalculado) {
        this.valorCalculado = valorCalculado;
        this.valorDiferenca = Optional.ofNullable(this.valorCalculado).orElse(BigDecimal.ZERO)
                .subtract(Optional.ofNullable(this.valorInformado).orElse(BigDecimal.ZERO));
    }
    
}

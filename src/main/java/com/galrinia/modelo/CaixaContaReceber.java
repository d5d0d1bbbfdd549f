/*
 * JPA entity for one payment received at a cash register under a single payment type, owning a
 * list of item rows that it builds from and converts back to ContaReceberSmartNFe DTOs. Items are
 * created through the DTO, which receives this record so it can link the item back to it. Item
 * differences are recalculated on request, and item totals are summed. Every method that walks the
 * item list treats a null list as empty.
 */
package com.galrinia.modelo;

import com.galrinia.dto.caixa.CaixaPagamentoValor;
import com.galrinia.integracao.smartnfe.dto.ContaReceberSmartNFe;
import com.galrinia.util.cellrenderer.formatter.BooleanFormatter;
import com.galrinia.util.cellrenderer.formatter.LocalDateFormatter;
import com.galrinia.util.cellrenderer.formatter.LongFormatter;
import com.galrinia.util.cellrenderer.formatter.MoedaFormatter;
import com.towel.el.annotation.Resolvable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "caixa_conta_receber")
@NoArgsConstructor
@Data
@EqualsAndHashCode(exclude = {"caixa", "itens"})
public class CaixaContaReceber implements Serializable {

    @Id
    @SequenceGenerator(name = "caixa_conta_receber_sequencia", sequenceName = "caixa_conta_receber_sequencia", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "caixa_conta_receber_sequencia")
    @Resolvable(formatter = LongFormatter.class)
    private Long id;

    @ManyToOne
    @JoinColumn(name = "idcaixa")
    private Caixa caixa;

    @ManyToOne
    @JoinColumn(name = "idtipo_pagamento")
    private TipoPagamento tipoPagamento;

    @Resolvable(formatter = MoedaFormatter.class)
    @Column(name = "valor", columnDefinition = "NUMERIC(20,10) default 0.00")
    private BigDecimal valor = BigDecimal.ZERO;

    @Column(name = "data_recebimento")
    @Resolvable(formatter = LocalDateFormatter.class)
    private LocalDate dataRecebimento;

    @Column(name = "replicado")
    @Resolvable(formatter = BooleanFormatter.class)
    private boolean replicado;

    @Column(name = "tef")
    @Resolvable(formatter = BooleanFormatter.class)
    private boolean tef;

    @Column(name = "autorizado")
    @Resolvable(formatter = BooleanFormatter.class)
    private boolean autorizado;

    @Column(name = "identificador")
    private String identificador;

    // Cascade ALL means persisting or removing this record does the same to its items; each item
    // must have caixaContaReceber set, since that side owns the join column.
    @OneToMany(mappedBy = "caixaContaReceber", cascade = CascadeType.ALL)
    private List<CaixaContaReceberItem> itens = new ArrayList<>();

    public void adicionarRecebimento(ContaReceberSmartNFe contaReceberSmartNFe) {
        // The list can be null if a setter or loader replaced it, so it is rebuilt before adding.
        if (itens == null) {
            itens = new ArrayList<>();
        }

        CaixaContaReceberItem item = contaReceberSmartNFe.gerarContaReceberItem(this);
        itens.add(item);
    }

    public void calcularDiferenca() {
        // Only the items are recalculated; this record's own valor is left unchanged.
        Optional.ofNullable(itens).orElse(Collections.emptyList()).forEach(CaixaContaReceberItem::calcularDiferenca);
    }

    public List<ContaReceberSmartNFe> dtoSmartNFe() {
        List<ContaReceberSmartNFe> contasRecebidas = new ArrayList<>();

        Optional.ofNullable(itens).orElse(Collections.emptyList()).forEach(item -> contasRecebidas.add(item.dto()));

        return contasRecebidas;
    }

    // tipoPagamento must be set or this throws; its name fills both the first and third
    // constructor arguments.
    public CaixaPagamentoValor get() {
        BigInteger idPag = BigInteger.valueOf(tipoPagamento.getId());
        return new CaixaPagamentoValor(tipoPagamento.getNome(), idPag, tipoPagamento.getNome(), valor, tipoPagamento.getCodigoWeb());
    }

    @Override
    public String toString() {
        return "CaixaContaReceber{" +
                "id=" + id +
                '}';
    }

    // Sums each item's total, not valor or pago; for example, totals 10.00 and 5.50 give 15.50,
    // and an empty or null list gives ZERO.
    public BigDecimal valorContas() {
        return Optional.ofNullable(itens).orElse(Collections.emptyList()).stream().map(CaixaContaReceberItem::getTotal).reduce(BigDecimal.ZERO, BigDecimal::add);
    }
}

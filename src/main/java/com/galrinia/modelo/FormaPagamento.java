package com.galrinia.modelo;

import com.galrinia.enuns.FormaPagamentoNFe;
import com.galrinia.util.cellrenderer.formatter.LongFormatter;
import com.towel.el.annotation.Resolvable;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * Payment form: a name and the NF-e payment form (tPag) that the payment types under it report.
 */
@Entity
@Table(name = "forma_pagamento")
@Getter
@Setter
public class FormaPagamento implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @SequenceGenerator(name = "FORMA_PAGAMENTO_SEQUENCIA", sequenceName = "FORMA_PAGAMENTO_SEQUENCIA", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "FORMA_PAGAMENTO_SEQUENCIA")
    @Column(name = "id")
    @Resolvable(formatter = LongFormatter.class)
    private Long id;

    /**
     * 'DINHEIRO' is the table default; the field itself starts null.
     */
    @Column(name = "nome", columnDefinition = "varchar(100) default 'DINHEIRO'")
    private String nome;

    /**
     * Stored by name; the native cash queries compare forma_nfe with the constant names.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "forma_nfe", columnDefinition = "varchar(50) default 'DINHEIRO'")
    private FormaPagamentoNFe formaNFe = FormaPagamentoNFe.DINHEIRO;

    /**
     * Hashes by id only, so an unsaved form hashes to 0 and its hash changes once an id is
     * assigned. Don't keep it in a hash set across that change.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof FormaPagamento)) {
            return false;
        }
        FormaPagamento other = (FormaPagamento) object;
        // Equal when both ids are null or both are equal. Two unsaved forms are equal to each
        // other; a saved and an unsaved one never are.
        return (this.id != null || other.id == null) && (this.id == null || this.id.equals(other.id));
    }

    @Override
    public String toString() {
        return nome;
    }
}

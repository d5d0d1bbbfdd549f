/*
 * Maps a product category to the produto_categoria table as a JPA entity. Lombok supplies
 * accessors, equals and hashCode, but toString is written by hand so the category renders as its
 * description text.
 */
package com.galrinia.modelo;

import com.galrinia.enuns.EstadoCategoria;
import com.galrinia.util.cellrenderer.formatter.LongFormatter;
import com.towel.el.annotation.Resolvable;

import java.io.Serializable;
import java.util.Arrays;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.Data;

@Entity
@Table(name = "produto_categoria")
@Data
public class ProdutoCategoria implements Serializable {

    /**
     * Replaces the Lombok toString and returns only descricao, so it yields null when no
     * description is set.
     */
    @Override
    public String toString() {
        return descricao;
    }

    /**
     * With allocationSize 1, each insert takes exactly one value from PRODUTO_CATEGORIA_SEQUENCIA
     * instead of reserving a block.
     */
    @Id
    @SequenceGenerator(name = "PRODUTO_CATEGORIA_SEQUENCIA", sequenceName = "PRODUTO_CATEGORIA_SEQUENCIA", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PRODUTO_CATEGORIA_SEQUENCIA")
    @Column(name = "id")
    @Resolvable(formatter = LongFormatter.class)
    private Long id;

    @Column(name = "id_api", columnDefinition = "bigint default 0")
    @Resolvable(formatter = LongFormatter.class)
    private Long idApi;

    /**
     * Held only in memory and never mapped to a column, so every loaded or new category starts as
     * false.
     */
    @Transient
    private Boolean selecionado = false;

    @Column(name = "descricao", columnDefinition = "varchar(500) default 'CATEGORIA'")
    private String descricao;

    /**
     * Stored as the constant's name, so renaming an EstadoCategoria constant leaves existing rows
     * unreadable.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "estado", columnDefinition = "varchar(20) default 'ATIVA'")
    private EstadoCategoria estado = EstadoCategoria.ATIVA;

    @Column(name = "foto", columnDefinition = "BYTEA")
    @Basic(fetch = FetchType.LAZY)
    private byte[] foto;

    @Column(name = "ordem_exibir_pdv", columnDefinition = "int default 0")
    private Integer sequencia = 0;

}

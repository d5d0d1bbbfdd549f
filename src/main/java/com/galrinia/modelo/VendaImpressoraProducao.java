/*
 * JPA entity mapping printer settings for sale production: a cloud printer name, a local printer
 * name, an active flag, a copy count and an external API id. Lombok's @Data generates the
 * accessors.
 */
package com.galrinia.modelo;

import com.galrinia.util.cellrenderer.formatter.LongFormatter;
import com.towel.el.annotation.Resolvable;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Data;

@Data
@Entity
@Table(name = "venda_impressora_producao")
public class VendaImpressoraProducao implements Serializable {

    @Id
    @SequenceGenerator(name = "venda_impressora_producao_sequence", sequenceName = "venda_impressora_producao_sequence", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "venda_impressora_producao_sequence")
    @Column(name = "id")
    @Resolvable(formatter = LongFormatter.class)
    private Long id;
    /**
     * The column default 0 applies only to inserts that omit the column; because JPA writes every
     * mapped field, a null idApi is stored as null.
     */
    @Column(name = "id_api", columnDefinition = "bigint default 0")
    @Resolvable(formatter = LongFormatter.class)
    private Long idApi;
    @Column(name = "impressora_nuvem", columnDefinition = "varchar(500) default 'IMPRESSORA_NUVEM'")
    private String impressoraNuvem;
    @Column(name = "impressora_local", columnDefinition = "varchar(500) default 'IMPRESSORA_LOCAL'")
    private String impressoraLocal;
    /**
     * A new instance starts with ativo false, the Java default for boolean, and JPA inserts that
     * value.
     */
    @Column(name = "ativo", columnDefinition = "boolean default true")
    private boolean ativo;
    /**
     * The Java default 1 matches the column default of 1 on insert, since JPA writes the field
     * value.
     */
    @Column(name = "quantidade_impressao", columnDefinition = "int default 1")
    private int quantidadeImpressao = 1;

}

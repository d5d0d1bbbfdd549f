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

/**
 * A Smart TEF POS terminal; numero is how the terminal is chosen, serial goes on the transaction.
 */
@Entity
@Data
@Table(name = "smart_tef_pos")
public class SmartTefPos implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * allocationSize 1 must match the sequence increment: each insert takes the next database
     * value, with no block of ids held in memory.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "smart_tef_pos_sequence")
    @SequenceGenerator(name = "smart_tef_pos_sequence", sequenceName = "smart_tef_pos_sequence", allocationSize = 1)
    @Column(name = "id")
    @Resolvable(formatter = LongFormatter.class)
    private Long id;

    /**
     * The '' default lives only in the column DDL; a null field is still written as null on
     * insert.
     */
    @Column(name = "nome", length = 255, columnDefinition = "varchar(255) default ''")
    private String nome;

    @Column(name = "numero", length = 255, columnDefinition = "varchar(255) default ''")
    private String numero;

    @Column(name = "serial", length = 255, columnDefinition = "varchar(255) default ''")
    private String serial;

    @Override
    public String toString() {
        return nome;
    }
}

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
 * Customer group; idApi holds the id of the group in the API when it came from there.
 */
@Entity
@Table(name = "cliente_grupo")
@Data
public class ClienteGrupo implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @SequenceGenerator(name = "CLIENTE_GRUPO_SEQUENCIA", sequenceName = "CLIENTE_GRUPO_SEQUENCIA", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "CLIENTE_GRUPO_SEQUENCIA")
    @Column(name = "id")
    @Resolvable(formatter = LongFormatter.class)
    private Long id;

    /**
     * Starts null in a new object. The column default of 0 belongs to the table, not to this
     * field.
     */
    @Column(name = "id_api", columnDefinition = "bigint default 0")
    @Resolvable(formatter = LongFormatter.class)
    private Long idApi;

    /**
     * 'GRUPO' is only the table default; the field itself starts null.
     */
    @Column(name = "nome", columnDefinition = "varchar(500) default 'GRUPO'")
    private String nome;

    @Override
    public String toString() {
        return nome;
    }
}

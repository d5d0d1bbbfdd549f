package com.galrinia.modelo;

import com.galrinia.util.cellrenderer.formatter.IntegerFormatter;
import com.galrinia.util.cellrenderer.formatter.LongFormatter;
import com.towel.el.annotation.Resolvable;

import java.io.Serializable;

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

/**
 * Municipality with its IBGE code; codigo is the code written into the NF-e fields cMun.
 */
@Entity
@Table(name = "cidade")
@Data
public class Cidade implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * With allocationSize 1, each new city takes the next value straight from CIDADE_SEQUENCIA.
     */
    @Id
    @SequenceGenerator(name = "CIDADE_SEQUENCIA", sequenceName = "CIDADE_SEQUENCIA", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "CIDADE_SEQUENCIA")
    @Column(name = "id")
    @Resolvable(formatter = LongFormatter.class)
    private Long id;

    /**
     * IBGE code of the municipality, seven digits.
     */
    @Column(name = "codigo")
    @Resolvable(formatter = IntegerFormatter.class)
    private Integer codigo;

    @Column(name = "nome", columnDefinition = "varchar(255) default ''")
    private String nome;

    @ManyToOne
    @JoinColumn(name = "idestado")
    private Estado estado;

    /**
     * IBGE code as text, as the NF-e municipality fields take it.
     */
    public String codigoMunicipio() {
        // String.valueOf on the Integer: 1234567 gives "1234567", and a null codigo gives the text
        // "null".
        return String.valueOf(codigo);
    }

    /**
     * Returns the name alone; the IBGE code and the state are left out.
     */
    @Override
    public String toString() {
        return nome;
    }
}

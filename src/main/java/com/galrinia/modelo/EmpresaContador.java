package com.galrinia.modelo;

import java.io.Serializable;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Data;

/**
 * Named counter of the company (NFCE_PRODUCAO, NFCE_HOMOLOGACAO, NUM_ORCAMENTO, NUM_VENDA);
 * EmpresaContadorRepository advances ponteiro in the database and takes the new value.
 */
@Entity
@Table(name = "empresa_contador")
@Data
public class EmpresaContador implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @SequenceGenerator(name = "empresa_contador_sequencia", sequenceName = "empresa_contador_sequencia", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "empresa_contador_sequencia")
    @Column(name = "id")
    private Long id;

    @Column(name = "nome", columnDefinition = "varchar(100)")
    private String nome;

    /**
     * Starts at 0 for a new counter. This field holds the value loaded with the row; the
     * repository advances the number in the database and takes the new value from there.
     */
    @Column(name = "ponteiro", columnDefinition = "bigint default 0")
    private Long ponteiro = 0L;

    /**
     * Date only, without time of day.
     */
    @Column(name = "data_atualizacao", columnDefinition = "date default current_date")
    private LocalDate dataAtualizacao;

    @Override
    public String toString() {
        return nome;
    }
}

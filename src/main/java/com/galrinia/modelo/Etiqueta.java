/*
 * Persists one label layout as a row of the etiqueta table, mapping each field to a column through
 * JPA annotations. Five printed elements (store name, name, price, code and numeric code) each get
 * a font, a multiplier, an orientation, horizontal and vertical positions and a limit. The row
 * also holds column settings, barcode bar widths and a creation timestamp. Lombok generates the
 * accessors and value equality, and field initializers give a new layout its starting values.
 */
package com.galrinia.modelo;

import com.acbr.etq.ETQOrientacao;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * Lombok's equals and hashCode compare every field, id and timestamp included, so changing any
 * field of an instance held in a HashSet or used as a map key makes it unfindable there.
 */
@Entity
@Table(name = "etiqueta")
@EqualsAndHashCode
public class Etiqueta implements Serializable {

    /**
     * allocationSize 1 makes each insert take the next value straight from etiqueta_sequencia, so
     * ids follow the database sequence with no preallocated block.
     */
    @Id
    @SequenceGenerator(name = "etiqueta_sequencia", sequenceName = "etiqueta_sequencia", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "etiqueta_sequencia")
    @Column(name = "id")
    @Getter
    @Setter
    private Long id;

    /**
     * Unlike the other settings, nome has no default and starts as null.
     */
    @Column(name = "nome")
    @Getter
    @Setter
    private String nome;

    /**
     * Field initializers apply only to objects built in code; when JPA loads a row, the column
     * values replace these defaults.
     */
    @Column(name = "nome_loja")
    @Getter
    @Setter
    private String nome_loja = "Sua Loja";

    @Column(name = "fonte_loja")
    @Getter
    @Setter
    private Integer fonte_loja = 0;

    @Column(name = "fonte_nome")
    @Getter
    @Setter
    private Integer fonte_nome = 0;

    @Column(name = "fonte_preco")
    @Getter
    @Setter
    private Integer fonte_preco = 0;

    @Column(name = "fonte_codigo")
    @Getter
    @Setter
    private Integer fonte_codigo = 0;

    @Column(name = "fonte_cod_numerico")
    @Getter
    @Setter
    private Integer fonte_cod_numerico = 0;

    @Column(name = "multiplicador_loja")
    @Getter
    @Setter
    private Integer multiplicador_loja = 0;

    @Column(name = "multiplicador_nome")
    @Getter
    @Setter
    private Integer multiplicador_nome = 0;

    @Column(name = "multiplicador_preco")
    @Getter
    @Setter
    private Integer multiplicador_preco = 0;

    @Column(name = "multiplicador_codigo")
    @Getter
    @Setter
    private Integer multiplicador_codigo = 0;

    @Column(name = "multiplicador_cod_numerico")
    @Getter
    @Setter
    private Integer multiplicador_cod_numerico = 0;

    /**
     * ORDINAL stores the constant's position, so reordering or inserting constants in
     * ETQOrientacao changes how existing rows read back.
     */
    @Column(name = "orientacao_loja")
    @Getter
    @Setter
    @Enumerated(EnumType.ORDINAL)
    private ETQOrientacao orientacao_loja = ETQOrientacao.orNormal;

    @Column(name = "orientacao_nome")
    @Getter
    @Setter
    @Enumerated(EnumType.ORDINAL)
    private ETQOrientacao orientacao_nome = ETQOrientacao.orNormal;

    @Column(name = "orientacao_preco")
    @Getter
    @Setter
    @Enumerated(EnumType.ORDINAL)
    private ETQOrientacao orientacao_preco = ETQOrientacao.orNormal;

    @Column(name = "orientacao_codigo")
    @Getter
    @Setter
    @Enumerated(EnumType.ORDINAL)
    private ETQOrientacao orientacao_codigo = ETQOrientacao.orNormal;

    @Column(name = "orientacao_cod_numerico")
    @Getter
    @Setter
    private ETQOrientacao orientacao_cod_numerico = ETQOrientacao.orNormal;

    @Column(name = "horizontal_loja")
    @Getter
    @Setter
    private Integer horizontal_loja = 0;

    @Column(name = "horizontal_nome")
    @Getter
    @Setter
    private Integer horizontal_nome = 0;

    @Column(name = "horizontal_preco")
    @Getter
    @Setter
    private Integer horizontal_preco = 0;

    @Column(name = "horizontal_codigo")
    @Getter
    @Setter
    private Integer horizontal_codigo = 0;

    @Column(name = "horizontal_cod_numerico")
    @Getter
    @Setter
    private Integer horizontal_cod_numerico = 0;

    @Column(name = "vertical_loja")
    @Getter
    @Setter
    private Integer vertical_loja = 0;

    @Column(name = "vertical_nome")
    @Getter
    @Setter
    private Integer vertical_nome = 0;

    /**
     * Only the name element has a second vertical position.
     */
    @Column(name = "vertical_nome_2")
    @Getter
    @Setter
    private Integer vertical_nome_2 = 0;

    @Column(name = "vertical_preco")
    @Getter
    @Setter
    private Integer vertical_preco = 0;

    @Column(name = "vertical_codigo")
    @Getter
    @Setter
    private Integer vertical_codigo = 0;

    @Column(name = "vertical_cod_numerico")
    @Getter
    @Setter
    private Integer vertical_cod_numerico = 0;

    @Column(name = "limite_loja")
    @Getter
    @Setter
    private Integer limite_loja = 50;

    @Column(name = "limite_nome")
    @Getter
    @Setter
    private Integer limite_nome = 50;

    @Column(name = "limite_preco")
    @Getter
    @Setter
    private Integer limite_preco = 50;

    @Column(name = "limite_codigo")
    @Getter
    @Setter
    private Integer limite_codigo = 50;

    @Column(name = "limite_cod_numerico")
    @Getter
    @Setter
    private Integer limite_cod_numerico = 50;

    @Column(name = "colunas")
    @Getter
    @Setter
    private Integer colunas = 1;

    @Column(name = "coluna_1")
    @Getter
    @Setter
    private Integer coluna_1 = 0;

    @Column(name = "coluna_2")
    @Getter
    @Setter
    private Integer coluna_2 = 0;

    @Column(name = "coluna_3")
    @Getter
    @Setter
    private Integer coluna_3 = 0;

    @Column(name = "codigo_barra_fina")
    @Getter
    @Setter
    private Integer codigo_barra_fina = 2;

    @Column(name = "codigo_barra_larga")
    @Getter
    @Setter
    private Integer codigo_barra_larga = 2;

    /**
     * Set when the object is constructed, not when it is persisted; loaded rows keep their stored
     * value.
     */
    @Column(name = "data_cadastro")
    @Getter
    @Setter
    private LocalDateTime data_cadastro = LocalDateTime.now();

    @Override
    public String toString() {
        // Shows the layout by its name alone and returns null when nome was never set.
        return nome;
    }
}

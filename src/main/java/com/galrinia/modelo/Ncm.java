package com.galrinia.modelo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * NCM with the approximate tax rates of the IBPT table (federal, imported, state and municipal),
 * filled by ImportadorIBPT.
 */
@Entity
@Table(name = "ncm")
@Data
@NoArgsConstructor
public class Ncm implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @SequenceGenerator(name = "ncm_sequencia", sequenceName = "ncm_sequencia", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ncm_sequencia")
    @Column(name = "id")
    private Long id;

    /**
     * NCM code kept as text of up to 20 characters, so leading zeros stay.
     */
    @Column(name = "codigo", length = 20)
    private String codigo;

    @Column(name = "ex", length = 20)
    private String ex;

    @Column(name = "tipo", length = 20)
    private String tipo;

    @Column(name = "descricao", columnDefinition = "text")
    private String descricao;

    /**
     * precision 10, scale 5 allows five integer digits, e.g. 13.45000. Stays null until filled or
     * defaulted by validarAlicotas.
     */
    @Column(name = "nacional_federal", precision = 10, scale = 5)
    private BigDecimal nacionalFederal;

    /**
     * The field importadosFederal maps to the column importado_federal; JPQL must use the field
     * name.
     */
    @Column(name = "importado_federal", precision = 10, scale = 5)
    private BigDecimal importadosFederal;

    @Column(name = "estadual", precision = 10, scale = 5)
    private BigDecimal estadual;

    @Column(name = "municipal", precision = 10, scale = 5)
    private BigDecimal municipal;

    @Column(name = "vigencia_inicio")
    private LocalDate vigenciaInicio;

    @Column(name = "vigencia_fim")
    private LocalDate vigenciaFim;

    @Column(name = "chave", length = 50)
    private String chave;

    @Column(name = "versao", length = 50)
    private String versao;

    @Column(name = "fonte", length = 250)
    private String fonte;

    /**
     * The four rates come in the order national federal, imported federal, state, municipal. All
     * are BigDecimal, so a swapped argument still compiles.
     */
    public Ncm(String codigo, String ex, String tipo, String descricao, BigDecimal nacionalFederal,
            BigDecimal importadosFederal, BigDecimal estadual, BigDecimal municipal, LocalDate vigenciaInicio,
            LocalDate vigenciaFim, String chave, String versao, String fonte) {
        this.codigo = codigo;
        this.ex = ex;
        this.tipo = tipo;
        this.descricao = descricao;
        this.nacionalFederal = nacionalFederal;
        this.importadosFederal = importadosFederal;
        this.estadual = estadual;
        this.municipal = municipal;
        this.vigenciaInicio = vigenciaInicio;
        this.vigenciaFim = vigenciaFim;
        this.chave = chave;
        this.versao = versao;
        this.fonte = fonte;
    }

    /**
     * A rate missing from the table counts as zero, so the tax calculation never meets a null.
     */
    public void validarAlicotas() {
        // Only nulls are replaced; a rate already set, zero or not, is kept.
        if (nacionalFederal == null) {
            nacionalFederal = BigDecimal.ZERO;
        }
        if (importadosFederal == null) {
            importadosFederal = BigDecimal.ZERO;
        }
        if (estadual == null) {
            estadual = BigDecimal.ZERO;
        }
        if (municipal == null) {
            municipal = BigDecimal.ZERO;
        }
    }
}

/*
 * Persists an estado row with its name, two-letter sigla, code and a set of tax rates for origin
 * and destination, each starting at zero. Identity is the database id alone: equals and hashCode
 * look only at it, while Lombok supplies accessors and toString. Ids come from ESTADO_SEQUENCIA.
 */
package com.galrinia.modelo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@Entity
@Table(name = "estado")
public class Estado implements Serializable{
    
    /**
     * allocationSize 1 means each insert takes the next sequence value directly, with no
     * preallocated block.
     */
    @Id
    @SequenceGenerator(name = "ESTADO_SEQUENCIA", sequenceName = "ESTADO_SEQUENCIA", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ESTADO_SEQUENCIA")
    @Column(name = "id")
    private Long id;
    @Column(name = "nome", length = 355)
    private String nome;
    @Column(name = "sigla", length = 2)
    private String sigla;
    @Column(name = "codigo", length = 2)
    private int codigo;
    
    /**
     * Precision 5 and scale 2 allow values up to 999.99, the same range every BigDecimal rate
     * below uses.
     */
    @Column(name = "icms_origem", precision = 5, scale = 2)
    private BigDecimal icms_origem = BigDecimal.ZERO;
    
    @Column(name = "destacar_icms_inter", precision = 5, scale = 2)
    private Boolean destacarIcmsInter = false;
    
    @Column(name = "icms_uf_dest_alicota", precision = 5, scale = 2)
    private BigDecimal  icmsUfDestAlicota= BigDecimal.ZERO;
    
    @Column(name = "icms_uf_dest_alicota_inter", precision = 5, scale = 2)
    private BigDecimal  icmsUfDestAlicotaInter= BigDecimal.ZERO;
    
    @Column(name = "icms_uf_dest_alicota_inter_part", precision = 5, scale = 2)
    private BigDecimal  icmsUfDestAlicotaInterPart= BigDecimal.ZERO;
    
    @Column(name = "ipi_origem", precision = 5, scale = 2)
    private BigDecimal ipi_origem = BigDecimal.ZERO;
    @Column(name = "ii_origem", precision = 5, scale = 2)
    private BigDecimal ii_origem = BigDecimal.ZERO;
    @Column(name = "pis_origem", precision = 5, scale = 2)
    private BigDecimal pis_origem = BigDecimal.ZERO;
    @Column(name = "cofins_origem", precision = 5, scale = 2)
    private BigDecimal cofins_origem = BigDecimal.ZERO;
    
    @Column(name = "icms_destino", precision = 5, scale = 2)
    private BigDecimal icms_destino = BigDecimal.ZERO;
    @Column(name = "ipi_destino", precision = 5, scale = 2)
    private BigDecimal ipi_destino = BigDecimal.ZERO;
    @Column(name = "ii_destino", precision = 5, scale = 2)
    private BigDecimal ii_destino = BigDecimal.ZERO;
    @Column(name = "pis_destino", precision = 5, scale = 2)
    private BigDecimal pis_destino = BigDecimal.ZERO;
    @Column(name = "cofins_destino", precision = 5, scale = 2)
    private BigDecimal cofins_destino = BigDecimal.ZERO;

    @Override
    public int hashCode() {
        // With a null id, Objects.hashCode gives 0, so the hash is 71 * 5 = 355; the value changes
        // once the sequence assigns an id.
        int hash = 5;
        hash = 71 * hash + Objects.hashCode(this.id);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Exact class comparison, so a subclass instance never equals an Estado, even with the
        // same id.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Estado other = (Estado) obj;
        // Two instances with null ids compare equal, since Objects.equals(null, null) is true.
        if (!Objects.equals(this.id, other.id)) {
            return false;
        }
        return true;
    }
    
}

package com.galrinia.modelo;

import com.galrinia.integracao.smartnfe.dto.VendedorSmartNFe;
import com.galrinia.util.cellrenderer.formatter.LongFormatter;
import com.galrinia.util.cellrenderer.formatter.PorcentagemFormatter;
import com.towel.el.annotation.Resolvable;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Data;

/**
 * Seller informed on a sale; codigo is the code the API sends and the one written on the sale.
 */
@Entity
@Table(name = "vendedor")
@Data
public class Vendedor implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * allocationSize 1 keeps each new id equal to the next sequence value; it must match the
     * sequence increment.
     */
    @Id
    @SequenceGenerator(name = "VENDEDOR_SEQUENCIA", sequenceName = "VENDEDOR_SEQUENCIA", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "VENDEDOR_SEQUENCIA")
    @Column(name = "id")
    @Resolvable(formatter = LongFormatter.class)
    private Long id;

    @Column(name = "nome", columnDefinition = "varchar(500) default 'VENDEDOR'")
    private String nome;

    /**
     * Text, not a number, so leading zeros and non-digit codes are kept.
     */
    @Column(name = "codigo", columnDefinition = "varchar(100) default '0'")
    private String codigo;

    /**
     * Starts at zero in Java as well as in the column, so a new seller has a commission before the
     * first save.
     */
    @Column(name = "comissao", columnDefinition = "numeric(20,5) default 0")
    @Resolvable(formatter = PorcentagemFormatter.class)
    private BigDecimal comissao = BigDecimal.ZERO;

    /**
     * Copies the API seller over this one; the id is kept, so an existing seller is updated.
     */
    public void popular(VendedorSmartNFe vendedor) {
        // Only nome and codigo are copied; id and comissao stay as they were.
        this.nome = vendedor.getNome();
        this.codigo = vendedor.getCodigo();
    }

    @Override
    public String toString() {
        return nome;
    }
}

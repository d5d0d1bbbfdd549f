/*
 * Maps one selectable entry of a combo grouping to produto_combo_agrupamento_item, with a link
 * back to its ProdutoComboAgrupamento plus a description, order and price.
 */
package com.galrinia.modelo;

import com.galrinia.util.cellrenderer.formatter.LongFormatter;
import com.towel.el.annotation.Resolvable;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Leaving agrupamento out of equals, hashCode and toString stops these methods from walking back
 * into the group, whose own generated methods walk its item list.
 */
@Data
@EqualsAndHashCode(exclude = "agrupamento")
@ToString(exclude = "agrupamento")
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "produto_combo_agrupamento_item")
public class ProdutoComboAgrupamentoItem implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    @Id
    @SequenceGenerator(name = "produto_combo_agrupamento_item_sequencia", sequenceName = "produto_combo_agrupamento_item_sequencia", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "produto_combo_agrupamento_item_sequencia")
    @Column(name = "id", nullable = false)
    @Resolvable(formatter = LongFormatter.class)
    private Long id;

    /**
     * This field writes idproduto_combo_agrupamento, so an item without it set is not attached to
     * any group.
     */
    @ManyToOne
    @JoinColumn(name = "idproduto_combo_agrupamento")
    private ProdutoComboAgrupamento agrupamento;

    /**
     * Boxed Long, so a new instance holds null; the column default 0 applies only to inserts that
     * omit the column.
     */
    @Column(name = "idproduto_web", columnDefinition = "bigint default 0")
    private Long idProdutoWeb;

    @Column(name = "descricao", columnDefinition = "varchar(255) default ''")
    private String descricao;

    @Column(name = "ordenacao", columnDefinition = "integer default 0")
    private int ordenacao;

    /**
     * The generated equals uses BigDecimal.equals, which counts scale, so 1.5 and 1.5000000000
     * make two items unequal.
     */
    @Column(name = "preco", columnDefinition = "numeric(20,10) default 0")
    private BigDecimal preco = BigDecimal.ZERO;
}

/*
 * Maps a named grouping inside a combo product to produto_combo_agrupamento, tied to one Produto
 * and owning a list of ProdutoComboAgrupamentoItem rows. Each item holds the foreign key itself,
 * so an item added to itens must also have its agrupamento set to this group before saving. The
 * Lombok equals, hashCode and toString here include itens, while the item class leaves out its
 * back reference, which keeps those calls from looping between the two classes.
 */
package com.galrinia.modelo;

import com.galrinia.util.cellrenderer.formatter.LongFormatter;
import com.towel.el.annotation.Resolvable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "produto_combo_agrupamento")
public class ProdutoComboAgrupamento implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    @Id
    @SequenceGenerator(name = "produto_combo_agrupamento_sequencia", sequenceName = "produto_combo_agrupamento_sequencia", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "produto_combo_agrupamento_sequencia")
    @Column(name = "id", nullable = false)
    @Resolvable(formatter = LongFormatter.class)
    private Long id;

    @ManyToOne
    @JoinColumn(name = "idproduto")
    private Produto produto;

    @Column(name = "descricao", columnDefinition = "varchar(255) default ''")
    private String descricao;

    /**
     * Primitive fields, so a new instance holds false and 0, matching the column defaults.
     */
    @Column(name = "obrigatorio", columnDefinition = "boolean default false")
    private boolean obrigatorio;

    @Column(name = "ordenacao", columnDefinition = "integer default 0")
    private int ordenacao;

    @Column(name = "quantidade_minima", columnDefinition = "integer default 0")
    private int quantidadeMinima;

    @Column(name = "quantidade_maxima", columnDefinition = "integer default 0")
    private int quantidadeMaxima;

    /**
     * Cascade ALL saves and deletes items along with the group, and orphanRemoval deletes any item
     * taken out of this list; change the list in place rather than assigning a new one, since
     * Hibernate tracks the collection instance.
     */
    @NotFound(action = NotFoundAction.IGNORE)
    @OneToMany(mappedBy = "agrupamento", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ProdutoComboAgrupamentoItem> itens = new ArrayList<>();
}

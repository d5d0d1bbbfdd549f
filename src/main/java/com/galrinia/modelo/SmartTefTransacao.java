/*
 * JPA entity for one stored TEF transaction, whose payment lines live in SmartTefTransacaoItem
 * rows linked back through each item's transacao field. Lombok @Data generates the accessors,
 * equals, hashCode and toString. The list is cascaded with orphan removal, so persisting or
 * merging the parent also writes its items. New items should go through adicionarItem so both
 * sides of the link are set before the parent is saved.
 */
package com.galrinia.modelo;

import com.galrinia.util.cellrenderer.formatter.DinheiroFormatter;
import com.galrinia.util.cellrenderer.formatter.LocalDateTimeFormatter;
import com.galrinia.util.cellrenderer.formatter.LongFormatter;
import com.towel.el.annotation.Resolvable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Data;

@Entity
@Data
@Table(name = "smart_tef_transacao")
public class SmartTefTransacao implements Serializable {

    /**
     * Each insert takes its id from the database sequence; allocationSize 1 means the next value
     * is fetched per row instead of reserving a block in memory.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "smart_tef_transacao_sequence")
    @SequenceGenerator(name = "smart_tef_transacao_sequence", sequenceName = "smart_tef_transacao_sequence", allocationSize = 1)
    @Resolvable(formatter = LongFormatter.class)
    private Long id;

    @Column(name = "idvenda")
    private Long idVenda;

    @Column(name = "parcelas")
    private Integer parcelas;

    @Column(name = "identificacao", length = 255, columnDefinition = "varchar(255) default ''")
    private String identificacao;

    @Column(name = "paint_amout")
    private Integer paintAmout;

    @Column(name = "cliente", length = 255, columnDefinition = "varchar(255) default ''")
    private String cliente;

    @Column(name = "cpf", length = 255, columnDefinition = "varchar(255) default ''")
    private String cpf;

    @Resolvable(formatter = DinheiroFormatter.class)
    @Column(name = "valor", precision = 20, scale = 10, columnDefinition = "numeric(20,10) default 0")
    private BigDecimal valor;

    @Column(name = "confirmado", columnDefinition = "boolean default false")
    private boolean confirmado;

    @Column(name = "cancelado", columnDefinition = "boolean default false")
    private boolean cancelado;

    /**
     * Set when the Java object is constructed, so a new entity carries its creation time even
     * though JPA writes the column explicitly and the now() default is bypassed.
     */
    @Resolvable(formatter = LocalDateTimeFormatter.class)
    @Column(name = "data_cadastro", columnDefinition = "timestamp default now()")
    private LocalDateTime dataCadastro = LocalDateTime.now();

    /**
     * Stays null until assigned; the now() default in columnDefinition only affects DDL generated
     * from this mapping and inserts that omit the column.
     */
    @Resolvable(formatter = LocalDateTimeFormatter.class)
    @Column(name = "data_confirmacao", columnDefinition = "timestamp default now()")
    private LocalDateTime dataConfirmacao;

    @Resolvable(formatter = LocalDateTimeFormatter.class)
    @Column(name = "data_cancelamento", columnDefinition = "timestamp default now()")
    private LocalDateTime dataCancelamento;

    @Column(name = "numero_cupom", length = 255, columnDefinition = "varchar(255) default '0'")
    private String numeroCupom;

    @Column(name = "pos_serial", length = 255, columnDefinition = "varchar(255) default ''")
    private String pos_serial;

    /**
     * With orphanRemoval, an item removed from this list has its row deleted on flush; being lazy,
     * the list is loaded on first access inside an open session.
     */
    @OneToMany(mappedBy = "transacao", cascade = CascadeType.ALL, fetch = FetchType.LAZY, orphanRemoval = true)
    private List<SmartTefTransacaoItem> itens = new ArrayList<>();



    /**
     * The item side holds the foreign key (mappedBy), so setTransacao must run; adding to the list
     * alone would save the item with a null idsmart_tef_transacao.
     */
    public void adicionarItem(SmartTefTransacaoItem item) {
        // Guards against the list having been set to null through the generated setter.
        if (this.itens == null) {
            this.itens = new ArrayList<SmartTefTransacaoItem>();
        }
        item.setTransacao(this);
        this.itens.add(item);
    }

}

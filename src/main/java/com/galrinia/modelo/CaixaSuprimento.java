package com.galrinia.modelo;

import com.galrinia.util.cellrenderer.formatter.DinheiroFormatter;
import com.galrinia.util.cellrenderer.formatter.LocalDateTimeFormatter;
import com.galrinia.util.cellrenderer.formatter.LongFormatter;
import com.towel.el.annotation.Resolvable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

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
 * A suprimento of a caixa; a cancelled one stays stored with cancelada true and leaves the totals.
 */
@Entity
@Table(name = "caixa_suprimento")
@Data
public class CaixaSuprimento implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * With allocationSize 1, each id is taken straight from the sequence, matching a sequence that
     * steps by one.
     */
    @Id
    @SequenceGenerator(name = "caixa_suprimento_sequencia", sequenceName = "caixa_suprimento_sequencia", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "caixa_suprimento_sequencia")
    @Column(name = "id")
    @Resolvable(formatter = LongFormatter.class)
    private Long id;

    @ManyToOne
    @JoinColumn(name = "idcaixa")
    private Caixa caixa;

    @Column(name = "descricao", columnDefinition = "varchar(500) default ''")
    private String descricao;

    /**
     * numeric(20,10) leaves ten integer and ten decimal digits, up to 9999999999.9999999999. New
     * objects start at zero.
     */
    @Column(name = "valor", precision = 20, scale = 10, columnDefinition = "numeric(20,10) default 0")
    @Resolvable(formatter = DinheiroFormatter.class)
    private BigDecimal valor = BigDecimal.ZERO;

    @Column(name = "data_criacao", columnDefinition = "timestamp default current_timestamp")
    @Resolvable(formatter = LocalDateTimeFormatter.class)
    private LocalDateTime dataCriacao;

    /**
     * Primitive boolean, so a NULL in this column cannot be loaded. The column default keeps new
     * rows at false.
     */
    @Column(name = "cancelada", columnDefinition = "boolean default false")
    private boolean cancelada = false;

}

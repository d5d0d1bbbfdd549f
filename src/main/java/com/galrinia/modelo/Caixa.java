/*
 * JPA entity for the caixa table that holds a register session's opening and closing amounts and
 * times, workstation, state and order counter, plus lazily loaded lists of sangrias, suprimentos,
 * blind-closing entries and receipts. Lombok's @Data generates the getters, setters, equals,
 * hashCode and toString. criarDTOFechamentoCego turns the blind-closing entries into SmartNFe
 * integration items.
 */
package com.galrinia.modelo;

import com.galrinia.integracao.smartnfe.dto.FechamentoCegoItemSmartNFe;
import com.galrinia.util.cellrenderer.formatter.DinheiroFormatter;
import com.galrinia.util.cellrenderer.formatter.LocalDateTimeFormatter;
import com.galrinia.util.cellrenderer.formatter.LongFormatter;
import com.towel.el.annotation.Resolvable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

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
import javax.persistence.Transient;

import lombok.Data;

/**
 * Tabela que registra os dados de abertura e fechamento do caixa.
 *
 */
@Data
@Entity
@Table(name = "caixa")
public class Caixa implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Each insert draws one value from CAIXA_SEQUENCIA, because allocationSize is 1; LongFormatter
     * is used when the value is resolved through Resolvable.
     */
    @Id
    @SequenceGenerator(name = "CAIXA_SEQUENCIA", sequenceName = "CAIXA_SEQUENCIA", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "CAIXA_SEQUENCIA")
    @Column(name = "id", nullable = false)
    @Resolvable(formatter = LongFormatter.class)
    private Long id;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "idusuario")
    private Usuario usuario;

    /**
     * Starts at ZERO in Java and defaults to 0 in the column; numeric(20,10) keeps ten decimal
     * places.
     */
    @Column(name = "valor_abertura", columnDefinition = "numeric(20,10) default 0")
    @Resolvable(formatter = DinheiroFormatter.class)
    private BigDecimal valorAbertura = BigDecimal.ZERO;

    @Column(name = "valor_fechamento", columnDefinition = "numeric(20,10) default 0")
    @Resolvable(formatter = DinheiroFormatter.class)
    private BigDecimal valorFechamento = BigDecimal.ZERO;

    @Column(name = "dt_abertura", columnDefinition = "timestamp default current_timestamp")
    @Resolvable(formatter = LocalDateTimeFormatter.class)
    private LocalDateTime dtAbertura;

    @Column(name = "dt_fechamento", columnDefinition = "timestamp default current_timestamp")
    @Resolvable(formatter = LocalDateTimeFormatter.class)
    private LocalDateTime dtFechamento;

    @Column(name = "estacao_trabalho", nullable = true, length = 50)
    private String estacaoTrabalho;

    @Column(name = "estado", columnDefinition = "boolean default true")
    private Boolean estado = Boolean.TRUE;

    /**
     * The child entity's caixa field owns the foreign key, so adding to this list alone does not
     * store the link; the same holds for the other mappedBy lists below.
     */
    @OneToMany(mappedBy = "caixa", fetch = FetchType.LAZY)
    private List<CaixaSangria> caixaSangriaList = new ArrayList<>();

    @OneToMany(mappedBy = "caixa", fetch = FetchType.LAZY)
    private List<CaixaSuprimento> caixaSuprimentoList = new ArrayList<>();

    /**
     * Not persisted; it is 0 on every freshly built or loaded instance until code sets it.
     */
    @Transient
    private long horasTrabalhada = 0;

    /**
     * A primitive, so it is false until set, matching the column default.
     */
    @Column(name = "sincronizado_fechamento", columnDefinition = "boolean default false")
    private boolean sincronizado_fechamento;

    @Column(name = "senha_pedido")
    private int senhaPedido;

    @OneToMany(mappedBy = "caixa", fetch = FetchType.LAZY)
    private List<CaixaFechamentoCego> fechamentoCegos = new ArrayList<>();

    @OneToMany(mappedBy = "caixa", fetch = FetchType.LAZY)
    private List<CaixaContaReceber> recebimentos = new ArrayList<>();

    /**
     * Builds one DTO per blind-closing entry in list order and returns an empty list when there
     * are none; because the list is lazy, it must be loaded or the entity still attached.
     */
    public List<FechamentoCegoItemSmartNFe> criarDTOFechamentoCego() {
        List<FechamentoCegoItemSmartNFe> fechamentoCegoItens = new ArrayList<>();
        for (CaixaFechamentoCego caixaFechamentoCego : fechamentoCegos) {
            FechamentoCegoItemSmartNFe dto = new FechamentoCegoItemSmartNFe();
            // Sends the payment type as its codigoWeb code rather than the entity, so each entry
            // needs a non-null tipoPagamento.
            dto.setTipoPagamento(caixaFechamentoCego.getTipoPagamento().getCodigoWeb());
            dto.setValorInformado(caixaFechamentoCego.getValorInformado());
            dto.setValorCalculado(caixaFechamentoCego.getValorCalculado());
            dto.setValorDiferenca(caixaFechamentoCego.getValorDiferenca());
            fechamentoCegoItens.add(dto);
        }
        return fechamentoCegoItens;
    }
}

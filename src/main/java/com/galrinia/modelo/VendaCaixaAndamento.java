/*
 * JPA entity for one item of a sale in progress at a cash register, tagged with the station's
 * machine name and a creation timestamp. The three-argument constructor builds new items; the
 * no-argument one serves JPA when loading rows.
 */
package com.galrinia.modelo;

import com.galrinia.util.DadosEstacao;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Data;

@Data
@Entity
@Table(name = "venda_caixa_andamento")
public class VendaCaixaAndamento implements Serializable {

    /**
     * With allocationSize 1, each insert draws exactly one value from the database sequence.
     */
    @Id
    @SequenceGenerator(name = "venda_caixa_andamento_sequencia", sequenceName = "venda_caixa_andamento_sequencia", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "venda_caixa_andamento_sequencia")
    @Column(name = "id")
    private Long id;
    @Column(name = "estacao")
    private String estacao;
    @Column(name = "sequencia")
    private int sequencia = 0;
    @JoinColumn(name = "codigo")
    private String codigo;
    @Column(name = "quantidade", precision = 10, scale = 2)
    private BigDecimal quantidade = BigDecimal.ZERO;
    /**
     * Field initializers also run for the no-argument constructor, so a loaded row starts with
     * now() before JPA overwrites it.
     */
    @Column(name = "data_cadastro")
    private LocalDateTime dataCadastro = LocalDateTime.now();

    public VendaCaixaAndamento(int sequencia, String codigo, BigDecimal quantidade) {
        this.sequencia = sequencia;
        // The station comes from the shared DadosEstacao value rather than a parameter, so items
        // always carry the name of the machine that created them.
        this.estacao = DadosEstacao.NOME_MAQUINA;
        this.dataCadastro = LocalDateTime.now();
        this.quantidade = quantidade;
        this.codigo = codigo;
    }

    public VendaCaixaAndamento() {
    }
}

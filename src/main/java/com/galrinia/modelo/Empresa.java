/*
 * JPA entity for one row of the "empresa" table: company identification, address, tax regime and
 * fiscal-receipt settings. The embedded configuration groups are stored as extra columns of that
 * same row. Lombok's @Data generates the accessors, equals, hashCode and toString. Ids come from a
 * database sequence. Two helpers advance the cloned-product code counter and format the city as
 * name and state abbreviation.
 */
package com.galrinia.modelo;

import com.galrinia.enuns.RegimeTributario;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Data;

@Entity
@Data
@Table(name = "empresa")
public class Empresa implements Serializable {

    /**
     * With allocationSize 1, each insert takes the next sequence value straight from the database,
     * so the sequence must increment by 1.
     */
    @Id
    @SequenceGenerator(name = "EMPRESA_SEQUENCIA", sequenceName = "EMPRESA_SEQUENCIA", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "EMPRESA_SEQUENCIA")
    @Column(name = "id")
    private Long id;

    /**
     * The SQL defaults in columnDefinition only reach the database when the schema is generated
     * from these annotations.
     */
    @Column(name = "razao_social", columnDefinition = "varchar(500) default 'EMPRESA EXEMPLO'")
    private String razaoSocial;

    @Column(name = "nome_fantasia", columnDefinition = "varchar(500) default 'EMPRESA EXEMPLO'")
    private String nomeFantasia;

    @Column(name = "cnpj", columnDefinition = "varchar(50) default '9999999999999'")
    private String cnpj;

    @Column(name = "ie", columnDefinition = "varchar(500) default '9999999'")
    private String ie;

    @Column(name = "logradouro", columnDefinition = "varchar(250) default 'AVENIDA BRASIL'")
    private String logradouro;

    @Column(name = "numero", columnDefinition = "varchar(150) default '0'")
    private String numero;

    @Column(name = "bairro", columnDefinition = "varchar(100) default 'CENTRO'")
    private String bairro;

    /**
     * OneToOne defaults to eager fetching, so the city is loaded with the company through the
     * idcidade foreign key.
     */
    @OneToOne
    @JoinColumn(name = "idcidade")
    private Cidade cidade;

    @Column(name = "cep", columnDefinition = "varchar(20) default '999999999'")
    private String cep;

    @Column(name = "telefone", columnDefinition = "varchar(20) default '9999999999'")
    private String telefone;

    @Column(name = "email", columnDefinition = "varchar(250) default 'contato@email.com.br'")
    private String email;

    /**
     * As a primitive this field is never null, and a new instance starts false even though the
     * column default is true.
     */
    @Column(name = "emite_ncfe", columnDefinition = "boolean default true")
    private boolean emiteNFCe;

    @Column(name = "logo_marca", columnDefinition = "BYTEA")
    @Basic(fetch = FetchType.LAZY)
    private byte[] logoMarca;


    @Column(name = "logo_marca_pdv", columnDefinition = "BYTEA")
    @Basic(fetch = FetchType.LAZY)
    private byte[] logoMarcaPDV;


    /**
     * Stored as the constant's name, so renaming a RegimeTributario constant would leave existing
     * rows unreadable.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "regime_tributario", columnDefinition = "varchar(50) default 'SIMPLES_NACIONAL'")
    private RegimeTributario crt = RegimeTributario.SIMPLES_NACIONAL;

    @Column(name = "mensagem_cupom", columnDefinition = "varchar(25) default 'VOLTE SEMPRE!'")
    private String mensagemCupom;

    /**
     * A new instance starts at 0, so the first increment yields 1, the same value as the column
     * default.
     */
    @Column(name = "produto_ultimo_codigo_clonado", columnDefinition = "bigint default 1")
    private Long produtoUltimoCodigoClonado = 0L;

    /**
     * decimal(10,5) allows five integer and five fractional digits.
     */
    @Column(name = "p_red_bc", columnDefinition = "decimal(10,5) default 0")
    private BigDecimal pRedBC = BigDecimal.ZERO;


    @Column(name = "p_red_bc_st", columnDefinition = "decimal(10,5) default 0")
    private BigDecimal pRedBCST = BigDecimal.ZERO;

    @Column(name = "rodape_nfce", columnDefinition = "varchar(500) default 'PROCON-MT:Rua Baltazar Navarros, n. 567, Bairro Bandeirantes, Cuiabá-MT, CEP 78010-020 FONE 65 3613-2100 151'")
    private String rodapeNFCe;


    /**
     * Fields of embedded types map to columns of the empresa table itself, not to separate tables.
     */
    @Embedded
    private NotaFiscalConfiguracaoCertificado NFCeConfiguracao;


    @Embedded
    private EstacaoDeTrabalho estacaoDeTrabalho;

    @Embedded
    private EstacaoDeTrabalhoConfiguracaoNFCe configNFCe;


    @Embedded
    private Registro registro;


    @Embedded
    private TefEstacaoTrabalho tef;


    @Embedded
    private Ponteiro ponteiro;


    @Embedded
    private ConfiguracaoPosControle posControle;

    @Embedded
    private ConfiguracaoPdvMercado configPdv;

    /**
     * A null counter is first treated as 0, so null becomes 1 and 5 becomes 6. The change persists
     * only when the entity is saved.
     */
    public void incrementarCodigoProduto() {

        if (produtoUltimoCodigoClonado == null) {
            produtoUltimoCodigoClonado = 0L;
        }

        produtoUltimoCodigoClonado = produtoUltimoCodigoClonado + 1;
    }

    /**
     * Builds "name-abbreviation", for example a city in state "MT" gives "Name-MT". It throws
     * NullPointerException when the city or its state is null.
     */
    public String nomeCidade() {
        return this.cidade.getNome() + "-" + this.cidade.getEstado().getSigla();
    }

}

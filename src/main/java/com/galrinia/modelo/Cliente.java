/*
 * JPA entity for the cliente table, holding a customer's documents, contacts, address and status
 * flags. Lombok generates the accessors, equals, hashCode and toString. Data comes in through the
 * setters or through converter, which copies a ClienteSmartNFe record and looks up the city by its
 * code. Data goes out through nomeClienteNFe and toDTOClienteOpenCashBack; both use the trade name
 * and fall back to the legal name.
 */
package com.galrinia.modelo;

import com.galrinia.enuns.TipoPessoa;
import com.galrinia.integracao.smartnfe.dto.ClienteSmartNFe;
import com.galrinia.servico.cadastro.RetornaCidade;
import com.galrinia.util.cellrenderer.formatter.DataSemHoraFormatter;
import com.galrinia.util.cellrenderer.formatter.LocalDateFormatter;
import com.galrinia.util.cellrenderer.formatter.LongFormatter;
import com.towel.el.annotation.Resolvable;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.apache.commons.lang3.StringUtils;

/**
 * Equality and hashCode use every field, including id and mutable data, so changing any field
 * changes the hash of an instance already stored in a hash-based collection.
 */
@Entity
@Table(name = "cliente")
@EqualsAndHashCode
@ToString
public class Cliente implements Serializable {


    /**
     * A trade name that is null, empty or only whitespace (for example "  ") gives razaoSocial
     * instead. The result is null when both names are null.
     */
    public String nomeClienteNFe() {
        return StringUtils.isNotBlank(nomeFantasia) ? nomeFantasia : razaoSocial;
    }

    /**
     * The customer as the cash-back service identifies it: name, document and contacts.
     */
    public com.opencashback.model.Cliente toDTOClienteOpenCashBack() {
        com.opencashback.model.Cliente dto = new com.opencashback.model.Cliente();
        // Uses the same trade-name fallback as the NFe name.
        dto.setNome(nomeClienteNFe());
        dto.setCpfCnpj(cpfCnpj);
        dto.setEmail(email);
        dto.setTelefone(telefone);
        return dto;
    }

    /**
     * Overwrites every mapped field except id, contribuinteIcms, dataSincronizacao and
     * openCashBackId. It resets dataCadastro to now and grupo to null, so the group an existing
     * customer had is lost.
     */
    public void converter(ClienteSmartNFe dto) {
        this.ativo = dto.getAtivo();
        this.bloqueadoOperacao = dto.getBloqueadoOperacao();
        // dto.getCidade() must not be null, otherwise getCodigo throws and the fields assigned
        // above stay changed.
        this.cidade = RetornaCidade.get(dto.getCidade().getCodigo());
        this.cpfCnpj = dto.getCpfCnpj();
        this.dataCadastro = new Date();
        this.dataNascimento = dto.getDataNascimento();
        this.email = dto.getEmail();
        this.enderecoBairro = dto.getEnderecoBairro();
        this.enderecoCep = dto.getEnderecoCep();
        this.enderecoNumero = dto.getEnderecoNumero();
        this.enderecoRua = dto.getEnderecoRua();
        this.grupo = null;
        // The remote record's id goes to idApi; the local id is left to the sequence.
        this.idApi = dto.getId();
        this.isento = dto.getIsento();
        this.motivoBloqueioOperacao = dto.getMotivoBloqueioOperacao();
        this.nomeFantasia = dto.getNomeFantasia();
        this.razaoSocial = dto.getRazaoSocial();
        this.rgIe = dto.getRgIe();
        this.telefone = dto.getTelefone();
        // The DTO string must match a TipoPessoa constant name exactly. An unknown name throws
        // IllegalArgumentException and null throws NullPointerException, in both cases after every
        // other field has been assigned.
        this.tipoPessoa = TipoPessoa.valueOf(dto.getTipoPessoa());
    }

    /**
     * With an allocationSize of 1, each new row takes exactly one value from CLIENTE_SEQUENCIA.
     */
    @Id
    @SequenceGenerator(name = "CLIENTE_SEQUENCIA", sequenceName = "CLIENTE_SEQUENCIA", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "CLIENTE_SEQUENCIA")
    @Column(name = "id")
    @Resolvable(formatter = LongFormatter.class)
    @Getter
    @Setter
    private Long id;

    @Column(name = "id_api", columnDefinition = "bigint default 0")
    @Resolvable(formatter = LongFormatter.class)
    @Getter
    @Setter
    private Long idApi;

    @ManyToOne
    @JoinColumn(name = "idcliente_grupo")
    @Getter
    @Setter
    private ClienteGrupo grupo;

    @ManyToOne
    @JoinColumn(name = "idcidade")
    @Getter
    @Setter
    private Cidade cidade;

    /**
     * Stored as the constant's name, so renaming a TipoPessoa constant leaves existing rows
     * unreadable as that value.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "tipo_pessoa", columnDefinition = "varchar(50) default 'FISICA'")
    @Getter
    @Setter
    private TipoPessoa tipoPessoa = TipoPessoa.FISICA;

    /**
     * The default values in the columnDefinition strings apply only where the schema is generated
     * from these definitions; Java-side defaults come from the field initializers.
     */
    @Column(name = "razao_social", columnDefinition = "varchar(500) default 'CONSUMIDOR FINAL'")
    @Getter
    @Setter
    private String razaoSocial;

    @Column(name = "nome_fantasia", columnDefinition = "varchar(500) default 'CONSUMIDOR FINAL'")
    @Getter
    @Setter
    private String nomeFantasia;

    @Column(name = "cpf_cnpj", columnDefinition = "varchar(50) default '99999999999999'")
    @Getter
    @Setter
    private String cpfCnpj;

    @Column(name = "rg_ie", columnDefinition = "varchar(500) default '9999999'")
    @Getter
    @Setter
    private String rgIe;

    @Column(name = "telefone", columnDefinition = "varchar(50) default '9999999999'")
    @Getter
    @Setter
    private String telefone;

    @Column(name = "email", columnDefinition = "varchar(250) default 'contato@email.com.br'")
    @Getter
    @Setter
    private String email;

    @Column(name = "endereco_rua", columnDefinition = "varchar(500) default 'RUA'")
    @Getter
    @Setter
    private String enderecoRua;

    @Column(name = "endereco_bairro", columnDefinition = "varchar(500) default 'BAIRRO'")
    @Getter
    @Setter
    private String enderecoBairro;

    @Column(name = "endereco_cep", columnDefinition = "varchar(50) default '99999'")
    @Getter
    @Setter
    private String enderecoCep;

    @Column(name = "endereco_numero", columnDefinition = "varchar(10) default '0'")
    @Getter
    @Setter
    private String enderecoNumero;

    @Column(name = "isento", columnDefinition = "BOOLEAN default false")
    @Getter
    @Setter
    public Boolean isento = Boolean.FALSE;

    @Column(name = "ativo", columnDefinition = "BOOLEAN default true")
    @Getter
    @Setter
    private Boolean ativo = Boolean.TRUE;

    @Column(name = "contribuinte_icms", columnDefinition = "BOOLEAN default false")
    @Getter
    @Setter
    private Boolean contribuinteIcms = Boolean.FALSE;

    /**
     * The column is declared TIMESTAMP, but TemporalType.DATE maps only the date part of the Date.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "data_cadastro", columnDefinition = "TIMESTAMP default current_timestamp")
    @Resolvable(formatter = DataSemHoraFormatter.class)
    @Getter
    @Setter
    private Date dataCadastro = new Date();

    @Column(name = "bloqueado_operacao", columnDefinition = "BOOLEAN default false")
    @Getter
    @Setter
    private Boolean bloqueadoOperacao = Boolean.FALSE;

    @Column(name = "motivo_bloqueio_operacao", columnDefinition = "varchar(500) default 'NENHUM BLOQUEIO'")
    @Getter
    @Setter
    private String motivoBloqueioOperacao;

    /**
     * A new instance starts with today's date, while the database default for rows written without
     * this column is 2000-01-01.
     */
    @Column(name = "data_sincronizacao", columnDefinition = "DATE default '2000-01-01'")
    @Resolvable(formatter = LocalDateFormatter.class)
    @Getter
    @Setter
    private LocalDate dataSincronizacao = LocalDate.now();

    /**
     * Defaults to today on a new instance until it is set or copied by converter.
     */
    @Resolvable(formatter = LocalDateFormatter.class)
    @Column(name = "data_nascimento", columnDefinition = "DATE default '2000-01-01'")
    @Getter
    @Setter
    private LocalDate dataNascimento = LocalDate.now();

    /**
     * Id of the customer at the cash-back service, stored on the first balance lookup.
     */
    @Column(name = "open_cash_back_id", columnDefinition = "varchar(250) default ''")
    @Getter
    @Setter
    private String openCashBackId;

    /**
     * JPA needs this no-argument constructor to instantiate loaded rows.
     */
    public Cliente() {
    }
}

/*
 * Maps one product row of the "produto" table as a JPA entity: its sale and cost prices, fiscal
 * and fuel codes, scale and restaurant display flags, bulk-discount settings, and a lazily loaded
 * collection of combo groupings. Equality and hashing rest only on id and codigo, so both must
 * stay stable while an instance sits in a hash-based collection. The helper methods build derived
 * values from these fields: clonar copies a chosen subset from another product into this one,
 * descricaoGourmet trims the description to a company-wide limit, montarItemBalancaToledo hands
 * the product to a scale-record builder, and possuiMultiPrecos reports whether any alternative
 * price is set.
 */
package com.galrinia.modelo;

import com.galrinia.dto.equipamentos.ItemToledoMGV;
import com.galrinia.enuns.UnidadeProduto;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.util.CalculosUtils;
import com.galrinia.util.cellrenderer.formatter.LocalDateFormatter;
import com.galrinia.util.cellrenderer.formatter.LocalDateTimeFormatter;
import com.galrinia.util.cellrenderer.formatter.LongFormatter;
import com.galrinia.util.cellrenderer.formatter.MoedaFormatter;
import com.towel.el.annotation.Resolvable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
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

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * Cloneable is honoured by clone(), which makes a shallow copy: the copy shares the same lists,
 * arrays and associated entities.
 */
@Entity
@Table(name = "produto")
public class Produto implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * The id comes from the PRODUTO_SEQUENCIA database sequence with allocationSize 1, so each
     * insert asks the sequence for one value. The id is null until the entity is persisted, and
     * the hash code changes at that moment.
     */
    @Id
    @SequenceGenerator(name = "PRODUTO_SEQUENCIA", sequenceName = "PRODUTO_SEQUENCIA", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PRODUTO_SEQUENCIA")
    @Column(name = "id", nullable = false)
    @Resolvable(formatter = LongFormatter.class)
    private Long id;

    /**
     * The columnDefinition defaults apply only to the schema this mapping generates. A new
     * instance still carries null here, because the field has no Java initializer.
     */
    @Column(name = "id_api", columnDefinition = "bigint default 0")
    @Resolvable(formatter = LongFormatter.class)
    private Long idApi;

    @Transient
    private boolean selecionado;

    /**
     * The Java initializer is what new instances carry. A value set to null through setAtivo is
     * written as null, not as the column default.
     */
    @Column(name = "ativo", columnDefinition = "boolean default true")
    private Boolean ativo = Boolean.TRUE;

    @Column(name = "fiscal", columnDefinition = "boolean default true")
    private Boolean fiscal = Boolean.TRUE;

    /**
     * Neither many-to-one association sets a fetch type, so JPA's default eager fetch applies.
     * clonar and clone() share these referenced entities with the source instead of copying them.
     */
    @ManyToOne
    @JoinColumn(name = "idproduto_categoria")
    private ProdutoCategoria produtoCategoria;

    @ManyToOne
    @JoinColumn(name = "idproduto_imposto")
    private ProdutoImposto imposto;

    /**
     * Part of equals and hashCode. Changing it on an instance already stored in a HashSet or
     * HashMap leaves that instance under its old hash bucket.
     */
    @Column(name = "codigo", columnDefinition = "varchar(50) default 'CODIGO_NAO_INFORMADO'")
    private String codigo;

    @Column(name = "codigo_interno", columnDefinition = "varchar(50) default 'CODIGO_NAO_INFORMADO'")
    private String codigoInterno;

    @Column(name = "descricao", columnDefinition = "varchar(500) default 'DESCRICAO DO PRODUTO'")
    private String descricao;

    /**
     * EnumType.STRING stores the constant's name. Renaming a UnidadeProduto constant makes rows
     * that hold the old name unreadable.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "unidade_venda", columnDefinition = "varchar(50) default 'UN'")
    private UnidadeProduto unidadeVenda;

    @Enumerated(EnumType.STRING)
    @Column(name = "unidade_tributaria", columnDefinition = "varchar(50) default 'UN'")
    private UnidadeProduto unidadeTributaria;

    /**
     * LAZY on a basic attribute is only a hint in JPA. Whether the image bytes load with the row
     * depends on the provider's setup.
     */
    @Column(name = "foto", columnDefinition = "BYTEA")
    @Basic(fetch = FetchType.LAZY)
    private byte[] foto;

    /**
     * decimal(10,5) keeps five digits after the point, which leaves five before it. The largest
     * storable price is therefore 99999.99999.
     */
    @Column(name = "preco_custo", columnDefinition = "decimal(10,5) default 0")
    @Resolvable(formatter = MoedaFormatter.class)
    private BigDecimal precoCusto = BigDecimal.ZERO;

    @Column(name = "preco_venda", columnDefinition = "decimal(10,5) default 0")
    @Resolvable(formatter = MoedaFormatter.class)
    private BigDecimal precoVenda = BigDecimal.ZERO;

    /**
     * Prices 2 to 5 each pair a label with a value; possuiMultiPrecos inspects only the values.
     * All four values start at zero and all four labels start null.
     */
    @Column(name = "nome_preco_venda_2", columnDefinition = "varchar(20) default ''")
    private String nomePrecoVenda2;

    @Column(name = "preco_venda_2", columnDefinition = "decimal(10,5) default 0")
    @Resolvable(formatter = MoedaFormatter.class)
    private BigDecimal precoVenda2 = BigDecimal.ZERO;

    @Column(name = "nome_preco_venda_3", columnDefinition = "varchar(20) default ''")
    private String nomePrecoVenda3;

    @Column(name = "preco_venda_3", columnDefinition = "decimal(10,5) default 0")
    @Resolvable(formatter = MoedaFormatter.class)
    private BigDecimal precoVenda3 = BigDecimal.ZERO;

    @Column(name = "nome_preco_venda_4", columnDefinition = "varchar(20) default ''")
    private String nomePrecoVenda4;

    @Column(name = "preco_venda_4", columnDefinition = "decimal(10,5) default 0")
    @Resolvable(formatter = MoedaFormatter.class)
    private BigDecimal precoVenda4 = BigDecimal.ZERO;

    @Column(name = "nome_preco_venda_5", columnDefinition = "varchar(20) default ''")
    private String nomePrecoVenda5;

    @Column(name = "preco_venda_5", columnDefinition = "decimal(10,5) default 0")
    @Resolvable(formatter = MoedaFormatter.class)
    private BigDecimal precoVenda5 = BigDecimal.ZERO;

    /**
     * cest is one of the fields clonar resets to an empty string. ncm is instead copied from the
     * source product.
     */
    @Column(name = "cest", columnDefinition = "varchar(20) default ''")
    private String cest;

    @Column(name = "ncm", columnDefinition = "varchar(20) default '19053100'")
    private String ncm;

    /**
     * The restaurant display flag and order start as FALSE and 0 on new instances.
     */
    @Column(name = "exibir_pdv_gourmet", columnDefinition = "boolean default false")
    private Boolean exibirPdvGourmet = Boolean.FALSE;

    @Column(name = "ordem_gourmet", columnDefinition = "int default 0")
    private Integer ordemGourmet = new Integer("0");

    /**
     * Unlike its neighbours, this flag has no initializer and is null on new instances. The getter
     * returns the wrapper, so callers that unbox it must handle null.
     */
    @Column(name = "produto_pesavel", columnDefinition = "boolean default false")
    private Boolean produtoPesavel;

    @Column(name = "calcular_total_na_venda", columnDefinition = "boolean default false")
    private Boolean calcularTotalNaVenda = Boolean.FALSE;

    @Column(name = "etiqueta_balanca_por_unidade", columnDefinition = "boolean default false")
    private Boolean etiquetaBalancaPorUnidade = Boolean.FALSE;

    /**
     * When set, the PDV weighs the item again on the scale and compares it with the label weight.
     */
    @Column(name = "confere_pesagem", columnDefinition = "boolean default false")
    private boolean conferePesagem = false;

    /**
     * combustivel also starts null, while the ANP code and description fields stay null until set.
     */
    @Column(name = "combustivel", columnDefinition = "boolean default false")
    private Boolean combustivel;

    @Column(name = "codigo_anp", columnDefinition = "varchar(20) default '19053100'")
    private String codigoAnp;

    @Column(name = "descricao_anp", columnDefinition = "varchar(500) default '19053100'")
    private String descricaoAnp;

    /**
     * Set to the construction time. When Hibernate loads a row, it builds the object through the
     * no-arg constructor and then overwrites this value with the stored one.
     */
    @Column(name = "data_cadastro", columnDefinition = "timestamp default current_timestamp")
    @Resolvable(formatter = LocalDateTimeFormatter.class)
    private LocalDateTime dataCadastro = LocalDateTime.now();

    /**
     * The initializer uses today's date, while the column default declared for the schema is a
     * different value. An instance built in code therefore never carries the column default.
     */
    @Column(name = "data_sincronizacao", columnDefinition = "DATE default '2000-01-01'")
    @Resolvable(formatter = LocalDateFormatter.class)
    private LocalDate dataSincronizacao = LocalDate.now();

    /**
     * The fuel percentages and the combVpart value use the same decimal(10,5) range as the prices.
     * They are rendered with the currency formatter.
     */
    @Column(name = "percentual_glp", columnDefinition = "decimal(10,5) default 0")
    @Resolvable(formatter = MoedaFormatter.class)
    private BigDecimal percentualGlp = BigDecimal.ZERO;

    @Column(name = "percentual_gni", columnDefinition = "decimal(10,5) default 0")
    @Resolvable(formatter = MoedaFormatter.class)
    private BigDecimal percentualGni = BigDecimal.ZERO;

    @Column(name = "percentual_gnn", columnDefinition = "decimal(10,5) default 0")
    @Resolvable(formatter = MoedaFormatter.class)
    private BigDecimal percentualGnn = BigDecimal.ZERO;

    @Column(name = "comb_vpart", columnDefinition = "decimal(10,5) default 0")
    @Resolvable(formatter = MoedaFormatter.class)
    private BigDecimal combVpart = BigDecimal.ZERO;

    /**
     * servico starts as FALSE. validadeDias has no initializer and stays null until set.
     */
    @Column(name = "servico", columnDefinition = "boolean default false")
    private Boolean servico = Boolean.FALSE;

    @Column(name = "validade_dias", columnDefinition = "integer default 0")
    private Integer validadeDias;

    /**
     * This primitive flag starts false and is independent of the combos list. Nothing in this
     * class keeps the two in agreement.
     */
    @Column(name = "combo", columnDefinition = "boolean default false")
    private boolean combo;

    /**
     * The print-group id and name are plain columns, not an association, so no foreign key ties
     * them to another entity.
     */
    @Column(name = "grupo_impressao_id_api", columnDefinition = "bigint default 0")
    private Long grupoImpressaoIdApi;

    @Column(name = "grupo_impressao_nome", columnDefinition = "varchar(255) default 'PADRAO'")
    private String grupoImpressaoNome;

    /**
     * The bulk-discount fields hold a code, two free-text type strings, and a quantity and
     * discount in numeric(20,5), which keeps five decimals. Only the two numeric fields start at
     * ZERO.
     */
    @Column(name = "atacarejo_codigo", columnDefinition = "int default 0")
    private Integer atacarejoCodigo;

    @Column(name = "atacarejo_tipo", columnDefinition = "VARCHAR(255) default ''")
    private String atacarejoTipo;

    @Column(name = "atacarejo_tipo_desconto", columnDefinition = "VARCHAR(255) default ''")
    private String atacarejoTipoDesconto;

    @Column(name = "atacarejo_quantidade", columnDefinition = "numeric(20,5) default 0")
    private BigDecimal atacarejoQuantidade = BigDecimal.ZERO;

    @Column(name = "atacarejo_desconto", columnDefinition = "numeric(20,5) default 0")
    private BigDecimal atacarejoDesconto = BigDecimal.ZERO;

    @NotFound(action = NotFoundAction.IGNORE)
    @OneToMany(mappedBy = "produto", fetch = FetchType.LAZY, cascade = {CascadeType.ALL}, orphanRemoval = true)
    private List<ProdutoComboAgrupamento> combos = new ArrayList<>();

    /**
     * JPA needs this public no-arg constructor to build instances when loading rows.
     */
    public Produto() {
    }

    /**
     * Sets only the description and sale price. id and codigo stay null, so two instances built
     * this way are equal under equals.
     */
    public Produto(String descricao, BigDecimal precoVenda) {
        this.descricao = descricao;
        this.precoVenda = precoVenda;
    }

    /**
     * Combines id and codigo with seed 7 and multiplier 97. With both null the result is 97 × (97
     * × 7) = 65863. Once the sequence assigns an id, the value changes.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 97 * hash + Objects.hashCode(this.id);
        hash = 97 * hash + Objects.hashCode(this.codigo);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Produto other = (Produto) obj;
        if (!Objects.equals(this.id, other.id)) {
            return false;
        }
        if (!Objects.equals(this.codigo, other.codigo)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the description as is, which may be null.
     */
    @Override
    public String toString() {
        return this.descricao;
    }

    /**
     * Copies category, sale unit, tax and NCM from the argument into this instance. It resets the
     * registration time, cost, CEST and active flag. All other fields, including id, codigo,
     * description and prices, keep this instance's own values. The argument is only read.
     */
    public void clonar(Produto clone) {
        this.dataCadastro = LocalDateTime.now();
        this.produtoCategoria = clone.getProdutoCategoria();
        this.precoCusto = BigDecimal.ZERO;
        this.cest = "";
        this.unidadeVenda = clone.getUnidadeVenda();
        this.ativo = Boolean.TRUE;
        this.imposto = clone.getImposto();
        this.ncm = clone.getNcm();
    }

    /**
     * Uses Object.clone. The id, codigo and every reference are copied as is, so the copy equals
     * the original and shares its combos list and photo array.
     */
    @Override
    public Produto clone() throws CloneNotSupportedException {
        Produto p = (Produto) super.clone();
        return p;
    }

    /**
     * Reads the character limit from the static FormPrincipal.EMPRESA_CONFIGURACAO, which must be
     * loaded before this is called. A null description yields "ITEM " plus the code. Otherwise the
     * description is cut to the limit; with a limit of 10, "PIZZA CALABRESA" (15 characters)
     * becomes "PIZZA CALA". A negative limit makes substring throw for any non-empty description.
     */
    public String descricaoGourmet() {
        String desc = "ITEM " + this.codigo;
        int limite = FormPrincipal.EMPRESA_CONFIGURACAO.getPdvGourmetProdutoLimiteNome();
        return this.descricao == null ? desc : (this.descricao.length() > limite ? this.descricao.substring(0, limite) : this.descricao);
    }

    /**
     * Builds a new ItemToledoMGV around this product on every call and returns whatever its
     * montarItem produces. The record layout lives in that class.
     */
    public String montarItemBalancaToledo() {
        ItemToledoMGV item = new ItemToledoMGV();
        item.setProduto(this);
        return item.montarItem();
    }

    /**
     * Checks prices 2, 3, 4 and 5 in that order and stops at the first that
     * CalculosUtils.isPositivo accepts. For example, price 2 = 0 and price 3 = 5 gives true
     * without looking at prices 4 or 5. The label fields are not consulted.
     */
    public boolean possuiMultiPrecos() {
        boolean validador = false;
        if (CalculosUtils.isPositivo(precoVenda2)) {
            validador = true;
        } else if (CalculosUtils.isPositivo(precoVenda3)) {
            validador = true;
        } else if (CalculosUtils.isPositivo(precoVenda4)) {
            validador = true;
        } else {
            validador = CalculosUtils.isPositivo(precoVenda5);
        }
        return validador;
    }

    //    GETTERS
    public Long getId() {
        return id;
    }

    public Long getIdApi() {
        return idApi;
    }

    public boolean isSelecionado() {
        return selecionado;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public Boolean getFiscal() {
        return fiscal;
    }

    public ProdutoCategoria getProdutoCategoria() {
        return produtoCategoria;
    }

    public ProdutoImposto getImposto() {
        return imposto;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getCodigoInterno() {
        return codigoInterno;
    }

    public String getDescricao() {
        return descricao;
    }

    public UnidadeProduto getUnidadeVenda() {
        return unidadeVenda;
    }

    public UnidadeProduto getUnidadeTributaria() {
        return unidadeTributaria;
    }

    /**
     * Returns the stored array itself, so writes into it change this entity's photo.
     */
    public byte[] getFoto() {
        return foto;
    }

    public BigDecimal getPrecoCusto() {
        return precoCusto;
    }

    public BigDecimal getPrecoVenda() {
        return precoVenda;
    }

    public String getNomePrecoVenda2() {
        return nomePrecoVenda2;
    }

    public BigDecimal getPrecoVenda2() {
        return precoVenda2;
    }

    public String getNomePrecoVenda3() {
        return nomePrecoVenda3;
    }

    public BigDecimal getPrecoVenda3() {
        return precoVenda3;
    }

    public String getNomePrecoVenda4() {
        return nomePrecoVenda4;
    }

    public BigDecimal getPrecoVenda4() {
        return precoVenda4;
    }

    public String getNomePrecoVenda5() {
        return nomePrecoVenda5;
    }

    public BigDecimal getPrecoVenda5() {
        return precoVenda5;
    }

    public String getCest() {
        return cest;
    }

    public String getNcm() {
        return ncm;
    }

    public Boolean getExibirPdvGourmet() {
        return exibirPdvGourmet;
    }

    public Integer getOrdemGourmet() {
        return ordemGourmet;
    }

    /**
     * May return null, as explained at the field.
     */
    public Boolean getProdutoPesavel() {
        return produtoPesavel;
    }

    public Boolean getCalcularTotalNaVenda() {
        return calcularTotalNaVenda;
    }

    public Boolean getEtiquetaBalancaPorUnidade() {
        return etiquetaBalancaPorUnidade;
    }

    public boolean isConferePesagem() {
        return conferePesagem;
    }

    public Boolean getCombustivel() {
        return combustivel;
    }

    public String getCodigoAnp() {
        return codigoAnp;
    }

    public String getDescricaoAnp() {
        return descricaoAnp;
    }

    public LocalDateTime getDataCadastro() {
        return dataCadastro;
    }

    public LocalDate getDataSincronizacao() {
        return dataSincronizacao;
    }

    public BigDecimal getPercentualGlp() {
        return percentualGlp;
    }

    public BigDecimal getPercentualGni() {
        return percentualGni;
    }

    public BigDecimal getPercentualGnn() {
        return percentualGnn;
    }

    public BigDecimal getCombVpart() {
        return combVpart;
    }

    public Boolean getServico() {
        return servico;
    }

    /**
     * Null unless set, so unboxing it without a check throws.
     */
    public Integer getValidadeDias() {
        return validadeDias;
    }

    public boolean isCombo() {
        return combo;
    }

    public Long getGrupoImpressaoIdApi() {
        return grupoImpressaoIdApi;
    }

    public String getGrupoImpressaoNome() {
        return grupoImpressaoNome;
    }

    public Integer getAtacarejoCodigo() {
        return atacarejoCodigo;
    }

    public String getAtacarejoTipo() {
        return atacarejoTipo;
    }

    public String getAtacarejoTipoDesconto() {
        return atacarejoTipoDesconto;
    }

    public BigDecimal getAtacarejoQuantidade() {
        return atacarejoQuantidade;
    }

    public BigDecimal getAtacarejoDesconto() {
        return atacarejoDesconto;
    }

    /**
     * Returns the managed collection itself. Adding or removing entries here is what the cascade
     * and orphan removal act on.
     */
    public List<ProdutoComboAgrupamento> getCombos() {
        return combos;
    }

    /**
     * Changing the id alters hashCode and equals, so the instance should not sit in a hash-based
     * collection when this is called.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setIdApi(Long idApi) {
        this.idApi = idApi;
    }

    public void setSelecionado(boolean selecionado) {
        this.selecionado = selecionado;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public void setFiscal(Boolean fiscal) {
        this.fiscal = fiscal;
    }

    public void setProdutoCategoria(ProdutoCategoria produtoCategoria) {
        this.produtoCategoria = produtoCategoria;
    }

    public void setImposto(ProdutoImposto imposto) {
        this.imposto = imposto;
    }

    /**
     * Same concern as setId: codigo feeds hashCode and equals.
     */
    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setCodigoInterno(String codigoInterno) {
        this.codigoInterno = codigoInterno;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setUnidadeVenda(UnidadeProduto unidadeVenda) {
        this.unidadeVenda = unidadeVenda;
    }

    public void setUnidadeTributaria(UnidadeProduto unidadeTributaria) {
        this.unidadeTributaria = unidadeTributaria;
    }

    /**
     * Stores the given array without copying, so the caller and this entity share it.
     */
    public void setFoto(byte[] foto) {
        this.foto = foto;
    }

    public void setPrecoCusto(BigDecimal precoCusto) {
        this.precoCusto = precoCusto;
    }

    public void setPrecoVenda(BigDecimal precoVenda) {
        this.precoVenda = precoVenda;
    }

    public void setNomePrecoVenda2(String nomePrecoVenda2) {
        this.nomePrecoVenda2 = nomePrecoVenda2;
    }

    public void setPrecoVenda2(BigDecimal precoVenda2) {
        this.precoVenda2 = precoVenda2;
    }

    public void setNomePrecoVenda3(String nomePrecoVenda3) {
        this.nomePrecoVenda3 = nomePrecoVenda3;
    }

    public void setPrecoVenda3(BigDecimal precoVenda3) {
        this.precoVenda3 = precoVenda3;
    }

    public void setNomePrecoVenda4(String nomePrecoVenda4) {
        this.nomePrecoVenda4 = nomePrecoVenda4;
    }

    public void setPrecoVenda4(BigDecimal precoVenda4) {
        this.precoVenda4 = precoVenda4;
    }

    public void setNomePrecoVenda5(String nomePrecoVenda5) {
        this.nomePrecoVenda5 = nomePrecoVenda5;
    }

    public void setPrecoVenda5(BigDecimal precoVenda5) {
        this.precoVenda5 = precoVenda5;
    }

    public void setCest(String cest) {
        this.cest = cest;
    }

    public void setNcm(String ncm) {
        this.ncm = ncm;
    }

    public void setExibirPdvGourmet(Boolean exibirPdvGourmet) {
        this.exibirPdvGourmet = exibirPdvGourmet;
    }

    public void setOrdemGourmet(Integer ordemGourmet) {
        this.ordemGourmet = ordemGourmet;
    }

    public void setProdutoPesavel(Boolean produtoPesavel) {
        this.produtoPesavel = produtoPesavel;
    }

    public void setCalcularTotalNaVenda(Boolean calcularTotalNaVenda) {
        this.calcularTotalNaVenda = calcularTotalNaVenda;
    }

    public void setEtiquetaBalancaPorUnidade(Boolean etiquetaBalancaPorUnidade) {
        this.etiquetaBalancaPorUnidade = etiquetaBalancaPorUnidade;
    }

    public void setCombustivel(Boolean combustivel) {
        this.combustivel = combustivel;
    }

    public void setCodigoAnp(String codigoAnp) {
        this.codigoAnp = codigoAnp;
    }

    public void setDescricaoAnp(String descricaoAnp) {
        this.descricaoAnp = descricaoAnp;
    }

    public void setDataCadastro(LocalDateTime dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public void setDataSincronizacao(LocalDate dataSincronizacao) {
        this.dataSincronizacao = dataSincronizacao;
    }

    public void setPercentualGlp(BigDecimal percentualGlp) {
        this.percentualGlp = percentualGlp;
    }

    public void setPercentualGni(BigDecimal percentualGni) {
        this.percentualGni = percentualGni;
    }

    public void setPercentualGnn(BigDecimal percentualGnn) {
        this.percentualGnn = percentualGnn;
    }

    public void setCombVpart(BigDecimal combVpart) {
        this.combVpart = combVpart;
    }

    public void setServico(Boolean servico) {
        this.servico = servico;
    }

    public void setValidadeDias(Integer validadeDias) {
        this.validadeDias = validadeDias;
    }

    public void setCombo(boolean combo) {
        this.combo = combo;
    }

    public void setGrupoImpressaoIdApi(Long grupoImpressaoIdApi) {
        this.grupoImpressaoIdApi = grupoImpressaoIdApi;
    }

    public void setGrupoImpressaoNome(String grupoImpressaoNome) {
        this.grupoImpressaoNome = grupoImpressaoNome;
    }

    public void setAtacarejoCodigo(Integer atacarejoCodigo) {
        this.atacarejoCodigo = atacarejoCodigo;
    }

    public void setAtacarejoTipo(String atacarejoTipo) {
        this.atacarejoTipo = atacarejoTipo;
    }

    public void setAtacarejoTipoDesconto(String atacarejoTipoDesconto) {
        this.atacarejoTipoDesconto = atacarejoTipoDesconto;
    }

    public void setAtacarejoQuantidade(BigDecimal atacarejoQuantidade) {
        this.atacarejoQuantidade = atacarejoQuantidade;
    }

    public void setAtacarejoDesconto(BigDecimal atacarejoDesconto) {
        this.atacarejoDesconto = atacarejoDesconto;
    }

    /**
     * Replaces the collection reference outright. On a managed entity, Hibernate tracks the
     * previous collection for orphan removal, so changing the contents of the existing list keeps
     * that tracking intact.
     */
    public void setCombos(List<ProdutoComboAgrupamento> combos) {
        this.combos = combos;
    }

}

/*
 * JPA entity for one line item of a sale. It links a Venda and a Produto and holds the quantity,
 * unit price and the gross and net totals derived from them, along with wholesale-tier (atacarejo)
 * and Scanntech promotion discount state. adicionar fills the line from the product and ends by
 * calling calculaTotal. Setters and diminuirQuantidade leave the totals as they are, so
 * calculaTotal must be called again after changing quantity, price or adjustments.
 * popularAtacarejo copies tier settings from the product, and the limparDescontos methods reset
 * them. Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.galrinia.modelo;

import com.galrinia.dto.venda.TicketImpressoraProducaoItemDTO;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.cellrenderer.formatter.DinheiroFormatter;
import com.galrinia.util.cellrenderer.formatter.MoedaFormatter;
import com.towel.el.annotation.Resolvable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Optional;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.apache.commons.lang3.StringUtils;

import lombok.Data;

@Data
@Entity
@Table(name = "venda_produto")
public class VendaProduto implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @SequenceGenerator(name = "VENDA_PRODUTO_SEQUENCIA", sequenceName = "VENDA_PRODUTO_SEQUENCIA", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "VENDA_PRODUTO_SEQUENCIA")
	@Column(name = "id")
	private Long id;

	@Column(name = "sequencia_cupom")
	private Integer sequenciaCupom;

	@ManyToOne
	@JoinColumn(name = "idvenda")
	private Venda venda;

	@ManyToOne
	@JoinColumn(name = "idproduto")
	private Produto produto;

	@Temporal(TemporalType.DATE)
	@Column(name = "data_venda")
	private Date dataVenda = new Date();

	@Resolvable(formatter = MoedaFormatter.class)
	@Column(name = "quantidade", precision = 10, scale = 5)
	private BigDecimal quantidade = BigDecimal.ZERO;

	@Column(name = "preco_unidade", precision = 10, scale = 5)
	@Resolvable(formatter = DinheiroFormatter.class)
	private BigDecimal precoUnidade = BigDecimal.ZERO;

	@Column(name = "valor_total", precision = 10, scale = 5)
	@Resolvable(formatter = DinheiroFormatter.class)
	private BigDecimal total = BigDecimal.ZERO;

	@Column(name = "total_liquido", precision = 10, scale = 5)
	@Resolvable(formatter = DinheiroFormatter.class)
	private BigDecimal totalLiquido = BigDecimal.ZERO;

	@Column(name = "desconto", precision = 10, scale = 5)
	@Resolvable(formatter = DinheiroFormatter.class)
	private BigDecimal desconto = BigDecimal.ZERO;

	@Column(name = "acrescimo", precision = 10, scale = 5)
	@Resolvable(formatter = DinheiroFormatter.class)
	private BigDecimal acrescimo = BigDecimal.ZERO;

	@Column(name = "juros_pagamentos", precision = 10, scale = 5)
	@Resolvable(formatter = DinheiroFormatter.class)
	private BigDecimal jurosPagamento = BigDecimal.ZERO;

	@Column(name = "descricao")
	private String descricao;

	@Column(name = "servico", columnDefinition = "boolean default false")
	private Boolean servico = Boolean.FALSE;

	@Column(name = "delivery", columnDefinition = "boolean default false")
	private boolean delivery = false;

	@Column(name = "combo", columnDefinition = "boolean default false")
	private boolean combo = false;

	@Column(name = "uuid_combo")
	private String uuid_combo;

	@Column(name = "atacarejo", columnDefinition = "boolean default false")
	private boolean atacarejo;

	@Column(name = "atacarejo_codigo", columnDefinition = "int default 0")
	private Integer atacarejoCodigo;

	@Column(name = "atacarejo_tipo", columnDefinition ="VARCHAR(255) default ''")
	private String atacarejoTipo;

	@Column(name = "atacarejo_tipo_desconto", columnDefinition ="VARCHAR(255) default ''")
	private String atacarejoTipoDesconto;

	@Column(name = "atacarejo_quantidade", columnDefinition = "numeric(20,5) default 0")
	private BigDecimal atacarejoQuantidade = BigDecimal.ZERO;

	@Column(name = "atacarejo_desconto", columnDefinition = "numeric(20,5) default 0")
	private BigDecimal atacarejoDesconto = BigDecimal.ZERO;

	@Column(name = "atacarejo_desconto_valor", columnDefinition = "numeric(20,5) default 0")
	private BigDecimal atacarejoDescontoValor = BigDecimal.ZERO;

	@Column(name = "com_desconto_scanntech", columnDefinition = "boolean default false")
	private boolean comDescontoScanntech = false;

	@Column(name = "codigo_promocao_scanntech", columnDefinition = "integer default 0")
	private Integer codigoPromocaoScanntech;

	@Column(name = "total_desconto_scanntech", precision = 20, scale = 10, columnDefinition = "numeric(20,5) default 0")
	@Resolvable(formatter = DinheiroFormatter.class)
	private BigDecimal totalDescontoScanntech = BigDecimal.ZERO;

	/**
	 * Not persisted, so an item loaded from the database has no Scanntech product until one is set
	 * again; scanntechNoItem and idScanntech both read this field.
	 */
	@Transient
	private ScanntechProduto scanntechProduto;

	public void adicionar(int sequencia, Venda venda, Produto p, BigDecimal quantidade, String descricaoProduto) {
		sequenciaCupom = sequencia;
		produto = p;
		this.venda = venda;
		this.quantidade = quantidade;
		// Only acrescimo and desconto are reset here; jurosPagamento and atacarejoDesconto keep
		// their values and still enter the net total.
		acrescimo = BigDecimal.ZERO;
		desconto = BigDecimal.ZERO;
		// BigDecimal.compareTo returns -1, 0 or 1, so a zero or negative price is replaced by the
		// product's sale price, while a positive price set beforehand is kept.
		if (precoUnidade.compareTo(BigDecimal.ZERO) != 1)
			precoUnidade = produto.getPrecoVenda();
		if (StringUtils.isNotBlank(descricaoProduto)) {
			descricao = descricaoProduto;
		} else {
			descricao = p.getDescricao();
		}
		calculaTotal();
	}

	public void adicionar(int sequencia, Venda venda, Produto p, BigDecimal quantidade) {
		adicionar(sequencia, venda, p, quantidade, p.getDescricao());
	}

	public void calculaTotal() {
		// Gross total is quantity times price. Net total is gross minus desconto and
		// atacarejoDesconto, plus acrescimo and jurosPagamento, both passed through CampoUtil.D2.
		// Example: 2 × 10.50 = 21.00; with desconto 1 and acrescimo 0.50 the net total is 20.50.
		total = CampoUtil.D2(quantidade.multiply(precoUnidade));
		totalLiquido = CampoUtil.D2(quantidade.multiply(precoUnidade).subtract(desconto).subtract(atacarejoDesconto).add(acrescimo).add(jurosPagamento));
	}

	public void diminuirQuantidade(BigDecimal valor) {
		// Totals are not recomputed here.
		quantidade = quantidade.subtract(valor);
	}

	public void informarUUID(String uuid) {
		// A non-blank uuid is kept and a blank one is replaced by a random UUID, so passing the
		// same value to several items gives them one shared combo identifier.
		uuid_combo = StringUtils.isNotBlank(uuid) ? uuid : UUID.randomUUID().toString();
	}

	public String getImpressora() {
		// Returns the product's print-group name, or "PADRAO" when that name is null; produto must
		// be set.
		return Optional.ofNullable(produto.getGrupoImpressaoNome()).orElse("PADRAO");
	}

	/**
	 * Code of the sold product, as the cash-back order lists its items.
	 */
	public String codigo() {
		// Returns null when the item has no product.
		return produto != null ? produto.getCodigo() : null;
	}

	public String descricaoNFe() {
		var descNFe = Optional.ofNullable(produto.getDescricao()).orElse("");
		// A null description becomes "" and a longer one is cut to its first 120 characters;
		// produto must be set.
		if (descNFe.length() > 120) {
			descNFe = descNFe.substring(0, 120);
		}
		return descNFe;
	}

	public TicketImpressoraProducaoItemDTO toDtoImpressaoTicket() {
		var ticket = new TicketImpressoraProducaoItemDTO();
		// The ticket takes its data from this item through popular.
		ticket.popular(this);
		return ticket;
	}

	public void limparDescontosAtacarejo() {
		// atacarejoDescontoValor is not reset here, and the code becomes 0, not the -1 that
		// popularAtacarejo uses when there is no product.
		atacarejo = false;
		atacarejoCodigo = 0;
		atacarejoDesconto = BigDecimal.ZERO;
		atacarejoQuantidade = BigDecimal.ZERO;
		atacarejoTipo = "";
		atacarejoTipoDesconto = "";
	}

	public void popularAtacarejo() {
		if (produto != null) {
			// The flag is true only for a tier code above zero, and a null code counts as 0. The
			// code itself is copied on the next lines as it is, null included.
			atacarejo = Optional.ofNullable(produto.getAtacarejoCodigo()).orElse(0) > 0;
			atacarejoTipo = produto.getAtacarejoTipo();
			atacarejoCodigo = produto.getAtacarejoCodigo();
			atacarejoTipoDesconto = produto.getAtacarejoTipoDesconto();
			atacarejoDesconto = produto.getAtacarejoDesconto();
			atacarejoQuantidade = BigDecimal.ZERO;
		} else {
			atacarejo = false;
			atacarejoTipo = "";
			// Without a product, the code is -1 and every other tier field is emptied.
			atacarejoCodigo = -1;
			atacarejoTipoDesconto = "";
			atacarejoDesconto = BigDecimal.ZERO;
			atacarejoQuantidade = BigDecimal.ZERO;
		}
	}

	public boolean atacarejoNoItem() {
		// Applies the same test as popularAtacarejo, but reads the product's current code rather
		// than the stored flag.
		return produto != null ? Optional.ofNullable(produto.getAtacarejoCodigo()).orElse(0) > 0 : false;
	}
	
	public void limparDescontosScanntech() {
		// codigoPromocaoScanntech and scanntechProduto are left unchanged.
		comDescontoScanntech = false;
		totalDescontoScanntech = BigDecimal.ZERO;
	}
	
	public boolean scanntechNoItem() {
		return this.scanntechProduto != null;
	}

    public BigDecimal descontoGeral(){
    	// Sums the manual discount, the tier discount value and the Scanntech discount: 1 + 2 +
    	// 0.50 = 3.50.
    	return desconto.add(atacarejoDescontoValor).add(totalDescontoScanntech);
    }

    public BigDecimal acrescimoGeral(){
    	// Surcharge net of payment interest: acrescimo 5 and jurosPagamento 2 give 3.
    	return acrescimo.subtract(jurosPagamento);
    }

    public Integer idScanntech(){
    	// Returns 0 when there is no Scanntech product; otherwise the id is converted with
    	// intValue.
    	return scanntechProduto != null ? scanntechProduto.getIdscanntech().intValue() : 0;
    }
}

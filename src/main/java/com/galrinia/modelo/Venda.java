/*
 * Holds one sale or quote of the point of sale as a JPA entity: header data, customer, totals, its
 * item list and its payment list, plus state changes and calculations done on them. Totals are
 * layered: totalizaItens sums item totals into valorTotal, the item discount and surcharge sums
 * feed valorDesconto and valorAcrescimo, and totalizaVenda asks the TotalizaOperacao chain for a
 * total of this very sale before taking off the atacarejo and totalDescontoScanntech discounts and
 * adding payment fees. Payments enter through processaPagamento, which caps the amount, links it
 * back to the sale and drives the TEF flags, and gravar later confirms TEF transactions and prints
 * their receipts. Several methods read static settings of FormPrincipal (EMPRESA_CONFIGURACAO,
 * CAIXA, TEF_ESTACAO_TRABALHO, EMPRESA), so their result depends on that shared state as well as
 * on the sale.
 */
package com.galrinia.modelo;

import com.opencashback.model.Pedido;
import com.galrinia.dto.fichas.Ficha;
import com.galrinia.dto.tef.TefComprovante;
import com.galrinia.enuns.EstadoVenda;
import com.galrinia.enuns.FormaPagamentoNFe;
import com.galrinia.enuns.TipoVenda;
import com.galrinia.formulario.venda.pagamento.FormPagamento;
import com.galrinia.integracao.tef.sitef.operacao.TefService;
import com.galrinia.interfaces.OperaPagamento;
import com.galrinia.interfaces.Pagamento;
import com.galrinia.interfaces.TotalizaOperacao;
import com.galrinia.repositorio.VendaRepository;
import com.galrinia.servico.nfe.util.CPF_CNPJValidator;
import com.galrinia.servico.rateio.descontoacrescimo.NFeRateioDescOutro;
import com.galrinia.servico.tef.TefImprimirComprovante;
import com.galrinia.servico.venda.OperacaoComAcrescimoDesconto;
import com.galrinia.servico.venda.OperacaoComAcrescimoSemDesconto;
import com.galrinia.servico.venda.OperacaoComDescontoSemAcrescimo;
import com.galrinia.servico.venda.VendaConsultarAtacarejo;
import com.galrinia.servico.venda.VendaConsultarScanntech;
import com.galrinia.servico.venda.VendaImprimirComprovante;
import com.galrinia.servico.venda.VendaLancarPromocaoScanntech;
import com.galrinia.servico.venda.VendaRemoverItem;
import com.galrinia.servico.venda.VendaSomaPagamentos;
import com.galrinia.util.CalculosUtils;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.DataUtil;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.TocaAudio;
import com.galrinia.util.cellrenderer.formatter.DataFormatter;
import com.galrinia.util.cellrenderer.formatter.IntegerFormatter;
import com.galrinia.util.cellrenderer.formatter.LocalDateTimeFormatter;
import com.galrinia.util.cellrenderer.formatter.LongFormatter;
import com.galrinia.util.cellrenderer.formatter.MoedaFormatter;
import com.galrinia.util.notification.NotifyManager;
import com.towel.el.annotation.Resolvable;

import java.awt.HeadlessException;
import java.awt.Window;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.persistence.CascadeType;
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
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

import static com.galrinia.formulario.FormPrincipal.CAIXA;
import static com.galrinia.formulario.FormPrincipal.EMPRESA;
import static com.galrinia.formulario.FormPrincipal.EMPRESA_CONFIGURACAO;
import static com.galrinia.formulario.FormPrincipal.TEF_ESTACAO_TRABALHO;
import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;
import static javax.persistence.CascadeType.MERGE;
import static javax.persistence.CascadeType.PERSIST;
import static javax.persistence.CascadeType.REMOVE;
import static org.apache.commons.lang3.StringUtils.isBlank;
import static org.apache.commons.lang3.StringUtils.isNotBlank;
import static org.apache.commons.lang3.StringUtils.leftPad;

@Entity
@Table(name = "venda")
public class Venda implements Serializable, OperaPagamento {

	/**
	 * Static and shared by every sale, so the level set in the no-argument constructor applies to
	 * all instances at once.
	 */
	static Logger log = Logger.getLogger(Venda.class.getName());

	private static final long serialVersionUID = 1L;
	/**
	 * Has no getter, so under property access it is never stored; it exists only in memory and is
	 * rebuilt by each constructor.
	 */
	private TotalizaOperacao operacaoDesconto;
	@Resolvable(formatter = LongFormatter.class)
	private Long id;
	private Boolean selecionado = FALSE;
	private TipoVenda tipoVenda = TipoVenda.AVISTA;
	private Caixa caixa;
	private Usuario usuario;
	private Cliente cliente;
	/**
	 * Embedded snapshot of the customer's data kept in the venda row itself; criarClienteDaVenda
	 * fills it from cliente or with the walk-in default.
	 */
	private ClienteVenda clienteVenda;
	private String nomeCliente;
	@Resolvable(formatter = DataFormatter.class)
	private Date dataVenda = new Date();
	private Date dataFechamento;
	private String observacao;
	@Resolvable(formatter = MoedaFormatter.class)
	private BigDecimal valorDesconto = BigDecimal.ZERO;
	@Resolvable(formatter = MoedaFormatter.class)
	private BigDecimal valorAcrescimo = BigDecimal.ZERO;
	@Resolvable(formatter = MoedaFormatter.class)
	private BigDecimal valorTotal = BigDecimal.ZERO;
	@Resolvable(formatter = MoedaFormatter.class)
	private BigDecimal valorLiquido = BigDecimal.ZERO;
	@Resolvable(formatter = MoedaFormatter.class)
	private BigDecimal troco = BigDecimal.ZERO;
	@Resolvable(formatter = MoedaFormatter.class)
	private BigDecimal totalTaxaPagamentos = BigDecimal.ZERO;
	private EstadoVenda estadoVenda = EstadoVenda.ANDAMENTO;
	/**
	 * Payments of the sale; VendaPagamento owns the foreign key, so each entry must have its venda
	 * set (adicionarPagamento and marcarPagamentos do this) to be stored with the sale.
	 */
	private List<VendaPagamento> vendaPagamentoList = new ArrayList<>();
	/**
	 * In-memory subset of vendaPagamentoList with crediário types, filled only by
	 * popularPagamentoCredito and stale until that runs again.
	 */
	private List<VendaPagamento> listaPagamentoCredito = new ArrayList<>();
	private List<VendaProduto> produtos = new ArrayList<>();
	private Boolean modoDeliver = FALSE;
	private Boolean deliveryImpresso = FALSE;
	private String numeroOrcamento;
	private String numeroVenda;
	private String numeroDocumento;
	/**
	 * Starts true; marcarComoNaoFinalizadoTef clears it while a card transaction waits for
	 * confirmation, and marcarComoFinalizadoTef sets it back along with every payment's flag.
	 */
	private Boolean tefConfirmadoOperacao = TRUE;
	private String numeroCupomTef;
	private Boolean identificadoNFCe = FALSE;
	private Boolean sincronizada = FALSE;
	@Resolvable(formatter = LocalDateTimeFormatter.class)
	private LocalDateTime dataSincronizacao;
	private Boolean sincronizadaCancelada = FALSE;
	private Boolean ordemServico = FALSE;
	private String codigoVendedor;
	private String nomeVendedor;
	private String uuidIntegracao;
	@Resolvable(formatter = IntegerFormatter.class)
	private Integer ultimaNFCeEmitida;
	private Long idNuvem;
	private boolean pagamento_smart_tef;
	private String smart_tef_identificador;
	private boolean pagamento_smart_tef_criado = false;
	private String smart_tef_json_envio;
	private boolean emitir_nfe;
	private boolean confirmado_emitir_nfce;
	private boolean multiplos_precos;
	/**
	 * Defaults to 1, so a sale that never chooses a price table reports the first one.
	 */
	private int multiplos_precos_selecao = 1;
	private boolean delivery = false;
	private String numeroDoc;
	private String justificativaDeCancelamento;
	private boolean orcamentoCancelado = false;
	@Resolvable(formatter = MoedaFormatter.class)
	private BigDecimal jurosPagamentos = BigDecimal.ZERO;

	/**
	 * Order ticket number; senhaPedido() returns it padded to six digits for printing.
	 */
	private int senhaPedido = 0;

	/**
	 * Sum of the items' atacarejo discounts, kept by somarDescontoAtacarejo together with the
	 * atacarejo flag.
	 */
	private BigDecimal atacarejoDescontoValor = BigDecimal.ZERO;
	private boolean atacarejo;
	private boolean comDescontoScanntech;
	/**
	 * Sum of the items' totalDescontoScanntech values, kept by somarDescontoScanntech together
	 * with comDescontoScanntech.
	 */
	private BigDecimal totalDescontoScanntech = BigDecimal.ZERO;
	private boolean scanntechPromoCartaoCredito;
	private String scanntechPromoCartaoBin;
	private boolean criadoTroca;
	private Integer idVendaTrocaApi;
	private String botaoTroca;

	/**
	 * Cash-back of the sale: whether the customer uses the balance, the amounts used and generated,
	 * and the order number and external id the cash-back service gave.
	 */
	private boolean openCashBackUsarCashBack;
	private BigDecimal openCashBackValorUsado = BigDecimal.ZERO;
	private BigDecimal openCashBackValorGerado = BigDecimal.ZERO;
	private String openCashBackIdentificador;
	private String openCashBackNumero;
	private boolean openCashBackAtivo;
	private boolean openCashBackEnviadoFechamento;

	/**
	 * PIN PDV pre-sale: set when the payments came from the POS, with the POS id and the pre-sale
	 * identifier.
	 */
	private boolean pinPdv;
	private long pinPdvCodigo;
	private String pinPdvIdentificador;

	/**
	 * Default constructor used by JPA and by the screens; it installs the standard three-step
	 * totalization chain.
	 */
	public Venda() {
		this.log.setLevel(Level.INFO);

		// Each operation wraps the next one and the innermost gets null as its successor;
		// totalizaVenda, totalVendaTotalizada, totalSemAcrescimos and valorRestantePagamento all
		// go through this chain.
		TotalizaOperacao totalizaOperacao = new OperacaoComAcrescimoDesconto(new OperacaoComAcrescimoSemDesconto(new OperacaoComDescontoSemAcrescimo(null)));
		this.operacaoDesconto = totalizaOperacao;
	}

	/**
	 * Uses the given chain instead of the default and leaves the logger level alone; a null
	 * argument makes every totalizing method throw NullPointerException.
	 */
	public Venda(TotalizaOperacao operacaoDesconto) {
		this.operacaoDesconto = operacaoDesconto;
	}

	/**
	 * Ids come from the VENDA_SEQUENCIA database sequence; allocationSize 1 means each insert asks
	 * the sequence for exactly one value.
	 */
	@Id
	@SequenceGenerator(name = "VENDA_SEQUENCIA", sequenceName = "VENDA_SEQUENCIA", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "VENDA_SEQUENCIA")
	@Column(name = "id")
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Transient
	public Long getIdNuvem() {
		return this.idNuvem;
	}

	public void setIdNuvem(Long idNuvem) {
		this.idNuvem = idNuvem;
	}

	/**
	 * Not stored: returns numeroVenda when it is non-empty and otherwise numeroOrcamento, so a
	 * quote with numeroVenda null or "" reports its quote number; preencherNumeroDoc chooses by
	 * state instead.
	 */
	@Transient
	public String getNumeroDocumento() {
		return StringUtils.isEmpty(this.numeroVenda) ? this.numeroOrcamento : this.numeroVenda;
	}

	// Valor derivado de numeroVenda/numeroOrcamento; nada a gravar.
	public void setNumeroDocumento(String numeroDocumento) {
	}

	/**
	 * Screen-only value, never stored.
	 */
	@Transient
	public String getBotaoTroca() {
		return this.botaoTroca;
	}

	public void setBotaoTroca(String botaoTroca) {
		this.botaoTroca = botaoTroca;
	}

	@Column(name = "justificativa_de_cancelamento")
	public String getJustificativaDeCancelamento() {
		return this.justificativaDeCancelamento;
	}

	public void setJustificativaDeCancelamento(String justificativaDeCancelamento) {
		this.justificativaDeCancelamento = justificativaDeCancelamento;
	}

	@Column(name = "criado_troca")
	public boolean isCriadoTroca() {
		return this.criadoTroca;
	}

	public void setCriadoTroca(boolean criadoTroca) {
		this.criadoTroca = criadoTroca;
	}

	@Column(name = "idvenda_troca_api")
	public Integer getIdVendaTrocaApi() {
		return this.idVendaTrocaApi;
	}

	public void setIdVendaTrocaApi(Integer idVendaTrocaApi) {
		this.idVendaTrocaApi = idVendaTrocaApi;
	}

	@Column(name = "orcamento_cancelado")
	public boolean isOrcamentoCancelado() {
		return this.orcamentoCancelado;
	}

	public void setOrcamentoCancelado(boolean orcamentoCancelado) {
		this.orcamentoCancelado = orcamentoCancelado;
	}

	@Column(name = "senha_pedido")
	public int getSenhaPedido() {
		return this.senhaPedido;
	}

	public void setSenhaPedido(int senhaPedido) {
		this.senhaPedido = senhaPedido;
	}

	@Column(name = "delivery")
	public boolean isDelivery() {
		return this.delivery;
	}

	public void setDelivery(boolean delivery) {
		this.delivery = delivery;
	}

	@Column(name = "multiplos_precos")
	public boolean isMultiplos_precos() {
		return this.multiplos_precos;
	}

	public void setMultiplos_precos(boolean multiplos_precos) {
		this.multiplos_precos = multiplos_precos;
	}

	@Column(name = "multiplos_precos_selecao")
	public int getMultiplos_precos_selecao() {
		return this.multiplos_precos_selecao;
	}

	public void setMultiplos_precos_selecao(int multiplos_precos_selecao) {
		this.multiplos_precos_selecao = multiplos_precos_selecao;
	}

	@Column(name = "smart_tef_json_envio")
	public String getSmart_tef_json_envio() {
		return this.smart_tef_json_envio;
	}

	public void setSmart_tef_json_envio(String smart_tef_json_envio) {
		this.smart_tef_json_envio = smart_tef_json_envio;
	}

	@Column(name = "emitir_nfe")
	public boolean isEmitir_nfe() {
		return this.emitir_nfe;
	}

	public void setEmitir_nfe(boolean emitir_nfe) {
		this.emitir_nfe = emitir_nfe;
	}

	@Column(name = "confirmado_emitir_nfce")
	public boolean isConfirmado_emitir_nfce() {
		return this.confirmado_emitir_nfce;
	}

	public void setConfirmado_emitir_nfce(boolean confirmado_emitir_nfce) {
		this.confirmado_emitir_nfce = confirmado_emitir_nfce;
	}

	@Column(name = "pagamento_smart_tef")
	public boolean isPagamento_smart_tef() {
		return this.pagamento_smart_tef;
	}

	public void setPagamento_smart_tef(boolean pagamento_smart_tef) {
		this.pagamento_smart_tef = pagamento_smart_tef;
	}

	@Column(name = "smart_tef_identificador")
	public String getSmart_tef_identificador() {
		return this.smart_tef_identificador;
	}

	public void setSmart_tef_identificador(String smart_tef_identificador) {
		this.smart_tef_identificador = smart_tef_identificador;
	}

	@Column(name = "pagamento_smart_tef_criado")
	public boolean isPagamento_smart_tef_criado() {
		return this.pagamento_smart_tef_criado;
	}

	public void setPagamento_smart_tef_criado(boolean pagamento_smart_tef_criado) {
		this.pagamento_smart_tef_criado = pagamento_smart_tef_criado;
	}

	@Column(name = "ordem_servico")
	public Boolean getOrdemServico() {
		return this.ordemServico;
	}

	public void setOrdemServico(Boolean ordemServico) {
		this.ordemServico = ordemServico;
	}

	@Column(name = "ultima_nfce_emitida")
	public Integer getUltimaNFCeEmitida() {
		return this.ultimaNFCeEmitida;
	}

	public void setUltimaNFCeEmitida(Integer ultimaNFCeEmitida) {
		this.ultimaNFCeEmitida = ultimaNFCeEmitida;
	}

	@Column(name = "CODIGO_VENDEDOR")
	public String getCodigoVendedor() {
		return this.codigoVendedor;
	}

	public void setCodigoVendedor(String codigoVendedor) {
		this.codigoVendedor = codigoVendedor;
	}

	@Column(name = "UUID_INTEGRACAO")
	public String getUuidIntegracao() {
		return this.uuidIntegracao;
	}

	public void setUuidIntegracao(String uuidIntegracao) {
		this.uuidIntegracao = uuidIntegracao;
	}

	@Column(name = "NOME_VENDEDOR")
	public String getNomeVendedor() {
		return this.nomeVendedor;
	}

	public void setNomeVendedor(String nomeVendedor) {
		this.nomeVendedor = nomeVendedor;
	}

	@Column(name = "SINCRONIZADA")
	public Boolean getSincronizada() {
		return this.sincronizada;
	}

	public void setSincronizada(Boolean sincronizada) {
		this.sincronizada = sincronizada;
	}

	@Column(name = "data_sincronizacao")
	public LocalDateTime getDataSincronizacao() {
		return this.dataSincronizacao;
	}

	public void setDataSincronizacao(LocalDateTime dataSincronizacao) {
		this.dataSincronizacao = dataSincronizacao;
	}

	@Column(name = "SINCRONIZADA_CANCELADA")
	public Boolean getSincronizadaCancelada() {
		return this.sincronizadaCancelada;
	}

	public void setSincronizadaCancelada(Boolean sincronizadaCancelada) {
		this.sincronizadaCancelada = sincronizadaCancelada;
	}

	@Column(name = "identificado_nfce")
	public Boolean getIdentificadoNFCe() {
		return this.identificadoNFCe;
	}

	public void setIdentificadoNFCe(Boolean identificadoNFCe) {
		this.identificadoNFCe = identificadoNFCe;
	}

	/**
	 * Stored as the enum constant's name, so renaming a TipoVenda constant leaves existing rows
	 * unreadable.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "tipo_venda")
	public TipoVenda getTipoVenda() {
		return this.tipoVenda;
	}

	public void setTipoVenda(TipoVenda tipoVenda) {
		this.tipoVenda = tipoVenda;
	}

	@Column(name = "tef_confirmado_operacao")
	public Boolean getTefConfirmadoOperacao() {
		return this.tefConfirmadoOperacao;
	}

	public void setTefConfirmadoOperacao(Boolean tefConfirmadoOperacao) {
		this.tefConfirmadoOperacao = tefConfirmadoOperacao;
	}

	@Column(name = "tef_numero_cupom")
	public String getNumeroCupomTef() {
		return this.numeroCupomTef;
	}

	public void setNumeroCupomTef(String numeroCupomTef) {
		this.numeroCupomTef = numeroCupomTef;
	}

	@Column(name = "numero_orcamento")
	public String getNumeroOrcamento() {
		return this.numeroOrcamento;
	}

	public void setNumeroOrcamento(String numeroOrcamento) {
		this.numeroOrcamento = numeroOrcamento;
	}

	@Column(name = "numero_venda")
	public String getNumeroVenda() {
		return this.numeroVenda;
	}

	public void setNumeroVenda(String numeroVenda) {
		this.numeroVenda = numeroVenda;
	}

	@Column(name = "modo_deliver")
	public Boolean getModoDeliver() {
		return this.modoDeliver;
	}

	public void setModoDeliver(Boolean modoDeliver) {
		this.modoDeliver = modoDeliver;
	}

	@Column(name = "delivery_impresso")
	public Boolean getDeliveryImpresso() {
		return this.deliveryImpresso;
	}

	public void setDeliveryImpresso(Boolean deliveryImpresso) {
		this.deliveryImpresso = deliveryImpresso;
	}

	@Column(name = "nome_cliente")
	public String getNomeCliente() {
		return this.nomeCliente;
	}

	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}

	/**
	 * Kept as a full timestamp; processarDataVenda copies it to every item and toLocalDateTime
	 * converts it with the system zone.
	 */
	@Column(name = "data_venda")
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataVenda() {
		return this.dataVenda;
	}

	public void setDataVenda(Date dataVenda) {
		this.dataVenda = dataVenda;
	}

	@Column(name = "data_fechamento")
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataFechamento() {
		return this.dataFechamento;
	}

	public void setDataFechamento(Date dataFechamento) {
		this.dataFechamento = dataFechamento;
	}

	@Column(name = "observacao")
	public String getObservacao() {
		return this.observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * Money columns keep five decimal places; valorLiquido is cut to two only when
	 * arredondaTotalLiquido2Casas is called.
	 */
	@Column(name = "valor_acrescimo", precision = 20, scale = 5)
	public BigDecimal getValorAcrescimo() {
		return this.valorAcrescimo;
	}

	public void setValorAcrescimo(BigDecimal valorAcrescimo) {
		this.valorAcrescimo = valorAcrescimo;
	}

	/**
	 * The column default gives false to rows inserted without this column, matching the primitive
	 * field's own default.
	 */
	@Column(name = "atacarejo", columnDefinition = "boolean default false")
	public boolean isAtacarejo() {
		return this.atacarejo;
	}

	public void setAtacarejo(boolean atacarejo) {
		this.atacarejo = atacarejo;
	}

	@Column(name = "atacarejo_desconto_valor", columnDefinition = "numeric(20,5) default 0")
	public BigDecimal getAtacarejoDescontoValor() {
		return this.atacarejoDescontoValor;
	}

	public void setAtacarejoDescontoValor(BigDecimal atacarejoDescontoValor) {
		this.atacarejoDescontoValor = atacarejoDescontoValor;
	}

	@Column(name = "juros_pagamentos", precision = 20, scale = 5)
	public BigDecimal getJurosPagamentos() {
		return this.jurosPagamentos;
	}

	public void setJurosPagamentos(BigDecimal jurosPagamentos) {
		this.jurosPagamentos = jurosPagamentos;
	}

	@Column(name = "valor_desconto", precision = 20, scale = 5)
	public BigDecimal getValorDesconto() {
		return this.valorDesconto;
	}

	public void setValorDesconto(BigDecimal valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	@Column(name = "valor_total", precision = 20, scale = 5)
	public BigDecimal getValorTotal() {
		return this.valorTotal;
	}

	public void setValorTotal(BigDecimal valorTotal) {
		this.valorTotal = valorTotal;
	}

	@Column(name = "valor_liquido", precision = 20, scale = 5)
	public BigDecimal getValorLiquido() {
		return this.valorLiquido;
	}

	public void setValorLiquido(BigDecimal valorLiquido) {
		this.valorLiquido = valorLiquido;
	}

	@Column(name = "troco", precision = 20, scale = 5)
	public BigDecimal getTroco() {
		return this.troco;
	}

	public void setTroco(BigDecimal troco) {
		this.troco = troco;
	}

	@Column(name = "total_taxa_pagamentos", precision = 20, scale = 5)
	public BigDecimal getTotalTaxaPagamentos() {
		return this.totalTaxaPagamentos;
	}

	public void setTotalTaxaPagamentos(BigDecimal totalTaxaPagamentos) {
		this.totalTaxaPagamentos = totalTaxaPagamentos;
	}

	@Column(name = "com_desconto_scanntech", precision = 20, scale = 5)
	public boolean isComDescontoScanntech() {
		return this.comDescontoScanntech;
	}

	public void setComDescontoScanntech(boolean comDescontoScanntech) {
		this.comDescontoScanntech = comDescontoScanntech;
	}

	@Column(name = "total_desconto_scanntech", precision = 20, scale = 5)
	public BigDecimal getTotalDescontoScanntech() {
		return this.totalDescontoScanntech;
	}

	public void setTotalDescontoScanntech(BigDecimal totalDescontoScanntech) {
		this.totalDescontoScanntech = totalDescontoScanntech;
	}

	/**
	 * The ClienteVenda fields are columns of the venda table, not a separate table, so the
	 * snapshot survives later edits to the Cliente record.
	 */
	@Embedded
	public ClienteVenda getClienteVenda() {
		return this.clienteVenda;
	}

	public void setClienteVenda(ClienteVenda clienteVenda) {
		this.clienteVenda = clienteVenda;
	}

	/**
	 * Optional link to the registered customer; getVendaComCliente and processarVendaCredito test
	 * this link, not the embedded snapshot.
	 */
	@OneToOne
	@JoinColumn(name = "idcliente", nullable = true)
	public Cliente getCliente() {
		return this.cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	@Enumerated(EnumType.STRING)
	@Column(name = "estado_venda", length = 20)
	public EstadoVenda getEstadoVenda() {
		return this.estadoVenda;
	}

	public void setEstadoVenda(EstadoVenda estadoVenda) {
		this.estadoVenda = estadoVenda;
	}

	@OneToOne
	@JoinColumn(name = "idcaixa")
	public Caixa getCaixa() {
		return this.caixa;
	}

	public void setCaixa(Caixa caixa) {
		this.caixa = caixa;
	}

	@OneToOne
	@JoinColumn(name = "idusuario")
	public Usuario getUsuario() {
		return this.usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * Items load lazily and cascade every operation; with orphanRemoval an item taken out of this
	 * list is deleted when the sale is saved. A null list is replaced here by an empty one, but
	 * other methods read the field directly.
	 */
	@NotFound(action = NotFoundAction.IGNORE)
	@OneToMany(mappedBy = "venda", fetch = FetchType.LAZY, cascade = {CascadeType.ALL}, orphanRemoval = true)
	public List<VendaProduto> getProdutos() {
		if (this.produtos == null) {
			this.produtos = new ArrayList<>();
		}

		return this.produtos;
	}

	public void setProdutos(List<VendaProduto> produtos) {
		this.produtos = produtos;
	}

	/**
	 * Sorts the stored list in place by sequenciaCupom, so the persistent order changes too; an
	 * item with a null sequenciaCupom makes the natural-order comparator throw.
	 */
	@Transient
	public List<VendaProduto> getProdutosOrdenada() {
		this.produtos.sort(Comparator.comparing(VendaProduto::getSequenciaCupom));
		return this.produtos;
	}

	/**
	 * Payments cascade persist, merge and remove, and orphanRemoval deletes any payment dropped
	 * from the list when the sale is saved.
	 */
	@NotFound(action = NotFoundAction.IGNORE)
	@OneToMany(mappedBy = "venda", cascade = {PERSIST, MERGE, REMOVE}, orphanRemoval = true)
	public List<VendaPagamento> getVendaPagamentoList() {
		return this.vendaPagamentoList;
	}

	public void setVendaPagamentoList(List<VendaPagamento> vendaPagamentoList) {
		this.vendaPagamentoList = vendaPagamentoList;
	}

	/**
	 * Returns a primitive from a Boolean field, so a null value set some other way would throw on
	 * unboxing.
	 */
	@Transient
	public boolean getSelecionado() {
		return this.selecionado;
	}

	public void setSelecionado(boolean selecionado) {
		this.selecionado = selecionado;
	}

	@Transient
	public String getNumeroDoc() {
		return this.numeroDoc;
	}

	public void setNumeroDoc(String numeroDoc) {
		this.numeroDoc = numeroDoc;
	}

	@Column(name = "scanntech_promo_cartao_credito")
	public boolean isScanntechPromoCartaoCredito() {
		return this.scanntechPromoCartaoCredito;
	}

	public void setScanntechPromoCartaoCredito(boolean scanntechPromoCartaoCredito) {
		this.scanntechPromoCartaoCredito = scanntechPromoCartaoCredito;
	}

	@Column(name = "scanntech_promo_cartao_bin")
	public String getScanntechPromoCartaoBin() {
		return this.scanntechPromoCartaoBin;
	}

	public void setScanntechPromoCartaoBin(String scanntechPromoCartaoBin) {
		this.scanntechPromoCartaoBin = scanntechPromoCartaoBin;
	}

	@Column(name = "open_cash_back_usar_cash_back", columnDefinition = "boolean default false")
	public boolean isOpenCashBackUsarCashBack() {
		return this.openCashBackUsarCashBack;
	}

	public void setOpenCashBackUsarCashBack(boolean openCashBackUsarCashBack) {
		this.openCashBackUsarCashBack = openCashBackUsarCashBack;
	}

	@Column(name = "open_cash_back_valor_usado", columnDefinition = "numeric(20,5) default 0")
	public BigDecimal getOpenCashBackValorUsado() {
		return this.openCashBackValorUsado;
	}

	public void setOpenCashBackValorUsado(BigDecimal openCashBackValorUsado) {
		this.openCashBackValorUsado = openCashBackValorUsado;
	}

	@Column(name = "open_cash_back_valor_gerado", columnDefinition = "numeric(20,5) default 0")
	public BigDecimal getOpenCashBackValorGerado() {
		return this.openCashBackValorGerado;
	}

	public void setOpenCashBackValorGerado(BigDecimal openCashBackValorGerado) {
		this.openCashBackValorGerado = openCashBackValorGerado;
	}

	@Column(name = "open_cash_back_identificador")
	public String getOpenCashBackIdentificador() {
		return this.openCashBackIdentificador;
	}

	public void setOpenCashBackIdentificador(String openCashBackIdentificador) {
		this.openCashBackIdentificador = openCashBackIdentificador;
	}

	@Column(name = "open_cash_back_numero")
	public String getOpenCashBackNumero() {
		return this.openCashBackNumero;
	}

	public void setOpenCashBackNumero(String openCashBackNumero) {
		this.openCashBackNumero = openCashBackNumero;
	}

	@Column(name = "open_cash_back_ativo", columnDefinition = "boolean default false")
	public boolean isOpenCashBackAtivo() {
		return this.openCashBackAtivo;
	}

	public void setOpenCashBackAtivo(boolean openCashBackAtivo) {
		this.openCashBackAtivo = openCashBackAtivo;
	}

	@Column(name = "open_cash_back_enviado_fechamento", columnDefinition = "boolean default false")
	public boolean isOpenCashBackEnviadoFechamento() {
		return this.openCashBackEnviadoFechamento;
	}

	public void setOpenCashBackEnviadoFechamento(boolean openCashBackEnviadoFechamento) {
		this.openCashBackEnviadoFechamento = openCashBackEnviadoFechamento;
	}

	@Column(name = "pin_pdv", columnDefinition = "boolean default false")
	public boolean isPinPdv() {
		return this.pinPdv;
	}

	public void setPinPdv(boolean pinPdv) {
		this.pinPdv = pinPdv;
	}

	@Column(name = "pin_pdv_codigo", columnDefinition = "bigint default 0")
	public long getPinPdvCodigo() {
		return this.pinPdvCodigo;
	}

	public void setPinPdvCodigo(long pinPdvCodigo) {
		this.pinPdvCodigo = pinPdvCodigo;
	}

	@Column(name = "pin_pdv_identificador")
	public String getPinPdvIdentificador() {
		return this.pinPdvIdentificador;
	}

	public void setPinPdvIdentificador(String pinPdvIdentificador) {
		this.pinPdvIdentificador = pinPdvIdentificador;
	}

	/**
	 * Resets the date, caixa, user and the three header amounts for a new sale; items, payments,
	 * valorLiquido and state are left as they were.
	 */
	public void novaVenda(Caixa caixa, Usuario usuario) {
		setDataVenda(new Date());
		setCaixa(caixa);
		setUsuario(usuario);
		setValorAcrescimo(BigDecimal.ZERO);
		setValorDesconto(BigDecimal.ZERO);
		setValorTotal(BigDecimal.ZERO);
	}

	/**
	 * Zeroes each item's discount without recomputing valorDesconto; call
	 * calcularDescontoDosProdutos or totalizaVenda afterwards so the header agrees.
	 */
	public void removerDescontoItens() {
		this.produtos.forEach(produto -> produto.setDesconto(BigDecimal.ZERO));
	}

	/**
	 * Same as removerDescontoItens for surcharges; valorAcrescimo keeps its old value until
	 * calcularAcrescimosDosProdutos runs.
	 */
	public void removerAcrescimoItens() {
		for (VendaProduto produto : this.produtos) {
			produto.setAcrescimo(BigDecimal.ZERO);
		}

	}

	/**
	 * Marks the sale FECHADA and stamps the closing time; tipoVenda is not touched, so
	 * processarVendaCredito reuses it for credit sales too.
	 */
	public void fecharVendaAvista() {
		this.log.info("Fechando venda");
		this.log.info("Marcando a venda como fechada");
		this.estadoVenda = EstadoVenda.FECHADA;
		this.log.info("Pegando a data atual de fechamento da venda");
		this.dataFechamento = new Date();
	}

	/**
	 * Turns the sale into an open quote; unlike fecharComoOrcamentoPDV it leaves modoDeliver
	 * unchanged.
	 */
	public void fecharOrcamento() {
		this.tipoVenda = TipoVenda.ORCAMENTO;
		this.estadoVenda = EstadoVenda.ANDAMENTO;
	}

	/**
	 * Example: chain total 100.00, atacarejo 5.00, scanntech 3.00 and fees 2.00 give valorLiquido
	 * 94.00; no rounding is done here.
	 */
	public void totalizaVenda() {
		this.valorLiquido = this.operacaoDesconto.total(this).subtract(this.atacarejoDescontoValor).subtract(this.totalDescontoScanntech).add(this.jurosPagamentos);
	}

	/**
	 * Recomputes valorTotal from zero each time; if any item makes the loop throw (such as a null
	 * total), the whole total becomes zero and the error is only logged, so callers never see the
	 * exception.
	 */
	public void totalizaItens() {
		try {
			this.valorTotal = BigDecimal.ZERO;

			for (VendaProduto p : this.produtos) {
				this.valorTotal = this.valorTotal.add(p.getTotal());
			}
		} catch (Exception e) {
			this.valorTotal = BigDecimal.ZERO;
			this.log.error(e.getMessage());
			this.log.error(ExceptionUtils.getStackTrace(e));
		}

	}

	/**
	 * The chain total alone, without the atacarejo and scanntech discounts or the payment fees
	 * that totalizaVenda applies.
	 */
	public BigDecimal totalVendaTotalizada() {
		return this.operacaoDesconto.total(this);
	}

	/**
	 * Null entries are skipped; one crediário payment is enough to return true.
	 */
	@Transient
	public boolean isPagamentoCredito() {
		long total = getVendaPagamentoList().stream().filter(vp -> (vp != null) && vp.getTipoPagamento().isCrediario()).count();
		return total > 0L;
	}

	@Transient
	public boolean isPagamentoCartao() {
		long total = getVendaPagamentoList().stream().filter(vp -> (vp != null) && vp.getTipoPagamento().isCartao()).count();
		return total > 0L;
	}

	/**
	 * True only when a Cliente entity is linked; a typed name or document in clienteVenda does not
	 * count.
	 */
	@Transient
	public Boolean getVendaComCliente() {
		Optional<Cliente> clienteDaVenda = Optional.ofNullable(this.cliente);
		return clienteDaVenda.isPresent() ? TRUE : FALSE;
	}

	/**
	 * Built from the id alone, so every unsaved sale hashes to 0 and the hash changes when the
	 * insert assigns an id; keep unsaved sales out of hash-based collections across their first
	 * save.
	 */
	@Override
	public int hashCode() {
		int hash = 0;
		hash += this.id != null ? this.id.hashCode() : 0;
		return hash;
	}

	/**
	 * Two sales are equal when their ids are both null or equal and their dataVenda values are
	 * both null or equal; two unsaved sales created in the same millisecond therefore compare
	 * equal. Equal objects always share an id, which keeps hashCode consistent.
	 */
	@Override
	public boolean equals(Object object) {
		if (!(object instanceof Venda)) {
			return false;
		} else {
			Venda other = (Venda) object;
			if (((this.id != null) || (other.id == null)) && ((this.id == null) || (this.id.equals(other.id)))) {
				return ((this.dataVenda != null) || (other.dataVenda == null)) && ((this.dataVenda == null) || (this.dataVenda.equals(other.dataVenda)));
			} else {
				return false;
			}
		}
	}

	/**
	 * Prints the snapshot name, or "null" when no snapshot exists yet.
	 */
	@Override
	public String toString() {
		return "VENDA ID " + this.id + " PARA O CLIENTE : " + (this.clienteVenda != null ? this.clienteVenda.getNome() : null);
	}

	/**
	 * Repeating the call changes nothing; a null state would throw, since equals is called on it.
	 */
	public void cancelarVenda() {
		if (!getEstadoVenda().equals(EstadoVenda.CANCELADA)) {
			this.estadoVenda = EstadoVenda.CANCELADA;
		}

	}

	/**
	 * Any cancelled sale returns to FECHADA, whatever state it had before cancelling.
	 */
	public void desfazerCancelamento() {
		if (getEstadoVenda().equals(EstadoVenda.CANCELADA)) {
			this.estadoVenda = EstadoVenda.FECHADA;
		}

	}

	/**
	 * Setting the back-reference before adding is what lets the payment's foreign key be written,
	 * since VendaPagamento owns the relation.
	 */
	public void adicionarPagamento(Window tela, VendaPagamento pagamento) {
		pagamento.setVenda(this);
		this.vendaPagamentoList.add(pagamento);
		NotifyManager.sucesso(tela, "Pagamento adicionado..");
	}

	/**
	 * Same as the overload with a window, without the notice; used where no screen is involved.
	 */
	public void adicionarPagamento(VendaPagamento pagamento) {
		pagamento.setVenda(this);
		this.vendaPagamentoList.add(pagamento);
	}

	/**
	 * Clears every cash-back field, as after the order is cancelled at the cash-back service.
	 */
	public void resetarOpencashback() {
		this.openCashBackUsarCashBack = false;
		this.openCashBackValorUsado = BigDecimal.ZERO;
		this.openCashBackValorGerado = BigDecimal.ZERO;
		this.openCashBackIdentificador = null;
		this.openCashBackNumero = null;
		this.openCashBackAtivo = false;
		this.openCashBackEnviadoFechamento = false;
	}

	/**
	 * The order already registered at the cash-back service, rebuilt from what the sale keeps of
	 * it, to confirm or cancel it.
	 */
	public Pedido toDTOPedidoOpenCashBack() {
		Pedido pedido = new Pedido();
		pedido.setNumeroPedido(this.openCashBackNumero);
		pedido.setExternalId(this.openCashBackIdentificador);
		pedido.setUsarCashback(this.openCashBackUsarCashBack);
		pedido.setCashback(this.openCashBackValorUsado);
		pedido.setDataPedido(DataUtil.asLocalDateTime(this.dataFechamento));
		// Only a linked Cliente entity is sent; a sale identified just through clienteVenda goes
		// without a customer.
		if (this.cliente != null) {
			pedido.setCliente(this.cliente.toDTOClienteOpenCashBack());
		}
		pedido.setDesconto(this.valorDesconto);
		pedido.setValorTotal(this.valorTotal);
		return pedido;
	}

	/**
	 * An item is added only when CalculosUtils.isPositivo accepts its unit price; otherwise it is
	 * dropped without any message. The promotion is applied to the item first, and the atacarejo
	 * and scanntech checks then run over the whole sale including it; totals are not recomputed
	 * here.
	 */
	public void adicionarProduto(VendaProduto produto) {
		if (CalculosUtils.isPositivo(produto.getPrecoUnidade())) {
			produto.setVenda(this);
			VendaLancarPromocaoScanntech.lancar(produto);
			this.produtos.add(produto);
			VendaConsultarAtacarejo.processar(this);
			VendaConsultarScanntech.consultar(this);
		}

	}

	/**
	 * Strictly greater: with payments of 60.00, a new 50.00 and valorLiquido 100.00, 110.00 >
	 * 100.00 gives true, while a new 40.00 reaching exactly 100.00 gives false.
	 */
	public boolean pagamentosMaiorTotalVenda(BigDecimal valorPago) {
		return CalculosUtils.isMaior(somaPagamento().add(valorPago), this.valorLiquido);
	}

	/**
	 * Sums getRecebido, skipping null entries, and cuts the result to three decimals toward zero,
	 * so 10.12345 becomes 10.123.
	 */
	public BigDecimal somaPagamento() {
		if (!this.vendaPagamentoList.isEmpty()) {
			BigDecimal total = getVendaPagamentoList().stream().filter(vp -> vp != null).map(VendaPagamento::getRecebido).reduce(BigDecimal.ZERO, BigDecimal::add);
			return total.setScale(3, RoundingMode.DOWN);
		} else {
			return BigDecimal.ZERO;
		}
	}

	public BigDecimal somaTaxaPagamentoCredito() {
		return BigDecimal.ZERO;
	}

	public void processaPagamento(Window tela, BigDecimal valorPago, VendaPagamento vp) {
		// The net total is refreshed first so both comparisons below use the current items and
		// discounts.
		totalizaVenda();
		// When the payments already cover the sale, only the message appears and nothing is added,
		// though the fee total below is still recomputed.
		if (somaPagamento().compareTo(this.valorLiquido) >= 0) {
			MensagemUtil.mensagemGrande("<html><h2>Os valores dos pagamentos já é maior ou igual o valor da venda!</h2></html>");
		} else {
			// Caps the new payment at what is still due: net 100.00, paid 70.00 and 50.00 offered
			// give a payment of 30.00.
			if (pagamentosMaiorTotalVenda(valorPago)) {
				vp.setValor(this.valorLiquido.subtract(somaPagamento()));
			} else {
				vp.setValor(valorPago);
			}

			// Only cash keeps the change and received values set by the caller; every other form
			// gets zero change and receives exactly its value.
			if (!vp.getTipoPagamento().getFormaPagamento().getFormaNFe().equals(FormaPagamentoNFe.DINHEIRO)) {
				vp.setTroco(BigDecimal.ZERO);
				vp.setRecebido(vp.getValor());
			}
			// With TEF off the payment is simply added; with it on, the branch depends on the
			// payment type and on whether this workstation has a TEF setup.
			if (EMPRESA_CONFIGURACAO.getVendaAtivarTef()) {
				// Payments of the isTef_mercado_pago type need no local TEF step and are added as
				// already confirmed.
				if (vp.getTipoPagamento().isTef_mercado_pago()) {
					marcarComoFinalizadoTef();
					adicionarPagamento(tela, vp);
				} else if (TEF_ESTACAO_TRABALHO != null) {
					// Before the sale reaches FECHADA or EM_PAGAMENTO, payments are added as
					// confirmed; the card flow below runs only once one of those two states is
					// set.
					if (!fechada() && !estadoVenda.equals(EstadoVenda.EM_PAGAMENTO)) {
						marcarComoFinalizadoTef();
						adicionarPagamento(tela, vp);
					} else {
						if (vp.getTipoPagamento().getVendaAtivarTef() && vp.getTipoPagamento().isTef_sitef()) {
							// Runs the card transaction; the payment is kept only when an
							// authorization code comes back, and then the sale moves to
							// EM_PAGAMENTO with TEF unconfirmed until gravar confirms it. Without
							// a code nothing is added.
							TefService.inicializaTef(tela, vp);
							if (isNotBlank(vp.getCodigoAutorizacaoCartao())) {
								adicionarPagamento(tela, vp);
								marcarComoNaoFinalizadoTef();
							}
						} else {
							marcarComoFinalizadoTef();
							adicionarPagamento(tela, vp);
						}
					}
				} else {
					// TEF is on but this machine has no setup: the operator is warned and the
					// payment is still added as confirmed.
					MensagemUtil.mensagemGrande("TEF Ativado, mas não existe configuração para essa máquina");
					marcarComoFinalizadoTef();
					adicionarPagamento(tela, vp);
				}
			} else {
				adicionarPagamento(tela, vp);
			}
		}
		// Rebuilt from every payment in the list, including earlier ones, so removing or adding a
		// payment elsewhere is reflected only after this runs again.
		this.jurosPagamentos = this.vendaPagamentoList.stream().map(VendaPagamento::getValor_taxa_pagamentos).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	/**
	 * Prints the normal receipt, not the exchange version.
	 */
	public void imprimirComprovante() throws HeadlessException {
		imprimirComprovante(false);
	}

	/**
	 * Sends to the printer when printing is enabled in the company settings, and otherwise only
	 * opens a preview.
	 */
	public void imprimirComprovante(boolean troca) throws HeadlessException {
		if (EMPRESA_CONFIGURACAO.getAtivarImpressao()) {
			VendaImprimirComprovante.imprimir(this, troca);
		} else {
			VendaImprimirComprovante.visualizar(this, troca);
		}

	}

	/**
	 * Falls back to the global CAIXA when no register is set; only FECHADA and EM_PAGAMENTO sales
	 * enter the TEF confirmation and receipt printing below, other states just log.
	 */
	public void gravar(Window tela) {
		if (this.caixa == null) {
			this.caixa = CAIXA;
		}

		this.log.info("Validando fechamento da venda");
		if (!this.estadoVenda.equals(EstadoVenda.FECHADA) && !this.estadoVenda.equals(EstadoVenda.EM_PAGAMENTO)) {
			this.log.info("Gravando no banco a venda");
		} else {
			if (EMPRESA_CONFIGURACAO.getVendaAtivarTef()) {
				if (possuiPagamentoTef()) {
					try {
						this.log.info("IMPRIMINDO COMPROVANTES TEF");

						// Each payment has its own try, so a failure on one shows a notice and the
						// loop goes on with the next payment.
						for (VendaPagamento pag : this.vendaPagamentoList) {
							try {
								// Only payments with a card authorization code of the isTef_sitef
								// type are confirmed and printed, each with two receipt copies.
								if (isNotBlank(pag.getCodigoAutorizacaoCartao()) && pag.getTipoPagamento().isTef_sitef()) {
									if (pag.getTipoPagamento().getVendaAtivarTef() && pag.getTipoPagamento().isTef_sitef()) {
										TefService.finalizaTransacaoTef(true, pag);
									}

									pag.setTefConfirmadoOperacao(true);
									TefComprovante dto = new TefComprovante();
									dto.setTitulo("TEF IMPRESSAO 1-VIA");
									dto.setConteudo(pag.getImpressao1Via());
									TefImprimirComprovante.imprimir(dto);
									TefComprovante dto2 = new TefComprovante();
									dto2.setTitulo("TEF IMPRESSAO 2-VIA");
									dto2.setConteudo(pag.getImpressao2Via());
									TefImprimirComprovante.imprimir(dto2);
								}
							} catch (Exception ex) {
								this.log.error("Erro ao Finalizar e imprimir transações do tef", ex);
								NotifyManager.aviso(tela, ex.getMessage());
							}
						}

						// After the loop every payment and the sale are marked confirmed,
						// including those whose confirmation failed above; the sale's state itself
						// is not changed.
						marcarComoFinalizadoTef();
					} catch (Exception ex) {
						this.log.error("Erro ao gravar venda", ex);
						NotifyManager.aviso(tela, ex.getMessage());
					}
				} else {
					marcarComoFinalizadoTef();
				}
			} else {
				marcarComoFinalizadoTef();
			}

			this.log.info("Gravando no banco a venda");
		}

	}

	/**
	 * Part of OperaPagamento: recomputes valorTotal from the items before returning it, so callers
	 * always get a fresh value.
	 */
	@Override
	public BigDecimal calculaTotal() {
		totalizaItens();
		return this.valorTotal;
	}

	/**
	 * Recomputes valorDesconto from the items first; a negative item sum keeps the previous value,
	 * as calcularDescontoDosProdutos does.
	 */
	@Override
	public BigDecimal retornaTotalDesconto() {
		calcularDescontoDosProdutos();
		return this.valorDesconto;
	}

	/**
	 * Recomputes valorAcrescimo from the items first, with the same negative-sum rule.
	 */
	@Override
	public BigDecimal retornaTotalAcrescimo() {
		calcularAcrescimosDosProdutos();
		return this.valorAcrescimo;
	}

	/**
	 * An item is matched by product code and sequenciaCupom together, since the same product can
	 * sit on several lines; every match is removed through the iterator, with one beep each. Then
	 * the total, numbering, service flag and both discount checks are redone, but valorLiquido is
	 * not.
	 */
	public void removerProdutoDaVenda(VendaProduto vendaProduto) {
		TocaAudio tocaAudio = new TocaAudio();
		Iterator<VendaProduto> i = this.produtos.iterator();

		while (i.hasNext()) {
			VendaProduto produtoSelecionado = i.next();
			if (produtoSelecionado.getProduto().getCodigo().equals(vendaProduto.getProduto().getCodigo()) && produtoSelecionado.getSequenciaCupom().equals(vendaProduto.getSequenciaCupom())) {
				i.remove();
				tocaAudio.ok();
			}
		}

		totalizaItens();
		processaSequenciaNumericaProdutos();
		verificaServicos();
		VendaConsultarAtacarejo.processar(this);
		VendaConsultarScanntech.consultar(this);
	}

	/**
	 * Does not remove from produtos itself: for each entry whose produto equals the given item's,
	 * it calls VendaRemoverItem.remover with the given item, then re-totals and renumbers.
	 */
	public void removerProdutoDaPreVenda(VendaProduto vendaProduto) {
		this.produtos.stream().forEach(produto -> {
			if (produto.getProduto().equals(vendaProduto.getProduto())) {
				VendaRemoverItem.remover(vendaProduto);
			}
		});
		totalizaItens();
		processaSequenciaNumericaProdutos();
	}

	/**
	 * Numbers the items 1..n in list order, so after removing the second of three items the
	 * remaining sequences 1 and 3 become 1 and 2.
	 */
	public void processaSequenciaNumericaProdutos() {
		Integer sequencia = 0;
		for (VendaProduto vendaProduto : this.produtos) {
			vendaProduto.setSequenciaCupom(sequencia = sequencia + 1);
		}

	}

	/**
	 * Same numbering as processaSequenciaNumericaProdutos.
	 */
	public void processaSequenciaNumericaItens() {
		Integer sequencia = 0;
		for (VendaProduto vendaProduto : this.produtos) {
			vendaProduto.setSequenciaCupom(sequencia = sequencia + 1);
		}

	}

	/**
	 * Same numbering as processaSequenciaNumericaProdutos.
	 */
	public void processaSequenciaPDV() {
		Integer sequencia = 0;
		for (VendaProduto vendaProduto : this.produtos) {
			vendaProduto.setSequenciaCupom(sequencia = sequencia + 1);
		}

	}

	/**
	 * Sets only the entity link; clienteVenda and nomeCliente follow only when criarClienteDaVenda
	 * runs.
	 */
	public void adicionaClienteNaVenda(Cliente cliente) {
		this.cliente = cliente;
	}

	/**
	 * Closes the sale only when a Cliente entity is linked and returns true; otherwise it shows
	 * the message and returns false. tipoVenda becomes CREDITO only through confirmarVendaCredito.
	 */
	public boolean processarVendaCredito() {
		boolean retorno = FALSE;
		if (getVendaComCliente()) {
			fecharVendaAvista();
			retorno = TRUE;
		} else {
			MensagemUtil.mensagemGrande("<html><strong>Existe uma forma de pagamento   crédito, mas nãoo existe nenhum cliente anexado na venda, "
					+ "favor selecionar um cliente ou remover a forma de pagamento crédito</strong></html>", "Venda com pagamento crédito, sem cliente selecionado", 0);
		}

		return retorno;
	}

	public BigDecimal somarPagamentosAvista() {
		return VendaSomaPagamentos.avista(this);
	}

	/**
	 * True for any non-null note, even an empty string.
	 */
	public boolean comObservaca() {
		return null != this.observacao ? TRUE : FALSE;
	}

	/**
	 * Throws if tipoVenda is null, as equals is called on it.
	 */
	@Transient
	public boolean isOrcamento() {
		return this.tipoVenda.equals(TipoVenda.ORCAMENTO) ? TRUE : FALSE;
	}

	@Transient
	public boolean isVendaCancelada() {
		return this.estadoVenda.equals(EstadoVenda.CANCELADA) ? TRUE : FALSE;
	}

	/**
	 * Stores the quote as CANCELADA with a fresh dataVenda. Persistence errors are logged, the
	 * previous state is restored and the error is passed on to the caller.
	 */
	public void finalizarOrcamento() {
		EstadoVenda estadoAnterior = this.estadoVenda;
		TipoVenda tipoAnterior = this.tipoVenda;
		Date dataAnterior = this.dataVenda;
		try {
			VendaRepository repository = new VendaRepository();
			this.estadoVenda = EstadoVenda.CANCELADA;
			this.tipoVenda = TipoVenda.ORCAMENTO;
			this.dataVenda = new Date();
			// The three fields are changed before the save so the stored row carries them; after a
			// successful save the object keeps the new values.
			repository.salvar(this);
		} catch (Exception e) {
			this.estadoVenda = estadoAnterior;
			this.tipoVenda = tipoAnterior;
			this.dataVenda = dataAnterior;
			e.printStackTrace();
			this.log.error(e.getMessage());
			this.log.error(ExceptionUtils.getStackTrace(e));
			throw new RuntimeException(e);
		}

	}

	/**
	 * Null items are skipped, but an item with a null discount makes the sum throw. The total is
	 * assigned only when it is zero or more: item discounts 2.00 and -5.00 sum to -3.00 and leave
	 * valorDesconto as it was.
	 */
	public void calcularDescontoDosProdutos() {
		BigDecimal valorDescontosProdutos = this.produtos.stream().filter(v -> v != null).map(VendaProduto::getDesconto).reduce(BigDecimal.ZERO, BigDecimal::add);
		if (valorDescontosProdutos.compareTo(BigDecimal.ZERO) >= 0) {
			this.valorDesconto = valorDescontosProdutos;
		}

	}

	/**
	 * Same rule as calcularDescontoDosProdutos: a negative sum leaves valorAcrescimo unchanged.
	 */
	public void calcularAcrescimosDosProdutos() {
		BigDecimal valorAcrescimosProdutos = this.produtos.stream().filter(v -> v != null).map(VendaProduto::getAcrescimo).reduce(BigDecimal.ZERO, BigDecimal::add);
		if (valorAcrescimosProdutos.compareTo(BigDecimal.ZERO) >= 0) {
			this.valorAcrescimo = valorAcrescimosProdutos;
		}

	}

	/**
	 * Replaces the list object instead of clearing it; jurosPagamentos keeps its old value until
	 * recomputed.
	 */
	public void removerPagamentos() {
		this.vendaPagamentoList = new ArrayList<>();
	}

	/**
	 * Removes every payment whose TipoPagamento equals the given one's, not just that instance, so
	 * two card payments of the same type both go. When any payment had a fee before removal, the
	 * fees of the remaining payments are spread over the items again; jurosPagamentos itself is
	 * not updated here.
	 */
	public void removerPagamento(VendaPagamento vendaPagamento) {
		boolean existiaTaxa = this.vendaPagamentoList.stream().anyMatch(p -> p.getTipoPagamento().isCobrarTaxa());
		this.vendaPagamentoList.removeIf(pagamentoSelecionado -> pagamentoSelecionado.getTipoPagamento().equals(vendaPagamento.getTipoPagamento()));
		if (existiaTaxa) {
			BigDecimal totalDosJuros = this.vendaPagamentoList.stream().map(VendaPagamento::getValor_taxa_pagamentos).reduce(BigDecimal.ZERO, BigDecimal::add);
			NFeRateioDescOutro.ratearJurosPagamento(this, totalDosJuros);
		}

	}

	public boolean comPagamentos() {
		return !this.vendaPagamentoList.isEmpty() ? TRUE : FALSE;
	}

	/**
	 * Gives every item the sale's current date, so call it after dataVenda changes.
	 */
	public void processarDataVenda() {
		this.produtos.stream().forEach(item -> item.setDataVenda(this.dataVenda));
	}

	/**
	 * Looks only at the embedded snapshot, not at the Cliente link.
	 */
	public boolean naoIdentificadoCliente() {
		return !Optional.ofNullable(this.clienteVenda).isPresent();
	}

	/**
	 * Quote kept open for the PIN PDV screen flow; removerFecharComoOrcamentoPDV undoes exactly
	 * these three fields.
	 */
	public void fecharComoOrcamentoPDV() {
		this.tipoVenda = TipoVenda.ORCAMENTO;
		this.estadoVenda = EstadoVenda.ANDAMENTO;
		this.modoDeliver = true;
	}

	/**
	 * A linked Cliente always rebuilds the snapshot and takes its trade name. Without one,
	 * "CONSUMIDOR FINAL" fills only the blanks, so a name already typed into the snapshot or
	 * nomeCliente is kept.
	 */
	public void criarClienteDaVenda() {
		if (this.cliente != null) {
			this.clienteVenda = new ClienteVenda();
			this.clienteVenda.criar(this.cliente);
			this.nomeCliente = this.cliente.getNomeFantasia();
		} else {
			if (this.clienteVenda == null) {
				this.clienteVenda = new ClienteVenda();
				this.clienteVenda.setNome("CONSUMIDOR FINAL");
			} else if (isBlank(this.clienteVenda.getNome())) {
				this.clienteVenda.setNome("CONSUMIDOR FINAL");
			}

			if (isBlank(this.nomeCliente)) {
				this.nomeCliente = "CONSUMIDOR FINAL";
			}
		}

	}

	public void removerFecharComoOrcamentoPDV() {
		this.tipoVenda = TipoVenda.AVISTA;
		this.estadoVenda = EstadoVenda.ANDAMENTO;
		this.modoDeliver = false;
	}

	/**
	 * Returns the shared FormPagamento instance through the Pagamento interface.
	 */
	public Pagamento pagamentoPix() {
		return FormPagamento.getInstancia();
	}

	/**
	 * Counts only payments whose type has TEF on and that hold an authorization code; the global
	 * TEF setting is not checked here.
	 */
	public boolean comPagamentoTef() {
		return this.vendaPagamentoList.stream().filter(v -> v.getTipoPagamento().getVendaAtivarTef() && isNotBlank(v.getCodigoAutorizacao())).count() > 0L;
	}

	/**
	 * Unlike comPagamentoTef, this checks the global switch first and does not require an
	 * authorization code.
	 */
	public boolean possuiPagamentoTef() {
		if (EMPRESA_CONFIGURACAO.getVendaAtivarTef()) {
			return this.vendaPagamentoList.stream().filter(p -> p.getTipoPagamento().getVendaAtivarTef()).count() > 0L;
		} else {
			return false;
		}
	}

	/**
	 * Flags the sale and every payment as confirmed; estadoVenda is left as it is.
	 */
	public void marcarComoFinalizadoTef() {
		this.tefConfirmadoOperacao = true;
		this.vendaPagamentoList.forEach(pag -> pag.setTefConfirmadoOperacao(true));
	}

	/**
	 * Puts the sale in EM_PAGAMENTO so the next processaPagamento or gravar takes the TEF path;
	 * the payments' own flags are untouched.
	 */
	public void marcarComoNaoFinalizadoTef() {
		this.estadoVenda = EstadoVenda.EM_PAGAMENTO;
		this.tefConfirmadoOperacao = false;
	}

	/**
	 * Sums quantities, not lines: 2 units and 0.5 kg give 2.5; a null list gives zero.
	 */
	public BigDecimal quantidadeItens() {
		return this.produtos != null ? this.produtos.stream().map(VendaProduto::getQuantidade).reduce(BigDecimal.ZERO, BigDecimal::add) : BigDecimal.ZERO;
	}

	/**
	 * The chain total minus the header surcharge, without the atacarejo, scanntech and fee
	 * adjustments.
	 */
	public BigDecimal totalSemAcrescimos() {
		return totalVendaTotalizada().subtract(this.valorAcrescimo);
	}

	/**
	 * Same in-place sort as getProdutosOrdenada.
	 */
	public List<VendaProduto> itensImprimir() {
		this.produtos.sort(Comparator.comparing(VendaProduto::getSequenciaCupom));
		return this.produtos;
	}

	/**
	 * ordemServico is true when at least one item has servico TRUE; a null servico counts as
	 * false.
	 */
	public void verificaServicos() {
		this.ordemServico = this.produtos.stream().filter(p -> (p.getServico() != null) && p.getServico()).count() > 0L;
		if (this.ordemServico) {
			this.produtos.stream().filter(p -> (p.getServico() != null) && p.getServico()).forEach(vp -> vp.setServico(true));
		}

	}

	/**
	 * Null-safe: a null state simply gives false.
	 */
	public boolean fechada() {
		return EstadoVenda.FECHADA.equals(this.estadoVenda);
	}

	/**
	 * Restores the back-reference on every payment, such as after setVendaPagamentoList, so they
	 * are saved with this sale.
	 */
	public void marcarPagamentos() {
		this.vendaPagamentoList.stream().forEach(p -> p.setVenda(this));
	}

	public boolean pagamentoEnviaOrcamentoSmart() {
		return this.vendaPagamentoList.stream().anyMatch(vendaPagamento -> vendaPagamento.getTipoPagamento().isChamar_smart_tef());
	}

	public boolean pagamentoSmart() {
		return this.vendaPagamentoList.stream().anyMatch(vendaPagamento -> vendaPagamento.isSmart_tef());
	}

	/**
	 * False when there is no snapshot; otherwise the snapshot's CPF/CNPJ decides.
	 */
	public Boolean docValido() {
		return this.clienteVenda != null ? CPF_CNPJValidator.validar(this.clienteVenda.getCpfCnpj()) : false;
	}

	@Transient
	public List<VendaPagamento> getListaPagamentoCredito() {
		return this.listaPagamentoCredito;
	}

	/**
	 * Copies the current crediário payments; later changes to the payment list need another call.
	 */
	public void popularPagamentoCredito() {
		this.listaPagamentoCredito = this.vendaPagamentoList.stream().filter(vp -> vp.getTipoPagamento().isCrediario()).collect(Collectors.toList());
	}

	/**
	 * A null payment list counts as empty, giving false.
	 */
	@Transient
	public boolean isPagamentoTroca() {
		return Optional.ofNullable(this.vendaPagamentoList)
				.orElse(Collections.emptyList())
				.stream()
				.anyMatch(r -> r.getTipoPagamento().getPagamentoVendaDevolucao());
	}

	/**
	 * A null payment list gives an empty result.
	 */
	@Transient
	public List<VendaPagamento> getPagamentosTroca() {
		return Optional.ofNullable(this.vendaPagamentoList)
				.orElse(Collections.emptyList())
				.stream()
				.filter(r -> r.getTipoPagamento().getPagamentoVendaDevolucao())
				.collect(Collectors.toList());
	}

	/**
	 * True only when A4 duplicate printing is enabled and the sale is of type CREDITO.
	 */
	public boolean vendaCreditoSincronizar() {
		return EMPRESA_CONFIGURACAO.isImprimir_duplicata_folha_a4() && vendaCredito();
	}

	public boolean vendaCredito() {
		return TipoVenda.CREDITO.equals(this.tipoVenda);
	}

	public void confirmarVendaCredito() {
		this.tipoVenda = TipoVenda.CREDITO;
	}

	/**
	 * Flags the sale, every item and every payment; a null list is skipped.
	 */
	public void marcarComoDelivery() {
		this.delivery = true;
		Optional.ofNullable(this.produtos)
				.orElse(Collections.emptyList())
				.forEach(r -> r.setDelivery(true));
		Optional.ofNullable(this.vendaPagamentoList)
				.orElse(Collections.emptyList())
				.forEach(r -> r.setDelivery(true));
	}

	public void desmarcarComoDelivery() {
		this.delivery = false;
		Optional.ofNullable(this.produtos)
				.orElse(Collections.emptyList())
				.forEach(r -> r.setDelivery(false));
	}

	/**
	 * One ticket per whole unit of each non-service item: a quantity of 2.7 gives 2 tickets, 0.5
	 * or null gives none.
	 */
	public List<Ficha> fichas(boolean reimpressao) {
		List<Ficha> fichas = new ArrayList<>();
		String firma = EMPRESA.getNomeFantasia();
		Optional.ofNullable(this.produtos)
				.orElse(Collections.emptyList())
				.stream().filter(r -> !r.getProduto().getServico())
				.forEach(r -> {
					for (int i = 0; i < Optional.ofNullable(r.getQuantidade()).orElse(BigDecimal.ZERO).intValue(); i++) {
						fichas.add(new Ficha(r.getDescricao(), firma, reimpressao, this.dataFechamento));
					}
				});
		return fichas;
	}

	/**
	 * True if at least one item's product is not fiscal.
	 */
	public boolean contemItemNaoFiscal() {
		return this.produtos.stream().anyMatch(r -> !r.getProduto().getFiscal());
	}

	/**
	 * Groups items by their combo id; Collectors.groupingBy throws on a null key, so every item
	 * needs a uuid_combo.
	 */
	public Map<String, List<VendaProduto>> itensByUUID() {
		return this.produtos.stream().collect(Collectors.groupingBy(VendaProduto::getUuid_combo));
	}

	/**
	 * Sums valor of the devolution-type payments; a null list gives zero.
	 */
	public BigDecimal valorTroca() {
		return Optional.ofNullable(this.vendaPagamentoList)
				.orElse(Collections.emptyList())
				.stream()
				.filter(r -> r.getTipoPagamento().getPagamentoVendaDevolucao())
				.map(VendaPagamento::getValor)
				.reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	/**
	 * True only when the snapshot exists and its document is not blank.
	 */
	public boolean identificadoClienteNFe() {
		return this.clienteVenda != null && isNotBlank(this.clienteVenda.getCpfCnpj());
	}

	/**
	 * ANDAMENTO sales show the quote number, every other state the sale number; getNumeroDocumento
	 * instead prefers whichever number is filled.
	 */
	public void preencherNumeroDoc() {
		if (EstadoVenda.ANDAMENTO.equals(this.estadoVenda)) {
			this.numeroDoc = this.numeroOrcamento;
		} else {
			this.numeroDoc = this.numeroVenda;
		}
	}

	/**
	 * True when any payment's type asks for the cash drawer to open.
	 */
	public boolean abrirGaveta() {
		return Optional.ofNullable(this.vendaPagamentoList)
				.orElse(Collections.emptyList())
				.stream()
				.anyMatch(r -> r.getTipoPagamento().getAbrirGaveta());
	}

	/**
	 * Example: chain total 100.00, paid 40.00, atacarejo 5.00, scanntech 0 and fees 2.00 leave
	 * 57.00; the result turns negative once payments exceed the net total.
	 */
	public BigDecimal valorRestantePagamento() {
		return this.totalVendaTotalizada().subtract(somaPagamento()).subtract(this.atacarejoDescontoValor).subtract(this.totalDescontoScanntech).add(this.jurosPagamentos);
	}

	/**
	 * 42 becomes "000042"; numbers longer than six digits are returned whole, as leftPad never
	 * truncates.
	 */
	public String senhaPedido() {
		return leftPad(String.valueOf(this.senhaPedido), 6, "0");
	}

	/**
	 * Header surcharge plus payment fees.
	 */
	public BigDecimal acrescimosGerais() {
		return this.valorAcrescimo.add(this.jurosPagamentos);
	}

	/**
	 * Uses valor, not recebido, so change handed back for cash is not included.
	 */
	public BigDecimal valoresEmDinheiro() {
		return Optional.ofNullable(this.vendaPagamentoList)
				.orElse(Collections.emptyList())
				.stream()
				.filter(r -> r.getTipoPagamento().getFormaPagamento().getFormaNFe().equals(FormaPagamentoNFe.DINHEIRO))
				.map(VendaPagamento::getValor)
				.reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	public boolean exiteClienteNaVenda() {
		return this.cliente != null;
	}

	/**
	 * True when at least one payment is credit card, debit card or PIX and any payment in the
	 * list, not necessarily that one, has a blank authorization code.
	 */
	public boolean nfceModoDelivery() {
		return this.vendaPagamentoList.stream()
				.map(p -> p.getTipoPagamento().getFormaPagamento().getFormaNFe())
				.filter(formaPagamento -> FormaPagamentoNFe.CARTAO_DE_CREDITO.equals(formaPagamento) || FormaPagamentoNFe.CARTAO_DE_DEBITO.equals(formaPagamento) || FormaPagamentoNFe.PIX.equals(formaPagamento))
				.anyMatch(formaPagamento -> this.vendaPagamentoList.stream()
						.anyMatch(p -> isBlank(p.getCodigoAutorizacao())));
	}

	/**
	 * The flag follows the sum, so it clears again when no item has an atacarejo discount left.
	 */
	public void somarDescontoAtacarejo() {
		this.atacarejoDescontoValor = this.produtos
				.stream()
				.map(VendaProduto::getAtacarejoDescontoValor)
				.reduce(BigDecimal.ZERO, BigDecimal::add);
		this.atacarejo = CalculosUtils.isPositivo(this.atacarejoDescontoValor);
	}

	/**
	 * Same pattern as somarDescontoAtacarejo for the scanntech discount and its flag.
	 */
	public void somarDescontoScanntech() {
		this.totalDescontoScanntech = this.produtos
				.stream()
				.map(VendaProduto::getTotalDescontoScanntech)
				.reduce(BigDecimal.ZERO, BigDecimal::add);
		this.comDescontoScanntech = CalculosUtils.isPositivo(this.totalDescontoScanntech);
	}

	/**
	 * All discounts together: header discount, atacarejo and scanntech.
	 */
	public BigDecimal descontosGerias() {
		return this.valorDesconto.add(this.atacarejoDescontoValor).add(this.totalDescontoScanntech);
	}

	/**
	 * Items linked to a scanntech product marked active; a null list gives an empty result.
	 */
	public List<VendaProduto> itensScanntechPendentes() {
		return Optional.ofNullable(this.produtos).orElse(Collections.emptyList())
				.stream().filter(r -> r.getScanntechProduto() != null && r.getScanntechProduto().getAtiva()).collect(Collectors.toList());
	}

	/**
	 * Converts with the machine's default zone; with no dataVenda it returns the current time
	 * instead.
	 */
	public LocalDateTime toLocalDateTime() {
		return this.dataVenda != null ? this.dataVenda.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime() : LocalDateTime.now();
	}

	/**
	 * Returns the stored time when set; otherwise a fixed early timestamp if the sale is marked
	 * synchronized, or now if not. A null sincronizada throws on unboxing.
	 */
	public LocalDateTime dataSincronizacao() {
		return this.dataSincronizacao != null ? this.dataSincronizacao : (this.sincronizada ? LocalDateTime.of(2000, 1, 1, 0, 0, 0) : LocalDateTime.now());
	}

	/**
	 * Replaces valorLiquido with its two-decimal value from CampoUtil.duasCasasExata;
	 * totalizaVenda does not do this itself.
	 */
	public void arredondaTotalLiquido2Casas() {
		this.valorLiquido = CampoUtil.duasCasasExata(this.valorLiquido);
	}

}

/*
 * Stores one payment line of a sale as a JPA entity in the venda_pagamento table. It holds the
 * amount, the amount received and the change, plus card and TEF transaction data such as
 * authorization codes, NSUs, acquirer CNPJ and cancellation receipts. Most behaviour reads through
 * the linked TipoPagamento: its NFe payment form drives pagamentoCredito and tipoTef,
 * popularFuncaoTef and preencherCnpjTipoPagamento copy its TEF function code and integrator CNPJ,
 * and its TEF flag feeds integradoTEF. Those methods need tipoPagamento set before they are
 * called. equals and hashCode rest on the id, the payment type and the sale together.
 */
package com.galrinia.modelo;

import com.galrinia.integracao.tef.sitef.enums.Funcoes;

import com.galrinia.enuns.EstadoVenda;
import com.galrinia.enuns.FormaPagamentoNFe;
import com.galrinia.enuns.ModeloPagamento;
import com.galrinia.formulario.venda.pagamento.FormPagamento;
import com.galrinia.interfaces.Pagamento;
import com.galrinia.util.cellrenderer.formatter.DinheiroFormatter;
import com.galrinia.util.cellrenderer.formatter.IntegerFormatter;
import com.towel.el.annotation.Resolvable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;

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
import javax.persistence.Transient;

import org.apache.commons.lang3.StringUtils;

@Entity
@Table(name = "venda_pagamento")
public class VendaPagamento implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * With allocationSize 1, each insert takes the next value straight from
     * VENDA_PAGAMENTO_SEQUENCIA, so ids are not reserved in blocks; the IntegerFormatter only
     * affects how the id is shown.
     */
    @Id
    @SequenceGenerator(name = "VENDA_PAGAMENTO_SEQUENCIA", sequenceName = "VENDA_PAGAMENTO_SEQUENCIA", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "VENDA_PAGAMENTO_SEQUENCIA")
    @Column(name = "id")
    @Resolvable(formatter = IntegerFormatter.class)
    private Integer id;

    @ManyToOne
    @JoinColumn(name = "idvenda")
    private Venda venda;

    /**
     * Starts at BigDecimal.ZERO so that somaPagagamento and valorComJuros can call add on a new
     * payment without first setting a value; numeric(20,10) keeps ten decimal places in the
     * database.
     */
    @Column(name = "valor", precision = 20, scale = 10, columnDefinition = "numeric(20,10) default 0")
    @Resolvable(formatter = DinheiroFormatter.class)
    private BigDecimal valor = BigDecimal.ZERO;

    /**
     * Amount handed over by the customer; like valor and troco it defaults to zero in both Java
     * and the column definition.
     */
    @Column(name = "recebido", precision = 20, scale = 10, columnDefinition = "numeric(20,10) default 0")
    @Resolvable(formatter = DinheiroFormatter.class)
    private BigDecimal recebido = BigDecimal.ZERO;

    @Column(name = "troco", precision = 20, scale = 10, columnDefinition = "numeric(20,10) default 0")
    @Resolvable(formatter = DinheiroFormatter.class)
    private BigDecimal troco = BigDecimal.ZERO;

    /**
     * The payment type that most methods here read through; it is also one of the three fields
     * that decide equality.
     */
    @ManyToOne
    @JoinColumn(name = "idtipo_pagamento")
    private TipoPagamento tipoPagamento;

    @Column(name = "impressao_1_via", columnDefinition = "varchar(5000) default ''")
    private String impressao1Via;

    @Column(name = "impressao_2_via", columnDefinition = "varchar(5000) default ''")
    private String impressao2Via;

    /**
     * Marked transient, so it is never written to the table and reads as false on every entity
     * loaded from the database, unlike the persisted tefCancelado.
     */
    @Transient
    private boolean canceladaTef = false;

    /**
     * Defaults to 0L rather than null, so a payment with no TEF station still stores a number.
     */
    @Column(name = "id_estacao_tef")
    private Long idEstacaoTEF = 0L;

    @Column(name = "tef_confirmado_operacao", columnDefinition = "boolean default false")
    private boolean tefConfirmadoOperacao = false;

    @Column(name = "numero_cupom_tef")
    private String numeroCupomTEF;

    @Column(name = "data_transacao_tef", columnDefinition = "timestamp default current_timestamp")
    private LocalDateTime dataTransacaoTEF;

    @Column(name = "cartao_codigo_autorizacao")
    private String codigoAutorizacao;

    @Column(name = "codigo_nsu_cartao")
    private String codigoNsuCartao;

    @Column(name = "codigo_autorizacao_cartao")
    private String codigoAutorizacaoCartao;

    @Column(name = "seis_primeiros_digitos_card")
    private String seis_primeiros_digitos_card;

    @Column(name = "quatro_ultimos_digitos_card")
    private String quatro_ultimos_digitos_card;

    /**
     * Stored by ORDINAL, so the column holds the constant's position in Funcoes; reordering or
     * inserting constants would change the meaning of rows already saved. New payments start as
     * PAGAMENTO_GENERICO until popularFuncaoTef overwrites it.
     */
    @Enumerated(EnumType.ORDINAL)
    @Column(name = "tef_funcao")
    private Funcoes tefFuncao = Funcoes.PAGAMENTO_GENERICO;

    @Column(name = "idtef_transacao")
    private Long idtef_transacao;

    @Column(name = "tef_bandeira")
    private String tefBandeira;

    @Column(name = "pagamento_tef")
    private boolean pagamentoTef = false;

    @Column(name = "tef_cancelado")
    private boolean tefCancelado = false;

    @Column(name = "tef_data")
    private String tefData;

    @Column(name = "tef_hora")
    private String tefHora;

    @Column(name = "tef_nsu_host")
    private String tefNsuHost;

    @Column(name = "tef_cnpj_adiquirente")
    private String tefCnpjAdiquirente;

    @Column(name = "tef_nsu_cancelamento")
    private String tefNsuCancelamento;

    @Column(name = "tef_nsu_host_cancelamento")
    private String tefNsuHostCancelamento;

    @Column(name = "tef_codigo_autorizacao_cancelamento")
    private String tefCodigoAutorizacaoCancelamento;

    @Column(name = "tef_comprovante_cancelamento_1")
    private String tefComprovanteCancelamento1;

    @Column(name = "tef_comprovante_cancelamento_2")
    private String tefComprovanteCancelamento2;

    @Column(name = "smart_tef", columnDefinition = "boolean default false")
    private boolean smart_tef = false;

    @Column(name = "cupom_troca", columnDefinition = "boolean default false")
    private boolean cupom_troca = false;

    @Column(name = "numero_cupom_troca")
    private Long numero_cupom_troca;

    @Column(name = "valor_usado_cupom_troca", precision = 20, scale = 10, columnDefinition = "numeric(20,10) default 0")
    private BigDecimal valor_usado_cupom_troca = BigDecimal.ZERO;

    @Column(name = "tef_mercado_pago", columnDefinition = "boolean default false")
    private boolean tef_mercado_pago = false;

    @Column(name = "delivery", columnDefinition = "boolean default false")
    private boolean delivery = false;
    
    /**
     * Fee added on top of valor by valorComJuros; taxaJurosPagamento below is not read by any
     * method in this class.
     */
    @Column(name = "valor_taxa_pagamentos", precision = 20, scale = 10, columnDefinition = "numeric(20,5) default 0")
    @Resolvable(formatter = DinheiroFormatter.class)
    private BigDecimal valor_taxa_pagamentos = BigDecimal.ZERO;

    @Column(name = "taxa_juros_pagamento", precision = 20, scale = 10, columnDefinition = "numeric(20,5) default 0")
    @Resolvable(formatter = DinheiroFormatter.class)
    private BigDecimal taxaJurosPagamento = BigDecimal.ZERO;

    /**
     * Marks the payment made with the customer's cash-back balance.
     */
    @Column(name = "open_cash_back", columnDefinition = "boolean default false")
    private boolean openCashBack = false;

    public void setOpenCashBack(boolean openCashBack) {
        this.openCashBack = openCashBack;
    }
    
   

    /**
     * Sums the valor of every non-null payment in the given list whose type name equals the text
     * of ModeloPagamento.DINHEIRO and whose sale is FECHADA; it reads only the argument, never
     * this instance. Example: cash payments of 10 and 5 on closed sales plus a card payment of 20
     * give 15; an empty list gives ZERO.
     */
    public BigDecimal totalDinheiro(List<VendaPagamento> vendas) {
        BigDecimal valorVendasDinheiro = vendas.stream()
                .filter(vp -> vp != null
                && vp.getTipoPagamento().getNome().equals(ModeloPagamento.DINHEIRO.toString())
                && vp.getVenda().getEstadoVenda().equals(EstadoVenda.FECHADA))
                .map(VendaPagamento::getValor)
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        return valorVendasDinheiro;
    }

    /**
     * Seeds with 7 and folds in id, tipoPagamento and venda with multiplier 79, matching the
     * fields equals compares. With id null, Objects.hashCode returns 0, so the first step gives 79
     * * 7 + 0 = 553.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 79 * hash + Objects.hashCode(this.id);
        hash = 79 * hash + Objects.hashCode(this.tipoPagamento);
        hash = 79 * hash + Objects.hashCode(this.venda);
        return hash;
    }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals a VendaPagamento.
     * Two unsaved payments (id null) of the same type in the same sale compare equal, so a set
     * keeps only one of them.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (this.getClass() != obj.getClass()) {
            return false;
        }
        final VendaPagamento other = (VendaPagamento) obj;

        if (!Objects.equals(this.id, other.id)) {
            return false;
        }

        if (!Objects.equals(this.tipoPagamento, other.tipoPagamento)) {
            return false;
        }

        if (!Objects.equals(this.venda, other.venda)) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        return "VendaPagamento{"
                + "id=" + id
                + ", valor=" + valor;
    }

    /**
     * True only when the payment type's NFe payment form is CREDITO_LOJA; any other form gives
     * false.
     */
    public boolean pagamentoCredito() {
        boolean retorno = Boolean.FALSE;

        if (this.getTipoPagamento().getFormaPagamento().getFormaNFe().equals(FormaPagamentoNFe.CREDITO_LOJA)) {
            retorno = Boolean.TRUE;

        }

        return retorno;
    }

    /**
     * Adds the other payment's valor into this one, e.g. 30 plus 20 leaves valor at 50; recebido,
     * troco and the TEF fields of both objects are left unchanged.
     */
    public void somaPagagamento(VendaPagamento vp) {
        valor = valor.add(vp.getValor());
    }
    
    public void calcularTaxaPagamento() {
        
    }

    /**
     * Returns the FormPagamento singleton as a Pagamento, whatever this payment's type or state.
     */
    public Pagamento pagamentoPix() {
        return FormPagamento.getInstancia();
    }

    /**
     * Copies this payment's authorization code and card NSU into the given payment, overwriting
     * whatever that payment held; nothing flows back into this object.
     */
    public void coletarDadosCartao(VendaPagamento pagamento) {
        pagamento.setCodigoAutorizacao(codigoAutorizacao);
        pagamento.setCodigoNsuCartao(codigoNsuCartao);
    }

    /**
     * Builds a new TefTransacao and lets its popular method fill it from this payment.
     */
    public TefTransacao criarTransacaoTef() {
        TefTransacao transacao = new TefTransacao();
        transacao.popular(this);
        return transacao;
    }

    /**
     * Replaces the tefFuncao value, including the PAGAMENTO_GENERICO default, with the function
     * code configured on the payment type.
     */
    public void popularFuncaoTef() {
        tefFuncao = tipoPagamento.getCodigoFuncaoTef();
    }

    /**
     * Uses the integrator CNPJ from the payment type when it is not blank (null, empty and
     * whitespace-only all count as blank); otherwise it falls back to the fixed CNPJ literal
     * below.
     */
    public void preencherCnpjTipoPagamento() {
        tefCnpjAdiquirente = ((StringUtils.isNotBlank(tipoPagamento.getCnpjIntegrador()) ? tipoPagamento.getCnpjIntegrador() : "56335821000133"));
    }

    /**
     * Exposes the NFe payment form of the payment type, the same value pagamentoCredito compares
     * against CREDITO_LOJA.
     */
    public FormaPagamentoNFe tipoTef() {
        return tipoPagamento.getFormaPagamento().getFormaNFe();
    }

    /**
     * Adds the stored fee to the base amount, e.g. valor 100.00 with valor_taxa_pagamentos 2.50
     * gives 102.50; taxaJurosPagamento plays no part in this sum.
     */
    public BigDecimal valorComJuros(){
    return valor.add(valor_taxa_pagamentos);
    }
    
    
    /**
     * True when an authorization code is already present, or otherwise when the payment type
     * enables TEF for sales; because of the short-circuit, tipoPagamento is only read when the
     * code is blank.
     */
    public boolean integradoTEF() {
        return StringUtils.isNotBlank(codigoAutorizacao) || tipoPagamento.getVendaAtivarTef();
    }

    public Integer getId() {
        return id;
    }

    public Venda getVenda() {
        return venda;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public BigDecimal getRecebido() {
        return recebido;
    }

    public BigDecimal getTroco() {
        return troco;
    }

    public TipoPagamento getTipoPagamento() {
        return tipoPagamento;
    }

    public String getImpressao1Via() {
        return impressao1Via;
    }

    public String getImpressao2Via() {
        return impressao2Via;
    }

    public boolean isCanceladaTef() {
        return canceladaTef;
    }

    public Long getIdEstacaoTEF() {
        return idEstacaoTEF;
    }

    public boolean isTefConfirmadoOperacao() {
        return tefConfirmadoOperacao;
    }

    public String getNumeroCupomTEF() {
        return numeroCupomTEF;
    }

    public LocalDateTime getDataTransacaoTEF() {
        return dataTransacaoTEF;
    }

    public String getCodigoAutorizacao() {
        return codigoAutorizacao;
    }

    public String getCodigoNsuCartao() {
        return codigoNsuCartao;
    }

    public String getCodigoAutorizacaoCartao() {
        return codigoAutorizacaoCartao;
    }

    public String getSeis_primeiros_digitos_card() {
        return seis_primeiros_digitos_card;
    }

    public String getQuatro_ultimos_digitos_card() {
        return quatro_ultimos_digitos_card;
    }

    public Funcoes getTefFuncao() {
        return tefFuncao;
    }

    public Long getIdtef_transacao() {
        return idtef_transacao;
    }

    public String getTefBandeira() {
        return tefBandeira;
    }

    public boolean isPagamentoTef() {
        return pagamentoTef;
    }

    public boolean isTefCancelado() {
        return tefCancelado;
    }

    public String getTefData() {
        return tefData;
    }

    public String getTefHora() {
        return tefHora;
    }

    public String getTefNsuHost() {
        return tefNsuHost;
    }

    public String getTefCnpjAdiquirente() {
        return tefCnpjAdiquirente;
    }

    public String getTefNsuCancelamento() {
        return tefNsuCancelamento;
    }

    public String getTefNsuHostCancelamento() {
        return tefNsuHostCancelamento;
    }

    public String getTefCodigoAutorizacaoCancelamento() {
        return tefCodigoAutorizacaoCancelamento;
    }

    public String getTefComprovanteCancelamento1() {
        return tefComprovanteCancelamento1;
    }

    public String getTefComprovanteCancelamento2() {
        return tefComprovanteCancelamento2;
    }

    public boolean isSmart_tef() {
        return smart_tef;
    }

    public boolean isCupom_troca() {
        return cupom_troca;
    }

    public Long getNumero_cupom_troca() {
        return numero_cupom_troca;
    }

    public BigDecimal getValor_usado_cupom_troca() {
        return valor_usado_cupom_troca;
    }

    public boolean isTef_mercado_pago() {
        return tef_mercado_pago;
    }

    public boolean isDelivery() {
        return delivery;
    }

    public BigDecimal getValor_taxa_pagamentos() {
        return valor_taxa_pagamentos;
    }

    public BigDecimal getTaxaJurosPagamento() {
        return taxaJurosPagamento;
    }

    /**
     * id is part of equals and hashCode, so changing it while the payment sits in a hash-based
     * collection leaves it under the wrong bucket.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * venda takes part in equals and hashCode as well, and totalDinheiro reads the sale's state
     * through it.
     */
    public void setVenda(Venda venda) {
        this.venda = venda;
    }

    /**
     * The new value feeds somaPagagamento, valorComJuros and totalDinheiro; BigDecimal.add throws
     * on a null argument, so a null here breaks those sums.
     */
    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public void setRecebido(BigDecimal recebido) {
        this.recebido = recebido;
    }

    public void setTroco(BigDecimal troco) {
        this.troco = troco;
    }

    /**
     * Changing the type alters equality and the hash code, and it changes what every type-based
     * method above reports.
     */
    public void setTipoPagamento(TipoPagamento tipoPagamento) {
        this.tipoPagamento = tipoPagamento;
    }

    public void setImpressao1Via(String impressao1Via) {
        this.impressao1Via = impressao1Via;
    }

    public void setImpressao2Via(String impressao2Via) {
        this.impressao2Via = impressao2Via;
    }

    /**
     * Sets only the in-memory flag; the value is lost when the entity is reloaded because the
     * field is transient.
     */
    public void setCanceladaTef(boolean canceladaTef) {
        this.canceladaTef = canceladaTef;
    }

    public void setIdEstacaoTEF(Long idEstacaoTEF) {
        this.idEstacaoTEF = idEstacaoTEF;
    }

    public void setTefConfirmadoOperacao(boolean tefConfirmadoOperacao) {
        this.tefConfirmadoOperacao = tefConfirmadoOperacao;
    }

    public void setNumeroCupomTEF(String numeroCupomTEF) {
        this.numeroCupomTEF = numeroCupomTEF;
    }

    public void setDataTransacaoTEF(LocalDateTime dataTransacaoTEF) {
        this.dataTransacaoTEF = dataTransacaoTEF;
    }

    public void setCodigoAutorizacao(String codigoAutorizacao) {
        this.codigoAutorizacao = codigoAutorizacao;
    }

    public void setCodigoNsuCartao(String codigoNsuCartao) {
        this.codigoNsuCartao = codigoNsuCartao;
    }

    public void setCodigoAutorizacaoCartao(String codigoAutorizacaoCartao) {
        this.codigoAutorizacaoCartao = codigoAutorizacaoCartao;
    }

    public void setSeis_primeiros_digitos_card(String seis_primeiros_digitos_card) {
        this.seis_primeiros_digitos_card = seis_primeiros_digitos_card;
    }

    public void setQuatro_ultimos_digitos_card(String quatro_ultimos_digitos_card) {
        this.quatro_ultimos_digitos_card = quatro_ultimos_digitos_card;
    }

    /**
     * Whatever constant is set here is saved by its ordinal position in Funcoes.
     */
    public void setTefFuncao(Funcoes tefFuncao) {
        this.tefFuncao = tefFuncao;
    }

    public void setIdtef_transacao(Long idtef_transacao) {
        this.idtef_transacao = idtef_transacao;
    }

    public void setTefBandeira(String tefBandeira) {
        this.tefBandeira = tefBandeira;
    }

    public void setPagamentoTef(boolean pagamentoTef) {
        this.pagamentoTef = pagamentoTef;
    }

    public void setTefCancelado(boolean tefCancelado) {
        this.tefCancelado = tefCancelado;
    }

    public void setTefData(String tefData) {
        this.tefData = tefData;
    }

    public void setTefHora(String tefHora) {
        this.tefHora = tefHora;
    }

    public void setTefNsuHost(String tefNsuHost) {
        this.tefNsuHost = tefNsuHost;
    }

    /**
     * Overwritten by preencherCnpjTipoPagamento whenever that method runs after this setter.
     */
    public void setTefCnpjAdiquirente(String tefCnpjAdiquirente) {
        this.tefCnpjAdiquirente = tefCnpjAdiquirente;
    }

    public void setTefNsuCancelamento(String tefNsuCancelamento) {
        this.tefNsuCancelamento = tefNsuCancelamento;
    }

    public void setTefNsuHostCancelamento(String tefNsuHostCancelamento) {
        this.tefNsuHostCancelamento = tefNsuHostCancelamento;
    }

    public void setTefCodigoAutorizacaoCancelamento(String tefCodigoAutorizacaoCancelamento) {
        this.tefCodigoAutorizacaoCancelamento = tefCodigoAutorizacaoCancelamento;
    }

    public void setTefComprovanteCancelamento1(String tefComprovanteCancelamento1) {
        this.tefComprovanteCancelamento1 = tefComprovanteCancelamento1;
    }

    public void setTefComprovanteCancelamento2(String tefComprovanteCancelamento2) {
        this.tefComprovanteCancelamento2 = tefComprovanteCancelamento2;
    }

    public void setSmart_tef(boolean smart_tef) {
        this.smart_tef = smart_tef;
    }

    public void setCupom_troca(boolean cupom_troca) {
        this.cupom_troca = cupom_troca;
    }

    public void setNumero_cupom_troca(Long numero_cupom_troca) {
        this.numero_cupom_troca = numero_cupom_troca;
    }

    public void setValor_usado_cupom_troca(BigDecimal valor_usado_cupom_troca) {
        this.valor_usado_cupom_troca = valor_usado_cupom_troca;
    }

    public void setTef_mercado_pago(boolean tef_mercado_pago) {
        this.tef_mercado_pago = tef_mercado_pago;
    }

    public void setDelivery(boolean delivery) {
        this.delivery = delivery;
    }

    /**
     * This is the amount valorComJuros adds to valor, so it should not be null when that method is
     * called.
     */
    public void setValor_taxa_pagamentos(BigDecimal valor_taxa_pagamentos) {
        this.valor_taxa_pagamentos = valor_taxa_pagamentos;
    }

    public void setTaxaJurosPagamento(BigDecimal taxaJurosPagamento) {
        this.taxaJurosPagamento = taxaJurosPagamento;
    }

    
    
    
}

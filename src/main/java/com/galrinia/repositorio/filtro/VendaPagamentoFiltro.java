/*
 * Mutable, serializable holder for sale-payment values: an id, amount, description and workstation
 * string, references to Caixa, Venda and TipoPagamento entities, a date pair, and sale type and
 * state enums. No field has an initializer, so a new instance is all null, and each setter stores
 * its argument as given.
 */
package com.galrinia.repositorio.filtro;

import com.galrinia.enuns.EstadoVenda;
import com.galrinia.enuns.TipoVenda;
import com.galrinia.modelo.Caixa;
import com.galrinia.modelo.TipoPagamento;
import com.galrinia.modelo.Venda;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class VendaPagamentoFiltro implements Serializable {

    private Integer id;
    private BigDecimal valor;
    /**
     * idpagamento holds a TipoPagamento object, the same type as tipoPagamento below, yet the two
     * are separate fields; setting one leaves the other unchanged.
     */
    private TipoPagamento idpagamento;
    /**
     * idvenda likewise holds a Venda object rather than a number.
     */
    private Venda idvenda;
    private String estacaoTrabalho;
    private String descricao;
    private Caixa caixa;
    /**
     * The java.util.Date fields are mutable and their getters and setters pass the same instance
     * through, so changing a returned or supplied Date also changes the value held here.
     */
    private Date dtVendaInicialMaior;
    private Date dtVendaFinal;
    private TipoPagamento tipoPagamento;
    /**
     * tipoVendaDiferente, estadoVendaDiferente and estadoVenda are independent; nothing here stops
     * estadoVenda and estadoVendaDiferente from being set together, even to the same value.
     */
    private TipoVenda tipoVendaDiferente;
    private EstadoVenda estadoVendaDiferente;
    private EstadoVenda estadoVenda;

    public EstadoVenda getEstadoVenda() {
        return estadoVenda;
    }

    public void setEstadoVenda(EstadoVenda estadoVenda) {
        this.estadoVenda = estadoVenda;
    }

    public TipoVenda getTipoVendaDiferente() {
        return tipoVendaDiferente;
    }

    public void setTipoVendaDiferente(TipoVenda tipoVendaDiferente) {
        this.tipoVendaDiferente = tipoVendaDiferente;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public TipoPagamento getIdpagamento() {
        return idpagamento;
    }

    public void setIdpagamento(TipoPagamento idpagamento) {
        this.idpagamento = idpagamento;
    }

    public Venda getIdvenda() {
        return idvenda;
    }

    public void setIdvenda(Venda idvenda) {
        this.idvenda = idvenda;
    }

    public String getEstacaoTrabalho() {
        return estacaoTrabalho;
    }

    public void setEstacaoTrabalho(String estacaoTrabalho) {
        this.estacaoTrabalho = estacaoTrabalho;
    }

    public Caixa getCaixa() {
        return caixa;
    }

    public void setCaixa(Caixa caixa) {
        this.caixa = caixa;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Date getDtVendaInicialMaior() {
        return dtVendaInicialMaior;
    }

    public void setDtVendaInicialMaior(Date dtVendaInicialMaior) {
        this.dtVendaInicialMaior = dtVendaInicialMaior;
    }

    public Date getDtVendaFinal() {
        return dtVendaFinal;
    }

    public void setDtVendaFinal(Date dtVendaFinal) {
        this.dtVendaFinal = dtVendaFinal;
    }

    public TipoPagamento getTipoPagamento() {
        return tipoPagamento;
    }

    public void setTipoPagamento(TipoPagamento tipoPagamento) {
        this.tipoPagamento = tipoPagamento;
    }

    public EstadoVenda getEstadoVendaDiferente() {
        return estadoVendaDiferente;
    }

    public void setEstadoVendaDiferente(EstadoVenda estadoVendaDiferente) {
        this.estadoVendaDiferente = estadoVendaDiferente;
    }

}

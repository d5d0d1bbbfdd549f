/*
 * Mutable, serializable holder for category values: an id, a description, a price-rate switch with
 * its rate and validity date, maximum surcharge and discount amounts, a state and a display flag.
 * It has no constructor of its own, so the implicit one applies the field initializers below, and
 * every setter stores its argument unchecked, nulls included.
 */
package com.galrinia.repositorio.filtro;

import com.galrinia.enuns.EstadoCategoria;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

public class ProdutoCategoriaFiltro implements Serializable {

    private Long id;
    private String descricao;
    /**
     * Starts as FALSE rather than null, but the setter accepts null, so readers cannot assume a
     * non-null value.
     */
    private Boolean habilitarPrecoVendaComTaxa = Boolean.FALSE;
    private BigDecimal taxaPrecoVenda = BigDecimal.ZERO;
    /**
     * Read once from the system clock in the default time zone when the instance is created and
     * never moves forward afterwards, so an instance kept past midnight still holds the earlier
     * day.
     */
    private LocalDate validadeTaxa = LocalDate.now();
    private BigDecimal valorMaximoAcrescimo = BigDecimal.ZERO;
    private BigDecimal valorMaximoDesconto = BigDecimal.ZERO;
    /**
     * Defaults to ATIVA; exibirNoPdv, like id and descricao, has no initializer and starts null.
     */
    private EstadoCategoria estado = EstadoCategoria.ATIVA;
    private Boolean exibirNoPdv;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Boolean getHabilitarPrecoVendaComTaxa() {
        return habilitarPrecoVendaComTaxa;
    }

    public void setHabilitarPrecoVendaComTaxa(Boolean habilitarPrecoVendaComTaxa) {
        this.habilitarPrecoVendaComTaxa = habilitarPrecoVendaComTaxa;
    }

    public BigDecimal getTaxaPrecoVenda() {
        return taxaPrecoVenda;
    }

    public void setTaxaPrecoVenda(BigDecimal taxaPrecoVenda) {
        this.taxaPrecoVenda = taxaPrecoVenda;
    }

    public LocalDate getValidadeTaxa() {
        return validadeTaxa;
    }

    public void setValidadeTaxa(LocalDate validadeTaxa) {
        this.validadeTaxa = validadeTaxa;
    }

    public BigDecimal getValorMaximoAcrescimo() {
        return valorMaximoAcrescimo;
    }

    public void setValorMaximoAcrescimo(BigDecimal valorMaximoAcrescimo) {
        this.valorMaximoAcrescimo = valorMaximoAcrescimo;
    }

    public BigDecimal getValorMaximoDesconto() {
        return valorMaximoDesconto;
    }

    public void setValorMaximoDesconto(BigDecimal valorMaximoDesconto) {
        this.valorMaximoDesconto = valorMaximoDesconto;
    }

    public EstadoCategoria getEstado() {
        return estado;
    }

    public void setEstado(EstadoCategoria estado) {
        this.estado = estado;
    }

    public Boolean getExibirNoPdv() {
        return exibirNoPdv;
    }

    public void setExibirNoPdv(Boolean exibirNoPdv) {
        this.exibirNoPdv = exibirNoPdv;
    }


}

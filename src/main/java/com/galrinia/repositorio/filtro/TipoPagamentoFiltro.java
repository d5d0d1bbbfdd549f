/*
 * Mutable, serializable holder for a payment-type name, three boolean switches, an installment
 * count and a reference to a FormaPagamento, each exposed through a plain getter or is-getter and
 * setter without validation.
 */
package com.galrinia.repositorio.filtro;

import com.galrinia.modelo.FormaPagamento;

import java.io.Serializable;

public class TipoPagamentoFiltro implements Serializable {

    private String nome;
    /**
     * The three switches are primitives, so a new instance holds false for each and cannot
     * represent an unset switch.
     */
    private boolean geraContaReceber;
    private boolean verificaSaldoCliente;
    private boolean imprimeComprovanteAssinatura;
    /**
     * Starts at 0; the setter stores any int, negatives included.
     */
    private int parcelas;
    /**
     * Holds the entity reference itself, not an id, and starts null.
     */
    private FormaPagamento formaPagamento;

    public TipoPagamentoFiltro() {

    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public boolean isGeraContaReceber() {
        return geraContaReceber;
    }

    public void setGeraContaReceber(boolean geraContaReceber) {
        this.geraContaReceber = geraContaReceber;
    }

    public boolean isVerificaSaldoCliente() {
        return verificaSaldoCliente;
    }

    public void setVerificaSaldoCliente(boolean verificaSaldoCliente) {
        this.verificaSaldoCliente = verificaSaldoCliente;
    }

    public boolean isImprimeComprovanteAssinatura() {
        return imprimeComprovanteAssinatura;
    }

    public void setImprimeComprovanteAssinatura(boolean imprimeComprovanteAssinatura) {
        this.imprimeComprovanteAssinatura = imprimeComprovanteAssinatura;
    }

    public int getParcelas() {
        return parcelas;
    }

    public void setParcelas(int parcelas) {
        this.parcelas = parcelas;
    }

    public FormaPagamento getFormaPagamento() {
        return formaPagamento;
    }

    public void setFormaPagamento(FormaPagamento formaPagamento) {
        this.formaPagamento = formaPagamento;
    }

}

/*
 * Holds one payment of a sale as Gson reads it from JSON: payment type, name, paid amount and
 * card-transaction details, all kept as strings. Equality and hashing use only paymentTypeID, name
 * and paidAmount, while toString prints every field.
 */
package com.galrinia.integracao.poscontrole.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class SalePaymentType implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("PaymentTypeID")
    private String paymentTypeID;

    @SerializedName("Name")
    private String name;

    /**
     * Kept as text, so equals treats amounts such as "10" and "10.00" as different.
     */
    @SerializedName("PaidAmount")
    private String paidAmount;

    @SerializedName("TEFType")
    private String tEFType;

    @SerializedName("TEFAutorizacao")
    private String tEFAutorizacao;

    @SerializedName("TEFDataHora")
    private String tEFDataHora;

    @SerializedName("TEFRede")
    private String tEFRede;

    @SerializedName("TEFCartao")
    private String tEFCartao;

    /**
     * Bound to the JSON key "InternalCode" rather than a TEF-prefixed key, so tEFBandeira is read
     * from and written under that name; changing the annotation changes which JSON value lands
     * here.
     */
    @SerializedName("InternalCode")
    private String tEFBandeira;

    /**
     * Installments, NSU numbers and the date-time also stay strings; nothing in this class parses
     * them, so any format check is left to the caller.
     */
    @SerializedName("TEFParcelas")
    private String tEFParcelas;

    @SerializedName("TEFNSUSitef")
    private String tEFNSUSitef;

    @SerializedName("TEFNSUHost")
    private String tEFNSUHost;

    public String getPaymentTypeID() {
        return paymentTypeID;
    }

    public void setPaymentTypeID(String paymentTypeID) {
        this.paymentTypeID = paymentTypeID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    /**
     * Accessor names keep the fields' lowercase t, as in gettEFType and settEFType, so callers
     * must use that spelling.
     */
    public String gettEFType() {
        return tEFType;
    }

    public void settEFType(String tEFType) {
        this.tEFType = tEFType;
    }

    public String gettEFAutorizacao() {
        return tEFAutorizacao;
    }

    public void settEFAutorizacao(String tEFAutorizacao) {
        this.tEFAutorizacao = tEFAutorizacao;
    }

    public String gettEFDataHora() {
        return tEFDataHora;
    }

    public void settEFDataHora(String tEFDataHora) {
        this.tEFDataHora = tEFDataHora;
    }

    public String gettEFRede() {
        return tEFRede;
    }

    public void settEFRede(String tEFRede) {
        this.tEFRede = tEFRede;
    }

    public String gettEFCartao() {
        return tEFCartao;
    }

    public void settEFCartao(String tEFCartao) {
        this.tEFCartao = tEFCartao;
    }

    public String gettEFBandeira() {
        return tEFBandeira;
    }

    public void settEFBandeira(String tEFBandeira) {
        this.tEFBandeira = tEFBandeira;
    }

    public String gettEFParcelas() {
        return tEFParcelas;
    }

    public void settEFParcelas(String tEFParcelas) {
        this.tEFParcelas = tEFParcelas;
    }

    public String gettEFNSUSitef() {
        return tEFNSUSitef;
    }

    public void settEFNSUSitef(String tEFNSUSitef) {
        this.tEFNSUSitef = tEFNSUSitef;
    }

    public String gettEFNSUHost() {
        return tEFNSUHost;
    }

    public void settEFNSUHost(String tEFNSUHost) {
        this.tEFNSUHost = tEFNSUHost;
    }

    @Override
    public boolean equals(Object o) {
        // Compares only paymentTypeID, name and paidAmount, so two card payments that differ only
        // in authorization or NSU fields are equal, and a Set holding both keeps just one.
        if (this == o) return true;
        // Using getClass means a subclass instance never equals a plain SalePaymentType.
        if (o == null || getClass() != o.getClass()) return false;
        SalePaymentType that = (SalePaymentType) o;
        return Objects.equals(paymentTypeID, that.paymentTypeID) && Objects.equals(name, that.name) && Objects.equals(paidAmount, that.paidAmount);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals, so equal payments always produce equal hashes.
        return Objects.hash(paymentTypeID, name, paidAmount);
    }

    @Override
    public String toString() {
        // Prints all twelve fields, each string in single quotes.
        return "SalePaymentType{" +
                "paymentTypeID='" + paymentTypeID + '\'' +
                ", name='" + name + '\'' +
                ", paidAmount='" + paidAmount + '\'' +
                ", tEFType='" + tEFType + '\'' +
                ", tEFAutorizacao='" + tEFAutorizacao + '\'' +
                ", tEFDataHora='" + tEFDataHora + '\'' +
                ", tEFRede='" + tEFRede + '\'' +
                ", tEFCartao='" + tEFCartao + '\'' +
                ", tEFBandeira='" + tEFBandeira + '\'' +
                ", tEFParcelas='" + tEFParcelas + '\'' +
                ", tEFNSUSitef='" + tEFNSUSitef + '\'' +
                ", tEFNSUHost='" + tEFNSUHost + '\'' +
                '}';
    }
}

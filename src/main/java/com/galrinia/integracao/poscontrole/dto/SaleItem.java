/*
 * Holds one line of a sale as Gson reads it from JSON, keeping quantity, prices, discount, line
 * total and tax codes as raw strings rather than numbers. Only total() turns a value into a
 * number, converting AmntTotal with CampoUtil.DF2Extado, and Sale sums that same field for its own
 * totals. Equality and hashing use the identifiers, quantity and price amount only.
 */
package com.galrinia.integracao.poscontrole.dto;

import com.google.gson.annotations.SerializedName;
import com.galrinia.util.CampoUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Objects;

public class SaleItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("SaleItemsID")
    private String saleItemsID;

    @SerializedName("ProductID")
    private String productID;

    @SerializedName("InternalCode")
    private String internalCode;

    /**
     * Quantity, prices, discount and line total stay strings, so any arithmetic on them needs a
     * conversion like the one total() applies.
     */
    @SerializedName("Quantity")
    private String quantity;

    @SerializedName("PriceAmount")
    private String priceAmount;

    @SerializedName("UnitPrice")
    private String unitPrice;

    @SerializedName("Discount")
    private String discount;

    @SerializedName("AmntTotal")
    private String amntTotal;

    /**
     * These tax codes and barCode take no part in equals, hashCode or total(), so changing them
     * never alters an item's identity or amount.
     */
    @SerializedName("NFCeNCM")
    private String nFCeNCM;

    @SerializedName("NFCeCFOP")
    private String nFCeCFOP;

    @SerializedName("NFCeCST")
    private String nFCeCST;

    @SerializedName("NFCeAliqICMS")
    private String nFCeAliqICMS;

    @SerializedName("NFCeCEST")
    private String nFCeCEST;

    @SerializedName("BarCode")
    private String barCode;

    public String getSaleItemsID() {
        return saleItemsID;
    }

    public void setSaleItemsID(String saleItemsID) {
        this.saleItemsID = saleItemsID;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getInternalCode() {
        return internalCode;
    }

    public void setInternalCode(String internalCode) {
        this.internalCode = internalCode;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPriceAmount() {
        return priceAmount;
    }

    public void setPriceAmount(String priceAmount) {
        this.priceAmount = priceAmount;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getAmntTotal() {
        return amntTotal;
    }

    public void setAmntTotal(String amntTotal) {
        this.amntTotal = amntTotal;
    }

    public String getnFCeNCM() {
        return nFCeNCM;
    }

    public void setnFCeNCM(String nFCeNCM) {
        this.nFCeNCM = nFCeNCM;
    }

    public String getnFCeCFOP() {
        return nFCeCFOP;
    }

    public void setnFCeCFOP(String nFCeCFOP) {
        this.nFCeCFOP = nFCeCFOP;
    }

    public String getnFCeCST() {
        return nFCeCST;
    }

    public void setnFCeCST(String nFCeCST) {
        this.nFCeCST = nFCeCST;
    }

    public String getnFCeAliqICMS() {
        return nFCeAliqICMS;
    }

    public void setnFCeAliqICMS(String nFCeAliqICMS) {
        this.nFCeAliqICMS = nFCeAliqICMS;
    }

    public String getnFCeCEST() {
        return nFCeCEST;
    }

    public void setnFCeCEST(String nFCeCEST) {
        this.nFCeCEST = nFCeCEST;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    @Override
    public boolean equals(Object o) {
        // Items are equal when saleItemsID, productID, internalCode, quantity and priceAmount
        // match as strings, with null matching null. Quantities "1" and "1.0" therefore make two
        // items differ, while different discounts or line totals do not.
        if (this == o) return true;
        // Using getClass means a subclass instance never equals a plain SaleItem.
        if (o == null || getClass() != o.getClass()) return false;
        SaleItem saleItem = (SaleItem) o;
        return Objects.equals(saleItemsID, saleItem.saleItemsID) &&
                Objects.equals(productID, saleItem.productID) &&
                Objects.equals(internalCode, saleItem.internalCode) &&
                Objects.equals(quantity, saleItem.quantity) &&
                Objects.equals(priceAmount, saleItem.priceAmount);
    }

    /**
     * Hashes the same five fields equals compares, so equal items always produce equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(saleItemsID, productID, internalCode, quantity, priceAmount);
    }

    /**
     * Prints every field, including the tax codes and barCode, each in single quotes.
     */
    @Override
    public String toString() {
        return "SaleItem{" +
                "saleItemsID='" + saleItemsID + '\'' +
                ", productID='" + productID + '\'' +
                ", internalCode='" + internalCode + '\'' +
                ", quantity='" + quantity + '\'' +
                ", priceAmount='" + priceAmount + '\'' +
                ", unitPrice='" + unitPrice + '\'' +
                ", discount='" + discount + '\'' +
                ", amntTotal='" + amntTotal + '\'' +
                ", nFCeNCM='" + nFCeNCM + '\'' +
                ", nFCeCFOP='" + nFCeCFOP + '\'' +
                ", nFCeCST='" + nFCeCST + '\'' +
                ", nFCeAliqICMS='" + nFCeAliqICMS + '\'' +
                ", nFCeCEST='" + nFCeCEST + '\'' +
                ", barCode='" + barCode + '\'' +
                '}';
    }

    public BigDecimal total() {

        // Converts amntTotal on every call and stores nothing, so a later setAmntTotal shows in
        // the next result; what a null or unparsable string yields is decided by
        // CampoUtil.DF2Extado.
        return CampoUtil.DF2Extado(amntTotal);
    }
}

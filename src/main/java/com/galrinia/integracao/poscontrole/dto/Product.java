/*
 * Holds one product record that Gson fills from JSON, using the key named in each field's
 * SerializedName annotation. Lombok generates a getter and setter for every field, and value-based
 * equals and hashCode. Only the sale price is typed as a number: prices, quantities, rates and
 * dates otherwise stay as unparsed text that callers must convert. toString reduces the object to
 * its product ID.
 */
package com.galrinia.integracao.poscontrole.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * Equality covers every instance field, so two records with the same ProductID but any other
 * differing value are unequal, and mutating a record held in a hash-based collection changes its
 * hash.
 */
@EqualsAndHashCode
public class Product implements Serializable {

    /**
     * A fixed serialVersionUID lets streams written before a field was added still deserialize,
     * with the new field left at its default of null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The annotation value, not the Java field name, must match the JSON key, so renaming the
     * field is harmless but editing the annotation breaks the mapping.
     */
    @SerializedName("ProductID")
    @Getter
    @Setter
    private String productID;
    
    @SerializedName("SequentialID")
    @Getter
    @Setter
    private String sequentialID;
    
    @SerializedName("ListOrder")
    @Getter
    @Setter
    private String listOrder;
    
    @SerializedName("StatusID")
    @Getter
    @Setter
    private String statusID;
    
    @SerializedName("ProductGroupID")
    @Getter
    @Setter
    private String productGroupID;
    
    @SerializedName("ProductTypeID")
    @Getter
    @Setter
    private String productTypeID;
    
    @SerializedName("UnitTypeID")
    @Getter
    @Setter
    private String unitTypeID;
    
    @SerializedName("Name")
    @Getter
    @Setter
    private String name;
    
    @SerializedName("NameEng")
    @Getter
    @Setter
    private String nameEng;

    @SerializedName("InternalCode")
    @Getter
    @Setter
    private String internalCode;
    
    @SerializedName("BarCode")
    @Getter
    @Setter
    private String barCode;
    
    @SerializedName("BarCodeJS")
    @Getter
    @Setter
    private String barCodeJS;
    
    @SerializedName("ImageBase64")
    @Getter
    @Setter
    private String imageBase64;
    
    /**
     * Like most fields, these tax values are plain strings, so rates keep whatever text format the
     * JSON sent and are not validated here.
     */
    @SerializedName("NFCeNCM")
    @Getter
    @Setter
    private String nFCeNCM;
    
    @SerializedName("NFCeCFOP")
    @Getter
    @Setter
    private String nFCeCFOP;
    
    @SerializedName("NFCeCST")
    @Getter
    @Setter
    private String nFCeCST;
    
    @SerializedName("NFCeAliqICMS")
    @Getter
    @Setter
    private String nFCeAliqICMS;
    
    @SerializedName("NFCeCEST")
    @Getter
    @Setter
    private String nFCeCEST;
    
    @SerializedName("NFCeCSTPIS")
    @Getter
    @Setter
    private String nFCeCSTPIS;
    
    @SerializedName("NFCeAliqPIS")
    @Getter
    @Setter
    private String nFCeAliqPIS;
    
    @SerializedName("NFCeCSTCOFINS")
    @Getter
    @Setter
    private String nFCeCSTCOFINS;
    
    @SerializedName("NFCeAliqCOFINS")
    @Getter
    @Setter
    private String nFCeAliqCOFINS;
    
    @SerializedName("NFCeCodANP")
    @Getter
    @Setter
    private String nFCeCodANP;
    
    @SerializedName("NFCeBaseRedICMS")
    @Getter
    @Setter
    private String nFCeBaseRedICMS;
    
    @SerializedName("NFCeCodBenef")
    @Getter
    @Setter
    private String nFCeCodBenef;
    
    @SerializedName("NFCeMotBenef")
    @Getter
    @Setter
    private String nFCeMotBenef;
    
    /**
     * Gson reads this into BigDecimal, avoiding binary floating-point rounding of the price, and
     * leaves it null when the key is absent.
     */
    @SerializedName("SalePrice")
    @Getter
    @Setter
    private BigDecimal salePrice;
    
    @SerializedName("SalePriceDesc")
    @Getter
    @Setter
    private String salePriceDesc;
    
    /**
     * Start and end dates are kept as raw strings, so any check of whether a discount applies must
     * parse them first.
     */
    @SerializedName("DataDescIni")
    @Getter
    @Setter
    private String dataDescIni;
    
    @SerializedName("DataDescFim")
    @Getter
    @Setter
    private String dataDescFim;
    
    @SerializedName("SalePriceDescMult")
    @Getter
    @Setter
    private String salePriceDescMult;
    
    @SerializedName("QTDescMult")
    @Getter
    @Setter
    private String qTDescMult;
    
    /**
     * The five numbered price and quantity fields share their suffix across pairs, but nothing
     * here enforces that both fields of a pair are set.
     */
    @SerializedName("SalePriceDescMultFaixa1")
    @Getter
    @Setter
    private String salePriceDescMultFaixa1;
    
    @SerializedName("QTDescFaixa1")
    @Getter
    @Setter
    private String qTDescFaixa1;
    
    @SerializedName("SalePriceDescMultFaixa2")
    @Getter
    @Setter
    private String salePriceDescMultFaixa2;
    
    @SerializedName("QTDescFaixa2")
    @Getter
    @Setter
    private String qTDescFaixa2;
    
    @SerializedName("SalePriceDescMultFaixa3")
    @Getter
    @Setter
    private String salePriceDescMultFaixa3;
    
    @SerializedName("QTDescFaixa3")
    @Getter
    @Setter
    private String qTDescFaixa3;
    
    @SerializedName("SalePriceDescMultFaixa4")
    @Getter
    @Setter
    private String salePriceDescMultFaixa4;
    
    @SerializedName("QTDescFaixa4")
    @Getter
    @Setter
    private String qTDescFaixa4;
    
    @SerializedName("SalePriceDescMultFaixa5")
    @Getter
    @Setter
    private String salePriceDescMultFaixa5;
    
    @SerializedName("QTDescFaixa5")
    @Getter
    @Setter
    private String qTDescFaixa5;

    @Override
    public String toString() {
        // Returns null when productID was never set, so string concatenation or logging shows the
        // text "null".
        return productID;
    }
    
}

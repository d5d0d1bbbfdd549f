/*
 * Holds one entry of a "Result" array in the JSON read by StatusTypesResponse and
 * UnitTypesResponse. Gson fills its three string fields from the keys ProductID, InternalCode and
 * BarCode.
 */
package com.galrinia.integracao.poscontrole.dto;

import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("ProductID")
    private String productID;

    @SerializedName("InternalCode")
    private String internalCode;

    @SerializedName("BarCode")
    private String barCode;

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

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    /**
     * Prints every field in single quotes, so a null shows as 'null' and an empty code shows as
     * ''.
     */
    @Override
    public String toString() {
        return "Result{" +
                "productID='" + productID + '\'' +
                ", internalCode='" + internalCode + '\'' +
                ", barCode='" + barCode + '\'' +
                '}';
    }
}

/*
 * Holds the reply to a product-groups request as two lists. The groups come from the JSON key
 * "ProductGroups", and the status entries come from "Result". Both lists start empty, so a reply
 * that lacks either key leaves an empty list rather than null. They are replaced only through the
 * setters.
 */
package com.galrinia.integracao.poscontrole.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductGroupsResponse implements Serializable {
    private static final long serialVersionUID =1L;

    @SerializedName("ProductGroups")
    private List<ProductGroups> productGroupsList = new ArrayList<>();

    /**
     * Result entries are kept apart from the groups, so callers can read a status even when no
     * groups are returned.
     */
    @SerializedName("Result")
    private List<Result> resultList = new ArrayList<>();

    public List<ProductGroups> getProductGroupsList() {
        return productGroupsList;
    }

    public void setProductGroupsList(List<ProductGroups> productGroupsList) {
        this.productGroupsList = productGroupsList;
    }

    public List<Result> getResultList() {
        return resultList;
    }

    public void setResultList(List<Result> resultList) {
        this.resultList = resultList;
    }

    @Override
    public String toString() {
        // Prints both lists, relying on each element's own toString.
        return "ProductGroupsResponse{" +
                "productGroupsList=" + productGroupsList +
                ", resultList=" + resultList +
                '}';
    }

}

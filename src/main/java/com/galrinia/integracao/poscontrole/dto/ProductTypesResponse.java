/*
 * Holds the reply to a product-types request, with the types under the JSON key "ProductTypes" and
 * status entries under "Result". Both lists start empty, so a missing key leaves an empty list
 * rather than null. It mirrors ProductGroupsResponse, with ProductTypes as the element type.
 */
package com.galrinia.integracao.poscontrole.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductTypesResponse implements Serializable {
    private static final long serialVersionUID =1L;

    @SerializedName("ProductTypes")
    private List<ProductTypes> productTypesList = new ArrayList<>();

    /**
     * The same Result type is used here as in the product-groups reply, so status handling can be
     * shared between the two.
     */
    @SerializedName("Result")
    private List<Result> resultList = new ArrayList<>();

    public List<ProductTypes> getProductTypesList() {
        return productTypesList;
    }

    public void setProductTypesList(List<ProductTypes> productTypesList) {
        this.productTypesList = productTypesList;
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
        return "ProductTypesResponse{" +
                "productTypesList=" + productTypesList +
                ", resultList=" + resultList +
                '}';
    }

}

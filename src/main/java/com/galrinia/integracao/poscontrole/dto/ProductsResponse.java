package com.galrinia.integracao.poscontrole.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson wrapper for the products list (GET and POST /v2/products) and its "Result" array; both lists start
 * empty.
 */
public class ProductsResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A missing "Products" key keeps the empty list; an explicit JSON null replaces it with null.
     */
    @SerializedName("Products")
    private List<Product> productList = new ArrayList<>();

    @SerializedName("Result")
    private List<Result> resultList = new ArrayList<>();

    /**
     * Returns the held list itself, so changes made by the caller show in this response.
     */
    public List<Product> getProductList() {
        return productList;
    }

    @Override
    public String toString() {
        return "ProductsResponse{" +
                "productList=" + productList + ", resultList=" + resultList +
                '}';
    }
}
